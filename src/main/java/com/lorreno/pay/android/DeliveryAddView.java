/*
 * Lets the user enter a name and tracking number, pick a courier company in a dialog, and save
 * them as a new row through DeliveryDatabase. The save button checks the name, then the company,
 * then the number, and shows a notice for the first one that is missing. Only when all three pass
 * does it look up the company name and code by selectedIndex, insert the row and close the screen.
 * Touching anywhere on the window hides the soft keyboard.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DeliveryAddView extends Activity implements View.OnTouchListener {
    EditText titleEdit, numberEdit;
    /**
     * Index into the company arrays, where -1 means nothing has been picked yet; the save path
     * will not go on while it is negative. Nothing in this class assigns it.
     */
    int selectedIndex = -1;

    /**
     * Opens the database for this one insert and closes it in the finally block, so a failing
     * insert still releases it.
     */
    private void saveDelivery(String title, String code, String company, String number) {
        DeliveryDatabase db = null;
        try {
            db = new DeliveryDatabase(this, false);
            db.insert(title, code, company, number);
        } finally {
            if (db != null) db.close();
        }
    }

    public void buttonClick(View v) {
        switch (v.getId()) {
        case R.id.input_company:
            new AlertDialog.Builder(this).setTitle("택배 업체 선택")
                    .setItems(R.array.companyListBtnArray, new CompanyPickListener(this)).show();
            break;
        }
    }

    public void buttonTitleClick(View v) {
        switch (v.getId()) {
        case R.id.back_bt_01_btn:
            finish();
            break;
        case R.id.save_bt_01_btn:
            // trim() makes a whitespace-only name count as empty, but the title that gets saved is
            // the untrimmed text.
            if (titleEdit.getText() != null && String.valueOf(titleEdit.getText()).trim().length() <= 0) {
                new AlertDialog.Builder(this).setTitle("안내").setPositiveButton(R.string.dialog_ok, null)
                        .setMessage("이름을 입력해 주세요.").show();
            } else if (selectedIndex < 0) {
                new AlertDialog.Builder(this).setTitle("안내").setPositiveButton(R.string.dialog_ok, null)
                        .setMessage("택배 업체를 선택해 주세요.").show();
            } else if (numberEdit.getText() != null && String.valueOf(numberEdit.getText()).trim().length() <= 0) {
                new AlertDialog.Builder(this).setTitle("안내").setPositiveButton(R.string.dialog_ok, null)
                        .setMessage("운송장 번호를 입력해 주세요.").show();
            } else {
                // Both arrays are read at the same index, so their entries must line up one to
                // one, with code and name for the same company.
                String[] companyArray = getResources().getStringArray(R.array.companyListBtnArray);
                String[] companyCodeArray = getResources().getStringArray(R.array.companyCodeListBtnArray);
                String code = companyCodeArray[selectedIndex];
                String company = companyArray[selectedIndex];
                String number = String.valueOf(numberEdit.getText());
                
                saveDelivery(String.valueOf(titleEdit.getText()), code, company, number);

                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_add);

        titleEdit = (EditText) findViewById(R.id.delivery_add_title);
        numberEdit = (EditText) findViewById(R.id.delivery_add_number);
        View decorView = getWindow().getDecorView();
        decorView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so normal handling goes on after the
        // keyboard is hidden.
        return false;
    }
}
