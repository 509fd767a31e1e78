/*
 * Returns a cached drawable at once when its soft reference still holds one. Otherwise it starts a
 * thread that downloads the image and hands it to a main-looper Handler, which stores it in the
 * cache and calls back.
 */
package com.fenvatro.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步加载图片：已加载的按地址缓存（软引用），否则在工作线程中加载，完成后在主线程存入缓存并回调。
 */
public class AsyncImageLoader {
	/**
	 * Written only from the main-looper handler; the garbage collector may clear entries under
	 * memory pressure, and a cleared entry just leads to a new download.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	/**
	 * 缓存中有则直接返回，否则返回null，加载完成后调用 callback
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		if (imageCache.containsKey(imageUrl)) {
			// A key can map to a cleared reference, so presence alone is not a hit.
			Drawable drawable = imageCache.get(imageUrl).get();
			if (drawable != null) {
				return drawable;
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				// A failed download arrives as null and is cached as a reference to null, so the
				// next request for that URL downloads again.
				imageCache.put(imageUrl, new SoftReference<Drawable>((Drawable) message.obj));
				callback.imageLoaded((Drawable) message.obj, imageUrl);
			}
		};
		new Thread() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(0, loadImageFromUrl(imageUrl)));
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Drawable d = Drawable.createFromStream(in, "src");
			in.close();
			return d;
		} catch (IOException e) {
			return null;
		}
	}
}
