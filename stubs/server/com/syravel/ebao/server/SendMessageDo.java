package com.syravel.ebao.server;

import com.alibaba.fastjson.JSONObject;

/** server/sendMessage.do（multipart）：userId 发给 userId1，文字在 message，图片或语音在 image1（存为 sixin/文件名，客户端按最后一个 / 取文件名）；object 为这条消息（PushUser 的 id、message、messageType、tableName） */
public class SendMessageDo implements Endpoint {
	public Object handle(Req r) {
		JSONObject u = Store.get("users", r.p("userId"));
		String type = r.has("messageType") ? r.p("messageType") : "0", text = type.equals("0") ? r.p("message") : r.uploads.containsKey("image1") ? "sixin/" + r.uploads.get("image1") : null;
		if (u == null || Store.get("users", r.p("userId1")) == null || text == null || text.isEmpty())
			return fail(1, "发送失败");
		JSONObject m = Store.add("messages", new JSONObject().fluentPut("uid", r.p("userId")).fluentPut("touid", r.p("userId1")).fluentPut("message", text)
				.fluentPut("messageType", type).fluentPut("time", Store.now()).fluentPut("read", false));
		return ok(new JSONObject().fluentPut("id", m.getString("id")).fluentPut("message", text).fluentPut("messageType", type)
				.fluentPut("tableName", SixinDo.tab(r.p("userId"), r.p("userId1"))));
	}
}
