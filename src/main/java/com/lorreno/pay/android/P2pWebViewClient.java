/*
 * Drives the P2P WebView. Dialog 0 of INIp2pView is shown while a page loads. Telephone, mail and
 * store links open through ACTION_VIEW intents, and all other URLs stay in the WebView.
 */
package com.lorreno.pay.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class P2pWebViewClient extends WebViewClient {
	final INIp2pView p2pView;

    P2pWebViewClient(INIp2pView p2pView_) {
	    p2pView = p2pView_;
    }

	@Override
	public void onPageFinished(WebView view, String url) {
		p2pView.dismissDialog(0);
	}

	@Override
	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		p2pView.showDialog(0);
	}
	

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    // These schemes are passed to other apps; if no app can take the intent, a short toast is
	    // shown and the WebView stays on its current page.
	    if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("market:")) {
		    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    try {
			    p2pView.startActivity(intent);
		    } catch (ActivityNotFoundException e) {
			    Toast.makeText(p2pView, "실행할 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
		    }
	    } else {
		    // Other URLs load in place, so navigation never leaves the activity.
		    view.loadUrl(url);
	    }
		// True marks the URL as handled in both branches.
		return true;
	}

}
