package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** UserCollectCarServlet.do：收藏车源（collectcar 表：uid、licaiid、licaicar 车源 id、carid 车型 id） */
public class UserCollectCarServletDo implements Endpoint {
	public Object handle(Req r) {
		switch (r.p("action")) {
		case "collectCarInsert": { // object = 收藏 id
			if (Store.get("users", r.p("uid")) == null || Store.get("cars", r.p("licaicar")) == null)
				return fail(1, "收藏失败");
			for (JSONObject k : Store.all("collectcar", "licaicar", r.p("licaicar")))
				if (Store.eq(k, "uid", r.p("uid")))
					return ok(k.getString("id"));
			return ok(Store.add("collectcar", new JSONObject().fluentPut("uid", r.p("uid")).fluentPut("licaiid", r.p("licaiId"))
					.fluentPut("licaicar", r.p("licaicar")).fluentPut("carid", r.p("car")).fluentPut("addtime", Store.now())).getString("id"));
		}
		case "delete_collect_car": // 收藏 id，或 uid 加车源 licaicar
			Store.t("collectcar").removeIf(k -> r.has("id") ? Store.eq(k, "id", r.p("id")) : Store.eq(k, "uid", r.p("uid")) && Store.eq(k, "licaicar", r.p("licaicar")));
			return ok(null);
		case "collectCarQuery": { // 车源的字段（见 BuyCarDo.offer），id 和 addtime 换成收藏的
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject k : Store.all("collectcar", "uid", r.p("uid"))) {
				JSONObject c = Store.get("cars", k.get("licaicar"));
				if (c != null)
					l.add(BuyCarDo.offer(c, null).fluentPut("id", k.getString("id")).fluentPut("licaicar", c.getString("id")).fluentPut("addtime", k.get("addtime")));
			}
			l.sort(Comparator.comparingLong(v -> -v.getLongValue("addtime")));
			return list(l);
		}
		default:
			return unknown(r);
		}
	}
}
