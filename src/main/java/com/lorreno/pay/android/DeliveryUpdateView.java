/*
 * Edits or deletes one saved delivery. onCreate reads the row id from the launching intent, loads
 * that row through DeliveryDatabase and fills the name, company and number fields. The save button
 * checks the name and number, then writes the edited texts with companyCode and companyName back
 * under the same id. The delete button removes the row at once. Each database helper opens its own
 * connection and closes it in a finally block, and touching the window hides the soft keyboard.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class DeliveryUpdateView extends Activity implements View.OnTouchListener {
    private EditText titleEdit, numberEdit;
    private String title, number;
    /**
     * The company code and name written on save. This class sets them only from the loaded row,
     * and the picker dialog's listener is given this activity.
     */
    String companyCode, companyName;
    /**
     * Id of the row being edited. onCreate replaces it with the intent extra, which falls back to
     * -1 when the extra is absent.
     */
    private int deliveryId = 0;
    TextView companyText;

    /**
     * Returns whatever findById gives for the id, and closes the database even if the lookup
     * throws.
     */
    private DeliveryInfo loadDelivery(int id) {
        DeliveryDatabase db = null;
        DeliveryInfo info = null;
        try {
            db = new DeliveryDatabase(this, false);
            info = db.findById(id);
        } finally {
            if (db != null) db.close();
        }

        return info;
    }

    private void updateDelivery(int id, String title, String code, String company, String number) {
        DeliveryDatabase db = null;
        try {
            db = new DeliveryDatabase(this, false);
            
            db.update(id, title, code, company, number);
        } finally {
            if (db != null) db.close();
        }
    }

    private void deleteDelivery(int id) {
        DeliveryDatabase db = null;
        try {
            db = new DeliveryDatabase(this, false);
            db.deleteById(id);
        } finally {
            if (db != null) db.close();
        }

    }

    public void buttonClick(View v) {
        switch (v.getId()) {
        case R.id.input_company:
            new AlertDialog.Builder(this).setTitle("택배 업체 선택")
                    .setItems(R.array.companyListBtnArray, new DeliveryCompanyPickListener(this)).show();
            break;
        // Deletes without asking for confirmation and closes the screen straight away.
        case R.id.btn_delete02_btn:
            deleteDelivery(deliveryId);
            finish();
            
            break;
        }
    }

    public void buttonTitleClick(View v) {
        switch (v.getId()) {
        case R.id.back_bt_01_btn:
            finish();
            break;
        case R.id.save_bt_01_btn:
            // There is no company check here, unlike the add screen, because the company starts
            // out filled from the loaded row.
            if (titleEdit.getText() != null && String.valueOf(titleEdit.getText()).trim().length() <= 0) {
                new AlertDialog.Builder(this).setTitle("안내").setPositiveButton(R.string.dialog_ok, null)
                        .setMessage("이름을 입력해 주세요.").show();
            } else if (numberEdit.getText() != null && String.valueOf(numberEdit.getText()).trim().length() <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("안내");
                builder.setPositiveButton(R.string.dialog_ok, null);
                builder.setMessage("운송장 번호를 입력해 주세요.");
                builder.show();
            } else {
                // These locals shadow the title and number fields, which keep the values loaded in
                // onCreate.
                String number = String.valueOf(numberEdit.getText());
                String title = String.valueOf(titleEdit.getText());
                
                updateDelivery(deliveryId, title, companyCode, companyName, number);

                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_update);

        titleEdit = (EditText) findViewById(R.id.delivery_update_title);
        numberEdit = (EditText) findViewById(R.id.delivery_update_number);
        companyText = (TextView) findViewById(R.id.delivery_update_company);
        View decorView = getWindow().getDecorView();
        decorView.setOnTouchListener(this);
        
        Intent intent = getIntent();
        deliveryId = intent.getIntExtra("com.lorreno.pay.android.delivery.id", -1);

        // The row is loaded before any field is filled, so the fields show what is stored under
        // deliveryId.
        DeliveryInfo info = loadDelivery(deliveryId);

        companyCode = info.getCode();
        companyName = info.getCompany();
        title = info.getTitle();
        number = info.getNumber();

        titleEdit.setText(title);
        companyText.setText(companyName);
        numberEdit.setText(number);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return false;
    }
}
