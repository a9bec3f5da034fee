/*
 * Worker-thread job that loads a bitmap through the loader's memory, file and network chain and
 * posts it to the handler only when it is non-null; it returns the URL.
 */
package com.tencent.paltform.net.image;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;

class ImageTask implements Callable {

	private String url;
	private Handler handler;
	final ImageLoader loader;

	@Override
	public Object call() {
		return loadAndNotify();
	}

	public ImageTask(ImageLoader imageLoader, Handler handler, String url) {
		this.loader = imageLoader;
		this.url = url;
		this.handler = handler;
	}

	public String loadAndNotify() {
		Message message = new Message();
		message.obj = loader.loadBitmap(url);
		if (message.obj != null) { //get
			handler.sendMessage(message);
		}
		return this.url;
	}
}
