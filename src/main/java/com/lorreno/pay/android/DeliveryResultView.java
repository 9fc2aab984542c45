/*
 * Shows delivery tracking results in a WebView. onCreate turns on JavaScript and wipes the cache,
 * history, saved form data, cookies and WebView databases. Each onResume then loads a fixed remote
 * page with the courier code and tracking number taken from the launching intent. The back button
 * clears the view's history, cache and content before leaving.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class DeliveryResultView extends Activity {

	WebView webView;

	public void buttonTitleClick(View v) {
		switch (v.getId()) {
		case R.id.back_bt_01_btn:
			webView.clearHistory();

			// Clears the resource cache, including files on disk.
			webView.clearCache(true);
			// Clears the currently displayed content.
			webView.clearView();

			this.onBackPressed();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delivery_result);
		
		webView = (WebView) findViewById(R.id.deliverResultView);
		webView.setWebChromeClient(new DeliveryResultChromeClient(this));
		webView.setWebViewClient(new DeliveryResultWebClient(this));
		webView.getSettings().setJavaScriptEnabled(true);

		// Clears the resource cache, including files on disk.
		webView.clearCache(true);
		// Don't use the cache when loading.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Clears the back/forward history.
		webView.clearHistory();

		// Clears the currently displayed content.
		webView.clearView();
		
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);

		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// Removes every stored cookie, so the page starts with no session left from earlier
		// visits.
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

			Intent intent = getIntent();
			// A missing extra comes back as null, and string concatenation then appends it to the
			// address as the text null.
			String deliverCode = intent.getStringExtra("com.lorreno.pay.android.delivery.delivery_code");
			String deliverNum = intent.getStringExtra("com.lorreno.pay.android.delivery.delivery_num");
			
			// This runs on every resume, so coming back to this screen reloads the page.
			webView.loadUrl("https://mweb.paygate.example/MobileWebApp/url_direct.jsp?url_code=delivery&delivery_code=" + deliverCode + "&delivery_num=" + deliverNum);

		} catch (Exception e) {
			Log.e("<INICIS>", "initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
} // End class
