package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/** manager.do：我的车源、展厅资料、申请经理人/经销商。licai 表是展厅（uid 指向用户，type 1 经理人 2 经销商，pinpai 是分组 id 用逗号连起来） */
public class ManagerDo implements Endpoint {
	public Object handle(Req r) {
		List<String> ids = Arrays.asList(r.p("id").split(","));
		switch (r.p("action")) {
		case "myCar": { // state 1 在售 2 下架，新的在前
			List<JSONObject> l = new ArrayList<JSONObject>(), o = new ArrayList<JSONObject>();
			for (JSONObject c : Store.all("cars", "licaiid", r.p("licaiId")))
				if (Store.eq(c, "state", r.has("state") ? r.p("state") : "1"))
					l.add(c);
			l.sort(Comparator.comparingLong(c -> -c.getLongValue("addtime")));
			for (JSONObject c : Store.page(l, r.i("pageNum", 1), r.i("pageSize", 20)))
				o.add(BuyCarDo.offer(c, null));
			return list(o);
		}
		case "delete_car": // id：一个或逗号连起来的多个车源
			Store.t("cars").removeIf(c -> ids.contains(Store.s(c, "id")) && (!r.has("licaiid") || Store.eq(c, "licaiid", r.p("licaiid"))));
			return ok(null);
		case "chongfa": // 重发：发布时间改为现在
		case "update_state": { // state 1 上架 2 下架
			boolean again = r.p("action").equals("chongfa");
			for (JSONObject c : Store.t("cars"))
				if (ids.contains(Store.s(c, "id")))
					c.put(again ? "addtime" : "state", again ? (Object) Store.now() : r.p("state"));
			return ok(null);
		}
		case "queryCarDetailed": {
			JSONObject c = Store.get("cars", r.p("id"));
			return c == null ? fail(1, "暂无数据") : ok(BuyCarDo.offer(c, null));
		}
		case "queryLiCai": {
			JSONObject l = Store.get("licai", r.p("licaiId"));
			return l == null ? fail(1, "暂无数据") : ok(licai(l, r.p("uid")));
		}
		case "apply_manager": { // 建展厅，用户成为经理人（type 1）或经销商（2）
			JSONObject u = Store.get("users", r.p("userId"));
			if (u == null)
				return fail(-1, "请先登录");
			JSONObject l = Store.get("licai", u.get("licaiId"));
			if (l == null)
				l = Store.add("licai", new JSONObject().fluentPut("uid", u.get("id")).fluentPut("renzheng", "0").fluentPut("addtime", Store.now()));
			l.put("type", r.p("type"));
			set(l, r);
			u.put("licaiId", l.getString("id"));
			u.put("shenfen", r.p("type"));
			return ok(l.getString("id"));
		}
		case "update_user_licai": {
			JSONObject l = Store.get("licai", r.p("licaiId"));
			if (l == null)
				return fail(1, "暂无数据");
			set(l, r);
			return ok(null);
		}
		default:
			return unknown(r);
		}
	}

	private static void set(JSONObject l, Req r) {
		for (String k : "shopTitle company province city area address pinpai content".split(" "))
			if (r.params.containsKey(k))
				l.put(k.toLowerCase(), r.p(k));
	}

	/**
	 * 一个展厅给客户端的样子（UserlicaiBean、User_Licai）：姓名、用户名、电话、头像取自用户，
	 * pinpai 为分组名各加一个空格，pinpaiList [{id, content}]、rePinpaiList [{pinpai, pinpaiId, licaiid}]，
	 * collectnum 收藏人数，uid 收藏过时有 shouCangId。
	 */
	static JSONObject licai(JSONObject l, String uid) {
		JSONObject u = Store.get("users", l.get("uid")), v = new JSONObject();
		for (String k : "shoptitle company province city area address content idimg1 type renzheng".split(" "))
			v.put(k, "");
		v.fluentPut("truename", LoginDo.name(u)).fluentPut("username", Store.s(u, "username")).fluentPut("phone", Store.s(u, "phone")).fluentPut("img", Store.s(u, "img"));
		for (Map.Entry<String, Object> e : l.entrySet())
			if (!"".equals(e.getValue()))
				v.put(e.getKey(), e.getValue());
		List<JSONObject> pl = new ArrayList<JSONObject>(), rl = new ArrayList<JSONObject>();
		StringBuilder t = new StringBuilder();
		for (String g : Store.s(l, "pinpai").split(",")) {
			JSONObject s = Store.find("series", "gid", g);
			if (s != null) {
				pl.add(new JSONObject().fluentPut("id", s.get("gid")).fluentPut("content", s.get("group")));
				rl.add(new JSONObject().fluentPut("pinpai", s.get("group")).fluentPut("pinpaiId", g).fluentPut("licaiid", Store.s(l, "id")));
				t.append(s.get("group")).append(' ');
			}
		}
		v.fluentPut("pinpai", t.toString()).fluentPut("pinpaiList", pl).fluentPut("rePinpaiList", rl);
		List<JSONObject> cs = Store.all("collectlicai", "licaiid", l.get("id"));
		v.put("collectnum", String.valueOf(cs.size()));
		for (JSONObject c : cs)
			if (Store.eq(c, "uid", uid))
				v.put("shouCangId", c.getString("id"));
		return v;
	}
}
