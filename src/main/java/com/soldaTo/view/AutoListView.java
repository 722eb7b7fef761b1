package com.soldaTo.view;

import android.content.Context;
import android.util.AttributeSet;

/** The refresh list of the net page, which adds its search header below the list's own. */
public class AutoListView extends MusicRefreshListView {
	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
