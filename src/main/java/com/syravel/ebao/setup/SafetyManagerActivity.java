/*
 * Changes the signed-in user's password. The submit button validates the three fields, and
 * loadData hands an update_pwd request for the current user's id to HttpUtil, with this activity
 * as the OnHttpBack receiver. The reply comes back through end, which on success also saves the
 * new password through ConfigDao so the locally stored copy follows the change.
 */
package com.syravel.ebao.setup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.dao.ConfigDao;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 密码修改界面
 */
public class SafetyManagerActivity extends BaseActivity implements
		View.OnClickListener, MyTitleView.LeftBtnListener, OnHttpBack {
	private MyTitleView myTitleView;
	private EditText edit_oldpwd;// 原始密码
	private EditText edit_newpwd;// 新密码
	private EditText edit_repeatpwd;// 重复新密码
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety);
		findViewID();
		init();
	}

	private void findViewID() {
		myTitleView = (MyTitleView) findViewById(R.id.my_titleview);
		edit_oldpwd = (EditText) findViewById(R.id.edit_oldpwd);
		edit_newpwd = (EditText) findViewById(R.id.edit_newpwd);
		edit_repeatpwd = (EditText) findViewById(R.id.edit_repeatpwd);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	private void init() {
		myTitleView.setVisibility(View.VISIBLE);
		myTitleView.setTitle("密码修改");
		myTitleView.setTitleTextColor(Color.WHITE);
		myTitleView.setLeftBtnListener(this);
		myTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		myTitleView.setRightButtonVisibility(View.GONE);
	}

	private void loadData(String oldPwd, String newPWD, String repeatPWD) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "update_pwd");
		// userBean must already be set when this runs; the id is turned into text by string
		// concatenation.
		map.put("userId", YoutuApp.ytapp.userBean.getId() + "");
		map.put("oldPwd", oldPwd);
		map.put("newPwd", newPWD);
		// Request code 1 is handed back to getData and end; only one request type is made here, so
		// neither callback checks it.
		new HttpUtil(this, "user.do", true, map, 1, this, getResources()
				.getString(R.string.data_tijiao));
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			String oldPwd = edit_oldpwd.getText().toString();
			String newPWD = edit_newpwd.getText().toString();
			String repeatPWD = edit_repeatpwd.getText().toString();
			// All three fields must be non-empty, then the new password must equal its repeat;
			// either failure shows a toast and sends nothing.
			if (oldPwd == null || oldPwd.equals("") || newPWD == null
					|| newPWD.equals("") || repeatPWD == null
					|| repeatPWD.equals("")) {
				YoutuApp.toast("将信息填写完整 ");
				return;
			} else {
				if (newPWD.equals(repeatPWD)) {
					loadData(oldPwd, newPWD, repeatPWD);
				} else {
					Toast.makeText(this, "重复新密码有误", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void getData(String results, int requestCode) throws Exception {
		if (results != null) {
			JSONObject jsonObject = new JSONObject(results);
			if (jsonObject.getInt("code") == 0) {
			} else {
				if (jsonObject.getInt("code") == 2) {

				}
			}
		}
	}

	@Override
	public void end(String results, int requestCode) throws Exception {
		if (results != null) {
			JSONObject jsonObject = new JSONObject(results);
			// Code 0 saves the new password under db_password and closes the screen, taking the
			// text the field holds when the reply arrives. Code 2 means the old password was
			// wrong, and other codes show nothing.
			if (jsonObject.getInt("code") == 0) {
				Toast.makeText(SafetyManagerActivity.this, "修改成功",
						Toast.LENGTH_SHORT).show();
				new ConfigDao(this).update("db_password", edit_newpwd.getText().toString());
				finish();
			} else {
				if (jsonObject.getInt("code") == 2) {
					Toast.makeText(SafetyManagerActivity.this, "原始密码有误",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
