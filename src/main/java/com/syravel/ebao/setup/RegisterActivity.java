/*
 * Starts registration or password recovery by sending a numeric code by SMS to the entered phone
 * number. A click validates the number, draws a code, shows a progress dialog and runs sendCode on
 * a new thread. The thread posts the SMS request, saves the code in preferences under the phone
 * number, and sends message 1 or 2 to mHandler. On the main thread, the handler either opens
 * RegisterSecondActivity with the phone number and check, or shows a failure toast. A non-null
 * check selects the recovery title and message text.
 */
package com.syravel.ebao.setup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.utils.HttpUtils;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	MyTitleView mMyTitleView;
	EditText phone_num;
	Button btn_next;
	Random mRandom;
	/**
	 * Drawn from 0 to 4443, so the code can have fewer than four digits, such as 37.
	 */
	int random;
	Handler mHandler;
	Thread mThread;
	String phoneNum;
	public String ruquestString = "";
	public String responseString = "";
	Intent intent = new Intent();
	/**
	 * null means registration; any non-null extra means password recovery.
	 */
	String check; // 判断注册或找回密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, which fixes the window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		check = getIntent().getStringExtra("check");
		mMyTitleView = (MyTitleView) findViewById(R.id.register_title);
		init();
		phone_num = (EditText) findViewById(R.id.phone_num);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneNum = phone_num.getText().toString();
				// A new code is drawn on every click, so a later click overwrites the value stored
				// for that number.
				mRandom = new SecureRandom();
				random = mRandom.nextInt(4444);
				if (isPhoneNumberVaild(phoneNum) == true) {
					YoutuApp.ytapp.startProgressDialog(RegisterActivity.this, getResources().getString(R.string.data_tijiao));
					mThread = new Thread(sendCode);
					mThread.start();
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确的手机号码",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
		// Created in onCreate on the main thread, so handleMessage runs on the UI thread and may
		// start activities and show toasts.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					mThread.interrupt();
					YoutuApp.ytapp.stopProgressDialog();	
					intent.putExtra("phoneNum", phoneNum);
					intent.setClass(RegisterActivity.this,
							RegisterSecondActivity.class);
					// Passes the mode on so the next screen knows whether this is registration or
					// recovery.
					intent.putExtra("check", check);
					startActivity(intent);
					finish();
				} else {
					YoutuApp.ytapp.stopProgressDialog();
					Toast.makeText(getApplicationContext(), "获取验证信息失败", Toast.LENGTH_SHORT)
							.show();
				}
				super.handleMessage(msg);
			}
		};
	}
	   
		private void init() {
			mMyTitleView.setVisibility(View.VISIBLE);
			if( check != null){ // 找回密码
				mMyTitleView.setTitle("找回密码");
			} else {
				mMyTitleView.setTitle("注册账号");
			}
			mMyTitleView.setTitleTextColor(Color.WHITE);
			mMyTitleView.setLeftBtnListener(this);
			mMyTitleView.setTitleBackGround(R.drawable.btn_back_selector);
			mMyTitleView.setRightButtonVisibility(View.GONE);
		}

	/*
	 * 获取验证信息
	 */
	Runnable sendCode = new Runnable() {

		public void run() {
			String text = "";
			if (check != null) {
				text = "尊敬的经理人，欢迎使用示例应用找回密码系统，本次验证码为：" + random + "【示例应用】客服电话400-000-0000";
			} else {
				text = "尊敬的用户，您的短信验证码为：" + random + "，感谢您的使用，【示例应用】客服电话400-000-0000。";
			}
			List<NameValuePair> nameList = new ArrayList<NameValuePair>();
			nameList.add(new BasicNameValuePair("act", "send"));
			nameList.add(new BasicNameValuePair("mobile", phoneNum));
			nameList.add(new BasicNameValuePair("content", text));
			String jsonstr = HttpUtils.HttpPost(
					"http://api.example/mapi/common/sms.php", nameList);
			// Stored before the reply is checked, so the code is saved even when sending fails.
			YoutuApp.ytapp.pre.saveString(phoneNum, random + "");

			Message message = new Message();

			// Success only when "flag" is exactly "1". An unparseable reply gives "" and so
			// message 2.
			if (jsonManager(jsonstr).equals("1")) {
				message.what = 1;
			} else {
				message.what = 2;
			}

			mHandler.sendMessage(message);
			Log.d("RegisterActivity", jsonManager(jsonstr));

		}
	};

	public static boolean isPhoneNumberVaild(String num) {
		boolean isValid = false;
		// Matches 11 digits as 3, 3 and 5, with optional parentheses around the first three and
		// optional hyphens. Both "12345678901" and "(123)456-78901" match.
		String expre = "^\\(?(\\d{3})\\)?[-]?(\\d{3})[-]?(\\d{5})$";
		CharSequence inputStr = num;
		Pattern pattern = Pattern.compile(expre);
		Matcher matcher = pattern.matcher(inputStr);

		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	// 解析json
	private String jsonManager(String str) {
		// Returns "" on any parse failure or a missing "flag" key.
		String requst = "";
		try {
			JSONObject json = new JSONObject(str);
			requst = json.getString("flag");

		} catch (Exception e) { // 短信网关连不上时 str 为 null
			e.printStackTrace();
		}
		return requst;

	}

	/***
	 * MyTitleView返回上级监听接口
	 */
	@Override
	public void onLeftBtnClick() {
		// Back closes the screen without setting a result.
		finish();
	}


}
