/*
 * Applies a choice from the payment-method dialog to GoodsView by showing the chosen label and
 * remembering the chosen index.
 */
package com.lorreno.pay.android;

import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.TextView;

class GoodsOptionClickListener implements DialogInterface.OnClickListener {
    final GoodsView goodsView;

	GoodsOptionClickListener(GoodsView goodsView_) {
		goodsView = goodsView_;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		TextView inputText = (TextView) goodsView.findViewById(R.id.input_text);

		// whichButton indexes listBtnArray directly, so the dialog items must be listed in the
		// same order as that array.
		inputText.setText(goodsView.getResources().getStringArray(R.array.listBtnArray)[whichButton]);
		inputText.setTextColor(Color.BLACK);

		// The same index is stored as the selected payment method; e.g. tapping the third item
		// stores 2.
		goodsView.selectedPaymethod = whichButton;
	}
}
