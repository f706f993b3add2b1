/*
 * Resets a password: the user types the new one twice, onClick checks both and posts action
 * update_pwd_phone with the phone from the phoneNum intent extra, and end closes the screen on
 * code 0 or shows the server's msg.
 */
package com.syravel.ebao.setup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码: 为 phoneNum 设置新密码
 */
public class NotPwdActivity extends BaseActivity implements View.OnClickListener, MyTitleView.LeftBtnListener, OnHttpBack {
	private EditText pwd1, pwd2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notpwd);
		MyTitleView myTitleView = (MyTitleView) findViewById(R.id.register_title);
		myTitleView.setTitle("重置密码");
		myTitleView.setTitleTextColor(Color.WHITE);
		myTitleView.setLeftBtnListener(this);
		myTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		myTitleView.setRightButtonVisibility(View.GONE);
		pwd1 = (EditText) findViewById(R.id.pwd1);
		pwd2 = (EditText) findViewById(R.id.pwd2);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String passOne = pwd1.getText().toString();
		String passTwo = pwd2.getText().toString();
		// The checks run in order, so an empty field is reported even when the other field is too
		// short.
		if (passOne.equals("") || passTwo.equals("")) {
			YoutuApp.toast("密码不能为空");
		} else if (passTwo.length() < 6 || passTwo.length() > 16) {
			YoutuApp.toast("密码长度不符合规范");
		} else if (!passOne.equals(passTwo)) {
			YoutuApp.toast("两次输入的密码不一致");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("action", "update_pwd_phone");
			// If the extra is missing, getStringExtra returns null and null goes into the map.
			map.put("phone", getIntent().getStringExtra("phoneNum"));
			map.put("newPwd", passTwo);
			new HttpUtil(this, "user.do", true, map, 1, this, getResources().getString(R.string.data_tijiao));
		}
	}

	@Override
	public void getData(String results, int requestCode) throws Exception {
	}

	@Override
	public void end(String results, int requestCode) throws Exception {
		// A null result ends without any toast.
		if (results != null) {
			JSONObject jsonObject = new JSONObject(results);
			if (jsonObject.getInt("code") == 0) {
				YoutuApp.toast("密码修改成功");
				// 注册页已关闭, 回到登录页
				finish();
			} else {
				// optString returns an empty string when msg is absent.
				YoutuApp.toast(jsonObject.optString("msg"));
			}
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
