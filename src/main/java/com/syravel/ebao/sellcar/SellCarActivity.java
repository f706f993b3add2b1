/*
 * Lists a dealer's cars in two tabs, lets the user expand a row for per-car actions, and
 * batch-selects rows for deletion or refresh, all through requests to "manager.do". Tab 1 loads
 * cars with state "1" into mList and tab 2 loads state "2" into mList_1, each paged with its own
 * counter. Each request first records its kind in pazeState; getData then parses the response by
 * that kind, and end picks the follow-up by the request type given to HttpUtil, either redrawing
 * through setAdapter or posting a reload to mHandler. The adapter calls back into getView, which
 * reads the current tab's list, the shared selection lists and the edit-mode flags.
 */
package com.syravel.ebao.sellcar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.buycar.OneManagerCarDetailActivity;
import com.syravel.ebao.model.MyCar;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.PopSellDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the adapter's row factory, its own click listener, the HttpUtil callback and the title
 * bar's button listener, so most behaviour is routed through the shared fields below.
 */
public class SellCarActivity extends BaseActivity implements MyAdapter.OnGetView,View.OnClickListener,OnHttpBack,MyTitleView.LeftBtnListener,MyTitleView.RightBtnListener {
	MyTitleView sellcar_titleview;
	Button sellcar_qx_btn,sellcar_delect_btn,sellcar_sx_btn;
	Button sellcar_b1;
	Button sellcar_b2;
	private PullToRefreshListView mPullRefreshListView;
	MyAdapter<MyCar> mAdapter; 
	private List<MyCar> mList;
	private List<MyCar> mList_1;
	/**
	 * pageNum and pageNum_1 hold the next page to request for tab 1 and tab 2; after the first
	 * load of tab 1, pageNum is already 2, so a pull-up asks for page 2.
	 */
	private int pageNum=1,pageSize=20,pageNum_1=1;
	/**
	 * Kind of the pending request, read by getData: 1 list, 2 delete, 3 state change, 4 refresh;
	 * only one kind is tracked at a time.
	 */
	private int pazeState = 1;
	/**
	 * Selected tab, 1 or 2; almost every branch below uses it to choose between mList and mList_1
	 * and between the two page counters.
	 */
	private int indexState = 1;
	ViewHolder  viewHolder;
	/**
	 * One Intent reused for every SubCarActivity launch, so extras from an earlier launch stay on
	 * it unless they are removed.
	 */
	Intent intent = new Intent();
	MyCar mycar = null;
	/**
	 * The two tab buttons, filled in initView and restyled together by setBack.
	 */
	Button[] btn = new Button[2];
	Handler mHandler;
	LinearLayout sellcar_deleteLayout;
	boolean delectState = false;
	/**
	 * delectListCarId and delectListId run in parallel: adding or removing a row touches both, and
	 * plCarId and plId join them for batch requests.
	 */
	List<String> delectListCarId = new ArrayList<String>();
	List<String> delectListId = new ArrayList<String>();
	boolean quanxuanState = false;
	/**
	 * code is "1" until the response to a refresh request reports code 0; end checks it for
	 * request type 2.
	 */
	String  pldelectCarId = "", pldelectId = "", code = "1";
	private int listNum;
	/**
	 * listNum is the row hit by the last state change (listed, delisted) or collapse; longListNum
	 * is the last long-pressed row, which the back key collapses.
	 */
	private int longListNum;
	ImageView sell_add_img;
	/**
	 * true makes setAdapter build a new adapter over the current list; false only notifies the
	 * existing one, used when a pull-up page is appended to the same list.
	 */
	boolean isUp;
	/**
	 * Used in getView to print each car's add time, which arrives in seconds.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sellcar);
		initView();
		mList = new ArrayList<MyCar>();
		mList_1 = new ArrayList<MyCar>();
		isUp = true;
		initContent(true, YoutuApp.ytapp.userBean.getLicaiId(), "1");
		// The default constructor binds the handler to the main thread's looper, so reloads posted
		// from end run on the UI thread.
		mHandler = new Handler(){
			public void handleMessage(Message msg) {
				// what 1 follows a successful batch refresh and always reloads tab 1; what 2
				// follows a delete and reloads the current tab from its first page.
				if(msg.what == 1){
					initContent(true, YoutuApp.ytapp.userBean.getLicaiId(), "1");
				}else if(msg.what == 2){
					pazeState = 1;
					if(indexState == 1){
						pageNum = 1;
					}else{
						pageNum_1 = 1;
					}
					initContent(true, YoutuApp.ytapp.userBean.getLicaiId(), indexState + "");
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Requests one page of the current tab's cars; flag and the loading text go to HttpUtil, and
	 * the reply comes back through getData and end with request type 1.
	 */
	private void initContent(boolean flag,String licaiId,String state) {
		sell_add_img.setVisibility(View.GONE);
		pazeState = 1;
		Map<String,String> map = new HashMap<String,String>();
		map.put("action", "myCar");
		map.put("licaiId", licaiId);
		// The page number is chosen from indexState, not from the state argument, so callers must
		// set indexState before calling.
		if(indexState == 1){
			map.put("pageNum",""+pageNum);
		}else{
			map.put("pageNum",""+pageNum_1);
		}
		map.put("pageSize",""+pageSize);
		map.put("state",state);
		new HttpUtil(this, "manager.do", flag, map,
				1, this,
				getResources().getString(R.string.data_loading));
		// The counter is advanced after the map already holds the old value, so it always points
		// at the page the next pull-up should fetch.
		if(indexState == 1){
			pageNum++;
		}else{
			pageNum_1++;
		}
	}
	//删除配置
		private void initdelete(boolean flag,String licaiId,String carid,String licaiid) {
			// Deletes one car or, with comma-joined ids, several; request type 3 makes end post a
			// reload of the current tab.
			pazeState = 2;
			Map<String,String> map = new HashMap<String,String>();
			map.put("action", "delete_car");
			map.put("id", licaiId);
			map.put("carid", carid);
			map.put("licaiid", licaiid);
			new HttpUtil(this, "manager.do", flag, map,
					3, this,
					getResources().getString(R.string.data_tijiao));
		}
		/**
		 * Sends the "chongfa" refresh for comma-joined recommendation ids and resets code so that
		 * only this response can set it to "0".
		 */
		private void initChongfa(boolean flag,String recid) {
			pazeState = 4;
			code = "1";
			Map<String,String> map = new HashMap<String,String>();
			map.put("action", "chongfa");
			map.put("id", recid);
			new HttpUtil(this, "manager.do", flag, map,
					2, this,
					getResources().getString(R.string.data_tijiao));
		}
		//下架配置
		private void initxiajia(boolean flag,String licaiId,
				String state,String carId,String licaiid) {
			// Changes a car's listing state; request type 1 makes end redraw straight away with
			// the list as getData edited it, without reloading from the server.
			pazeState = 3;
			Map<String,String> map = new HashMap<String,String>();
			map.put("action", "update_state");
			map.put("id", licaiId);
			map.put("state",state);
			map.put("carid",carId);
			map.put("licaiid",licaiid);
			new HttpUtil(this, "manager.do", flag, map,
					1, this,
					getResources().getString(R.string.data_tijiao));

		}
		/**
		 * Wires the title bar, the batch buttons, the tab buttons and the pull-to-refresh list,
		 * then marks tab 1 as selected.
		 */
		private void initView() {
			sellcar_titleview = (MyTitleView) findViewById(R.id.sellcar_titleview);
			sellcar_titleview.setTitle("可售车型");
			sellcar_titleview.setTitleTextColor(Color.WHITE);
			sellcar_titleview.setLeftBtnListener(this);
			sellcar_titleview.setTitleBackGround(R.drawable.btn_back_selector);
			sellcar_titleview.setRightBtnListener(this);
			sellcar_titleview.setRightBackGround(R.drawable.bianjia_xia_selected);
			sellcar_titleview.setRightTitle("编辑");
			sell_add_img = (ImageView) findViewById(R.id.sell_add_img);
			sell_add_img.setOnClickListener(this);
			sellcar_qx_btn = (Button) findViewById(R.id.sellcar_qx_btn);
			sellcar_delect_btn = (Button) findViewById(R.id.sellcar_delect_btn);
			sellcar_sx_btn = (Button) findViewById(R.id.sellcar_sx_btn);
			sellcar_sx_btn.setText("刷新");
			sellcar_qx_btn.setText("全选");
			sellcar_delect_btn.setText("删除");
			sellcar_qx_btn.setOnClickListener(this);
			sellcar_delect_btn.setOnClickListener(this);
			sellcar_sx_btn.setOnClickListener(this);
			sellcar_deleteLayout = (LinearLayout) findViewById(R.id.sellcar_deleteLayout);
			sellcar_b1 = (Button) findViewById(R.id.sellcar_b1);
			sellcar_b2 = (Button) findViewById(R.id.sellcar_b2);
			sellcar_b1.setOnClickListener(this);
			sellcar_b2.setOnClickListener(this);
			btn[0] = sellcar_b1;
			btn[1] = sellcar_b2;
			//下拉上刷新，分页
			mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
			// BOTH lets a pull-down restart the current tab from page 1 and a pull-up append its
			// next page.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh (
								PullToRefreshBase<ListView> refreshView) {
							if (indexState == 1) {
								if (mList != null) {
									mList.clear();
									// A new list object replaces the cleared one, so isUp is set
									// true to make setAdapter build an adapter over the new list;
									// the old adapter would still hold the old object.
									mList = new ArrayList<MyCar>();
								}
								pageNum = 1;
								isUp = true;
								initContent(true, YoutuApp.ytapp.userBean.getLicaiId(), "1");
							} else {
								if (mList_1 != null) {
									mList_1.clear();
									mList_1 = new ArrayList<MyCar>();
								}
								pageNum_1 = 1;
								isUp = true;
								initContent(true, YoutuApp.ytapp.userBean.getLicaiId(), "2");
							}
						}

						@Override
						public void onPullUpToRefresh (
								PullToRefreshBase<ListView> refreshView) {
							// false keeps the current adapter, so appended rows appear through
							// notifyDataSetChanged.
							isUp = false;
							if (indexState == 1) {
								initContent(true, YoutuApp.ytapp.userBean.getLicaiId(), "1");
							} else {
								initContent(true, YoutuApp.ytapp.userBean.getLicaiId(), "2");
							}
						}
					});
			mPullRefreshListView.getRefreshableView().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								final int arg2, long arg3) {
							if(!delectState){
								Intent intent = new Intent();
								intent.setClass(SellCarActivity.this,
										OneManagerCarDetailActivity.class);
								if (indexState == 1) {
									// Positions from the refreshable list are one higher than list
									// indices, so the first car arrives as 1 and is read at index
									// 0.
									intent.putExtra("carid", mList.get(arg2 - 1).getCarid());
									intent.putExtra("id", mList.get(arg2-1).getId());
								} else if (indexState == 2) {
									intent.putExtra("carid", mList_1.get(arg2 - 1).getCarid());
									intent.putExtra("id", mList_1.get(arg2-1).getId());
								}
								intent.putExtra("licaiid", YoutuApp.ytapp.userBean.getLicaiId());
								startActivity(intent);
							}else{
								YoutuApp.toast("请先取消编辑状态");
							}
						}
					});
			mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0,
						View arg1, int arg2, long arg3) {
					// Long press expands a row's action bar by setting its state flag, and stores
					// the row so the back key can collapse it later.
					listNum = arg2-1;
					longListNum = arg2-1;
					if(indexState == 1){
						mList.get(arg2-1).setState(true);
					}else if(indexState == 2){
						mList_1.get(arg2-1).setState(true);
					}
					mAdapter.notifyDataSetChanged();
					return true;
				}
			});
			setBack(sellcar_b1);
		}
		@Override
		public View getView(final int position, View convertView,
				int ViewType) {
			// Binds one row: it picks the car from the current tab, reuses or inflates the row
			// views, and attaches listeners that read the list again at click time through the
			// captured position.
			viewHolder = new ViewHolder();
			// If the lookup fails, the exception is printed and mycar keeps the previous row's
			// car.
			try{
				if(indexState == 1){
					mycar = mList.get(position);
				}else if(indexState == 2){
					mycar = mList_1.get(position);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.sellcar_item,
						null);
				viewHolder.sellcars_image = (ImageView) convertView.findViewById(R.id.sellcars_image);
				viewHolder.img_select = (ImageView) convertView.findViewById(R.id.img_select);
				viewHolder.sellcars_price = (TextView) convertView.findViewById(R.id.sellcars_price);
				viewHolder.sellcars_context = (TextView) convertView.findViewById(R.id.sellcars_context);
				viewHolder.sellcars_date = (TextView) convertView.findViewById(R.id.sellcars_date);
				viewHolder.sellcars_edits = (TextView) convertView.findViewById(R.id.sellcars_edits);
				viewHolder.sellcars_xiajia = (TextView) convertView.findViewById(R.id.sellcars_xiajia);
				viewHolder.sellcars_delete = (TextView) convertView.findViewById(R.id.sellcars_delete);
				viewHolder.sellcars_cancel = (TextView) convertView.findViewById(R.id.sellcars_cancel);
				viewHolder.b = (LinearLayout) convertView.findViewById(R.id.b);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Rows with their state flag set show the action bar; in tab 2 its buttons are
			// relabelled to relist and to delete permanently.
			if(mycar.isState()){
				viewHolder.b.setVisibility(View.VISIBLE);
				if(indexState == 2){
					viewHolder.sellcars_xiajia.setText("上架");
					viewHolder.sellcars_delete.setText("永久删除");
				}
			}else{
				viewHolder.b.setVisibility(View.GONE);
			}
			// Edit opens SubCarActivity on the shared intent with this car's carid and its id as
			// "Recommend".
			viewHolder.sellcars_edits.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (indexState == 1) {
						intent.putExtra("carid", mList.get(position).getCarid());
						intent.putExtra("Recommend",
								mList.get(position).getId());
					} else {
						intent.putExtra("carid", mList_1.get(position).getCarid());
						intent.putExtra("Recommend",
								mList_1.get(position).getId());
					}
					intent.setClass(SellCarActivity.this, SubCarActivity.class);
					startActivity(intent);
				}
			});
			viewHolder.sellcars_xiajia.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listNum = position;
					if (indexState == 1) {
						// Tab 1 sends state "2" and tab 2 sends state "1", so the button moves a
						// car to the other tab's state; listNum tells getData which row to move.
						initxiajia(true, mList.get(position).getId(), "2", mList
								.get(position).getCarid(),  YoutuApp.ytapp.userBean.getLicaiId());
					} else {
						initxiajia(true, mList_1.get(position).getId(), "1", mList_1
								.get(position).getCarid(),  YoutuApp.ytapp.userBean.getLicaiId());
					}
				}
			});
			// Single delete goes through the confirmation dialog with index 2, which deletes only
			// this row.
			viewHolder.sellcars_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					delectDialog(2, position);
				}
			});
			viewHolder.sellcars_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					listNum = position;
					if (indexState == 1) {
						mList.get(position).setState(false);
					}else if(indexState == 2){
						mList_1.get(position).setState(false);
					}
					setAdapter();
				}
			});
			// For a non-empty image key, the template's "," is replaced by the key, "~" by 550 and
			// "!" by 411; otherwise the raw value goes to ImageUtil with the no_car placeholder.
			if(mycar.getImgs() != null && !mycar.getImgs().equals("")){
				String imageShowUrl2 = Contants.IMG_SHOE_URL.replace(",", mycar.getImgs()).replace("~", "550");
				String imageShowUrl3 = imageShowUrl2.replace("!", "411");
				ImageUtil.setImage(viewHolder.sellcars_image, imageShowUrl3, R.drawable.no_car);
			}else{
				ImageUtil.setImage(viewHolder.sellcars_image, mycar.getImgs(), R.drawable.no_car);
			}
			if(delectState){
				viewHolder.img_select.setVisibility(View.VISIBLE);
				// Select-all marks every row; otherwise a row is marked only if its id is in
				// delectListId.
				if(quanxuanState){
					viewHolder.img_select.setBackgroundResource(R.drawable.select_pl_h);
				}else{
					if(indexState == 1){
						if(delectListId.contains(mList.get(position).getId())){
							viewHolder.img_select.setBackgroundResource(R.drawable.select_pl_h);
						}else{
							viewHolder.img_select.setBackgroundResource(R.drawable.select_pl_n);
						}
					}else{
						if(delectListId.contains(mList_1.get(position).getId())){
							viewHolder.img_select.setBackgroundResource(R.drawable.select_pl_h);
						}else{
							viewHolder.img_select.setBackgroundResource(R.drawable.select_pl_n);
						}
					}
				}
			}else{
				viewHolder.img_select.setVisibility(View.GONE);
			}
			//delet
			viewHolder.img_select.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(indexState == 1){
						// Tapping the check mark toggles the row's id and carid in both selection
						// lists and shows the new count on the delete button, e.g. "删除(3)项".
						if(mList.size()!=delectListId.size()){
							quanxuanState = false;
						}
						if(delectListId.contains(mList.get(position).getId())){
							delectListId.remove(mList.get(position).getId());
							delectListCarId.remove(mList.get(position).getCarid());
							sellcar_delect_btn.setText("删除("+delectListId.size()+")项");
						}else{
							delectListId.add(mList.get(position).getId());
							delectListCarId.add(mList.get(position).getCarid());
							sellcar_delect_btn.setText("删除("+delectListId.size()+")项");
						}
					}else if(indexState == 2){
						if(mList_1.size()!=delectListId.size()){
							quanxuanState = false;
						}
						if(delectListId.contains(mList_1.get(position).getId())){
							delectListId.remove(mList_1.get(position).getId());
							delectListCarId.remove(mList_1.get(position).getCarid());
							sellcar_delect_btn.setText("删除("+delectListId.size()+")项");
						}else{
							delectListId.add(mList_1.get(position).getId());
							delectListCarId.add(mList_1.get(position).getCarid());
							sellcar_delect_btn.setText("删除("+delectListId.size()+")项");
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			});
			viewHolder.sellcars_price.setText("报价：" + mycar.getPrice() + "万元");
			viewHolder.sellcars_context.setText(mycar.getName());
			// Appending "000" turns seconds into milliseconds, e.g. "1500000000" becomes
			// 1500000000000; addtime must therefore be a numeric string or parsing throws.
			viewHolder.sellcars_date.setText(dateFormat.format(Long.parseLong(mycar.getAddtime()+"000")));
			return convertView;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sellcar_qx_btn:
				// Select-all toggles: turning it off empties both selection lists; turning it on
				// refills them with every loaded row of the current tab, so rows on pages not yet
				// loaded are not included.
				if(quanxuanState){
					quanxuanState = false;
					sellcar_qx_btn.setText("全选");
					delectListId.clear();
					delectListCarId.clear();
					sellcar_delect_btn.setText("删除");
					mAdapter.notifyDataSetChanged();
				}else{
					quanxuanState = true;
					sellcar_qx_btn.setText("取消全选");
					delectListId.clear();
					delectListCarId.clear();
					if(indexState == 1){
						for (int i = 0; i < mList.size(); i++) {
							delectListCarId.add(mList.get(i).getCarid());
							delectListId.add(mList.get(i).getId());
						}
					}else{
						for (int i = 0; i < mList_1.size(); i++) {
							delectListCarId.add(mList_1.get(i).getCarid());
							delectListId.add(mList_1.get(i).getId());
						}
					}
					mAdapter.notifyDataSetChanged();
					sellcar_delect_btn.setText("删除("+delectListId.size()+")项");
				}
				break;
			case R.id.sellcar_delect_btn:
				// Batch delete needs at least one selected row and asks for confirmation with
				// index 1.
				if(delectListId.size() > 0){
					delectDialog(1,0);
				}else{
					YoutuApp.toast("请选择删除的车辆");
				}
				break;
			case R.id.sellcar_b1:
				delectListCarId.clear();
				delectListId.clear();
				// Switching tabs drops the selection, leaves edit mode, clears the tab's list and
				// reloads it from page 1 with a fresh adapter.
				indexState = 1;
				sellcar_delect_btn.setText("删除");
				isUp = true;
				setBack(sellcar_b1);
				if(mList != null){
					mList.clear();
					mList = new ArrayList<MyCar>();
				}
				sellcar_deleteLayout.setVisibility(View.GONE);
				delectState = false;
				sellcar_titleview.setRightBackGround(R.drawable.bianji_21);
				pageNum = 1;
				initContent(true,YoutuApp.ytapp.userBean.getLicaiId(), "1");
				break;
			case R.id.sellcar_b2:
				delectListCarId.clear();
				delectListId.clear();
				indexState = 2;
				sellcar_delect_btn.setText("删除");
				pageNum_1 = 1;
				isUp = true;
				if(mList_1 != null){
					mList_1.clear();
					mList_1 = new ArrayList<MyCar>();
				}
				sellcar_deleteLayout.setVisibility(View.GONE);
				delectState = false;
				sellcar_titleview.setRightBackGround(R.drawable.bianji_21);
				setBack(sellcar_b2);
				initContent(true, YoutuApp.ytapp.userBean.getLicaiId(), "2");
				break;
			case R.id.sell_add_img:
				// 新增车型
				intent.putExtra("Recommend", "");
				// carid is removed because an earlier edit may have left one on the shared intent;
				// an empty "Recommend" with no carid opens SubCarActivity for a new car.
				intent.removeExtra("carid");
				intent.setClass(SellCarActivity.this, SubCarActivity.class);
				startActivity(intent);
				break;
			case R.id.sellcar_sx_btn:
				// Refresh needs a selection and works only in tab 1; more than one car also
				// requires the user's getRenzheng() to be "1", while a single car is always
				// allowed.
				if(delectListId.size() < 1){
					YoutuApp.toast("请选择要刷新的车辆");
				}else{
					if(indexState == 1){
						if(delectListId.size() > 1){//在配车辆是调用批量刷新功能
							if(YoutuApp.ytapp.userBean.getRenzheng().equals("1")){
								initChongfa(true, plId());
							}else{
								YoutuApp.toast("只有通过优途认证的商家和经理人才能使用批量刷新功能");
							}
						}else{
							initChongfa(true, plId());
						}
					}else{
						YoutuApp.toast("只能刷新在售车型");
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Gives both tab buttons the unselected style with black text, then the given one the
		 * selected style with white text.
		 */
		private void setBack(Button btns){
			for (int i = 0; i < btn.length; i++) {
				btn[i].setBackgroundResource(R.drawable.btn_back_hs);
				btn[i].setTextColor(Color.parseColor("#000000"));
			}
			btns.setBackgroundResource(R.drawable.btn_back_b);
			btns.setTextColor(Color.parseColor("#ffffff"));
		}
		/**
		 * Shows the add image instead of the list when the current tab is empty; otherwise it
		 * rebuilds or just notifies the adapter according to isUp.
		 */
		private void setAdapter(){
			if (indexState == 1) {
				if(mList.size() < 1){
					mPullRefreshListView.setVisibility(View.GONE);
					sell_add_img.setVisibility(View.VISIBLE);
				}else{
					sell_add_img.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					if(isUp){
						mAdapter = new MyAdapter<MyCar>(this, mList, 1,this);
						mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
					}else{
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				if(mList_1.size() < 1){
					mPullRefreshListView.setVisibility(View.GONE);
					sell_add_img.setVisibility(View.VISIBLE);
				}else{
					sell_add_img.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					if(isUp){
						mAdapter = new MyAdapter<MyCar>(this, mList_1, 1,this);
						mPullRefreshListView.getRefreshableView().setAdapter(mAdapter);
					}else{
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		/**
		 * Runs after a response with the request type given to HttpUtil and picks the follow-up;
		 * it relies on getData having already updated the lists and code for the same response.
		 */
		@Override
		public void end(String result, int requestType) throws Exception {
			// Type 2 is the refresh: on success it empties tab 1 and its selection and posts
			// message 1 to load tab 1 again.
			if(requestType == 2){
				 // initChongfa sets code to "1", and getData sets it to "0" only when the chongfa
				 // response reports code 0. While it stays "1", this branch shows the failure toast.
				 if(code.equals("0")){
			    	 if(mList != null){
				    		mList.clear();
				    	}
				    	pageNum = 1;
				    	if(delectListCarId != null){
				    		delectListCarId.clear();
				    		delectListId.clear();
				    		quanxuanState = false;
				    		sellcar_qx_btn.setText("全选");
				    		sellcar_delect_btn.setText("删除");
				    	}
			    	Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
				 }else{
					 YoutuApp.toast("重发失败");
				 }
			}else if(requestType == 3){
				// Type 3 is a delete; message 2 resets the current tab's page counter and reloads
				// it.
				Message message = new Message();
				message.what = 2;
				mHandler.sendMessage(message);
			}else{
				// Types 1 (list and state change) redraw at once and close the pull-to-refresh
				// indicator.
				setAdapter();
				mPullRefreshListView.onRefreshComplete();
			}
		}

		/**
		 * Parses a response by pazeState rather than by request type; an empty or null result
		 * changes nothing.
		 */
		@Override
		public void getData(String result, int requestType) throws Exception {
			if (result != null && !result.equals("")) {
				JSONObject jsonObject = new JSONObject(result);
				if(pazeState == 1){
					List<MyCar> sellcarlist = new ArrayList<MyCar>();
					// For list responses only code 0 appends rows; "objects" is parsed by fastjson
					// into MyCar and added to the current tab's list.
					if (jsonObject.getInt("code") == 0) {
						if (indexState == 1) {
							sellcarlist = JSON.parseArray(jsonObject.getString("objects"),
									MyCar.class);
							for (int i = 0; i < sellcarlist.size(); i++) {
								mList.add(sellcarlist.get(i));
							}
							// Every loaded row, old and new, is collapsed, so any row expanded
							// before the page arrived closes.
							for (int i = 0; i < mList.size(); i++) {
								mList.get(i).setState(false);
								}
						} else {// 下架车型
							sellcarlist = JSON.parseArray(jsonObject.getString("objects"),
									MyCar.class);
							for (int i = 0; i < sellcarlist.size(); i++) {
								mList_1.add(sellcarlist.get(i));
							}
							for (int i = 0; i < mList_1.size(); i++) {
								mList_1.get(i).setState(false);
								}
						}
					}
				}else if(pazeState == 2){
					// A successful delete empties the current list in place, so the reload posted
					// by end starts from nothing.
					if (jsonObject.getInt("code") == 0) {
						if (indexState == 1) {
							if (mList != null) {
								mList.clear();
							}
						} else {
							if (mList_1 != null) {
								mList_1.clear();
							}
						}
					}
					Log.d("SearchCarActivity", "str:-----------" + result);
				}else if(pazeState == 3){
					// A state change is applied locally without checking code: tab 1 drops row
					// listNum, and tab 2 collapses it, moves it to mList and then removes it from
					// mList_1.
					if (indexState == 1) {
						mList.remove(listNum);
					} else if(indexState == 2){
						mList_1.get(listNum).setState(false);
						mList.add(mList_1.get(listNum));
						mList_1.remove(listNum);
					}
				}else if(pazeState == 4){
					// Only a reply with code 0 marks the refresh as done; end shows a failure
					// toast otherwise.
					if (jsonObject.getInt("code") == 0) {
						code = "0";
					}
				}
			}
		}

		/**
		 * Holds one row's views, kept in the row's tag so recycled rows skip the lookups.
		 */
		class ViewHolder {
			ImageView sellcars_image,img_select;
			TextView sellcars_price, sellcars_context, sellcars_date,sellcars_edits,sellcars_xiajia,sellcars_delete,sellcars_cancel;
			LinearLayout b;
		}
		
		/**
		 * Joins the selected carids with commas, e.g. ["7","9"] gives "7,9"; an empty selection
		 * gives "".
		 */
		private String plCarId(){
			String carid = "";
			for (int i = 0; i < delectListCarId.size(); i++) {
				if(i < delectListCarId.size()-1){
					carid = carid + delectListCarId.get(i) + ",";
				}else{
					carid = carid +  delectListCarId.get(i);
				}
			}
			return carid;
		}
		
		/**
		 * Joins the selected ids the same way as plCarId, for batch delete and refresh.
		 */
		private String plId(){
			String id = "";
			for (int i = 0; i < delectListId.size(); i++) {
				if(i < delectListId.size()-1){
					id = id + delectListId.get(i) + ",";
				}else{
					id = id +  delectListId.get(i);
				}
			}
			return id;
		}

		/**
		 * Opens the title bar's popup: item 1 leaves edit mode and opens SubCarActivity for a new
		 * car; any other item toggles batch-edit mode, which shows the check marks and the delete
		 * bar.
		 */
		@Override
		public void onRightBtnClick() {
			sellcar_titleview.setRightBackGround(R.drawable.bianji_shang_selected);
			@SuppressWarnings("unused")
			PopSellDialog popSellDialog = new PopSellDialog(this,sellcar_titleview.btn_right,new PopSellDialog.OnItem() {
				@Override
				public void onItem(int id) {
					if(id == 1){
						delectState = false;
						sellcar_deleteLayout.setVisibility(View.GONE);
						if ((indexState == 1? (mList!=null && mList.size() > 0):(mList_1!=null && mList_1.size() > 0)) ) {
							mAdapter.notifyDataSetChanged();
						}
						intent.putExtra("Recommend", "");
						intent.removeExtra("carid");
						intent.setClass(SellCarActivity.this, SubCarActivity.class);
						startActivity(intent);
					}else{
						// Edit mode is refused while the current tab has no cars.
						if(indexState == 1){
							if(mList.size() < 1){
								YoutuApp.toast("暂无车型");
								return;
							}
						}else{
							if(mList_1.size() < 1){
								YoutuApp.toast("暂无车型");
								return;
							}
						}
						if(delectState){
							sellcar_deleteLayout.setVisibility(View.GONE);
							delectState = false;
						}else{
							sellcar_deleteLayout.setVisibility(View.VISIBLE);
							delectState = true;
						}
						mAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		/**
		 * Confirms a delete: index 1 deletes every selected row, and any other index deletes the
		 * single row at position in the current tab's list.
		 */
		public void delectDialog(final int index, final int position) {
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.setContentView(R.layout.call_dialog);
			Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
			Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
			TextView tv_phonenum = (TextView) dialog
					.findViewById(R.id.tv_phonenum);
			TextView test1 = (TextView) dialog.findViewById(R.id.test1);
			TextView test2 = (TextView) dialog.findViewById(R.id.test2);
			test1.setText("");
			test2.setText("");
			tv_phonenum.setText("删除后无法恢复");
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					mAdapter.notifyDataSetChanged();
				}
			});
			
			btn_submit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The joined ids are already in the request map, so the selection and the
					// button labels can be reset right after sending.
					if(index == 1){
						initdelete(true,plId(), plCarId(), YoutuApp.ytapp.userBean.getLicaiId());
						sellcar_delect_btn.setText("删除");
						sellcar_qx_btn.setText("全选");
						quanxuanState = false;
						delectListCarId.clear();
						delectListId.clear();
					}else if(indexState == 1){
						initdelete(true,mList.get(position).getId(), mList.get(position).getCarid(), YoutuApp.ytapp.userBean.getLicaiId());
					}else{
						initdelete(true,mList_1.get(position).getId(), mList_1.get(position).getCarid(),YoutuApp.ytapp.userBean.getLicaiId());
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		@Override
		public void onLeftBtnClick() {
			finish();
		}
		/**
		 * The back key first leaves edit mode, else collapses the long-pressed row, and only then
		 * finishes; true is returned for every key.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK 
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// Leaving edit mode clears the selection; longListNum is clamped so collapsing the
				// last long-pressed row stays inside the list.
				if(delectState){
					delectListCarId.clear();
					delectListId.clear();
					delectState = false;
					sellcar_deleteLayout.setVisibility(View.GONE);
					if(indexState == 1){
						// If the list shrank past longListNum (a batch delete can remove several
						// rows), move it to the last row to stay in range.
						if(mList.size() <= longListNum){
							longListNum = mList.size() - 1;
						}
						if(longListNum >= 0 && mList.get(longListNum).isState()){
							mList.get(longListNum).setState(false);
						}
					}else{
						if(mList_1.size() <= longListNum){
							longListNum = mList_1.size() - 1;
						}
						if(longListNum >= 0 && mList_1.get(longListNum).isState()){
							mList_1.get(longListNum).setState(false);
						}
					}
					mAdapter.notifyDataSetChanged();
				}else{
					// Outside edit mode, back collapses the long-pressed row if it is still
					// expanded; with no such row, or an empty list, the activity finishes.
					if(indexState == 1){
						if(mList != null){
							if (mList.size() == longListNum) {
								longListNum -- ;
							}
						}
						if(mList.size()>0){
							if (longListNum < mList.size() && mList.get(longListNum).isState()) {
								mList.get(longListNum).setState(false);
								mAdapter.notifyDataSetChanged();
							} else {
								finish();
							}
						}else{
							finish();
						}
					}else{
						if(mList_1 != null && mList_1.size() > 0){
							if(mList_1.size() == longListNum){
								longListNum -- ;
							}
							// 长按展开的条目先收起，否则退出
							if (longListNum >= 0 && longListNum < mList_1.size()
									&& mList_1.get(longListNum).isState()) {
								mList_1.get(longListNum).setState(false);
								mAdapter.notifyDataSetChanged();
							} else {
								finish();
							}
						}else{
							finish();
						}
					}
				}
			}
			return true;
		}
}
