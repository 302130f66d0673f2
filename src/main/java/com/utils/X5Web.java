/*
 * Sets up the X5 web engine through QbSdk. init stores the context, then checks which process it
 * runs in. Only when the process name, with anything after a colon removed, equals the package
 * name does it start X5ProcessInitService and go on to configure settings, a logging download
 * listener and environment setup. In every other process it returns early.
 */
package com.utils;

import android.content.Context;
import android.content.Intent;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class X5Web {
	public static final String TAG = "CatDog" + X5Web.class.getSimpleName();
	private Context _context;

	public void init(Context ctx) {
		_context = ctx;
		// Everything below runs only in the main process; a false return skips all QbSdk
		// configuration.
		if (!startX5WebProcessPreinitService()) {
			return;
		}
		QbSdk.setDownloadWithoutWifi(true);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
		//初始化tbs引擎参数
		QbSdk.initTbsSettings(map);
		QbSdk.setCoreMinVersion(45912);
		/*
		 * 设置tbs内核下载的监听
		 * */
		QbSdk.setTbsListener(new TbsListener() {
			/*
			 * 内核下载完成或失败的回调
			 * */
			@Override
			public void onDownloadFinish(int stateCode) {
				PLog.i(TAG, "onDownloadFinished: "+stateCode);
			}

			/*
			* 内核安装完成的回调 */
			@Override
			public void onInstallFinish(int stateCode) {
				PLog.i(TAG, "onInstallFinished: "+stateCode);
			}

			/*
			 * 内核下载中的进度回调
			 * */
			@Override
			public void onDownloadProgress(int progress) {
				PLog.i(TAG, "Core Downloading: "+progress);
			}
		});
		//开启调用
		QbSdk.initX5Environment(_context, new QbSdk.PreInitCallback() {
			@Override
			public void onCoreInitFinished() {

			}

			@Override
			public void onViewInitFinished(boolean b) {
				PLog.i(TAG, "onViewInitFinished: "+b);
			}
		});
	}

	private boolean startX5WebProcessPreinitService(){
		String currentProcessName= QbSdk.getCurrentProcessName(_context);
		// The suffix takes the full process name, including any part after a colon, before that
		// part is stripped below.
		WebView.setDataDirectorySuffix(QbSdk.getCurrentProcessName(_context));
		PLog.i(TAG, "currentProcessName=" + currentProcessName + "  getPackageName=" + _context.getPackageName());
		//只在主进程中做X5的内核的初始化不需要在子进程中做初始化
		String[] split = currentProcessName.split(":");
		// For example, "com.app:web" splits into ["com.app","web"], leaving "com.app"; a name
		// without a colon stays the same.
		if(split!=null && split.length>=1){
			currentProcessName = split[0];
		}
		if (currentProcessName.equals(_context.getPackageName())) {
			Intent intent = new Intent(_context, X5ProcessInitService.class);
			_context.startService(intent);
			PLog.i(TAG, "开启X5ProcessInitService 服务");
			return true;
		}
		PLog.i(TAG, "未开启X5ProcessInitService 服务");
		return false;
	}
}
