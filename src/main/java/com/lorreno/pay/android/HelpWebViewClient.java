/*
 * Drives the help WebView. Dialog 0 of INICodeHelp is shown when a page starts loading and
 * dismissed when it finishes. Telephone, mail and store links are handed to other apps, and every
 * other link loads in the same WebView.
 */
package com.lorreno.pay.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class HelpWebViewClient extends WebViewClient {
	final INICodeHelp helpActivity;

    HelpWebViewClient(INICodeHelp helpActivity_) {
	    helpActivity = helpActivity_;
    }

	@Override
	public void onPageFinished(WebView view, String url) {
		helpActivity.dismissDialog(0);
	}

	@Override
	public void onPageStarted(WebView view, String url,
			Bitmap favicon) {
		helpActivity.showDialog(0);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    // These schemes cannot be shown by the WebView, so they go out as ACTION_VIEW intents; a
	    // missing handler app gives a toast instead of a crash.
	    if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("market:")) {
		    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		    try {
			    helpActivity.startActivity(intent);
		    } catch (ActivityNotFoundException e) {
			    Toast.makeText(helpActivity, "실행할 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
		    }
	    } else {
		    // Any other URL is kept inside this WebView rather than opened in an external browser.
		    view.loadUrl(url);
	    }

		// Returning true tells the WebView this method has already handled the URL in both
		// branches.
		return true;
	}

}
