/*
 * A plain holder whose fields AppInstaller copies one by one into intent extras.
 */
package com.weldator.recommend;

import android.graphics.Bitmap;

/**
 * What the launcher is told of an app to recommend.
 */
public class RecommendInfo {
	public Bitmap icon;
	public String downloadUrl;
	public String packageName;
	public String gameName;
	public int sortIndex;
	public String description;
	public boolean downloaded;
}
