/*
 * Callback for a queued folder request, given the cached folder apps it loaded.
 */
package com.weldator.recommend;

import java.util.Vector;

/**
 * Handed to RecommendManager.queueRequest; receives the apps recommended for folders.
 */
public interface RequestListener {
	void onAppsLoaded(Vector apps);
}
