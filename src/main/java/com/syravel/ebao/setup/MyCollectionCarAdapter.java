package com.syravel.ebao.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syravel.ebao.R;
import com.syravel.ebao.model.UserCollectCarQueryBean;
import com.syravel.ebao.utils.HttpUtil;
import com.syravel.ebao.utils.ImageUtil;
import com.syravel.ebao.utils.OnHttpBack;
import com.syravel.ebao.utils.YoutuApp;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收藏的车; flag 为 true 时显示取消收藏按钮
 */
public class MyCollectionCarAdapter extends BaseAdapter implements OnHttpBack {
	Context context;
	int layout;
	List<UserCollectCarQueryBean> list;
	UserCollectCarQueryBean delBean;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public MyCollectionCarAdapter(Context context, int layout, List<UserCollectCarQueryBean> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		final UserCollectCarQueryBean bean = list.get(position);
		ImageUtil.setImage((ImageView) convertView.findViewById(R.id.mycollection_imagecar), bean.getImg(), R.drawable.no_car);
		((TextView) convertView.findViewById(R.id.mycollection_context)).setText(bean.getFulltitle());
		((TextView) convertView.findViewById(R.id.mycollection_shop)).setText(bean.getShoptitle());
		((TextView) convertView.findViewById(R.id.mycollection_renqi)).setText("报价：￥" + bean.getPrice() + "万");
		((TextView) convertView.findViewById(R.id.mycollection_time)).setText(bean.getAddtime() == null || bean.getAddtime().equals("") ? ""
				: dateFormat.format(Long.parseLong(bean.getAddtime() + "000")));
		convertView.findViewById(R.id.mycollection_cancel_layout).setVisibility(bean.isFlag() ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.mycollection_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delBean = bean;
				Map<String, String> map = new HashMap<String, String>();
				map.put("action", "delete_collect_car");
				map.put("uid", YoutuApp.ytapp.userBean.getId() + "");
				map.put("licaicar", bean.getLicaicar());
				new HttpUtil(context, "UserCollectCarServlet.do", true, map, 1, MyCollectionCarAdapter.this, context.getResources()
						.getString(R.string.data_tijiao));
			}
		});
		return convertView;
	}

	@Override
	public void getData(String dataStr, int num) throws Exception {
	}

	@Override
	public void end(String dataStr, int num) throws Exception {
		if (dataStr != null && new JSONObject(dataStr).getInt("code") == 0) {
			list.remove(delBean);
			notifyDataSetChanged();
			YoutuApp.toast("取消收藏成功");
		} else {
			YoutuApp.toast("取消收藏失败");
		}
	}
}
