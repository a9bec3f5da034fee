/*
 * Fetches an image over HTTP GET, decodes the body into a Bitmap, writes it to the given
 * ImageFileCache and returns it. Any non-200 status, decode failure or exception yields null. A
 * fresh client is created for each call and closed in the outer finally.
 */
package com.tencent.paltform.net.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class HttpImageDownloader {

	@SuppressLint("NewApi")
	public static Bitmap downloadBitmap(String url, ImageFileCache cache) {
		final HttpClient client =  AndroidHttpClient.newInstance("image_downloader");
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);

			// 判断请求返回码，若不是200则返回null
			final int statusCode = response.getStatusLine().getStatusCode();
			// Checked before the body is read, so error pages are never decoded or cached.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("ImageGetFromHttp", "Error " + statusCode + " while retrieving bitmap from " + url);
				return null;
			}

			// 获取响应输入流
			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();

					// 将输入流转成位图并保存到本地
					Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
					// Called even when decoding returned null; saveBitmap skips a null bitmap, and
					// this method then returns that null.
					cache.saveBitmap(bitmap, url);
					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();
					Log.w("ImageGetFromHttp", e.getMessage().toString());
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// Runs after the stream is closed, on success and failure alike, so the entity
					// is released before the client closes.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			getRequest.abort();
			Log.w("ImageGetFromHttp", "I/O error while retrieving bitmap from " + url, e);
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w("ImageGetFromHttp", "Incorrect URL: " + url);
		} catch (Exception e) {
			getRequest.abort();
			Log.w("ImageGetFromHttp", "Error while retrieving bitmap from " + url, e);
		} finally {
			if (client != null && client instanceof AndroidHttpClient) {
				((AndroidHttpClient) client).close();
			}
		}
		return null;
	}

}
