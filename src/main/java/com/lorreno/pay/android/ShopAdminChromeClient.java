/*
 * Sends ShopAdminView's WebView load progress to its progress bar; progress runs from 0 to 100 and
 * is multiplied by 100 to fit the 0 to 10000 window scale.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShopAdminChromeClient extends WebChromeClient
{
    final ShopAdminView shopAdminView;
    
    ShopAdminChromeClient(ShopAdminView view)
    {
        shopAdminView = view;
    }
    
    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        shopAdminView.setProgress(progress * 100);
    }
}
