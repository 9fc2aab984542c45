/*
 * Forwards WebView load progress to DeliveryResultView's window progress bar.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DeliveryResultChromeClient extends WebChromeClient
{
    final DeliveryResultView deliveryResultView;
    
    DeliveryResultChromeClient(DeliveryResultView aDeliveryResultView)
    {
        deliveryResultView = aDeliveryResultView;
    }
    
    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        // WebView reports 0 to 100 while Activity.setProgress takes 0 to 10000, so a progress of
        // 100 becomes 10000, a full bar.
        deliveryResultView.setProgress(progress * 100);
    }
}
