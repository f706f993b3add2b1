package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONObject;

/**
 * buyCar.do：买车。models 表是车型（sid 指向 series，价格单位万元，type 0 合资 1 进口 3 国产），
 * cars 表是经理人和经销商发布的车源（carid 指向车型，licaiid 指向展厅，state 1 在售 2 下架）。
 */
public class BuyCarDo implements Endpoint {
	public Object handle(Req r) {
		switch (r.p("action")) {
		case "searchCar": { // 名字含搜索词的车系
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject s : Store.t("series")) {
				JSONObject b = Store.get("brands", s.get("bid"));
				if (!r.p("title").isEmpty() && (Store.s(b, "title") + Store.s(s, "title")).toLowerCase().contains(r.p("title").toLowerCase()))
					l.add(new JSONObject().fluentPut("id", s.get("id")).fluentPut("content", s.get("title")).fluentPut("img", s.get("img"))
							.fluentPut("pinpai", Store.s(b, "title")).fluentPut("jiebie", s.get("jibie")));
			}
			return list(l);
		}
		case "likeSearchCar": { // 车系的车型和现车数
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : Store.all("models", "sid", r.p("id")))
				l.add(new JSONObject().fluentPut("id", m.get("id")).fluentPut("content", m.get("title")).fluentPut("carNum", String.valueOf(stock(onSale("carid", m.get("id"))))));
			return list(l);
		}
		case "querySeachCar":
		case "queryCarAppearColor": {
			boolean colors = r.p("action").equals("queryCarAppearColor");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject m : Store.t("models")) {
				double p = prices(m)[2], pl = m.getDoubleValue("pailiang");
				if (r.has("id") && !Store.eq(m, "id", r.p("id")) || r.has("type") && !Store.eq(m, "type", r.p("type"))
						|| r.has("minPrice") && p < r.d("minPrice") || r.has("maxPrice") && p > r.d("maxPrice")
						|| r.has("beginPailiang") && pl < r.d("beginPailiang") || r.has("endPailiang") && pl > r.d("endPailiang")
						|| !colors && r.has("appearColor") && !m.getJSONArray("colors").contains(r.p("appearColor")))
					continue;
				l.add(m);
			}
			if (colors) { // 这些车型的外观颜色
				Set<String> cs = new LinkedHashSet<String>();
				for (JSONObject m : l)
					cs.addAll(m.getJSONArray("colors").toJavaList(String.class));
				List<JSONObject> o = new ArrayList<JSONObject>();
				for (String c : cs)
					o.add(new JSONObject().fluentPut("color", c).fluentPut("colortitle", c));
				return list(o);
			}
			String by = r.p("orderBy"); // 2 人气，3 价格升序，4 价格降序
			if (by.equals("2"))
				l.sort(Comparator.comparingInt(m -> -m.getIntValue("ilike")));
			else if (by.equals("3") || by.equals("4"))
				l.sort(Comparator.comparingDouble(m -> (by.equals("3") ? 1 : -1) * prices(m)[2]));
			List<JSONObject> o = new ArrayList<JSONObject>();
			for (JSONObject m : Store.page(l, r.i("currentPage", 1), r.i("pageCount", 6))) {
				float[] pr = prices(m);
				o.add(new JSONObject().fluentPut("id", m.get("id")).fluentPut("fulltitle", m.get("title")).fluentPut("imgs", m.get("img"))
						.fluentPut("ilike", m.get("ilike")).fluentPut("sellernum", sellers(onSale("carid", m.get("id"))))
						.fluentPut("minprice", pr[0]).fluentPut("maxprice", pr[1]).fluentPut("avgprice", pr[2]));
			}
			return list(o);
		}
		case "ilike": { // 喜欢一个车型
			JSONObject m = Store.get("models", r.p("id"));
			if (m == null)
				return fail(1, "没有这个车型");
			m.put("ilike", m.getIntValue("ilike") + 1);
			return ok(m.get("ilike"));
		}
		case "queryCar": { // 车型详情和它的车源（按地区筛选，orderby 1 价格升序 2 降序，其余按时间）
			JSONObject m = Store.get("models", r.p("id"));
			if (m == null)
				return fail(1, "没有这个车型");
			List<JSONObject> all = onSale("carid", m.get("id")), l = new ArrayList<JSONObject>();
			for (JSONObject c : all) {
				JSONObject s = Store.get("licai", c.get("licaiid"));
				if (!(r.has("province") && !Store.eq(s, "province", r.p("province")) || r.has("city") && !Store.eq(s, "city", r.p("city"))))
					l.add(c);
			}
			String by = r.p("orderby");
			l.sort(by.equals("1") || by.equals("2") // 电联面议（价格 0）排在最后
					? Comparator.comparingDouble(c -> c.getDoubleValue("price") <= 0 ? Double.MAX_VALUE : (by.equals("1") ? 1 : -1) * c.getDoubleValue("price"))
					: Comparator.comparingLong(c -> -c.getLongValue("addtime")));
			List<JSONObject> same = new ArrayList<JSONObject>();
			for (JSONObject c : Store.page(l, r.i("pageNum", 1), r.i("pageSize", 5)))
				same.add(offer(c, r.p("uid")));
			float[] pr = prices(m);
			JSONObject s = Store.get("series", m.get("sid"));
			return ok(new JSONObject().fluentPut("fulltitle", m.get("title")).fluentPut("imgs", m.get("img")).fluentPut("ilike", m.get("ilike"))
					.fluentPut("minprice", pr[0]).fluentPut("maxprice", pr[1]).fluentPut("avgprice", pr[2]).fluentPut("jibie", Store.s(s, "jibie"))
					.fluentPut("colortitle", String.join("、", m.getJSONArray("colors").toJavaList(String.class))).fluentPut("ckg", m.get("ckg"))
					.fluentPut("bx", m.get("bx")).fluentPut("byzq", m.get("byzq")).fluentPut("bsx", m.get("bsx"))
					.fluentPut("managerSize", sellers(all)).fluentPut("sameList", same));
		}
		case "duibi": { // 两个车源的配置：车型配置加车源亮点
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (String id : r.p("recommecndid").split(",")) {
				JSONObject c = Store.get("cars", id), m = c == null ? null : Store.get("models", c.get("carid"));
				if (m == null)
					continue;
				List<String> ps = m.getJSONArray("params").toJavaList(String.class);
				if (c.containsKey("liangdian"))
					ps.addAll(c.getJSONArray("liangdian").toJavaList(String.class));
				l.add(new JSONObject().fluentPut("id", id).fluentPut("paramList", contents(ps)));
			}
			return list(l);
		}
		case "chengjiao": { // 快速成交
			if (r.p("truename").isEmpty() || r.p("phone").isEmpty())
				return fail(1, "请填写姓名和电话");
			JSONObject o = new JSONObject().fluentPut("addtime", Store.now());
			for (String k : "uid licaiid licaicar truename phone province city area address".split(" "))
				o.put(k, r.p(k));
			return ok(Store.add("chengjiao", o).get("id"));
		}
		default:
			return unknown(r);
		}
	}

	/** 在售车源 */
	static List<JSONObject> onSale(String key, Object value) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : Store.all("cars", key, value))
			if (Store.eq(c, "state", "1"))
				l.add(c);
		return l;
	}

	/** 现车台数 */
	static int stock(List<JSONObject> cars) {
		int n = 0;
		for (JSONObject c : cars)
			n += Math.max(c.getIntValue("number"), 1);
		return n;
	}

	/** 在售的展厅数 */
	static int sellers(List<JSONObject> cars) {
		Set<Object> s = new LinkedHashSet<Object>();
		for (JSONObject c : cars)
			s.add(String.valueOf(c.get("licaiid")));
		return s.size();
	}

	/** 车型的最低、最高、平均报价（在售车源，没有时用指导价） */
	static float[] prices(JSONObject m) {
		float min = Float.MAX_VALUE, max = 0, sum = 0;
		int n = 0;
		for (JSONObject c : onSale("carid", m.get("id"))) {
			float p = c.getFloatValue("price");
			if (p > 0) {
				min = Math.min(min, p);
				max = Math.max(max, p);
				sum += p;
				n++;
			}
		}
		float g = m.getFloatValue("price");
		return n == 0 ? new float[] { g, g, g } : new float[] { min, max, Math.round(sum / n * 100) / 100f };
	}

	/** 字符串列表 → [{id, content}] */
	static List<JSONObject> contents(List<String> l) {
		List<JSONObject> o = new ArrayList<JSONObject>();
		for (int i = 0; i < l.size(); i++)
			o.add(new JSONObject().fluentPut("id", i + 1).fluentPut("content", l.get(i)));
		return o;
	}

	/**
	 * 一个车源给客户端的样子：展厅的字段（ManagerDo.licai）加上车源自己的字段和车型、车系的字段，
	 * 同时合 SameCar、EndCar、MyCar、ManagerCarList、Recommend_Car_Detailed 的用法。uid 登录用户，用来给 shouCangId。
	 */
	static JSONObject offer(JSONObject c, String uid) {
		JSONObject l = Store.get("licai", c.get("licaiid")), m = Store.get("models", c.get("carid"));
		JSONObject s = Store.get("series", m == null ? null : m.get("sid"));
		JSONObject v = l == null ? new JSONObject() : ManagerDo.licai(l, null);
		v.fluentPut("headImg", Store.s(v, "img")).fluentPut("idcardimg1", v.get("idimg1")).fluentPut("licaiid", c.get("licaiid"));
		for (String k : "selftitle selfdesc colortitle neishicolor sourcetype sellarea number img img2 img3 img4 img5".split(" "))
			v.put(k, "");
		v.putAll(c);
		v.remove("state");
		v.remove("liangdian");
		v.remove("shouCangId");
		for (JSONObject o : Store.all("collectcar", "licaicar", c.get("id")))
			if (Store.eq(o, "uid", uid))
				v.put("shouCangId", o.getString("id"));
		return v.fluentPut("liangdianList", contents(c.containsKey("liangdian") ? c.getJSONArray("liangdian").toJavaList(String.class) : new ArrayList<String>()))
				.fluentPut("selfphonedesc", Store.s(c, "selfdesc")).fluentPut("lastaddtime", c.get("addtime")).fluentPut("imgs", Store.s(c, "img"))
				.fluentPut("recommendId", Store.s(c, "id")).fluentPut("carId", Store.s(c, "carid")).fluentPut("name", Store.s(m, "title"))
				.fluentPut("fullTitle", Store.s(m, "title")).fluentPut("ilike", m == null ? 0 : m.getIntValue("ilike"))
				.fluentPut("xinghao", Store.s(s, "title")).fluentPut("xinghaoId", s == null ? 0 : s.getIntValue("id"))
				.fluentPut("pinpaiId", s == null ? 0 : s.getIntValue("gid")).fluentPut("pinpai", Store.s(s, "group"))
				.fluentPut("pid", s == null ? 0 : s.getIntValue("bid"));
	}
}
