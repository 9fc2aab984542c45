/*
 * Runs the home screen's update check against a local HTTP server that serves a version document
 * and collects error reports, then checks the dialog shown, the store link opened and the reports
 * sent. Each test sets versionXml before building TabHome, because the check reads it when the
 * screen starts. The served document is built by xml from triples of version number, flag and
 * description.
 */
package com.lorreno.pay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update and report servers run on this machine: the build's hosts file points their names here.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private HttpServer server;
    private String versionXml;
    /**
     * Decoded bodies of error reports, in arrival order. The server's handler thread appends to it
     * and the test thread reads it, so appends synchronize on the list.
     */
    private final List<String> reports = new ArrayList<String>();

    @Before
    public void serve() throws Exception {
        // Binds port 80 on loopback, with a backlog of 0 that leaves the system default. If the
        // port is taken or may not be bound, every test fails in setup.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/android.xml", exchange -> {
            byte[] body = versionXml == null ? new byte[0] : versionXml.getBytes("UTF-8");
            // A null versionXml answers 404 with length -1, meaning no body, so the check sees a
            // read failure. Otherwise the answer is 200 with the exact byte length.
            exchange.sendResponseHeaders(versionXml == null ? 404 : 200, versionXml == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/cgi-bin/g.cgi", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) != -1; ) body.write(b);
            synchronized (reports) {
                // The body is read as ISO-8859-1 so each byte maps to one char unchanged, then
                // URL-decoded as EUC-KR, which turns percent-escaped Korean back into text for the
                // contains checks.
                reports.add(URLDecoder.decode(body.toString("ISO-8859-1"), "EUC-KR"));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops with no delay so the next test can bind port 80 again.
        server.stop(0);
    }

    private static String xml(String lastVersion, String... entries) {
        StringBuilder history = new StringBuilder();
        // Takes entries three at a time as number, flag and description; a count not divisible by
        // three throws. For example, xml("1.1.0", "1.1.0", "N", "x") yields one version element
        // whose flag is N.
        for (int i = 0; i < entries.length; i += 3) {
            history.append("<version no=\"").append(entries[i]).append("\"><flag>").append(entries[i + 1])
                    .append("</flag><desc>").append(entries[i + 2]).append("</desc></version>\n");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>\n<last-version>" + lastVersion
                + "</last-version>\n<history>\n" + history + "</history>\n</update>\n";
    }

    private static TabHome startHome() {
        return Robolectric.buildActivity(TabHome.class).setup().get();
    }

    @Test
    public void optionalUpdateOffersOkAndCancelAndOkOpensTheStore() {
        versionXml = xml("1.1.0", "1.1.0", "N", "새 기능이 추가되었습니다.");
        TabHome home = startHome();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("새 기능이 추가되었습니다.", shadowOf(dialog).getMessage());
        assertEquals("취소", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted click handling before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.lorreno.pay.android", store.getDataString());
    }

    @Test
    public void mandatoryUpdateShowsItsEntryWithOneButton() {
        // A lowercase y flag counts as mandatory. Its entry's text is shown even though the newer
        // 1.2.0 entry is optional.
        versionXml = xml("1.2.0", "1.1.0", "y", "꼭 필요한 업데이트입니다.", "1.2.0", "N", "작은 수정");
        startHome();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("꼭 필요한 업데이트입니다.", shadowOf(dialog).getMessage());
        assertEquals("확인", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void historyEntriesNoNewerThanTheAppAreSkipped() {
        // The app reports itself as 1.0.0, so the mandatory 0.9.0 entry is ignored and only the
        // optional 1.1.0 entry drives the dialog.
        versionXml = xml("1.1.0", "0.9.0", "Y", "지난 필수 업데이트", "1.1.0", "N", "새 기능이 추가되었습니다.");
        startHome();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("새 기능이 추가되었습니다.", shadowOf(dialog).getMessage());
        assertEquals("취소", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void appOnTheLastVersionShowsNothing() {
        versionXml = xml("1.0.0", "1.0.0", "Y", "이미 설치된 버전");
        startHome();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Being current means the answer was read and parsed, so no error is reported either.
        assertTrue(reports.isEmpty());
    }

    @Test
    public void readAndParseFailuresAreReported() {
        // The unclosed version element makes parsing fail (AND_1001). The null document that
        // follows gives a 404, which is a read failure (AND_1002).
        versionXml = "<update><last-version>1.1.0</last-version><history><version no=\"1.1.0\"></history>";
        startHome();
        versionXml = null;
        startHome();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, reports.size());
        assertTrue(reports.get(0), reports.get(0).contains("err_code=AND_1001"));
        assertTrue(reports.get(0), reports.get(0).contains("tx_version=ANDV 1.0.0 OS("));
        assertTrue(reports.get(1), reports.get(1).contains("err_code=AND_1002"));
    }
}
