/*
 * Handles the verification-code step shared by registration and password recovery. The typed code
 * is compared with the one stored under the phone number in YoutuApp.ytapp.pre, and on a match the
 * incoming intent is retargeted to the next screen. The resend button starts a thread running
 * sendCode, which posts an SMS only once fasong is set. Meanwhile countDown reschedules itself on
 * mHandler every second and keeps state set, which blocks resends until it reaches zero.
 */
package com.syravel.ebao.setup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.utils.HttpUtils;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册第二个界面
 */
public class RegisterSecondActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener {
	MyTitleView mMyTitleView;
	String phoneNum = "";
	TextView send_phoneNum;
	EditText edit_Verification_code;
	Button two_nextbtn;
	Intent intent;
	Button again_btn;
	String verificationCode;
	int timeNum = 60;
	private boolean state = false;
	/**
	 * Still false when onCreate calls getYanzhengMa, so the first call starts the countdown but
	 * sends nothing.
	 */
	private boolean fasong = false;
	String check;// 判断忘记密码还是注册界面

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerthree);
		// Read before init, which titles the screen from it; any non-null value means the
		// forgotten-password flow.
		check = getIntent().getStringExtra("check");
		mMyTitleView = (MyTitleView) findViewById(R.id.register_title);
		init();
		// Kept and retargeted later, so its extras, phoneNum included, travel on to the next
		// screen.
		intent = getIntent();
		phoneNum = intent.getStringExtra("phoneNum");
		findId();
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					mThread.interrupt();
					YoutuApp.ytapp.stopProgressDialog();
					if (check != null) {// 要去修改密码
						intent.setClass(RegisterSecondActivity.this,
								NotPwdActivity.class);
						intent.putExtra("phoneNum", getIntent().getStringExtra(
								"phoneNum"));
					} else {// 去注册
						intent.setClass(RegisterSecondActivity.this,
								RegisterThreeActivity.class);
					}
					startActivity(intent);
					finish();
					Toast.makeText(getApplicationContext(), "注册成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "注册失败",
							Toast.LENGTH_SHORT).show();
				}
				YoutuApp.ytapp.stopProgressDialog();
				super.handleMessage(msg);
			}
		};
		getYanzhengMa();
	}

	Runnable countDown = new Runnable() {
		public void run() {
			// The next tick is posted first, so the zero branch must remove it to end the loop.
			// Trace: the tick one second after start shows 60 and leaves 59; the tick that finds 0
			// shows the resend label, restores 60 and clears state.
			mHandler.postDelayed(this, 1000);// 每秒执行一次runnable.
			again_btn.setText(timeNum + "秒后点击重新发送验证码");
			if (timeNum == 0) {
				mHandler.removeCallbacks(countDown);
				again_btn.setText("重发验证码");
				timeNum = 60;
				state = false;
				again_btn.setBackgroundResource(R.drawable.btn_back_n);
			} else {
				again_btn.setBackgroundResource(R.drawable.btn_back_h);
				state = true;
				timeNum--;
			}
		}
	};
	Handler mHandler;
	Thread mThread;

	private void findId() {
		send_phoneNum = (TextView) findViewById(R.id.send_phoneNum);
		send_phoneNum.setText("验证短信已发送至" + phoneNum);
		edit_Verification_code = (EditText) findViewById(R.id.edit_Verification_code);
		two_nextbtn = (Button) findViewById(R.id.two_nextbtn);
		again_btn = (Button) findViewById(R.id.again_btn);
		again_btn.setText("重发验证码");
		two_nextbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verificationCode = edit_Verification_code.getText().toString();
				// Checked locally against the stored value; a missing (null) stored code never
				// equals the input, so the error toast is shown.
				if (verificationCode.equals(YoutuApp.ytapp.pre
						.getString(phoneNum))) {
					if (check != null) {
						intent.setClass(RegisterSecondActivity.this,
								NotPwdActivity.class);
						intent.putExtra("phoneNum", getIntent().getStringExtra(
								"phoneNum"));
					} else {
						intent.setClass(RegisterSecondActivity.this,
								RegisterThreeActivity.class);
					}
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"验证信息错误",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		again_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// state is true while the countdown runs, so a press then only shows a notice.
				if (state) {
					YoutuApp.toast("短信正在发送中");
				} else {
					fasong = true;
					getYanzhengMa();
				}
			}
		});

	}

	private void getYanzhengMa() {
		// A fresh Thread is made on each call, since a started Thread cannot be restarted.
		mThread = new Thread(sendCode);
		mThread.start();// 线程启动
		// Scheduling is skipped while a countdown is already running, which would otherwise start
		// a second chain of ticks.
		if (timeNum == 60) {
			mHandler.postDelayed(countDown, 1000);// 启动倒计时
		}
	}

	private void init() {
		mMyTitleView.setVisibility(View.VISIBLE);
		if (check != null) {
			mMyTitleView.setTitle("忘记密码");
		} else {
			mMyTitleView.setTitle("注册账号");
		}
		mMyTitleView.setTitleTextColor(Color.WHITE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		mMyTitleView.setRightButtonVisibility(View.GONE);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	Runnable sendCode = new Runnable() {
		@Override
		public void run() {
			// Builds a recovery or registration message around the stored code; this runs on the
			// worker thread because the post blocks on the network.
			if (fasong) {
				String templates = null;
				if (check != null) {
					templates = "尊敬的经理人，欢迎使用示例通找回密码系统，本次验证码为："
							+ YoutuApp.ytapp.pre.getString(phoneNum)
							+ "【示例通】客服电话400-000-0000";
				} else {
					templates = "尊敬的用户，您的短信验证码为："
							+ YoutuApp.ytapp.pre.getString(phoneNum)
							+ "，感谢您的使用，【示例通】客服电话400-000-0000。";
				}
				List<NameValuePair> nameList = new ArrayList<NameValuePair>();
				nameList.add(new BasicNameValuePair("act", "send"));// 必须
				nameList.add(new BasicNameValuePair("mobile", phoneNum));// 必须
				nameList.add(new BasicNameValuePair("content", templates));// 必须
				HttpUtils.HttpPost("http://sms.example/mapi/common/sms.php", nameList);
			}
		}
	};

}
