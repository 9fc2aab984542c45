/*
 * Maps TabGuide's WebView progress of 0 to 100 onto the activity progress scale of 0 to 10000 by
 * multiplying by 100.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TabGuideChromeClient extends WebChromeClient
{
    final TabGuide tabGuide;

    TabGuideChromeClient(TabGuide tabGuide)
    {
        this.tabGuide = tabGuide;
    }

    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        tabGuide.setProgress(progress * 100);
    }
}
