package com.weldator.iosapp.kulauncher.activity;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldator.iosapp.common.activity.BaseActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.kulauncher.PreviewDialog;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.WallpaperPreviewDialog;

public class LocalWallpaperActivity extends BaseActivity
	implements AdapterView.OnItemClickListener
{
	private iOS7SettingsTitleBar titleBar;
	private GridView gridView;
	private PreviewDialog previewDialog;
	int[] imageResIds;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	int screenWidth;
	int screenHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_wallpaper);
		
		Point size = new Point();
		Display display = getWindowManager().getDefaultDisplay();
		// Display.getSize exists from API 13. Older releases fall back to the deprecated getWidth
		// and getHeight.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
		} else {
			size.set(display.getWidth(), display.getHeight());
		}
		screenWidth = size.x;
		screenHeight = size.y;
		imageResIds = loadImageResIds();
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.local_wallpaper_loading);
        builder.showImageForEmptyUri(R.drawable.local_wallpaper_loading);
        // One placeholder covers loading, an empty URI and a failed decode.
        builder.showImageOnFail(R.drawable.local_wallpaper_loading);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        
        displayOptions = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		imageLoader = ImageLoader.getInstance();
		
		titleBar = settingsTitleBar;
		titleBar.setLeftText(R.string.back_to_settings);
		titleBar.setTitleText(R.string.meta_local_theme_title);
		
		gridView = findViewById(R.id.gv_local_wallpaper_grid);
		gridView.setAdapter(new LocalWallpaperAdapter(this));
		gridView.setOnItemClickListener(this);
	}
	
	protected void onPause() {
		super.onPause();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// ImageLoader.getInstance returns a process-wide singleton, so stopping it and clearing
		// its memory cache also affect any other screen that uses it. The isInited check skips
		// this when it was never configured.
		if(imageLoader != null && imageLoader.isInited()) {
			imageLoader.stop();
			imageLoader.clearMemoryCache();
		}
	}
	
    private int[] loadImageResIds() {
		TypedArray theme_ids = getResources().obtainTypedArray(R.array.theme_resource_ids);
		int[] resIds = new int[theme_ids.length()];
		for (int i = 0; i < resIds.length; i++) {
			// An entry that is not a resource yields 0.
			resIds[i] = theme_ids.getResourceId(i, 0);
		}
		// recycle must come after the last read from the TypedArray.
		theme_ids.recycle();
		return resIds;
    }
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		WallpaperPreviewDialog dialog = new WallpaperPreviewDialog(this);
		// Kept in a field so onBackPressed can find and close the dialog.
		previewDialog = dialog;
		int resId = imageResIds[position];
		dialog.wallpaperIndex = position;
		dialog.loadImage("drawable://" + resId, false);
		previewDialog.show();
	}
	
	@Override
	public void onBackPressed() {
		if(previewDialog == null || !previewDialog.isShowing()) {
			super.onBackPressed();
		} else {
			if(previewDialog != null) {
				previewDialog.dismiss();
			}
			
			// Cleared so that the next Back press leaves the activity.
			previewDialog = null;
		}
	}
}
