package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * CarServer/addCar.do（multipart）：发布车源；带 id 时改这个车源（updateCar.do）。
 * 照片 image1..image5 → img、img2..img5；liangdian "文字,标记|文字,标记" → 亮点列表；status 1 在售 2 下架。
 * object 为 {recommendId, licaiId, carid}。
 */
public class AddCarDo implements Endpoint {
	public Object handle(Req r) {
		JSONObject l = Store.get("licai", r.p("licaiId")), m = Store.get("models", r.p("carid"));
		if (l == null)
			return fail(-1, "请先注册经理人");
		if (m == null)
			return fail(1, "请选择车型");
		JSONObject c = r.has("id") ? Store.get("cars", r.p("id")) : new JSONObject().fluentPut("addtime", Store.now());
		if (c == null || c.containsKey("licaiid") && !Store.eq(c, "licaiid", l.get("id")))
			return fail(1, "没有这个车源");
		c.fluentPut("licaiid", l.get("id")).put("carid", m.get("id"));
		String[][] keys = { { "waiguanColor", "colortitle" }, { "neishiColor", "neishicolor" }, { "sourcetype", "sourcetype" }, { "keshou", "sellarea" },
				{ "carNum", "number" }, { "selftitle", "selftitle" }, { "selfdesc", "selfdesc" }, { "keshouList", "keshouList" }, { "status", "state" } };
		for (String[] k : keys)
			if (r.params.containsKey(k[0]))
				c.put(k[1], r.p(k[0]));
		c.putIfAbsent("state", "1");
		if (r.params.containsKey("price"))
			c.put("price", r.d("price"));
		if (r.params.containsKey("liangdian")) {
			List<String> ld = new ArrayList<String>();
			for (String s : r.p("liangdian").split("\\|"))
				if (!s.isEmpty())
					ld.add(s.replaceAll(",[01]$", ""));
			c.put("liangdian", ld);
		}
		for (int i = 1; i <= 5; i++)
			if (r.uploads.containsKey("image" + i))
				c.put(i == 1 ? "img" : "img" + i, r.uploads.get("image" + i));
		if (!c.containsKey("id"))
			Store.add("cars", c);
		return ok(new JSONObject().fluentPut("recommendId", c.getString("id")).fluentPut("licaiId", l.getString("id")).fluentPut("carid", m.getString("id")));
	}
}
