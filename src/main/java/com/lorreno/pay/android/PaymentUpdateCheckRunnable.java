/*
 * Wraps UpdateChecker.checkForUpdate for one PaymentView so the check can run as a Runnable.
 */
package com.lorreno.pay.android;

class PaymentUpdateCheckRunnable implements Runnable {
	final PaymentView paymentView;

    PaymentUpdateCheckRunnable(PaymentView paymentView_) {
		paymentView = paymentView_;
	}

	@Override
	public void run() {
		UpdateChecker.checkForUpdate(this.paymentView);
	}
}
