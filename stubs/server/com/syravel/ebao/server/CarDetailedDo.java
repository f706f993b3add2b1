package com.syravel.ebao.server;

import com.alibaba.fastjson.JSONObject;

/** CarDetailed.do：一个车源的详情（EndCar） */
public class CarDetailedDo implements Endpoint {
	public Object handle(Req r) {
		if (!r.p("action").equals("endCarDetailed"))
			return unknown(r);
		JSONObject c = Store.get("cars", r.p("id"));
		return c == null ? fail(1, "暂时无数据") : ok(BuyCarDo.offer(c, r.p("uid")));
	}
}
