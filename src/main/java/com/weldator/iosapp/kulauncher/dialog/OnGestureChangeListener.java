/*
 * Receives a chooser's pick: the caller's position and the picked row index.
 */
package com.weldator.iosapp.kulauncher.dialog;

public interface OnGestureChangeListener {
	void onChoiceSelected(int position, int value);
}
