package com.syravel.ebao.buycar;

/**
 * LoginActivity只创建它，没有调用任何方法
 */
public class SaveImage {
}
