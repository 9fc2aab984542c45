/*
 * Opens DeliveryUpdateView for one delivery row, passing the row's id through the intent.
 */
package com.lorreno.pay.android;

import android.content.Intent;
import android.view.View;

class DeliveryUpdateClickListener implements View.OnClickListener{
    final DeliveryAdapter owner;
	private final DeliveryInfo itemInfo;

	DeliveryUpdateClickListener(DeliveryAdapter owner_, DeliveryInfo itemInfo_) {
		owner = owner_;
		itemInfo = itemInfo_;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(owner.context, DeliveryUpdateView.class);

		// Only the id travels; the extra key must match the key the receiving activity uses to
		// read it.
		intent.putExtra("com.lorreno.pay.android.delivery.id", this.itemInfo.getId());

		owner.context.startActivity(intent);
	}
}
