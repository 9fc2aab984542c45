package com.lorreno.pay.android;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	ImageView iconImage;
	TextView priceText;
	TextView titleText;
	TextView detailText;
}
