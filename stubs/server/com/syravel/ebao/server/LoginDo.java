package com.syravel.ebao.server;

import com.alibaba.fastjson.JSONObject;

/** login.do：登录、取头像 */
public class LoginDo implements Endpoint {
	public Object handle(Req r) {
		JSONObject u = user(r.p("username"));
		switch (r.p("action")) {
		case "login":
			if (u == null)
				return fail(1, "用户不存在");
			if (!Store.eq(u, "password", r.p("password")))
				return fail(2, "密码错误");
			return ok(view(u));
		case "getImageHead":
			return ok(Store.s(u, "img"));
		default:
			return unknown(r);
		}
	}

	/** 按用户名或手机号找用户 */
	static JSONObject user(String name) {
		JSONObject u = Store.find("users", "username", name);
		return u != null || name.isEmpty() ? u : Store.find("users", "phone", name);
	}

	/** 客户端的用户（WebUserBean）：不含密码，加上展厅名 shopTitle 和待处理的举报数 reportNum */
	static JSONObject view(JSONObject u) {
		JSONObject v = new JSONObject();
		for (String k : "name nickname sex birthday province city area address phone img shenfen renzheng renzhengmsg idcard idimg1 idimg2".split(" "))
			v.put(k, "");
		v.putAll(u);
		v.remove("password");
		JSONObject l = Store.get("licai", u.get("licaiId"));
		v.put("shopTitle", Store.s(l, "shoptitle"));
		int n = 0;
		for (JSONObject j : Store.all("jubao", "licaiid", u.get("licaiId")))
			n += Store.eq(j, "state", "0") ? 1 : 0;
		v.put("reportNum", String.valueOf(n));
		return v;
	}

	/** 用户显示名：姓名，没有时展厅名，再没有时用户名 */
	static String name(JSONObject u) {
		String n = Store.s(u, "name");
		if (n.isEmpty())
			n = Store.s(Store.get("licai", u == null ? null : u.get("licaiId")), "shoptitle");
		return n.isEmpty() ? Store.s(u, "username") : n;
	}
}
