/*
 * Reports TabEvent's page load progress to the activity's progress bar, turning 0 to 100 into 0 to
 * 10000.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TabEventChromeClient extends WebChromeClient
{
    final TabEvent tabEvent;
    
    TabEventChromeClient(TabEvent view)
    {
        tabEvent = view;
    }
    
    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        tabEvent.setProgress(progress * 100);
    }
}
