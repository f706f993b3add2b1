package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** jubao.do：举报（jubao 表：uid 举报人、licaiid 展厅、licaicar 车源、msg、replay 经理人解释、state 0 待处理 1 处理中 2 已结束） */
public class JubaoDo implements Endpoint {
	public Object handle(Req r) {
		switch (r.p("action")) {
		case "jubao": {
			JSONObject c = Store.get("cars", r.p("licaicar"));
			if (Store.get("users", r.p("userId")) == null || c == null || r.p("msg").isEmpty())
				return fail(1, "举报失败");
			return ok(Store.add("jubao", new JSONObject().fluentPut("uid", r.p("userId")).fluentPut("licaiid", c.get("licaiid")).fluentPut("licaicar", r.p("licaicar"))
					.fluentPut("msg", r.p("msg")).fluentPut("replay", "暂无").fluentPut("state", "0").fluentPut("addtime", Store.now())).get("id"));
		}
		case "jubaoList": { // 带 licaiId 是展厅收到的（truename 为举报人），否则是 uid 的（truename 为经理人）
			boolean received = r.has("licaiId");
			List<JSONObject> all = received ? Store.all("jubao", "licaiid", r.p("licaiId")) : Store.all("jubao", "uid", r.p("uid")), l = new ArrayList<JSONObject>();
			for (JSONObject j : all) {
				if (!r.has("state") || Store.eq(j, "state", r.p("state")))
					l.add(j);
			}
			l.sort(Comparator.comparingLong(j -> -j.getLongValue("addtime")));
			List<JSONObject> o = new ArrayList<JSONObject>();
			for (JSONObject j : Store.page(l, r.i("currentPage", 1), r.i("pageCount", 20))) {
				JSONObject c = Store.get("cars", j.get("licaicar")), m = c == null ? null : Store.get("models", c.get("carid"));
				JSONObject s = Store.get("licai", j.get("licaiid")), who = Store.get("users", received ? j.get("uid") : s == null ? null : s.get("uid"));
				o.add(new JSONObject().fluentPut("id", j.getString("id")).fluentPut("addtime", j.get("addtime")).fluentPut("name", Store.s(m, "title"))
						.fluentPut("msg", j.get("msg")).fluentPut("replay", j.get("replay")).fluentPut("state", j.getString("state")).fluentPut("truename", LoginDo.name(who)));
			}
			return ok(new JSONObject().fluentPut("jubaoList", o));
		}
		case "jubao_huifu": { // 经理人解释，之后处理中
			JSONObject j = Store.get("jubao", r.p("id"));
			if (j == null || r.p("msg").isEmpty())
				return fail(1, "操作失败");
			j.fluentPut("replay", r.p("msg")).put("state", "1");
			return ok(null);
		}
		default:
			return unknown(r);
		}
	}
}
