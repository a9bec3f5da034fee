/*
 * Background pass over the file cache directory. It acts only when external storage is mounted and
 * the directory holds at least MAX_CACHE_ITEMS files or free space is under MIN_AVAILABLE_SPACE
 * megabytes. It then sorts the files oldest first with FileModifiedComparator and deletes the
 * oldest third. Any exception is caught and printed.
 */
package com.tencent.paltform.net.image;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;

class CacheEvictionThread extends Thread {
    final ImageFileCache cache;

    CacheEvictionThread(ImageFileCache imageCache) {
        this.cache = imageCache;
    }

    public void run() {
        super.run();
        try {
            File cacheDir = new File(cache.getCacheDirPath());
            File[] files = cacheDir.listFiles();
            if ( files != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                    && ((files.length >= cache.MAX_CACHE_ITEMS || cache.MIN_AVAILABLE_SPACE > cache.getAvailableSpaceMb()))) {
                Log.d(cache.tag,"排序");
                Arrays.sort(files, new FileModifiedComparator(cache));
                Log.d(cache.tag,"开始删除");
                // A third of the files, capped at 1000: 1500 files remove 500, and 4500 files
                // remove 1000.
                int removeCount = (files.length / 3) < 1000 ? files.length / 3 : 1000;//about 1 of 3
                for (int i = 0; i < removeCount; i++) { //delete 1/3 
                    files[i].delete();
                }
                Log.d(cache.tag,"结束删除");
            }

        } catch (Exception e) {
            System.out.println(
                "delete file exception"
                + (e.getMessage() == null ? "null" : e.getMessage()));
        }
    }

}
