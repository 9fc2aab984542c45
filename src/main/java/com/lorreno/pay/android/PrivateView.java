/*
 * Shows a fixed page in a WebView after clearing stored browsing state. onCreate sets the chrome
 * and page clients, enables JavaScript, clears cache, history, form data, cookies and the WebView
 * database files, then loads the page. onResume only calls the superclass, so the page loads once
 * per activity creation and not on each return to the foreground.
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

/**
 * 프라이빗 페이지를 보여주기 위한 액티비티이다.
 * 
 */
public class PrivateView extends Activity {
	/**
	 * 프라이빗 페이지를 화면에 보여준다.
	 */
	WebView webView;

	/**
	 * 상단 타이틀부분을 누를 시 호출됨
	 */
	public void buttonTitleClick(View v) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_pay);
		webView = (WebView) findViewById(R.id.privateView);

		webView.setWebChromeClient(new PrivateChromeClient(this));
		webView.setWebViewClient(new PrivateWebViewClient(this));

		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);

		// 브라우져 캐쉬모두 비움
		webView.clearCache(true);

		// LOAD_NO_CACHE keeps loads on the network, beyond the one-time clearCache above.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearHistory();
		webView.clearView();

		webSetting.setSaveFormData(false);
		webSetting.setSavePassword(false);

		// cookie,session 삭제
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();

		// cookie db삭제
		this.deleteDatabase("webview.db");
		this.deleteDatabase("webviewCache.db");

		// A load failure is logged, shown as a toast with its message, and closes the activity.
		try {
			webView
					.loadUrl("https://www.payservice.example/smartphone/iphone/private_payment.html");
		} catch (Exception e) {
			Log.e("<PAYMODULE>", "initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			finish();
		}

	}

	/**
	 * Any dialog id yields the same indeterminate, cancelable loading dialog.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("로딩중입니다. \n잠시만 기다려주세요.");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
