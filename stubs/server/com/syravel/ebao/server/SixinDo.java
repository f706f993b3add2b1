package com.syravel.ebao.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONObject;

/** sixin.do：私信（messages 表：uid 发送人、touid 接收人、message、messageType 0 文字 1 图片 2 语音、time 秒、read 接收人已读） */
public class SixinDo implements Endpoint {
	public Object handle(Req r) {
		String me = r.p("userId"), other = r.p("userId1");
		switch (r.p("action")) {
		case "meesageDetailed": { // 两人的消息，新的在前，每页 pageSize；读过即已读。object 为会话名，msg 为对方的展厅 id 加逗号
			List<JSONObject> l = talk(me, other);
			for (JSONObject m : l)
				if (Store.eq(m, "uid", other))
					m.put("read", true);
			JSONObject u = Store.get("users", other);
			return list(Store.page(l, r.i("pageNum", 1), r.i("pageSize", 20))).fluentPut("object", tab(me, other))
					.fluentPut("msg", u != null && u.containsKey("licaiId") ? u.getString("licaiId") + "," : "");
		}
		case "sixin_num": { // 未读条数
			int n = 0;
			for (JSONObject m : Store.all("messages", "touid", me))
				n += m.getBooleanValue("read") ? 0 : 1;
			return ok(String.valueOf(n));
		}
		case "delete_single_message":
			Store.t("messages").removeIf(m -> Store.eq(m, "id", r.p("id")));
			return ok(null);
		case "update_message": // userId1 发来的标为已读
			for (JSONObject m : Store.all("messages", "touid", me))
				if (Store.eq(m, "uid", other))
					m.put("read", true);
			return ok(null);
		case "sixin_list": { // 会话列表：每个对方一行，最近的在前
			Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
			List<JSONObject> l = new ArrayList<JSONObject>(Store.t("messages"));
			l.sort(Comparator.comparingLong(m -> -m.getLongValue("time") * 100000 - m.getIntValue("id")));
			for (JSONObject m : l) {
				boolean in = Store.eq(m, "touid", me);
				if (!in && !Store.eq(m, "uid", me))
					continue;
				String o = m.getString(in ? "uid" : "touid");
				JSONObject row = rows.get(o);
				if (row == null) {
					JSONObject u = Store.get("users", o);
					String t = m.getString("messageType");
					rows.put(o, row = new JSONObject().fluentPut("id", o).fluentPut("name", LoginDo.name(u)).fluentPut("img", Store.s(u, "img"))
							.fluentPut("content", "1".equals(t) ? "[图片]" : "2".equals(t) ? "[语音]" : m.get("message"))
							.fluentPut("time", m.getString("time")).fluentPut("tableName", tab(me, o)).fluentPut("num", 0));
				}
				if (in && !m.getBooleanValue("read"))
					row.put("num", row.getIntValue("num") + 1);
			}
			return list(new ArrayList<JSONObject>(rows.values()));
		}
		default:
			return unknown(r);
		}
	}

	static List<JSONObject> talk(String a, String b) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject m : Store.t("messages"))
			if (Store.eq(m, "uid", a) && Store.eq(m, "touid", b) || Store.eq(m, "uid", b) && Store.eq(m, "touid", a))
				l.add(m);
		l.sort(Comparator.comparingLong(m -> -m.getLongValue("time") * 100000 - m.getIntValue("id")));
		return l;
	}

	/** 两人会话的名字 */
	static String tab(String a, String b) {
		return a.compareTo(b) < 0 ? "sixin_" + a + "_" + b : "sixin_" + b + "_" + a;
	}
}
