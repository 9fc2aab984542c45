/*
 * Robolectric tests of start-up, the root check, the home and all-menu buttons and the exit
 * dialog. Each test builds its activity through setup, clicks views or dialog buttons, and checks
 * the intent the shadow activity recorded or the latest dialog or toast. assertOpens packs the
 * click-then-check step, and shadow state is read right after the action that produced it.
 */
package com.lorreno.pay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherOpensMainWithFiveTabsHomeFirst() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(InicisLogo.class.getName(), launch.getComponent().getClassName());
        InicisLogo logo = Robolectric.buildActivity(InicisLogo.class, launch).setup().get();

        // The logo posts its transition with a 1500 ms delay, so three seconds of looper time runs
        // it; the logo is then expected to have started the main screen and to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(InicisMain.class.getName(), next.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        InicisMain main = Robolectric.buildActivity(InicisMain.class, next).setup().get();
        assertFalse(main.isFinishing());
        ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(R.id.main_tab_host));
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(tabs, "tabSpecs");
        assertEquals(5, specs.size());
        assertEquals("TabHome", tabs.getCurrentTabSpec().getTag());
        assertEquals(TabHome.class.getName(),
                shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
    }

    @Test
    public void rootCheckLooksForSuInTheSystemNotInSharedStorage() throws Exception {
        // A su file is planted under shared storage; the main screen must still open with no
        // toast, so finding it there must not count as rooted.
        File su = new File(Environment.getExternalStorageDirectory(), "system/xbin/su");
        su.getParentFile().mkdirs();
        su.createNewFile();
        assertFalse(Robolectric.buildActivity(InicisMain.class).setup().get().isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * getNextStartedActivity removes the recorded intent, so consecutive calls each see only the
     * activity their own click started.
     */
    private static void assertOpens(Activity activity, int button, Class<?> screen) {
        activity.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeMenuButtonsOpenTheirScreens() {
        TabHome home = Robolectric.buildActivity(TabHome.class).setup().get();
        assertOpens(home, R.id.main_menu_01_btn, GoodsView.class);
        assertOpens(home, R.id.main_menu_02_btn, INIp2pView.class);
        assertOpens(home, R.id.main_menu_03_btn, PrivateView.class);
        assertOpens(home, R.id.main_menu_04_btn, ShopAdminView.class);
        assertOpens(home, R.id.main_menu_05_btn, InicisPayResultView.class);
        assertOpens(home, R.id.main_menu_06_btn, DeliveryView.class);
        assertOpens(home, R.id.main_menu_07_btn, QnaView.class);

        // The eighth home button only shows the alert; a null next activity proves no screen was
        // started.
        home.findViewById(R.id.main_menu_08_btn).performClick();
        assertEquals("준비 중 입니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void allMenuButtonsOpenTheirScreensAndShowTheVersion() {
        TabAll all = Robolectric.buildActivity(TabAll.class).setup().get();
        // The displayed version is compared with a fixed string, so it must change whenever the
        // shown version does.
        assertEquals("1.0.0", ((android.widget.TextView) all.findViewById(R.id.all_text_mode)).getText().toString());
        assertOpens(all, R.id.all_menu_01_btn, GoodsView.class);
        assertOpens(all, R.id.all_menu_02_btn, ShopAdminView.class);
        assertOpens(all, R.id.all_menu_03_btn, InicisPayResultView.class);
        assertOpens(all, R.id.all_menu_04_btn, INIp2pView.class);
        assertOpens(all, R.id.all_menu_05_btn, DeliveryView.class);
        assertOpens(all, R.id.all_menu_06_btn, PrivateView.class);
        assertOpens(all, R.id.all_menu_08_btn, QnaView.class);

        // On this screen the seventh button, not the eighth, is the one that only shows the alert.
        all.findViewById(R.id.all_menu_07_btn).performClick();
        assertEquals("준비 중 입니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void exitDialogClearsTheCacheFoldersAndCloses() throws Exception {
        TabGuide guide = Robolectric.buildActivity(TabGuide.class).setup().get();
        File cached = new File(guide.getCacheDir(), "webviewCache/page.html");
        cached.getParentFile().mkdirs();
        cached.createNewFile();

        // Answering the first back press with the negative button keeps the screen open and the
        // cached file in place.
        guide.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(guide.isFinishing());
        assertTrue(cached.exists());

        guide.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs anything the positive button posted before the checks; the file is gone but
        // its folder remains, so only folder contents are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertTrue(cached.getParentFile().exists());
        assertTrue(guide.isFinishing());
    }
}
