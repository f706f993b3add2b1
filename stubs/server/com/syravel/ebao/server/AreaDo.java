package com.syravel.ebao.server;

/** area.do：地区数据（areas 表：id、pid、title，省的 pid 为 0） */
public class AreaDo implements Endpoint {
	public Object handle(Req r) {
		switch (r.p("action")) {
		case "checkArea": // code = 地区数据的版本，数据一变就变
			return Store.code(Store.t("areas").toString().hashCode() & 0x7fffffff);
		case "queryArea":
			return list(Store.t("areas"));
		default:
			return unknown(r);
		}
	}
}
