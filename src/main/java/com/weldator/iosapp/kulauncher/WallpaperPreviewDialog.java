/*
 * Previews a wallpaper image through ImageLoader. On the set button it looks up the bundled
 * drawable at wallpaperIndex, makes it the system wallpaper and closes.
 */
package com.weldator.iosapp.kulauncher;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

/**
 * Shows one local wallpaper; its button sets theme_resource_ids[wallpaperIndex] as the wallpaper.
 */
public class WallpaperPreviewDialog extends PreviewDialog implements View.OnClickListener {
	/**
	 * Set by the caller before the button is pressed; it must index an entry of
	 * theme_resource_ids.
	 */
	public int wallpaperIndex;
	private final ImageView imageView;

	public WallpaperPreviewDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_wallpaper_preview);
		imageView = findViewById(R.id.iv_wallpaper_preview);
		findViewById(R.id.btn_wallpaper_preview_set).setOnClickListener(this);
	}

	public void loadImage(String uri, boolean animate) {
		ImageLoader.getInstance().displayImage(uri, imageView);
	}

	@Override
	public void onClick(View v) {
		TypedArray ids = getContext().getResources().obtainTypedArray(R.array.theme_resource_ids);
		int resId = ids.getResourceId(wallpaperIndex, 0);
		// Recycled straight after the one read, before the wallpaper call that may throw.
		ids.recycle();
		try {
			WallpaperManager.getInstance(getContext()).setResource(resId);
		} catch (IOException e) {
			Log.d("WallpaperPreviewDialog", "setting the wallpaper failed", e);
		}
		// Dismisses whether or not setting the wallpaper succeeded; a failure is only logged.
		dismiss();
	}
}
