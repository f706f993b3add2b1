/*
 * Has no state; the constructor does nothing.
 */
package com.syravel.ebao.utils;

/** 异步图片加载; BrandAdapter 只创建它, 图片实际由 ImageUtil 加载 */
public class AsyncImgLoader {
	public AsyncImgLoader() {
	}
}
