/*
 * Holds the widgets of one list row so they can be reused.
 */
package com.lorreno.pay.android;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	ImageView updateButton;
	TextView numberText;
	TextView titleText;
	TextView companyText;
}
