/*
 * Asks the package manager for every service that handles the wallpaper service interface and
 * shows their labels in a list. A tap sends the system's change-live-wallpaper intent for the
 * chosen component. The query result is kept, so a row index maps straight back to its service.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed live wallpapers. A pick asks the system to change to it, with the row index
 * as the request code.
 */
public class WallpaperChooserDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final Activity activity;
	private final List<ResolveInfo> wallpapers;

	public WallpaperChooserDialog(Context context, String title) {
		super(context);
		// The context must be an Activity: the cast throws otherwise, and startActivityForResult
		// needs one.
		activity = (Activity) context;
		setTitle(title);
		PackageManager packageManager = context.getPackageManager();
		wallpapers = packageManager.queryIntentServices(
				new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
		// Labels are added in the same order as wallpapers, so row i shows wallpapers.get(i).
		ArrayList labels = new ArrayList();
		for(ResolveInfo info : wallpapers) {
			labels.add(info.loadLabel(packageManager));
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ServiceInfo service = wallpapers.get(position).serviceInfo;
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
				new ComponentName(service.packageName, service.name));
		// The row index becomes the request code, so a pick of the third row comes back to
		// onActivityResult with requestCode 2.
		activity.startActivityForResult(intent, position);
		dismiss();
	}
}
