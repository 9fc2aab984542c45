/*
 * Keeps web navigation inside the result WebView and shows dialog 0 from the start of each page
 * load until that page finishes.
 */
package com.lorreno.pay.android.inicode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ResultWebViewClient extends WebViewClient{
	final INICodeUrlResultActivity activity;
	
	ResultWebViewClient(INICodeUrlResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showDialog(0);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.dismissDialog(0);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links starting with tel:, mailto: or market: go to an external ACTION_VIEW intent, and
		// every other URL loads in this view. Returning true stops the WebView's default handling.
		if(url.startsWith("tel:")||url.startsWith("mailto:")||url.startsWith("market:")){
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
			activity.startActivity(intent);
		}else{
			view.loadUrl(url);
		}
		return true;
	}
}
