package com.lorreno.pay.android;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PrivateWebViewClient extends WebViewClient {

	final PrivateView privateView;
	
	PrivateWebViewClient(PrivateView privateView) {
		this.privateView = privateView;
	}
	
	/* (사용되지 않는 Javadoc 주석) @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String) */
	@Override
	public void onPageFinished(WebView view, String url) {
		// Closes the dialog that showDialog(0) opened in onPageStarted.
		this.privateView.dismissDialog(0);
	}

	/* (사용되지 않는 Javadoc 주석) @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap) */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.privateView.showDialog(0);
	}

	/* (사용되지 않는 Javadoc 주석) @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String) */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    // The toast text is the code in parentheses followed by the description; errorCode -2, for
	    // example, gives "(-2)" followed by the WebView's message.
	    Toast.makeText(this.privateView, "("+errorCode+")"+description, Toast.LENGTH_SHORT).show();       			
	}
	
	/* (사용되지 않는 Javadoc 주석) @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String) */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true below keeps these links inside this WebView.
		if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
			view.loadUrl(url);
		}
		else if (url.indexOf("://") > 0) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
		        this.privateView.startActivity(intent);                  
		      	// Once the ispmobile app has opened, the private view is closed; other external
		      	// apps leave it open.
		      	if (url.startsWith("ispmobile://")) 
		      		this.privateView.finish();                     
		    } catch (ActivityNotFoundException e) {
	            if (url.startsWith("ispmobile://")) {
	            	// A blank page replaces the target that could not be opened before the dialog
	            	// appears.
	            	view.loadData("<html><body></body></html>", "text/html", "euc-kr");
	            	new AlertDialog.Builder(this.privateView)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("\ufffd\u02f8\ufffd")
					.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd ISP \ufffd\ufffd\ufffd\u00f8\ufffd\ufffd\ufffd\ufffd\u033c\ufffd\ufffd\ufffd \ufffd\ufffd\u0121\ufffd\u01fe\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\u02bd\ufffd\ufffd\u03f4\ufffd. \n\ufffd\ufffd\u0121\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\u05bd\u02bd\u00ff\ufffd.\n\ufffd\ufffd\u04b8\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd \ufffd\u02f4\u03f4\ufffd.")
					.setPositiveButton("\ufffd\ufffd\u0121", new IspInstallOkListener(this))
					.setNegativeButton("\ufffd\ufffd\ufffd", new IspInstallCancelListener(this))
					.create()
					.show();
	            	// Unlike the other paths, this returns false, which lets the WebView handle
	            	// the URL itself.
	            	return false;
	            }
	            Toast.makeText(this.privateView, "실행할 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
		    }				
		}
		else {
			view.loadUrl(url);
		}
		// true tells the WebView this method has already dealt with the URL.
		return true;
	}

}
