/*
 * Starts an APK download when PaymentView's web content hands off a URL ending in .apk. Any task
 * already held in paymentView.callback is cancelled and replaced by a new PaymentCallback, and the
 * new task is then executed.
 */
package com.lorreno.pay.android;

import android.webkit.DownloadListener;

class ApkDownloadListener implements DownloadListener {
	final PaymentView paymentView;

    ApkDownloadListener(final PaymentView paymentView_) {
	    paymentView = paymentView_;
    }

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the file suffix is checked, so downloads whose URL does not end in .apk are ignored
		// by this listener.
		if(url.endsWith(".apk")) {
			if(paymentView.callback == null) {
				paymentView.callback = new PaymentCallback(paymentView, url, contentLength);
			} else {
				paymentView.callback.cancel(true);
				paymentView.callback = null;
				paymentView.callback = new PaymentCallback(paymentView, url, contentLength);
			}
			paymentView.callback.execute(null);
		}
	}
}
