/*
 * Shows the signed-in user's saved cars and saved shops in one pull-to-refresh list, switched by
 * two tab buttons. pageIndex (1 for cars, 2 for shops) decides which endpoint initContent calls,
 * which list getData fills from the reply's "objects" array, and which adapter end builds. Both
 * queries use tag 1 and send YoutuApp.ytapp.userBean's id, so a user bean must already be set when
 * this screen opens. A long press toggles a per-item flag that getData resets to false, and a tap
 * opens the detail screen for that row.
 */
package com.syravel.ebao.setup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.buycar.OneManagerCarDetailActivity;
import com.syravel.ebao.manager.ManagerBaseActivity;
import com.syravel.ebao.model.UserCollectCarQueryBean;
import com.syravel.ebao.model.UserCollectLicaiBean;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.view.MyTitleView.LeftBtnListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity implements
		OnClickListener, LeftBtnListener, OnHttpBack {
	private MyTitleView myTitleView;
	private LinearLayout lay_shibai;
	private TextView tv_shibai;

	private PullToRefreshListView mPullRefreshListView;

	MyCollectionCarAdapter mMyCollectionCarAdapter;
	MyCollectionShopAdapter mMyCollectionShopAdapter;

	List<UserCollectCarQueryBean> car_List;
	List<UserCollectLicaiBean> shop_List;

	/**
	 * Active tab: 1 shows cars, any other value shows shops. Every list callback, request and
	 * redraw branches on it.
	 */
	private int pageIndex = 1;

	Button collection_car, shop_car;

	Button[] btn = new Button[2];

	/**
	 * Pull-down sets pageNum to 1 and isUp to true; pull-up adds one to pageNum and sets isUp to
	 * false.
	 */
	int pageNum = 1;
	boolean isUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollection);
		// findId creates the empty lists and wires the views before the first query. Since
		// pageIndex starts at 1, that first query loads saved cars.
		findId();
		// 初始化数据
		initContent(true);
	}

	private void findId() {
		myTitleView = (MyTitleView) findViewById(R.id.my_titleview);

		lay_shibai = (LinearLayout) findViewById(R.id.lay_shibai);
		tv_shibai = (TextView) findViewById(R.id.tv_shibai);

		myTitleView.setVisibility(View.VISIBLE);
		myTitleView.setTitle("我的收藏");
		myTitleView.setTitleTextColor(Color.WHITE);
		myTitleView.setLeftBtnListener(this);
		myTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		myTitleView.setRightButtonVisibility(View.GONE);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		car_List = new ArrayList<UserCollectCarQueryBean>();
		shop_List = new ArrayList<UserCollectLicaiBean>();

		// BOTH enables pull-down and pull-up, the two gestures handled by the listener below.
		mPullRefreshListView.setMode(Mode.BOTH);

		// 设置刷新事件
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						isUp = true;
						initContent(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						pageNum += 1;
						isUp = false;
						initContent(false);
					}
				});

		mPullRefreshListView.getRefreshableView().setOnItemLongClickListener(
				new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Toggles the flag on the active tab's list and redraws through that tab's
						// adapter. The adapter is built in setCarDate or setShopDate only when the
						// list is non-empty.
						if (pageIndex == 1) {

							// Row positions are offset by one from list indexes, so position 1
							// maps to car_List.get(0).
							if (car_List.get(position - 1).isFlag()) {
								car_List.get(position - 1).setFlag(false);
							} else {
								car_List.get(position - 1).setFlag(true);
							}

							mMyCollectionCarAdapter.notifyDataSetChanged();
						} else {

							if (shop_List.get(position - 1).isFlag()) {
								shop_List.get(position - 1).setFlag(false);
							} else {
								shop_List.get(position - 1).setFlag(true);
							}

							mMyCollectionShopAdapter.notifyDataSetChanged();
						}
						// 长按已处理，松手时不再当作点击打开详情
						return true;
					}
				});

		mPullRefreshListView.getRefreshableView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// Car rows pass licaicar as "id", plus licaiid and carid. Shop rows pass
						// only licaiid, under "licaiId". Both use request code 2.
						if (pageIndex == 1) {
							intent.setClass(MyCollectionActivity.this,
									OneManagerCarDetailActivity.class);
							intent.putExtra("id", car_List.get(position - 1)
									.getLicaicar());

							intent.putExtra("licaiid", car_List.get(position - 1)
									.getLicaiid());

							intent.putExtra("carid", car_List.get(position - 1)
									.getCarid());

						} else {

							intent.setClass(MyCollectionActivity.this,
									ManagerBaseActivity.class);
							intent.putExtra("licaiId", shop_List.get(position - 1)
									.getLicaiid());
						}

						startActivityForResult(intent, 2);
					}
				});

		collection_car = (Button) findViewById(R.id.collection_car);
		collection_car.setOnClickListener(this);
		shop_car = (Button) findViewById(R.id.shop_car);
		shop_car.setOnClickListener(this);
		btn[0] = collection_car;
		btn[1] = shop_car;
		setBack(collection_car);
	}

	private void setBack(Button button) {

		for (int i = 0; i < btn.length; i++) {
			btn[i].setBackgroundResource(R.drawable.btn_back_hs);
			btn[i].setTextColor(Color.parseColor("#000000"));
		}

		button.setBackgroundResource(R.drawable.btn_back_b);
		button.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.collection_car:
			setBack(collection_car);
			pageIndex = 1;

			// Switching back to cars redraws the already loaded car_List without a new request.
			setCarDate();

			break;
		case R.id.shop_car:
			setBack(shop_car);

			pageIndex = 2;

			// Shops are fetched only while shop_List is empty. An empty shop result therefore
			// triggers a fresh request on every click of this tab.
			if (shop_List != null && shop_List.size() > 0) {
				setShopDate();

			} else {
				initContent(true);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Builds a new adapter on each call. An empty list hides the list view and shows the
	 * placeholder text instead.
	 */
	private void setCarDate() {

		if (car_List != null && car_List.size() > 0) {
			mPullRefreshListView.setVisibility(View.VISIBLE);
			lay_shibai.setVisibility(View.GONE);

			mMyCollectionCarAdapter = new MyCollectionCarAdapter(
					MyCollectionActivity.this, R.layout.mycollection_item_one,
					car_List);
			mPullRefreshListView.getRefreshableView().setAdapter(
					mMyCollectionCarAdapter);

		} else {

			mPullRefreshListView.setVisibility(View.GONE);
			lay_shibai.setVisibility(View.VISIBLE);
			tv_shibai.setText("亲，你还没有收藏任何车型~");
		}
	}

	private void setShopDate() {

		if (shop_List != null && shop_List.size() > 0) {
			mPullRefreshListView.setVisibility(View.VISIBLE);
			lay_shibai.setVisibility(View.GONE);

			mMyCollectionShopAdapter = new MyCollectionShopAdapter(
					MyCollectionActivity.this, R.layout.mycollection_item_two,
					shop_List);
			mPullRefreshListView.getRefreshableView().setAdapter(
					mMyCollectionShopAdapter);
		} else {
			mPullRefreshListView.setVisibility(View.GONE);
			lay_shibai.setVisibility(View.VISIBLE);
			tv_shibai.setText("亲，你还没有收藏任何店铺~");
		}

	}

	@Override
	public void onLeftBtnClick() {

		finish();
	}

	private void initContent(boolean flag) {

		// While isUp is still true from the last pull-down, pageNum is forced back to 1. A pull-up
		// clears isUp before calling here.
		if (isUp) {
			pageNum = 1;
		}

		Map<String, String> map = new HashMap<String, String>();

		if (pageIndex == 1) {

			map.put("action", "collectCarQuery");
			// Appending "" turns the numeric user id into the string value the request map needs.
			map.put("uid", YoutuApp.ytapp.userBean.getId() + "");
			new HttpUtil(this, "UserCollectCarServlet.do", flag, map, 1, this,
					getResources().getString(R.string.data_loading));

		} else {

			map.put("action", "collectLicaiQuery");
			map.put("uid", YoutuApp.ytapp.userBean.getId() + "");
			new HttpUtil(this, "UserCollectLicaiServlet.do", flag, map, 1,
					this, getResources().getString(R.string.data_loading));
		}

	}

	@Override
	public void end(String response, int tag) throws Exception {

		// Runs after every reply, whatever its content: it redraws the active tab from the current
		// list, then ends the pull-to-refresh animation.
		if (pageIndex == 1) {
			setCarDate();
		} else {
			setShopDate();
		}
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void getData(String response, int tag) throws Exception {

		if (null != response) {
			JSONObject jsonObject = new JSONObject(response);
			// On code 0 the active tab's list is replaced by the parsed array rather than appended
			// to.
			if (jsonObject.getInt("code") == 0) {
				if (pageIndex == 1) {

					car_List = JSON.parseArray(jsonObject.getString("objects"),
							UserCollectCarQueryBean.class);

					// Clears every flag so no row starts out marked after a reload.
					for (int i = 0; i < car_List.size(); i++) {
						car_List.get(i).setFlag(false);
					}
				} else {

					shop_List = JSON.parseArray(
							jsonObject.getString("objects"),
							UserCollectLicaiBean.class);

					if (shop_List.size() > 0) {
						for (int i = 0; i < shop_List.size(); i++) {
							shop_List.get(i).setFlag(false);
						}
					}
				}
			}
		}
		Log.d("", response);
	}
}
