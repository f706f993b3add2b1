package com.syravel.ebao.server;

import com.alibaba.fastjson.JSONObject;

/**
 * update_idcard.do（multipart）：身份证号 idCard、正反面 image1/image2 → 用户的 idcard、idimg1、idimg2，
 * 认证状态 renzheng 改为 "0"（审核中，"1" 通过，"2" 未通过，"" 未申请）。update_banner.do 同样处理营业执照 image1。
 */
public class Update_idcardDo implements Endpoint {
	public Object handle(Req r) {
		JSONObject u = Store.get("users", r.p("userId"));
		if (u == null)
			return fail(-1, "用户不存在");
		if (r.has("idCard"))
			u.put("idcard", r.p("idCard"));
		if (r.uploads.containsKey("image1"))
			u.put("idimg1", r.uploads.get("image1"));
		if (r.uploads.containsKey("image2"))
			u.put("idimg2", r.uploads.get("image2"));
		if (Store.s(u, "idimg1").isEmpty())
			return fail(1, "请上传证件照片");
		u.fluentPut("renzheng", "0").put("renzhengmsg", "审核中");
		JSONObject l = Store.get("licai", u.get("licaiId"));
		if (l != null)
			l.put("idimg1", u.get("idimg1"));
		return ok(LoginDo.view(u));
	}
}
