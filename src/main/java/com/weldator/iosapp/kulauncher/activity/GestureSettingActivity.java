/*
 * Lets the user map each of three gestures to an action picked from a list, and keeps each choice
 * as an int in the private preferences file "conf_gesture_setting". onCreate loads the names and
 * descriptions from resources, fills gestureValues from preferences, writing a default for any
 * unset key, and attaches the list adapter. A tap opens GestureChooserDialog with this activity as
 * its listener. onChoiceSelected writes the picked value to both the array and preferences.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weldator.iosapp.common.activity.BaseActivity;
import com.weldator.iosapp.common.view.iOS7SettingsTitleBar;
import com.weldator.iosapp.kulauncher.LauncherConstants;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.dialog.GestureChooserDialog;
import com.weldator.iosapp.kulauncher.dialog.OnGestureChangeListener;

public class GestureSettingActivity extends BaseActivity
	implements AdapterView.OnItemClickListener, OnGestureChangeListener {
	private iOS7SettingsTitleBar titleBar;
	private ListView listView = null;
	String[] gestureNames = null;
	String[] gestureDescriptions = null;
	int[] gestureIcons = null;
	SharedPreferences preferences = null;
	GestureListAdapter adapter = null;
	int[] gestureValues = null;
	/**
	 * Index-aligned with gestureNames, gestureIcons and gestureValues. The gesture_list_key array
	 * must therefore have at most three entries, or the loop in onCreate reads past the end of
	 * this array.
	 */
	String[] preferenceKeys = new String[] {
			LauncherConstants.KEY_GESTURE_ADD,
			LauncherConstants.KEY_GESTURE_PINCH_OUT,
			LauncherConstants.KEY_GESTURE_PINCH_IN
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_setting);
		titleBar = settingsTitleBar;
		titleBar.setTitleText(R.string.gesture_setting_title);
		
		gestureNames = getResources().getStringArray(R.array.gesture_list_key);
		gestureDescriptions = getResources().getStringArray(R.array.gesture_list_value);
		gestureIcons = new int[] {
				R.drawable.ic_gesture_add,
				R.drawable.ic_gesture_pinch_out,
				R.drawable.ic_gesture_pinch_in
		};
		gestureValues = new int[gestureNames.length];
		listView = findViewById(R.id.lv_gesture_setting_list);
	    adapter = new GestureListAdapter(this);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(this);

	    preferences = getSharedPreferences("conf_gesture_setting", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = preferences.edit();
	    
	    // Unset gestures default to their own index
	    for(int i = 0; i < gestureNames.length; ++i) {
	    	// Example: on first launch the pinch-in key (index 2) is absent, so getInt returns -1,
	    	// the value becomes 2 and 2 is written back. A stored value of zero or more is kept as
	    	// it is.
	    	gestureValues[i] = preferences.getInt(preferenceKeys[i], -1);
	    	if(gestureValues[i] < 0) {
		    	gestureValues[i] = i;
		    	editor.putInt(preferenceKeys[i], gestureValues[i]);
	    	}
	    }
	    editor.commit();
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id){
		String name = gestureNames[position];
		int value = gestureValues[position];
		GestureChooserDialog dialog = new GestureChooserDialog(this, name, value, gestureDescriptions, 6, this);
		// The row index travels with the dialog. onChoiceSelected uses its position argument to
		// index gestureValues and preferenceKeys.
		dialog.position = position;
		dialog.show();
	}
	
	public final void onChoiceSelected(int position, int value) {
		// The in-memory array is updated first, then the list is told to redraw. Last, commit
		// writes the value synchronously under the same key that onCreate reads.
		gestureValues[position] = value;
		adapter.notifyDataSetChanged();
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(preferenceKeys[position], gestureValues[position]);
		editor.commit();
	}
}
