/*
 * Robolectric tests of PaymentView and the web view client and download listener it installs. pay
 * builds the screen from a view intent, loaded reads its web view's last URL, and openLink calls
 * the installed client's shouldOverrideUrlLoading directly, as a page link would. noAppsInstalled
 * makes unresolvable intents throw ActivityNotFoundException, which is how the install prompts are
 * reached, and installIspApp then registers one activity for ispmobile links. The download test
 * serves files from a local HTTP server and waits on the real download thread with idleUntil.
 */
package com.lorreno.pay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * A card order with paymethod, price, uname, goods and encoded noteurl and returl; other tests
     * derive bad orders by removing or replacing one part.
     */
    private static final String ORDER = "INIpayMobile://mid=M1&paymethod=WCARD&price=1000&uname=KIM&goods=BOOK"
            + "&noteurl=https%3A%2F%2Fshop.example%2Fnoti&returl=shopapp%3A%2F%2Fresult";

    private static PaymentView pay(String uri) {
        return Robolectric.buildActivity(PaymentView.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
    }

    private static String loaded(PaymentView view) {
        return shadowOf(view.webView).getLastLoadedUrl();
    }

    private static boolean openLink(PaymentView view, String url) {
        return shadowOf(view.webView).getWebViewClient().shouldOverrideUrlLoading(view.webView, url);
    }

    /** No app on this device handles an intent that no installed activity resolves. */
    private static Application noAppsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        return app;
    }

    /** An ISP app on this device that handles ispmobile:// links. */
    static void installIspApp(Application app) {
        ComponentName isp = new ComponentName("com.example.isp", "com.example.isp.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(isp);
        // The default category is needed along with the scheme, because implicit intents passed to
        // startActivity only match filters in that category.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("ispmobile");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(isp, filter);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Button handlers may post work, so the main looper is idled before the caller checks the
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void demoOrderResolvesToThePaymentScreenWhichLoadsThePayPage() {
        GoodsView goods = Robolectric.buildActivity(GoodsView.class).setup().get();
        goods.findViewById(R.id.demo_btn_payment_btn).performClick();
        // Paying with no method picked only shows the alert and starts no order intent.
        assertEquals("지불 수단을 선택 해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(goods).getNextStartedActivity());

        goods.findViewById(R.id.input_paymethod).performClick();
        // The picked method's order intent must resolve to PaymentView through the manifest, then
        // drive the title and the pay-page query.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("휴대폰", ((TextView) goods.findViewById(R.id.input_text)).getText().toString());
        goods.findViewById(R.id.demo_btn_payment_btn).performClick();
        Intent order = shadowOf(goods).getNextStartedActivity();
        assertEquals(PaymentView.class.getName(),
                goods.getPackageManager().resolveActivity(order, 0).activityInfo.name);

        PaymentView view = Robolectric.buildActivity(PaymentView.class, order).setup().get();
        assertEquals("휴대폰", ((TextView) view.findViewById(R.id.payment_title)).getText().toString());
        String url = loaded(view);
        // The query is checked part by part: P_MID, amount, buyer name, encoded goods name, return
        // URL and app-to-app flags; only the order id's prefix is fixed.
        assertTrue(url, url.startsWith("https://mobile.payservice.example/smart/mobile/?P_MID=YOUR_HPP_MID&P_OID="));
        assertTrue(url, url.contains("&P_AMT=1000&P_UNAME=PAYGATE&"));
        assertTrue(url, url.contains("&P_GOODS=%C5%D7%BD%BA%C6%AE+%BB%F3%C7%B0&"));
        assertTrue(url, url.contains("&P_RETURN_URL=INIpayMobileGoods%3A%2F%2F&"));
        assertTrue(url, url.contains("&P_HPP_METHOD=1&"));
        assertTrue(url, url.endsWith("&P_APP_BASE=ON&P_APPTOAPP=Y"));
        // The goods screen's return scheme becomes returnUrl, the prefix shouldOverrideUrlLoading
        // compares links against.
        assertEquals("INIpayMobileGoods://", view.returnUrl);
    }

    @Test
    public void servicesLoadTheirRedirectUrlOnlyFromThePayServers() {
        // p2p decodes redirectUrl once, ocr twice (%253A becomes %3A, then :), and the usim scheme
        // becomes https with the same host and path.
        assertEquals("https://mobile.paygate.example/p2p/start",
                loaded(pay("INIpayMobile://service=p2p&redirectUrl=https%3A%2F%2Fmobile.paygate.example%2Fp2p%2Fstart")));
        assertEquals("https://mobile.payservice.example/ocr?card=1",
                loaded(pay("INIpayMobile://service=ocr&redirectUrl=https%253A%252F%252Fmobile.payservice.example%252Focr%253Fcard%253D1")));
        assertEquals("https://usim.pg-service.example/pay?tid=7", loaded(pay("inihanaskusim://usim.pg-service.example/pay?tid=7")));

        // Each of these points at a host outside the allowed pay servers or, for ocr, at plain
        // http; none loads, each toasts the same failure and closes the screen.
        for (String uri : new String[] { "INIpayMobile://service=p2p&redirectUrl=https%3A%2F%2Fp2p.example%2Fstart",
                "INIpayMobile://service=ocr&redirectUrl=http%253A%252F%252Fmobile.payservice.example%252Focr",
                "inihanaskusim://usim.example/pay?tid=7" }) {
            PaymentView view = pay(uri);
            assertNull(loaded(view));
            assertEquals("(FAIL)redirectUrl is not allowed", ShadowToast.getTextOfLatestToast());
            assertTrue(view.isFinishing());
        }
    }

    @Test
    public void missingMandatoryValueOrUnknownMethodFailsAndCloses() {
        // A missing uname fails before anything loads; only the start of the toast is fixed.
        PaymentView view = pay(ORDER.replace("&uname=KIM", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("(FAIL)uname is null"));
        assertTrue(view.isFinishing());

        view = pay(ORDER.replace("WCARD", "GOLD"));
        assertEquals("(FAIL)Unknown P_TYPE :GOLD", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());

        // An unknown service fails with its own message, separate from an unknown pay method.
        view = pay("INIpayMobile://service=lotto&redirectUrl=x");
        assertEquals("(FAIL)알려지지 않은 서비스입니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
    }

    @Test
    public void pageLinksLoadInPlaceStartTheirAppOrReturnToTheMerchant() {
        Application app = noAppsInstalled();
        installIspApp(app);
        PaymentView view = pay(ORDER);

        assertTrue(openLink(view, "https://pay.example/next"));
        assertEquals("https://pay.example/next", loaded(view));
        // With the ispmobile activity registered the link starts it and the screen stays open.
        openLink(view, "ispmobile://TID=42");
        assertEquals("ispmobile://TID=42", shadowOf(view).getNextStartedActivity().getDataString());
        assertFalse(view.isFinishing());

        // Checking is turned off so the return link can be started with no app registered; a link
        // starting with returnUrl is handed on and closes the screen.
        shadowOf(app).checkActivities(false);
        openLink(view, "shopapp://result?P_STATUS=00");
        assertEquals("shopapp://result?P_STATUS=00", shadowOf(view).getNextStartedActivity().getDataString());
        assertTrue(view.isFinishing());
    }

    @Test
    public void ispLinkWithNoIspAppOffersToInstallIt() {
        noAppsInstalled();
        PaymentView view = pay(ORDER);
        openLink(view, "ispmobile://TID=42");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no app for ispmobile the client shows dialog 2; positive loads the app's download
        // page and closes, negative toasts the cancel message and closes.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("모바일 ISP 어플리케이션이 설치되어 있지 않습니다."));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp", loaded(view));
        assertTrue(view.isFinishing());

        view = pay(ORDER);
        openLink(view, "ispmobile://TID=42");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("(-1)결제를 취소 하셨습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
    }

    @Test
    public void tstoreMerchantInstallsFromTheStoreAndRetriesOnResume() {
        noAppsInstalled();
        // The and_market value in merchantreserved sends the positive button to that store's page
        // instead and keeps the screen open.
        org.robolectric.android.controller.ActivityController<PaymentView> controller = Robolectric.buildActivity(
                PaymentView.class, new Intent(Intent.ACTION_VIEW, Uri.parse(ORDER + "&merchantreserved=and_market%3Dtstore")))
                .setup();
        PaymentView view = controller.get();
        String payPage = loaded(view);
        openLink(view, "ispmobile://TID=42");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(loaded(view).startsWith("http://www.tstore.co.kr/"));
        assertFalse(view.isFinishing());

        // Pausing and resuming reloads the original pay page, so coming back from the store
        // retries the payment.
        controller.pause().resume();
        assertEquals(payPage, loaded(view));
    }

    @Test
    public void cardAppLinkWithNoAppOffersThatCardsStore() {
        Application app = noAppsInstalled();
        PaymentView view = pay(ORDER);
        // An intent URI naming a card package that is not installed shows that card's prompt,
        // matched by the package name inside the URL.
        openLink(view, "intent://pay?x=1#Intent;scheme=lottesmartpay;package=com.lotte.lottesmartpay;end");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("롯데 앱카드 어플리케이션이 설치되어 있지 않습니다."));
        // Checking is turned off only for the button, so the market intent for the package can be
        // started and recorded.
        shadowOf(app).checkActivities(false);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.lotte.lottesmartpay", shadowOf(view).getNextStartedActivity().getDataString());
        assertTrue(view.isFinishing());

        shadowOf(app).checkActivities(true);
        view = pay(ORDER);
        // The second prompt must show the new card's text, which relies on the client removing
        // dialog 3 before showing it again.
        openLink(view, "intent://pay#Intent;scheme=kb-acp;package=com.kbcard.cxh.appcard;end");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("국민 앱카드"));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("(-1)결제를 취소 하셨습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(view.isFinishing());
    }

    /**
     * Polls up to 200 times, 50 ms apart (about ten seconds), idling the main looper so the
     * download thread's messages are handled; a timeout returns silently and leaves the next
     * assertion to fail.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void apkDownloadShowsProgressThenStartsTheInstallerAndCancelStopsIt() throws Exception {
        // 300000 bytes of one value give a body whose progress reaches 100 and whose saved copy
        // can be compared byte for byte.
        byte[] apk = new byte[300000];
        Arrays.fill(apk, (byte) 7);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        // slow.apk sends 1000 bytes and then blocks on the latch, so the download is still running
        // when it is cancelled.
        server.createContext("/slow.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk, 0, 1000);
            exchange.getResponseBody().flush();
            try {
                release.await(10, TimeUnit.SECONDS);
                exchange.getResponseBody().write(apk, 1000, apk.length - 1000);
            } catch (Exception e) {
            }
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            PaymentView view = pay(ORDER);
            WebView web = view.webView;
            // Calling the listener directly with the full length starts PaymentCallback; the
            // dialog is up at once because execute shows it before the thread starts.
            shadowOf(web).getDownloadListener().onDownloadStart(base + "/app.apk", "", "", "application/octet-stream", apk.length);
            assertTrue(view.downloadDialog.isShowing());
            idleUntil(() -> shadowOf(view).peekNextStartedActivity() != null);
            Intent install = shadowOf(view).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            File file = new File(install.getData().getPath());
            assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
            assertEquals(100, view.downloadDialog.getProgress());
            assertFalse(view.downloadDialog.isShowing());
            assertTrue(view.reopenOnResume);

            PaymentView other = pay(ORDER);
            File slow = new File(Environment.getExternalStorageDirectory(), "download/slow.apk");
            shadowOf(other.webView).getDownloadListener().onDownloadStart(base + "/slow.apk", "", "", "", apk.length);
            // Once the file exists the thread has opened its output, so the cancel below lands
            // mid-download.
            idleUntil(() -> slow.exists());
            // The dialog's positive button is the cancel path here; the dialog is gone although
            // the thread is still blocked.
            other.downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(other.downloadDialog.isShowing());
            release.countDown();
            // Releasing the server lets the blocked read return; with cancelled set, run deletes
            // the partial file and handleMessage drops DONE, so no installer starts.
            idleUntil(() -> !slow.exists());
            assertFalse(slow.exists());
            assertNull(shadowOf(other).getNextStartedActivity());
        } finally {
            server.stop(0);
        }
    }
}
