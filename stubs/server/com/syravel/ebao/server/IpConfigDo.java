package com.syravel.ebao.server;

/** IpConfig.do：图片地址 */
public class IpConfigDo implements Endpoint {
	public Object handle(Req r) {
		return r.p("action").equals("IpConfig") ? ok("http://server.example:8080/AppServer/upload/") : unknown(r);
	}
}
