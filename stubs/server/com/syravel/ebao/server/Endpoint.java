package com.syravel.ebao.server;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** 一个 .do 接口：Backend 按名字找到实现类（login.do → LoginDo），handle 的返回值转成 JSON 回给客户端 */
public interface Endpoint {
	Object handle(Req r) throws Exception;

	default JSONObject ok(Object object) {
		return Store.code(0).fluentPut("object", object);
	}

	default JSONObject list(List<?> objects) {
		return Store.code(0).fluentPut("objects", objects);
	}

	default JSONObject fail(int code, String msg) {
		return Store.code(code).fluentPut("msg", msg);
	}

	default JSONObject unknown(Req r) {
		return fail(-1, "未知操作：" + r.p("action"));
	}
}
