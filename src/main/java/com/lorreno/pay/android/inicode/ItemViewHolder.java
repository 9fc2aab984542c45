/*
 * Caches a history row's child views so HistoryAdapter avoids repeated lookups.
 */
package com.lorreno.pay.android.inicode;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemViewHolder{
		TextView urlView;
		TextView timeView;
		CheckBox checkBox;
	}
