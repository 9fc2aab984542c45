/*
 * Forwards page-load progress from the payment-result WebView to InicisPayResultView's progress
 * bar.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayResultWebChromeClient extends WebChromeClient {
	final InicisPayResultView payResultView;

	PayResultWebChromeClient(InicisPayResultView payResultView_) {
		payResultView = payResultView_;
	}

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView gives 0–100; multiplying by 100 fills the 0–10000 range that setProgress uses.
        payResultView.setProgress(newProgress * 100);
    }
}
