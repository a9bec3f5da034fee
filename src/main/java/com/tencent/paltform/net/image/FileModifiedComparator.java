/*
 * Orders files by last-modified time, oldest first, so sorting with it puts the files to evict at
 * the front; equal times compare as 0.
 */
package com.tencent.paltform.net.image;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator<File> {

	final ImageFileCache cache;

	@Override
	public int compare(File leftFile, File rightFile) {
		return compareModified(leftFile, rightFile);
	}

	FileModifiedComparator(ImageFileCache imageCache) {
		this.cache = imageCache;
	}

	public int compareModified(File leftFile, File rightFile) {
		if (leftFile.lastModified() > rightFile.lastModified()) {
			return 1; // order
		} else if (leftFile.lastModified() == rightFile.lastModified()) {
			return 0;
		} else {
			return -1;
		}
	}
}
