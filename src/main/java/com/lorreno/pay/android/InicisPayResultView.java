/*
 * Shows a results page in a WebView that starts from a fresh browsing state. onCreate wires the
 * chrome and page clients, turns on JavaScript, and wipes cache, history, form data, cookies and
 * the WebView database files. onResume then loads the fixed results address, so the page is
 * fetched again each time the activity comes back to the front.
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
 * 결과 페이지를 보여주는 액티비티이다.
 * 
 */
public class InicisPayResultView extends Activity {

	/**
	 * 결과보기 화면
	 */
	private WebView resultView;

	/**
	 * 상단 타이틀부분을 누를 시 호출됨
	 */
	public void buttonTitleClick(View v) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payresult);
		resultView = (WebView) findViewById(R.id.payResultView);

		resultView.setWebChromeClient(new PayResultWebChromeClient(this));
		resultView.setWebViewClient(new PayResultWebViewClient(this));

		WebSettings webSetting = resultView.getSettings();
		webSetting.setJavaScriptEnabled(true);

		// 브라우져 캐쉬모두 비움
		resultView.clearCache(true);

		// LOAD_NO_CACHE keeps later loads on the network, in addition to the one-time clearCache
		// above.
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		resultView.clearHistory();
		resultView.clearView();

		webSetting.setSaveFormData(false);
		webSetting.setSavePassword(false);

		// cookie,session 삭제
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		// cookie db삭제
		this.deleteDatabase("webview.db");
		this.deleteDatabase("webviewCache.db");
	}

	/**
	 * Every dialog id gets the same indeterminate, cancelable loading dialog.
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
		// A load failure is logged, shown as a toast with the exception message, and closes the
		// activity.
		try {
			super.onResume();
			resultView
					.loadUrl("https://mweb.payservice.example/MobileWebApp/url_direct.jsp?url_code=customer");
		} catch (Exception e) {
			Log.e("<PAYMODULE>", "initialize fail", e);
			Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

}
