/*
 * Shows one car model's detail header and a paged list of dealer offers for that same car, fetched
 * from buyCar.do with action queryCar. loadDataIng reads the id and titleName extras and sends the
 * first request. Responses come back through getData, which parses the response into mQueryCar,
 * and through end, which passes it to setDate. The first result makes setDate build the layout
 * through loadViewSucceed and fill the header; each result then appends that page's cars to
 * sameCarList and creates or refreshes the adapter, whose getView draws each row. pageNum holds
 * the next page to request, and sorting or picking a region resets it to 1 and clears the list.
 */
package com.syravel.ebao.buycar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.ebao.BaseActivity1;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.adapters.MyAdapter.OnGetView;
import com.syravel.ebao.dao.ConfigDao;
import com.syravel.ebao.model.QueryCar;
import com.syravel.ebao.model.SameCar;
import com.syravel.ebao.utils.BaiDuShareTool;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.view.MyTitleView.LeftBtnListener;
import com.syravel.ebao.view.MyTitleView.RightBtnListener;
import com.syravel.ebao.widget.ImageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BuyCarXTJLRActivity extends BaseActivity1 implements OnHttpBack,
		OnClickListener, LeftBtnListener,RightBtnListener, OnGetView {
	private MyTitleView buycar_detalis_titleview;
	/**
	 * Created in setDate when the first page of a query arrives, then only notified as later pages
	 * are appended.
	 */
	MyAdapter<SameCar> mAdapter;
	PullToRefreshListView buycardetails_listView;
	LinearLayout buycardetails_LayoutLike, buycardetails_gd_layout;
	ImageView buycardetails_imgLike;
	TextView buycardetails_textLike,buycardetails_suoyouren;
	LinearLayout buycardetails_textShare;
	Intent intent;
	QueryCar mQueryCar;
	String titleName;
	/**
	 * Car model id from the id extra; it is sent with every query and like request and forms the
	 * like_ key in ConfigDao.
	 */
	String carid = "";
	/**
	 * pageNum is the page the next initContent call will request, and initContent increments it
	 * after sending; pageSize is sent as 5 cars per page.
	 */
	private int pageNum = 1, pageSize = 5;
	/**
	 * orderby is empty until the price button is first tapped, then alternates between "2" and
	 * "1". province and city come from CitySearchActivity, and province is set to "" before the
	 * first query.
	 */
	private String orderby = "", province, city;
	/**
	 * Holds a like_ plus carid entry once a like has succeeded; its presence drives the like icon
	 * and blocks a second like request.
	 */
	ConfigDao configDao = new ConfigDao(this);
	/**
	 * viewHolder is overwritten by every getView call, while viewHolder1 holds the list header and
	 * is null until findId runs.
	 */
	ViewHolder viewHolder, viewHolder1;
	/**
	 * Accumulates cars across pages and is cleared when the sort or region changes; list positions
	 * map onto it in onItemClick, getView and the row listeners.
	 */
	private List<SameCar> sameCarList = new ArrayList<SameCar>();
	BuyCarXTTools mBuyCarXTTools = new BuyCarXTTools();
	String likeCode = "1";// 1：点赞失败,0：点赞成功

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void loadDataIng() {
		super.loadDataIng();
		// Kept in the field because the region button later retargets this same Intent at
		// CitySearchActivity.
		intent = getIntent();
		carid = intent.getStringExtra("id");
		titleName = intent.getStringExtra("titleName");
		initContent(false);
	}

	@Override
	public void loadViewSucceed() {
		super.loadViewSucceed();
		setContentView(R.layout.buycarxtjlr);
		findId();
	}

	/**
	 * Price text built by setDate from the header prices, and reused as part of the share title.
	 */
	String baojia = "";

	/**
	 * Binds the title bar, the bottom like and share bar and the list, then inflates the list
	 * header into viewHolder1; onClicks must run after this, since it uses viewHolder1.
	 */
	private void findId() {
		buycar_detalis_titleview = (MyTitleView) findViewById(R.id.buycar_detalis_titleview);
		try {
			if (titleName != null) {
				// A title longer than 11 characters is cut to its first 10 plus "...", e.g. 14
				// characters show as 10 plus the dots, while exactly 11 show in full.
				if (titleName.length() > 11) {
					buycar_detalis_titleview.setTitle(titleName.substring(0, 10)+ "...");
				} else {
					buycar_detalis_titleview.setTitle(titleName);
				}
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

		buycardetails_listView = (PullToRefreshListView) findViewById(R.id.buycardetails_listView);
		buycardetails_LayoutLike = (LinearLayout) findViewById(R.id.buycardetails_LayoutLike);
		buycardetails_textShare = (LinearLayout) findViewById(R.id.buycardetails_textShare);
		buycardetails_LayoutLike.setOnClickListener(this);
		buycardetails_textShare.setOnClickListener(this);

		buycardetails_imgLike = (ImageView) findViewById(R.id.buycardetails_imgLike);
		buycardetails_textLike = (TextView) findViewById(R.id.buycardetails_textLike);
		// The header is inflated without a parent and reached only through viewHolder1 from here
		// on.
		View convertView = getLayoutInflater().inflate(R.layout.buycarxtjlr_item1, null);

		// The like icon starts highlighted when an earlier successful like left its key in
		// ConfigDao.
		if (configDao.get("like_" + carid) == null) {
			buycardetails_imgLike.setBackgroundResource(R.drawable.xt_jlr_n);
			buycardetails_textLike.setTextColor(Color.parseColor("#ffffff"));
		} else {
			buycardetails_imgLike.setBackgroundResource(R.drawable.xt_jlr_h);
			buycardetails_textLike.setTextColor(Color.parseColor("#F18940"));
		}

		buycardetails_gd_layout = (LinearLayout) findViewById(R.id.buycardetails_gd_layout); 
		buycardetails_suoyouren = (TextView) findViewById(R.id.buycardetails_suoyouren);
		viewHolder1 = new ViewHolder();
		viewHolder1.buycar_xiangqing_image = (ImageView) convertView.findViewById(R.id.buycar_xiangqing_image);
		viewHolder1.buycardetails_offer = (TextView) convertView.findViewById(R.id.buycardetails_offer);
		viewHolder1.buycardetalis_like = (TextView) convertView.findViewById(R.id.buycardetalis_like);
		viewHolder1.buycardetails_level = (TextView) convertView.findViewById(R.id.buycardetails_level);
		viewHolder1.buycardetails_lwh = (TextView) convertView.findViewById(R.id.buycardetails_lwh);
		viewHolder1.buycardetails_color = (TextView) convertView.findViewById(R.id.buycardetails_color);
		viewHolder1.buycardetails_warranty = (TextView) convertView.findViewById(R.id.buycardetails_warranty);
		viewHolder1.buycardetails_transmission = (TextView) convertView.findViewById(R.id.buycardetails_transmission);
		viewHolder1.buycardetails_cycle = (TextView) convertView.findViewById(R.id.buycardetails_cycle);
		viewHolder1.btn_price = (LinearLayout) convertView.findViewById(R.id.btn_price);
		viewHolder1.img_jgpx = (ImageView) convertView.findViewById(R.id.img_jgpx);
		viewHolder1.fuwu_num = (TextView) convertView.findViewById(R.id.fuwu_num);
		viewHolder1.btn_diqu = (Button) convertView.findViewById(R.id.btn_diqu);
		viewHolder1.scrollView1 = (ScrollView) convertView.findViewById(R.id.scrollView1);
		// Passing false makes the header non-selectable, so taps on it do not reach onItemClick.
		buycardetails_listView.getRefreshableView().addHeaderView(convertView, null, false);
		// Only a pull at the end of the list refreshes, and that refresh asks for the next page
		// instead of reloading page 1.
		buycardetails_listView.setMode(Mode.PULL_FROM_END);
		onClicks();
	}

	private void onClicks() {
		buycardetails_listView.getRefreshableView().setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// Subtracting 2 turns the list position into a sameCarList index, assuming
						// two list positions come before the first car, one of them the header
						// added in findId.
						if (sameCarList.get(arg2 - 2).getLastaddtime() == -1) {
							return; // 没有报价时的空白行
						}
						Intent intent = new Intent(BuyCarXTJLRActivity.this, OneManagerCarDetailActivity.class);
						intent.putExtra("id", sameCarList.get(arg2 - 2).getId() + "");
						intent.putExtra("licaiid", sameCarList.get(arg2 - 2).getLicaiid());
						intent.putExtra("carid", carid);
						intent.putExtra("buyCar", true);
						// The favourite state is true when the car model has a favourite id;
						// otherwise false is passed, and scid is the same null value.
						if(mQueryCar.getShouCangId()!=null){
						  intent.putExtra("shouCangState", true);
						  intent.putExtra("scid", mQueryCar.getShouCangId());
					}else {
						intent.putExtra("shouCangState", false);
						intent.putExtra("scid", mQueryCar.getShouCangId());
					}
						startActivity(intent);
					}
				});

		buycardetails_listView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// pageNum already points past the last loaded page, so this fetches the
						// following page without a progress flag.
						initContent(false);
					}
				});

		buycardetails_listView.getRefreshableView().setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// The "more" bar shows only once scrolling stops on the last position and more
					// than one car is listed; setDate hides it again for an empty result.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)&& sameCarList.size() > 1) {
						buycardetails_gd_layout.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}
		});

		viewHolder1.btn_price.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the sort starts again from page 1 with an empty list, so setDate builds
				// a new adapter.
				pageNum = 1;
				sameCarList.clear();
				// The first tap sorts by "2" without changing the arrow icon; later taps alternate
				// "1" and "2", each showing its own arrow.
				if (orderby.equals("")) {
					orderby = "2";
				} else if (orderby.equals("1")) {
					orderby = "2";
					viewHolder1.img_jgpx.setBackgroundResource(R.drawable.xia);
				} else if (orderby.equals("2")) {
					orderby = "1";
					viewHolder1.img_jgpx.setBackgroundResource(R.drawable.shangj);
				}
				initContent(true);
			}

		});

		viewHolder1.btn_diqu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The activity's own intent is reused, so it still carries the id and titleName
				// extras. Request code 1 is handled in onActivityResult.
				intent.setClass(BuyCarXTJLRActivity.this,CitySearchActivity.class);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				province = data.getStringExtra("province");
				city = data.getStringExtra("city");
				String sheng = "";
				if (province != null) {
					sheng = province;
				}
				// The button shows the city when one was picked, else the province, and an empty
				// label when both are null.
				if (city != null && !city.equals("")) {
					viewHolder1.btn_diqu.setText(city);
				} else {
					viewHolder1.btn_diqu.setText(sheng);
				}
				// 选了地区才重新分页
				pageNum = 1;
				sameCarList.clear();
				initContent(true);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sends page pageNum of the query as request number 1; flag is passed on to HttpUtil and is
	 * true for sort and region changes.
	 */
	private void initContent(boolean flag) {
		String url = "buyCar.do";
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "queryCar");
		map.put("id", carid);
		map.put("pageNum", pageNum + "");
		map.put("pageSize", pageSize + "");
		if (YoutuApp.ytapp.userBean != null) {
			map.put("uid", YoutuApp.ytapp.userBean.getId() + "");
		}
		// When province is empty or a region name, it and city go into the request as stored, so
		// city may still be null. Only 全国 leaves both out.
		if (province == null) {
			province = "";
		}
		if (!province.equals("全国")) {
			map.put("province", province);
			map.put("city", city);
		}
		map.put("orderby", orderby);
		new HttpUtil(BuyCarXTJLRActivity.this, url, flag, map, 1,BuyCarXTJLRActivity.this, getResources().getString(R.string.data_loading));
		// Incremented right after sending, so once page 1 is requested pageNum is 2, which setDate
		// reads as the first page.
		pageNum++;
	}


	/**
	 * Likes the car model with action ilike as request number 4; getData records the outcome in
	 * likeCode and end updates the bar from it.
	 */
	private void initContentLike(boolean flag, String id) {
		String url = "buyCar.do";
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "ilike");
		map.put("id", id);
		new HttpUtil(BuyCarXTJLRActivity.this, url, flag, map, 4,
				BuyCarXTJLRActivity.this, getResources().getString(
						R.string.data_tijiao));
	}

	@Override
	public void end(String str, int num) throws Exception {
		// Request number 1 is the paged query; number 4 is the like; numbers 2 and 3 do nothing
		// here.
		if (num == 1) {
			// A failed first load leaves mQueryCar null: the failure view retries from page 1.
			if (mQueryCar == null) {
				pageNum = 1;
				loadViewFailure();
				return;
			}
			// setDate appends the cars getData stored. A failed request stores nothing, and the
			// earlier response's cars were taken already.
			setDate();
		} else if (num == 2) {

		} else if (num == 3) {

		} else if (num == 4) {
			// The count shown is the loaded ilike value plus one, because mQueryCar is not fetched
			// again after liking.
			if (likeCode.equals("0")) {
				viewHolder1.buycardetalis_like.setText((mQueryCar.getIlike() + 1)+ "人喜欢");
				YoutuApp.toast("添加喜欢成功");
				buycardetails_imgLike.setBackgroundResource(R.drawable.xt_jlr_h);
				buycardetails_textLike.setTextColor(Color.parseColor("#F18940"));
			} else {
				YoutuApp.toast("添加喜欢失败");
				buycardetails_imgLike.setBackgroundResource(R.drawable.xt_jlr_n);
				buycardetails_textLike.setTextColor(Color.parseColor("#ffffff"));
			}
		}
	}

	@Override
	public void getData(String str, int num) throws Exception {
		// An empty response stores nothing, so mQueryCar and likeCode keep their earlier values.
		if (str == null || str.equals("")) {
			return;
		}
		JSONObject jsonObject = new JSONObject(str);
		int code = jsonObject.getInt("code");
		// A zero code means success; on another code only a like records failure, and a failed
		// query leaves mQueryCar as it was.
		if (code == 0) {
			if (num == 1) {
				// Only replaces mQueryCar; the cars inside it are moved into sameCarList later by
				// setDate.
				mQueryCar = JSON.parseObject(jsonObject.getString("object"),QueryCar.class);
			} else if (num == 2) {
				mQueryCar = JSON.parseObject(jsonObject.getString("object"),QueryCar.class);
				// Numbers 2 and 3 replace both mQueryCar and the whole list with this response's
				// cars, parsing the object a second time to get them.
				sameCarList = new ArrayList<SameCar>();
				sameCarList.addAll(JSON.parseObject(jsonObject.getString("object"),QueryCar.class).getSameList());
			} else if (num == 3) {
				mQueryCar=JSON.parseObject(jsonObject.getString("object"),QueryCar.class);
				sameCarList = new ArrayList<SameCar>();
				sameCarList.addAll(JSON.parseObject(jsonObject.getString("object"),QueryCar.class).getSameList());
			} else if (num == 4) {
				ConfigDao dao = new ConfigDao(BuyCarXTJLRActivity.this);
				// Saving the key is what makes the like bar show as liked on later visits and
				// stops repeat likes.
				dao.add("like_" + carid, "");
				likeCode = "0";
			}
		} else {
			if (num == 4) {
				likeCode = "1";
			}
		}

	}

	@Override
	public void onRightBtnClick() {
		// Opens the comparison screen, which works from the shared YoutuApp.ytapp.duibiList.
		Intent intent = new Intent(); 
		intent.setClass(this, BuyCarDuibi.class);
		startActivity(intent);
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buycardetails_LayoutLike:
			// A like is sent only if none was recorded for this car model; otherwise the user is
			// just told it is already liked.
			if (configDao.get("like_" + carid) == null) {
				initContentLike(true, carid);
			} else {
				YoutuApp.toast("你已经喜欢");
			}
			break;

		case R.id.buycardetails_textShare:
			BaiDuShareTool share = new BaiDuShareTool(BuyCarXTJLRActivity.this);
			// The share text names the model's full title and the car's page built from carid, so
			// mQueryCar must already be loaded.
			String contentStr = "亲，快来看看飞驰车讯上的“" + mQueryCar.getFulltitle()+ "”，价格、配置、图片...,很不错哟！地址：http://car.autoshare.example/"
					+ carid + ".html此分享来自飞驰车讯手机客户端,下载地址：";
			String url = "http://www.autoshare.example/web/app.php";
			String imgUrl = mQueryCar.getImgs();
			// A relative image path gets Contants.IMG_URL put in front, while an empty path or one
			// starting with http: is passed unchanged.
			if (imgUrl != null && !imgUrl.equals("")
					&& !imgUrl.startsWith("http:")) {
				imgUrl = Contants.IMG_URL + imgUrl;
			}
			share.startSharing(mQueryCar.getFulltitle() + " " + baojia,
					contentStr, url, imgUrl);
			break;

		default:
			break;
		}
	}

	@Override
	public View getView(final int position, View convertView, int flagNum) {
		// A fresh holder is filled on every call and never stored as a view tag, so the lookups
		// below run for each row drawn.
		viewHolder = new ViewHolder();
		SameCar mSameCar = sameCarList.get(position);
		// The placeholder that setDate adds for an empty result is drawn as a bare View, which
		// also leaves the adapter's convertView unused.
		if (mSameCar.getLastaddtime() == -1) {
			convertView=new View(this);
		} else {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.buycardetails_item, null);
			}
				viewHolder.buycardetails_shanghu_image = (ImageView) convertView.findViewById(R.id.buycardetails_shanghu_image);
				viewHolder.buycardetails_shanghu = (TextView) convertView.findViewById(R.id.buycardetails_shanghu);
				viewHolder.buycardetails_headimage = (ImageView) convertView.findViewById(R.id.buycardetails_headimage);
				viewHolder.buycardetails_name = (TextView) convertView.findViewById(R.id.buycardetails_name);
				viewHolder.buycardetails_renzhengImg = (ImageView) convertView.findViewById(R.id.buycardetails_renzhengImg);
				viewHolder.buycardetails_price = (TextView) convertView.findViewById(R.id.buycardetails_price);
				viewHolder.buycat_liangdian_layout = (RelativeLayout) convertView.findViewById(R.id.buycat_liangdian_layout);
				viewHolder.liangdian_imgs = (ImageView) convertView.findViewById(R.id.liangdian_imgs);
				viewHolder.ld_context = (TextView) convertView.findViewById(R.id.ld_context);
				viewHolder.buycardetails_region = (TextView) convertView.findViewById(R.id.buycardetails_region);
				viewHolder.buycardetails_time = (TextView) convertView.findViewById(R.id.buycardetails_time);
				viewHolder.buycardetails_contrast = (LinearLayout) convertView.findViewById(R.id.buycardetails_contrast);

				// Toggles this row's expanded state in sameCarList and redraws the list, so the
				// branch below picks the full or shortened text.
				viewHolder.buycat_liangdian_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (sameCarList.get(position).isLiangdainState()) {
						 sameCarList.get(position).setLiangdainState(false);
						 } else {
						sameCarList.get(position).setLiangdainState(true);
						 }
						mAdapter.notifyDataSetChanged();
					}
				});

				String liangdain = "";
				// The text always starts with the label, so a text equal to the bare label means
				// the car has no highlights and shows 暂无亮点 instead.
				liangdain = "配置亮点: "+ mBuyCarXTTools.ldContext(mSameCar.getLiangdianList());
				if (mSameCar.isLiangdainState()) {
					SpannableStringBuilder style = new SpannableStringBuilder(liangdain);
					List<Integer> liangdianList = new ArrayList<Integer>();
					liangdianList.addAll(mBuyCarXTTools.indexNum(liangdain));
					if (!liangdain.equals("")) {
						// Each index from indexNum colours one character, from that index to index
						// plus one, in #F46350.
						for (int i = 0; i < liangdianList.size(); i++) {
							style.setSpan(new ForegroundColorSpan(Color.parseColor("#F46350")),liangdianList.get(i), liangdianList.get(i) + 1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
					}
					viewHolder.liangdian_imgs.setBackgroundResource(R.drawable.ld_shang);
					if (!liangdain.equals("配置亮点: ")) {
						viewHolder.ld_context.setText(style);
					} else {
						viewHolder.ld_context.setText("暂无亮点");
					}
				} else {
					viewHolder.liangdian_imgs.setBackgroundResource(R.drawable.ld_xia);
					if (!liangdain.equals("配置亮点: ")) {
						// Collapsed text longer than 19 characters keeps its first 19 plus "...",
						// e.g. 25 characters become 22. The indexes are then worked out again on
						// the shortened text.
						if (liangdain.length() > 19) {
							liangdain = liangdain.subSequence(0, 19) + "...";
						} else {
							liangdain = liangdain + "";
						}
						SpannableStringBuilder style = new SpannableStringBuilder(liangdain);
						List<Integer> liangdianList = new ArrayList<Integer>();
						liangdianList.addAll(mBuyCarXTTools.indexNum(liangdain));
						if (!liangdain.equals("")) {
							for (int i = 0; i < liangdianList.size(); i++) {
								style.setSpan(
										new ForegroundColorSpan(Color
												.parseColor("#F46350")),
										liangdianList.get(i),
										liangdianList.get(i) + 1,
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							}
						}
						viewHolder.ld_context.setText(style);
					} else {
						viewHolder.ld_context.setText("暂无亮点");
					}
				}

				viewHolder.buycardetails_time.setText(mBuyCarXTTools.newTime(mSameCar.getLastaddtime(),System.currentTimeMillis()));
				if (mSameCar.getImg() != null && !mSameCar.getImg().equals("")) {
					// In the image URL template the comma is replaced by the image path and both ~
					// and ! become 200; an empty or null path is handed to ImageUtil with the
					// no_car fallback.
					String imageShowUrl = Contants.IMG_SHOE_URL.replace(",", mSameCar.getImg());
					imageShowUrl = imageShowUrl.replace("~", "200");
					imageShowUrl = imageShowUrl.replace("!", "200");
					ImageUtil.setImage(viewHolder.buycardetails_headimage,imageShowUrl, R.drawable.no_car);
				} else {
					ImageUtil.setImage(viewHolder.buycardetails_headimage,mSameCar.getImg(), R.drawable.no_car);
				}
			// 判断经理人名称长度
			String SHOPTITLE=mSameCar.getShoptitle();
			// Names longer than 8 characters are split into lines of 8. A 20-character name shows
			// as 8, 8 and 4 characters; anything past 24 stays on the third line.
			if(SHOPTITLE!=null&&!SHOPTITLE.equals("")&&SHOPTITLE.length()>8){
				 String before=SHOPTITLE.substring(0, 8);
				 String center=SHOPTITLE.substring(8, SHOPTITLE.length());
				if(center.length()>8){
				  String after=SHOPTITLE.substring(16, SHOPTITLE.length());
				  SHOPTITLE=before+"\n"+center.substring(0, 8)+"\n"+after;
				}else {
				  SHOPTITLE=before+"\n"+center;
			}
			}
			
			viewHolder.buycardetails_name.setText(SHOPTITLE);
			String jiage = mSameCar.getPrice() + "";
			// The price goes through string concatenation, so 0 shows as 0.0 and is displayed as
			// 电联面议 rather than a number of 万.
			if ((mSameCar.getPrice() + "").equals("0.0")) {
				viewHolder.buycardetails_price.setText("电联面议");
			} else {
				viewHolder.buycardetails_price.setText("￥" + jiage + "万");
			}
			String diqu = mSameCar.getAddress();
			String s = "";
			// The address is shown when it is not empty; otherwise the row shows the city, with
			// the province in front when there is one.
			if (mSameCar.getProvince().equals("")) {
				s = mSameCar.getCity();
			} else {
				s = mSameCar.getProvince() + " " + mSameCar.getCity();
			}
			if (!diqu.equals("")) {
				viewHolder.buycardetails_region.setText(diqu);
			} else {
				viewHolder.buycardetails_region.setText(s);
			}
			viewHolder.buycardetails_shanghu.setText(mSameCar.getSelftitle());
			String type = mSameCar.getType();
			if (mSameCar.getType() != null && !mSameCar.getType().equals("")) {
				// Type 2 shows the merchant badge and type 1 hides it, each with its own pair of
				// certified and uncertified icons; other types leave both images as inflated or
				// recycled.
				if (type.equals("2")) {
					viewHolder.buycardetails_shanghu_image.setVisibility(View.VISIBLE);
					viewHolder.buycardetails_shanghu_image.setBackgroundResource(R.drawable.shang);
					if (mSameCar.getRenzheng().equals("1")) {
						viewHolder.buycardetails_renzhengImg.setBackgroundResource(R.drawable.renz);
					} else {
						viewHolder.buycardetails_renzhengImg.setBackgroundResource(R.drawable.renz3);
					}
				} else if (type.equals("1")) {
					viewHolder.buycardetails_shanghu_image.setVisibility(View.GONE);
					if (mSameCar.getRenzheng().equals("1")) {
						viewHolder.buycardetails_renzhengImg.setBackgroundResource(R.drawable.renz1);
					} else {
						viewHolder.buycardetails_renzhengImg.setBackgroundResource(R.drawable.renz5);
					}
				}
			}

			viewHolder.buycardetails_contrast.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Entries titled 您还可以继续添加 are removed from the shared comparison list
							// first, and i-- keeps the element that slides into the freed slot
							// from being skipped.
							for (int i = 0; i < YoutuApp.ytapp.duibiList.size(); i++) {
								if (YoutuApp.ytapp.duibiList.get(i).getSelftitle().equals("您还可以继续添加")) {
									YoutuApp.ytapp.duibiList.remove(i--);
								}
							}
							// If this car's id is already in the comparison list, addState is set;
							// mBuyCarXTTools.setDate may also set it when the list is not empty.
							for (int i = 0; i < YoutuApp.ytapp.duibiList.size(); i++) {
								if (YoutuApp.ytapp.duibiList.get(i).getId() == sameCarList.get(position).getId()) {
									mBuyCarXTTools.addState = true;
								}
							}
							if (YoutuApp.ytapp.duibiList.size() < 1) {
								mBuyCarXTTools.addState = false;
							} else {
								mBuyCarXTTools.setDate(sameCarList.get(position).getId() + "");
							}

							// addState is cleared after the toast so the next tap starts unset.
							// Otherwise the car is added and the comparison opens only while fewer
							// than four entries are listed.
							if (mBuyCarXTTools.addState) {
								YoutuApp.toast("已经加入对比");
								mBuyCarXTTools.addState = false;
							} else {
								if (YoutuApp.ytapp.duibiList.size() < 4) {
									YoutuApp.ytapp.duibiList
											.add(sameCarList.get(position));
									Intent intent = new Intent();
									intent.setClass(BuyCarXTJLRActivity.this,
											BuyCarDuibi.class);

									startActivity(intent);
								} else {
									YoutuApp.toast("只能加入四项");
								}
							}

						}
					});
		}
		return convertView;
	} 

	// 赋值
	private void setDate() {
		// A null mQueryCar skips all filling, but the empty-list placeholder and refresh
		// completion below still run.
		if (mQueryCar != null) {
			// viewHolder1 is null only before the layout exists, so loadViewSucceed runs once and
			// the header fields are filled only on that pass.
			if (viewHolder1 == null) {
				loadViewSucceed();
				if (mQueryCar.getImgs() != null&& !mQueryCar.getImgs().equals("")) {
					ImageUtil.setBigImage(viewHolder1.buycar_xiangqing_image,(ProgressBar) findViewById(R.id.pro), mQueryCar.getImgs(),R.drawable.no_car_big);
					// Same rule as in findId: a full title longer than 11 characters shows its
					// first 10 plus "...".
					if (mQueryCar.getFulltitle().length() > 11) {
						buycar_detalis_titleview.setTitle(mQueryCar.getFulltitle().substring(0, 10)+ "...");
					} else {
						buycar_detalis_titleview.setTitle(mQueryCar.getFulltitle());
					}
					viewHolder1.buycar_xiangqing_image.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							new ImageDialog(BuyCarXTJLRActivity.this,BuyCarXTJLRActivity.this.findViewById(R.id.parent),
									mQueryCar.getImgs(), R.drawable.not_head);
						}
					});
				} else {
					viewHolder1.buycar_xiangqing_image.setImageResource(R.drawable.no_car_big);
				}
				// One price is shown only when minimum, maximum and average are all equal, e.g.
				// 10.5, 10.5 and 10.5 show as 报价:￥10.5万. Otherwise a range such as
				// 报价:￥10.5万-￥12.0万 is shown, and baojia gets the same text for sharing.
				if (mQueryCar.getMinprice() == mQueryCar.getMaxprice()&& mQueryCar.getMinprice() == mQueryCar.getAvgprice()) {
					String jiage = mQueryCar.getAvgprice() + "";
					if ((mQueryCar.getAvgprice() + "").equals("0.0")) {
						viewHolder1.buycardetails_offer.setText("电联面议");
						baojia = "报价：电联面议";
					} else {
						viewHolder1.buycardetails_offer.setText("报价:￥" + jiage + "万");
						baojia = "报价:￥" + jiage + "万";
					}

				} else {
					viewHolder1.buycardetails_offer.setText("报价:￥"+ mQueryCar.getMinprice() + "万-￥"+ mQueryCar.getMaxprice() + "万");
					baojia = "报价:￥" + mQueryCar.getMinprice() + "万-￥"+ mQueryCar.getMaxprice() + "万";
				}

				// Each spec line keeps its label and shows an empty value when the field is null.
				viewHolder1.buycardetails_level.setText("级别："+ (mQueryCar.getJibie() != null ? mQueryCar.getJibie(): ""));
				viewHolder1.buycardetails_warranty.setText( "保修："+ (mQueryCar.getBx() != null ? mQueryCar.getBx(): ""));
				viewHolder1.buycardetails_lwh.setText("长宽高："+ (mQueryCar.getCkg() != null ? mQueryCar.getCkg(): ""));
				viewHolder1.buycardetails_cycle.setText("保养周期："+ (mQueryCar.getByzq() != null ? mQueryCar.getByzq(): ""));
				viewHolder1.buycardetails_transmission.setText("变速箱："+(mQueryCar.getBsx() != null ? mQueryCar.getBsx():""));
			    viewHolder1.buycardetalis_like.setText(mQueryCar.getIlike()+"人喜欢");
				viewHolder1.buycardetails_color.setText("颜色："+ (mQueryCar.getColortitle()!= null ? mQueryCar.getColortitle(): ""));
			}

			// The dealer count and the loaded/total counter are refreshed on every response, not
			// just the first.
			viewHolder1.fuwu_num.setText(mQueryCar.getManagerSize()+"位经理人可为您服务");
			sameCarList.addAll(mQueryCar.getSameList());
			mQueryCar.getSameList().clear(); // 已加入列表, 失败的请求不再重复加入
			buycardetails_suoyouren.setText("所有同款经理人"+sameCarList.size()+"/"+mQueryCar.getManagerSize()+"个");

			// pageNum is 2 right after page 1 was requested, so 2 or less builds a fresh adapter
			// over sameCarList. A higher value means a later page was appended, and the existing
			// adapter is only notified.
			if (pageNum > 2) {
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new MyAdapter<SameCar>(this, sameCarList, 1, this);
				buycardetails_listView.getRefreshableView().setAdapter(mAdapter);
			}
		}
		// An empty result gets one placeholder with lastaddtime -1, which getView draws as an
		// empty View and a tap does not open. It is added after the counter, which shows 0.
		if(sameCarList.size()<1){
			SameCar sameCar=new SameCar();
			sameCar.setLastaddtime(-1);
			sameCarList.add(sameCar );
			buycardetails_gd_layout.setVisibility(View.GONE);
		}
		// Stops the pull-to-refresh indicator whether the request was the first load or a later
		// page.
		if (buycardetails_listView != null) {
			buycardetails_listView.onRefreshComplete();
		}
	}
}
