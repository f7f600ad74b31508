/*
 * Accepts plain files and rejects directories when a folder is listed.
 */
package com.weldator.recommend;

import java.io.File;
import java.io.FileFilter;

/**
 * The files of the icon folder: icons and the cached lists.
 */
final class CacheFileFilter implements FileFilter {
	@Override
	public final boolean accept(File file) {
		return file.isFile();
	}
}
