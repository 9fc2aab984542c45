/*
 * Handles a pick in the company list dialog. It shows the chosen entry of companyListBtnArray in
 * the delivery form's company field and records that position on the owning DeliveryAddView.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;
import android.widget.TextView;

class CompanyPickListener implements DialogInterface.OnClickListener {

	final DeliveryAddView deliveryAddView;
	
	CompanyPickListener(DeliveryAddView deliveryAddView) {
		this.deliveryAddView = deliveryAddView;
	}
	
	/* (사용되지 않는 Javadoc 주석) @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int) */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((TextView) deliveryAddView.findViewById(R.id.delivery_add_company)).setText(deliveryAddView.getResources().getStringArray(R.array.companyListBtnArray)[which]);
		// which indexes the same string array used above, so the dialog's items must follow that
		// array's order.
		deliveryAddView.selectedIndex = which;							
	}
	
}
