/*
 * Shared base for the collection list adapters: it holds the list, reuses or inflates rows,
 * formats addtime and cancels one collection over HTTP. delete stores the bean in delBean and
 * passes this adapter as the OnHttpBack callback, and end removes that bean when the reply has
 * code 0.
 */
package com.syravel.ebao.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.syravel.ebao.R;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏列表（车、店铺）的公共部分：取消收藏成功后从列表移除
 */
public abstract class MyCollectionAdapter<T> extends BaseAdapter implements OnHttpBack {
	Context context;
	int layout;
	List<T> list;
	/**
	 * Holds only the bean from the latest delete call; end removes whatever it holds when the
	 * reply arrives.
	 */
	T delBean;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	MyCollectionAdapter(Context context, int layout, List<T> list) {
		this.context = context;
		this.layout = layout;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	View inflate(View convertView) {
		return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, null);
	}

	/** 收藏时间，秒 */
	String time(String addtime) {
		// Appending three zeros turns seconds into milliseconds, so "123" becomes 123000 before
		// formatting; a non-numeric value throws NumberFormatException.
		return addtime == null || addtime.equals("") ? "" : dateFormat.format(Long.parseLong(addtime + "000"));
	}

	/** 按用户和收藏对象取消收藏 */
	void delete(T bean, String url, String action, String key, String value) {
		delBean = bean;
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", action);
		map.put("uid", YoutuApp.ytapp.userBean.getId() + "");
		map.put(key, value);
		new HttpUtil(context, url, true, map, 1, this, context.getResources().getString(R.string.data_tijiao));
	}

	@Override
	public void getData(String dataStr, int num) throws Exception {
	}

	@Override
	public void end(String dataStr, int num) throws Exception {
		// A null reply counts as failure; a reply without code makes getInt throw JSONException
		// out of end.
		if (dataStr != null && new JSONObject(dataStr).getInt("code") == 0) {
			// The beans don't override equals, so this removes the exact object passed to delete.
			list.remove(delBean);
			notifyDataSetChanged();
			YoutuApp.toast("取消收藏成功");
		} else {
			YoutuApp.toast("取消收藏失败");
		}
	}
}
