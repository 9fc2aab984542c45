/*
 * Controls QnaView's web view. Dialog 0 is shown when a page starts and dismissed when it
 * finishes, and tel: and mailto: links go to other apps while all other links stay in the view.
 */
package com.lorreno.pay.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class QnaWebClient extends WebViewClient
{
    final QnaView qnaView;
    
    QnaWebClient(QnaView aView)
    {
        qnaView = aView;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        qnaView.dismissDialog(0);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        qnaView.showDialog(0);
    }

    /**
     * Load errors are ignored here, so the screen stays open with whatever the WebView shows.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
    {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // market: is not in this list, so such links load in the view like any other URL;
        // returning true keeps the WebView from loading them a second time.
        if (url.startsWith("tel:") || url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                qnaView.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(qnaView, "실행할 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else {
            view.loadUrl(url);
        }

        return true;
    }
}
