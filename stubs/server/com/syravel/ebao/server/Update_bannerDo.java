package com.syravel.ebao.server;

/** update_banner.do：经销商营业执照，同 update_idcard.do */
public class Update_bannerDo extends Update_idcardDo {
}
