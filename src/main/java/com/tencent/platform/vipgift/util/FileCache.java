/*
 * Persists objects with Java serialization as one file per data kind under the app cache
 * directory, in "fulibao/filecache" by default or in "fulibao/<subDir>". An int dataType from 1 to
 * 7 picks the file name; any other value yields no name, so save does nothing and load returns
 * null. save replaces the whole file each time, and load reads it back or returns null when the
 * file is missing or cannot be read. getWithDefault layers a fallback over load, so a stored null
 * and a missing file look the same to callers.
 */
package com.tencent.platform.vipgift.util;

import android.annotation.SuppressLint;

import com.tencent.platform.vipgift.app.GApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@SuppressLint("DefaultLocale")
public class FileCache {

	private String dir;
	
	// base dir
	public void resetDirectory() {
		// dir is rebuilt on each call, so switching between the default and a subdirectory only
		// changes where later saves and loads go.
		dir = GApplication.getInstance().getCacheDir().getPath()+File.separator+"fulibao"+File.separator+"filecache";
	}
	
	// subdir
	public void setSubDirectory(String subDir) {
		dir = GApplication.getInstance().getCacheDir().getPath()+File.separator+"fulibao"+File.separator+subDir;
	}
	
	public FileCache() {
		resetDirectory();
	}
	
	public FileCache(String subDir) {
		setSubDirectory(subDir);
	}
	
	/**
	 * The object and everything it references must be Serializable, or writeObject throws an
	 * IOException that is only printed and leaves a partial file.
	 */
	public void save(Object object, int dataType) {
		if (!VipGiftUtils.isValidString(dir)) {
			return;
		}
		String fileName = fileNameFor(dataType);
		if (!VipGiftUtils.isValidString(fileName)) {
			return;
		}
		// The parent is taken from the full path because type 2 adds a "crash" subfolder that must
		// exist too.
		File dirFile = new File(dir+File.separator+fileName).getParentFile();
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File file = new File(dir+File.separator+fileName);
		// Deleting first ensures the new stream starts from an empty file.
		if (file.exists()) {
			file.delete();
		}
		
		try {
			FileOutputStream fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			oos.flush();
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The default is returned for a missing file, an unknown dataType or any read or
	 * deserialization error.
	 */
	public Object getWithDefault(int dataType, Object defaultObj) {
		Object obj = load(dataType);
		if (obj != null) {
			return obj;
		} else {
			return defaultObj;
		}
	}
	
	public Object load(int dataType) {
		Object obj = null;
		
		
		if (!VipGiftUtils.isValidString(dir)) {
			return obj;
		}
		String fileName = fileNameFor(dataType);
		if (!VipGiftUtils.isValidString(fileName)) {
			return obj;
		}
		File file = new File(dir+File.separator+fileName);
		if (!file.exists()) {
			return obj;
		}

		try {
			FileInputStream fis = new FileInputStream(file);
			// A class that has changed incompatibly since the file was written fails here with an
			// IOException, so load returns null.
			ObjectInputStream ois = new ObjectInputStream(fis);
			obj = ois.readObject();
			ois.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	/**
	 * Types 1 to 7 map to fixed names; 2 is the only one in a nested folder, and any other value
	 * returns null.
	 */
	private String fileNameFor(int dataType) {
		String fileName = null;
		switch (dataType) {
		case 1:
			fileName = "adinfo.dat";
			break;
		case 2:
			fileName = "crash"+File.separator+"crashinfo.dat";
			break;
		case 3:
			fileName = "appinfo.dat";
			break;
		case 4:
			fileName = "pushinfo.dat";
			break;
		case 5:
			fileName = "versioninfo.dat";
			break;
		case 6:
			fileName = "xgpushtoken.dat";
			break;
		case 7:
			fileName = "dialysign.dat";
			break;
		default:
			break;
		}
		return fileName;
	}
}
