/*
 * Passes QnaView's WebView load progress to its progress bar, scaling 0 to 100 up to the 0 to
 * 10000 range, so 50 becomes 5000.
 */
package com.lorreno.pay.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class QnaChromeClient extends WebChromeClient
{
    final QnaView qnaView;
    
    QnaChromeClient(QnaView aView)
    {
        qnaView = aView;
    }
    
    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        qnaView.setProgress(progress * 100);
    }
}
