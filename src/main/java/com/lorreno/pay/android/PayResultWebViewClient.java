/*
 * Keeps payment-result navigation inside the WebView and shows dialog 0 of InicisPayResultView
 * from page start until page finish.
 */
package com.lorreno.pay.android;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PayResultWebViewClient extends WebViewClient {
    final InicisPayResultView payResultView;

    PayResultWebViewClient(InicisPayResultView payResultView_) {
	    payResultView = payResultView_;
    }

	@Override
	public void onPageFinished(WebView view, String url) {
		payResultView.dismissDialog(0);
	}

	@Override
	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		payResultView.showDialog(0);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Unlike the help and P2P clients, no scheme is sent to another app; every URL is loaded
		// here.
		view.loadUrl(url);
		return true;
	}
}
