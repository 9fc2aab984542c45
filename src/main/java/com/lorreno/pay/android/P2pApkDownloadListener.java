/*
 * Turns a web-view .apk download into a PaymentCallback held on PaymentView, replacing any earlier
 * one; other downloads are ignored.
 */
package com.lorreno.pay.android;

import android.webkit.DownloadListener;

class P2pApkDownloadListener implements DownloadListener {
	final PaymentView paymentView;

	P2pApkDownloadListener(PaymentView paymentView_) {
		paymentView = paymentView_;
	}

	@Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
		if(url.endsWith(".apk")) {
			if(paymentView.callback == null) {
				paymentView.callback = new PaymentCallback(paymentView, url, contentLength);
			} else {
				// Cancelling with interrupt sets the old callback's flag, so its later progress
				// and DONE messages are dropped.
				paymentView.callback.cancel(true);
				paymentView.callback = null;
				paymentView.callback = new PaymentCallback(paymentView, url, contentLength);
			}

			paymentView.callback.execute(null);
		}
    }
}
