package com.tencent.paltform.net.image;

import java.io.File;

/**
 * clear files of legacy path
 */
class CacheCleanupThread extends Thread {
	final ImageFileCache cache;
	private final File[] files;

	CacheCleanupThread(ImageFileCache imageCache, File[] files) {
		this.cache = imageCache;
		this.files = files;
	}

	@Override
	public void run() {
		super.run();
		// At most 150 files are removed per run; the rest wait for a later start.
		if (files.length >= 150) { //clear up to 150 files
			for (int i = 0; i < 150; i++) {
				files[i].delete();
			}
		} else { //if less than 150,clear all
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}

}
