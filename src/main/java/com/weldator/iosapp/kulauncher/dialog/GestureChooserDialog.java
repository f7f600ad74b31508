/*
 * Builds a dialog around a single-choice ListView of the given items, with one row checked in
 * advance. A tap reports back through OnGestureChangeListener and dismisses the dialog.
 */
package com.weldator.iosapp.kulauncher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A single-choice list. A pick tells the listener position and the picked index, and closes.
 * position starts as the chooser's type; a caller may set it to a row instead.
 */
public class GestureChooserDialog extends Dialog implements AdapterView.OnItemClickListener {
	public int position;
	private final OnGestureChangeListener listener;

	public GestureChooserDialog(Context context, String title, int checked, String[] items,
			int type, OnGestureChangeListener listener) {
		super(context);
		this.position = type;
		this.listener = listener;
		setTitle(title);
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, items));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// checked is a row index into items; that row shows as selected before any tap.
		list.setItemChecked(checked, true);
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int which, long id) {
		// which is the tapped row's index in items. position passes through unchanged, so the
		// listener can tell which setting the pick belongs to.
		listener.onChoiceSelected(position, which);
		dismiss();
	}
}
