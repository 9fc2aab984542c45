/*
 * Same download handling as the non-debug listener: a URL ending in .apk replaces any existing
 * PaymentCallback on PaymentView with a new one and executes it. When PaymentView.testMode is set,
 * every download URL is also logged, including non-APK ones.
 */
package com.lorreno.pay.android;

import android.util.Log;
import android.webkit.DownloadListener;

class DebugApkDownloadListener implements DownloadListener {
	final PaymentView paymentView;

	DebugApkDownloadListener(PaymentView paymentView_) {
		paymentView = paymentView_;
	}

	@Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
		// Logging happens before the suffix check, so URLs that are then ignored still show up in
		// the debug log.
		if(PaymentView.testMode) {
            Log.d("<debugtag>", "###download url:" + url);
        }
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
