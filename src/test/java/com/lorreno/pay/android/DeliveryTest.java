/*
 * Robolectric tests of the parcel-tracking screens, driven only through the buttons and intents
 * the app itself uses. listWithOneEntry opens the list from the home menu, saves one valid entry
 * through the add screen and returns the list's controller. rows pauses and resumes the list so
 * changes saved by other screens show, then builds the row views so they can be counted. open
 * follows the last started intent into the next screen.
 */
package com.lorreno.pay.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    /**
     * Message of the latest alert, i.e. the validation notice the add or edit screen just raised.
     */
    private static String notice() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * The target class is asserted first, so a wrong screen fails here with a class-name mismatch
     * instead of later.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView rows(ActivityController<DeliveryView> list) {
        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.delivery_list);
        // populateItems makes the shadow build the row views from the adapter so getChildAt can
        // reach them.
        shadowOf(rows).populateItems();
        return rows;
    }

    /** Opens the list from the home menu and adds one entry, going through each check of the add screen. */
    private static ActivityController<DeliveryView> listWithOneEntry() {
        TabHome home = Robolectric.buildActivity(TabHome.class).setup().get();
        home.findViewById(R.id.main_menu_06_btn).performClick();
        ActivityController<DeliveryView> list = Robolectric.buildActivity(DeliveryView.class,
                shadowOf(home).getNextStartedActivity()).setup();
        list.get().findViewById(R.id.delivery_add_btn).performClick();
        DeliveryAddView add = open(list.get(), DeliveryAddView.class);

        ((EditText) add.findViewById(R.id.delivery_add_title)).setText("  ");
        add.findViewById(R.id.save_bt_01_btn).performClick();
        assertEquals("이름을 입력해 주세요.", notice());
        ((EditText) add.findViewById(R.id.delivery_add_title)).setText("운동화");
        // Save checks name, carrier and number in that order and shows only the first missing
        // one's notice.
        add.findViewById(R.id.save_bt_01_btn).performClick();
        assertEquals("택배 업체를 선택해 주세요.", notice());
        add.findViewById(R.id.input_company).performClick();
        // Item 2 of the carrier list fills the company label; the expected text is the entry at
        // that position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("한진택배", text(add, R.id.delivery_add_company));
        add.findViewById(R.id.save_bt_01_btn).performClick();
        assertEquals("운송장 번호를 입력해 주세요.", notice());
        ((EditText) add.findViewById(R.id.delivery_add_number)).setText("123456789");
        add.findViewById(R.id.save_bt_01_btn).performClick();
        // Finishing is the only sign of success checked here; the entry itself is checked later
        // through the list.
        assertTrue(add.isFinishing());
        return list;
    }

    @Test
    public void addedEntryIsListedAndOpensItsTrackingPage() {
        ActivityController<DeliveryView> list = listWithOneEntry();
        ListView rows = rows(list);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("운동화", text(row, R.id.delivery_title));
        assertEquals("한진택배", text(row, R.id.delivery_company));
        assertEquals("123456789", text(row, R.id.delivery_number));

        shadowOf(rows).performItemClick(0);
        DeliveryResultView tracking = open(list.get(), DeliveryResultView.class);
        // The tracking URL carries a carrier code and the number, so the list maps the carrier
        // name to a code.
        assertEquals("https://mweb.paygate.example/MobileWebApp/url_direct.jsp?url_code=delivery"
                + "&delivery_code=hanjin&delivery_num=123456789", shadowOf(tracking.webView).getLastLoadedUrl());
        tracking.findViewById(R.id.back_bt_01_btn).performClick();
        assertTrue(tracking.isFinishing());
    }

    @Test
    public void entryIsEditedThenDeleted() {
        ActivityController<DeliveryView> list = listWithOneEntry();
        // Each row has its own edit button, which opens the edit screen filled with that entry's
        // three fields.
        rows(list).getChildAt(0).findViewById(R.id.delivery_update_btn).performClick();
        DeliveryUpdateView edit = open(list.get(), DeliveryUpdateView.class);
        assertEquals("운동화", text(edit, R.id.delivery_update_title));
        assertEquals("한진택배", text(edit, R.id.delivery_update_company));
        assertEquals("123456789", text(edit, R.id.delivery_update_number));

        ((EditText) edit.findViewById(R.id.delivery_update_title)).setText("");
        // An emptied title raises the same name notice as on the add screen.
        edit.findViewById(R.id.save_bt_01_btn).performClick();
        assertEquals("이름을 입력해 주세요.", notice());
        ((EditText) edit.findViewById(R.id.delivery_update_title)).setText("구두");
        edit.findViewById(R.id.input_company).performClick();
        // Item 1 changes the carrier; the row and the tracking intent then show the new name and
        // its code.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) edit.findViewById(R.id.delivery_update_number)).setText("987");
        edit.findViewById(R.id.save_bt_01_btn).performClick();
        assertTrue(edit.isFinishing());

        ListView rows = rows(list);
        assertEquals("구두", text(rows.getChildAt(0), R.id.delivery_title));
        assertEquals("우체국택배", text(rows.getChildAt(0), R.id.delivery_company));
        assertEquals("987", text(rows.getChildAt(0), R.id.delivery_number));
        shadowOf(rows).performItemClick(0);
        Intent tracking = shadowOf(list.get()).getNextStartedActivity();
        // The carrier code travels as a string extra under this full key.
        assertEquals("epost", tracking.getStringExtra("com.lorreno.pay.android.delivery.delivery_code"));

        rows.getChildAt(0).findViewById(R.id.delivery_update_btn).performClick();
        edit = open(list.get(), DeliveryUpdateView.class);
        // Delete also finishes the edit screen, and after resume the list has no rows.
        edit.findViewById(R.id.btn_delete02_btn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(0, rows(list).getChildCount());
    }
}
