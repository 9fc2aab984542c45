/*
 * Dialog button handler that reports a cancelled payment with a toast and closes PaymentView.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;
import android.widget.Toast;

class PaymentCancelClickListener implements DialogInterface.OnClickListener {
	final PaymentView paymentView;

    PaymentCancelClickListener(PaymentView paymentView_) {
	    paymentView = paymentView_;
    }

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The toast text starts with the code (-1) and states that the payment was cancelled.
		Toast.makeText(paymentView,
				"(-1)결제를 취소 하셨습니다.",
				Toast.LENGTH_SHORT).show();
		paymentView.finish();
	}
}
