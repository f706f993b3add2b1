/*
 * Collects contact and region details for a quick-deal request and submits them with the licaiid
 * and licaicar values from the Intent. onCreate shows the name, phone and address extras with
 * fixed labels and fills the form and region buttons from the logged-in userBean. Province, city
 * and district are chosen through cascading PopBottomDialog pickers backed by DiQuDao, and each
 * choice reloads the lists below it. The OK button checks the form and calls initContent. Its
 * HttpUtil request reports back through getData, which records the server code, and end, which
 * shows a toast with the outcome.
 */
package com.syravel.ebao.background;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.dao.DiQuDao;
import com.syravel.ebao.model.Area;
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

public class KuaiSuChengJiao extends BaseActivity implements OnHttpBack,View.OnClickListener,MyTitleView.LeftBtnListener,MyAdapter.OnGetView{
	TextView kscj_context,kscj_name,kscj_phone,kscj_address,kscj_titles;
	Button kscj_privince,kscj_city,kscj_qu,kscj_btn_ok;
	EditText kscj_edit_name,kscj_edit_pohne,kscj_edit_address;
	Intent intent;
	private DiQuDao dao;
	private MyTitleView kscj_titleview;
	/**
	 * Form values sent by initContent. province, city and area are also updated by the pickers and
	 * stay empty unless filled from userBean.
	 */
	String truename="",phone="",address="",province="",city="",area="";
	private List<Area> mListProvince;
	/**
	 * Set from the Intent in onCreate; a missing extra leaves null, which String.valueOf in
	 * initContent sends as the text "null".
	 */
	String licaiid="",licaicar="";
	MyAdapter<String> adapter ;
	/**
	 * Cities of the current province and districts of the current city; the city and district
	 * buttons do nothing until these are loaded.
	 */
	private List<Area> cityListCity;
	private List<Area> areaListArea;
	/**
	 * Result of the last submission: initContent resets it to "1", getData sets "0" when the
	 * server code is 0, and end reads it.
	 */
	String code="1";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kuaisuchengjiao);
		dao = new DiQuDao(this);
		mListProvince = new ArrayList<Area>();
		findId();
		intent=getIntent();
		kscj_context.setText(intent.getStringExtra("zypp"));
		String zsxm;
		// Each display extra falls back to an empty string so the labels never show "null".
		if(intent.getStringExtra("zsxm")==null){
			zsxm="";
		}else{
			zsxm=intent.getStringExtra("zsxm");
		}
		kscj_name.setText("真实姓名："+zsxm);
		String lxdh;
		if(intent.getStringExtra("lxdh")==null){
			lxdh="";
		}else{
			lxdh=intent.getStringExtra("lxdh");
		}
		kscj_phone.setText("联系电话： "+lxdh);
		String dz;
		if(intent.getStringExtra("dz")==null){
			dz="";
		}else{
			dz=intent.getStringExtra("dz");
		}
		kscj_address.setText("地址："+dz);
		licaiid=intent.getStringExtra("licaiid");
		licaicar=intent.getStringExtra("licaicar");
		mListProvince = dao.getProvince();
		// Runs only when userBean is set. Any exception from the getters or the DAO is printed,
		// and the rest of the setup in this block is skipped.
		if(YoutuApp.ytapp.userBean!=null){
			try{
				
			
		
		kscj_edit_name.setText(YoutuApp.ytapp.userBean.getName());
		kscj_edit_pohne.setText(YoutuApp.ytapp.userBean.getPhone());
		kscj_edit_address.setText(YoutuApp.ytapp.userBean.getAddress());
		
		if(YoutuApp.ytapp.userBean.getProvince()!=null){
			province = YoutuApp.ytapp.userBean.getProvince();
			kscj_privince.setText(province);
		}else{
			kscj_privince.setText("省");
		}
		if(YoutuApp.ytapp.userBean.getCity()!=null){
			city = YoutuApp.ytapp.userBean.getCity();
			kscj_city.setText(city);
		}else{
			
			kscj_city.setText("市");
		}
		if(YoutuApp.ytapp.userBean.getArea()!=null){
			area = YoutuApp.ytapp.userBean.getArea();
			kscj_qu.setText(area);
		}else{
			kscj_qu.setText("区");
		}
		// Rebuilds the dependent lists from the stored province and city names, so the city and
		// district pickers work without choosing a province again.
		if(province!=null&&!province.equals("")){
		cityListCity = dao.getCityName(province);
		}
		if(city!=null&&!city.equals("")){
			areaListArea = dao.getCityName(city);
		}

			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	private void findId(){
		kscj_titleview = (MyTitleView) findViewById(R.id.kscj_titleview);
		kscj_titleview.setTitle("快速成交");
		kscj_titleview.setTitleTextColor(Color.WHITE);
		kscj_titleview.setLeftBtnListener(this);
		kscj_titleview.setTitleBackGround(R.drawable.btn_back_selector);
		kscj_titleview.setRightButtonVisibility(View.GONE);
		kscj_btn_ok=(Button) findViewById(R.id.kscj_btn_ok);
		kscj_btn_ok.setOnClickListener(this);
		kscj_titles=(TextView) findViewById(R.id.kscj_titles);
		kscj_context=(TextView) findViewById(R.id.kscj_context);
		kscj_edit_name = (EditText) findViewById(R.id.kscj_edit_name);
		kscj_edit_pohne=(EditText) findViewById(R.id.kscj_edit_pohne);
		kscj_edit_address=(EditText) findViewById(R.id.kscj_edit_address);
		kscj_privince=(Button) findViewById(R.id.kscj_privince);
		kscj_city = (Button) findViewById(R.id.kscj_city);
		kscj_qu=(Button) findViewById(R.id.kscj_qu);
		kscj_privince.setOnClickListener(this);
		kscj_city.setOnClickListener(this);
		kscj_qu.setOnClickListener(this);
		kscj_name=(TextView) findViewById(R.id.kscj_name);
		kscj_phone=(TextView) findViewById(R.id.kscj_phone);
		kscj_address=(TextView) findViewById(R.id.kscj_address);
		
	}
	private void initContent(boolean isShowProgressDialog) {
		// Reset before each request so a success from an earlier submit cannot make a later
		// failure look like success.
		code="1";
		Map<String, String> Parameters = new HashMap<String, String>();
		Parameters.put("action", "chengjiao");
		Parameters.put("uid", String.valueOf(YoutuApp.ytapp.userBean.getId()));
		Parameters.put("licaiid", String.valueOf(licaiid));
		Parameters.put("licaicar", String.valueOf(licaicar));
		Parameters.put("truename", truename);
		Parameters.put("phone", phone);
		Parameters.put("province", province);
		Parameters.put("city", city);
		Parameters.put("area", area);
		Parameters.put("address", address);
		
		
		// Sends the form to buyCar.do with action chengjiao, showing the progress dialog when
		// isShowProgressDialog is true.
		new HttpUtil(this, "buyCar.do", isShowProgressDialog, Parameters, 1,
				this,getResources().getString(R.string.data_tijiao));
	}
	@Override
	public void onLeftBtnClick() {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.kscj_privince:
			// Provinces are reloaded from the DAO on every tap, and the picker lists their titles
			// in the same order.
			mListProvince = dao.getProvince();
			String[] proviceArr = new String[mListProvince.size()];
			for (int i = 0; i < mListProvince.size(); i++) {
				proviceArr[i] = mListProvince.get(i).getTitle();
			}
			new PopBottomDialog(KuaiSuChengJiao.this, (Button) v,
					proviceArr, new PopBottomDialog.OnItem() {

						@Override
						public void onItem(int position) {
							// A pick moves city and district to the first entry of each new list,
							// so the chosen province needs at least one city and that city at
							// least one district.
							cityListCity = dao
									.getCity(mListProvince
											.get(position).getId());
							areaListArea = dao.getCity(cityListCity.get(0).getId());
							province = mListProvince
									.get(position)
									.getTitle();
							
							city =cityListCity.get(0).getTitle();
							kscj_city.setText(city);
							area = areaListArea.get(0).getTitle();

						kscj_qu.setText(area);
						}

						
					});
			break;
		case R.id.kscj_city:
			// The city picker opens only when provinces and the current province's cities are
			// loaded; choosing a city reloads its districts and selects the first one.
			if(mListProvince!=null&&mListProvince.size()!=0){
			if( cityListCity!=null&& cityListCity.size()>0){
				String[] cityArr = new String[cityListCity.size()];
				for (int i = 0; i < cityListCity.size(); i++) {
					cityArr[i] = cityListCity.get(i).getTitle();
				}
				new PopBottomDialog(
						KuaiSuChengJiao.this, (Button) v, cityArr, new PopBottomDialog.OnItem() {
							
							@Override
							public void onItem(int position) {
								city=cityListCity.get(position).getTitle();
								areaListArea = dao.getCity(cityListCity.get(position).getId());
					
								area = areaListArea.get(0).getTitle();
								  kscj_qu.setText(area);
								
							}
						});
			}
			}
	
			break;
		case R.id.kscj_qu:
			// The district picker needs all three lists to be non-empty; a pick changes only area.
			if(mListProvince!=null&&mListProvince.size()!=0){
			if(cityListCity!=null&&cityListCity.size()!=0){
				if(areaListArea!=null&&areaListArea.size()>0){
					String[] areaArr = new String[areaListArea.size()];
					for (int i = 0; i < areaListArea.size(); i++) {
						areaArr[i] = areaListArea.get(i).getTitle();
					}
					new PopBottomDialog(
							KuaiSuChengJiao.this, (Button) v, areaArr, new PopBottomDialog.OnItem() {
								
								@Override
								public void onItem(int position) {
									area=areaListArea.get(position).getTitle();
								}
							});
				}
			}
			}
			break;

		case R.id.kscj_btn_ok:
			// Name and phone must be non-empty and are checked in that order, with one toast for
			// the first missing field; the address may be empty. A user id of 0 is treated as not
			// logged in.
			truename=kscj_edit_name.getText().toString();
			if(truename==null||truename.equals("")){
				YoutuApp.toast("请填写真实姓名");
			}else{
            phone = kscj_edit_pohne.getText().toString();
            if(phone==null||phone.equals("")){
            	YoutuApp.toast("请填写联系电话");
            }else{
            	address=kscj_edit_address.getText().toString();
           if(YoutuApp.ytapp.userBean!=null&&YoutuApp.ytapp.userBean.getId()!=0){
        	   initContent(true);
           }else{
        	   YoutuApp.toast("请先登录");
           }
            }
			}
			break;
		}
	}
	@Override
	public void end(String result, int flag) throws Exception {
		if(code.equals("0")){
			YoutuApp.toast("提交成功");
		}else{
			YoutuApp.toast("提交失败");
		}
	}
	@Override
	public void getData(String result, int flag) throws Exception {
		if(result!=null&&!result.equals("")){
			JSONObject json = new JSONObject(result);
			 int errCode = json.getInt("code");
			 if(errCode==0){
				 code="0";
			 }
		}
	}
	@Override
	public View getView(int position, View convertView, int flagNum) {
		
		ViewHolder holder = new ViewHolder();
		   if (convertView == null) {
     
   			holder = new ViewHolder();
          // 装载列表的布局
          convertView = getLayoutInflater().inflate(
                  R.layout.spinner_item, null);
          holder.sipnner_text = (TextView) convertView
                  .findViewById(R.id.sipnner_text);
          convertView.setTag(holder);
      } else {
          holder = (ViewHolder) convertView.getTag();
      }
		
		
		return convertView;
	}
	/**
	 * Holds the row's text view so a recycled row does not need findViewById again.
	 */
	class ViewHolder{
		TextView sipnner_text; 
	}
	
}
