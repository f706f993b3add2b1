/*
 * Shows a paged list of reports for either the manager side or the investor side, filtered by a
 * state tab, and lets a manager post a reply to one row. onCreate wires the views, reads isManager
 * from the intent and starts the first load. Pull-down, pull-up and tab clicks each set pageNum
 * and isUp and then call loadData, which posts to jubao.do with request code 1. Responses come
 * back through the OnHttpBack callback end, which first lets setData parse a list page into
 * juBaoList (replacing or appending), then shows toasts and refreshes the adapter. getView draws
 * each row, and its submit button sends request code 2 through managerReplay, after which end
 * updates the saved row and the report badge on FrameMainActivity.
 */
package com.syravel.ebao.setup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.FrameMainActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.adapters.MyAdapter.OnGetView;
import com.syravel.ebao.model.JuBao;
import com.syravel.ebao.model.JuBaoMessage;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.view.MyTitleView.LeftBtnListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JuBaoActivity extends BaseActivity implements OnGetView, View.OnClickListener,
		LeftBtnListener, OnHttpBack {

	private PullToRefreshListView mPullRefreshListView;
	List<JuBaoMessage> juBaoList;
	MyAdapter<JuBaoMessage> myAdapter;
	JuBao juBao;
	private MyTitleView myTitleView;
	private Button btn_jubao_all, btn_jubao_daichuli, btn_jubao_chulizhong,
			btn_jubao_jieshu;
	/**
	 * The four state tabs in the order all, pending, in progress, finished; findViewId must fill
	 * it before setBack loops over it.
	 */
	Button[] btn = new Button[4];

	/**
	 * One-based page index sent as currentPage: set to 1 on pull-down, on tab clicks and whenever
	 * isUp is set, and raised by one on pull-up.
	 */
	int pageNum = 1;
	/**
	 * True makes setData replace juBaoList with the response page, false makes it append; it
	 * starts false, so the first load from onCreate appends into the empty list made in initView.
	 */
	boolean isUp;
	/**
	 * Sent as the state parameter: null for the all tab, "0", "1" or "2" for the other three; end
	 * also uses it to pick the empty-list toast.
	 */
	String state = null;
	private boolean isManager = false;
	/**
	 * Row index of the last submitted reply, read by end when the code-2 response arrives.
	 */
	private int position;
	/**
	 * Once a reply succeeds, getView first forces the result and explanation panels visible on
	 * every row, then the row's own flag decides the final layout.
	 */
	public boolean isSucceed = false;
	/**
	 * Passed as HttpUtil's third argument for list loads; true for the first load and again after
	 * a tab click, and cleared right after each loadData request.
	 */
	boolean isBegin = true;
	/**
	 * Reply text kept from the submit click so end can write it into the row once the server
	 * answers with code 0.
	 */
	private String content;
	boolean ise = false;
	/**
	 * Used on addtime after appending "000", which turns a seconds value into milliseconds, e.g.
	 * "1500000000" becomes 1500000000000.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jubao);
		findViewId();
		initView();
		loadData(state);
	}

	private void findViewId() {
		myTitleView = (MyTitleView) findViewById(R.id.jubao_titleview);
		btn_jubao_all = (Button) findViewById(R.id.btn_jubao_all);
		btn_jubao_daichuli = (Button) findViewById(R.id.btn_jubao_daichuli);
		btn_jubao_chulizhong = (Button) findViewById(R.id.btn_jubao_chulizhong);
		btn_jubao_jieshu = (Button) findViewById(R.id.btn_jubao_jieshu);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.jubao_listview);
		// BOTH enables pull-down and pull-up, which drive the two refresh callbacks set in
		// initView.
		mPullRefreshListView.setMode(Mode.BOTH);
		btn[0] = btn_jubao_all;
		btn[1] = btn_jubao_daichuli;
		btn[2] = btn_jubao_chulizhong;
		btn[3] = btn_jubao_jieshu;
		// Highlights the all tab to match the initial null state.
		setBack(btn_jubao_all);
	}

	private void initView() {
		// Chooses the title, the request key (licaiId or uid), the row labels and whether the
		// reply button can appear.
		isManager = getIntent().getBooleanExtra("isManager", false);
		juBaoList = new ArrayList<JuBaoMessage>();
		myTitleView = (MyTitleView) this.findViewById(R.id.jubao_titleview);
		myTitleView.setVisibility(View.VISIBLE);
		if (isManager) {
			myTitleView.setTitle("我收到的举报"); // 经理人端title
		} else {
			myTitleView.setTitle("我的举报"); // 投资端title
		}
		myTitleView.setTitleTextColor(Color.WHITE);
		myTitleView.setLeftBtnListener(this);
		myTitleView.setTitleBackGround(R.drawable.btn_back_selector);
		myTitleView.setRightButtonVisibility(View.GONE);
		btn_jubao_all.setOnClickListener(this);
		btn_jubao_daichuli.setOnClickListener(this);
		btn_jubao_chulizhong.setOnClickListener(this);
		btn_jubao_jieshu.setOnClickListener(this);
		// 下拉刷新 上拉加载更多监听
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新业务代码
						pageNum = 1;
						// isUp tells setData to replace the list instead of appending a page.
						isUp = true;
						loadData(state);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉查询更多业务
						pageNum++;
						// Append mode, so setData adds the next page after the rows already shown,
						// keeping the current filter.
						isUp = false;
						loadData(state);
					}
				});

		// The adapter starts on this list object; because a replacing load swaps the object,
		// setData calls setList to point the adapter at the new one.
		myAdapter = new MyAdapter<JuBaoMessage>(this, juBaoList, 1, this);
		mPullRefreshListView.getRefreshableView().setAdapter(myAdapter);
	}

	private void loadData(String state) {
		// A replacing load always asks for the first page, whatever pageNum was left at.
		if (isUp) {
			pageNum = 1;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "jubaoList");
		if (isManager) {
			// Managers query by their licaiId, investors by their user id.
			map.put("licaiId", YoutuApp.ytapp.userBean.getLicaiId());
		} else {
			map.put("uid", YoutuApp.ytapp.userBean.getId() + "");
		}
		map.put("state", state);
		map.put("currentPage", String.valueOf(pageNum));
		// Page size of 20 rows per request.
		map.put("pageCount", "20");
		// Request code 1 routes the response to the list branches of setData and end.
		new HttpUtil(this, "jubao.do", isBegin, map, 1, this, getResources()
				.getString(R.string.data_loading));
		isBegin = false;
	}

	// 经理人回复
	private void managerReplay(String id, String msg) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "jubao_huifu");
		map.put("id", id);
		map.put("msg", msg);
		// Request code 2 routes the response to the reply branch in end.
		new HttpUtil(this, "jubao.do", true, map, 2, this, getResources()
				.getString(R.string.data_tijiao));
	}

	@Override
	public void onLeftBtnClick() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// Clearing the list at once removes the old filter's rows before the new response arrives.
		pageNum = 1;
		juBaoList.clear();
		myAdapter.notifyDataSetChanged();
		switch (v.getId()) {
		case R.id.btn_jubao_all:
			state = null;
			setBack(btn_jubao_all);
			break;

		case R.id.btn_jubao_daichuli:
			state = "0";
			setBack(btn_jubao_daichuli);
			break;

		case R.id.btn_jubao_chulizhong:
			state = "1";
			setBack(btn_jubao_chulizhong);
			break;

		case R.id.btn_jubao_jieshu:
			state = "2";
			setBack(btn_jubao_jieshu);
			break;

		default:
			break;
		}
		// The load for a new filter passes true to HttpUtil again.
		isBegin = true;
		// Forces setData to replace the list, so rows from the previous filter are not merged in.
		isUp = true;
		loadData(state);
	}

	/**
	 * Resets all four tabs to the unselected look and then highlights the given one, so only one
	 * tab appears selected.
	 */
	private void setBack(Button button) {
		for (int i = 0; i < btn.length; i++) {
			// 将button的背景置为未选中状态
			btn[i].setBackgroundResource(R.drawable.btn_back_hs);
			btn[i].setTextColor(Color.parseColor("#000000"));
		}
		// 设置当前的button到选中状态
		button.setBackgroundResource(R.drawable.btn_back_b);
		button.setTextColor(Color.parseColor("#ffffff"));
	}

	@Override
	public void end(String str, int num) throws Exception {
		// 列表只在主线程里换：getData 在子线程，那时列表可能正在重画
		setData(str, num);
		// setData has already handled this same response, so juBaoList now holds the new page; a
		// null response skips all handling but still reaches onRefreshComplete.
		if (str != null) {
			JSONObject jb = new JSONObject(str);
			// Any nonzero code shows the generic failure toast.
			if (jb.getInt("code") == 0) {
				if (num == 1) {
					if (juBaoList != null && juBaoList.size() > 0) {
						// On a replacing load, setData swapped juBaoList for a new list and has
						// already pointed the adapter at it.
						myAdapter.setList(juBaoList);
					} else {
						// An empty result picks its toast by filter, e.g. state "1" gives the
						// in-progress message, while a null or empty state gives the plain
						// no-reports message.
						if (state != null && !state.equals("")) {
							if (state.equals("0")) {
								YoutuApp.toast("暂无待处理的举报");
							} else if (state.equals("1")) {
								YoutuApp.toast("暂无处理中的举报");
							} else if (state.equals("2")) {
								YoutuApp.toast("暂无已处理的举报");
							}
						} else {
							YoutuApp.toast("暂无举报");
						}
					}
					myAdapter.notifyDataSetChanged();
				} else if (num == 2) {
					YoutuApp.toast("发表成功");
					isSucceed = true;
					// Uses the row index saved at submit time: the row gets the reply text and
					// state "1".
					juBaoList.get(position).setReplay(content);
					juBaoList.get(position).setState("1");
					// reportNum is a decimal string lowered by one, e.g. "3" becomes "2"; the
					// num_re badge shows that count while it stays above zero and is hidden
					// otherwise.
					YoutuApp.ytapp.userBean.setReportNum((Integer
							.parseInt(YoutuApp.ytapp.userBean.getReportNum()) - 1)
							+ "");
					if (YoutuApp.ytapp.userBean.getReportNum() != null
							&& Integer.parseInt(YoutuApp.ytapp.userBean
									.getReportNum()) > 0) {
						FrameMainActivity.num_re
								.setText(YoutuApp.ytapp.userBean.getReportNum());
						FrameMainActivity.num_re.setVisibility(View.VISIBLE);
					} else {
						FrameMainActivity.num_re.setVisibility(View.GONE);
					}
					myAdapter.notifyDataSetChanged();
				}
			} else {
				YoutuApp.toast("操作失败");
			}
		}

		// Stops the pull indicator once the response has been handled, for success, failure codes
		// and null responses alike.
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Left empty; all response handling happens in end.
	 */
	@Override
	public void getData(String str, int num) throws Exception {
	}

	/**
	 * Only a code-0 response for request 1 changes state here: its "object" field is parsed with
	 * fastjson into a JuBao holding the page of rows.
	 */
	private void setData(String str, int num) throws Exception {
		if (str != null) {
			JSONObject jb = new JSONObject(str);
			if (jb.getInt("code") == 0) {
				if (num == 1) {
					juBao = JSON.parseObject(jb.getString("object"),
							JuBao.class);
					if (isUp) {
						// Replacing (not clearing) the list, so the adapter is pointed at the new one
						// at once, even when it is empty.
						juBaoList = juBao.getJubaoList();
						myAdapter.setList(juBaoList);
					} else {
						// Appending keeps the same list object, so the adapter sees the new rows
						// after end calls notifyDataSetChanged.
						juBaoList.addAll(juBao.getJubaoList());
					}
				}

			}
		}
	}

	@Override
	public View getView(final int position, View convertView, int flagNum) {
		// Row views are recycled, so the visibility of each panel is set on every call rather than
		// relying on an earlier row's state.
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.jubao_item, null);
		}
		// 控件初始化
		LinearLayout lay_time = (LinearLayout) convertView
				.findViewById(R.id.lay_time);
		TextView tv_jubao_time = (TextView) convertView
				.findViewById(R.id.tv_jubao_time);
		TextView tv_jubao_chexing = (TextView) convertView
				.findViewById(R.id.tv_jubao_chexing);
		TextView tv_jubaoren = (TextView) convertView
				.findViewById(R.id.tv_jubaoren);
		TextView tv_jubao_yuanyin = (TextView) convertView
				.findViewById(R.id.tv_jubao_yuanyin);
		TextView tv_jubao_jieshi = (TextView) convertView
				.findViewById(R.id.tv_jubao_jieshi);
		TextView tv_jubao_jieguo = (TextView) convertView
				.findViewById(R.id.tv_jubao_jieguo);
		ImageView img_jubao_jieguo = (ImageView) convertView
				.findViewById(R.id.img_jubao_jieguo);
		Button btn_jieshi = (Button) convertView.findViewById(R.id.btn_jieshi);
		final RelativeLayout lay_jieshi = (RelativeLayout) convertView
				.findViewById(R.id.lay_jieshi);
		final LinearLayout lay_jieguo = (LinearLayout) convertView
				.findViewById(R.id.lay_jieguo);
		final LinearLayout lay_input = (LinearLayout) convertView
				.findViewById(R.id.lay_input);
		Button btn_tijiao = (Button) convertView.findViewById(R.id.btn_tijiao);
		final EditText et_content = (EditText) convertView
				.findViewById(R.id.et_content);
		if (isSucceed) {
			lay_input.setVisibility(View.GONE);
			lay_jieguo.setVisibility(View.VISIBLE);
			lay_jieshi.setVisibility(View.VISIBLE);
		}
		// 时间显示
		String collectTime = dateFormat.format(Long.parseLong(juBaoList.get(position)
				.getAddtime() + "000"));
		// The date header shows only when this row's day differs from the row above, e.g. a second
		// row on the same day hides it; the first row always shows it.
		if (position != 0) {
			String day = dateFormat.format(Long.parseLong(juBaoList.get(position)
					.getAddtime() + "000"));
			String dayAbove = dateFormat.format(Long.parseLong(juBaoList.get(position - 1)
					.getAddtime() + "000"));
			if (day.equals(dayAbove)) {
				lay_time.setVisibility(View.GONE);
			} else {
				lay_time.setVisibility(View.VISIBLE);
			}
		} else {
			lay_time.setVisibility(View.VISIBLE);
		}
		tv_jubao_time.setText(collectTime);
		// 举报车型
		tv_jubao_chexing.setText("举报车型：" + juBaoList.get(position).getName());
		// 举报原因
		tv_jubao_yuanyin.setText(juBaoList.get(position).getMsg());
		// 解释
		String replay = juBaoList.get(position).getReplay();
		// A missing or empty reply shows the placeholder, and for managers that placeholder is
		// what makes the reply button visible.
		if (replay == null || replay.equals("")) {
			replay = "暂无";
		}
		if (isManager) {
			if (replay.equals("暂无")) {
				btn_jieshi.setVisibility(View.VISIBLE);
			} else {
				btn_jieshi.setVisibility(View.GONE);
			}
			// 举报人
			tv_jubaoren
					.setText("举报人：" + juBaoList.get(position).getTruename());
			// 我的解释
			tv_jubao_jieshi.setText("我的解释：" + replay);
		} else {
			tv_jubaoren
					.setText("经理人：" + juBaoList.get(position).getTruename());
			tv_jubao_jieshi.setText("经理人解释：" + replay);
		}
		// 处理结果
		String state = juBaoList.get(position).getState();
		String result = "";
		int resultImgId = 0;
		int colorId = 0;
		// A null or unknown state leaves the result text empty and skips the image and color,
		// since zero stands for none set.
		if (state != null) {
			if (state.equals("0")) {
				resultImgId = R.drawable.zanwu;
				result = "处理结果：暂无";
				colorId = Color.RED;
			} else if (state.equals("1")) {
				resultImgId = R.drawable.zhengzaichuli;
				result = "正在处理";
				colorId = Color.RED;
			} else if (state.equals("2")) {
				resultImgId = R.drawable.yichuli;
				result = "已处理";
				colorId = Color.GREEN;
			}
		}
		tv_jubao_jieguo.setText(result);
		if(resultImgId != 0){
			img_jubao_jieguo.setBackgroundResource(resultImgId);
		}
		if(colorId != 0){
			tv_jubao_jieguo.setTextColor(colorId);
		}
		// The flag marks the one row in edit mode, which shows the input box and focuses it
		// instead of the result panels.
		if (juBaoList.get(position).isFlag()) {
			lay_jieguo.setVisibility(View.GONE);
			lay_jieshi.setVisibility(View.GONE);
			lay_input.setVisibility(View.VISIBLE);
			et_content.setFocusable(true);
			et_content.setFocusableInTouchMode(true);
			et_content.requestFocus();
		} else {
			lay_jieguo.setVisibility(View.VISIBLE);
			lay_jieshi.setVisibility(View.VISIBLE);
			lay_input.setVisibility(View.GONE);
		}
		btn_jieshi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lay_jieguo.setVisibility(View.GONE);
				lay_jieshi.setVisibility(View.GONE);
				lay_input.setVisibility(View.VISIBLE);
				// Clears every row's flag first, so only the clicked row ends up in edit mode.
				for (int i = 0; i < juBaoList.size(); i++) {
					juBaoList.get(i).setFlag(false);
				}
				juBaoList.get(position).setFlag(true);
				myAdapter.notifyDataSetChanged();
			}

		});
		btn_tijiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is cleared before the empty check, so the row leaves edit mode at its
				// next redraw even if nothing was sent.
				juBaoList.get(position).setFlag(false);
				content = et_content.getText().toString();
				if (content == null || content.equals("")) {
					YoutuApp.toast("请填写内容");
				} else {
					managerReplay(juBaoList.get(position).getId(), content);
					// Saves the row index for end's code-2 branch, which runs when the reply
					// response arrives.
					JuBaoActivity.this.position = position;
					myAdapter.notifyDataSetChanged();
				}

			}

		});
		return convertView;
	}

}
