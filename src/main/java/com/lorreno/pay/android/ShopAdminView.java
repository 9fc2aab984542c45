/*
 * Screen hosting a WebView for the shop admin page. onCreate wires its chrome and web clients and
 * enables JavaScript. It also clears the cache, history, saved form data, passwords, cookies and
 * WebView databases. onResume loads the admin URL, so the page reloads each time the screen comes
 * back to the foreground.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class ShopAdminView extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_admin);

		webView = (WebView) findViewById(R.id.adminView);
		webView.setWebChromeClient(new ShopAdminChromeClient(this));
		webView.setWebViewClient(new ShopAdminWebClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);		 
		webView.clearHistory();
		webView.clearView();
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");

	}
	
	/**
	 * Any dialog id gets the same cancelable spinner with a "loading, please wait" message.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("로딩중입니다. \n잠시만 기다려주세요.");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		
		return dialog;
		
	}
	
	@Override
	protected void onResume() {
		
		// A failure while resuming or starting the load is logged, shown as "(FAIL)" plus the
		// message, and closes the screen.
		try {
			super.onResume();
			this.webView.loadUrl("https://mweb.pg-service.example/MobileWebApp/url_direct.jsp?url_code=iniweb");
		} catch (Exception e) {
			Log.e("<PAYAPP>", "initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}

	/**
	 * Closes this screen whichever view was tapped.
	 */
	public void buttonTitleClick(View v) {

		finish();

	}

}
