package com.tencent.paltform.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFileCache {
	
	String tag=ImageFileCache.class.getSimpleName();
	
	final int MIN_AVAILABLE_SPACE = 20; // min space required of sd,20m

	final int MAX_CACHE_ITEMS = 1000; // max items number
	
	// local cache path
	private File cacheDir; // root directory
 
	/**
	 * constructor
	 */
	public ImageFileCache(Context context) {
		// get path of sd
		System.out.println("sd"+Environment.getExternalStorageState());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				// The path is the same one getCacheDirPath builds, so reads, writes and eviction
				// agree on one directory.
				cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "fulibao" + File.separator + "image_cache" );
			}catch(Exception e){
				System.out.println(e.getMessage());
			}
		} else {
			cacheDir = context.getCacheDir();// get the root of interal storage
		}
		// create path
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// launch clean thread
		this.startCleanupThread(this.getCacheDirPath());
		
		cleanEmptyDirs();	//clear old dir
		
	}
	
	private void cleanEmptyDirs() {
		File file = new File(getLegacyDirPath());//get file old path 
		if (file.exists()) {
			File[] files = file.listFiles();
			// A legacy directory with files has them deleted on a background thread; an empty one
			// is removed at once.
			if (files.length > 0) {
				trimCache(files);
			} else {
				file.delete();
			}
		}
	}
	
	private synchronized void trimCache(File[] files) {
		new CacheCleanupThread(this, files).start();
	}
	
	/** 
	 * 从缓存中获取图片
	 */
	public Bitmap getBitmap(String url) {
		// Files are named by the url's hash code, so two urls with the same hash share one file.
		String path = getCacheDirPath() + "/" + hashKey(url);
		File file = new File(path);
		if (file.exists()) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);//get bitmap from file system
			// A file that fails to decode is deleted so the next request downloads it again.
			if (bitmap == null) {
				file.delete();
				
			}else{
				// update last modify date
				touchFile(path);
				return bitmap;
			}

		}
		return null;
	}

	/**
	 * 保存图片到缓存路径
	 */
	public void saveBitmap(Bitmap bitmap, String url) {
		// when not null and it is enough space
		if (bitmap != null && MIN_AVAILABLE_SPACE <= getAvailableSpaceMb()) {
			String filename = hashKey(url);
			String dir = getCacheDirPath();
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();// create path
			}
			file = new File(dir +  "/" + filename);

			OutputStream outStream = null;
			try {
				file.createNewFile();//create file
				outStream = new FileOutputStream(file);
				// Only urls ending in "png" keep PNG; all others are stored as JPEG at quality
				// 100.
				if(url.endsWith("png")){
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);//save as png
				}else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream); // save as jpeg
				}
				outStream.flush();
			} catch (FileNotFoundException e) {
				Log.w("ImageFileCache", "FileNotFoundException");
			} catch (IOException e) {
				Log.w("ImageFileCache", "IOException");
			} finally {
				try {
					if (outStream != null) outStream.close();
				} catch (IOException e) {
					Log.w("ImageFileCache", "IOException");
				}
			}
		}
	}

	/**
	 * 修改文件的最后修改时间
	 * 
	 */
	public void touchFile(String filePath) {
		File file = new File(filePath);
		file.setLastModified(System.currentTimeMillis());
	}

	/**
	 * 计算存储目录下的可用空间
	 * 
	 */
	@SuppressWarnings("deprecation")
	final int getAvailableSpaceMb() {
		final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());//setup realtive path of SD
		// Blocks times block size gives bytes; dividing by 1048576 gives whole MB, rounded down by
		// the cast.
		double sdFreeMB = ((double)statFs.getAvailableBlocks() * (double)statFs.getBlockSize()) / 1048576;
		return (int) sdFreeMB;
	}

	/**
	 * 获取存储文件的地址
	 * 
	 */

	private String hashKey(String url) {
		return String.valueOf(url.hashCode());
	}

	/**
	 * 获取文件保存的目录路径
	 * 
	 * @return
	 */
	final String getCacheDirPath() {
		return cacheDir.getPath();
	}
	
	/**
	 * use for clean old dir
	 */
	private String getLegacyDirPath() {
		return getSdRootPath() + "/" + "ltcImageCache";
	}

	/**
	 * 获取SD卡的根目录
	 * 
	 * @return
	 */
	private String getSdRootPath() {
		// judge whether SD exists
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// when SD exists get root path
		}
		// Without mounted storage this yields "", so the legacy path becomes "/ltcImageCache".
		return sdDir != null ? sdDir.toString() : ""; // sdcard path
	}

	private void startCleanupThread(String cachePath) {
		// search files under this path, when
		// number of file>=MAX_CACHE_ITEMS or
		// AvailableSpace<MIN_AVAILABLE_SPACE,
		// delete the oldest third of the files, at most MAX_CACHE_ITEMS
		new CacheEvictionThread(this).start();
	}

}
