/*
 * Shows and edits the logged-in user's profile. onCreate loads the profile from the global
 * userBean into the member strings, and initView copies those strings into the widgets. On submit,
 * the text fields are read back and posted as an update_user request through HttpUtil, with this
 * activity as the callback. Province, city and district are chosen from cascading bottom pop-up
 * lists backed by DiQuDao. Picking a higher level resets the lower levels to their first entry. On
 * code 0, getData(String,int) writes the submitted values back into userBean, and end() closes the
 * screen with RESULT_OK.
 */
package com.syravel.ebao.setup;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.dao.DiQuDao;
import com.syravel.ebao.model.Area;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.PopBottomDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 用户个人资料
 * 
 */
public class PersonalDataActivity extends BaseActivity implements
		View.OnClickListener, MyTitleView.LeftBtnListener, OnHttpBack {

	private TextView tv_username; // 手机号
	private EditText edit_nickname; // 昵称
	private EditText edit_realname; // 姓名
	private EditText edit_address; // 公司地址
	private MyTitleView myTitleView;// 标题栏
	private RadioGroup sex = null; // 性别按钮组
	private RadioButton male = null; // 男 选项
	private RadioButton female = null; // 女 选项
	private String nickname; // 昵称
	private String name; // 真实姓名
	private String birthday; // 生日
	private String address; // 公司地址
	/**
	 * Stays in step with the radio group through the listener set in findViewID. initView checks
	 * female only for "2", and getData turns null or empty into "1".
	 */
	private String sexStr; // 1为男，2为女
	private String province; // 省
	private String city; // 市
	private String area; // 区
	private Button btn_dateset;
	private Button btn_sure; // 提交
	private Button btn_sheng;
	private Button btn_shi;
	private Button btn_qu;
	private LinearLayout lay_gongsidizhi; // 公司地址
	private RelativeLayout lay_zhuyingpinpai; // 主营品牌
	private RelativeLayout lay_aboutus; // 关于我们
	private int shenfen = 0;

	private static final int DATE_DIALOG = 0;
	/**
	 * Holds today's date when the date dialog is built, so the picker opens on that day.
	 */
	private Calendar c = null;

	/**
	 * The three lists hold the rows each picker currently offers. cityList and areaList stay null
	 * until a province or city is known, and the btn_shi and btn_qu handlers check for that before
	 * opening.
	 */
	private List<Area> proviceList; // 省集合
	private List<Area> cityList; // 市集合
	private List<Area> areaList; // 县 区集合

	private DiQuDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personaldata);
		findViewID();
		init();
		// Must come after init, because it uses the dao created there. initView then reads the
		// fields this call fills.
		getUserData();
		initView();
	}

	private void findViewID() {
		myTitleView = (MyTitleView) findViewById(R.id.my_titleview);
		tv_username = (TextView) findViewById(R.id.tv_username);
		edit_nickname = (EditText) findViewById(R.id.edit_nickname);
		edit_realname = (EditText) findViewById(R.id.edit_realname);
		edit_address = (EditText) findViewById(R.id.edit_address);
		sex = (RadioGroup) findViewById(R.id.sex);
		male = (RadioButton) findViewById(R.id.male);
		female = (RadioButton) findViewById(R.id.female);

		btn_dateset = (Button) findViewById(R.id.btn_dateset);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sheng = (Button) findViewById(R.id.btn_sheng);
		btn_shi = (Button) findViewById(R.id.btn_shi);
		btn_qu = (Button) findViewById(R.id.btn_qu);
		btn_dateset.setOnClickListener(this);
		btn_sheng.setOnClickListener(this);
		btn_shi.setOnClickListener(this);
		btn_qu.setOnClickListener(this);
		btn_sure.setOnClickListener(this);

		// Maps the checked button to the sex code; checks of any other id leave sexStr unchanged.
		sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == male.getId()) {
					sexStr = "1";
				} else if (checkedId == female.getId()) {
					sexStr = "2";
				}
			}
		});
	}

	private void init() {
		dao = new DiQuDao(PersonalDataActivity.this);
		proviceList = dao.getProvince();
		// Defaults to 0 when the launching intent carries no "shenfen" extra.
		shenfen = getIntent().getIntExtra("shenfen", 0);
		myTitleView.setVisibility(View.VISIBLE);
		myTitleView.setTitle("个人资料");
		myTitleView.setTitleTextColor(Color.WHITE);
		myTitleView.setLeftBtnListener(this);
		myTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		myTitleView.setRightButtonVisibility(View.GONE);

	}

	/**
	 * Reads only the text fields and the sex default. Birthday and the region values are already
	 * set by their dialogs and pickers.
	 */
	private void getData() {
		if (sexStr == null || sexStr.equals("")) {
			sexStr = "1";
		}
		nickname = edit_nickname.getText().toString();
		name = edit_realname.getText().toString();
		address = edit_address.getText().toString();
	}

	/**
	 * 修改个人资料
	 */
	private void loadUpData() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "update_user");
		// The user id is turned into a string by concatenating it with "".
		map.put("userId", YoutuApp.ytapp.userBean.getId() + "");
		map.put("nickname", nickname);
		map.put("name", name);
		map.put("sex", sexStr);
		// With no birthday, the request carries the fixed placeholder "0000-00-00" instead of an
		// empty value.
		if( birthday == null || birthday.equals("")){
			map.put("birthday", "0000-00-00");
		}else{
			map.put("birthday", birthday);
		}
		map.put("province", province);
		map.put("city", city);
		map.put("area", area);
		map.put("address", address);
		// Request id 1 with this activity as OnHttpBack, so the reply comes back through
		// getData(String,int) and end() below.
		new HttpUtil(PersonalDataActivity.this, "user.do", true, map, 1, this,
				getResources().getString(R.string.data_tijiao));
	}

	private void getUserData() {
		if (YoutuApp.ytapp.userBean != null) {
			nickname = YoutuApp.ytapp.userBean.getNickname();
			name = YoutuApp.ytapp.userBean.getName();
			sexStr = YoutuApp.ytapp.userBean.getSex();
			birthday = YoutuApp.ytapp.userBean.getBirthday();
			province = YoutuApp.ytapp.userBean.getProvince();
			city = YoutuApp.ytapp.userBean.getCity();
			area = YoutuApp.ytapp.userBean.getArea();
			// Preloads the lists for the saved region so the city and district pickers open
			// without reselecting the province. Both lookups go by name through getCityName.
			if( province != null && !province.equals("")){
				cityList = dao.getCityName(province);
			}
			if( city != null && !city.equals("")){
				areaList = dao.getCityName(city);
			}
			address = YoutuApp.ytapp.userBean.getAddress();
		}
	}

	private void initView() {
		tv_username.setText(YoutuApp.ytapp.userBean.getPhone());
		edit_nickname.setText(nickname);
		edit_realname.setText(name);
		edit_address.setText(address);
		// Only the exact value "2" selects female; null, empty, "1" or any other value selects
		// male.
		if (sexStr == null || sexStr.equals("")
				|| !sexStr.equals("2")) {
			male.setChecked(true);
		} else {
			female.setChecked(true);
		}
		// Each empty value falls back to a placeholder label on its button.
		if( birthday != null && !birthday.equals("")){
			btn_dateset.setText(birthday);
		}else{
			btn_dateset.setText("请选择日期");
		}
		if( province != null && !province.equals("")){
			btn_sheng.setText(province);
		}else{
			btn_sheng.setText("省份");
		}
		if( city != null && !city.equals("")){
			btn_shi.setText(city);
		}else{
			btn_shi.setText("城市");
		}
		if( area != null && !area.equals("")){
			btn_qu.setText(area);
		}else{
			btn_qu.setText("县/区");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			getData();
			// Only the real name is required; an empty nickname or address is still submitted.
			if ( name != null && !name.equals("")) {
				loadUpData();
			} else {
				Toast.makeText(PersonalDataActivity.this, "请完整填写相关信息", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.btn_dateset: // 选择日期
			showDialog(DATE_DIALOG);
			break;
		case R.id.btn_sheng: // 选择省
			// The province list is reloaded from the dao on every click, so the positions passed
			// to onItem index this fresh list.
			proviceList = dao.getProvince();
			String[] proviceArr = new String[proviceList.size()];
			for (int i = 0; i < proviceList.size(); i++) {
				proviceArr[i] = proviceList.get(i).getTitle();
			}
			// The pop-up is anchored to the clicked button and reports the chosen index to onItem.
			new PopBottomDialog(PersonalDataActivity.this,
					(Button) v, proviceArr, new PopBottomDialog.OnItem() {
						@Override
						public void onItem(int position) {
							// Picking a province loads its cities by id, then the districts of the
							// first city, and preselects both firsts. For example, picking index 3
							// sets city to cityList[0] of province 3 and area to areaList[0] of
							// that city, so the three stored values always belong together.
							cityList = dao.getCity(proviceList.get(position)
									.getId());
							areaList = dao.getCity(cityList.get(0).getId());
							province = proviceList.get(position).getTitle();
							city = cityList.get(0).getTitle();
							btn_shi.setText(city);
							area = areaList.get(0).getTitle();
							btn_qu.setText(area);
						}
					});
			break;
		case R.id.btn_shi: // 选择市
			// The city picker opens only once a province has filled cityList; otherwise the click
			// does nothing.
			if (proviceList == null || proviceList.size() == 0 || cityList == null
					|| cityList.size() <= 0) {
				break;
			}
			String[] cityArr = new String[cityList.size()];
			for (int i = 0; i < cityList.size(); i++) {
				cityArr[i] = cityList.get(i).getTitle();
			}
			new PopBottomDialog(PersonalDataActivity.this,
					(Button) v, cityArr, new PopBottomDialog.OnItem() {
						@Override
						public void onItem(int position) {
							// Picking a city reloads its districts and resets the district to the
							// first one, keeping area consistent with city.
							city = cityList.get(position).getTitle();
							areaList = dao.getCity(cityList.get(position)
									.getId());
							area = areaList.get(0).getTitle();
							btn_qu.setText(area);
						}
					});
			break;
		case R.id.btn_qu: // 选择区
			// The district picker needs all three lists to be non-empty.
			if (proviceList == null || proviceList.size() == 0 || cityList == null || cityList.size() == 0
					|| areaList == null || areaList.size() <= 0) {
				break;
			}
			String[] areaArr = new String[areaList.size()];
			for (int i = 0; i < areaList.size(); i++) {
				areaArr[i] = areaList.get(i).getTitle();
			}

			new PopBottomDialog(PersonalDataActivity.this,
					(Button) v, areaArr, new PopBottomDialog.OnItem() {
						@Override
						public void onItem(int position) {
							// Only the stored area changes here; province and city keep their
							// values.
							area = areaList.get(position).getTitle();
						}
					});
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG:
			// showDialog caches the dialog after the first call, so this runs once per activity
			// instance. The picker therefore starts at the date of the first opening.
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(PersonalDataActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// DatePicker months are 0-based, hence the +1. There is no zero
							// padding, so month index 2 with day 5 becomes "-3-5".
							btn_dateset.setText(year + "-" + (month + 1) + "-"
									+ dayOfMonth);
							birthday = year + "-" + (month + 1) + "-"
									+ dayOfMonth;
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}
		return dialog;
	}

	/***
	 * MyTitleView返回上级监听接口
	 */
	@Override
	public void onLeftBtnClick() {
		// Back also returns RESULT_OK, even when nothing was saved.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void end(String str, int id) throws Exception {
		// A null response is ignored. A body without an int "code" makes the JSONObject calls
		// throw out of this method.
		if (str != null) {
			JSONObject jsonObject = new JSONObject(str);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				YoutuApp.toast("保存成功");
				setResult(RESULT_OK);
				finish();
			} else {
				YoutuApp.toast("保存失败");
			}

		}
	}

	@Override
	public void getData(String str, int id) throws Exception {
		// Writes into userBean only on code 0, using the member values that loadUpData just sent,
		// so the cached profile matches the server.
		if (str != null) {
			JSONObject jsonObject = new JSONObject(str);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				YoutuApp.ytapp.userBean.setNickname(nickname);
				YoutuApp.ytapp.userBean.setName(name);
				YoutuApp.ytapp.userBean.setSex(sexStr);
				YoutuApp.ytapp.userBean.setBirthday(birthday);
				YoutuApp.ytapp.userBean.setProvince(province);
				YoutuApp.ytapp.userBean.setCity(city);
				YoutuApp.ytapp.userBean.setArea(area);
				YoutuApp.ytapp.userBean.setAddress(address);
			}
		}
	}

}
