/*
 * Serves rows and the whole matrix of a crop of a camera frame to the ZXing decoder by copying
 * straight from the luminance bytes at the front of the YUV array; toBitmap renders the same crop
 * as an image.
 */
package com.lorreno.pay.android.inicode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 프리뷰 프레임(YUV, 앞부분이 휘도)의 스캔 영역을 디코더에 넘기는 휘도 소스.
 */
final class PreviewLuminanceSource extends LuminanceSource {

  private final byte[] yuvData;
  private final int dataWidth;
  private final int left;
  private final int top;

  PreviewLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
      int width, int height) {
    super(width, height);
    this.yuvData = yuvData;
    this.dataWidth = dataWidth;
    this.left = left;
    this.top = top;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    int width = getWidth();
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    // Start of crop row y, e.g. top 60, left 80, dataWidth 640 and y 0 give 60*640+80 = 38480;
    // only width bytes are copied from there.
    System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
    return row;
  }

  @Override
  public byte[] getMatrix() {
    int width = getWidth();
    int height = getHeight();
    byte[] matrix = new byte[width * height];
    for (int y = 0; y < height; y++) {
      System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
    }
    return matrix;
  }

  /**
   * 스캔 영역을 회색조 비트맵으로 만든다.
   */
  Bitmap toBitmap() {
    int width = getWidth();
    int height = getHeight();
    byte[] matrix = getMatrix();
    int[] pixels = new int[width * height];
    for (int i = 0; i < pixels.length; i++) {
      int grey = matrix[i] & 0xff;
      // Copies the grey level into red, green and blue at full alpha, e.g. 0x80 becomes
      // 0xff808080; the 0xff mask stops bytes above 127 turning negative.
      pixels[i] = 0xff000000 | (grey * 0x00010101);
    }
    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
  }
}
