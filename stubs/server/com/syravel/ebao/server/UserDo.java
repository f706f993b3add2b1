package com.syravel.ebao.server;

import com.alibaba.fastjson.JSONObject;

/** user.do：改密码、找回密码、换手机、个人资料 */
public class UserDo implements Endpoint {
	public Object handle(Req r) {
		String a = r.p("action");
		JSONObject u = a.equals("update_pwd_phone") ? Store.find("users", "phone", r.p("phone")) : Store.get("users", r.p("userId"));
		if (u == null)
			return a.equals("update_pwd_phone") ? fail(-1, "该手机号未注册") : fail(-1, "用户不存在");
		switch (a) {
		case "update_pwd":
			if (!Store.eq(u, "password", r.p("oldPwd")))
				return fail(2, "原始密码有误");
			// 接着同找回密码一样设新密码
		case "update_pwd_phone":
			if (r.p("newPwd").isEmpty())
				return fail(1, "请输入新密码");
			u.put("password", r.p("newPwd"));
			return ok(null);
		case "update_phone":
			JSONObject o = Store.find("users", "phone", r.p("phone"));
			if (r.p("phone").isEmpty() || o != null && o != u)
				return fail(-1, "该手机号已注册过了");
			u.put("phone", r.p("phone"));
			return ok(LoginDo.view(u));
		case "update_user":
			for (String k : "nickname name sex birthday province city area address".split(" "))
				if (r.params.containsKey(k))
					u.put(k, r.p(k));
			return ok(LoginDo.view(u));
		default:
			return unknown(r);
		}
	}
}
