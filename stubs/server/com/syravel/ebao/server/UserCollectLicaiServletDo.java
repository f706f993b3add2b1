package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** UserCollectLicaiServlet.do：收藏展厅（collectlicai 表：uid、licaiid） */
public class UserCollectLicaiServletDo implements Endpoint {
	public Object handle(Req r) {
		switch (r.p("action")) {
		case "collectLicaiInsert": { // object = 收藏 id
			JSONObject l = Store.get("licai", r.p("licaiId"));
			if (Store.get("users", r.p("uid")) == null || l == null)
				return fail(1, "收藏失败");
			if (Store.eq(l, "uid", r.p("uid")))
				return fail(2, "不能收藏自己的展厅");
			JSONObject v = ManagerDo.licai(l, r.p("uid"));
			return ok(v.containsKey("shouCangId") ? v.get("shouCangId")
					: Store.add("collectlicai", new JSONObject().fluentPut("uid", r.p("uid")).fluentPut("licaiid", r.p("licaiId")).fluentPut("addtime", Store.now())).getString("id"));
		}
		case "delete_collect_licai": // 展厅 licaiId，加收藏 id 或 uid
			return Store.t("collectlicai").removeIf(k -> Store.eq(k, "licaiid", r.p("licaiId")) && Store.eq(k, r.has("id") ? "id" : "uid", r.p(r.has("id") ? "id" : "uid")))
					? ok(null) : fail(1, "取消收藏失败");
		case "collectLicaiQuery": { // 展厅的字段（见 ManagerDo.licai），id 和 addtime 换成收藏的，licaiid 为展厅 id
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject k : Store.all("collectlicai", "uid", r.p("uid"))) {
				JSONObject c = Store.get("licai", k.get("licaiid"));
				if (c != null)
					l.add(ManagerDo.licai(c, null).fluentPut("id", k.getString("id")).fluentPut("licaiid", c.getString("id")).fluentPut("addtime", k.get("addtime")));
			}
			l.sort(Comparator.comparingLong(v -> -v.getLongValue("addtime")));
			return list(l);
		}
		default:
			return unknown(r);
		}
	}
}
