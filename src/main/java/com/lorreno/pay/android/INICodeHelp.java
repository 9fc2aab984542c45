/*
 * Shows a help page in a WebView. onCreate turns on JavaScript, bypasses the cache and wipes
 * history, saved form data, cookies and the WebView databases. Every onResume loads the same fixed
 * remote page again; if that fails, the error is logged, shown as a toast and the screen closes.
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

public class INICodeHelp extends Activity {
    private WebView webView;

    /**
     * Only the back button is handled, and it goes through onBackPressed, so the default back
     * handling applies.
     */
    public void buttonTitleClick(View v) {
        switch (v.getId()) {
        case R.id.back_bt_01_btn:
            onBackPressed();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicode_help);

        webView = (WebView) findViewById(R.id.eventView);
        webView.setWebChromeClient(new HelpWebChromeClient(this));
        webView.setWebViewClient(new HelpWebViewClient(this));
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

        // Clearing all cookies and deleting the two WebView database files means no session or
        // stored data from earlier visits reaches the page.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie(); 

        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");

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
            webView.loadUrl("https://www.paygate.example/smartphone/iphone/inicode.html");
        } catch (Exception e) {
            Log.e("<INICIS>", "initialize fail", e);
            Toast.makeText(this, "(FAIL)" + e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

} // End class
