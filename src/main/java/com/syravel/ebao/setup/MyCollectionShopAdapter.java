/*
 * Renders collected shops from UserCollectLicaiBean rows and wires each row's cancel button to
 * delete with that shop's licaiid.
 */
package com.syravel.ebao.setup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syravel.ebao.R;
import com.syravel.ebao.model.UserCollectLicaiBean;
import com.syravel.ebao.utils.ImageUtil;

import java.util.List;

/**
 * 收藏的店铺; flag 为 true 时显示取消收藏按钮
 */
public class MyCollectionShopAdapter extends MyCollectionAdapter<UserCollectLicaiBean> {

	public MyCollectionShopAdapter(Context context, int layout, List<UserCollectLicaiBean> list) {
		super(context, layout, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows keep old values, so every text, visibility and listener is reset on each
		// call.
		convertView = inflate(convertView);
		final UserCollectLicaiBean bean = list.get(position);
		ImageUtil.setImage((ImageView) convertView.findViewById(R.id.mycollection_imageshop), bean.getImg(), R.drawable.not_head);
		((TextView) convertView.findViewById(R.id.mycollection_shopname)).setText(bean.getShoptitle());
		((TextView) convertView.findViewById(R.id.mycollection_shopcontext)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.mycollection_renqi)).setText("收藏人气: " + bean.getCollectnum());
		((TextView) convertView.findViewById(R.id.mycollection_shoptime)).setText(time(bean.getAddtime()));
		// Visibility is set on mycollection_cancel_shops while the listener goes on
		// mycollection_cancel_shop; with flag false the whole layout is hidden.
		convertView.findViewById(R.id.mycollection_cancel_shops).setVisibility(bean.isFlag() ? View.VISIBLE : View.GONE);
		// Each call attaches a fresh listener bound to this position's bean, so a recycled row
		// never cancels the shop it showed before.
		convertView.findViewById(R.id.mycollection_cancel_shop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete(bean, "UserCollectLicaiServlet.do", "delete_collect_licai", "licaiId", bean.getLicaiid());
			}
		});
		return convertView;
	}
}
