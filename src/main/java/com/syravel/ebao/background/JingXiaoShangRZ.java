/*
 * Runs the showroom certification screen. It reads the review status from the launching Intent to
 * choose between a status panel and the application form, greets the user with their name in red,
 * and shows any image stored in userBean.getIdimg1(). Tapping the image opens a picker dialog, and
 * the result comes back through onActivityResult to be cropped and previewed. The static
 * CustomDialog.IMAGE_FILE_LOCATION carries the chosen file path through these steps and into
 * netWork. Submitting uploads that file with the user id and reports the outcome through mHandler,
 * which shows a toast and closes the progress dialog.
 */
package com.syravel.ebao.background;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.CustomDialog;
import com.syravel.ebao.widget.CustomProgress;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JingXiaoShangRZ extends BaseActivity implements MyTitleView.LeftBtnListener{
	ImageView jxs_sfz_z,image,img_status;
	private ImageView img_renztubiao_j;
	TextView jxs_text_message,tv_status;
	Handler mHandler;
	Button jxs_tjsq,btn_chongxin;
	String imageIndex="jxs";
	ImageTools mImageTools = new ImageTools(); 
	LinearLayout lay_renzhenginfo,lay_status;
	CustomDialog mCustomDialog = new CustomDialog();
	CustomProgress mCustomProgress;
	/**
	 * Stays -1 when the Intent has no status extra; init treats 0, 1 and 3 as pending, failed and
	 * approved.
	 */
	int status=-1;//认证审核状态
	String msg="";
	MyTitleView hd_titleview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jingxiaoshangrenzheng);
		findId();
		init();
		// Cleared on every launch so a path left from an earlier pick is neither cropped nor
		// uploaded; netWork attaches image1 only while this is non-null.
		CustomDialog.IMAGE_FILE_LOCATION = null;
		jxs_sfz_z.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// Records which view receives the cropped bitmap in onActivityResult case 4.
				image = jxs_sfz_z;
				mCustomDialog.showImageDialog(JingXiaoShangRZ.this,  "1", null , false);
			}
		});
		jxs_tjsq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCustomProgress = new CustomProgress();
				 YoutuApp.ytapp.startProgressDialog(JingXiaoShangRZ.this,  getResources().getString(R.string.data_tijiao));
				// mHandler is read when the button is clicked, so assigning it further down in
				// onCreate is early enough.
				netWork(YoutuApp.ytapp.mSellCarbean, mHandler);
			}
		});
		
		// Gets what=0 from netWork when the server code is 0; any other code, or 1 from a failed
		// request, counts as failure. In both cases the progress dialog started by the submit
		// button is stopped.
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0){
					YoutuApp.toast("提交成功");
				}else{
					YoutuApp.toast("提交失败");
				}
				YoutuApp.ytapp.stopProgressDialog();
				super.handleMessage(msg);
			}
			
		};
	}
	private void findId(){
		hd_titleview = (MyTitleView) findViewById(R.id.jxs_titleview);
		jxs_text_message=(TextView) findViewById(R.id.jxs_text_message);
		tv_status = (TextView) findViewById(R.id.tv_status);
		lay_renzhenginfo=(LinearLayout) findViewById(R.id.lay_renzhenginfo);
		jxs_sfz_z=(ImageView) findViewById(R.id.jxs_sfz_z);
		img_renztubiao_j=(ImageView) findViewById(R.id.img_renztubiao_j);
		jxs_tjsq=(Button) findViewById(R.id.jxs_tjsq);
		lay_status = (LinearLayout) findViewById(R.id.lay_status);
		img_status = (ImageView) findViewById(R.id.img_status);
		btn_chongxin = (Button) findViewById(R.id.btn_chongxin);
		btn_chongxin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Retry swaps the status panel out for the form so the user can pick and submit a
				// new image.
				lay_status.setVisibility(View.GONE);
				lay_renzhenginfo.setVisibility(View.VISIBLE);
			}
		});
		hd_titleview.setTitle("展厅认证");
		hd_titleview.setTitleTextColor(Color.WHITE);
		hd_titleview.setLeftBtnListener(this);
		hd_titleview.setTitleBackGround(R.drawable.btn_back_selector);
		hd_titleview.setRightButtonVisibility(View.GONE);
		
	}
	private void init(){
		status = getIntent().getIntExtra("status", -1);
		msg = getIntent().getStringExtra("msg");
		if(status==0){//待审核
			lay_status.setVisibility(View.VISIBLE);
			lay_renzhenginfo.setVisibility(View.GONE);
			img_status.setBackgroundResource(R.drawable.shenhezhong);
			tv_status.setText("认证审核中，请耐心等待！");
		}else if(status==1){//审核失败
			lay_status.setVisibility(View.VISIBLE);
			img_status.setBackgroundResource(R.drawable.shibai);
			btn_chongxin.setVisibility(View.VISIBLE);
			tv_status.setText("亲，你没有认证通过~");
		}else if(status==2){
			
		}else if(status==3){//审核成功
			lay_status.setVisibility(View.VISIBLE);
			img_renztubiao_j.setVisibility(View.VISIBLE);
			lay_renzhenginfo.setVisibility(View.GONE);
			img_status.setBackgroundResource(R.drawable.chenggong);
			tv_status.setText("恭喜，认证成功，获得一枚认证勋章");
			tv_status.setTextColor(Color.parseColor("#08bbf3"));
		}
		// The greeting is 亲爱的 (3 chars), then the name, then a fixed 31-character tail. So the red
		// span from index 3 to length-31 covers exactly the name: a two-character name gives
		// length 36 and span 3..5, and with no name the span covers " ***".
		String string="";

if(YoutuApp.ytapp.userBean.getName()!=null&&!YoutuApp.ytapp.userBean.getName().equals("")){
	string = "亲爱的"+YoutuApp.ytapp.userBean.getName()+",展厅通过官方认证后，您将获得勋章一枚，买家对您的信任度越高!";
} else{
	string = "亲爱的 ***,展厅通过官方认证后，您将获得勋章一枚，买家对您的信任度越高!";
}
SpannableString s = new SpannableString(string);
s.setSpan(new ForegroundColorSpan(Color.RED), 3, string.length()-31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		jxs_text_message.setText(s);
		if(YoutuApp.ytapp.userBean.getIdimg1()!=null&&!YoutuApp.ytapp.userBean.getIdimg1().equals("")){
			String url1 = YoutuApp.ytapp.userBean.getIdimg1();
			String imageUrl1;
			if (url1 != null && !url1.equals("")) {
				// Fills the template's ',' placeholder with the stored image path and its '~' and
				// '!' placeholders with 800 and 480, then loads the result with a fallback
				// drawable.
				imageUrl1 = Contants.IMG_SHOE_URL.replace(",", url1).replace(
						"~", "800").replace("!", "480");
				ImageUtil.setImage(jxs_sfz_z, imageUrl1, R.drawable.yingyezhizhao);
			}else{
				ImageUtil.setImage(jxs_sfz_z, url1, R.drawable.yingyezhizhao);
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 expects the picked image to be in IMAGE_FILE_LOCATION already and passes it to
		// cropImageUri under request 4. Request 4 decodes that same path, so the cropped image is
		// read from the file and data is only checked for null.
		switch(requestCode){ 
            case 2: //裁切选中的图片
            	if(CustomDialog.IMAGE_FILE_LOCATION != null&&new File(CustomDialog.IMAGE_FILE_LOCATION).exists()){  
            		ImageUtil.cropImageUri(JingXiaoShangRZ.this, 4, false); 
            	}  
        	break; 
            case 4:/*显示裁切后的图片*/
            	if(data!=null){
            		Bitmap bitmap = ImageUtil.decodeUriAsBitmap(this,Uri.parse("file:///" + CustomDialog.IMAGE_FILE_LOCATION));
            		image.setImageBitmap(bitmap) ; 
            	} break; 
             default: break; 
             } 
	}
	
	/**
	 * Builds a multipart request with userId and, when a file was picked, image1, then posts it;
	 * every reply that reaches h is a Message whose what is 0 for success.
	 */
	public void netWork(SellCarbean sellCarbean,final Handler h) {

		HttpImageUp fh = new HttpImageUp();
		AjaxParams params = new AjaxParams();

		params.put("userId",
				String.valueOf(YoutuApp.ytapp.userBean.getId()));
		try {
			if (CustomDialog.IMAGE_FILE_LOCATION != null)
				params.put("image1", new File(CustomDialog.IMAGE_FILE_LOCATION));

		} catch (FileNotFoundException e) {
			// If the file cannot be opened, the stack trace is printed and the request is still
			// sent, without image1.
			e.printStackTrace();

		}

		fh.post("http://server.example:8080/AppServer/update_banner.do", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						
						// A failure posts what=1, which the handler reports as a failed
						// submission.
						if (t != null) {
							Message p = new Message();
							p.what = 1;
							h.sendMessage(p);
						}
					}

					@Override
					public void onSuccess(Object t) {
						if(t.toString()!=null){
							
							   JSONObject json;
							try {
								json = new JSONObject(t.toString());
								int errCode = json.getInt("code");
								// Code 0 sets the user's renzheng to "0" and closes the screen;
								// the message is still sent afterwards so the toast appears and
								// the progress dialog closes.
								if(errCode == 0){
									YoutuApp.ytapp.userBean.setRenzheng("0");
									JingXiaoShangRZ.this.finish();
								}
								 Message p = new Message();
								    p.what = errCode;
								    h.sendMessage(p);
								    
								    
							} catch (JSONException e) {
								// A reply that is not JSON or has no code field sends no message
								// to the handler.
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
}
