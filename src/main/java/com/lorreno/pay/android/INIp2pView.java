/*
 * Shows a fixed remote page in a WebView with JavaScript on and no cache, after onCreate clears
 * history, saved form data, cookies and the WebView databases. The page is loaded again on each
 * onResume, and any failure there is logged, shown as a toast and ends the activity.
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

public class INIp2pView extends Activity {

	private WebView inip2pView;

	/**
	 * Every title-bar button closes the screen, because the view id is not checked.
	 */
	public void buttonTitleClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inip2p);


		inip2pView = (WebView) findViewById(R.id.inip2pView);
		inip2pView.setWebChromeClient(new P2pWebChromeClient(this));
		inip2pView.setWebViewClient(new P2pWebViewClient(this));
		inip2pView.getSettings().setJavaScriptEnabled(true);

		// Clears the resource cache, including files on disk.
		inip2pView.clearCache(true);
		// Don't use the cache when loading.
		inip2pView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Clears the back/forward history.
		inip2pView.clearHistory();

		// Clears the currently displayed content.
		inip2pView.clearView();
		
		inip2pView.getSettings().setSaveFormData(false);
		inip2pView.getSettings().setSavePassword(false);

		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Drops all stored cookies, so the page opens with no session left from before.
		cookieManager.removeAllCookie(); 

		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("로딩중입니다. \n잠시만 기다려주세요.");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);

		return progressDialog;
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			// Loading in onResume rather than onCreate means returning to this screen reloads the
			// page.
			inip2pView.loadUrl("https://www.paygate.example/smartphone/iphone/inip2p.html");

		} catch (Exception e) {
			Log.e("<INICIS>", "initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
} // End class
