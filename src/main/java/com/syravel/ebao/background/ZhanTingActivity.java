/*
 * Screen for entering or editing a seller's showroom profile: showroom name, company,
 * province/city/area, street address, brands and an about text. loadDataIng decides whether to
 * fetch an existing record first; the layout is built in loadViewSucceed, and for an existing
 * record updataUI fills it from licaiBean, which the getData callback parses before end calls
 * loadViewSucceed. The region buttons read lists from DiQuDao through PopBottomDialog. Brands live
 * in three structures that must change together: brandList, pinpaiLists and the comma-joined
 * pinpai string. addTextView redraws the brand grid from brandList. Saving runs getData and
 * isComplete, then sends an update (tag 3) or an application (tag 1) to manager.do.
 */
package com.syravel.ebao.background;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syravel.ebao.BaseActivity1;
import com.syravel.ebao.R;
import com.syravel.ebao.dao.DiQuDao;
import com.syravel.ebao.model.Area;
import com.syravel.ebao.model.IdAndContent;
import com.syravel.ebao.model.TwoPinPai;
import com.syravel.ebao.model.User_Licai;
import com.syravel.ebao.sellcar.SubCarActivity;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.PopBottomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZhanTingActivity extends BaseActivity1 implements View.OnClickListener, MyTitleView.LeftBtnListener, OnHttpBack {

	private MyTitleView myTitleView;
	private EditText edit_zhantingname, edit_gongsi, edit_address;
	private RelativeLayout lay_zhuyingpinpai, lay_aboutus;
	private LinearLayout lay_gongsidizhi, lay_addbutton;
	private TextView tv_feibitian, tv_about, tv_tishi;
	private Button btn_save, btn_sheng, btn_shi, btn_qu;
	/**
	 * Form values sent to the server. province, city and area come from the pickers, content comes
	 * from AboutUsActivity, and pinpai is the brand ids joined by commas, e.g. "5,9".
	 */
	private String licaiId, shopTitle, company, province, city, area, address, pinpai, content;
	/**
	 * Brands in display order; a brand's index here is its cell index in the grid and the index
	 * passed to deleteDialog.
	 */
	private List<IdAndContent> brandList;
	private User_Licai licaiBean;
	/**
	 * Role code: "2" always shows the company-address block and makes company required, while "1"
	 * lets the company field toggle that block. init overwrites the initial value with the intent
	 * extra, which may be null.
	 */
	private String shenfen = "";
	/**
	 * cityList and areaList are always the children of the current province and city, so the city
	 * and area pickers can only open after those lists have been filled.
	 */
	private List<Area> proviceList, cityList, areaList;
	private TwoPinPai pinPaiBean;
	/**
	 * One cell per brand plus a final add cell, indexed like brandList; rebuilt on each
	 * addTextView call.
	 */
	private List<LinearLayout> lays;
	private String[] brandArr;
	private DiQuDao dao;
	private List<String> pinpaiLists = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void loadDataIng() {
		super.loadDataIng();
		// A stored licaiId means a record already exists: the form is drawn only after the query
		// answers (see end); without one the empty form is shown at once.
		if (YoutuApp.ytapp.userBean.getLicaiId() != null) {// 有licaiid加载接口数据
			loadManaerData();
		} else {
			loadViewSucceed();
		}
	}

	@Override
	public void loadViewSucceed() {
		super.loadViewSucceed();
		// The views exist only after this call, so findViewID must run first; init must run before
		// initView and updataUI because they use shenfen, dao and brandList.
		setContentView(R.layout.zhanting);
		findViewID();
		init();
		initView();
		// updataUI reads licaiBean, which is set only by the tag 2 response.
		if (YoutuApp.ytapp.userBean.getLicaiId() != null) {
			updataUI();
		}
	}

	/**
	 * 查找各控件id
	 */
	private void findViewID() {
		myTitleView = (MyTitleView) findViewById(R.id.my_titleview);
		edit_zhantingname = (EditText) findViewById(R.id.edit_zhantingname);
		edit_gongsi = (EditText) findViewById(R.id.edit_gongsi);
		edit_address = (EditText) findViewById(R.id.edit_address);
		lay_zhuyingpinpai = (RelativeLayout) findViewById(R.id.lay_zhuyingpinpai);
		lay_aboutus = (RelativeLayout) findViewById(R.id.lay_aboutus);
		lay_gongsidizhi = (LinearLayout) findViewById(R.id.lay_gongsidizhi);
		tv_feibitian = (TextView) findViewById(R.id.tv_feibitian);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_sheng = (Button) findViewById(R.id.btn_sheng);
		btn_shi = (Button) findViewById(R.id.btn_shi);
		btn_qu = (Button) findViewById(R.id.btn_qu);
		lay_addbutton = (LinearLayout) findViewById(R.id.lay_addbutton);

		btn_sheng.setOnClickListener(this);
		btn_shi.setOnClickListener(this);
		btn_qu.setOnClickListener(this);
		lay_zhuyingpinpai.setOnClickListener(this);
		lay_aboutus.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	private void init() {
		dao = new DiQuDao(this);

		// May be null when the extra is absent; initView checks for null before comparing.
		shenfen = getIntent().getStringExtra("shenfen");

		// Provinces are read once from the local region data; the city and area lists are loaded
		// on demand.
		proviceList = dao.getProvince();

		brandList = new ArrayList<IdAndContent>();
	}

	private void initView() {
		String str;
		if (YoutuApp.ytapp.userBean.getName() != null && !YoutuApp.ytapp.userBean.getName().equals("")) {
			str = "亲爱的 " + YoutuApp.ytapp.userBean.getName() + " ,请填写您的真实信息，您的信息越完善，买家对您的信任度越高!";
			SpannableString strSpannableContent = new SpannableString(str);
			// The colored range runs from the space after the greeting through the name to the
			// space after it. For a 2-character name the length is 37, so the span is 3 to 7.
			strSpannableContent.setSpan(new ForegroundColorSpan(Color.RED), 3, str.length() - 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_tishi.setText(strSpannableContent);
		} else {
			str = "亲爱的用户,请填写您的真实信息，您的信息越完善，买家对您的信任度越高!";
			tv_tishi.setText(str);
		}
		myTitleView.setVisibility(View.VISIBLE);
		myTitleView.setTitle("展厅资料");
		myTitleView.setTitleTextColor(Color.WHITE);
		myTitleView.setLeftBtnListener(this);
		myTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		myTitleView.setRightButtonVisibility(View.GONE);
		edit_gongsi.addTextChangedListener(watcher);

		// Users with role "2" always see the company address, so the optional-field marker is
		// hidden.
		if (shenfen != null && !(shenfen.equals("")) && shenfen.equals("2")) {
			tv_feibitian.setVisibility(View.GONE);
			lay_gongsidizhi.setVisibility(View.VISIBLE);
			btn_qu.setVisibility(View.VISIBLE);
		}
	}

	private void updataUI() {
		shopTitle = licaiBean.getShoptitle();
		company = licaiBean.getCompany();
		province = licaiBean.getProvince();
		city = licaiBean.getCity();
		area = licaiBean.getArea();
		// Rebuilds the city and area lists from the saved names, so those pickers have entries
		// before the user changes the province.
		if (province != null && !province.equals("")) {
			cityList = dao.getCityName(province);
		}
		if (city != null && !city.equals("")) {
			areaList = dao.getCityName(city);
		}
		address = licaiBean.getAddress();
		List<IdAndContent> pinpaiList = licaiBean.getPinpaiList();
		// Joins ids in list order, e.g. ids 5 and 9 give "5,9". If the list is empty, pinpai stays
		// null and isComplete rejects the save.
		for (int i = 0; i < pinpaiList.size(); i++) {
			brandList.add(pinpaiList.get(i));
			if (i == 0) {
				pinpai = pinpaiList.get(i).getId() + "";
			} else {
				pinpai = pinpai + "," + pinpaiList.get(i).getId();
			}
			// Holds the shown brand ids as strings. The add handler checks it to reject a brand
			// that is already in the list.
			pinpaiLists.add(pinpaiList.get(i).getId() + "");
		}
		content = licaiBean.getContent();

		edit_zhantingname.setText(shopTitle);
		edit_gongsi.setText(company);
		edit_address.setText(address);
		btn_sheng.setText(province);
		btn_shi.setText(city);
		btn_qu.setText(area);
		tv_about.setText(content);
		// 加载多个品牌到linearlayout
		if (brandList != null && brandList.size() > 0) {
			// Once any brand exists, the single "add brand" row is replaced by the grid, whose
			// last cell adds more.
			lay_zhuyingpinpai.setVisibility(View.GONE);
			lay_addbutton.setVisibility(View.VISIBLE);
			lay_addbutton.removeAllViews();
			addTextView(brandList);
		}

		// The role stored on the server record takes precedence over the role passed in the
		// intent.
		shenfen = licaiBean.getType();
		if (shenfen != null && !(shenfen.equals("")) && shenfen.equals("2")) {
			tv_feibitian.setVisibility(View.GONE);
			lay_gongsidizhi.setVisibility(View.VISIBLE);
			btn_qu.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取所有数据
	 */
	private void getData() {

		// Only the three text fields are read here; the region, brand and about values are already
		// in their fields from the pickers and activity results.
		shopTitle = edit_zhantingname.getText().toString();
		company = edit_gongsi.getText().toString();
		address = edit_address.getText().toString();

	}

	/**
	 * 判断是否填写完整
	 * 
	 * @return
	 */
	private boolean isComplete() {
		// The rules are: title, address, brands and about text are always required. When company
		// is empty, the form fails if the role is "2", or if it is empty and the user's stored
		// role is "2" or null. When company is filled, province is required. For example, role "1"
		// with no company passes without a province.
		boolean b = true;
		if (shopTitle == null || shopTitle.equals("") || address == null || address.equals("") || pinpai == null
				|| pinpai.equals("") || content == null || content.equals("")) {
			b = false;
		} else {
			if (company == null || company.equals("")) {
				if (shenfen == null || shenfen.equals("")) {
					if (YoutuApp.ytapp.userBean.getShenfen() != null) {
						if (YoutuApp.ytapp.userBean.getShenfen().equals("2")) {
							b = false;
						}
					} else {
						b = false;
					}

				} else if (shenfen.equals("2")) {

					b = false;
				}
			} else {
				if (province == null || province.equals("")) {
					b = false;
				}
			}
		}
		return b;
	}

	/**
	 * 申请经理人、销商
	 */
	private void loadApplyData() {
		// Apply request, tag 1; the server's "object" field becomes the new licaiId in getData.
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "apply_manager");
		map.put("userId", YoutuApp.ytapp.userBean.getId() + "");
		map.put("shopTitle", shopTitle);
		map.put("company", company);
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		map.put("address", address);
		map.put("pinpai", pinpai);
		map.put("content", content);
		// The role is sent only when applying; the update request has no type field.
		map.put("type", shenfen);
		new HttpUtil(this, "manager.do", true, map, 1, this, getResources().getString(R.string.data_loading));

	}

	/**
	 * 获取经理人信息
	 */
	private void loadManaerData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "queryLiCai");
		map.put("licaiId", YoutuApp.ytapp.userBean.getLicaiId());
		// Tag 2; success or failure of this request decides whether the form or the failure view
		// is shown.
		new HttpUtil(this, "manager.do", false, map, 2, this, getResources().getString(R.string.data_loading));

	}

	/**
	 * 信息修改保存
	 */
	private void loadUpData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "update_user_licai");
		map.put("licaiId", YoutuApp.ytapp.userBean.getLicaiId());
		map.put("shopTitle", shopTitle);
		map.put("company", company);
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		map.put("address", address);
		map.put("pinpai", pinpai);
		map.put("content", content);
		// Tag 3; success closes the screen with RESULT_OK.
		new HttpUtil(this, "manager.do", true, map, 3, this, getResources().getString(R.string.data_tijiao));

	}

	@Override
	public void onLeftBtnClick() {
		// The result is RESULT_OK whether or not anything was saved, the same as the back key.
		setResult(RESULT_OK);
		finish();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_sheng:
			String[] proviceArr = new String[proviceList.size()];
			for (int i = 0; i < proviceList.size(); i++) {
				proviceArr[i] = proviceList.get(i).getTitle();
			}
			new PopBottomDialog(ZhanTingActivity.this, (Button) v, proviceArr, new PopBottomDialog.OnItem() {
				@Override
				public void onItem(int position) {
					// Choosing a province resets city and area to the first entries of the new
					// lists, so both lists must be non-empty.
					cityList = dao.getCity(proviceList.get(position).getId());
					areaList = dao.getCity(cityList.get(0).getId());

					province = proviceList.get(position).getTitle();

					city = cityList.get(0).getTitle();
					btn_shi.setText(city);

					area = areaList.get(0).getTitle();
					btn_qu.setText(area);

				}
			});
			break;
		case R.id.btn_shi:
			try {
				// If no province has been chosen or loaded, cityList is null; the exception is
				// caught and the picker simply does not open.
				if (proviceList != null && proviceList.size() != 0) {
					String[] cityArr = new String[cityList.size()];
					for (int i = 0; i < cityList.size(); i++) {
						cityArr[i] = cityList.get(i).getTitle();
					}
					new PopBottomDialog(ZhanTingActivity.this, (Button) v, cityArr, new PopBottomDialog.OnItem() {
						@Override
						public void onItem(int position) {
							city = cityList.get(position).getTitle();
							areaList = dao.getCity(cityList.get(position).getId());

							area = areaList.get(0).getTitle();
							btn_qu.setText(area);

						}
					});
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.btn_qu:
			try {
				if (proviceList != null && proviceList.size() != 0 && cityList != null && cityList.size() != 0) {
					String[] areaArr = new String[areaList.size()];
					for (int i = 0; i < areaList.size(); i++) {
						areaArr[i] = areaList.get(i).getTitle();
					}
					new PopBottomDialog(ZhanTingActivity.this, (Button) v, areaArr, new PopBottomDialog.OnItem() {
						@Override
						public void onItem(int position) {
							area = areaList.get(position).getTitle();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Request code 1 is handled in onActivityResult, which appends the chosen brand.
		case R.id.lay_zhuyingpinpai:
			intent.setClass(this, AddCarBrandActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.lay_aboutus:
			intent.setClass(this, AboutUsActivity.class);
			// Passes the current text so it can be edited; request code 2 replaces content with
			// the returned text.
			intent.putExtra("content", content);
			startActivityForResult(intent, 2);
			break;
		case R.id.btn_save:
			getData();
			if (isComplete()) {
				// A licaiId, whether loaded or set by a successful application, switches saving
				// from apply to update.
				if (YoutuApp.ytapp.userBean.getLicaiId() != null) {
					loadUpData();
				} else {
					loadApplyData();
				}
			} else {
				YoutuApp.toast("请填写完整");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The picker returns the id as a string; pinpaiLists stores ids as strings too
				// (updataUI stores 12 as "12"), so the duplicate check compares like with like.
				pinPaiBean = (TwoPinPai) data.getSerializableExtra("pinpai");
				IdAndContent ipBean = new IdAndContent();
				ipBean.setContent(pinPaiBean.getTitle());
				ipBean.setId(Integer.parseInt(pinPaiBean.getId()));
				if (!pinpaiLists.contains(pinPaiBean.getId())) {
					brandList.add(ipBean);
					pinpaiLists.add(pinPaiBean.getId());
					// 判断是否第一次添加
					if (brandList.size() == 1) {
						pinpai = pinPaiBean.getId();
					} else {
						pinpai = pinpai + "," + pinPaiBean.getId();
					}
					lay_zhuyingpinpai.setVisibility(View.GONE);
					lay_addbutton.setVisibility(View.VISIBLE);
					// addTextView appends views, so the old grid is cleared first to avoid drawing
					// it twice.
					lay_addbutton.removeAllViews();

					addTextView(brandList);
				} else {
					YoutuApp.toast("不能重复添加");
				}

			}
			break;

		case 2:
			if (resultCode == RESULT_OK) {
				content = data.getStringExtra("content");

				if (content != null && !content.equals("")) {
					// Only the label is shortened: 15 characters show as the first 10 plus "...",
					// while content keeps the full text for saving.
					if (content.length() > 10) {
						tv_about.setText(content.substring(0, 10) + "...");
					} else {
						tv_about.setText(content);
					}
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * 动态添加textview
	 * 
	 * @param brandList
	 */
	private void addTextView(final List<IdAndContent> brandList) {
		// Cells are numbered i*3+j, three to a row; indices 0 to size-1 are brands and index size
		// is the add cell. For example, 4 brands give row 0 with cells 0 to 2 and row 1 with cells
		// 3 and 4.
		brandArr = new String[brandList.size()];
		for (int i = 0; i < brandList.size(); i++) {
			brandArr[i] = brandList.get(i).getContent();
		}

		lays = new ArrayList<LinearLayout>();
		LinearLayout childLayout;
		int m = brandList.size() + 1;
		for (int i = 0; i < m; i++) {
			childLayout = new LinearLayout(this);
			childLayout.setOrientation(LinearLayout.HORIZONTAL);
			childLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			childLayout.setPadding(0, 5, 0, 0);
			lay_addbutton.addView(childLayout);
			for (int j = 0; j < 3; j++) {
				if (i * 3 + j < brandList.size() + 1) {
					LinearLayout lay = new LinearLayout(ZhanTingActivity.this);
					lay.setOrientation(LinearLayout.HORIZONTAL);
					TextView tv = new TextView(ZhanTingActivity.this);
					ImageView img = new ImageView(ZhanTingActivity.this);
					LinearLayout.LayoutParams lp;
					lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// The third cell in a row has no right margin.
					if ((i * 3 + j) % 3 == 2) {// 判断是否为一行的最后一个
						lp.setMargins(0, 5, 0, 0);
					} else {
						lp.setMargins(0, 5, 5, 0);
					}
					lay.setLayoutParams(lp);
					tv.setTextColor(Color.WHITE);
					lay.setGravity(Gravity.CENTER);
					lay.setPadding(0, 8, 0, 8);
					lay.addView(tv);
					lay.addView(img);
					lays.add(lay);
					tv.setTextSize(11);
					if (i * 3 + j == brandList.size()) {// 判断是否为添加按钮

						((TextView) lays.get(i * 3 + j).getChildAt(0)).setText("添加 ");
						((TextView) lays.get(i * 3 + j).getChildAt(0)).setTextSize(12);
						lays.get(i * 3 + j).setBackgroundResource(R.drawable.sx_b2);
						((ImageView) lays.get(i * 3 + j).getChildAt(1)).setBackgroundResource(R.drawable.duibi_add);
					} else {
						String pinpai = brandArr[i * 3 + j];
						// On screens 480 pixels wide or narrower, names over 3 characters are cut:
						// a 5-character name shows its first 3 plus "..".
						if (pinpai.length() > 3 && YoutuApp.ytapp.screenWidth <= 480) {
							pinpai = pinpai.substring(0, 3) + "..";
						}
						((ImageView) lays.get(i * 3 + j).getChildAt(1)).setBackgroundResource(R.drawable.btn_cancel);
						lays.get(i * 3 + j).setBackgroundResource(R.drawable.sx_b1);
						((TextView) lays.get(i * 3 + j).getChildAt(0)).setText(pinpai);
						((TextView) lays.get(i * 3 + j).getChildAt(0)).setTextColor(Color.BLACK);
					}

					childLayout.addView(lay);
				}
			}
		}

		// Cells are added in index order, so lays.get(i) is cell i; the tag carries that index to
		// the shared click handler.
		for (int i = 0; i < (brandList.size() + 1); i++) {
			lays.get(i).setTag(i);
			lays.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					// Every caller passes the brandList field, so this size is the current brand
					// count. The add cell opens the picker and any other cell asks to delete that
					// brand.
					if (i == brandList.size()) {
						Intent intent = new Intent();
						intent.setClass(ZhanTingActivity.this, AddCarBrandActivity.class);
						startActivityForResult(intent, 1);

					} else {
						deleteDialog(i);
					}

				}
			});
		}

	}

	/**
	 * For role "1", taken from the user bean or, when that is empty, from the intent, typing a
	 * company shows the address block and clearing it hides the block again. Role "2" needs
	 * nothing here because initView already shows the block.
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String gongsi = s.toString();
			if (YoutuApp.ytapp.userBean.getShenfen() != null && !YoutuApp.ytapp.userBean.getShenfen().equals("")) {
				if (YoutuApp.ytapp.userBean.getShenfen().equals("1")) {
					if (gongsi != null && !(gongsi.equals(""))) {
						lay_gongsidizhi.setVisibility(View.VISIBLE);
						btn_qu.setVisibility(View.VISIBLE);
						tv_feibitian.setVisibility(View.GONE);
					} else {
						lay_gongsidizhi.setVisibility(View.GONE);
						btn_qu.setVisibility(View.GONE);
						tv_feibitian.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (shenfen.equals("1")) {
					if (gongsi != null && !(gongsi.equals(""))) {
						lay_gongsidizhi.setVisibility(View.VISIBLE);
						btn_qu.setVisibility(View.VISIBLE);
						tv_feibitian.setVisibility(View.GONE);
					} else {
						lay_gongsidizhi.setVisibility(View.GONE);
						btn_qu.setVisibility(View.GONE);
						tv_feibitian.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * Called after each request. A missing response or a non-zero code for tag 2 shows the failure
	 * view; tags 1 and 3 only react on success.
	 */
	@Override
	public void end(String content, int tag) throws Exception {
		// A missing response or a non-zero code for the initial query means the form cannot be
		// shown, so the load-failure view is used instead.
		if (content == null && tag == 2) {
			loadViewFailure();
		}
		if (content != null) {
			JSONObject json = new JSONObject(content);
			int code = json.getInt("code");
			if (code == 0) {
				if (tag == 1) {
					String str;
					// Role "1" gets the manager message and every other role gets the dealer
					// message.
					if (shenfen.equals("1")) {
						str = "恭喜申请经理人成功";
					} else {
						str = "恭喜申请经销商成功";
					}
					pointOutDialog(str);
				} else if (tag == 2) {
					loadViewSucceed();
				} else if (tag == 3) {
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				}

			} else if (tag == 2) {
				loadViewFailure();
			}
		}
	}

	@Override
	public void getData(String content, int tag) throws Exception {
		if (content != null) {
			JSONObject json = new JSONObject(content);
			int code = json.getInt("code");
			if (code == 0) {
				if (tag == 1) {
					licaiId = json.getString("object");
					YoutuApp.ytapp.userBean.setLicaiId(licaiId);
					YoutuApp.ytapp.userBean.setShenfen(shenfen);
				} else if (tag == 2) {
					licaiBean = JSON.parseObject(json.getString("object"), User_Licai.class);
				}

			}
		}
	}

	/**
	 * Reuses the call_dialog layout, blanking its two extra lines. Confirming opens SubCarActivity
	 * with an empty "Recommend" extra and leaves this screen open.
	 */
	public void pointOutDialog(String content) {
		final Dialog dialog = new Dialog(ZhanTingActivity.this, R.style.dialog);
		dialog.setContentView(R.layout.call_dialog);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		TextView tv_phonenum = (TextView) dialog.findViewById(R.id.tv_phonenum);
		TextView test1 = (TextView) dialog.findViewById(R.id.test1);
		TextView test2 = (TextView) dialog.findViewById(R.id.test2);
		test1.setText("");
		test2.setText("");
		tv_phonenum.setText(content + "，是否直接进入添加车辆？");

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ZhanTingActivity.this, SubCarActivity.class);
				intent.putExtra("Recommend", "");
				startActivity(intent);
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK and finishes, the same as the title bar's back button.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(RESULT_OK);
			finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * i is the tapped cell index, which equals the brand's index in brandList.
	 */
	public void deleteDialog(final int i) {
		final Dialog dialog = new Dialog(ZhanTingActivity.this, R.style.dialog);
		dialog.setContentView(R.layout.call_dialog);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		TextView tv_phonenum = (TextView) dialog.findViewById(R.id.tv_phonenum);
		TextView test1 = (TextView) dialog.findViewById(R.id.test1);
		TextView test2 = (TextView) dialog.findViewById(R.id.test2);
		test1.setText("");
		test2.setText("");
		tv_phonenum.setText("确定删除该品牌？");
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Removes the brand from both lists, redraws the grid, then rebuilds pinpai from
				// what remains. For example, ids 5, 9 and 12 with i=1 give "5,12"; deleting the
				// last brand leaves "", so isComplete rejects the save.
				pinpaiLists.remove(brandList.remove(i).getId() + "");
				lay_addbutton.removeAllViews();
				addTextView(brandList);
				pinpai = "";
				for (int n = 0; n < brandList.size(); n++) {
					if (n == 0) {
						pinpai = brandList.get(n).getId() + "";
					} else {
						pinpai = pinpai + "," + brandList.get(n).getId();
					}
				}
				dialog.dismiss();

			}
		});
		dialog.show();
	}

}
