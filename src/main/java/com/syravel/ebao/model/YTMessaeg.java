package com.syravel.ebao.model;

/** 首页消息列表的一项 (FrameMainActivity.list); 现有代码不读它的字段 */
public class YTMessaeg {
}
