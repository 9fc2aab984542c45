package com.lorreno.pay.android;

import android.content.DialogInterface;

class PaymentDismissListener implements DialogInterface.OnDismissListener {

	final PaymentView paymentView;
	
	PaymentDismissListener(PaymentView paymentView) {
		this.paymentView = paymentView;
	}
	
	/* (사용되지 않는 Javadoc 주석) @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface) */
	@Override
	public void onDismiss(DialogInterface arg0) {
		// 동기타입 콜백일때 콜백 취소
		this.paymentView.callback.cancel(false);
	}

}
