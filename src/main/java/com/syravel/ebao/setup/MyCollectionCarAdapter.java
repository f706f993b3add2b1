/*
 * Renders collected cars from UserCollectCarQueryBean rows and wires each row's cancel button to
 * delete with that car's licaicar id.
 */
package com.syravel.ebao.setup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syravel.ebao.R;
import com.syravel.ebao.model.UserCollectCarQueryBean;
import com.syravel.ebao.utils.ImageUtil;

import java.util.List;

/**
 * 收藏的车; flag 为 true 时显示取消收藏按钮
 */
public class MyCollectionCarAdapter extends MyCollectionAdapter<UserCollectCarQueryBean> {

	public MyCollectionCarAdapter(Context context, int layout, List<UserCollectCarQueryBean> list) {
		super(context, layout, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every text, visibility and listener below is set again on each
		// call.
		convertView = inflate(convertView);
		final UserCollectCarQueryBean bean = list.get(position);
		ImageUtil.setImage((ImageView) convertView.findViewById(R.id.mycollection_imagecar), bean.getImg(), R.drawable.no_car);
		((TextView) convertView.findViewById(R.id.mycollection_context)).setText(bean.getFulltitle());
		((TextView) convertView.findViewById(R.id.mycollection_shop)).setText(bean.getShoptitle());
		((TextView) convertView.findViewById(R.id.mycollection_renqi)).setText("报价：￥" + bean.getPrice() + "万");
		((TextView) convertView.findViewById(R.id.mycollection_time)).setText(time(bean.getAddtime()));
		// With flag false the layout is GONE, so its cancel button can't be tapped.
		convertView.findViewById(R.id.mycollection_cancel_layout).setVisibility(bean.isFlag() ? View.VISIBLE : View.GONE);
		// A new listener per call captures this row's bean; an old listener left on a recycled row
		// would cancel the car that row showed before.
		convertView.findViewById(R.id.mycollection_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request key is licaicar with bean.getLicaicar(), not carid.
				delete(bean, "UserCollectCarServlet.do", "delete_collect_car", "licaicar", bean.getLicaicar());
			}
		});
		return convertView;
	}
}
