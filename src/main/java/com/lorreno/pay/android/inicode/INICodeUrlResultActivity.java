/*
 * Shows the text of a scanned code passed in the "url" intent extra. http and https links are
 * shown behind a "URL  " prefix as a tappable link plus an arrow; tapping either hides the text
 * area and loads the link in the embedded WebView. Any other text is shown plainly at full width,
 * and an empty or missing extra shows an error message in red.
 */
package com.lorreno.pay.android.inicode;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.pay.android.R;

public class INICodeUrlResultActivity extends Activity {

	private LinearLayout urlLayout;
	private LinearLayout actionLayout;
	private WebView webView;
	/**
	 * Set once in onCreate from the intent; openUrlPage loads this value.
	 */
	private String url = null;

	/**
	 * Hides the text panel and shows the WebView panel before loading, so the page replaces the
	 * text view.
	 */
	final void openUrlPage() {
		urlLayout.setVisibility(View.GONE);
		actionLayout.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.arrow:
			openUrlPage();
			break;
		}
	}

	public void buttonTitleClick(View v) {
		switch (v.getId()) {
		case R.id.back_bt_01_btn:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.inicode_url_result);

		webView = (WebView) findViewById(R.id.urlActionView);
		webView.setWebChromeClient(new ResultChromeClient(this));
		webView.setWebViewClient(new ResultWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearCache(false);

		urlLayout = (LinearLayout) findViewById(R.id.url_view);
		actionLayout = (LinearLayout) findViewById(R.id.url_action);

		urlLayout.setVisibility(View.VISIBLE);
		actionLayout.setVisibility(View.GONE);

		url = getIntent().getStringExtra("url");

		TextView text = (TextView) findViewById(R.id.url_text);
		ImageView arrow = (ImageView) findViewById(R.id.arrow);

		if (url != null && url.length() > 0) {
			if (url.toLowerCase().startsWith("http://")
					|| url.toLowerCase().startsWith("https://")) {

				text.setText("URL  " + url);

				Spannable span = (Spannable) text.getText();
				// The span's onClick is overridden, so tapping opens the page in the in-app
				// WebView instead of launching the span's own empty URL.
				span.setSpan(new URLSpan("") {
					@Override
					public void onClick(View v) {
						openUrlPage();
					}
				}, 5, url.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				arrow.setVisibility(View.VISIBLE);
				text.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				// Plain text has no arrow beside it, so the text view is widened to fill the row.
				text.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
				text.setText(url);
				arrow.setVisibility(View.GONE);
			}
		} else {
			text.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
			text.setText(" \ufffd\u03bd\ufffd\ufffd\ufffd \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd QR\ufffd\u06b5\ufffd\ufffd\u0534\u03f4\ufffd.");
			text.setTextColor(Color.RED);
			arrow.setVisibility(View.GONE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("\ufffd\u03b5\ufffd\ufffd\ufffd\ufffd\u0534\u03f4\ufffd. \n\ufffd\ufffd\u00f8\ufffd \ufffd\ufffd\u0677\ufffd\ufffd\u05bc\ufffd\ufffd\ufffd.");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		return progressDialog;
	}
}
