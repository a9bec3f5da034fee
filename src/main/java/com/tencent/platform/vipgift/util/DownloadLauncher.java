/*
 * Asks the app's download service to fetch a new version, passing the VersionInfo as the
 * "versionInfo" extra.
 */
package com.tencent.platform.vipgift.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.paltform.net.model.VersionInfo;

public class DownloadLauncher {

	Context context;
	
	public DownloadLauncher(Context context) {
		super();
		this.context = context;
	}
	
	public void startDownload(VersionInfo versionInfo) {
		Intent intent = new Intent("com.tencent.platform.vipgift.util.DownloadService");
		intent.putExtra("versionInfo", versionInfo);
		// Limiting the action intent to this package keeps it from resolving to another app's
		// service.
		intent.setPackage(context.getPackageName());
		context.startService(intent);		
	}
}
