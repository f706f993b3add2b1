/*
 * Signs a user in against the "login.do" endpoint and saves the result on the device. Leaving the
 * account field with text in it requests that account's avatar (tag 2), and the login button sends
 * the username and password (tag 1). Both replies come back through the OnHttpBack callbacks.
 * getData turns a successful login into YoutuApp.ytapp.userBean and closes the screen with
 * RESULT_OK. end reads that same bean to mark the app logged in and write the credentials, id,
 * display name and image into ConfigDao.
 */
package com.syravel.ebao.setup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.FrameMainActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.buycar.SaveImage;
import com.syravel.ebao.dao.ConfigDao;
import com.syravel.ebao.model.WebUserBean;
import com.syravel.ebao.model.YTMessaeg;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.view.MyTitleView.LeftBtnListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements LeftBtnListener,
		OnHttpBack, OnClickListener {
	/**
	 * These hold the values from the last login tap rather than locals, because end saves exactly
	 * these values after the reply arrives.
	 */
	String userName = "", passWord = "", userId = "";
	/**
	 * Both text-link handlers replace this shared intent before each use, so no extras carry over
	 * from one tap to the next.
	 */
	Intent intent = new Intent();
	private MyTitleView myTitleView;
	EditText edit_loginNum, edit_loginPossword;
	Button login_Ok;
	TextView text_passwordback, text_register;
	ConfigDao configDao;
	private WebUserBean userBean;
	Thread mThread;
	Handler mHandler;
	private Button login_shouji, login_youxiang;
	/**
	 * Fixed pair of tab buttons that setBack walks; findId must fill it before onCreate calls
	 * setBack, or the loop hits null entries.
	 */
	Button btns[] = new Button[2];
	ImageView img_userhead;
	SaveImage mSaveImage = new SaveImage();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before the content view is set, so this
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Order matters: findId binds the views and fills btns, init styles the title bar,
		// onClicks attaches handlers, and only then can setBack highlight the default tab.
		findId();
		init();
		onClicks();
		setBack(login_shouji);// 设置默认选择手机
	}

	private void findId() {
		myTitleView = (MyTitleView) findViewById(R.id.login_title);
		edit_loginNum = (EditText) findViewById(R.id.edit_loginNum);
		edit_loginPossword = (EditText) findViewById(R.id.edit_loginPossword);
		login_Ok = (Button) findViewById(R.id.login_Ok);
		text_passwordback = (TextView) findViewById(R.id.text_passwordback);
		text_register = (TextView) findViewById(R.id.text_register);

		login_shouji = (Button) findViewById(R.id.login_shouji);
		login_youxiang = (Button) findViewById(R.id.login_youxiang);
		img_userhead = (ImageView) findViewById(R.id.img_userhead);

		login_shouji.setOnClickListener(this);
		login_youxiang.setOnClickListener(this);
		btns[0] = login_shouji;
		btns[1] = login_youxiang;

		edit_loginNum.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// The avatar lookup fires only when focus leaves the field and the text is
				// non-empty; blank input sends no request.
				if (!hasFocus) {
					String s = edit_loginNum.getText().toString();
					if (s != null && !s.equals("")) {
						getImageHead(s);
					}
				}

			}
		});

	}

	private void init() {
		myTitleView.setVisibility(View.VISIBLE);
		myTitleView.setTitle("登录");
		myTitleView.setTitleTextColor(Color.WHITE);
		myTitleView.setLeftBtnListener(this);
		myTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		myTitleView.setRightButtonVisibility(View.GONE);
	}

	// 获取图片
	private void getImageHead(String userName) {
		// Tag 2 routes the reply to the avatar branch of end; it passes false and an empty
		// message, while login passes true and a progress text.
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "getImageHead");
		map.put("username", userName);
		new HttpUtil(this, "login.do", false, map, 2, this, "");
	}

	/**
	 * Tag 1 request whose reply drives both the bean parsing in getData and the ConfigDao writes
	 * in end.
	 */
	private void loadData(String username, String password) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "login");
		map.put("username", username);
		map.put("password", password);
		new HttpUtil(this, "login.do", true, map, 1, this, "正在登录...");
	}

	private void onClicks() {

		login_Ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				userName = edit_loginNum.getText().toString();
				passWord = edit_loginPossword.getText().toString();
				// If either field is empty, only a toast is shown and no request is sent.
				if (null == userName || userName.equals("") || null == passWord
						|| passWord.equals("")) {
					YoutuApp.toast("请将用户名和密码填写完整");
				} else {
					loadData(userName, passWord);
				}
			}
		});

		text_passwordback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Password recovery opens RegisterActivity with extra "check" = "1"; the register
				// link opens the same screen without that extra.
				intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				intent.putExtra("check", "1");
				startActivity(intent);
			}
		});

		text_register.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent();
				intent.setClass(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void end(String response, int tag) throws Exception {
		// A null response is ignored, so neither the login nor the avatar branch runs.
		if (null != response) {

			JSONObject jsonObject = new JSONObject(response);

			if (tag == 1) {
				// Code 0 means success; this branch reads YoutuApp.ytapp.userBean, which getData
				// sets for the same tag-1 reply.
				if (jsonObject.getInt("code") == 0) {
					YoutuApp.ytapp.loginState = true;
					// For each key, add is used when get returns null and update otherwise.
					configDao = new ConfigDao(this);

					// 存用户名密码
					if (null == configDao.get("db_username")) {
						configDao.add("db_username", userName);
						configDao.add("db_password", passWord);
					} else {
						configDao.update("db_username", userName);
						configDao.update("db_password", passWord);
						configDao.update("db_userId", String
								.valueOf(YoutuApp.ytapp.userBean.getId()));
					}

					// 存userId,用户姓名，头像
					if (null == configDao.get("db_userId")) {
						configDao.add("db_userId", String
								.valueOf(YoutuApp.ytapp.userBean.getId()));

						// A null or empty name falls back to the shop title as the stored display
						// name.
						if (YoutuApp.ytapp.userBean.getName() != null
								&& !YoutuApp.ytapp.userBean.getName().equals("")) {
							// 名字
							configDao.add("db_name",
									YoutuApp.ytapp.userBean.getName());
						} else {
							// 名字
							configDao.add("db_name",
									YoutuApp.ytapp.userBean.getShopTitle());
						}

						// img
						configDao.add("db_img", YoutuApp.ytapp.userBean.getImg());
					} else {
						configDao.update("db_userId", String
								.valueOf(YoutuApp.ytapp.userBean.getId()));
						// 名字
						if (YoutuApp.ytapp.userBean.getName() != null
								&& !YoutuApp.ytapp.userBean.getName().equals("")) {
							// 名字
							configDao.update("db_name",
									YoutuApp.ytapp.userBean.getName());
						} else {
							// 名字
							
							configDao.update("db_name",
									YoutuApp.ytapp.userBean.getShopTitle());
						}
						// img
						configDao.update("db_img",
								YoutuApp.ytapp.userBean.getImg());
					}
					
				} else {
					if (null != response && !response.equals("")) {
						// Any other code shows the server's "msg" text; response is already known
						// to be non-null here.
						Toast.makeText(this, jsonObject.getString("msg"),
								Toast.LENGTH_SHORT).show();
					} else {
						YoutuApp.toast("网络异常");
					}
				}
			}else if (tag==2) {
					// A non-empty image path goes through the URL template; an empty one is passed
					// as is, and not_head is given as the fallback drawable in both cases.
					String img_url = jsonObject.getString("object");
					
					if (img_url!=null&&!img_url.equals("")) {
						// Puts the image path in place of ",", and the text "800" and "480" in
						// place of "~" and "!" in the template.
						String imageShowUrl =Contants.IMG_SHOE_URL.replace(",",img_url).replace("~", "800").replace("!", "480");
						ImageUtil.setImage(img_userhead, imageShowUrl,
								R.drawable.not_head);
					}else {
						ImageUtil.setImage(img_userhead, img_url,
								R.drawable.not_head);
					}
				}
		}
	}

	@Override
	public void getData(String response, int tag) throws Exception {
		if (null != response) {
			JSONObject jsonObject = new JSONObject(response);
			if (tag == 1) {
				// Only code 0 parses "object" into a WebUserBean; other codes leave the shared
				// bean untouched.
				if (jsonObject.getInt("code") == 0) {
					// 登录成功数据解析
					userBean = JSON.parseObject(jsonObject.getString("object"),
							WebUserBean.class);
					// Shared user bean that end and MyCollectionActivity read the id from.
					YoutuApp.ytapp.userBean = userBean;
					// Lets a caller that started this screen for a result see that login
					// succeeded.
					setResult(RESULT_OK);
					finish();
				}
			} 
			else if (tag == 10) {
				// Tag 10 replaces the static message list held on FrameMainActivity with the
				// parsed "objects" array.
				if (jsonObject.getInt("code") == 0) {
					// 消息解析
					FrameMainActivity.list = JSON.parseArray(jsonObject
							.getString("objects"), YTMessaeg.class);

				}
			}
		}
	}

	@Override
	public void onLeftBtnClick() {
		// The title bar's back button closes the screen without setting a result.
		finish();
	}

	// button 设置
	@Override
	public void onClick(View v) {
		// Tab clicks only change which button looks selected; no other state is touched.
		switch (v.getId()) {
		case R.id.login_shouji:
			setBack(login_shouji);
			break;
		case R.id.login_youxiang:
			setBack(login_youxiang);
			break;

		default:
			break;
		}
	}

	/**
	 * Resets both tabs to the unselected drawable with black text, then marks the given button
	 * with the selected drawable and white text.
	 */
	private void setBack(Button btn) {
		for (int i = 0; i < btns.length; i++) {
			btns[i].setBackgroundResource(R.drawable.btn_back_hs);
			btns[i].setTextColor(Color.parseColor("#000000"));
		}
		btn.setBackgroundResource(R.drawable.btn_back_b);
		btn.setTextColor(Color.parseColor("#ffffff"));
	}
}
