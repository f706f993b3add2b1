/*
 * Drives the screen where a dealer publishes a new car listing or edits an existing one. Choices
 * made here and on the editor screens it opens are gathered in the shared bean
 * YoutuApp.ytapp.mSellCarbean. On submit they are checked and passed to UploadImage.netWork along
 * with the photo paths. When the "Recommend" extra is non-empty, the existing listing is requested
 * first; getData parses HttpUtil replies into fields and end fills the form from them. The upload
 * reply arrives on mHandler, which opens exitDialog, and onDestroy replaces the shared bean so the
 * next screen starts empty.
 */
package com.syravel.ebao.sellcar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.buycar.BrandSearchActivity;
import com.syravel.ebao.buycar.BuyCarXTTools;
import com.syravel.ebao.buycar.OneManagerCarDetailActivity;
import com.syravel.ebao.model.ColorInfo;
import com.syravel.ebao.model.IdAndContent;
import com.syravel.ebao.model.MyCar;
import com.syravel.ebao.model.PublishCarInfo;
import com.syravel.ebao.model.Recommend_Car_Detailed;
import com.syravel.ebao.model.SellCarbean;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.view.MyTitleView.LeftBtnListener;
import com.syravel.ebao.view.MyTitleView.RightBtnListener;
import com.syravel.ebao.widget.ColorDialog;
import com.syravel.ebao.widget.ColorDialog.OnItem;
import com.syravel.ebao.widget.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车源提交
 */
public class SubCarActivity extends BaseActivity implements OnClickListener,
		OnHttpBack, LeftBtnListener, RightBtnListener {
	/**
	 * Text fields that open pickers or editor screens when tapped and then show the chosen value;
	 * sellcar_chooseCar_text is also refreshed from the shared bean in onResume.
	 */
	TextView sellcar_chooseCar_text, sellcar_facade_text,
			sellcar_interior_text, sellcar_type_text,
			sellcar_bright_text, sellcar_describe_text,sellcar_area_text,sellcar_zidingyiname_text;
	/**
	 * Five photo slots. onClick maps each to a storage key: front to image3, behind to image2,
	 * side to image4, sidefour to image1 and interior to image5.
	 */
	ImageView sellcar_front_image, sellcar_behind_image, sellcar_side_image,
			sellcar_sidefour_image, sellcar_interior_image;
	Button sellcar_submit_btn;
	/**
	 * radio0 and radio1 act as a two-way choice by swapping background drawables, and they set
	 * status to "1" or "2". radio2 and radio3 are only the labels, and their text depends on
	 * whether a listing is being edited.
	 */
	ImageView radio0, radio1;
	TextView radio2, radio3;

	MyTitleView subcar_titleview;
	
	/**
	 * The photo slot currently being filled. It is set in onClick before the image dialog opens
	 * and read in onActivityResult case 4 to show the cropped bitmap.
	 */
	ImageView image;
	/**
	 * Storage key of the slot in image, used in onActivityResult cases 2 and 4 to file the photo
	 * path in imagePathList and tempMap.
	 */
	String img;

	/**
	 * Stock count and sale price; findId starts the stock field at "1".
	 */
	EditText sellcar_reserve_edit, sellcar_price_edit;

	/**
	 * 图片操作工具类
	 */
	ImageTools mImageTools = new ImageTools();

	/**
	 * 发布车源后返回的VO对象
	 */
	PublishCarInfo mPublishCarInfo = new PublishCarInfo();

	/**
	 * 车源提交后的进入详情依赖的数据
	 */
	Intent intent = new Intent();

	MyCar mMyCar = new MyCar();

	/**
	 * 点击事件需要的
	 */
	Recommend_Car_Detailed mRecommend_Car_Detailed = new Recommend_Car_Detailed();

	/**
	 * 1是立即发布 2是暂时入库
	 */
	String status = "1";

	/**
	 * 车架号
	 */
	String chejiahao = "";

	/**
	 * 用户获得颜色的对话框
	 */
	ColorDialog mColorDialog;
	
	/**
	 * Dialog helper for choosing photos; showDialog replaces it with a new instance each time a
	 * list picker opens.
	 */
	CustomDialog mCustomDialog;

	/**
	 * 输入车架号动态增加的布局
	 */
	LinearLayout chejia_layout,chejia_layout1;

	/**
	 * 返回结果进行更新UI的操作
	 */
	Handler mHandler;

	/**
	 * 对话框所需要的集合,这个集合可以动态的从服务器哪里进行获得
	 */
	List<ColorInfo> listColor;

	LinearLayout subCar_radioGroup;
	/**
	 * Highlight text returned by ConfigurationBright (request 1). When non-empty, it is sent back
	 * as "ldContext" if the editor is opened again.
	 */
	String ld;
	
	/**
	 * Number of frame-number rows addTextView builds, kept between 1 and 9 by the stock field
	 * watcher.
	 */
	private int clkcNum  = 1;

	/**
	 * 服务器返回的外观颜色集合
	 */
	List<IdAndContent> colorList;
	IdAndContent idAndContent;
	
	/**
	 * 先统计图片总数量
	 */
	Map<String, String> tempMap = new HashMap<String, String>();
	
	/**
	 * Its subCar result is used only to reject a price whose returned list has more than one
	 * element.
	 */
	BuyCarXTTools mBuyCarXTTools = new BuyCarXTTools();
	
	/**
	 * Submit guard: set right after UploadImage.netWork is called and cleared in mHandler when any
	 * reply arrives, so a second tap meanwhile only shows a toast.
	 */
	boolean tijiaoState = false;

	/**
	 * Order matters: views are bound before listeners are attached, and both happen before the
	 * mode branch writes to radio2 and radio3.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subcar);
		// 隐藏虚拟键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mCustomDialog = new CustomDialog();
		// 获得传入过来的数据
		ints = getIntent();
		// 编辑已有车源时有值，本地发布车源时为空
		id = ints.getStringExtra("Recommend");
		// 旧车源的id
		oldCarId = ints.getStringExtra("carid");
		// 先绑定id
		findId();
		// 再是点击事件
		onClick();
		// An empty "Recommend" extra means a new listing, with the choices publish now or store
		// for now. Otherwise the same two choices read list and unlist for the existing record.
		if (id.equals("")) {
			// 如果是没有传过id过来 说明是本地发布车源时候用到 此时 车源提交只有立即发布和暂时入库
			radio2.setText("立即发布");
			radio3.setText("暂时入库");
		} else {
			// 有传id过来的时候 发布车源变成上架和下架
			YoutuApp.ytapp.mSellCarbean = new SellCarbean();
			initContent1(true, YoutuApp.ytapp.userBean.getLicaiId(), id);
			radio2.setText("上架");
			radio3.setText("下架");
		}
		
		// Holds only photos taken on this screen, keyed image1 to image5. Photos already on an
		// edited listing are counted in tempMap instead.
		imagePathList = new HashMap<String, String>();


		// what 0 is treated as success. The submit guard is cleared on every reply, and an empty
		// response body skips the success dialog. The progress dialog is closed on both branches.
		mHandler = new Handler() {

			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				tijiaoState = false;
				if(msg.what == 0){
					if(!msg.obj.equals("")){ 
					try {
						JSONObject jsonObject = new JSONObject((String) msg.obj);
						// The parsed publish result supplies the ids that the "去看看" button in
						// exitDialog passes to the detail screen.
						mPublishCarInfo = JSON.parseObject(
								jsonObject.getString("object"),
								PublishCarInfo.class);
						// The success dialog opens only after parsing succeeds. A JSONException
						// skips it, but the progress dialog below is still closed.
						exitDialog();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
				}else{
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
				}

				// 关闭进度对话框
				YoutuApp.ytapp.stopProgressDialog();

				super.handleMessage(msg);
			}

		};


	}

	/**
	 * 获得车源详情
	 * 
	 * @param flag
	 */
	private void initContent1(final boolean flag, String liancaiId, String id) {
		// Asks manager.do for the listing detail (action queryCarDetailed). Request type 1 makes
		// getData parse the reply into mRecommend_Car_Detailed and makes end take its form-filling
		// branch, which handles every type except 3.
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "queryCarDetailed");
		map.put("licaiId", liancaiId);
		map.put("id", id);
		new HttpUtil(this, "manager.do", flag, map, 1, this, getResources()
				.getString(R.string.data_loading));
	}

	/**
	 * 初始化外观颜色
	 * 
	 * @param flag
	 */
	private void initWaiGuanColor(boolean flag) {
		// Requests exterior colours for the car. The bean's carid is used when set, otherwise the
		// edited listing's carid. Type 3 sends the reply to colorList in getData and then to the
		// ColorDialog built in end.
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "query_color");
		map.put(
				"carid",
				YoutuApp.ytapp.mSellCarbean.getCarid() == null ? mRecommend_Car_Detailed
						.getCarid() : YoutuApp.ytapp.mSellCarbean.getCarid());
		new HttpUtil(this, "sellCar.do", flag, map, 3, this, getResources()
				.getString(R.string.data_loading));
	}

	/**
	 * 
	 * 初始化ID
	 */
	private void findId() {
		// Title bar with only the left back button; the right button is hidden, and
		// onRightBtnClick does nothing.
		subcar_titleview = (MyTitleView) findViewById(R.id.subcar_titleview);
		subcar_titleview.setTitle("发布车源");
		subcar_titleview.setTitleTextColor(Color.WHITE);
		subcar_titleview.setLeftBtnListener(this);
		subcar_titleview.setTitleBackGround(R.drawable.btn_back_selector);
		subcar_titleview.setRightButtonVisibility(View.GONE);
		sellcar_reserve_edit = (EditText) findViewById(R.id.sellcar_reserve_edit);
		sellcar_price_edit = (EditText) findViewById(R.id.sellcar_price_edit);
		sellcar_chooseCar_text = (TextView) findViewById(R.id.sellcar_chooseCar_text);
		sellcar_facade_text = (TextView) findViewById(R.id.sellcar_facade_text);
		sellcar_interior_text = (TextView) findViewById(R.id.sellcar_interior_text);
		sellcar_type_text = (TextView) findViewById(R.id.sellcar_type_text);
		sellcar_area_text = (TextView) findViewById(R.id.sellcar_area_text);
		sellcar_zidingyiname_text = (TextView) findViewById(R.id.sellcar_zidingyiname_text);
		
		sellcar_bright_text = (TextView) findViewById(R.id.sellcar_bright_text);
		sellcar_describe_text = (TextView) findViewById(R.id.sellcar_describe_text);
		
		sellcar_front_image = (ImageView) findViewById(R.id.sellcar_front_image);
		sellcar_behind_image = (ImageView) findViewById(R.id.sellcar_behind_image);
		sellcar_side_image = (ImageView) findViewById(R.id.sellcar_side_image);
		sellcar_sidefour_image = (ImageView) findViewById(R.id.sellcar_sidefour_image);
		sellcar_interior_image = (ImageView) findViewById(R.id.sellcar_interior_image);
		sellcar_submit_btn = (Button) findViewById(R.id.sellcar_submit_btn);

		radio0 = (ImageView) findViewById(R.id.radio0);
		radio0.setOnClickListener(this);
		radio1 = (ImageView) findViewById(R.id.radio1);
		radio1.setOnClickListener(this);
		// radio0 starts selected, which matches the initial status "1".
		radio0.setBackgroundResource(R.drawable.radiobtn_select);
		radio1.setBackgroundResource(R.drawable.radiobtn);

		radio2 = (TextView) findViewById(R.id.radio2);
		radio3 = (TextView) findViewById(R.id.radio3);
		
		// Container for the frame-number rows built by addTextView. chajiahao reads these rows
		// back on submit.
		chejia_layout = (LinearLayout) findViewById(R.id.chejia_layout);
		// Set before onClick() registers the TextWatcher, so this initial "1" builds no rows.
		sellcar_reserve_edit.setText("1");
	}

	/**
	 * 
	 * 添加点击事件
	 */
	private void onClick() {
		sellcar_chooseCar_text.setOnClickListener(this);
		sellcar_facade_text.setOnClickListener(this);
		sellcar_type_text.setOnClickListener(this);
		sellcar_area_text.setOnClickListener(this);
		sellcar_zidingyiname_text.setOnClickListener(this);
		sellcar_bright_text.setOnClickListener(this);
		sellcar_describe_text.setOnClickListener(this);
		sellcar_front_image.setOnClickListener(this);
		sellcar_behind_image.setOnClickListener(this);
		sellcar_side_image.setOnClickListener(this);
		sellcar_sidefour_image.setOnClickListener(this);
		sellcar_interior_image.setOnClickListener(this);
		sellcar_submit_btn.setOnClickListener(this);
		sellcar_interior_text.setOnClickListener(this);
		
		
		// 根据库存数量动态增加车架号输入框，最多9个
		sellcar_reserve_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The whole field is read, not just the changed part, and an empty field counts as
				// 1.
				String nums = sellcar_reserve_edit.getText().toString();
				if(nums.equals("")){
					nums = "1";
				}
				int num = Integer.parseInt(nums);
				
				// Example: "3" builds 3 rows, "12" is capped at 9 rows, and "1" or "0" leaves no
				// rows.
				if(num>1){
					if(num>9){
						clkcNum  = 9;
					}else{
						clkcNum = num;
					}

					// Rows are rebuilt from scratch on every change, so they never pile up, and
					// any frame numbers already typed are lost.
					chejia_layout.removeAllViews();
					addTextView();
				}else{
					chejia_layout.removeAllViews();
				}
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The shared intent field is reused for every launch, so extras from earlier taps (such as
		// "pazeIndex" or "tgbt") stay on it unless they are overwritten or removed.
		case R.id.sellcar_chooseCar_text:
			// 选择车型
			intent.setClass(this, BrandSearchActivity.class);
			intent.putExtra("isSellCar", true);
			if (YoutuApp.ytapp.userBean.getLicaiId() != null
					&& !YoutuApp.ytapp.userBean.getLicaiId().equals(""))
				intent.putExtra("licaiId", YoutuApp.ytapp.userBean.getLicaiId());
			startActivity(intent);
			break;
		// 外观颜色
		case R.id.sellcar_facade_text:
			// Colours depend on a car id, taken from either the new-listing bean or the edited
			// record. The dialog itself opens later, in end, once the type 3 reply has arrived.
			if (YoutuApp.ytapp.mSellCarbean.getCarid() == null
					&& mRecommend_Car_Detailed.getCarid() == null) {
				YoutuApp.toast("请先选择车型");
			} else {
				initWaiGuanColor(true);
			}
			break;
		case R.id.sellcar_interior_text:
			// CustomDialog.showCustomDialog receives the title, a list code ("2", "3" or "4") and
			// the TextView it should update.
			showDialog(sellcar_interior_text, "请选择汽车颜色", "2");
			break;
		case R.id.sellcar_type_text:
			// 选择车源类型
			showDialog(sellcar_type_text, "请选择车源类型", "3");

			break;
		
		case R.id.sellcar_area_text:
			showDialog(sellcar_area_text, "请选择区域", "4");

			break;
			
		// Each photo slot stores its view and key before opening the image dialog. The keys follow
		// the server image fields used in end (getImg3 front, getImg2 behind, getImg4 side, getImg
		// sidefour, getImg5 interior), not the on-screen order.
		case R.id.sellcar_front_image:
			image = sellcar_front_image;
			img = "image3";
			mCustomDialog.showImageDialog(this, "1",null,false);
			break;
		case R.id.sellcar_behind_image:
			image = sellcar_behind_image;
			img = "image2";
			mCustomDialog.showImageDialog(this, "1",null,false);
			break;
		case R.id.sellcar_side_image:
			image = sellcar_side_image;
			img = "image4";
			mCustomDialog.showImageDialog(this, "1",null,false);
			break;
		case R.id.sellcar_sidefour_image:
			image = sellcar_sidefour_image;
			img = "image1";
			mCustomDialog.showImageDialog(this, "1",null,false);
			break;
		case R.id.sellcar_interior_image:
			image = sellcar_interior_image;
			img = "image5";
			mCustomDialog.showImageDialog(this, "1",null,false);
			break;
		// Opens the title editor with request 0. "tgbt" is prefilled from the edited record, or
		// else from the bean's custom name, or else with "".
		case R.id.sellcar_zidingyiname_text:
			intent.putExtra("pazeIndex", "name");
			if (!id.equals("")) {
				intent.putExtra("tgbt",
						mRecommend_Car_Detailed.getSelftitle());
			} else {
				// 先判断是否已填写
				if (YoutuApp.ytapp.mSellCarbean.getCustom_name() != null) {
					intent.putExtra("tgbt",
							YoutuApp.ytapp.mSellCarbean.getCustom_name());
				} else {
					intent.putExtra("tgbt", "");
				}
			}
			intent.setClass(this, CustomNameActivity.class);
			startActivityForResult(intent, 0);
			break;
		// Opens the highlight editor with request 1. A new listing needs the bean's carid. An edit
		// first copies the record's carid into the bean; it sends the last edited text with edit
		// "1", or the original highlights with edit "2".
		case R.id.sellcar_bright_text:
			if (id.equals("")) {
				if (YoutuApp.ytapp.mSellCarbean.getCarid() != null) {

					intent.putExtra("edit", "1");
					if (ld != null && !ld.equals("")) {
						intent.putExtra("ldContext", ld);
					} else {
						intent.putExtra("ldContext", "");
					}
					intent.setClass(this, ConfigurationBright.class);
					startActivityForResult(intent, 1);
				} else {
					YoutuApp.toast("请先选择车型");
				}

			} else {
				if (mRecommend_Car_Detailed.getCarid() != null) {
					YoutuApp.ytapp.mSellCarbean.setCarid(mRecommend_Car_Detailed
							.getCarid());
					// 已编辑过亮点时传当前内容，否则传原车源的亮点
					if (ld != null && !ld.equals("")) {
						intent.putExtra("ldContext", ld);
						intent.putExtra("edit", "1");
					} else {
						intent.putExtra("ldContext", liangdian);
						intent.putExtra("edit", "2");
					}
					intent.setClass(this, ConfigurationBright.class);
					startActivityForResult(intent, 1);
				} else {
					YoutuApp.toast("请先选择车型1");
				}
			}
			break;
		case R.id.sellcar_describe_text:
			// "tgbt" is removed first so a title left on the shared intent is not shown as the
			// description. The result comes back under request 5.
			intent.putExtra("pazeIndex", "content");
			intent.removeExtra("tgbt");
			if (id.equals("")) {
				if (YoutuApp.ytapp.mSellCarbean.getSelfdesc() != null)
					intent.putExtra("tgbt",
							YoutuApp.ytapp.mSellCarbean.getSelfdesc());
			} else {
				if (mRecommend_Car_Detailed.getSelfdesc() != null)
					intent.putExtra("tgbt",
							mRecommend_Car_Detailed.getSelfdesc());
			}
			intent.setClass(this, CustomNameActivity.class);
			startActivityForResult(intent, 5);
			break;
		case R.id.radio0:
			status = "1";
			radio0.setBackgroundResource(R.drawable.radiobtn_select);
			radio1.setBackgroundResource(R.drawable.radiobtn);
			break;
		case R.id.radio1:
			status = "2";
			radio0.setBackgroundResource(R.drawable.radiobtn);
			radio1.setBackgroundResource(R.drawable.radiobtn_select);
			break;
		case R.id.sellcar_submit_btn:

			// 判断车型是否选择
			if (id.equals("")) {
				if (YoutuApp.ytapp.mSellCarbean.getSellcar_chooseCar() == null) {
					YoutuApp.toast("请选择车型");
					break;
				}

				if (YoutuApp.ytapp.mSellCarbean.getFacade_color() == null) {
					YoutuApp.toast("请选择外观颜色");
					break;
				}

				if (YoutuApp.ytapp.mSellCarbean.getInterior_color() == null) {
					YoutuApp.toast("请选择内饰颜色");
					break;
				}

				// The highlight, title and description checks run only when both type and area are
				// set. If either is missing, these three are skipped and submission continues.
				if (YoutuApp.ytapp.mSellCarbean.getSellcar_type() != null
						&& YoutuApp.ytapp.mSellCarbean.getSellcar_area() != null) {

					if (YoutuApp.ytapp.mSellCarbean.getLiangdian() == null) {
						YoutuApp.toast("请添配置亮点");
						break;
					}

					if (YoutuApp.ytapp.mSellCarbean.getCustom_name() == null) {
						YoutuApp.toast("请添加推广标题");
						break;
					}

					if (YoutuApp.ytapp.mSellCarbean.getSelfdesc() == null) {
						YoutuApp.toast("请添加车型描述");
						break;
					}
				}

			
			}
			
			// Types listed in listContext2_2_2 ("1", "3", "5", "7", "9", the 现车 entries of
			// listContext2) need all five photos. tempMap counts filled slots. Example: type "3"
			// with four keys stops the submit.
			if (YoutuApp.ytapp.mSellCarbean.getSellcar_type() != null) {
				for (int i = 0; i < listContext2_2_2.length; i++) {
					if (listContext2_2_2[i].equals(YoutuApp.ytapp.mSellCarbean
							.getSellcar_type())
							&& tempMap.size()<5) {
						YoutuApp.toast("请将照片全部添加");
						return;
					}
				}
			}
			

			// An empty stock field stores "1" in the bean and ends this click without submitting.
			String kucun = sellcar_reserve_edit.getText().toString();
			if (kucun != null && !kucun.equals("")) {
				YoutuApp.ytapp.mSellCarbean.setCarNum(kucun);

			} else {
				YoutuApp.ytapp.mSellCarbean.setCarNum("1");
				break;
			}

			String shoujia = sellcar_price_edit.getText().toString();

			if (shoujia != null && !shoujia.equals("")) {
				
				// A price is rejected when BuyCarXTTools.subCar returns more than one element.
				if(mBuyCarXTTools.subCar(shoujia).size()>1){
					YoutuApp.toast("您输入的价格有误");
					break;
				}
				YoutuApp.ytapp.mSellCarbean.setPrice(shoujia);

			} else {
				Toast.makeText(this, "请填写售价", Toast.LENGTH_SHORT).show();
				break;
			}

			// 显示提交进度对话框
			YoutuApp.ytapp.startProgressDialog(SubCarActivity.this,
					getResources().getString(R.string.data_tijiao));
			UploadImage mUploadImage = new UploadImage();
			if (YoutuApp.ytapp.userBean.getLicaiId() == null) {
				YoutuApp.ytapp.stopProgressDialog();
				Toast.makeText(this, "请先注册经理人", Toast.LENGTH_SHORT).show();
				break;
			}
			// When editing, every field the user did not change is filled from the loaded listing,
			// so the upload carries the full record.
			if (!id.equals("")) {

				// 编辑车源时，未修改的项使用原车源详情中的值
				if (YoutuApp.ytapp.mSellCarbean.getFacade_color() == null) {
					YoutuApp.ytapp.mSellCarbean
							.setFacade_color(mRecommend_Car_Detailed
									.getColortitle());
				}

				if (YoutuApp.ytapp.mSellCarbean.getInterior_color() == null) {
					YoutuApp.ytapp.mSellCarbean
							.setInterior_color(mRecommend_Car_Detailed
									.getNeishicolor());
				}

				if (YoutuApp.ytapp.mSellCarbean.getSellcar_type() == null) {
					YoutuApp.ytapp.mSellCarbean
							.setSellcar_type(mRecommend_Car_Detailed
									.getSourcetype());
				}

				if (YoutuApp.ytapp.mSellCarbean.getSellcar_area() == null) {
					YoutuApp.ytapp.mSellCarbean
							.setSellcar_area(mRecommend_Car_Detailed
									.getSellarea());
				}

				if (YoutuApp.ytapp.mSellCarbean.getCarNum() == null) {
					YoutuApp.ytapp.mSellCarbean
							.setCarNum(mRecommend_Car_Detailed.getNumber());
				}

				if (shoujia.equals("") || shoujia == null) {
					YoutuApp.ytapp.mSellCarbean
							.setPrice(mRecommend_Car_Detailed.getPrice());
				} else {
					YoutuApp.ytapp.mSellCarbean.setPrice(shoujia);
				}

				if (YoutuApp.ytapp.mSellCarbean.getCustom_name() == null) {
					YoutuApp.ytapp.mSellCarbean
							.setCustom_name(mRecommend_Car_Detailed
									.getSelftitle());
				}

				if (YoutuApp.ytapp.mSellCarbean.getLiangdian() == null) {
					// 原有亮点按配置亮点页的格式 "文字,0|文字,0" 提交
					String lds = "";
					// Example: highlights "A" and "B" become "A,0|B,0"; an empty list gives "".
					for (int i = 0; i < mRecommend_Car_Detailed.getLiangdianList().size(); i++) {
						lds += (i == 0 ? "" : "|") + mRecommend_Car_Detailed.getLiangdianList().get(i).getContent() + ",0";
					}
					YoutuApp.ytapp.mSellCarbean.setLiangdian(lds);
				}

				if (YoutuApp.ytapp.mSellCarbean.getSelfdesc() == null) {
					YoutuApp.ytapp.mSellCarbean
							.setSelfdesc(mRecommend_Car_Detailed.getSelfdesc());
				}

				if (YoutuApp.ytapp.mSellCarbean.getCarid() == null) {
					YoutuApp.ytapp.mSellCarbean
							.setCarid(mRecommend_Car_Detailed.getCarid());
				}

			}
			//防止多次触发点击事件，这里判断一下
			if(!tijiaoState){
				// 上传车源信息和图片
				mUploadImage.netWork(YoutuApp.ytapp.mSellCarbean, imagePathList,
						mHandler, status, chajiahao(), id, oldCarId);
				// The guard is set after netWork is called, and mHandler clears it when the reply
				// arrives.
				tijiaoState = true;
			}else{
				YoutuApp.toast("数据正在提交");
			}
			

			break;
		default:
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time the screen returns to the front, the model name held in the shared bean, if
		// any, is shown.
		if (YoutuApp.ytapp.mSellCarbean.getSellcar_chooseCar() != null) {
			// 反馈车型
			sellcar_chooseCar_text
					.setText(YoutuApp.ytapp.mSellCarbean.getSellcar_chooseCar());
		}
	}

	private void showDialog(TextView text, String title, String strNumn) {
		// A new instance each time also replaces the one used by the photo dialog.
		mCustomDialog = new CustomDialog();
		mCustomDialog.showCustomDialog(SubCarActivity.this, title, strNumn,
				text);
	}

	/**
	 * 存放商品的图片
	 */
	Map<String, String> imagePathList;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. For requests 0, 1 and 5, a null data from a cancelled screen
		// throws inside try and is only logged.
		switch (requestCode) {
		// 推广标题返回
		case 0:
			try {
				sellcar_zidingyiname_text.setText(data
						.getStringExtra("cusTomContext"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 配置亮点接受返回的数据
		case 1:
			try {
				// The returned text is kept in ld. When editing, liangdian is replaced too, so it
				// no longer holds the space-joined highlights built in end.
				ld = data.getStringExtra("context");
				if (!id.equals("")) {
					liangdian = data.getStringExtra("context");
				}
				sellcar_bright_text.setText(ld);
				if (id.equals("")) {
					// The description label is refreshed from the bean, or from the edited record
					// when it is non-empty.
					if (YoutuApp.ytapp.mSellCarbean.getSelfdesc() != null) {
						sellcar_describe_text
								.setText(YoutuApp.ytapp.mSellCarbean
										.getSelfdesc());
					}
				} else {
					if (mRecommend_Car_Detailed.getSelfdesc() != null
							&& !mRecommend_Car_Detailed.getSelfdesc().equals(
									"")) {
						sellcar_describe_text
								.setText(mRecommend_Car_Detailed.getSelfdesc());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		// 拍照返回，存在照片文件时进行裁剪
		case 2:
			// The camera photo is filed before cropping, so it counts toward the five-photo check
			// even if the crop later returns no data. Cropping comes back as request 4.
			if (CustomDialog.IMAGE_FILE_LOCATION != null
					&& new File(CustomDialog.IMAGE_FILE_LOCATION).exists()) {
				imagePathList.put(img, CustomDialog.IMAGE_FILE_LOCATION);
				tempMap.put(img, CustomDialog.IMAGE_FILE_LOCATION);
				ImageUtil.cropImageUri(SubCarActivity.this, 4, false);
			}
			break;

		// 裁剪后的图片
		case 4:
			if (data != null) {
				// The crop result is read from the same file path as the capture, decoded and
				// shown in the slot chosen in onClick.
				imagePathList.put(img, CustomDialog.IMAGE_FILE_LOCATION);
				tempMap.put(img, CustomDialog.IMAGE_FILE_LOCATION);
				Bitmap bitmap = ImageUtil
						.decodeUriAsBitmap(
								SubCarActivity.this,
								Uri.parse("file:///"
										+ CustomDialog.IMAGE_FILE_LOCATION));
				image.setImageBitmap(bitmap);
			}
			break;
		// 车型描述返回
		case 5:
			try {
				sellcar_describe_text.setText(data
						.getStringExtra("cusTom"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void end(String response, int type) throws Exception {
		try {

			// Any type other than 3 is the listing detail reply: the form is filled from
			// mRecommend_Car_Detailed, which getData set.
			if (type != 3) {
				sellcar_chooseCar_text.setText(mRecommend_Car_Detailed
						.getName());
				sellcar_facade_text.setText(mRecommend_Car_Detailed
						.getColortitle());
				sellcar_interior_text.setText(mRecommend_Car_Detailed
						.getNeishicolor());
				sellcar_type_text.setText(getCYLX(mRecommend_Car_Detailed
						.getSourcetype()));
				sellcar_area_text.setText(getKSQY(mRecommend_Car_Detailed
						.getSellarea()));
				sellcar_reserve_edit.setText(mRecommend_Car_Detailed
						.getNumber());
				sellcar_price_edit.setText(mRecommend_Car_Detailed.getPrice());
				sellcar_zidingyiname_text
						.setText(mRecommend_Car_Detailed.getSelftitle());
				// Highlights are joined with a trailing space onto liangdian, which starts as "".
				// Example: "A" and "B" give "A B ".
				for (int i = 0; i < mRecommend_Car_Detailed.getLiangdianList()
						.size(); i++) {
					liangdian += mRecommend_Car_Detailed.getLiangdianList()
							.get(i).getContent() + " ";
				}
				sellcar_bright_text.setText(liangdian);

				sellcar_describe_text.setText(mRecommend_Car_Detailed
						.getSelfdesc());
				// mRecommend_Car_Detailed.getImg3() 正面
				ImageUtil.setImage(sellcar_front_image,
						getImgUrl(mRecommend_Car_Detailed.getImg3()));
				// mRecommend_Car_Detailed.getImg2() 反面
				ImageUtil.setImage(sellcar_behind_image,
						getImgUrl(mRecommend_Car_Detailed.getImg2()));
				// mRecommend_Car_Detailed.getImg4() 侧面
				ImageUtil.setImage(sellcar_side_image,
						getImgUrl(mRecommend_Car_Detailed.getImg4()));
				// mRecommend_Car_Detailed.getImg() 四驱
				ImageUtil.setImage(sellcar_sidefour_image,
						getImgUrl(mRecommend_Car_Detailed.getImg()));
				// mRecommend_Car_Detailed.getImg5() 内饰
				ImageUtil.setImage(sellcar_interior_image,
						getImgUrl(mRecommend_Car_Detailed.getImg5()));
				// 记录已有的图片，提交前用于校验图片数量
				if(mRecommend_Car_Detailed.getImg()!=null && !mRecommend_Car_Detailed.getImg().equals("")){
					// Photos already on the listing are counted by key, so an edit can pass the
					// five-photo check without taking new photos.
					tempMap.put("image1", mRecommend_Car_Detailed.getImg());
				}
				
				if(mRecommend_Car_Detailed.getImg2()!=null && !mRecommend_Car_Detailed.getImg2().equals("")){
					tempMap.put("image2", mRecommend_Car_Detailed.getImg2());
				}
				
				if(mRecommend_Car_Detailed.getImg3()!=null && !mRecommend_Car_Detailed.getImg3().equals("")){
					tempMap.put("image3", mRecommend_Car_Detailed.getImg3());
				}
				
				if(mRecommend_Car_Detailed.getImg4()!=null && !mRecommend_Car_Detailed.getImg4().equals("")){
					tempMap.put("image4", mRecommend_Car_Detailed.getImg4());
				}
				
				if(mRecommend_Car_Detailed.getImg5()!=null && !mRecommend_Car_Detailed.getImg5().equals("")){
					tempMap.put("image5", mRecommend_Car_Detailed.getImg5());
				}
				

				// After loading a listing, status goes back to "1", but the radio images are not
				// changed.
				status = "1";

			} else {
				// 这里主要用于对话框点击时候颜色的实现
				if (colorList != null || colorList.size() > 0) {
					// Turns server colours into ColorInfo (title plus id as text). If the server
					// sends no "其它", one is added with an empty colour id.
					boolean qitaState = false;
					listColor = new ArrayList<ColorInfo>();
					for (int i = 0; i < colorList.size(); i++) {
						ColorInfo colorInfo = new ColorInfo();
						colorInfo.setColortitle(colorList.get(i).getContent());
						colorInfo.setColor(colorList.get(i).getId() + "");
						listColor.add(colorInfo);
						if (!qitaState
								&& colorList.get(i).getContent().equals("其它")) {
							qitaState = true;
						}
					}
					if (!qitaState) {
						ColorInfo colorInfo = new ColorInfo();
						colorInfo.setColortitle("其它");
						colorInfo.setColor("");
						listColor.add(colorInfo);
					}

					mColorDialog = new ColorDialog(SubCarActivity.this,
							"请选择颜色", listColor, sellcar_facade_text,
							new OnItem() {

								@Override
								public void onItem(int position) {
									// Only "其它" is handled here. A server-supplied "其它" (non-empty
									// id) is stored as the exterior colour, while the added one
									// opens a free-text dialog bound to sellcar_facade_text.
									if (listColor.get(position).getColortitle()
											.equals("其它")) {
										// 如果点击其他之后跳出新的输入框,并记录下点击的颜色名称
										if (!listColor.get(position).getColor()
												.equals("")) {
											YoutuApp.ytapp.mSellCarbean
													.setFacade_color(listColor
															.get(position)
															.getColortitle());
										} else {
											CustomDialog mCustomDialog = new CustomDialog();
											mCustomDialog.showZiDialog(
													SubCarActivity.this,
													sellcar_facade_text, true);
										}

									}

								}

							}, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private String getImgUrl(String imgPath) {
		// Returns null for a null or empty path. Otherwise every ",", "~" and "!" in the template
		// IMG_SHOE_URL is replaced by the path, "800" and "480" in that order.
		String imageShowUrl = null;
		if (imgPath != null && !imgPath.equals("")) {
			imageShowUrl = Contants.IMG_SHOE_URL.replace(",", imgPath)
					.replace("~", "800").replace("!", "480");

		}

		return imageShowUrl;
	}

	/**
	 * 用于获得详情
	 */
	String id = "", oldCarId = "", liangdian = "";
	/**
	 * The launching intent, read in onCreate for "Recommend" and "carid".
	 */
	Intent ints;

	@Override
	public void getData(String response, int type) throws Exception {
		// Only a reply with code 0 replaces data. Type 3 sets colorList, and any other type sets
		// mRecommend_Car_Detailed. A failed or empty reply leaves the previous values in place.
		if (response != null && !response.equals("")) {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("code") == 0) {
				if (type == 3) {
					colorList = new ArrayList<IdAndContent>();
					colorList = JSON.parseArray(jsonObject.getString("object"),
							IdAndContent.class);
				} else {
					mRecommend_Car_Detailed = JSON.parseObject(
							jsonObject.getString("object"),
							Recommend_Car_Detailed.class);
				}
			}
		}
		Log.d("SearchCarActivity", response + "..........");
	}

	@Override
	public void onRightBtnClick() {

	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	/**
	 * 根据车源类型id获得对应的车源类型名称
	 */
	private String getCYLX(String SourceType) {
		// Maps a source-type id to its label by matching positions in listContext2_2 and
		// listContext2. Example: "4" gives "合资-在途"; an unknown id gives "".
		String name = "";
		for (int i = 0; i < listContext2_2.length; i++) {
			if (SourceType.equals(listContext2_2[i])) {
				name = listContext2[i];
			}
		}
		return name;
	}

	/**
	 * 根据销售区域id获得对应的区域名称
	 */
	private String getKSQY(String SellArea) {
		// Maps an area id to its name by matching positions in listContext3_3 and listContext3.
		// Example: "2" gives "全国"; an unknown id gives "".
		String name = "";
		for (int i = 0; i < listContext3_3.length; i++) {
			if (SellArea.equals(listContext3_3[i])) {
				name = listContext3[i];
			}
		}
		return name;
	}

	/**
	 * 车源类型及对应的id，需要上传全部照片的车源类型id，区域及对应的id
	 */
	String[] listContext2 = { "国产-现车", "国产-在途", "合资-现车", "合资-在途", "中规-现车",
			"中规-在途", "美规-现车", "美规-在途", "中东-现车", "中东-在途" }, listContext2_2 = {
			"1", "2", "3", "4", "5", "6", "7", "8", "9", "10" },listContext2_2_2 = {
					"1", "3", "5", "7", "9" },
	listContext3 = { "本地", "全国", "华东", "华中", "华南", "华北", "西北", "西南","东北" },
			listContext3_3 = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };

	private void addTextView() {
		// Each row holds the label at child 0 and the EditText at child 1. chajiahao relies on
		// that order when it casts getChildAt(1).
		for (int i = 0; i <clkcNum; i++) {
			LinearLayout childLayout = new LinearLayout(this);
			childLayout.setOrientation(LinearLayout.HORIZONTAL);
			childLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			
			// The padding is in raw pixels, while the input height and margins below are converted
			// from dp.
			childLayout.setPadding(60, 10, 0, 0);
			
			TextView tv = new TextView(this);
			tv.setText("车架号"+(i+1));
			tv.setTextSize(16);
			childLayout.addView(tv);
			
			EditText et = new EditText(this);
			et.setBackgroundResource(R.drawable.edit_back);
			LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dip2px(this, 35));
			lay.setMargins(dip2px(this, 10), 0, dip2px(this, 10), dip2px(this, 10));
			et.setLayoutParams(lay);
			childLayout.addView(et);
			// 将控件加到LinearLayout
			chejia_layout.addView(childLayout);
		}
	}

	/**
	 * 循环遍历布局里面，然后获得输入的车架号
	 * 
	 * @return
	 */
	private String chajiahao() {
		// Joins the non-empty frame numbers with commas and skips blanks. Example: rows "A", ""
		// and "B" give "A,B"; no rows give "".
		chejiahao = "";
		for (int i = 0; i < chejia_layout.getChildCount(); i++) {
			String chejia = ((EditText) ((LinearLayout) chejia_layout
					.getChildAt(i)).getChildAt(1)).getText().toString();
			
			if (chejia != null && !chejia.equals("")) {
				if (chejiahao.equals("")) {
					chejiahao = chejia;
				} else {
					chejiahao += "," + chejia;
				}
			}
		}
		return chejiahao;
	}
	
	/**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
            // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 35 dp at
            // density 1.5 gives 52.5 + 0.5, which is 53 px.
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // The reverse conversion, also rounded. Example: 53 px at density 1.5 gives 35.33 +
            // 0.5, which truncates to 35 dp.
            return (int) (pxValue / scale + 0.5f);
    }
	
	/**
	 * 提交成功对话框
	 */
	public void exitDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.sellcar_dialog);
		final Button btn_cancel_sellcar = (Button) dialog.findViewById(R.id.btn_cancel_sellcar);// 取消
		Button btn_submit_sellcar = (Button) dialog.findViewById(R.id.btn_submit_sellcar);// 提交
		TextView test1_sellcar = (TextView) dialog.findViewById(R.id.test1_sellcar);// 内容1
		btn_submit_sellcar.setText("去看看");
		// A new listing offers "继续添加", which reopens this screen empty; an edit offers only "取消".
		if(id.equals("")){
			btn_cancel_sellcar.setText("继续添加");
		}else{
			btn_cancel_sellcar.setText("取消");
		}
		
		test1_sellcar.setText("提交成功");
		btn_submit_sellcar.setTextColor(Color.WHITE);
		btn_cancel_sellcar.setTextColor(Color.WHITE);
		btn_submit_sellcar.setBackgroundResource(R.drawable.btn_select);
		btn_cancel_sellcar.setBackgroundResource(R.drawable.btn_select);
		
		
		btn_cancel_sellcar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The shared bean is cleared. In new-listing mode this screen is restarted with an
				// empty "Recommend" extra, and in both modes the current one finishes.
				YoutuApp.ytapp.mSellCarbean = new SellCarbean();
				if(id.equals("")){
				intent.putExtra("Recommend",
						"");
				intent.setClass(
						SubCarActivity.this,
						SubCarActivity.class);
				startActivity(intent);
				}
				finish();
			}
		});
		
		// 进入车源详情
		btn_submit_sellcar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen receives the recommend id, manager id and car id from the
				// parsed publish result.
				intent.putExtra("id",
						mPublishCarInfo
								.getRecommendId());
				intent.putExtra("licaiid",
						mPublishCarInfo
								.getLicaiId());
				intent.putExtra("carid",
						mPublishCarInfo
								.getCarid());
				intent.setClass(
						SubCarActivity.this,
						OneManagerCarDetailActivity.class);
				startActivity(intent);
				finish();
			}
		});

		dialog.show();
	}
	
	/**
	 * The shared bean is replaced on destroy, so values entered here do not carry over to the next
	 * screen that reads it.
	 */
	@Override
	protected void onDestroy() {
		// 销毁后重置全局对象
		YoutuApp.ytapp.mSellCarbean = new SellCarbean();
		
		super.onDestroy();
	}

}
