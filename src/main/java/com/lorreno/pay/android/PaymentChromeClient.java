/*
 * Forwards WebView load progress to the PaymentView window's progress indicator.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PaymentChromeClient extends WebChromeClient {

	final PaymentView paymentView;
	
	PaymentChromeClient(PaymentView paymentView) {
		this.paymentView = paymentView;
	}
	
	/* (사용되지 않는 Javadoc 주석) @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int) */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// WebView reports 0..100 while Activity.setProgress expects 0..10000, so 50 percent
		// becomes 5000.
		this.paymentView.setProgress(newProgress * 100);
	}	

}
