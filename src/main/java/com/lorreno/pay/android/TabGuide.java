/*
 * Guide tab showing a usage page in a WebView. onCreate enables JavaScript and clears the cache,
 * history, saved form data, passwords, cookies and WebView databases. onResume loads the guide
 * page, so it reloads whenever the tab resumes. Back opens a quit confirmation instead of closing
 * the tab.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class TabGuide extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		this.webView = (WebView) findViewById(R.id.guideView);		
		this.webView.setWebChromeClient(new TabGuideChromeClient(this));
		this.webView.setWebViewClient(new TabGuideWebClient(this));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);		 
		webView.clearHistory();
		webView.clearView();
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		this.deleteDatabase("webview.db");
		this.deleteDatabase("webviewCache.db");

	}

	/**
	 * Every id yields the same cancelable "loading, please wait" spinner.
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
		
		// Any exception here is logged, reported as "(FAIL)" plus its message, and ends the tab.
		try {
			super.onResume();
			this.webView.loadUrl("https://www.pg-service.example/smartphone/iphone/use.html");
		} catch (Exception e) {
			Log.e("<PAYAPP>", "initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}
	
	/**
	 * Without a super call, back does not close the tab. Quit is handled by
	 * TabGuideCacheClearListener and cancel by TabGuideDismissListener.
	 */
	public void onBackPressed() {
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("알림")
		.setMessage("어플리케이션을 종료 하시겠습니까?")
		.setPositiveButton("종료", new TabGuideCacheClearListener(this))
		.setNegativeButton("취소", new TabGuideDismissListener(this))
		.create()
		.show();
	}

}
