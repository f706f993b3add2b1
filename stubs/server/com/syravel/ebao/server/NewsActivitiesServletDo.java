package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** NewsActivitiesServlet.do：活动（news 表），标题含 title 的，新的在前，pageNum/pageSize 分页 */
public class NewsActivitiesServletDo implements Endpoint {
	public Object handle(Req r) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject n : Store.t("news"))
			if (Store.s(n, "title").contains(r.p("title")))
				l.add(0, n);
		return list(Store.page(l, r.i("pageNum", 1), r.i("pageSize", 5)));
	}
}
