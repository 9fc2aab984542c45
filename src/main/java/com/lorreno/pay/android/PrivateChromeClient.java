/*
 * Forwards WebView load progress to the PrivateView window's progress indicator.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PrivateChromeClient extends WebChromeClient {

	final PrivateView privateView;
	
	PrivateChromeClient(PrivateView privateView) {
		this.privateView = privateView;
	}
	
	/* (사용되지 않는 Javadoc 주석) @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int) */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Scales 0..100 to the 0..10000 range of Activity.setProgress; for example, 75 becomes
		// 7500.
		this.privateView.setProgress(newProgress * 100);
	}

}
