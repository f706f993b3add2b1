/*
 * Shows car listings in a list, one row per SearchCar, and lets the user "like" a row. Rows are
 * built through a reused ViewHolder: a ConfigDao key "like_<id>" sets the heart and text colours,
 * and the row shows its price, title, seller count, like count and an image. Tapping the like area
 * sends an "ilike" request through HttpUtil, with this adapter as the OnHttpBack and the row
 * position carried along. getData stores the key for that row, and end then raises the row's count
 * and redraws the list.
 */
package com.syravel.ebao.buycar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syravel.ebao.R;
import com.syravel.ebao.dao.ConfigDao;
import com.syravel.ebao.model.SearchCar;
import com.syravel.ebao.utils.Contants;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class BuyCarBaseRefreshAdapter extends BaseAdapter implements OnHttpBack {
	/**
	 * Held by reference: getCount and getView read it on each call, and end changes a row's like
	 * count in place.
	 */
	private LinkedList<SearchCar> mInfos;
	private Context mContext;
	/**
	 * Used only for the reads in getView; the click handler, end and getData each make their own
	 * ConfigDao.
	 */
	ConfigDao configDao;

	public BuyCarBaseRefreshAdapter(Context mContext,
			LinkedList<SearchCar> mInfos) {
		this.mContext = mContext;
		this.mInfos = mInfos;
		this.configDao = new ConfigDao(mContext);
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the SearchCar at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		final SearchCar searchCar = mInfos.get(position);
		// A new view is inflated only when none is recycled; a recycled view brings its ViewHolder
		// back through its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.buycarbase_refresh_item, null);
			viewHolder = new ViewHolder();
			viewHolder.buycar_image_refresh = ((ImageView) convertView
					.findViewById(R.id.buycar_image_refresh));
			viewHolder.buycar_offertext_refresh = ((TextView) convertView
					.findViewById(R.id.buycar_offertext_refresh));
			viewHolder.buycar_contexttext_refresh = ((TextView) convertView
					.findViewById(R.id.buycar_contexttext_refresh));
			viewHolder.buycar_shopNum_refresh = ((TextView) convertView
					.findViewById(R.id.buycar_shopNum_refresh));
			viewHolder.buycar_collectionText_refresh = ((TextView) convertView
					.findViewById(R.id.buycar_collectionText_refresh));
			viewHolder.buycar_liskeImage_refresh = ((ImageView) convertView
					.findViewById(R.id.buycar_liskeImage_refresh));
			viewHolder.layoutshopcar1 = ((LinearLayout) convertView
					.findViewById(R.id.layoutshopcar1));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		// For id 42 the key is "like_42"; any stored value, even an empty one, counts as liked.
		if (
				configDao.get("like_"+ searchCar.getId())
				!= null) {
			viewHolder.buycar_liskeImage_refresh
					.setBackgroundResource(R.drawable.heart_orange);
			viewHolder.buycar_collectionText_refresh.setTextColor(Color.parseColor("#F18940"));
		} else {
			viewHolder.buycar_liskeImage_refresh
					.setBackgroundResource(R.drawable.heart_hui);
			viewHolder.buycar_collectionText_refresh.setTextColor(Color.parseColor("#B1B1B1"));
		}
		
		viewHolder.layoutshopcar1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The key is checked again at tap time, so a row already liked shows a toast and
				// sends no request.
				ConfigDao dao = new ConfigDao(mContext);
				if(dao.get("like_"+ searchCar.getId())
						== null){
					// The id is sent with the request; getData builds the "like_<id>" key from the
					// row position that the request carries.
					id = searchCar.getId()+"";
					initContent(true,id,position);
					}else{
					YoutuApp.toast("你已经喜欢");
				}
			}
		});
		
		// One price is shown only when min, max and avg are all equal, for example 12.5 gives
		// "报价:￥12.5万"; min 10 with max 15 gives a range.
		if (searchCar.getMinprice() == searchCar.getMaxprice()
				&& searchCar.getMinprice() == searchCar.getAvgprice()) {
			String jiage = searchCar.getAvgprice() + "";
			// Checks the text form of the average, so only an average that formats as "0.0" takes
			// this branch.
			if ((searchCar.getAvgprice() + "").equals("0.0")) {
				viewHolder.buycar_offertext_refresh.setText("电联面议");
			} else {
				viewHolder.buycar_offertext_refresh.setText("报价:￥" + jiage
						+ "万");
			}
		} else {
			viewHolder.buycar_offertext_refresh.setText("报价:￥"
					+ searchCar.getMinprice() + "万-￥" + searchCar.getMaxprice()
					+ "万");
		}
		viewHolder.buycar_contexttext_refresh.setText(searchCar.getFulltitle());
		viewHolder.buycar_shopNum_refresh.setText(searchCar.getSellernum()
				+ "家在售");
		viewHolder.buycar_collectionText_refresh
				.setText(searchCar.getIlike() + "");

		// 显示图片
		if (searchCar.getImgs() != null && !searchCar.getImgs().equals("")) {
			String imgurl =searchCar.getImgs();
			// Each replace changes every match in the string: "," becomes the image path, then "~"
			// and "!" get the fixed sizes.
			String imageShowUrl2 = Contants.IMG_SHOE_URL.replace(",", imgurl);
			String s = imageShowUrl2.replace("~", "220");
			String imageShowUrl3 = s.replace("!", "165");
			ImageUtil.setImage(viewHolder.buycar_image_refresh, imageShowUrl3,
					R.drawable.no_car);
		} else {
			// The null or empty value is passed on with no_car as the drawable argument.
			ImageUtil.setImage(viewHolder.buycar_image_refresh,
					searchCar.getImgs(), R.drawable.no_car);
		}

		return convertView;
	}
	/**
	 * Shared by all rows and overwritten on each tap that sends a request.
	 */
	String id ="";
	class ViewHolder {
		ImageView buycar_image_refresh;
		TextView buycar_offertext_refresh;
		TextView buycar_contexttext_refresh;
		TextView buycar_shopNum_refresh;
		TextView buycar_collectionText_refresh;
		LinearLayout layoutshopcar1;
		ImageView buycar_liskeImage_refresh;
	}
	
	/**
	 * The click handler always passes isCache true.
	 */
	private void initContent(boolean isCache, String id , int position) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "ilike");
		params.put("id", id);
		// The position travels with the request, so getData and end can find the row it was sent
		// for.
		new HttpUtil(mContext, "buyCar.do", isCache, params, position,
				BuyCarBaseRefreshAdapter.this, mContext.getResources()
						.getString(R.string.data_tijiao));
	}
	@Override
	public void end(String result, int position) throws Exception {
		// Raises only the local counter and redraws the list, once getData stored the like (a
		// failed request or no network stores none). The count is not read back from the result.
		if (new ConfigDao(mContext).get("like_"+ mInfos.get(position).getId()) == null)
			return;
		// A count of 7 becomes 8.
		mInfos.get(position).setIlike(mInfos.get(position).getIlike()+1);
		notifyDataSetChanged();
		YoutuApp.toast("添加成功");
	}

	@Override
	public void getData(String resultStr, int position) throws Exception {
		// A null or empty result stores nothing, so end then returns early.
		if (resultStr != null && !resultStr.equals("")) {
			JSONObject extraDataObject = new JSONObject(resultStr);
			// A result without "code" throws here, and the exception leaves getData because it
			// declares throws Exception.
			int status = extraDataObject.getInt("code");
			if (status == 0) {
				ConfigDao configDao = new ConfigDao(mContext);
				// The like is recorded only for code 0, for the row this request was sent for, and
				// getView checks only whether the key is present.
				configDao.add("like_"+ mInfos.get(position).getId() , "");
			}
		}
	}

}
