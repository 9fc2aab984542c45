/*
 * Builds a test payment request for the chosen pay method and hands it off by starting a VIEW
 * intent on a custom scheme, with the URL-encoded query string as its text. Pressing pay before a
 * method is chosen only shows a notice. The method picker is a dialog whose item listener is given
 * this activity.
 */
package com.lorreno.pay.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class GoodsView extends Activity {

    private static final SimpleDateFormat orderDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
    private static final Random random = new Random();
    /**
     * Index into the pay-method array, -1 until a method is chosen; this class never assigns it.
     */
    int selectedPaymethod = -1;
    private String paymentHost = "mobile";

    public void buttonClick(View v) {
        switch (v.getId()) {
        case R.id.demo_btn_payment_btn:
            if (selectedPaymethod < 0) {
                new AlertDialog.Builder(this).setTitle("지불수단 확인").setPositiveButton(R.string.dialog_ok, null)
                        .setMessage("지불 수단을 선택 해 주세요.").show();
            } else {
                // Reads listArray while the picker shows listBtnArray, so both arrays must list
                // the methods in the same order.
                String[] paymethodArray = getResources().getStringArray(R.array.listArray);
                String paymethod = paymethodArray[selectedPaymethod];
                // Method HPP uses a different mid value from every other method.
                String mid = "HPP".equals(paymethod) ? "YOUR_HPP_MID" : "YOUR_MID";
                // The order id is the 14-digit timestamp times 1000 plus a draw from 0 to 999. A
                // draw of 42 appends 042, which gives 17 digits, well inside a long.
                String oid = String.valueOf((Long.parseLong(orderDateFormat.format(new Date())) * 1000) + random.nextInt(1000));
                String noteUrl = "https://" + paymentHost + ".paygate.example/pay.php";
                // URLEncoder turns spaces into plus signs, so the goods name swaps them for %20 to
                // keep its spaces as spaces.
                String data = "mid=" + URLEncoder.encode(mid) + "&paymethod=" + URLEncoder.encode(paymethod) + "&oid="
                        + URLEncoder.encode(oid) + "&price=" + URLEncoder.encode("1000") + "&goods="
                        + URLEncoder.encode("테스트 상품").replace("+", "%20") + "&uname=" + URLEncoder.encode("PAYGATE") + "&noteurl="
                        + URLEncoder.encode(noteUrl) + "&returl=" + URLEncoder.encode("INIpayMobileGoods://") + "&ctype="
                        + URLEncoder.encode("1") + "&mname=" + URLEncoder.encode("test") + "&mobile="
                        + URLEncoder.encode("") + "&email=" + URLEncoder.encode("smart@paygate.example") + "&vbankdt="
                        + URLEncoder.encode("");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("INIpayMobile://" + data));
                startActivity(intent);
            }
            break;
        case R.id.input_paymethod:
            new AlertDialog.Builder(this).setTitle("지불수단 선택")
                    .setItems(R.array.listBtnArray, new GoodsOptionClickListener(this)).show();
            break;

        }
    }

    public void buttonTitleClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods);

        
    }
}
