/*
 * Names the two sections that a recommend list is parsed from.
 */
package com.weldator.recommend;

/**
 * The two lists of the recommend list: apps for folders, and stand-alone apps.
 */
public enum AppListType {
	Folder, StandAloneList
}
