/*
 * Forwards page-load progress from the help WebView to INICodeHelp's window progress bar.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpWebChromeClient extends WebChromeClient {
	final INICodeHelp helpActivity;

	HelpWebChromeClient(INICodeHelp helpActivity_) {
		helpActivity = helpActivity_;
	}

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    	// WebView reports 0 to 100, while Activity.setProgress spans 0 to 10000, so 50 percent
    	// becomes 5000.
    	helpActivity.setProgress(newProgress * 100);
    }
}
