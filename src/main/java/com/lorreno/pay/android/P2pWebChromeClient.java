/*
 * Forwards page-load progress from the P2P WebView to INIp2pView's progress bar.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class P2pWebChromeClient extends WebChromeClient {
	final INIp2pView p2pView;	

	P2pWebChromeClient(INIp2pView p2pView_) {
		p2pView = p2pView_;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Scales 0–100 WebView progress to the 0–10000 range of Activity.setProgress.
		p2pView.setProgress(newProgress * 100);
	}
}
