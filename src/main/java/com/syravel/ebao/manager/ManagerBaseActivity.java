/*
 * Shows a car dealer's or manager's shop page: header info, a paged list of the shop's cars
 * filterable by brand, an "about us" web page, a favourite toggle, and call, SMS and
 * private-message actions. loadDataIng resolves the shop id and requests its info (type 3). The
 * response arrives in end, which builds the layout through loadViewSucceed, parses licaiBen, fills
 * the brand filter arrays, refreshes the header and requests the first car page (type 133).
 * Favourite add and cancel requests (types 1 and 2) update licaiBen and the title icon in place.
 * Most handlers read licaiBen, which stays null until the type 3 response has been parsed.
 */
package com.syravel.ebao.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.BaseActivity1;
import com.syravel.ebao.FrameMainActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.background.SiXin_DetailedActivity;
import com.syravel.ebao.buycar.OneManagerCarDetailActivity;
import com.syravel.ebao.model.ManagerCarList;
import com.syravel.ebao.model.User_Licai;
import com.syravel.ebao.model.UserlicaiBean;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.waterfall.huewu.pla.lib.internal.PLA_AdapterView;
import com.syravel.ebao.waterfall.me.maxwin.view.XListView;
import com.syravel.ebao.widget.ImageDialog;
import com.syravel.ebao.widget.PopBottomDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 经销商店铺首页Activity
 */
public class ManagerBaseActivity extends BaseActivity1 implements XListView.IXListViewListener, MyTitleView.LeftBtnListener, MyTitleView.RightBtnListener, View.OnClickListener, OnHttpBack, MyAdapter.OnGetView {
	/** 标题栏部分 **/
	public MyTitleView myTitleView;

	/** 经理个人信息 **/
	private InputStream in;
	public ImageView img_managerhead;
	public ImageView img_shenfen, img_renzheng;
	public TextView tv_managername, tv_managerinfo, tv_address, tv_collectnum;
	User_Licai licaiBen;
	UserlicaiBean userlicaiBean;
	PopBottomDialog mPopBottomDialog;
	/**
	 * Character count after which a long shop title is split onto a second line on narrow screens.
	 */
	int nameLength = 10;
	public LinearLayout lay_managerinfo;

	/** 选项卡部分 **/
	public Button tv_allcartype, tv_aboutus;// 全部车型，关于我们
	/**
	 * Both tab buttons, so setTextColor can reset them together before highlighting the chosen
	 * one.
	 */
	Button[] btn;
	View bootom;
	public LinearLayout lay_operate;
	public LinearLayout btn_phonezx, btn_sx, btn_duanxin;// 电话咨询，私信，短信

	/** 第一卡布局（全部分类） **/
	XListView listView;
	/**
	 * Backing list for myAdapter; getData either replaces it or appends to it.
	 */
	List<ManagerCarList> managerCarList;
	MyAdapter<ManagerCarList> myAdapter;
	public View LoadView;
	String licaiId;
	private String code = "1";
	
	/**
	 * 1-based page number sent as currentPage; reset to 1 on a brand change and incremented by
	 * onLoadMore.
	 */
	int pageNum = 1;//分页号
	
	/**
	 * Selected entry in the brand popup, passed back in so the popup reopens on the same choice.
	 */
	int popDialogIndex = 0;

	/** 第二卡布局（关于我们） **/
	WebView textView3;


	/** 相关品牌的数组和ID */
	String[] jiagepaixu, jiagepaixuID;
	String pinpaiId = "";

	/** GIF动画 **/
	private Movie mMovie;
	/**
	 * Uptime at which the GIF was first drawn; 0 means it has not been drawn yet.
	 */
	private long mMovieStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void loadDataIng() {
		super.loadDataIng();
		// 获取经理人的ID
		licaiId = getIntent().getStringExtra("licaiId");
		userlicaiBean = (UserlicaiBean) getIntent().getSerializableExtra("userlicai");
		if (licaiId == null) {
			licaiId = userlicaiBean.getId() + "";
		}
		// 得到经理人的信息
		loadManagerInfo();

	}

	@Override
	public void loadViewSucceed() {
		super.loadViewSucceed();
		// The layout is set here rather than in onCreate, and end calls this only once the shop
		// info has arrived, so the views exist only after a successful type 3 response.
		setContentView(R.layout.manager_base);
		findViewId();
		onClick();
		init();

		initTab();
	}

	// 初始化界面
	private void initTab() {
		listView = (XListView) findViewById(R.id.list);
		listView.setXListViewListener(this);
		listView.setBootom(bootom);
		/* 跳到车辆详情Activity */
		listView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the list size are ignored, so a tap never indexes outside
				// managerCarList.
				if (position < managerCarList.size()) {
					Intent intent = new Intent();
					intent.setClass(ManagerBaseActivity.this, OneManagerCarDetailActivity.class);
					intent.putExtra("carid", managerCarList.get(position).getCarId());
					intent.putExtra("id", managerCarList.get(position).getRecommendId());
					intent.putExtra("licaiid", managerCarList.get(position).getLicaiid() + "");
					startActivity(intent);
				}
			}
		});

		// The adapter keeps this list object, so code that swaps in a new list must also set a new
		// adapter.
		managerCarList = new ArrayList<ManagerCarList>();
		myAdapter = new MyAdapter<ManagerCarList>(this, managerCarList, 1, this);
		listView.setAdapter(myAdapter);

		
		textView3 = (WebView) findViewById(R.id.textView3);
		WebSettings settings = textView3.getSettings();
		       settings.setUseWideViewPort(true);
		       settings.setLoadWithOverviewMode(true);
		       settings.setBuiltInZoomControls(true);
		// WebView takes the initial scale as a percentage; for example, a screenDensity of 320
		// gives 160%.
		textView3.setInitialScale(BaseActivity.screenDensity/2);
	}

	// 初始化TabContent的界面
	private void initContentTab(boolean isShow, String pinpaiId) {
		// Requests one page of 20 cars for this shop, optionally filtered by pinpaiId; the reply
		// comes back as request type 133.
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "manager_carList");
		map.put("licaiId", licaiId);
		map.put("pinpaiId", pinpaiId);
		map.put("currentPage", String.valueOf(pageNum));
		map.put("pageCount", "20");
		new HttpUtil(this, "managerList.do", isShow, map, 133, this, getResources().getString(R.string.data_loading));
	}

	/**
	 * Loads each HTML image source synchronously from its URL and sizes the drawable to its
	 * intrinsic width and height.
	 */
	Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				Log.i("RG", "url---?>>>" + url);
				ManagerBaseActivity.this.in = url.openStream();
				drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			/* 第一次初始化drawable,getBounds()获取的值都是0,需要重新设置 */
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			Log.i("RG", "url---?>>>" + url);
			return drawable;
		}
	};

	/**
	 * Click span that only sets the clicked widget's background to fully transparent.
	 */
	private static class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			widget.setBackgroundColor(Color.parseColor("#00000000"));
		}
	}

	public void findViewId() {
		bootom = findViewById(R.id.bootom);
		myTitleView = (MyTitleView) findViewById(R.id.my_titleview);
		tv_allcartype = (Button) findViewById(R.id.tv_allcartype);// 全部车型
		tv_aboutus = (Button) findViewById(R.id.tv_aboutus);// 关于我们
		tv_allcartype.setBackgroundResource(R.drawable.pinpai);
		
		// The "all car types" tab starts out highlighted.
		btn = new Button[2];
		btn[0] = tv_allcartype;
		btn[1] = tv_aboutus;
		setTextColor(tv_allcartype);

		lay_managerinfo = (LinearLayout) findViewById(R.id.lay_managerinfo);
		img_managerhead = (ImageView) findViewById(R.id.img_managerhead);
		tv_managername = (TextView) findViewById(R.id.tv_managetname);
		tv_managerinfo = (TextView) findViewById(R.id.tv_managerinfo);
		tv_address = (TextView) findViewById(R.id.tv_address);
		img_shenfen = (ImageView) findViewById(R.id.shenfen);
		img_renzheng = (ImageView) findViewById(R.id.img_renzheng);
		btn_phonezx = (LinearLayout) findViewById(R.id.btn_phonezx);// 电话咨询
		tv_collectnum = (TextView) findViewById(R.id.tv_collectnum);
		btn_phonezx.setOnClickListener(this);
		btn_sx = (LinearLayout) findViewById(R.id.btn_sx);// 私信
		btn_sx.setOnClickListener(this);
		btn_duanxin = (LinearLayout) findViewById(R.id.btn_duanxin);// 短信
		btn_duanxin.setOnClickListener(this);

	}

	/**
	 * Configures the title bar: back on the left and the favourite toggle on the right, handled by
	 * onLeftBtnClick and onRightBtnClick.
	 */
	private void init() {
		myTitleView.setTitle("展厅首页");
		myTitleView.setTitleTextColor(Color.WHITE);
		myTitleView.setTopTitleGround(R.drawable.img_title);
		myTitleView.setLeftBtnListener(this);
		myTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		myTitleView.setRightBtnListener(this);
		myTitleView.setRightBackGround(R.drawable.shoucang);
		myTitleView.setRightTitle("收藏");
	}

	private void setViewVisible() {
		lay_operate.setVisibility(View.VISIBLE);
		tv_managerinfo.setVisibility(View.VISIBLE);
		tv_address.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the header and the about-us page from licaiBen, so it must run only after licaiBen has
	 * been parsed.
	 */
	private void updataUI() {

		/** 设置展厅或经理的头像 **/
		String imgUrl = null;
		if (licaiBen.getImg() != null && !licaiBen.getImg().equals("")) {
			imgUrl = licaiBen.getImg();
			// The template's "," is replaced by the image path, and "~" and "!" by 150, which
			// requests a 150-wide and 150-high avatar.
			imgUrl = Contants.IMG_SHOE_URL.replace(",", imgUrl).replace("~", "150").replace("!", "150");

			ImageUtil.setImage(img_managerhead, imgUrl, R.drawable.not_head);

		} else {
			ImageUtil.setImage(img_managerhead, licaiBen.getImg(), R.drawable.not_head);
		}

		img_managerhead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The enlarged view receives the raw image value, not the sized URL built above.
				new ImageDialog(ManagerBaseActivity.this, findViewById(R.id.parent), licaiBen.getImg(), R.drawable.not_head);
			}
		});

		/** 设置经理或展厅名称 **/
		String truename = licaiBen.getShoptitle();
		// 如果是低分辨率
		if (YoutuApp.ytapp.screenWidth <= 480) {
			// For example, a 14-character title on a 480-pixel-wide screen becomes its first 10
			// characters, a newline, then the last 4.
			if (truename != null && truename.length() > nameLength) {
				truename = truename.substring(0, nameLength) + "\n" + truename.substring(nameLength, truename.length());
			}
		}
		tv_managername.setText(truename);

		/** 设置身份标识 **/
		String shenfen = licaiBen.getType();
		if (shenfen != null && !shenfen.equals("")) {
			// Type "1" hides the identity badge, and type "2" shows it. A shop counts as verified
			// only when renzheng is "1" and the ID image is present; the type then picks which
			// verified or unverified badge is shown.
			if (shenfen.equals("1")) {
				img_shenfen.setVisibility(View.GONE);
				if (licaiBen.getRenzheng().equals("1") && licaiBen.getIdimg1() != null) {
					img_renzheng.setBackgroundResource(R.drawable.renz1);
				} else {
					img_renzheng.setBackgroundResource(R.drawable.renz5);

				}
			} else if (shenfen.equals("2")) {
				img_shenfen.setVisibility(View.VISIBLE);
				if (licaiBen.getRenzheng().equals("1") && licaiBen.getIdimg1() != null) {
					img_renzheng.setBackgroundResource(R.drawable.renz);
				} else {
					img_renzheng.setBackgroundResource(R.drawable.renz3);
				}
			}
		}

		/** 内容 **/
		if (licaiBen.getContent() != null && !licaiBen.getContent().equals("")) {
			// Renders the shop description as HTML in the about-us tab; the null base URL means
			// there is no origin for resolving relative links.
			textView3.loadDataWithBaseURL(null, licaiBen.getContent(),"text/html" , "utf-8", null);
		}

		/** 地址 **/
		String province = licaiBen.getProvince() != null ? licaiBen.getProvince() : "";
		String city = licaiBen.getCity() != null ? licaiBen.getCity() : "";
		String address = licaiBen.getAddress() != null ? licaiBen.getAddress() : "";
		tv_address.setText(province + " " + city + " " + address);

		/** 品牌 **/
		if (licaiBen.getPinpai() != null && !licaiBen.getPinpai().equals("")) {
			// Spaces become commas, and the last character of the original is dropped; for
			// example, "A B " becomes "A,B,", and substring(0, 3) leaves "A,B".
			tv_managerinfo.setText("主营品牌：" + licaiBen.getPinpai().replaceAll(" ", ",").substring(0, licaiBen.getPinpai().length() - 1));
		}

		/** 收藏图标 **/
		if (licaiBen.getShouCangId() != null) {
			myTitleView.setRightBackGround(R.drawable.shoucang_a);
		} else {
			myTitleView.setRightBackGround(R.drawable.shoucang);
		}

		tv_collectnum.setText("收藏人气: " + licaiBen.getCollectnum());// 收藏人数

	}

	/**
	 * 修改按钮颜色
	 * 
	 * @param btns
	 */
	private void setTextColor(Button btns) {
		// Resets both tabs to the plain background, then marks the given one, so exactly one tab
		// looks selected.
		for (int i = 0; i < btn.length; i++) {
			btn[i].setBackgroundResource(R.drawable.img_white);
		}
		btns.setBackgroundResource(R.drawable.pinpai);
	}

	/** 获取服务器信息 **/
	private void loadManagerInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "queryLiCai");
		// The uid is sent only when a user is logged in, so the server can report that user's
		// favourite state in shouCangId.
		if (YoutuApp.ytapp.userBean != null) {
			map.put("uid", YoutuApp.ytapp.userBean.getId() + "");
		}
		map.put("licaiId", licaiId);
		// Request type 3: its response drives the whole page build in end.
		new HttpUtil(this, "manager.do", false, map, 3, this, this.getResources().getString(
				R.string.data_loading));
	}

	/** 经理人收藏(请求方式1) **/
	private void initContent(boolean isShow) {
		// Request type 1: adds this shop to the logged-in user's favourites; callers must have
		// checked that userBean is non-null.
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "collectLicaiInsert");
		map.put("uid", YoutuApp.ytapp.userBean.getId() + "");
		map.put("licaiId", licaiId);
		new HttpUtil(this, "UserCollectLicaiServlet.do", isShow, map, 1, this, getResources().getString(
				R.string.data_tijiao));
	}

	/** 取消收藏(请求方式2) **/
	private void cancleCollect(boolean isShow) {
		// Request type 2: removes the favourite identified by licaiBen's shouCangId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "delete_collect_licai");
		map.put("id", licaiBen.getShouCangId());
		map.put("licaiId", licaiId);
		new HttpUtil(this, "UserCollectLicaiServlet.do", isShow, map, 2, this, getResources().getString(
				R.string.data_tijiao));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_phonezx:// 电话咨询
			if (licaiBen == null || licaiBen.getPhone() == null || licaiBen.getPhone().equals("")) {
				YoutuApp.toast("该经理人/经销商电话号码无效");
			} else {
				YoutuApp.ytapp.callOtherDialog(ManagerBaseActivity.this, licaiBen.getPhone());
			}
			break;
		case R.id.tv_allcartype:// 全部分类
			setTextColor(tv_allcartype);
			listView.setVisibility(View.VISIBLE);
			textView3.setVisibility(View.GONE);
			if (jiagepaixu != null&&jiagepaixu.length>0) {
				// The brand popup is offered only once the brand arrays exist, that is, after the
				// shop info has loaded.
				mPopBottomDialog = new PopBottomDialog(this, tv_allcartype, jiagepaixu, popDialogIndex,
						new PopBottomDialog.OnItem() {

							@Override
							public void onItem(int position) {
								// Choosing a brand restarts paging at page 1 with an emptied list
								// before requesting the filtered cars with a progress indicator.
								popDialogIndex = position;
								pinpaiId = jiagepaixuID[position];
								pageNum =1;
								if(managerCarList!=null)
									managerCarList.clear();
								initContentTab(true, pinpaiId);						
							}
						});
			}
			break;
		case R.id.tv_aboutus:// 关于我们
			setTextColor(tv_aboutus);
			listView.setVisibility(View.GONE);
			textView3.setVisibility(View.VISIBLE);
			break;

		case R.id.btn_sx:// 私信
			if (YoutuApp.ytapp.userBean != null) {
				if (licaiBen != null) {
					// Compares the logged-in user's numeric id with the shop owner's uid string,
					// so a user cannot message their own shop.
					if (YoutuApp.ytapp.userBean.getId() != Integer.parseInt(licaiBen.getUid())) {

						Intent intent = new Intent();
						intent.setClass(this, SiXin_DetailedActivity.class);

						// The conversation is titled with the owner's username, falling back to
						// the shop title when the username is empty.
						if (licaiBen.getUsername() != null && !licaiBen.getUsername().equals("")) {
							intent.putExtra("name", licaiBen.getUsername());
						} else {
							intent.putExtra("name", licaiBen.getShoptitle());
						}

						intent.putExtra("userId1", licaiBen.getUid());
						intent.putExtra("img", licaiBen.getImg());
						startActivity(intent);

					} else {
						YoutuApp.toast("不能给自己发送私信");
					}

				}
			} else {
				YoutuApp.toast("请先登录");
			}

			break;
		case R.id.btn_duanxin:// 短信
			if (licaiBen == null || licaiBen.getPhone() == null || licaiBen.getPhone().equals("")) {
				YoutuApp.toast("该经理人/经销商电话号码无效");
			} else {
				// Opens the SMS app addressed to the shop's phone with a prefilled greeting.
				Uri uri = Uri.parse("smsto:" + licaiBen.getPhone());
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", "您好！在优途易宝上，看到您展厅销售的车，");
				startActivity(it);
			}
			break;

		default:
			break;
		}
	}

	public void onClick() {
		tv_allcartype.setOnClickListener(this);
		tv_aboutus.setOnClickListener(this);
	}

	/** 标题栏右侧收藏按钮的点击事件 **/
	@Override
	public void onRightBtnClick() {
		if (YoutuApp.ytapp.userBean != null) {//如果已经登录
			if (licaiBen != null) {//如果经销商有信息
				// A user who owns a shop (non-empty licaiId) may not make their own shop a
				// favourite; any other user simply toggles between add and cancel.
				if(YoutuApp.ytapp.userBean.getLicaiId() != null&&!YoutuApp.ytapp.userBean.getLicaiId().equals("")){//如果是经销商和经理人
					if(!YoutuApp.ytapp.userBean.getLicaiId().equals(licaiBen.getId())){//点击收藏
						// 判断本人是否收藏过
						if (licaiBen.getShouCangId() == null) {
							initContent(true);
						} else {
							cancleCollect(true);
						}
					}else{
						YoutuApp.toast("不能收藏自己的店铺");
					}					
				}else{//如果是普通用户，点击收藏
					// 判断本人是否收藏过
					if (licaiBen.getShouCangId() == null) {
						initContent(true);
					} else {
						cancleCollect(true);
					}
				}				
			} else {
				YoutuApp.toast("操作失败，请检查网络");
			}
		} else {
			YoutuApp.toast("请先登录");
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	@Override
	public void end(String response, int requestType) throws Exception {

		// A missing reply to the info request shows the failure view, because the page cannot be
		// built without it.
		if (response == null && requestType == 3) {
			loadViewFailure();
		}

		if (response != null) {
			JSONObject jsonObject = new JSONObject(response);
			// A code of 0 means success; for every other code, types 1 to 3 show their own failure
			// handling.
			if (jsonObject.getInt("code") == 0) {
				if (requestType == 1) {
					String shouCangId = jsonObject.getString("object");
					YoutuApp.toast("收藏成功");
					myTitleView.setRightBackGround(R.drawable.shoucang_a);
					licaiBen.setShouCangId(shouCangId);
					// The count is stored as a string, so it is parsed, changed and written back;
					// for example, "12" becomes "13", and a cancel turns it back into "12".
					licaiBen.setCollectnum(Integer.parseInt(licaiBen.getCollectnum()) + 1 + "");
					tv_collectnum.setText("收藏人气: " + Integer.parseInt(licaiBen.getCollectnum()));
				} else if (requestType == 2) {// 取消收藏
					licaiBen.setShouCangId(null);
					YoutuApp.toast("取消收藏成功");
					myTitleView.setRightBackGround(R.drawable.shoucang);
					licaiBen.setCollectnum(Integer.parseInt(licaiBen.getCollectnum()) - 1 + "");
					tv_collectnum.setText("收藏人气: " + Integer.parseInt(licaiBen.getCollectnum()));
				} else if (requestType == 3) {// 获取经理人信息
					// The views must exist before updataUI and the brand arrays touch them, so the
					// layout is built before licaiBen is parsed and used.
					loadViewSucceed();

					licaiBen = JSON.parseObject(jsonObject.getString("object"), User_Licai.class);

					/* 第一个加入所有车型选项 */
					List<String> listPinPai = new ArrayList<String>();
					listPinPai.add("全部车型");
					List<String> listPinPaiId = new ArrayList<String>();
					listPinPaiId.add("");
					/* 再加入相关品牌名称 */
					for (int i = 0; i < licaiBen.getRePinpaiList().size(); i++) {
						listPinPai.add(licaiBen.getRePinpaiList().get(i).getPinpai());
						listPinPaiId.add(licaiBen.getRePinpaiList().get(i).getPinpaiId());
					}
					/* 把集合转换为数组 供PopwindowBottom使用 */
					jiagepaixu = new String[listPinPai.size()];
					jiagepaixuID = new String[listPinPai.size()];
					for (int i = 0; i < listPinPai.size(); i++) {
						jiagepaixu[i] = listPinPai.get(i);
						jiagepaixuID[i] = listPinPaiId.get(i);
					}
					updataUI();// 刷新UI

					// 获取相关品牌的车辆
					initContentTab(false, pinpaiId);

				} else if (requestType == 133) {// 全部车型
					// When isUp is set, getData has put a new list object in managerCarList, so
					// the old adapter still points at the previous list and a new adapter is
					// needed; appended pages only need a refresh.
					if (isUp) {
						if (managerCarList != null) {
							myAdapter = new MyAdapter<ManagerCarList>(this, managerCarList, 1, this);
							listView.setAdapter(myAdapter);
						}
					} else {
						myAdapter.notifyDataSetChanged();
					}

				}
			} else {
				if (requestType == 1) {
					YoutuApp.toast("收藏失败");
				} else if (requestType == 2) {// 取消收藏
					YoutuApp.toast("取消收藏失败");
				} else if (requestType == 3) {
					loadViewFailure();
				}
			}
		}

		// The footer is hidden after every response, whether it succeeded or failed. Until the shop
		// info has loaded there is no list yet.
		if (listView != null)
			listView.getBootom().setVisibility(View.GONE);
	}

	@Override
	public void getData(String response, int requestType) throws Exception {
		// Only car-list replies carry data to store here: the "objects" array either replaces the
		// list or is appended to it, depending on isUp.
		if(requestType == 133){
			JSONObject jsonObject = new JSONObject(response);
			if (isUp) {
				managerCarList = JSON.parseArray(jsonObject.getString("objects"), ManagerCarList.class);
			} else {
				managerCarList.addAll(JSON.parseArray(jsonObject.getString("objects"), ManagerCarList.class));
			}
		}	
	}

	@Override
	public View getView(int position, View convertView, int flagNum) {

		// Reuses the row view when one is given, otherwise inflates a new one; child views are
		// looked up again every time.
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(R.layout.managerstorehomeppage_item, null);
		}
		ImageView manager_car = (ImageView) convertView.findViewById(R.id.manager_car);
		TextView manager_store_money = (TextView) convertView.findViewById(R.id.manager_store_money);
		TextView manager_store_context = (TextView) convertView.findViewById(R.id.manager_store_context);
		TextView manager_store_brand = (TextView) convertView.findViewById(R.id.manager_store_brand);
		if (managerCarList.get(position).getImg() != null && !managerCarList.get(position).getImg().equals("")) {
			Log.d("YouTu", Contants.IMG_SHOE_URL);
			String imgUrl = Contants.IMG_SHOE_URL.replace(",", managerCarList.get(position).getImg());
			// The image is requested at half of BaseActivity.with, with a 4:3 height; for example,
			// with 720 gives a width of 360 and a height of 360/4*3 = 270.
			int with = BaseActivity.with / 2;
			imgUrl = imgUrl.replace("~", String.valueOf(with));
			imgUrl = imgUrl.replace("!", String.valueOf(with / 4 * 3));
			ImageUtil.setImage(manager_car, imgUrl, R.drawable.no_car, false);
		} else {
			ImageUtil.setImage(manager_car, managerCarList.get(position).getImg(), R.drawable.no_car, false);
		}
		// A price of "0.0" or "0" is shown as "电联面议" (price by phone); any other value is shown in
		// units of 万.
		if (managerCarList.get(position).getPrice().equals("0.0")) {
			manager_store_money.setText("电联面议");
		} else if (managerCarList.get(position).getPrice().equals("0")) {
			manager_store_money.setText("电联面议");
		} else {
			manager_store_money.setText("报价：" + "￥" + managerCarList.get(position).getPrice() + "万");
		}

		manager_store_context.setText(managerCarList.get(position).getFullTitle());
		manager_store_brand.setText("品牌：" + managerCarList.get(position).getPinpai());
		return convertView;
	}

	class ViewHolder {
		ImageView manager_car;
		TextView manager_store_money;
		TextView manager_store_context;
		TextView manager_store_brand;
	}

	@Override
	public void finish() {
		// The FrameMainActivity.isManager flag is cleared both when the page is finished and when
		// it is destroyed, so either exit path resets it.
		FrameMainActivity.isManager = false;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		FrameMainActivity.isManager = false;
		super.onDestroy();
	}


	/**
	 * Decides, in getData and end, whether a car-list reply replaces the list or is appended to
	 * it.
	 */
	boolean isUp;

	@Override
	public void onLoadMore() {
		// Requests the next page of the current brand filter; end later hides the list footer.
		isUp = false;
		pageNum++;
		initContentTab(false,pinpaiId);
	}
	/**
	 * Plays the GIF decoded from the stream in `in`, looping it by redrawing continuously.
	 */
	class CustomGifView extends View {

		public CustomGifView(Context context) {
			super(context);

			mMovie = Movie.decodeStream(ManagerBaseActivity.this.in);
		}

		@Override
		public void onDraw(Canvas canvas) {

			long now = SystemClock.uptimeMillis();
			// The first frame fixes the start time, so playback position is measured from then.
			if (mMovieStart == 0) { // first time
				mMovieStart = now;
			}
			if (mMovie != null) {

				int dur = mMovie.duration();
				// A reported duration of 0 is treated as 1000 ms, which keeps the modulo below
				// from dividing by zero.
				if (dur == 0) {
					dur = 1000;
				}

				// Elapsed time wraps around the duration; for example, 2500 ms elapsed with a 1000
				// ms duration shows the frame at 500 ms.
				int relTime = (int) ((now - mMovieStart) % dur);

				mMovie.setTime(relTime);

				mMovie.draw(canvas, 0, 0);
				// Invalidating from onDraw schedules the next frame, so the animation keeps
				// running as long as the view is drawn.
				this.invalidate();
			}
		}

	}

}
