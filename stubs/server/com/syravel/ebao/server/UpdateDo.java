package com.syravel.ebao.server;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** update.do：检测更新。releases 表中该 platform 的最后一行是最新版本；比客户端的 versionName 新时 isUpdate 为 1 */
public class UpdateDo implements Endpoint {
	public Object handle(Req r) {
		if (!r.p("action").equals("update"))
			return unknown(r);
		List<JSONObject> l = Store.all("releases", "platform", r.p("platform"));
		if (l.isEmpty())
			return fail(1, "暂无版本信息");
		JSONObject v = (JSONObject) l.get(l.size() - 1).clone();
		return ok(v.fluentPut("isUpdate", newer(v.getString("versionName"), r.p("versionName")) ? 1 : 0));
	}

	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
			if (p != q)
				return p > q;
		}
		return false;
	}
}
