package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * sellCar.do：品牌（brands）→ 厂商分组和车系（series 的 gid/group，展厅的“主营品牌”就是这些分组）→ 车型（models），
 * 以及车型的外观颜色、配置亮点。
 */
public class SellCarDo implements Endpoint {
	public Object handle(Req r) {
		switch (r.p("action")) {
		case "parentPinPai": // 一级品牌；带 licaiId 时只给这个展厅主营的品牌
		case "user_licai_add_parentPinPai": {
			JSONObject l = r.has("licaiId") ? Store.get("licai", r.p("licaiId")) : null;
			String own = "," + Store.s(l, "pinpai") + ",";
			List<JSONObject> o = new ArrayList<JSONObject>();
			for (JSONObject b : Store.t("brands")) {
				boolean sells = own.length() == 2;
				for (JSONObject s : Store.all("series", "bid", b.get("id")))
					sells |= own.contains("," + s.get("gid") + ",");
				if (sells)
					o.add(new JSONObject().fluentPut("id", b.get("id")).fluentPut("topid", "0").fluentPut("toppinpaititle", b.get("title")).fluentPut("img", b.get("img")));
			}
			return list(o);
		}
		case "twoPinpai": { // 品牌的厂商分组，每组带车系（现车台数 carNum、在售家数 carShou）
			Map<Object, JSONObject> groups = new LinkedHashMap<Object, JSONObject>();
			for (JSONObject s : Store.all("series", "bid", r.p("tid"))) {
				JSONObject g = groups.get(s.get("gid"));
				if (g == null)
					groups.put(s.get("gid"), g = new JSONObject().fluentPut("id", s.getString("gid")).fluentPut("title", s.get("group")).fluentPut("list", new JSONArray()));
				List<JSONObject> cars = new ArrayList<JSONObject>();
				for (JSONObject m : Store.all("models", "sid", s.get("id")))
					cars.addAll(BuyCarDo.onSale("carid", m.get("id")));
				g.getJSONArray("list").add(new JSONObject().fluentPut("id", s.getString("id")).fluentPut("topid", s.getString("bid"))
						.fluentPut("toppinpaititle", s.get("title")).fluentPut("img", s.get("img")).fluentPut("zdj", s.get("jibie"))
						.fluentPut("carNum", String.valueOf(BuyCarDo.stock(cars))).fluentPut("carShou", String.valueOf(BuyCarDo.sellers(cars))));
			}
			return list(new ArrayList<JSONObject>(groups.values()));
		}
		case "threePinpai": { // 车系的车型和报价
			List<JSONObject> o = new ArrayList<JSONObject>();
			for (JSONObject m : Store.all("models", "sid", r.p("xinghaoid"))) {
				float[] p = BuyCarDo.prices(m);
				o.add(new JSONObject().fluentPut("id", m.get("id")).fluentPut("content", m.get("title")).fluentPut("xinghao", m.getString("sid"))
						.fluentPut("minprice", p[0]).fluentPut("maxprice", p[1]));
			}
			return list(o);
		}
		default:
			return model(r);
		}
	}

	private Object model(Req r) {
		JSONObject m = Store.get("models", r.has("carid") ? r.p("carid") : r.p("id"));
		switch (r.p("action")) {
		case "query_color": // 注意客户端从 object 读
			return m == null ? fail(1, "请先选择车型") : ok(BuyCarDo.contents(m.getJSONArray("colors").toJavaList(String.class)));
		case "addColor": // 自定义颜色加到车型的颜色里
			if (m == null || r.p("title").isEmpty())
				return fail(1, "请先选择车型和颜色");
			if (!m.getJSONArray("colors").contains(r.p("title")))
				m.getJSONArray("colors").add(r.p("title"));
			return ok(r.p("title"));
		case "query_pzld": // 配置亮点候选：车型的配置，每行一条
			return m == null ? fail(1, "请先选择车型") : ok(String.join("\r\n", m.getJSONArray("params").toJavaList(String.class)));
		default:
			return unknown(r);
		}
	}
}
