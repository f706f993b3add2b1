/*
 * Shows a paged list of cars fetched from buyCar.do, filtered either by the brand type, price and
 * displacement passed in the launching Intent (when the "from" extra is empty) or by a make id.
 * Each request goes through HttpUtil with this activity as callback. getData appends parsed
 * SearchCar rows to mInfos or ColorInfo rows to the colour list, and end rebinds or refreshes
 * whichever of the two views is visible. Sort and colour choices reset currentPage to 1, swap in a
 * fresh mInfos and reissue the query, while load-more reuses the same filters with the next page.
 * The flags colorType, colorState and paixustate carry the pending request kind from the click
 * handlers to end, which resets them once handled.
 */
package com.syravel.ebao.buycar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.syravel.ebao.R;
import com.syravel.ebao.model.ColorInfo;
import com.syravel.ebao.model.SearchCar;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.waterfall.huewu.pla.lib.internal.PLA_AdapterView;
import com.syravel.ebao.waterfall.me.maxwin.view.XListView;
import com.syravel.ebao.widget.ColorDialog;
import com.syravel.ebao.widget.PopBottomDialogBuyCar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 车辆列表：xlistview 为瀑布流展示，pull_refresh_list 为列表展示，两者共用同一数据源
public class BuycarBaseActivity extends FragmentActivity implements
		XListView.IXListViewListener, View.OnClickListener, OnHttpBack,
		MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener {
	MyTitleView buycar_titleview;

	XListView buycar_xListView;
	private View bootom;
	PullToRefreshListView mPullRefreshListView;
	LinearLayout buycar_pull_refresh_list_layout;
	LinearLayout textcar_new;
	LinearLayout layout_conditions;
	ImageView buycar_title_paixu_img;
	Button textcar_hot;
	TextView buycar_title_paixu;
	BuycarBaseWaterfalladapter mBuycarBaseWaterfalladapter;
	BuyCarBaseRefreshAdapter mBuyCarBaseRefreshAdapter;
	PopBottomDialogBuyCar mPopBottomDialog;
	ColorDialog mColorDialog;
	/**
	 * Raw brand-type, price and displacement labels from the Intent; initContent turns them into
	 * request parameters on every call.
	 */
	String gb = "";
	String jg = "";
	String pl = "";
	/**
	 * Next page to request: both request builders send it and then advance it for car queries, and
	 * sort or colour selections put it back to 1.
	 */
	private int currentPage = 1;
	private int pageCount = 6;// 每页刷新或者申请的的最大条数 the max num of every page
	/**
	 * Shared data source for both adapters. getData appends to it, and sort or colour changes
	 * replace it with a new list, which is why end then builds new adapters instead of notifying
	 * the old ones.
	 */
	LinkedList<SearchCar> mInfos = new LinkedList<SearchCar>();
	boolean isUp = false;
	int pizestate = 0;// 0表示瀑布流 ，1表示list
	Intent intent = new Intent();
	String paixu = "0";
	private String pageFrom = "";
	String makeId = "";// 大类标识符 the major class Id
	/**
	 * Only entry of the sort popup; choosing index 0 sends orderBy "2".
	 */
	String[] jiagepaixu = new String[] { "人气" };
	/**
	 * Non-empty while a colour-list request is outstanding: it switches the action to
	 * queryCarAppearColor, stops the page from advancing and routes the reply to the colour
	 * branches of getData and end.
	 */
	String colorType = "";// 操作颜色时用，颜色类型 use in select coler . color type
	/**
	 * Last chosen sort position, handed to the popup; it starts at 3 and each selection overwrites
	 * it.
	 */
	int popDialogIndex = 3;
	private String paixuState = "";// 排序条件，默认为空不排序 the sort condition, empty by default
	String appearColor = "";// 颜色，默认所有颜色 car color , all the color is default
	String appearColorTitle;// 颜色的name the color name
	boolean colorState = false;// 颜色标识符，点击颜色选择时为true，加载完成后复位为false
	boolean paixustate = false;// 排序标识符，选择排序后为true，加载完成后复位为false
	String[] str_color;
	/**
	 * Colour choices, created by the first getData with a leading "不限" entry whose colour is empty
	 * and then extended with server colours, so a size above one means colours have been loaded.
	 */
	List<ColorInfo> list;
	/**
	 * Price-sort direction cycle: "0" before any price sort, then alternating "1" (orderBy 3, up
	 * icon) and "2" (orderBy 4, down icon).
	 */
	String paixueIndex_jiage = "0";

	/**
	 * FEATURE_NO_TITLE has to be requested before any content is set, so it comes first. The
	 * "from" extra then picks the query kind: empty means filter by gb/jg/pl via initContent,
	 * anything else means query by makeId, and the first load shows the progress text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buycarbase);
		intent = getIntent();
		pageFrom = intent.getStringExtra("from");
		// Views and listeners must exist before the first request, since end touches both lists
		// when the response arrives.
		findID();
		if (pageFrom.equals("")) {
			gb = intent.getStringExtra("gb");
			jg = intent.getStringExtra("jg");
			pl = intent.getStringExtra("pl");
			// 数据请求
			initContent(true, gb, jg, pl, paixuState);
		} else {
			makeId = intent.getStringExtra("makeId");
			// 数据请求
			initContentId(true, makeId, paixuState);
		}

	}

	/**
	 * Binds the views, sets up the title bar with a back button and a right "切换" button that
	 * toggles list styles, and highlights the sort tab over the colour tab at start.
	 */
	private void findID() {
		bootom = findViewById(R.id.bootom);
		buycar_titleview = (MyTitleView) findViewById(R.id.buycar_titleview);
		buycar_titleview.setTitle("汽车");
		buycar_titleview.setTitleTextColor(Color.WHITE);
		buycar_titleview.setTopTitleGround(R.drawable.img_title);
		buycar_titleview.setLeftBtnListener(this);
		buycar_titleview.setTitleBackGround(R.drawable.btn_back_selector);
		buycar_titleview.setRightBtnListener(this);
		buycar_titleview.setRightBackGround(R.drawable.rightview_selected);
		buycar_titleview.setRightTitle("切换");
		layout_conditions = (LinearLayout) findViewById(R.id.layout_conditions);
		textcar_new = (LinearLayout) findViewById(R.id.textcar_new);
		textcar_new.setOnClickListener(this);
		textcar_hot = (Button) findViewById(R.id.textcar_hot);
		textcar_hot.setOnClickListener(this);
		buycar_title_paixu = (TextView) findViewById(R.id.buycar_title_paixu);
		buycar_title_paixu_img = (ImageView) findViewById(R.id.buycar_title_paixu_img);
		textcar_new.setBackgroundResource(R.drawable.btn_back_b);
		buycar_title_paixu.setTextColor(Color.parseColor("#ffffff"));
		textcar_hot.setBackgroundResource(R.drawable.btn_back_hs);
		textcar_hot.setTextColor(Color.parseColor("#000000"));

		buycar_xListView = (XListView) findViewById(R.id.buycar_xListView);
		// 使ListView处于可以内容增加刷新的状态 满足分页
		buycar_xListView.setXListViewListener(this);
		// The footer is handed to the waterfall so end can hide it through getBootom after each
		// load.
		buycar_xListView.setBootom(bootom);
		// 瀑布流点击跳转事件
		buycar_xListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Waterfall positions map straight onto mInfos; the detail screen receives id,
				// title and like count as strings.
				Intent intents = new Intent();
				intents.putExtra(
						"id",
						mInfos.get(position).getId() + "");
				intents.putExtra(
						"titleName",
						mInfos.get(position).getFulltitle()
								+ "");
				intents.putExtra(
						"ilike",
						mInfos.get(position).getIlike()
								+ "");
				intents.putExtra("fulltitle", mInfos.get(position).getFulltitle());
				intents.setClass(BuycarBaseActivity.this,
						BuyCarXTJLRActivity.class);
				startActivity(intents);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.buycar_pull_refresh_list);
		// 设置pull样式
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView
				.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions here are one ahead of mInfos because the refreshable ListView
						// carries a header row, so position 1 opens mInfos index 0.
						Intent intents = new Intent();
						intents.putExtra(
								"id",
								mInfos.get(position - 1).getId() + "");
						intents.putExtra(
								"titleName",
								mInfos.get(position - 1)
										.getFulltitle() + "");
						intents.putExtra(
								"ilike",
								mInfos.get(position - 1)
										.getIlike() + "");
						intents.putExtra("fulltitle", mInfos.get(position - 1)
								.getFulltitle());
						intents.setClass(BuycarBaseActivity.this,
								BuyCarXTJLRActivity.class);
						startActivity(intents);
					}
				});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Same branching as onCreate but without progress text; the next page is
						// appended to mInfos.
						if (pageFrom.equals("")) {
							initContent(false, gb, jg, pl, paixuState);
						} else {
							initContentId(false, makeId, paixuState);
						}
					}
				});
		buycar_pull_refresh_list_layout = (LinearLayout) findViewById(R.id.buycar_pull_refresh_list_layout);
		buycar_pull_refresh_list_layout.setOnClickListener(this);
	}

	/**
	 * Waterfall load-more: requests the page held in currentPage with the current filters and
	 * sort, without progress text.
	 */
	@Override
	public void onLoadMore() {
		isUp = false;
		if (pageFrom.equals("")) {
			initContent(false, gb, jg, pl, paixuState);
		} else {
			initContentId(false, makeId, paixuState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the application-wide selectColor value whenever this screen comes back to the
		// foreground.
		if (!YoutuApp.ytapp.selectColor.equals("")) {
			YoutuApp.ytapp.selectColor = "";
		}
		// Both analytics agents are paired with the calls in onPause.
		StatService.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textcar_new:
			textcar_hot.setBackgroundResource(R.drawable.btn_back_hs);
			textcar_hot.setTextColor(Color.parseColor("#000000"));
			textcar_new.setBackgroundResource(R.drawable.btn_back_b);
			buycar_title_paixu.setTextColor(Color.parseColor("#ffffff"));
			// The popup reports the picked position. Each pick resets paging, swaps in an empty
			// mInfos and sets paixustate, so end binds a new adapter to the new list.
			mPopBottomDialog = new PopBottomDialogBuyCar(this, textcar_new,
					buycar_title_paixu, jiagepaixu, popDialogIndex,
					new PopBottomDialogBuyCar.OnItem() {

						@Override
						public void onItem(int position) {

							popDialogIndex = position;
							paixustate = true;
							currentPage = 1;
							if (mInfos != null) {
								mInfos = new LinkedList<SearchCar>();
							}
							// Index 0 hides the direction arrow and sends orderBy "2".
							if (position == 0) {
								buycar_title_paixu_img
										.setVisibility(View.GONE);
								paixuState = "2";
								if (pageFrom.equals("")) {
									initContent(true, gb, jg, pl, paixuState);
								} else {
									initContentId(true, makeId, paixuState);
								}

							} else {

								buycar_title_paixu_img
										.setVisibility(View.VISIBLE);
								
									// Any other index cycles the price direction: from "0" or "2"
									// it moves to orderBy "3" with the up icon, and from "1" to
									// orderBy "4" with the down icon.
									if (paixueIndex_jiage.equals("0")) {
										paixueIndex_jiage = "1";
										paixuState = "3";
										buycar_title_paixu_img
												.setBackgroundResource(R.drawable.shangj);
										if (pageFrom.equals("")) {
											initContent(true, gb, jg, pl,
													paixuState);
										} else {
											initContentId(true, makeId,
													paixuState);
										}
									} else if (paixueIndex_jiage.equals("1")) {
										
										paixuState = "4";
										paixueIndex_jiage = "2";
										buycar_title_paixu_img
												.setBackgroundResource(R.drawable.xia);
										if (pageFrom.equals("")) {
											initContent(true, gb, jg, pl,
													paixuState);
										} else {
											initContentId(true, makeId,
													paixuState);
										}
									} else if (paixueIndex_jiage.equals("2")) {
										paixueIndex_jiage = "1";
										paixuState = "3";
										buycar_title_paixu_img
												.setBackgroundResource(R.drawable.shangj);
										if (pageFrom.equals("")) {
											initContent(true, gb, jg, pl,
													paixuState);
										} else {
											initContentId(true, makeId,
													paixuState);
										}
									}
								
								
							}

						}
					}, paixueIndex_jiage);
			break;
		case R.id.textcar_hot:
			// 进入颜色选择的界面
			textcar_new.setBackgroundResource(R.drawable.btn_back_hs);
			buycar_title_paixu.setTextColor(Color.parseColor("#000000"));
			textcar_hot.setBackgroundResource(R.drawable.btn_back_b);
			textcar_hot.setTextColor(Color.parseColor("#ffffff"));
			// Marks the next car response as a colour change, so end rebinds the visible list even
			// when the result is empty.
			colorState = true;
			try {
				// More than the single "不限" entry means colours were already fetched, so the
				// dialog opens at once; otherwise a colour request goes out first and end opens
				// the dialog when it returns.
				if (list.size() > 1) {
					mColorDialog = new ColorDialog(BuycarBaseActivity.this,
							"请选择颜色", list, textcar_hot,
							new ColorDialog.OnItem() {

								@Override
								public void onItem(int position) {
									// Picking "不限" gives an empty colour, which drops the
									// appearColor parameter; initContent then sends
									// appearColorTitle instead.
									appearColor = list.get(position).getColor();
									appearColorTitle = list.get(position)
											.getColortitle();
									// Restarting at page 1 with a new list keeps earlier pages
									// from mixing with the recoloured results.
									currentPage = 1;
									if (mInfos != null) {
										mInfos.clear();
									}
									mInfos = new LinkedList<SearchCar>();
									if (pageFrom.equals("")) {
										initContent(true, gb, jg, pl,
												paixuState);
									} else {
										initContentId(true, makeId, paixuState);
									}
								}
							}, true);
				} else {
					// 颜色列表尚未加载，先请求颜色数据
					colorType = "ok";
					if (pageFrom.equals("")) {
						initContent(true, gb, jg, pl, paixuState);
					} else {
						initContentId(true, makeId, paixuState);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * @param flag
	 *            true则显示进度条，false则不显示
	 * @param webcarid
	 *            被点击大类的标识符
	 */
	private void initContentId(boolean flag, String webcarid, String paixu) {

		// Builds the make-id query: action, optional appearColor, id, page, page size and optional
		// orderBy. For example, page 2 sorted by "3" sends currentPage "2", pageCount "6" and
		// orderBy "3".
		Map<String, String> map = new HashMap<String, String>();
		if (colorType.equals("")) {
			map.put("action", "querySeachCar");
		} else {
			map.put("action", "queryCarAppearColor");
		}
		if (!appearColor.equals("")) {
			map.put("appearColor", appearColor);
		}
		map.put("id", makeId);
		map.put("currentPage", "" + currentPage);
		map.put("pageCount", "" + pageCount);
		if (!paixu.equals("")) {
			map.put("orderBy", "" + paixu);
		}

		// flag decides whether HttpUtil shows the loading text; this activity is passed as the
		// OnHttpBack that receives getData and end.
		new HttpUtil(this, "buyCar.do", flag, map, 1, this, getResources()
				.getString(R.string.data_loading));

		// As in initContent, a car request advances the page; callers reset currentPage to 1
		// before a fresh query.
		if (colorType.equals("")) currentPage++;
	}

	/**
	 * @param flag
	 *            true则显示进度条，false则不显示
	 */
	private void initContent(boolean flag, String gb, String jg, String pl,
			String paixu) {

		// Builds the filter query from the Intent labels, plus colour, paging, sort and, when
		// present, the user id.
		Map<String, String> map = new HashMap<String, String>();
		if (!colorType.equals("")) {
			map.put("action", "queryCarAppearColor");
		} else {
			map.put("action", "querySeachCar");
		}
		if (pageFrom.equals("")) {
			// Brand labels map to type codes 国产品牌→3, 合资品牌→0 and 进口品牌→1, and any other non-empty
			// value is sent unchanged. Only the parameter is reassigned, so the field keeps its
			// label and the mapping repeats on every page.
			if (gb.equals("国产品牌")) {
				gb = "3";
			} else if (gb.equals("合资品牌")) {
				gb = "0";
			} else if (gb.equals("进口品牌")) {
				gb = "1";
			}
			if (!gb.equals("")) {
				map.put("type", gb);
			}

			// Price labels: null, empty or "不限" adds nothing, and the two open-ended labels set
			// one bound. A range such as "10-15万" loses 万 and splits on '-' into minPrice 10 and
			// maxPrice 15.
			if (jg == null || jg.equals("") || jg.equals("不限")) {

			} else if (jg.equals("5万以下")) {

				map.put("maxPrice", "5");
			} else if (jg.equals("1000万以上")) {
				map.put("minPrice", "1000");
			} else {
				jg = jg.replace("万", "");
				String[] b = jg.split("-");
				map.put("minPrice", b[0]);
				map.put("maxPrice", b[1]);
			}
			// Displacement works the same way without a unit, so "1.6-2.0" gives beginPailiang 1.6
			// and endPailiang 2.0.
			if (pl == null || pl.equals("") || pl.equals("不限")) {

			} else if (pl.equals("1.0以下")) {

				map.put("endPailiang", "1.0");
			} else if (pl.equals("4.0以上")) {

				map.put("beginPailiang", "4.0");
			} else {
				String[] b = pl.split("-");

				map.put("beginPailiang", b[0]);
				map.put("endPailiang", b[1]);
			}
		}
		// With no colour value chosen, the colour's title is sent in place of its value.
		if (appearColor == null || appearColor.equals("")) {

			map.put("appearColorTitle", appearColorTitle);

		} else {
			map.put("appearColor", appearColor);
		}
		map.put("currentPage", "" + currentPage);
		map.put("pageCount", "" + pageCount);
		if (!paixu.equals("")) {
			map.put("orderBy", paixu);
		}
		// The user id is added only when the application holds a userBean.
		if (YoutuApp.ytapp.userBean != null) {
			map.put("uid", YoutuApp.ytapp.userBean.getId() + "");
		}
		if (pageFrom.equals("")) {
			new HttpUtil(this, "buyCar.do", flag, map, 1, this, getResources()
					.getString(R.string.data_loading));
		} else {
			new HttpUtil(this, "buyCar.do", flag, map, 1, this, getResources()
					.getString(R.string.data_loading));
		}

		// The page number advances as soon as a car request is sent (a colour request uses none).
		// Every new query resets currentPage to 1 before calling here, so the first request asks
		// for page 1 and the next load-more asks for page 2.
		if (colorType.equals("")) currentPage++;
	}

	/**
	 * Applies a response to the UI. For car queries, a colour change or new sort gets a fresh
	 * adapter over the current mInfos, a first waterfall load creates one, and a plain next page
	 * only notifies. For a colour query it opens the colour dialog over the extended list.
	 */
	@Override
	public void end(String response, int status) throws Exception {
		if (colorType.equals("")) {
			if (buycar_xListView.getVisibility() == View.VISIBLE) {
				if (colorState) {
					// After a colour change the view is rebound even when empty, so the previous
					// cars disappear along with the toast.
					if (mInfos.size() < 1) {
						YoutuApp.toast("暂无符合条件的车辆");
					}
					mBuycarBaseWaterfalladapter = new BuycarBaseWaterfalladapter(
							this, mInfos);
					buycar_xListView.setAdapter(mBuycarBaseWaterfalladapter);
				} else {
					// Outside a colour change, an empty mInfos only raises the toast and leaves
					// the waterfall adapter as it was.
					if (mInfos.size() > 0) {
						if (mBuycarBaseWaterfalladapter == null) {
							mBuycarBaseWaterfalladapter = new BuycarBaseWaterfalladapter(
									this, mInfos);
							buycar_xListView
									.setAdapter(mBuycarBaseWaterfalladapter);
							// 传入动态数据源集合

						} else {
							if (paixustate) {
								mBuycarBaseWaterfalladapter = new BuycarBaseWaterfalladapter(
										this, mInfos);
								buycar_xListView
										.setAdapter(mBuycarBaseWaterfalladapter);
							} else {
								mBuycarBaseWaterfalladapter
										.notifyDataSetChanged();
							}
						}
					} else {
						YoutuApp.toast("暂无符合条件的车辆");
					}

				}

			} else {
				if (colorState) {
					if (mInfos.size() < 1) {
						YoutuApp.toast("暂无符合条件的车辆");
					}
					mBuyCarBaseRefreshAdapter = new BuyCarBaseRefreshAdapter(
							this, mInfos);
					mPullRefreshListView.getRefreshableView().setAdapter(
							mBuyCarBaseRefreshAdapter);
				} else {
					if (mInfos.size() < 1) {
						YoutuApp.toast("暂无符合条件的车辆");
					}
					if (paixustate) {
						mBuyCarBaseRefreshAdapter = new BuyCarBaseRefreshAdapter(
								this, mInfos);
						mPullRefreshListView.getRefreshableView().setAdapter(
								mBuyCarBaseRefreshAdapter);
					} else {
						// The list adapter notified here is the one created by onRightBtnClick
						// when the list was switched in, or by an earlier rebind.
						mBuyCarBaseRefreshAdapter.notifyDataSetChanged();
					}

				}

			}
			// colorState is cleared only after a car response, so it survives the colour-list
			// request that comes before the first dialog.
			colorState = false;
		} else {
			// The dialog callback repeats the colour-pick flow used in onClick: reset to page 1,
			// fresh mInfos, new query.
			mColorDialog = new ColorDialog(BuycarBaseActivity.this, "请选择颜色",
					list, textcar_hot, new ColorDialog.OnItem() {

						@Override
						public void onItem(int position) {
							appearColor = list.get(position).getColor();
							appearColorTitle = list.get(position)
									.getColortitle();
							currentPage = 1;
							if (mInfos != null) {
								mInfos.clear();
							}
							mInfos = new LinkedList<SearchCar>();
							if (pageFrom.equals("")) {
								initContent(true, gb, jg, pl, paixuState);
							} else {
								initContentId(true, makeId, paixuState);
							}
						}
					}, true);
			// Resetting colorType returns later requests to car queries, and clearing
			// appearColorTitle makes initContent send an empty title until a colour is picked.
			colorType = "";
			appearColorTitle = "";
		}
		// Runs for every response: the sort flag is cleared, the waterfall footer is hidden and
		// the pull-to-refresh indicator is released.
		paixustate = false;
		buycar_xListView.getBootom().setVisibility(View.GONE);
		mPullRefreshListView.onRefreshComplete();

	}

	/**
	 * Creates the colour list on first use with a "不限" entry of empty colour, so index 0 always
	 * means no colour filter. Car replies with code 0 append the objects array to mInfos, and any
	 * other code adds nothing. Colour replies append every ColorInfo from objects to the list.
	 */
	@Override
	public void getData(String response, int status) throws Exception {
		List<SearchCar> list2 = new ArrayList<SearchCar>();
		if (list == null) {
			list = new ArrayList<ColorInfo>();
			ColorInfo s = new ColorInfo();
			s.setColortitle("不限");
			s.setColor("");
			list.add(s);
		}
		// A null response leaves both lists unchanged, though the colour list is still initialised
		// above.
		if (response != null) {
			if (colorType.equals("")) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.getInt("code") == 0) {
					list2 = JSON.parseArray(jsonObject.getString("objects"),
							SearchCar.class);
					for (SearchCar m : list2) {
						mInfos.add(m);
					}
				}
			} else {
				JSONObject jsonObject = new JSONObject(response);
				List<ColorInfo> list1 = new ArrayList<ColorInfo>();
				list1 = JSON.parseArray(jsonObject.getString("objects"),
						ColorInfo.class);
				list.addAll(list1);
				Log.d("", "");
			}

		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	/**
	 * Toggles between waterfall and list. Each switch builds a new adapter over the same mInfos,
	 * so the shown view holds every page loaded so far without a new request.
	 */
	@Override
	public void onRightBtnClick() {

		if (buycar_xListView.getVisibility() == View.GONE) {
			buycar_xListView.setVisibility(View.VISIBLE);
			buycar_pull_refresh_list_layout.setVisibility(View.GONE);
			buycar_titleview
					.setRightBackGround(R.drawable.rightview_selected);
			mBuycarBaseWaterfalladapter = new BuycarBaseWaterfalladapter(this,
					mInfos);
			buycar_xListView.setAdapter(mBuycarBaseWaterfalladapter);
		} else {
			buycar_xListView.setVisibility(View.GONE);
			mBuyCarBaseRefreshAdapter = new BuyCarBaseRefreshAdapter(this,
					mInfos);
			mPullRefreshListView.getRefreshableView().setAdapter(
					mBuyCarBaseRefreshAdapter);
			pizestate = 1;
			buycar_pull_refresh_list_layout.setVisibility(View.VISIBLE);
			if (mBuycarBaseWaterfalladapter != null) {
				mBuycarBaseWaterfalladapter.notifyDataSetChanged();
			}
			buycar_titleview
					.setRightBackGround(R.drawable.rightview2_selected);
		}

	}

	/**
	 * Ends the analytics sessions started in onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPause(this);
	}
	

}
