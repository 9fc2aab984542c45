/*
 * Runs TabGuide's web view. Loading dialog 0 opens when a page starts and closes when it finishes,
 * and errors are dropped. tel:, mailto: and market: links go to matching apps.
 */
package com.lorreno.pay.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class TabGuideWebClient extends WebViewClient
{
    final TabGuide tabGuide;

    TabGuideWebClient(TabGuide tabGuide)
    {
        this.tabGuide = tabGuide;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        tabGuide.dismissDialog(0);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        tabGuide.showDialog(0);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
    {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // An ACTION_VIEW intent opens these schemes, and a toast replaces the
        // ActivityNotFoundException when no app matches. Every other URL loads in this view, and
        // true tells the WebView not to load it again.
        if (url.startsWith("tel:") ||
                url.startsWith("mailto:") ||
                url.startsWith("market:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                tabGuide.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(tabGuide, "실행할 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
