package com.lorreno.pay.android.inicode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

/**
 * 스캔한 글을 결과 화면으로 넘기고, 사진 속 코드를 읽는다.
 */
public final class InicodeResultHelper {

	/**
	 * 글을 "url"로 담아 INICodeUrlResultActivity를 여는 인텐트.
	 */
	public static Intent createIntent(Context context, String text) {
		return new Intent(context, INICodeUrlResultActivity.class).putExtra("url", text);
	}

	/**
	 * 사진 속 코드의 글. 사진이 없거나 코드를 찾지 못하면 null.
	 */
	public static String decodeImage(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
