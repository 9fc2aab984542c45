/*
 * Builds each web-backed screen under Robolectric and checks, through its WebView's shadow, which
 * page it loads and that cache and history are cleared. It also checks that a loading dialog
 * tracks page start and finish, and how each screen's WebViewClient routes links. Helpers find the
 * WebView by walking the window's view tree, so tests need no view ids. link calls the client's
 * shouldOverrideUrlLoading directly and returns its answer, after which started intents and toasts
 * are read from the activity and toast shadows.
 */
package com.lorreno.pay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Depth-first search that checks a node before its children and returns the first WebView met,
     * or null when the tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ShadowWebView web(Activity activity) {
        return shadowOf(webView(activity.getWindow().getDecorView()));
    }

    private static boolean link(Activity activity, String url) {
        WebView view = webView(activity.getWindow().getDecorView());
        // Calls the client as the WebView would when a link is followed; true means the screen
        // handled the URL itself instead of loading it.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private static void assertLoadsClean(Class<? extends Activity> type, String url) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        ShadowWebView web = web(screen);
        assertEquals(url, web.getLastLoadedUrl());
        // The cache must be cleared with disk files included, not only in memory.
        assertTrue(web.wasClearCacheCalled() && web.didClearCacheIncludeDiskFiles());
        assertTrue(web.wasClearHistoryCalled());

        WebView view = webView(screen.getWindow().getDecorView());
        // Drives the page callbacks by hand, since no real page loads. The latest dialog is
        // expected to be the loading dialog, shown on start and dismissed on finish.
        web.getWebViewClient().onPageStarted(view, url, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        web.getWebViewClient().onPageFinished(view, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachScreenLoadsItsPageWithNoCacheAndShowsTheLoadingDialog() {
        // Each screen class is paired with the exact URL it must load first.
        assertLoadsClean(TabGuide.class, "https://www.pg-service.example/smartphone/iphone/use.html");
        assertLoadsClean(TabEvent.class, "https://www.pg-service.example/smartphone/iphone/event.html");
        assertLoadsClean(ShopAdminView.class, "https://mweb.pg-service.example/MobileWebApp/url_direct.jsp?url_code=iniweb");
        assertLoadsClean(InicisPayResultView.class, "https://mweb.payservice.example/MobileWebApp/url_direct.jsp?url_code=customer");
        assertLoadsClean(INIp2pView.class, "https://www.paygate.example/smartphone/iphone/inip2p.html");
        assertLoadsClean(PrivateView.class, "https://www.payservice.example/smartphone/iphone/private_payment.html");
        assertLoadsClean(QnaView.class, "https://www.payservice.example/smartphone/iphone/qna.html");
        assertLoadsClean(INICodeHelp.class, "https://www.paygate.example/smartphone/iphone/inicode.html");
    }

    @Test
    public void titleBarBackClosesTheScreen() {
        QnaView qna = Robolectric.buildActivity(QnaView.class).setup().get();
        ((ViewGroup) qna.findViewById(R.id.qnaView).getParent()).getChildAt(0).performClick();
        assertTrue(qna.isFinishing());
        INICodeHelp help = Robolectric.buildActivity(INICodeHelp.class).setup().get();
        help.findViewById(R.id.back_bt_01_btn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void plainClientSendsPhoneAndMailToOtherAppsAndLoadsTheRest() {
        QnaView qna = Robolectric.buildActivity(QnaView.class).setup().get();
        // Phone and mail links leave the screen: the client returns true and starts an activity
        // with the same URI.
        assertTrue(link(qna, "tel:15880000"));
        assertEquals("tel:15880000", shadowOf(qna).getNextStartedActivity().getDataString());
        link(qna, "mailto:help@pay.example");
        assertEquals("mailto:help@pay.example", shadowOf(qna).getNextStartedActivity().getDataString());
        // This client does not send a store link out; it stays in the WebView.
        link(qna, "market://details?id=a.b");
        assertNull(shadowOf(qna).getNextStartedActivity());
        assertEquals("market://details?id=a.b", web(qna).getLastLoadedUrl());
    }

    @Test
    public void linkWithNoAppToOpenItShowsAMessageInstead() {
        // Makes startActivity fail when nothing resolves the intent, as on a device with no app
        // for the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Class<? extends Activity> type : Arrays.asList(QnaView.class, ShopAdminView.class, INIp2pView.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            // Clears earlier toasts so the message checked comes from this screen.
            ShadowToast.reset();
            assertTrue(link(screen, "tel:15880000"));
            assertEquals("실행할 수 있는 앱이 없습니다.", ShadowToast.getTextOfLatestToast());
            // The screen stays open after the failed hand-off.
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void marketClientAlsoSendsStoreLinksOut() {
        TabGuide guide = Robolectric.buildActivity(TabGuide.class).setup().get();
        // Unlike QnaView's client, this one also sends store links to another app, while web URLs
        // still load in place.
        link(guide, "market://details?id=a.b");
        assertEquals("market://details?id=a.b", shadowOf(guide).getNextStartedActivity().getDataString());
        link(guide, "https://www.pg-service.example/faq.html");
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertEquals("https://www.pg-service.example/faq.html", web(guide).getLastLoadedUrl());
    }

    @Test
    public void privatePayStartsTheIspAppOrOffersToInstallIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        PrivateView screen = Robolectric.buildActivity(PrivateView.class).setup().get();
        // With no app registered for the scheme, the client returns false and shows a dialog
        // offering the install.
        assertFalse(link(screen, "ispmobile://TID=1"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting loads the install page into the WebView and closes the screen.
        assertEquals("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp", web(screen).getLastLoadedUrl());
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(PrivateView.class).setup().get();
        link(screen, "ispmobile://TID=1");
        // Declining shows a toast whose text starts with (-1) and also closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("(-1)"));
        assertTrue(screen.isFinishing());

        // Once PaymentTest.installIspApp has run, the same link is handed to an activity and the
        // screen closes.
        PaymentTest.installIspApp(app);
        screen = Robolectric.buildActivity(PrivateView.class).setup().get();
        assertTrue(link(screen, "ispmobile://TID=1"));
        assertEquals("ispmobile://TID=1", shadowOf(screen).getNextStartedActivity().getDataString());
        assertTrue(screen.isFinishing());
    }
}
