/*
 * Controls ShopAdminView's web view. Dialog 0 stays up from page start to page finish, errors are
 * ignored, and tel:, mailto: and market: links launch another app through ACTION_VIEW.
 */
package com.lorreno.pay.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class ShopAdminWebClient extends WebViewClient
{
    final ShopAdminView shopAdminView;
    
    ShopAdminWebClient(ShopAdminView aAdminView)
    {
        shopAdminView = aAdminView;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        shopAdminView.dismissDialog(0);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        shopAdminView.showDialog(0);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl)
    {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Any other URL loads in the same view, and returning true in both branches means the
        // WebView never loads the URL on its own. When no app can handle the link, a toast appears
        // instead of an uncaught ActivityNotFoundException.
        if (url.startsWith("tel:") || 
                url.startsWith("mailto:") || 
                url.startsWith("market:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                shopAdminView.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(shopAdminView, "실행할 수 있는 앱이 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
