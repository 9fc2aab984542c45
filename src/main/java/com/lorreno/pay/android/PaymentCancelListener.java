/*
 * Dialog button handler that tells the user the payment was cancelled, with a (-1) code prefix in
 * the toast, and closes the PaymentView activity it was built for.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;
import android.widget.Toast;

class PaymentCancelListener implements DialogInterface.OnClickListener {

	final PaymentView paymentView;
	
	PaymentCancelListener(PaymentView paymentView) {
		this.paymentView = paymentView;
	}
	
	/* (사용되지 않는 Javadoc 주석) @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int) */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Toast.makeText(this.paymentView, "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT).show();

		this.paymentView.finish();
	}

}
