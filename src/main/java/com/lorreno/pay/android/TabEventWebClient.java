/*
 * Controls TabEvent's web view. It shows dialog 0 from page start to finish and ignores load
 * errors. tel:, mailto: and market: links go to other apps, and everything else stays in the view.
 */
package com.lorreno.pay.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class TabEventWebClient extends WebViewClient
{
    final TabEvent tabEvent;
    
    TabEventWebClient(TabEvent view)
    {
        tabEvent = view;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        tabEvent.dismissDialog(0);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        tabEvent.showDialog(0);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
    {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // These schemes go out as ACTION_VIEW intents, with a toast when no app can take them.
        // Other URLs load in this view, and returning true keeps the WebView from loading them as
        // well.
        if (url.startsWith("tel:") || 
                url.startsWith("mailto:") || 
                url.startsWith("market:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                tabEvent.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(tabEvent, "실행할 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
