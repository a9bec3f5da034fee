/*
 * Mirrors the progress and outcome of an afinal HTTP download run by a DownloadService into that
 * service's notification. Progress events redraw the notification's bar and percentage text.
 * Success makes the notification open the downloaded APK, launches that APK at once and stops the
 * service. Failure clears the service's downloading flag, shows a toast and removes any partial
 * file. Each outcome rebuilds the file path from downloadDir plus the download URL's hash code and
 * ".apk".
 */
package com.tencent.platform.vipgift.util;

import android.app.PendingIntent;
import android.content.Intent;

import com.tencent.platform.vipgift.R;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class DownloadCallback extends AjaxCallBack<Object> {

	final DownloadService service;
	
	DownloadCallback(DownloadService service) {
		this.service = service;
	}
	

	@Override
	public void onSuccess(Object t) {
		installApk((File)t);
	}
	@Override
	public void onLoading(long count, long current) {
		// The percentage is computed in long arithmetic before the int cast, so 512 of 2048 bytes
		// gives 51200/2048 = 25.
		service.notification.contentView.setProgressBar(R.id.progress_bar, 100, (int) (current*100 / count), false);
		service.notification.contentView.setTextViewText(R.id.progress_tv, (current*100/count)+"%");
		service.notificationManager.notify(service.notificationId, service.notification);			
	}
	
	public void installApk(File file) {
		//等待安装
		service.notification.contentIntent = PendingIntent.getActivity(service, 0, VipGiftUtils.createOpenFileIntent(new File(service.downloadDir+service.versionInfo.getDownloadURL().hashCode()+".apk")), 0);
		service.notification.contentView.setProgressBar(R.id.progress_bar, 100, 100, false);
		service.notification.contentView.setTextViewText(R.id.progress_tv, "点击安装");			
		service.notificationManager.notify(service.notificationId, service.notification);
		Intent openFile = VipGiftUtils.createOpenFileIntent(new File(service.downloadDir+service.versionInfo.getDownloadURL().hashCode()+".apk"));
		
		// The flag is cleared before stopSelf so the service's shared state no longer reports a
		// download in progress.
		service.downloading	= false;
		
		service.startActivity(openFile);
		service.stopSelf();		
	}
	
	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		service.downloading	= false;
		VipGiftUtils.showToast(service.getApplicationContext(), "下载失败");
		// Deleting the partial APK keeps a later attempt from finding a truncated file at the same
		// hash-based path.
		File file = new File(service.downloadDir+service.versionInfo.getDownloadURL().hashCode()+".apk");
		if (file.exists()) {
			file.delete();
		}
	}
}
