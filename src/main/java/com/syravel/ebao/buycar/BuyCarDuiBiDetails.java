/*
 * Shows a side-by-side comparison of the first two entries in the app-wide
 * YoutuApp.ytapp.duibiListDetails, which must hold at least two cars when onCreate runs. onCreate
 * sizes two half-width header columns and fills them with image, price and title. It then asks the
 * server for both cars' parameter lists through HttpUtil, sending a comma-joined id pair. HttpUtil
 * reports back through getData, which parses the reply into pList, and through end, which splits
 * pList into the two cars' lists, builds their union and hands it to MyAdapter, which calls
 * getView for each row. Leaving by the back button or the back key clears the shared details list
 * before finishing.
 */
package com.syravel.ebao.buycar;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.model.IdAndContent;
import com.syravel.ebao.model.ParamBean;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BuyCarDuiBiDetails extends BaseActivity implements MyAdapter.OnGetView,
		OnHttpBack,MyTitleView.LeftBtnListener {

	MyTitleView buycar_dbDetails_titleview;
	ListView dbdetails_Listview;
	ImageView dbdetails_ImageA, dbdetails_ImageB;
	TextView dbdetails_textA, dbdetails_ContextA, dbdetails_textB,
			dbdetails_ContextB;
	String recommecndid = "";
	LinearLayout db_lay_a, db_lay_b;
	int screenWidth, screenHeigh;
	/**
	 * mListA and mListB hold the raw parameters of the first and second car, mListA_A and mListB_B
	 * their content strings, and listContext the union shown as rows.
	 */
	List<IdAndContent> mListA = new ArrayList<IdAndContent>();
	List<IdAndContent> mListB = new ArrayList<IdAndContent>();
	List<String> mListA_A = new ArrayList<String>();
	List<String> mListB_B = new ArrayList<String>();
	List<String> listContext = new ArrayList<String>();
	List<ParamBean> pList = new ArrayList<ParamBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buycarduibidetalis);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		findId();
		// Reads indexes 0 and 1 directly, so the list needs two entries here; the ids become
		// "idA,idB" for the request.
		recommecndid =YoutuApp.ytapp.duibiListDetails.get(0).getId()+","+YoutuApp.ytapp.duibiListDetails.get(1).getId();
		initContent(true, recommecndid);
	}

	private void findId() {
		buycar_dbDetails_titleview = (MyTitleView) findViewById(R.id.buycar_dbDetails_titleview);
		buycar_dbDetails_titleview.setTitle("汽车对比");
		buycar_dbDetails_titleview.setTitleTextColor(Color.WHITE);
		buycar_dbDetails_titleview.setLeftBtnListener(this);
		buycar_dbDetails_titleview
				.setTitleBackGround(R.drawable.btn_back_selector);
		buycar_dbDetails_titleview.setRightButtonVisibility(View.GONE);
		dbdetails_ImageA = (ImageView) findViewById(R.id.dbdetails_ImageA);
		dbdetails_ImageB = (ImageView) findViewById(R.id.dbdetails_ImageB);
		dbdetails_textA = (TextView) findViewById(R.id.dbdetails_textA);
		dbdetails_ContextA = (TextView) findViewById(R.id.dbdetails_ContextA);
		dbdetails_textB = (TextView) findViewById(R.id.dbdetails_textB);
		dbdetails_ContextB = (TextView) findViewById(R.id.dbdetails_ContextB);
		dbdetails_Listview = (ListView) findViewById(R.id.dbdetails_Listview);
		db_lay_a = (LinearLayout) findViewById(R.id.db_lay_a);
		// Each header column takes half the screen width, which onCreate measures before calling
		// findId.
		db_lay_a.getLayoutParams().width = screenWidth / 2;
		db_lay_b = (LinearLayout) findViewById(R.id.db_lay_b);
		db_lay_b.getLayoutParams().width = screenWidth / 2;
		// Only indexes 0 and 1 fill the A and B headers, and further entries are skipped; a price
		// whose string form is "0.0" shows a fixed text instead of the quoted price.
		for (int i = 0; i < YoutuApp.ytapp.duibiListDetails.size(); i++) {
			if (i == 0) {
				String imageUrl = getImgUrl(YoutuApp.ytapp.duibiListDetails
						.get(i).getImg());
				ImageUtil.setImage(dbdetails_ImageA, imageUrl,
						R.drawable.no_car);
				if((YoutuApp.ytapp.duibiListDetails.get(i).getPrice()+"").equals("0.0")){
					dbdetails_textA.setText("电联面议");
				}else{
				dbdetails_textA.setText("报价："
						+ YoutuApp.ytapp.duibiListDetails.get(i).getPrice()
						+ "万");
				}
				dbdetails_ContextA.setText(YoutuApp.ytapp.duibiListDetails
						.get(i).getSelftitle());
			} else if (i == 1) {
				String imageUrl = getImgUrl(YoutuApp.ytapp.duibiListDetails
						.get(i).getImg());
				ImageUtil.setImage(dbdetails_ImageB, imageUrl,
						R.drawable.no_car);
				if((YoutuApp.ytapp.duibiListDetails.get(i).getPrice()+"").equals("0.0")){
					dbdetails_textB.setText("电联面议");
				}else{
				dbdetails_textB.setText("报价："
						+ YoutuApp.ytapp.duibiListDetails.get(i).getPrice()
						+ "万");
				}
				dbdetails_ContextB.setText(YoutuApp.ytapp.duibiListDetails
						.get(i).getSelftitle());
			}
		}
	}
	
	private String getImgUrl(String imgPath){
		String imageUrl=null;
		// Returns null for a null or empty path; otherwise the path replaces "," in
		// Contants.IMG_SHOE_URL, and "~" and "!" become "800" and "480".
		if(imgPath!=null&&!imgPath.equals("")){
			String str=Contants.IMG_SHOE_URL;
			String mstr2 = str.replace(",", imgPath);
			String mstr3 = mstr2.replace("~", "800");
			imageUrl= mstr3.replace("!", "480");
		}
		return imageUrl;
	}

	private void initContent(boolean flag, String recommecndid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "duibi");
		map.put("recommecndid", recommecndid);
		// Posts action=duibi with the id pair to buyCar.do; the flag and the loading text go to
		// HttpUtil, and this activity receives the reply through getData and end.
		new HttpUtil(this, "buyCar.do", flag, map, 6, this, getResources()
				.getString(R.string.data_loading));
	}

	@Override
	public View getView(int position, View convertView, int flagNum) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = getLayoutInflater().inflate(
					R.layout.buycarduibidetails_item, null);
			viewHolder.db_ld_A = (ImageView) convertView
					.findViewById(R.id.db_ld_A);
			viewHolder.db_ld_B = (ImageView) convertView
					.findViewById(R.id.db_ld_B);
			viewHolder.db_ld_text = (TextView) convertView
					.findViewById(R.id.db_ld_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.db_ld_text.setText(listContext.get(position));
		// Each side shows the yes icon when that car's content strings contain the row's parameter
		// and the no icon otherwise, so a parameter only car B has shows no on A and yes on B.
		if (mListA_A.contains(listContext.get(position))) {
			viewHolder.db_ld_A.setImageResource(R.drawable.yes);
		}else{
			viewHolder.db_ld_A.setImageResource(R.drawable.no);
		}
		if (mListB_B.contains(listContext.get(position))) {
			viewHolder.db_ld_B.setImageResource(R.drawable.yes);
		}else{
			viewHolder.db_ld_B.setImageResource(R.drawable.no);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView db_ld_A, db_ld_B;
		TextView db_ld_text;
	}

	@Override
	public void onLeftBtnClick() {
		// Emptying and then replacing the shared list leaves no stale pair for the next
		// comparison.
		YoutuApp.ytapp.duibiListDetails.clear();
		YoutuApp.ytapp.duibiListDetails = new ArrayList<>();
		this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go straight to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		YoutuApp.ytapp.duibiListDetails.clear();
		YoutuApp.ytapp.duibiListDetails = new ArrayList<>();
		
		this.finish();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void end(String str, int flag) throws Exception {
		// Relies on getData having filled pList. A ParamBean whose id matches the first car's id
		// as a string goes to list A, and every other ParamBean goes to list B.
		for (int i = 0; i < pList.size(); i++) {
			if (pList.get(i).getId()
					.equals(YoutuApp.ytapp.duibiListDetails.get(0).getId() + "")) {
				mListA.addAll(pList.get(i).getParamList());
			} else {
				mListB.addAll(pList.get(i).getParamList());
			}
		}
		for (int i = 0; i < mListA.size(); i++) {
			listContext.add(mListA.get(i).getContent());
			mListA_A.add(mListA.get(i).getContent());
		}
		// B's contents are added to the row list only when A has not already added them, so each
		// parameter appears once, while mListB_B still records all of B's contents.
		for (int i = 0; i < mListB.size(); i++) {
			if (!listContext.contains(mListB.get(i).getContent())) {
				listContext.add(mListB.get(i).getContent());
			}
			mListB_B.add(mListB.get(i).getContent());
		}
		dbdetails_Listview.setAdapter(new MyAdapter(this, listContext, 1, this));
		// An empty union still gets an adapter, and the toast is shown after it is set.
		if (listContext.size() < 1) {
			YoutuApp.toast("暂无可对比信息");
		}
		Log.d("SearchCarActivity", "str:   " + str);
	}

	@Override
	public void getData(String str, int flag) throws Exception {
		Log.d("SearchCarActivity", "str:   " + str);
		// Only a non-empty reply with code 0 replaces pList with the parsed objects array;
		// otherwise pList keeps its previous value, which is empty at start.
		if (str != null && !str.equals("")) {
			JSONObject jsonObject = new JSONObject(str);
			int code = jsonObject.getInt("code");
			if (code == 0) {
				String objects = jsonObject.getString("objects");
				pList = JSON.parseArray(objects, ParamBean.class);
			}
		}
	}

}
