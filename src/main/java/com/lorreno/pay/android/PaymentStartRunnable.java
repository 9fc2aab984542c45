package com.lorreno.pay.android;

class PaymentStartRunnable implements Runnable {
	final PaymentView paymentView;

    PaymentStartRunnable(PaymentView paymentView_) {
		paymentView = paymentView_;
	}

	@Override
	public void run() {
		UpdateChecker.checkForUpdate(this.paymentView);
	}
}
