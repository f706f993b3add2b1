/*
 * Runs a screen where the user submits an 18-character ID number and front and back ID photos for
 * verification, or sees the current verification status. init() reads the status from the
 * launching Intent and pre-fills any ID data already on the user profile. Tapping a photo sets
 * flag and image, then opens a picker dialog. onActivityResult records the picked file, asks for a
 * crop, and shows the cropped bitmap. Submitting validates the input, posts through netWork, and
 * reports the outcome to mHandler, which shows a toast and closes the progress dialog.
 */
package com.syravel.ebao.background;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.common.Log;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.model.SellCarbean;
import com.syravel.ebao.sellcar.ImageTools;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpImageUp;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.CustomDialog;
import com.syravel.ebao.widget.CustomProgress;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GeRenRenZheng extends BaseActivity implements View.OnClickListener,
		MyTitleView.LeftBtnListener, OnHttpBack {
	MyTitleView zt_titleview;
	Button zt_tjsq;
	LinearLayout lay_status;
	ImageView img_status;
	TextView tv_status;
	Button btn_chongxin;
	LinearLayout lay_renzhenginfo;
	EditText zt_edit_sfz;
	ImageView zt_sfz_z, zt_sfz_f;
	ImageView image;// 所选择的图片
	/**
	 * Set by onClick before the picker opens and read in onActivityResult, so it picks whether a
	 * result fills the "image1" or "image2" slot.
	 */
	boolean flag; // 区分是选的身份证正面还是反面
	/**
	 * Holds only photos picked in this session, and only these are uploaded; tempMap also holds
	 * image names from the profile, so submission can pass validation with neither photo uploaded.
	 */
	Map<String, String> imagePathList;
	String imageIndex = "";
	ImageTools mImageTools = new ImageTools();
	Map<String, String> tempMap = new HashMap<String, String>();
	CustomDialog mCustomDialog;
	String shenfenzheng;
	Handler mHandler;
	TextView zt_text_message;// 认证说明
	int status = -1;
	String msg = "";
	CustomProgress mCustomProgress;
	private ImageView img_renztubiao;// 认证图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenrenzheng);
		findId();
		init();
		// Receives the result from netWork's callbacks: what 0 means success and any other value
		// means failure; either way the shared progress dialog is closed.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					YoutuApp.toast("提交成功");
				} else {
					YoutuApp.toast("提交失败");
				}
				YoutuApp.ytapp.stopProgressDialog();
				super.handleMessage(msg);
			}

		};
	}

	private void findId() {
		zt_titleview = (MyTitleView) findViewById(R.id.zt_titleview);
		zt_titleview.setTitle("展厅认证");
		zt_titleview.setTitleTextColor(Color.WHITE);
		zt_titleview.setLeftBtnListener(this);
		zt_titleview.setTitleBackGround(R.drawable.btn_back_selector);
		zt_titleview.setRightButtonVisibility(View.GONE);
		zt_tjsq = (Button) findViewById(R.id.zt_tjsq);
		tv_status = (TextView) findViewById(R.id.tv_status);
		lay_status = (LinearLayout) findViewById(R.id.lay_status);
		img_status = (ImageView) findViewById(R.id.img_status);
		btn_chongxin = (Button) findViewById(R.id.btn_chongxin);
		btn_chongxin.setOnClickListener(this);
		lay_renzhenginfo = (LinearLayout) findViewById(R.id.lay_renzhenginfo);
		img_renztubiao = (ImageView)findViewById(R.id.img_renztubiao);
		zt_tjsq.setOnClickListener(this);
		zt_edit_sfz = (EditText) findViewById(R.id.zt_edit_sfz);
		zt_text_message = (TextView) findViewById(R.id.zt_text_message);
		zt_sfz_z = (ImageView) findViewById(R.id.zt_sfz_z);
		zt_sfz_z.setOnClickListener(this);
		zt_sfz_f = (ImageView) findViewById(R.id.zt_sfz_f);
		zt_sfz_f.setOnClickListener(this);
		
		// Keeps the ID field at 18 characters by removing the character just before the cursor
		// whenever the text grows past 18.
		zt_edit_sfz.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 变化后的文本
			private int selectionStart;
			private int selectionEnd;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = zt_edit_sfz.getSelectionStart();  
				selectionEnd = zt_edit_sfz.getSelectionEnd(); 
				// Typing a 19th character at the end gives selectionStart 19, so delete(18, 19)
				// removes it; setText fires this watcher again, but the length is then 18 and
				// nothing more happens.
				if (temp.length() > 18) {
					YoutuApp.toast("最多只能输入18个数字");
					s.delete(selectionStart-1, selectionEnd);
					int tempSelection = selectionStart;
					zt_edit_sfz.setText(s);
					zt_edit_sfz.setSelection(tempSelection);
				}
			}
		});
	}

	private void init() {
		mCustomDialog = new CustomDialog();
		imagePathList = new HashMap<String, String>();
		// Status 0 shows the pending view, 1 shows the failed view with a retry button, and 3
		// shows the success view with the badge; -1, the default when no extra is given, leaves
		// the layout as inflated.
		status = getIntent().getIntExtra("status", -1);
		msg = getIntent().getStringExtra("msg");
		if (status == 0) {
			lay_status.setVisibility(View.VISIBLE);
			lay_renzhenginfo.setVisibility(View.GONE);
			img_status.setBackgroundResource(R.drawable.shenhezhong);
			tv_status.setText("认证审核中，请耐心等待！");
		} else if (status == 1) {
			lay_status.setVisibility(View.VISIBLE);
			img_status.setBackgroundResource(R.drawable.shibai);
			btn_chongxin.setVisibility(View.VISIBLE);
			tv_status.setText("亲，你没有认证通过~");
		} else if (status == 3) {
			lay_status.setVisibility(View.VISIBLE);
			lay_renzhenginfo.setVisibility(View.GONE);
			img_renztubiao.setVisibility(View.VISIBLE);
			img_status.setBackgroundResource(R.drawable.chenggong);
			tv_status.setText("恭喜，认证成功,获得一枚认证勋章");
			tv_status.setTextColor(Color.parseColor("#08bbf3"));
		}
		String str;
		if (YoutuApp.ytapp.userBean.getName()!=null && !YoutuApp.ytapp.userBean.getName().equals("")) {
			// 您的姓名
			str = "亲爱的" + YoutuApp.ytapp.userBean.getName()+",展厅通过官方认证后，您将获得勋章一枚，买家对您的信任度越高!";
		} else {
			str = "亲爱的 ***,展厅通过官方认证后，您将获得勋章一枚，买家对您的信任度越高!";
		}
		// Colours only the name: "亲爱的" is 3 characters and the fixed text after the name is 31
		// characters, so a two-character name gives a 36-character string and a red span from 3 to
		// 5. The fallback colours " ***".
		SpannableString strSpannableContent = new SpannableString(str);
		// 姓名颜色 红色
		strSpannableContent.setSpan(new ForegroundColorSpan(Color.RED), 3,
				str.length() - 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		zt_text_message.setText(strSpannableContent);
		
		// 判断是否有身份证数据，
		if (YoutuApp.ytapp.userBean.getIdcard()!=null && !YoutuApp.ytapp.userBean.getIdcard().equals("")) {
			String number = YoutuApp.ytapp.userBean.getIdcard();
			String idimg1 = YoutuApp.ytapp.userBean.getIdimg1();
			String idimg2 = YoutuApp.ytapp.userBean.getIdimg2();
			zt_edit_sfz.setText(number);
			ImageUtil.setImage(zt_sfz_z, getImgUrl(idimg1), R.drawable.shenfenzheng_z);
			ImageUtil.setImage(zt_sfz_f, getImgUrl(idimg2), R.drawable.shenfenzheng_f);
			tempMap.put("image1", idimg1);
			tempMap.put("image2", idimg2);
		}

	}
/**
 * Returns null for a null or empty name; otherwise it fills the ',' placeholder in the URL
 * template with the name and the '~' and '!' placeholders with fixed values.
 */
private String getImgUrl(String str){
		String imageShowUrl =null;
		if (str!=null && !str.equals("")) {
			imageShowUrl = Contants.IMG_SHOE_URL.replace(",",str).replace("~", "800")
					.replace("!", "480");
		}
		return imageShowUrl;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chongxin:
			// Retry hides the failed status and shows the form again.
			lay_status.setVisibility(View.GONE);
			lay_renzhenginfo.setVisibility(View.VISIBLE);
			break;
		case R.id.zt_sfz_z:// 身份证正面
			flag = true;
			image = zt_sfz_z;
			imageIndex = "zt_sfz_z";
			// Both photo taps open the same dialog; only flag, image and imageIndex tell the later
			// result apart.
			mCustomDialog.showImageDialog(GeRenRenZheng.this, "1", null, false);
			break;
		case R.id.zt_sfz_f:// 身份证反面
			flag = false;
			image = zt_sfz_f;
			imageIndex = "zt_sfz_f";
			mCustomDialog.showImageDialog(GeRenRenZheng.this, "1", null, false);
			break;
		case R.id.zt_tjsq:// 提交申请

			shenfenzheng = zt_edit_sfz.getText().toString();
			// Checks photos before the ID number, so a missing photo is reported first.
			if (tempMap.get("image1") == null || tempMap.get("image2") == null) {
				YoutuApp.toast("请选择身份证");
				return;
			}
			if (shenfenzheng == null || shenfenzheng.equals("")) {
				YoutuApp.toast("请填写身份证号");
				return;
			} else if (shenfenzheng.length() != 18) {
				YoutuApp.toast("请填写正确的身份证号");
				return;
			}
			mCustomProgress = new CustomProgress();
			YoutuApp.ytapp.startProgressDialog(GeRenRenZheng.this,"正在提交...");
			netWork(YoutuApp.ytapp.mSellCarbean, shenfenzheng, mHandler);
			
			break;
		default:
			break;
		}

	}

	/**
	 * Request 2 is the picker result and request 4 is the crop result; both write the same shared
	 * file path into the slot chosen by flag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:// 选择照片
			// Starts the crop only when the picker left an existing file, so a cancelled pick
			// changes nothing.
			if (CustomDialog.IMAGE_FILE_LOCATION != null
					&& new File(CustomDialog.IMAGE_FILE_LOCATION).exists()) {
				if (flag) {
					imagePathList.put("image1",
							CustomDialog.IMAGE_FILE_LOCATION);
					tempMap.put("image1", CustomDialog.IMAGE_FILE_LOCATION);
				} else {
					imagePathList.put("image2",
							CustomDialog.IMAGE_FILE_LOCATION);
					tempMap.put("image2", CustomDialog.IMAGE_FILE_LOCATION);
				}
				ImageUtil.cropImageUri(GeRenRenZheng.this, // 调用
																	// 系统的图片裁剪功能
						4, false);
            }
			break;
		case 4:// 图片裁剪
			// A cancelled crop returns null data, but the path stored after the pick stays, so the
			// uncropped photo is still uploaded while the thumbnail is not updated.
			if (data == null) {
				return;
			}
			if (flag) {
				imagePathList.put("image1",
						CustomDialog.IMAGE_FILE_LOCATION);
				tempMap.put("image1", CustomDialog.IMAGE_FILE_LOCATION);
			} else {
				imagePathList.put("image2",
						CustomDialog.IMAGE_FILE_LOCATION);
				tempMap.put("image2", CustomDialog.IMAGE_FILE_LOCATION);
			}
			Bitmap bitmap = ImageUtil.decodeUriAsBitmap(GeRenRenZheng.this,
					Uri.parse("file:///"
							+ (CustomDialog.IMAGE_FILE_LOCATION)));
			// image was set by the tap that opened the picker, so the bitmap goes to the matching
			// front or back view.
			image.setImageBitmap(bitmap);
			break;
		}

	}

	// 上传图片
	public void netWork(SellCarbean sellCarbean, String idCard, final Handler h) {
		// Sends userId, idCard and whichever picked photos exist as one multipart POST; a missing
		// file is caught here and its part is left out.
		HttpImageUp finalHttp = new HttpImageUp();
		AjaxParams params = new AjaxParams();
		params.put("userId", String.valueOf(YoutuApp.ytapp.userBean.getId()));
		params.put("idCard", idCard);

		try {
			if (imagePathList.get("image1") != null) {
				params.put("image1",
						new File(imagePathList.get("image1")));
			}
			if (imagePathList.get("image2") != null) {
				params.put("image2",
						new File(imagePathList.get("image2")));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		finalHttp.post(
				"http://server.example:8080/AppServer/update_idcard.do",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failure reports to the handler only when a Throwable is supplied;
						// otherwise the progress dialog stays open.
						if (t != null) {
							Message message = new Message();
							message.what = 1;
							h.sendMessage(message);
						}
					}

					@Override
					public void onSuccess(Object t) {
						if (t.toString() != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(t.toString());
								// Code 0 marks the user as pending review and closes the screen;
								// the code is then forwarded as-is, so any nonzero code shows the
								// failure toast.
								if (jsonObject.getInt("code") == 0) {
									YoutuApp.ytapp.userBean.setRenzheng("0");
									finish();
								}
								Message message = new Message();
								message.what = jsonObject.getInt("code");
								h.sendMessage(message);
							} catch (JSONException e) {
								// Unparseable JSON sends no message, so no toast appears and the
								// progress dialog is not closed.
								e.printStackTrace();
							}

						}
						Log.d("SearchCarActivity", t.toString());
					}

				});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void end(String str, int num) throws Exception {

	}

	@Override
	public void getData(String str, int num) throws Exception {

	}
}
