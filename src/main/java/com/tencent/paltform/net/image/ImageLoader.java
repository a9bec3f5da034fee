package com.tencent.paltform.net.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class ImageLoader {

	private Map pendingViews; //use for caching submitted images

	private ExecutorService executor; //threads

	private ImageMemoryCache memoryCache;

	public ImageFileCache fileCache;

	private static ImageLoader instance;
	
	boolean enabled = true;

	private ImageLoader(Context context){
		int cpuNums = Runtime.getRuntime().availableProcessors();
		System.out.println("cpuNums"+cpuNums);
		// Five threads per core plus one; four cores give 21 threads.
		executor = Executors.newFixedThreadPool(cpuNums*5+1);
		memoryCache = new ImageMemoryCache(context);
		fileCache = new ImageFileCache(context);
		pendingViews = new HashMap();
	}

	/**
	 * Not synchronized; the first context passed builds the caches for all later calls.
	 */
	public static ImageLoader getInstance(Context context){
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	// method to set images
	public void display(String url, ImageView imageView, int defaultResId) {
		// show the default image first
		imageView.setImageResource(defaultResId);
		if (url == null || url.equals("")){
			return;
		}
		// The url tag lets the handler drop a result when the view was rebound to another url
		// meanwhile.
		imageView.setTag(url); //tag same as url

		Bitmap bitmap = memoryCache.getCachedBitmap(url);

		if (bitmap != null) { //get it from memory
			imageView.setImageBitmap(bitmap);
		} else { //load it in background
			synchronized (pendingViews) {
				//cache it first
				pendingViews.put(Integer.toString(imageView .hashCode()), imageView);
			}
			flushPendingViews();
		}
	}

	//load pictures of imageSet
	private void flushPendingViews() {
		synchronized (pendingViews) {
			Collection<ImageView> imageViewSet = pendingViews.values();
			for (ImageView imageView : imageViewSet) {
				if (imageView != null && imageView.getTag()!=null) {
					submitLoad((String)imageView.getTag(),imageView);
				}
			}
			// Cleared under the same lock, so views added during the loop wait for the next call.
			pendingViews.clear(); //clear cache
		}
	}

	// add task to executor
	private void submitLoad(String url, ImageView imageView) {
		executor.submit(new ImageTask(this, new ImageViewHandler(
				this, url, imageView), url));
	}

	// get bitmap  from cache or network
	Bitmap loadBitmap(String url) {
		Bitmap bitmap;
		if(url == null || url.equals("")){
			return null;
		}
		// Memory first, then disk, then network; disk and network hits both fill the memory cache.
		bitmap = memoryCache.getCachedBitmap(url);
		// judge from memory
		if (bitmap != null) {
			return bitmap;
		} else {
			// read the file get from the file system cache
			bitmap = fileCache.getBitmap(url);
			if (bitmap == null) {
				bitmap = HttpImageDownloader.downloadBitmap(url, fileCache);
				if (bitmap != null) {
					memoryCache.putBitmap(url, bitmap);
				}
			} else {
				// put to memory
				memoryCache.putBitmap(url, bitmap);
			}
			return bitmap;
		}
	}

	// convert bitmap to a round shape
	public static Bitmap toCircle(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		// Scaling to the bitmap's own size is a copy at scale 1.
		bitmap = scaleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());

		//get width and height of bitmap
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		int left = 0, top = 0, rigth = 0, bottom = 0;
		float dst_left = 0, dst_top = 0, dst_right = 0, dst_bottom = 0;

		float clip = 0;

		int min = 0;
		//if not square;the shorter is the diameter of circle,a square would be takeout from the center
		// if square the whole bitmap would fit in the circle
		if (width <= height) {
			min = width;
			left = 0;
			top = (height - width) / 2;
			rigth = width;
			bottom = top + width;

			dst_top = 0;
			dst_bottom = width;
		} else {
			min = height;

			// A centered square of side height is cut from a wide image; 300x200 keeps x 50 to
			// 250.
			clip = (width - height) / 2;
			left = (int) clip;
			top = 0;
			rigth = (int) (width - clip);
			bottom = height;

			dst_top = 0;
			dst_bottom = min;
		}

		dst_left = 0;
		dst_right = min;

		Bitmap circleBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		//canvas
		Canvas canvas = new Canvas(circleBitmap);
		//paint
		Paint paint = new Paint();
		//rect of area showed
		Rect src = new Rect(left, top, rigth, bottom);
		Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		//draw the circle mask
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);

		//draw by rect
		canvas.drawRoundRect(rectF, min / 2, min / 2, paint);

		//fill the circle with given bitmap
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, src, dst, paint);
		return circleBitmap;
	}

	// rebuild sie of bitmap
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		if (bitmap == null) {
			return null;
		}

		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			System.out.println("width"+w+"height"+h);
			Matrix matrix = new Matrix();
			float scaleWidht = ((float) newWidth) / w;
			float scaleHeight = ((float) newHeight) / h;
			System.out.println("scaleWidht"+scaleWidht+"scaleHeight"+scaleHeight);
			matrix.postScale(scaleWidht, scaleHeight);
			return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,true);
		} catch (Exception e) {
			// On failure the original bitmap is returned unscaled.
			return bitmap;
		}
	}
}
