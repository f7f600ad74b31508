/*
 * A base dialog with its title bar removed; the request has to come before any content is set.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A title-less dialog that previews an item.
 */
public class PreviewDialog extends Dialog {
	public PreviewDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
