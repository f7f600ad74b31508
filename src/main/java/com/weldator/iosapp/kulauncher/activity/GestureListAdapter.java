/*
 * Builds the gesture list's rows from four parallel arrays held by GestureSettingActivity, indexed
 * by row position. The arrays are read on every call, so changes show once the list is redrawn.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

/**
 * A row per gesture: its icon, its name and the action it is set to.
 */
final class GestureListAdapter extends BaseAdapter {
	private final GestureSettingActivity activity;

	GestureListAdapter(GestureSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The row count follows gestureNames, so the other three arrays must be at least as long.
		return activity.gestureNames.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.gestureNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Reuses a recycled row when given one. The action text is a two-step lookup: a
		// gestureValues entry of 2 shows gestureDescriptions[2].
		if(row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.item_gesture_setting, parent, false);
		}
		((ImageView) row.findViewById(R.id.iv_gesture_icon)).setImageResource(activity.gestureIcons[position]);
		((TextView) row.findViewById(R.id.tv_gesture_name)).setText(activity.gestureNames[position]);
		((TextView) row.findViewById(R.id.tv_gesture_value)).setText(
				activity.gestureDescriptions[activity.gestureValues[position]]);
		return row;
	}
}
