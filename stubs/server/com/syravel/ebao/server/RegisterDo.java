package com.syravel.ebao.server;

import com.alibaba.fastjson.JSONObject;

/** register.do（multipart）：phone、username、possword、可选头像 image1；手机号已注册回 -1 */
public class RegisterDo implements Endpoint {
	public Object handle(Req r) {
		if (r.p("phone").isEmpty() || r.p("username").isEmpty() || r.p("possword").isEmpty())
			return fail(1, "请填写完整");
		if (Store.find("users", "phone", r.p("phone")) != null)
			return fail(-1, "该手机号已注册过了");
		if (LoginDo.user(r.p("username")) != null)
			return fail(1, "该用户名已存在");
		JSONObject u = Store.add("users", new JSONObject().fluentPut("username", r.p("username")).fluentPut("password", r.p("possword"))
				.fluentPut("phone", r.p("phone")).fluentPut("sex", "1").fluentPut("img", r.uploads.containsKey("image1") ? r.uploads.get("image1") : ""));
		return ok(LoginDo.view(u));
	}
}
