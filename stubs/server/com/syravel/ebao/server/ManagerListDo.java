package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** managerList.do：经理人和经销商名录、展厅的在售车源 */
public class ManagerListDo implements Endpoint {
	public Object handle(Req r) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		switch (r.p("action")) {
		case "managerList": { // 按姓名或展厅名、分组（pinpaiId）、车系（xinghaoid）、地区、类型、认证筛选；orderby renqi 收藏人气 / time 最新
			JSONObject s = r.has("xinghaoid") ? Store.get("series", r.p("xinghaoid")) : null;
			for (JSONObject c : Store.t("licai")) {
				JSONObject v = ManagerDo.licai(c, r.p("uid"));
				String own = "," + Store.s(c, "pinpai") + ",";
				if (r.has("truename") && !(v.getString("truename") + v.getString("shoptitle")).contains(r.p("truename"))
						|| r.has("pinpaiId") && !own.contains("," + r.p("pinpaiId") + ",") || r.has("xinghaoid") && (s == null || !own.contains("," + s.get("gid") + ","))
						|| r.has("province") && !Store.eq(c, "province", r.p("province")) || r.has("city") && !Store.eq(c, "city", r.p("city"))
						|| r.has("type") && !Store.eq(c, "type", r.p("type")) || r.has("renzheng") && !Store.eq(c, "renzheng", r.p("renzheng")))
					continue;
				l.add(v);
			}
			if (r.p("orderby").equals("renqi"))
				l.sort(Comparator.comparingInt(v -> -v.getIntValue("collectnum")));
			else if (r.p("orderby").equals("time"))
				l.sort(Comparator.comparingLong(v -> -v.getLongValue("addtime")));
			return list(Store.page(l, r.i("currentPage", 1), r.i("pageCount", 10)));
		}
		case "manager_carList": // pinpaiId 为分组 id，空时全部
			for (JSONObject c : BuyCarDo.onSale("licaiid", r.p("licaiId"))) {
				JSONObject v = BuyCarDo.offer(c, null);
				if (!r.has("pinpaiId") || Store.eq(v, "pinpaiId", r.p("pinpaiId")))
					l.add(v);
			}
			l.sort(Comparator.comparingLong(v -> -v.getLongValue("addtime")));
			return list(Store.page(l, r.i("currentPage", 1), r.i("pageCount", 20)));
		default:
			return unknown(r);
		}
	}
}
