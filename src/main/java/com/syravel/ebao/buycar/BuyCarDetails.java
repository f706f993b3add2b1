/*
 * Shows one car's details and a paged list of managers quoting the same model, and lets the user
 * like the car, re-sort the list by price, filter it by region and load further pages. Every
 * request goes through HttpUtil with this activity as the callback. getData() parses the reply
 * into mQueryCar and sameCarList, and end() updates the views from what it stored. Both branch on
 * the shared string dangqianState, which the sender sets just before sending. zhuangtia remembers
 * which list query is active (initial, price or region) so that reaching the bottom repeats it for
 * the next page, and pageNum is reset to 1 whenever a new query starts.
 */
package com.syravel.ebao.buycar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syravel.ebao.BaseActivity1;
import com.syravel.ebao.R;
import com.syravel.ebao.dao.ConfigDao;
import com.syravel.ebao.model.QueryCar;
import com.syravel.ebao.model.SameCar;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.ImageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 买车 车辆详情
 */
public class BuyCarDetails extends BaseActivity1 implements OnHttpBack, View.OnClickListener, MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener {
	/**
	 * Holds the latest parsed reply; every list reply (states 1, 4, 5 and 6) replaces it, so the
	 * manager count comes from the newest page.
	 */
	QueryCar mQueryCar;
	Intent intent;
	ImageView buycar_xiangqing_image;
	TextView buycardetails_offer, buycardetails_collection,
			buycardetails_level, buycardetails_warranty, buycardetails_lwh,
			buycardetails_cycle, buycardetails_transmission, buycardetails_sa,
			buycardetalis_like, buycardetails_color, buycardetails_shareText;
	ImageView buycardetails_imgLike, buycardetails_imageShou;
	TextView buycardetails_textLike, buycardetails_textShou, buycardetails_suoyouren;
	LinearLayout buycardetails_textShare,buycardetails_gd_layout;
	LinearLayout buycardetails_LayoutLike, buycardetails_LayoutShou;
	/**
	 * Car id from the launching intent; it is sent as id in every query and forms the local like
	 * key like_<carid>.
	 */
	String carid = "";

	CompleteListView buycardetails_listView;
	BuyCarDetailsAdapter mBuyCarDetailsAdapter;

	private Button btn_diqu;
	private String province;
	private String city;

	// 同款经理人
	private List<SameCar> sameCarList;
	ConfigDao configDao = new ConfigDao(this);
	/**
	 * Set to "0" after a reply with code 0 and to "1" after any other code; an empty reply leaves
	 * it unchanged.
	 */
	String code = "1";
	LinearLayout btn_price;
	/**
	 * Price order sent with region and price queries; each price-button tap flips it between "1"
	 * and "2", so the first tap sends "1".
	 */
	private String orderby = "2";
	/**
	 * Tells which request the next reply belongs to: "1" first load, "2" collect, "3" like, "4"
	 * price sort, "5" region, "6" next page. It must be set before the request is sent, because
	 * getData() and end() branch on it when the reply arrives.
	 */
	private String dangqianState = "1";
	/**
	 * Becomes 0 only when getData() sees a successful like reply; end() reads it and then sets it
	 * back to 1.
	 */
	private int xihuanState = 1;
	private int jiageState = 1;
	private int diquState = 1;
	/**
	 * Page to request next; each list request sends it and then increments it, so after the first
	 * load it is already 2.
	 */
	private int pageNum = 1;
	/**
	 * Managers per page; with 12 managers, pages of 5, 5 and 2 bring the list to 12, which sets
	 * isBottom.
	 */
	private int pageSize = 5;
	ImageView img_jgpx;
	String titleName;
	private MyTitleView buycar_detalis_titleview;

	/**
	 * Only calls super; the layout is set later, in loadViewSucceed(), once the first query has
	 * succeeded.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reads the car id and title from the intent, then sends the first query with isShow set to
	 * false.
	 */
	@Override
	public void loadDataIng() {
		super.loadDataIng();
		intent = getIntent();
		carid = intent.getStringExtra("id");
		titleName = intent.getStringExtra("titleName");
		pageNum = 1; // 失败后重试也从第一页开始
		initContent(false);

	}

	/**
	 * Inflates the layout and binds the views. end() calls it on the first successful reply before
	 * filling any field, because every view field stays null until findId() runs.
	 */
	@Override
	public void loadViewSucceed() {
		super.loadViewSucceed();
		setContentView(R.layout.buycardetails);
		findId();
	}

	ScrollView scrollView1;

	/**
	 * Binds the views, installs the listeners and sets up the title bar and like indicator; it
	 * relies on titleName and carid, which loadDataIng() has already read.
	 */
	private void findId() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// Counts ACTION_MOVE events in index so that a plain tap never triggers paging; only a
		// release that follows at least one move is checked.
		scrollView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					index++;
					break;
				default:
					break;
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 拖动后松手且已滑到底部时加载下一页
					if (index>0) {
						index=0;
						ScrollView scrollView = (ScrollView) v;
						View scrollChild = scrollView.getChildAt(0);
						// Bottom test: with content 2000 px tall, scrollY 1200 and a viewport of
						// 800, 2000 <= 2000 holds, so the next page is requested.
						if (scrollChild.getMeasuredHeight() <= scrollView.getScrollY()
								+ scrollView.getHeight()) {
							if (!isBottom) {
								// The next page uses the query of the current list mode in
								// zhuangtia, so the price order and region filter carry over.
								dangqianState = "6";
								if (zhuangtia.equals("1")) {
									initContent(true);
								} else if (zhuangtia.equals("5")) {
									loadDataByCity();
								} else if (zhuangtia.equals("4")) {
									loadDataByPrice();
								}
							} else {
								YoutuApp.toast( "所有同款经理人加载完成");
							}
						}
					}
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});
		
		buycardetails_offer = (TextView) findViewById(R.id.buycardetails_offer);
		buycardetails_collection = (TextView) findViewById(R.id.buycardetails_collection);
		buycardetails_level = (TextView) findViewById(R.id.buycardetails_level);
		buycardetails_warranty = (TextView) findViewById(R.id.buycardetails_warranty);
		buycardetails_lwh = (TextView) findViewById(R.id.buycardetails_lwh); // 长宽高
		buycardetails_cycle = (TextView) findViewById(R.id.buycardetails_cycle);
		buycardetails_transmission = (TextView) findViewById(R.id.buycardetails_transmission);
		buycardetalis_like = (TextView) findViewById(R.id.buycardetalis_like);
		buycardetails_color = (TextView) findViewById(R.id.buycardetails_color);
		buycardetalis_like.setOnClickListener(this);
		// 设置car图片
		buycar_xiangqing_image = (ImageView) findViewById(R.id.buycar_xiangqing_image);

		buycardetails_listView = (CompleteListView) findViewById(R.id.buycardetails_listView);
		btn_price = (LinearLayout) findViewById(R.id.btn_price);
		img_jgpx = (ImageView) findViewById(R.id.img_jgpx);
		btn_price.setOnClickListener(this);
		btn_diqu = (Button) findViewById(R.id.btn_diqu);
		btn_diqu.setOnClickListener(this);
		buycardetails_textLike = (TextView) findViewById(R.id.buycardetails_textLike);
		buycardetails_textShou = (TextView) findViewById(R.id.buycardetails_textShou);
		buycardetails_textShare = (LinearLayout) findViewById(R.id.buycardetails_textShare);
		buycardetails_suoyouren = (TextView) findViewById(R.id.buycardetails_suoyouren);
		buycardetails_gd_layout = (LinearLayout) findViewById(R.id.buycardetails_gd_layout);
		
		buycardetails_textShare.setOnClickListener(this);
		buycardetails_LayoutLike = (LinearLayout) findViewById(R.id.buycardetails_LayoutLike);
		buycardetails_LayoutShou = (LinearLayout) findViewById(R.id.buycardetails_LayoutShou);
		buycardetails_LayoutLike.setOnClickListener(this);
		buycardetails_LayoutShou.setOnClickListener(this);
		buycardetails_imgLike = (ImageView) findViewById(R.id.buycardetails_imgLike);
		buycardetails_imageShou = (ImageView) findViewById(R.id.buycardetails_imageShou);

		// 查看同款图 标 title
		buycar_detalis_titleview = (MyTitleView) findViewById(R.id.buycar_detalis_titleview);
		
		try {
			if (titleName != null) {
				// Titles longer than 11 characters are cut to their first 10 plus "...": a
				// 12-character title shows 10 characters, while an 11-character title is shown
				// whole.
				if (titleName.length() > 11) {
					buycar_detalis_titleview.setTitle(titleName.substring(0, 10) + "...");
				} else {
					buycar_detalis_titleview.setTitle(titleName);
				}
			} else {
				buycar_detalis_titleview.setTitle("相同经理人报价");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		buycar_detalis_titleview.setTitleTextColor(Color.WHITE);
		buycar_detalis_titleview.setLeftBtnListener(this);
		buycar_detalis_titleview.setTitleBackGround(R.drawable.btn_back_selector);
		buycar_detalis_titleview.setRightTitle("对比历史");
		buycar_detalis_titleview.setRightBackGround(R.drawable.btn_bottom_selector);
		buycar_detalis_titleview.setRightBtnListener(this);

		// 同款经理人列表点击事件
		buycardetails_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes sameCarList, so the row tapped must match the list the adapter
				// was built from.
				Intent intent = new Intent(BuyCarDetails.this, OneManagerCarDetailActivity.class);
				intent.putExtra("id", sameCarList.get(position).getId() + "");
				// 经理人lid//经理人车 id
				intent.putExtra("licaiid", sameCarList.get(position).getLicaiid());
				// 对比 时要添加进已选择车辆

				intent.putExtra("carid", carid);

				// 加入对比之用
				intent.putExtra("buyCar", true);

				// shouCangState tells the next screen whether this car is already collected; scid
				// is passed in both branches, so the else branch sends null.
				if (mQueryCar.getShouCangId() != null) {
					intent.putExtra("shouCangState", true);
					intent.putExtra("scid", mQueryCar.getShouCangId());
				} else {
					intent.putExtra("shouCangState", false);
					intent.putExtra("scid", mQueryCar.getShouCangId());
				}
				startActivity(intent);
			}
		});

		// 根据本地记录显示是否已喜欢
		if (configDao.get("like_" + carid) == null) {
			buycardetails_imgLike.setBackgroundResource(R.drawable.xt_jlr_n);
			buycardetails_textLike.setTextColor(Color.parseColor("#ffffff"));
		} else {
			buycardetails_imgLike.setBackgroundResource(R.drawable.xt_jlr_h);
			buycardetails_textLike.setTextColor(Color.parseColor("#F18940"));
		}
	}

	/**
	 * Queries the car and one page of same-model managers with reply code 1, adding uid only for a
	 * logged-in user. pageNum is incremented after the request is built, so the next call asks for
	 * the following page.
	 */
	private void initContent(boolean isShow) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "queryCar");
		params.put("id", carid);
		params.put("pageNum", pageNum + "");
		params.put("pageSize", pageSize + "");
		if (YoutuApp.ytapp.userBean!=null) {
			params.put("uid", YoutuApp.ytapp.userBean.getId()+"");
		}
		new HttpUtil(this, "buyCar.do", isShow, params, 1, this, getResources().getString(R.string.data_loading));
		pageNum++;
	}

	/**
	 * 根据城市查询
	 */
	private void loadDataByCity() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "queryCar");
		params.put("id", carid);

		// 党选择全国时候就不用输入城市了
		if (province == null) {
			// A null province becomes empty so that the check below cannot throw; an empty
			// province is then sent together with city.
			province = "";
		}
		if (!province.equals("全国")) {
			params.put("province", province);
			params.put("city", city);
		}
		// Unlike initContent(), region queries carry the current price order, so paging a region
		// list keeps its sort.
		params.put("orderby", orderby);
		params.put("pageNum", pageNum + "");
		params.put("pageSize", pageSize + "");
		new HttpUtil(this, "buyCar.do", true, params, 2, this, getResources().getString(R.string.data_loading));
		pageNum++;
	}

	// 收藏车辆
	private void initContent(boolean isShow, String uid, String licaiId, String licaicar, String car) {
		// Inserts a collection record for the given user, manager and car ids with reply code 1;
		// the reply is handled under whatever dangqianState is current when it arrives.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "collectCarInsert");
		params.put("uid", uid);
		params.put("licaiId", licaiId);
		params.put("licaicar", licaicar);
		params.put("car", car);
		new HttpUtil(this, "UserCollectCarServlet.do", isShow, params, 1, this, getResources().getString(R.string.data_tijiao));
	}

	private void initContentLike(boolean isShow, String carid) {
		// Sends an ilike for the car. end() reports success only if getData() saw code 0 and set
		// xihuanState to 0.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "ilike");
		// 传过来的Id 应该是车的id
		params.put("id", carid);
		new HttpUtil(this, "buyCar.do", isShow, params, 1, this, getResources().getString(R.string.data_tijiao));

	}

	private void loadDataByPrice() {
		// Price-sorted query with reply code 3. Province and city are added whenever they are
		// non-null, so a region picked earlier still filters the sorted list.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "queryCar");
		params.put("id", carid);
		params.put("orderby", orderby);
		if (province != null) {
			params.put("province", province);
		}
		if (city != null) {
			params.put("city", city);
		}
		params.put("pageNum", pageNum + "");
		params.put("pageSize", pageSize + "");
		new HttpUtil(this, "buyCar.do", true, params, 3, this, getResources().getString(R.string.data_loading));
		pageNum++;
	}

	/**
	 * Updates the views by dangqianState from what getData() stored; requestCode matters only for
	 * the uncollect reply (6).
	 */
	@Override
	public void end(String str, int requestCode) throws Exception {
		// The failure page is shown only for the initial load (no body or a non-zero code leaves
		// mQueryCar null). Other states keep the current screen.
		if (mQueryCar == null && dangqianState.equals("1")) {
			loadViewFailure();
			return;
		} 
		if (requestCode == 6) {
			// On a successful uncollect, getData() clears shouCangId, so an id that is still
			// present means the request did not succeed.
			if (mQueryCar.getShouCangId() != null) {
				YoutuApp.toast("取消收藏失败");
			} else {
				YoutuApp.toast("取消收藏");
				buycardetails_imageShou.setBackgroundResource(R.drawable.xing_n);
				buycardetails_textShou.setTextColor(Color.parseColor("#ffffff"));
			}
		}

		if (dangqianState.equals("1")) {
			if (mQueryCar != null) {
				loadViewSucceed();

				if (mQueryCar.getImgs() != null && !mQueryCar.getImgs().equals("")) {

					// 处理一次图片的链接
					Contants.IMG_SHOE_URL.replace(",", mQueryCar.getImgs()).replace("~", "800").replace("!", "480");
					ImageUtil.setBigImage(buycar_xiangqing_image, (ProgressBar) findViewById(R.id.pro), mQueryCar.getImgs(), R.drawable.no_car_big);
					
					buycar_xiangqing_image.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							new ImageDialog(BuyCarDetails.this, findViewById(R.id.parent), mQueryCar.getImgs() , R.drawable.not_head);
							
						}
					});
					
				} else {
					buycar_xiangqing_image.setImageResource(R.drawable.no_car_big);
				}

				/**
				 * 设置最小价格和最大价格
				 */
				if (mQueryCar.getMinprice() == mQueryCar.getMaxprice() && mQueryCar.getMinprice() == mQueryCar.getAvgprice()) {
					String jiage = mQueryCar.getAvgprice() + "";
					if ((mQueryCar.getAvgprice() + "").equals("0.0")) {
						buycardetails_offer.setText("电联面议");
					} else {
						buycardetails_offer.setText("报价:￥" + jiage + "万");
					}
				} else {
					buycardetails_offer.setText("报价:￥" + mQueryCar.getMinprice() + "万" + "-￥" + mQueryCar.getMaxprice() + "万");
				}

				buycardetails_level.setText("级别："+ (mQueryCar.getJibie() != null ? mQueryCar.getJibie() : ""));
				buycardetails_warranty.setText("保修："+ (mQueryCar.getBx() != null ? mQueryCar.getBx() : ""));
				buycardetails_lwh.setText("长宽高："+ (mQueryCar.getCkg() != null ? mQueryCar.getCkg() : ""));
				buycardetails_cycle.setText("保养周期："+ (mQueryCar.getByzq() != null ? mQueryCar.getByzq() : ""));
				buycardetails_transmission.setText("变速箱：" + (mQueryCar.getBsx() != null ? mQueryCar.getBsx() : ""));
				buycardetalis_like.setText(mQueryCar.getIlike() + "人喜欢");
				buycardetails_color.setText("颜色："+ (mQueryCar.getColortitle() != null ? mQueryCar.getColortitle() : ""));
				
				// The adapter gets the list parsed from this reply; later pages are appended to
				// this same list object.
				sameCarList = mQueryCar.getSameList();
				mBuyCarDetailsAdapter = new BuyCarDetailsAdapter(BuyCarDetails.this, sameCarList);
				buycardetails_listView.setAdapter(mBuyCarDetailsAdapter);

				// Shows loaded managers over the total, for example 5/12 after the first page.
				buycardetails_suoyouren.setText("所有同款经理人" + sameCarList.size() + "/"
						+ mQueryCar.getManagerSize() + "个");

				if (mQueryCar.getShouCangId() != null) {
					buycardetails_imageShou.setBackgroundResource(R.drawable.xing_h);
					buycardetails_textShou.setTextColor(Color.parseColor("#F18940"));
				} else {
					buycardetails_imageShou.setBackgroundResource(R.drawable.xing_n);
					buycardetails_textShou.setTextColor(Color.parseColor("#ffffff"));
				}

			}
		} else if (dangqianState.equals("2")) {
			if (mQueryCar.getShouCangId() != null) {
				buycardetails_imageShou.setBackgroundResource(R.drawable.xing_h);
				buycardetails_textShou.setTextColor(Color.parseColor("#F18940"));
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
			} else {
				buycardetails_imageShou.setBackgroundResource(R.drawable.xing_n);
				buycardetails_textShou.setTextColor(Color.parseColor("#ffffff"));
				Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
			}
		} else if (dangqianState.equals("3")) {
			if (xihuanState == 0) {
				// The count shown is the stored ilike plus one; mQueryCar itself is left
				// unchanged.
				buycardetalis_like.setText((mQueryCar.getIlike() + 1) + "人喜欢");
				
				Toast.makeText(getApplicationContext(), "添加喜欢成功", Toast.LENGTH_SHORT).show();
				buycardetails_imgLike.setBackgroundResource(R.drawable.xt_jlr_h);
				buycardetails_textLike.setTextColor(Color.parseColor("#F18940"));
			} else {
				buycardetails_imgLike.setBackgroundResource(R.drawable.xt_jlr_n);
				buycardetails_textLike.setTextColor(Color.parseColor("#ffffff"));
				Toast.makeText(getApplicationContext(), "添加喜欢失败", Toast.LENGTH_SHORT).show();
			}
			xihuanState = 1;
			// Returns the state to the active list mode, so later replies are handled as list
			// replies rather than as likes.
			dangqianState = zhuangtia;
		} else if (dangqianState.equals("4")) {
			// A price or region reply replaced sameCarList with a new list object, so a new
			// adapter is built instead of notifying the old one.
			mBuyCarDetailsAdapter = new BuyCarDetailsAdapter(BuyCarDetails.this, sameCarList);
			buycardetails_listView.setAdapter(mBuyCarDetailsAdapter);

			buycardetails_suoyouren.setText("所有同款经理人" + sameCarList.size() + "/"
					+ mQueryCar.getManagerSize() + "个");

			jiageState = 1;
		} else if (dangqianState.equals("5")) {
			mBuyCarDetailsAdapter = new BuyCarDetailsAdapter(BuyCarDetails.this, sameCarList);
			buycardetails_listView.setAdapter(mBuyCarDetailsAdapter);

			buycardetails_suoyouren.setText("所有同款经理人" + sameCarList.size() + "/"
					+ mQueryCar.getManagerSize() + "个");

			diquState = 1;
		} else if (dangqianState.equals("6")) {
			// Items from the next page were appended in place, so notifying the existing adapter
			// is enough to show them.
			mBuyCarDetailsAdapter.notifyDataSetChanged();

			buycardetails_suoyouren.setText("所有同款经理人" + sameCarList.size() + "/"
					+ mQueryCar.getManagerSize() + "个");
		}

		// Paging stops once the loaded count equals the server's manager count; only a new price
		// or region query resets isBottom.
		if (sameCarList.size() == mQueryCar.getManagerSize()) {
			isBottom = true;
		}

	}

	@Override
	public void getData(String str, int requestCode) throws Exception {

		Log.d("SearchCarActivity", "str:   " + str);
		// A null or empty body changes nothing, which leaves mQueryCar null after a failed first
		// load so that end() shows the failure page.
		if (str != null && !str.equals("")) {
			JSONObject js = new JSONObject(str);
			if (js.getInt("code") == 0) {
				code = "0";
				if (dangqianState.equals("1")) {
					mQueryCar = JSON.parseObject(js.getString("object"), QueryCar.class);
				} else if (dangqianState.equals("2")) {
					// A successful collect returns the new collection id as object; storing it is
					// what end() reads as "collected".
					mQueryCar.setShouCangId(js.getString("object"));
				} else if (dangqianState.equals("3")) {
					xihuanState = 0;
					// The like is remembered locally under like_<carid>; findId() and the like
					// button check this key to show the like and block a repeat.
					new ConfigDao(this).add("like_" + carid, "");
				} else if (dangqianState.equals("4")) {
					jiageState = 0;
					mQueryCar = JSON.parseObject(js.getString("object"), QueryCar.class);

					// Price and region replies both start a fresh list that holds only the first
					// page of the new query.
					sameCarList = new ArrayList<SameCar>();

					sameCarList.addAll(JSON.parseObject(js.getString("object"), QueryCar.class).getSameList());
				} else if (dangqianState.equals("5")) { // 换城市了
					diquState = 0;
					mQueryCar = JSON.parseObject(js.getString("object"), QueryCar.class);

					sameCarList = new ArrayList<SameCar>();

					sameCarList.addAll(JSON.parseObject(js.getString("object"), QueryCar.class).getSameList());
				} else if (dangqianState.equals("6")) { // 上拉了
					mQueryCar = JSON.parseObject(js.getString("object"), QueryCar.class);

					// A next page is appended to the existing list; mQueryCar is still replaced,
					// so the total count stays current.
					sameCarList.addAll(JSON.parseObject(js.getString("object"), QueryCar.class).getSameList());
				}
				if (requestCode == 6) {
					// The uncollect succeeded, so the collection id is cleared.
					mQueryCar.setShouCangId(null);
				}

			} else {
				code = "1";
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.btn_price:
			// Re-sorting restarts paging at page 1 and makes price the list mode, so scrolling
			// then pages through the sorted list.
			pageNum = 1; 
			isBottom = false;
			dangqianState = "4";
			zhuangtia = "4";
			if (orderby.equals("1")) {
				img_jgpx.setBackgroundResource(R.drawable.xia);
				orderby = "2";
			} else {
				orderby = "1";
				img_jgpx.setBackgroundResource(R.drawable.shangj);
			}
			loadDataByPrice();
			break;
		case R.id.btn_diqu:
			// onActivityResult() sets the by-city state and sends the query only when the picker
			// returns RESULT_OK, so backing out keeps the current list and paging.
			in.setClass(BuyCarDetails.this, CitySearchActivity.class);
			startActivityForResult(in, 1);
			break;
		case R.id.buycardetails_gd_layout:
			// Same next-page dispatch as the scroll listener, driven by the list mode in
			// zhuangtia.
			dangqianState = "6";
			if (zhuangtia.equals("1")) {
				initContent(true);
			} else if (zhuangtia.equals("5")) {
				loadDataByCity();
			} else if (zhuangtia.equals("4")) {
				loadDataByPrice();
			}
			break;
		case R.id.buycardetails_LayoutLike:
			dangqianState = "3";
			// The request is sent only when no local like record exists, though dangqianState
			// becomes "3" either way.
			if (configDao.get("like_"+carid) == null) {
				initContentLike(true,carid);
			}else {
				YoutuApp.toast("你已经喜欢");
			}
			break;
		// 默认效果
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The picked region feeds loadDataByCity() and later price queries. The button
				// shows the city, or the province when the city is empty, or nothing when both are
				// missing.
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");

				String sheng = "";
				if (province != null) {
					sheng = province;
				}
				if (city != null && !city.equals("")) {
					btn_diqu.setText(city);
				} else {
					btn_diqu.setText(sheng);
				}

				// 加载数据
				pageNum = 1; 
				isBottom = false;
				dangqianState = "5";
				zhuangtia = "5";
				loadDataByCity();
			}
			break;
		}
	}

	@Override
	public void onRightBtnClick() {
		Intent intent = new Intent();
		intent.setClass(BuyCarDetails.this, BuyCarDuibi.class);
		startActivity(intent);
	}

	@Override
	public void onLeftBtnClick() {
		// The back button closes this screen.
		finish();		
	}

	/**
	 * Set once all managers are loaded; while true, scrolling to the bottom only shows a toast
	 * instead of requesting more.
	 */
	boolean isBottom;
	/**
	 * Number of ACTION_MOVE events since the last release.
	 */
	private int index = 0;
	/**
	 * Active list query: "1" initial, "4" price sort, "5" region; paging repeats this query.
	 */
	String zhuangtia = "1";
}
