/*
 * Lists the car models for one id. `onCreate` reads the id, title, image and brand/level extras,
 * shows the image and sends a likeSearchCar request to buyCar.do through `HttpUtil`. `getData`
 * parses the response into `mList` and sets `code`, and `end` attaches the list adapter only when
 * `code` is "0", so `end` depends on `getData` having run first. Tapping a row opens
 * `BuycarBaseActivity` with that model's id, and tapping the image opens it in an `ImageDialog`.
 */
package com.syravel.ebao.buycar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syravel.ebao.BaseActivity;
import com.syravel.ebao.R;
import com.syravel.ebao.adapters.MyAdapter;
import com.syravel.ebao.model.IdAndContent;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.view.MyTitleView;
import com.syravel.ebao.widget.ImageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BuyCar_Che extends BaseActivity implements MyTitleView.LeftBtnListener,
		OnHttpBack, MyAdapter.OnGetView {

	Intent intent;
	MyTitleView buycar_che_titleview;
	ImageView buycar_che_image;
	ListView buycar_che_ListView;

	TextView buycar_che_pinpai, buycar_che_jibie;

	/* 接收数组展示数据 */
	List<IdAndContent> mList;
	/* 标题名字 */
	String chePinpai = "";
	private String id = "";
	/* 传入图片的地址 */
	String imageUrl = "";
	/**
	 * Starts as "1", so `end` shows nothing until a response whose code is 0 has been parsed.
	 */
	private String code = "1";

	String pinpai = "";
	String jibie = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// `requestWindowFeature` must run before `setContentView`, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buycar_che);
		intent = getIntent();
		id = intent.getStringExtra("id");
		chePinpai = intent.getStringExtra("title");
		imageUrl = intent.getStringExtra("imgUri");
		pinpai = intent.getStringExtra("pinpai");
		jibie = intent.getStringExtra("jibie");
		// `findId` writes `chePinpai`, `pinpai` and `jibie` into the views, so the extras must be
		// read before it runs.
		findId();
		// 展示图片

		ImageUtil.setImage(buycar_che_image, imageUrl, R.drawable.no_car);

		initContent(true, id);
	}

	private void findId() {
		buycar_che_titleview = (MyTitleView) findViewById(R.id.buycar_che_titleview);
		// 设置标题
		buycar_che_titleview.setTitle(chePinpai);
		// 设置标题内容颜色
		buycar_che_titleview.setTitleTextColor(Color.WHITE);
		// 左侧按钮点击事件
		buycar_che_titleview.setLeftBtnListener(this);
		// 设置返回按钮样式
		buycar_che_titleview.setTitleBackGround(R.drawable.btn_back_selector);
		// 不显示右侧按钮
		buycar_che_titleview.setRightButtonVisibility(View.GONE);

		buycar_che_image = (ImageView) findViewById(R.id.buycar_che_image);
		buycar_che_ListView = (ListView) findViewById(R.id.buycar_che_ListView);
		buycar_che_pinpai = (TextView) findViewById(R.id.buycar_che_pinpai);
		buycar_che_pinpai.setText("品牌：" + pinpai);
		buycar_che_jibie = (TextView) findViewById(R.id.buycar_che_jibie);
		buycar_che_jibie.setText("级别：" + jibie);

		// 点击车型数据跳转详情
		buycar_che_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				Intent intent = new Intent();
				intent.putExtra("from", "ok");
				// The row's id is passed as a string under "makeId", together with "from"="ok".
				intent.putExtra("makeId", mList.get(arg2).getId() + "");
				intent.setClass(BuyCar_Che.this, BuycarBaseActivity.class);
				startActivity(intent);

			}
		});

		buycar_che_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new ImageDialog(BuyCar_Che.this, findViewById(R.id.parent),
						imageUrl, R.drawable.not_head);

			}
		});

	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	/* 请求车型数据 */
	private void initContent(boolean openDialog, String id2) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "likeSearchCar");
		map.put("id", id2);

		// Request id 1 comes back in the callbacks; `openDialog` and the loading text go to
		// `HttpUtil` with the request.
		new HttpUtil(this, "buyCar.do", openDialog, map, 1, this,
				this.getResources().getString(R.string.data_loading));
	}

	/* 网络请求数据结束 */
	@Override
	public void end(String response, int requestId) throws Exception {

		if (code.equals("0")) {

			// Raw `MyAdapter` with flag 1; it calls back this activity's `getView` for each row of
			// `mList`.
			buycar_che_ListView.setAdapter(new MyAdapter(this, mList, 1, this));

		}

	}

	/* 网络请求数据开始获取数据 */
	@Override
	public void getData(String response, int requestId) throws Exception {
		// `mList` is replaced on every response, so an empty response or a nonzero code leaves it
		// empty.
		mList = new ArrayList<IdAndContent>();
		if (response != null && !(response.equals(""))) {
			// 接收数据进行解析
			JSONObject jsonObject = new JSONObject(response);

			// A missing or non-numeric "code" makes `getInt` throw, and the exception propagates
			// out of `getData`.
			if (jsonObject.getInt("code") == 0) {
				code = "0";
				// fastjson turns the "objects" array into `IdAndContent` items, one list row each.
				mList = JSON.parseArray(jsonObject.getString("objects"),
						IdAndContent.class);

			}
		}
	}

	/* 列表项视图 */
	@Override
	public View getView(int position, View view, int num) {
		// Rows are recycled through the `ViewHolder` tag, so the texts are set again on every
		// bind.
		ViewHolder viewHolder = new ViewHolder();
		// 获取每一项内容
		IdAndContent mIdAndContent = mList.get(position);

		if (view == null) {
			viewHolder = new ViewHolder();
			view = getLayoutInflater().inflate(R.layout.buycar_che_item, null);
			viewHolder.buycar_che_duibi = (ImageView) view
					.findViewById(R.id.buycar_che_duibi);
			viewHolder.buycar_che_context = (TextView) view
					.findViewById(R.id.buycar_che_context);
			viewHolder.buycar_che_type = (TextView) view
					.findViewById(R.id.buycar_che_type);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 类型
		viewHolder.buycar_che_type.setText(mIdAndContent.getContent());

		// 现车
		String xcnum = "";
		// A null or empty car count is shown as 0 in the stock text.
		if (mIdAndContent.getCarNum() == null) {
			xcnum = "0";
		} else {
			if (mIdAndContent.getCarNum().equals("")) {
				xcnum = "0";
			} else {
				xcnum = mIdAndContent.getCarNum();
			}
		}
		viewHolder.buycar_che_context.setText("现车 " + xcnum + "台");

		return view;
	}

	class ViewHolder {

		ImageView buycar_che_duibi;
		TextView buycar_che_type, buycar_che_context;

	}

}
