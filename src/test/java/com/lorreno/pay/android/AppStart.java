/*
 * show builds each activity from an intent through setup and prints its class, a finished mark and
 * the visible view tree via print. start follows the launcher intent to the logo screen, advances
 * the main looper past the logo's delayed post, and opens whatever the logo started. It then lists
 * every tab spec with its label and opens the current tab's content intent.
 */
package com.lorreno.pay.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric the way the launcher does and prints each screen. Run it with
 * the README's start command; its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity logo = show(launch);

        // the logo screen's Handler opens the main screen after its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Needs the logo screen to have started an activity within those three seconds; otherwise
        // the intent is null here.
        Activity main = show(shadowOf(logo).getNextStartedActivity());

        // Robolectric's TabHost keeps the tabs and does not start their activities: the host's part
        ShadowTabHost tabs = shadowOf((TabHost) main.findViewById(R.id.main_tab_host));
        // The shadow's private tabSpecs list is read by reflection so every tab is printed, not
        // only the current one.
        List<TabHost.TabSpec> specs = ReflectionHelpers.getField(tabs, "tabSpecs");
        for (TabHost.TabSpec spec : specs) {
            System.out.println("  tab " + spec.getTag() + " \"" + shadowOf(spec).getIndicatorLabel() + "\""
                    + (spec == tabs.getCurrentTabSpec() ? " (current)" : ""));
        }
        show(shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent());
    }

    private static Activity show(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so every intent shown must be
        // explicit.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
        return activity;
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with neither a positive id nor text are not printed, but their children are still
        // walked one indent deeper.
        String id = view.getId() > 0 ? " @" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (id.length() > 0 || text.length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
