/*
 * Appends width and height query parameters to an image URL.
 */
package com.fenvatro.adapter;

/**
 * 生成缩放后图片的地址
 */
public class ZoomImage {

	/**
	 * 在图片地址后加上 width、height 参数
	 */
	public String imageZoomUrl(String url, int width, int height) {
		// For example, a.jpg with 80 and 60 gives a.jpg?width=80&height=60, while a.jpg?x=1 gives
		// a.jpg?x=1&width=80&height=60.
		return url + (url.indexOf('?') < 0 ? "?" : "&") + "width=" + width + "&height=" + height;
	}
}
