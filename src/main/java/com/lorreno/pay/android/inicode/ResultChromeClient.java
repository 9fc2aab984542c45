/*
 * Forwards page loading progress to the activity's progress bar. Progress from 0 to 100 is scaled
 * by 100, so 50 becomes 5000.
 */
package com.lorreno.pay.android.inicode;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ResultChromeClient extends WebChromeClient{
	final INICodeUrlResultActivity activity;
	
	ResultChromeClient(INICodeUrlResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.setProgress(newProgress*100);
	}
}
