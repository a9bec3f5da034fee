/*
 * Applies a loaded bitmap to its ImageView on the thread of the handler's looper. It does so only
 * while the view's tag still equals the URL it was requested for, so a view re-tagged for another
 * URL ignores stale results.
 */
package com.tencent.paltform.net.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.tencent.paltform.resources.ResourceIds;

/**
 * called to display image when get bitmap
 */
class ImageViewHandler extends Handler {

	String expectedTag;
	ImageView imageView;
	final ImageLoader loader;

	public ImageViewHandler(ImageLoader imageLoader, String urlTag,
			ImageView imageView) {
		this.loader = imageLoader;
		this.expectedTag = urlTag;
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (imageView.getTag().equals(expectedTag) && (msg.obj != null)) {
			Bitmap bitmap = (Bitmap) msg.obj;
			Object valueObj = imageView
					.getTag(ResourceIds.resourceId);
			// Any Boolean under that tag, true or false, selects the circular crop; the uncropped
			// bitmap is the fallback.
			if (valueObj != null && valueObj instanceof Boolean) {
				Bitmap roundBitmap = ImageLoader.toCircle(bitmap);//create a round
				imageView.setImageBitmap((roundBitmap != null) ? roundBitmap : bitmap);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
