/*
 * Cancels the running download task when the user presses a button in the download dialog.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;

class DownloadCancelClickListener implements DialogInterface.OnClickListener {
	final PaymentView paymentView;

    DownloadCancelClickListener(PaymentView paymentView_) {
	    paymentView = paymentView_;
    }

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Requires paymentView.callback to be non-null when the button is pressed.
		paymentView.callback.cancel(true);
	}
}
