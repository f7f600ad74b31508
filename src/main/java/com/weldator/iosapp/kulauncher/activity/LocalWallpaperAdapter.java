/*
 * Fills a grid from the activity's array of drawable ids, one ImageView per cell. The activity's
 * image loader decodes each drawable with the activity's display options.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * A grid cell per local wallpaper, loaded through the screen's image loader.
 */
final class LocalWallpaperAdapter extends BaseAdapter {
	private final LocalWallpaperActivity activity;

	LocalWallpaperAdapter(LocalWallpaperActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imageResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(activity.imageResIds[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = (ImageView) convertView;
		// Builds a new cell only when there is none to recycle; size and scale are set once, since
		// every cell shares them.
		if(cell == null) {
			cell = new ImageView(activity);
			cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Three columns, each cell shaped like the screen
			cell.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, activity.screenHeight / 3));
		}
		activity.imageLoader.displayImage("drawable://" + activity.imageResIds[position], cell,
				activity.displayOptions);
		return cell;
	}
}
