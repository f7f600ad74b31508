/*
 * Places recommended apps on the worker handler. It records the apps the request intent reports,
 * works out how many free slots remain under a stored maximum, and loads the folder app list. It
 * then gives the first apps that fit to AppInstaller, pairing each with the folder name at the
 * same index. The run does nothing while the stored process flag is off.
 */
package com.weldator.recommend;

import android.content.Context;
import android.content.Intent;

import java.util.Vector;

final class AddAppsTask implements Runnable {
	private final Context appContext;
	private Intent requestIntent;
	private int maxNewApps;
	private String[] folderNames;
	/**
	 * Filled by StorageUtils.loadApps on each run and cleared after a successful load, so a later
	 * run on the same task starts from an empty list.
	 */
	private final Vector pendingApps = new Vector();

	AddAppsTask(Context pContext, Intent request,String[] foldersNames) {
		appContext = pContext.getApplicationContext();
		requestIntent = request;
		folderNames = foldersNames;
	}

	@Override
	public final void run() {
		if (RecommendPrefs.needsProcessing(appContext)) {
			maxNewApps = appContext.getSharedPreferences("needProcessRecommanded", Context.MODE_PRIVATE).getInt(
					"tag-MAX_EXISTING_APPS_TAG", 3);
			
			int existing = RecommendManager.syncAppsFromIntent(appContext, requestIntent);// 将运行中的程序请求到的程序加入到表当中
			// Example: with the default maximum of 3 and 1 app already reported, vacancy is 2. If
			// the reported count reaches or passes the maximum, vacancy is zero or negative and
			// the loop below adds nothing.
			int vacancy = maxNewApps - existing;
			boolean hasApps = StorageUtils.loadApps(appContext, pendingApps, AppListType.Folder);
			if (hasApps) {
                Vector appsForInsert = new Vector();
                for(int i = 0; i < vacancy && i < pendingApps.size(); i ++){
                	appsForInsert.add(pendingApps.elementAt(i));
                }
				// The flag is read again here, so turning it off after the run began still stops
				// insertion.
				if(RecommendPrefs.needsProcessing(appContext)){
					for (int i = 0; i < appsForInsert.size(); i++) {
						App app = (App) appsForInsert.elementAt(i);
						final String folderName;
						// Apps beyond the folder-name array get an empty folder name, as do all
						// apps when the array is null.
						if(folderNames != null && i < folderNames.length){
							folderName = folderNames[i];
						}else{
							folderName = "";
						}
		    			RecommendInfo info = RecommendManager.createInfo(app, appContext);
		    			AppInstaller.addApp(appContext, info, folderName);
		    		}
				}
				appsForInsert.clear();
				pendingApps.clear();
			}
			else {
				RecommendManager.log("AddRecommendAppRequest mVector = "
						+ pendingApps.size());
			}


		}
	}
}
