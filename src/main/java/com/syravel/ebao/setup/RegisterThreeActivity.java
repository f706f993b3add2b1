/*
 * Final registration step: collects two password fields and an optional head image, then posts
 * them as a multipart request. Tapping the image opens CustomDialog, and the chosen file path is
 * shared through the static CustomDialog.IMAGE_FILE_LOCATION. onActivityResult crops the camera
 * result, then loads the cropped file into image_head. loadData reads that same path to attach the
 * image, and the JSON code in the reply decides between finishing and showing an
 * already-registered message.
 */
package com.syravel.ebao.setup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.utils.HttpImageUp;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第三个界面
 */
public class RegisterThreeActivity extends BaseActivity implements
		MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private EditText edit_password_one, edit_password_two;
	private CustomDialog mCustomDialog;
	private Intent intent;
	private String phonenum, passOne, passTwo;
	private Button btn_ok;
	private ImageView image_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registersecond);
		intent = this.getIntent();
		// Cleared on every creation so a path left by an earlier screen is neither shown nor
		// uploaded unless a new image is picked here.
		CustomDialog.IMAGE_FILE_LOCATION = null;// 每次初始化这个值
		mCustomDialog = new CustomDialog();
		// Arrives on the intent that RegisterSecondActivity retargets to this screen.
		phonenum = intent.getStringExtra("phoneNum");
		image_head = (ImageView) findViewById(R.id.image_head);
		mMyTitleView = (MyTitleView) findViewById(R.id.register_title);
		edit_password_one = (EditText) findViewById(R.id.edit_password_one);
		edit_password_two = (EditText) findViewById(R.id.edit_password_two);
		init();
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				passOne = edit_password_one.getText().toString();
				passTwo = edit_password_two.getText().toString();
				// Both fields must be non-empty; only the second is then held to 6 to 16
				// characters, so a 5-character entry is rejected.
				if (passOne == null || passOne.equals("") || passTwo == null
						|| passTwo.equals("")) {
					Toast.makeText(getApplicationContext(),
							"用户名密码不能为空", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (passTwo.length() < 6 || passTwo.length() > 16) {
						Toast.makeText(getApplicationContext(),
								"密码长度不符合规范", Toast.LENGTH_SHORT).show();
					} else {
						loadData();
					}
				}
			}
		});
		image_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mCustomDialog.showImageDialog(RegisterThreeActivity.this, "1",
						null, true);
			}
		});

	}

	private void init() {
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setTitle("注册账号");
		mMyTitleView.setTitleTextColor(Color.WHITE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		mMyTitleView.setRightButtonVisibility(View.GONE);
	}

	private void loadData() {
		YoutuApp.ytapp.startProgressDialog(this, getResources().getString(R.string.data_tijiao));
		HttpImageUp finalHttp = new HttpImageUp();
		AjaxParams ajaxParams = new AjaxParams();
		try {
			ajaxParams.put("phone", phonenum);
			// The first field goes out under username and the second under possword.
			ajaxParams.put("username", passOne);
			ajaxParams.put("possword", passTwo);
			// The image is attached only when a path was chosen; otherwise only the text fields
			// are sent.
			if (CustomDialog.IMAGE_FILE_LOCATION != null) {
				ajaxParams.put("image1", new File(
						CustomDialog.IMAGE_FILE_LOCATION));
			}
		} catch (FileNotFoundException e1) {
			// If the image file is missing, the error is only printed and the request below is
			// still posted without image1.
			e1.printStackTrace();
		}
		finalHttp.post("http://api.example:8080/AppServer/register.do", ajaxParams,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						YoutuApp.ytapp.stopProgressDialog();
						// Code 0 shows success and closes the screen, and -1 means the number is
						// already registered. Any other code or an unparseable body leaves the
						// screen open with no message.
						if (t != null) {
							try {
								JSONObject jsonObject = new JSONObject(t
										.toString());
								if (jsonObject.getInt("code") == 0) {
									Toast.makeText(RegisterThreeActivity.this
											.getApplicationContext(), "注册成功",
											Toast.LENGTH_SHORT).show();
									finish();
								} else if (jsonObject.getInt("code") == -1) {
									Toast.makeText(getApplicationContext(),
											"该手机号已注册过了",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// The progress dialog is closed whether or not a throwable was supplied.
						if (t != null) {
							Toast.makeText(RegisterThreeActivity.this
									.getApplicationContext(), "注册失败",
									Toast.LENGTH_SHORT).show();
						}
						YoutuApp.ytapp.stopProgressDialog();
					}
				});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	/**
	 * 返回数据后操作
	 */
	private final int PAIZHAO_REQUESTCODE = 2;
	/**
	 * The camera result arrives under 2; the crop is then launched with 4, so the cropped image
	 * comes back through the second case.
	 */
	private final int TUKU_REQUESTCODE = 4;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {// 返回时的判断、搞清楚这是哪个回调接口
		case PAIZHAO_REQUESTCODE:
			// Crops only if the camera actually wrote a file at the shared path.
			if (CustomDialog.IMAGE_FILE_LOCATION != null
					&& new File(CustomDialog.IMAGE_FILE_LOCATION).exists()) {
				ImageUtil.cropImageUri(this, TUKU_REQUESTCODE, true);
			}
			break;
		case TUKU_REQUESTCODE:
			// With no data intent the current picture is left unchanged; otherwise the file at the
			// shared path is decoded and shown.
			if (data != null) {
				Bitmap bitmap = ImageUtil.decodeUriAsBitmap(this,
						Uri.parse("file:///"
								+ CustomDialog.IMAGE_FILE_LOCATION));
				image_head.setImageBitmap(bitmap);
			}
			break;
		default:
			break;
		}
	}
}
