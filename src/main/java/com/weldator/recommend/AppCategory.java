package com.weldator.recommend;

/**
 * The category of an App.
 */
public class AppCategory {
}
