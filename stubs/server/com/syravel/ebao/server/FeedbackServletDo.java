package com.syravel.ebao.server;

import com.alibaba.fastjson.JSONObject;

/** FeedbackServlet.do：问题反馈，存进 feedback 表 */
public class FeedbackServletDo implements Endpoint {
	public Object handle(Req r) {
		if (r.p("content").isEmpty())
			return fail(1, "请输入反馈内容");
		return ok(Store.add("feedback", new JSONObject().fluentPut("content", r.p("content")).fluentPut("phone", r.p("phone")).fluentPut("addtime", Store.now())).get("id"));
	}
}
