/*
 * Drives the code-scanning feature end to end under Robolectric, along two paths. The camera path
 * feeds synthetic NV21 preview frames to CaptureActivity, and the gallery path answers
 * TabINICode's pick and crop requests with a drawn bitmap; both end by starting
 * INICodeUrlResultActivity with the decoded text. Decoding runs off the main thread, so tests poll
 * with idleUntil, which keeps idling the main looper until the result shows. The history test
 * writes rows through HistoryDatabase, reads them back with the same class and drives
 * INICodeListView's edit, select, confirm and delete flow, and the last test checks how the result
 * screen presents link and non-link text.
 */
package com.lorreno.pay.android.inicode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorreno.pay.android.R;
import com.lorreno.pay.android.TabINICode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InicodeTest {

    private static BitMatrix qr(String text, int size) throws Exception {
        // Encodes text as a square QR BitMatrix of size by size pixels.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, idling the main looper
        // each round so messages posted by the decode thread get handled. It returns silently on
        // timeout, leaving the caller's assertions to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A preview frame (NV21) of the given size: white, with the code drawn at its centre. */
    private static byte[] frame(int width, int height, BitMatrix code) {
        // NV21 holds width*height luminance bytes followed by half as many interleaved chroma
        // bytes; 640 by 480 gives 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // All luminance at 0xff is white, and chroma at 128 is neutral, so the frame carries no
        // colour.
        Arrays.fill(data, (byte) 0xff);
        Arrays.fill(data, width * height, data.length, (byte) 128);
        if (code != null) {
            // Centres the code. It must fit inside the frame, or the writes below land in the
            // chroma area or past the array.
            int left = (width - code.getWidth()) / 2;
            int top = (height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // A set module becomes black luminance 0; a clear one stays white.
                    data[(top + y) * width + left + x] = code.get(x, y) ? 0 : (byte) 0xff;
                }
            }
        }
        return data;
    }

    private static List<HistoryItem> history(Activity activity) {
        // Reads every stored history row through a new database helper on the given context.
        return new HistoryDatabase(activity, true).loadAll(new ArrayList<HistoryItem>());
    }

    @Test
    public void scanDecodesAFedFrameSavesItAndOpensTheResult() throws Exception {
        // Answers every media data source with empty info, because Robolectric would otherwise
        // fail when a screen prepares a MediaPlayer with no registered media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        TabINICode tab = Robolectric.buildActivity(TabINICode.class).setup().get();
        tab.findViewById(R.id.btn_scan_btn).performClick();
        ActivityController<CaptureActivity> controller =
                Robolectric.buildActivity(CaptureActivity.class, shadowOf(tab).getNextStartedActivity()).setup();
        CaptureActivity capture = controller.get();
        SurfaceView surface = capture.findViewById(R.id.preview_view);
        // Robolectric creates no real surface, so the holder callbacks are fired by hand; this is
        // what opens the camera and starts the preview.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The camera is private to CameraManager and is read by reflection.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        // Pausing must release the camera. Resuming opens a new one, so the field is read again.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        // Frames are built at the resolution the manager picked, so they match the size the
        // preview callback expects.
        int width = CameraManager.get().cameraResolution.x;
        int height = CameraManager.get().cameraResolution.y;

        // A blank frame is taken at once, leaving the preview handler cleared. The handler is set
        // again once the decode finds nothing, and no result screen is started.
        shadowCamera.invokePreviewCallback(frame(width, height, null));
        assertNull(CameraManager.get().previewHandler);
        idleUntil(() -> CameraManager.get().previewHandler != null);
        assertNotNull(CameraManager.get().previewHandler);
        assertNull(shadowOf(capture).peekNextStartedActivity());

        // A 120-pixel code drawn in the middle of the next frame is decoded, saved to history and
        // opened in the result screen, and the capture screen finishes.
        shadowCamera.invokePreviewCallback(frame(width, height, qr("https://shop.example/item/7", 120)));
        idleUntil(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent result = shadowOf(capture).getNextStartedActivity();
        assertEquals(INICodeUrlResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("https://shop.example/item/7", result.getStringExtra("url"));
        assertTrue(capture.isFinishing());
        List<HistoryItem> saved = history(capture);
        assertEquals(1, saved.size());
        assertEquals("https://shop.example/item/7", saved.get(0).getUrl());
        // Pausing at the end releases the camera.
        controller.pause();
    }

    private static Bitmap picture(BitMatrix code) {
        // A 100 by 100 white bitmap with the code drawn from its top-left corner. A code wider or
        // taller than 100 would make setPixel throw, and null leaves the bitmap blank.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; code != null && y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    private static Intent pickAndCrop(Bitmap cropped) {
        TabINICode tab = Robolectric.buildActivity(TabINICode.class).setup().get();
        tab.findViewById(R.id.btn_gallery_btn).performClick();
        Intent pick = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real MediaStore row gives a content URI to return as the picked image.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "qr.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = tab.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // Delivering the pick result must make the tab ask for a crop of that same URI.
        shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(tab).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop result hands back the bitmap in the data extra, and the tab then starts the
        // result screen with whatever it decoded.
        shadowOf(tab).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        return shadowOf(tab).getNextStartedActivity();
    }

    @Test
    public void galleryPictureIsDecodedOrReportedAsNotACode() throws Exception {
        Intent found = pickAndCrop(picture(qr("INICODE-42", 100)));
        assertEquals(INICodeUrlResultActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("INICODE-42", found.getStringExtra("url"));

        // A blank picture yields a result intent with no url extra, which the result screen shows
        // in red with the arrow hidden.
        Intent none = pickAndCrop(picture(null));
        assertNull(none.getStringExtra("url"));
        INICodeUrlResultActivity screen = Robolectric.buildActivity(INICodeUrlResultActivity.class, none).setup().get();
        assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.url_text)).getCurrentTextColor());
        assertEquals(View.GONE, screen.findViewById(R.id.arrow).getVisibility());
    }

    @Test
    public void historyOpensAnEntryAndDeletesTheSelectedOnesAfterConfirm() {
        // Only create runs first, so the rows inserted now are present when start and resume load
        // the list.
        ActivityController<INICodeListView> controller = Robolectric.buildActivity(INICodeListView.class).create();
        INICodeListView list = controller.get();
        for (String url : new String[] { "https://a.example", "https://b.example", "plain text" }) {
            HistoryDatabase database = new HistoryDatabase(list, true);
            // The rows differ only in text; the timestamp is a 14-digit stamp running from year to
            // second.
            database.insert("a", "", url, "20261216093000");
            database.close();
        }
        controller.start().resume().visible();
        ListView rows = list.findViewById(R.id.inicode_list);
        shadowOf(rows).populateItems();
        assertEquals(3, rows.getChildCount());
        // The list splits the stamp into a dotted date line and a colon-separated time line, and
        // hides the checkboxes outside edit mode.
        assertEquals("2026.12.16\n09:30:00", ((TextView) rows.getChildAt(0).findViewById(R.id.inicode_time)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.inicode_check).getVisibility());

        // Rows keep insertion order, so position 1 opens the second URL.
        shadowOf(rows).performItemClick(1);
        assertEquals("https://b.example", shadowOf(list).getNextStartedActivity().getStringExtra("url"));

        list.findViewById(R.id.inicode_edit_btn).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.inicode_buttonbar).getVisibility());
        // With nothing selected, delete shows a hint about the checkboxes instead of a
        // confirmation.
        list.findViewById(R.id.inicode_delete).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("오른쪽 체크박스를"));

        // Rows are rebuilt after entering edit mode so that the checkboxes ticked are the ones now
        // shown.
        shadowOf(rows).populateItems();
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.inicode_check)).setChecked(true);
        ((CheckBox) rows.getChildAt(2).findViewById(R.id.inicode_check)).setChecked(true);
        // Reusing row 0's view for position 1 must not carry its tick over, so selection is kept
        // per position rather than in the recycled view.
        CheckBox recycled = rows.getAdapter().getView(1, rows.getChildAt(0), rows).findViewById(R.id.inicode_check);
        assertFalse(recycled.isChecked());
        list.findViewById(R.id.inicode_delete).performClick();
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation counts the two selected rows, and declining deletes nothing.
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("총 2개의"));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, history(list).size());

        // The selection survives the declined dialog, so accepting now deletes the first and third
        // rows and leaves edit mode.
        list.findViewById(R.id.inicode_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<HistoryItem> left = history(list);
        assertEquals(1, left.size());
        assertEquals("https://b.example", left.get(0).getUrl());
        assertEquals(View.GONE, list.findViewById(R.id.inicode_buttonbar).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.inicode_edit_btn).getVisibility());

        list.findViewById(R.id.inicode_edit_btn).performClick();
        // Cancel leaves edit mode without deleting anything.
        list.findViewById(R.id.inicode_cancel).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.inicode_buttonbar).getVisibility());
        assertEquals(1, history(list).size());
    }

    private static INICodeUrlResultActivity result(String url) {
        // Builds the result screen from the intent InicodeResultHelper makes for the given text.
        return Robolectric.buildActivity(INICodeUrlResultActivity.class,
                InicodeResultHelper.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), url)).setup().get();
    }

    @Test
    public void urlResultShowsALinkThatOpensInItsWebViewAndOtherTextPlain() {
        INICodeUrlResultActivity screen = result("http://shop.example/a");
        TextView text = screen.findViewById(R.id.url_text);
        // Link text is shown after a URL label and two spaces, with one clickable span over it.
        assertEquals("URL  http://shop.example/a", text.getText().toString());
        URLSpan[] links = ((Spannable) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.arrow).getVisibility());
        // Following the link swaps the text panel for the in-screen WebView and loads the URL
        // there.
        links[0].onClick(text);
        assertEquals(View.GONE, screen.findViewById(R.id.url_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.url_action).getVisibility());
        assertEquals("http://shop.example/a", shadowOf((android.webkit.WebView) screen.findViewById(R.id.urlActionView)).getLastLoadedUrl());

        // Upper-case schemes count as links too, and the arrow opens them the same way.
        screen = result("HTTPS://SHOP.EXAMPLE/B");
        screen.findViewById(R.id.arrow).performClick();
        assertEquals("HTTPS://SHOP.EXAMPLE/B", shadowOf((android.webkit.WebView) screen.findViewById(R.id.urlActionView)).getLastLoadedUrl());

        // Text that is not a web address is shown as is, with no arrow.
        screen = result("WIFI:S:cafe;;");
        assertEquals("WIFI:S:cafe;;", ((TextView) screen.findViewById(R.id.url_text)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.arrow).getVisibility());
    }
}
