/*
 * Downloads an update APK described by a VersionInfo extra into a fixed folder on external storage
 * while showing a progress notification. Each start request is checked against an ongoing
 * download, storage presence and free space before any file or notification work happens. The
 * transfer itself runs through FinalHttp with a DownloadCallback holding this service.
 */
package com.tencent.platform.vipgift.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.tencent.paltform.net.model.VersionInfo;
import com.tencent.platform.vipgift.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;

public class DownloadService extends Service
{
	/** 通知栏 */
	Notification notification = null;
	/** 通知栏管理 */
	NotificationManager notificationManager = null;
	/** 通知栏标识 */
	int notificationId;
	/** 正在下载 */
	boolean downloading;
	/**
	 * Fixed at construction from the external storage path, so every download lands in the same
	 * folder.
	 */
	String downloadDir;
	VersionInfo versionInfo;

	public DownloadService()
	{
		this.notification = null;
		this.notificationManager = null;
		this.downloadDir = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "fulibao" + File.separator + "apk" + File.separator;
	}

	public void onCreate()
	{
		super.onCreate();
	}

	public void onStart(Intent intent, int startId)
	{
		try
		{
			super.onStart(intent, startId);
			// While downloading is true, a new request only shows a toast. The checks run in this
			// order, so such a request never touches storage; a value below 100 from
			// getAvailableStorageMb also stops the request.
			if (this.downloading)
			{
				VipGiftUtils.showToast(getApplicationContext(), "正在下载中...");
				return;
			}
			if (!VipGiftUtils.isExternalStorageMounted())
			{
				VipGiftUtils.showToast(getApplicationContext(), "SD卡不存在");
				return;
			}
			if (VipGiftUtils.getAvailableStorageMb() < 100)
			{
				VipGiftUtils.showToast(getApplicationContext(), "存储空间不足，无法正常下载");
				return;
			}
			if ((intent.getExtras() == null)
					|| (intent.getExtras().getSerializable("versionInfo") == null))
				return;
			this.versionInfo = ((VersionInfo) intent.getExtras()
					.getSerializable("versionInfo"));
			File dir = new File(this.downloadDir);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			// The file is named by the URL's String hashCode, for example -12345.apk, so the same
			// URL always maps to the same file; any earlier file under that name is deleted first.
			File apkFile = new File(this.downloadDir
					+ versionInfo.getDownloadURL().hashCode() + ".apk");
			if (apkFile.exists())
				apkFile.delete();
			this.notificationId = -2;
			this.notification = new Notification();
			this.notification.icon = R.drawable.ic_launcher;
			this.notification.when = System.currentTimeMillis();
			this.notification.contentView = new RemoteViews(getApplication()
					.getPackageName(), R.layout.include_view_load_version);
			// The bar starts at 0 of 100 with 0% text, and the notification is posted under the
			// fixed id -2 before the download begins and downloading is set.
			this.notification.contentView.setProgressBar(R.id.progress_bar,
					100, 0, false);
			this.notification.contentView
					.setTextViewText(R.id.progress_tv, "0%");
			this.notification.contentIntent = PendingIntent.getActivity(this,
					0, new Intent(), 0);
			this.notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
			this.notificationManager
					.notify(this.notificationId, this.notification);
			this.downloading = true;
			new FinalHttp().download(versionInfo.getDownloadURL(),
					downloadDir + versionInfo.getDownloadURL().hashCode() + ".apk",
					new DownloadCallback(this));
			return;
		} catch (Exception e)
		{
			// Any exception, including a null intent reaching getExtras, is only printed, and the
			// request is dropped.
			System.out.println("下载异常");
		}
	}

	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
