/*
 * Drives the web view in DeliveryResultView. It shows dialog 0 while a page loads and clears
 * history and cache as resources load. It closes the screen on a load error and hands tel:,
 * mailto: and market: links to other apps.
 */
package com.lorreno.pay.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class DeliveryResultWebClient extends WebViewClient
{
    final DeliveryResultView deliveryResultView;
    private int loadCount = 0;
    
    DeliveryResultWebClient(DeliveryResultView aDeliveryResultView)
    {
        deliveryResultView = aDeliveryResultView;
    }
    
    @Override
    public void onLoadResource(WebView view, String url)
    {
        // 웹 뷰 기록과 캐시를 지운다
        deliveryResultView.webView.clearHistory();
        // Passing true also removes the cached files on disk, not only those in memory.
        deliveryResultView.webView.clearCache(true);
        deliveryResultView.webView.clearView();
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
        deliveryResultView.dismissDialog(0);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        deliveryResultView.showDialog(0);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
    {
        Toast.makeText(deliveryResultView, "(" + errorCode + ")" + description, Toast.LENGTH_SHORT).show();
        // After a toast with the error code and description, the activity is finished, so a failed
        // page sends the user back to the previous screen.
        deliveryResultView.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // These schemes open through an ACTION_VIEW intent, with a short toast if no app handles
        // them. Every other URL loads in this same view, and returning true stops the WebView from
        // loading it a second time.
        if (url.startsWith("tel:") ||
                url.startsWith("mailto:") ||
                url.startsWith("market:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                deliveryResultView.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(deliveryResultView, "실행할 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
