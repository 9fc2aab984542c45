/*
 * Camera screen that scans QR codes. onResume registers this activity as the surface callback, and
 * initCamera opens the camera only once a preview surface exists, then creates the CaptureHandler.
 * A decoded result arrives through handleDecode; it may play a beep, is saved to HistoryDatabase
 * with a timestamp, and is handed to InicodeResultHelper's intent before this screen finishes.
 * onPause quits the handler and closes the camera. hasSurface carries surface state between the
 * lifecycle and surface callbacks.
 */
package com.lorreno.pay.android.inicode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorreno.pay.android.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public final class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Produces 14-digit local timestamp strings, year first, stored with each history entry.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	/**
	 * Five retail product formats; the other format sets are built from this one.
	 */
	public static final Vector<BarcodeFormat> PRODUCT_FORMATS = new Vector<BarcodeFormat>(5);
	static {
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
		PRODUCT_FORMATS.add(BarcodeFormat.RSS_14);
	}

	/**
	 * Static initializers run in declaration order, so PRODUCT_FORMATS is already filled here;
	 * this set holds its 5 formats plus 3 more, 8 in all.
	 */
	public static final Vector<BarcodeFormat> ONE_D_FORMATS = new Vector<BarcodeFormat>(
			PRODUCT_FORMATS.size() + 3);
	static {
		ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
		ONE_D_FORMATS.add(BarcodeFormat.ITF);
	}

	public static final Vector<BarcodeFormat> QR_CODE_FORMATS = new Vector<BarcodeFormat>(
			1);
	static {
		QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
	}

	public static final Vector<BarcodeFormat> ALL_FORMATS;
	static {
		// Sized exactly for the 8 one-dimensional formats plus the single QR format, 9 in all.
		ALL_FORMATS = new Vector<BarcodeFormat>(ONE_D_FORMATS.size()
				+ QR_CODE_FORMATS.size());
		ALL_FORMATS.addAll(ONE_D_FORMATS);
		ALL_FORMATS.addAll(QR_CODE_FORMATS);
	}

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new LoopOnCompletionListener();

	private ViewfinderView viewfinder;
	private boolean hasSurface;
	/**
	 * Set to QR_CODE_FORMATS on each resume and passed to the CaptureHandler.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private MediaPlayer beepPlayer;
	/**
	 * Set true on each resume; both initBeepSound and playBeepSound check it.
	 */
	private boolean playBeep;

	/**
	 * Non-null only while the camera is open; created in initCamera and quit and cleared in
	 * onPause.
	 */
	private CaptureHandler captureHandler;

	/**
	 * Opens the camera onto the preview surface; on any I/O or runtime failure it shows the error
	 * dialog and returns without creating a handler.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Log.w("CaptureActivity", ioe);
			showCameraErrorDialog();
			return;
		} catch (RuntimeException e) {
			Log.e("CaptureActivity", e.toString());
			showCameraErrorDialog();
			return;
		}

		// The null check stops a second handler being created if the camera is initialised again
		// before onPause clears it.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet, true);
		}
	}

	public Handler getHandler() {
		return captureHandler;
	}

	/**
	 * A beep plays only when a barcode image comes with the result; both paths go on to
	 * showDecodeResult.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {

		if (barcode == null) {
			showDecodeResult(rawResult, null);
		} else {
			playBeepSound();
			showDecodeResult(rawResult, barcode);
		}
	}

	public void drawViewfinder() {
		viewfinder.clearResultBitmap();
	}

	/**
	 * Records the decoded text in history, starts the result screen and finishes, so a back press
	 * from the result does not return to the scanner.
	 */
	private void showDecodeResult(Result rawResult, Bitmap barcode) {
		viewfinder.setVisibility(View.VISIBLE);

		String text = rawResult.getText();
		HistoryDatabase history = new HistoryDatabase(this, true);
		history.insert("a", "", text,
				dateFormat.format(new Date()));

		Intent intent = InicodeResultHelper.createIntent(this, text);

		startActivity(intent);
		finish();
	}

	/**
	 * Builds the beep player at most once; if the raw resource cannot be loaded, beepPlayer stays
	 * null and playBeepSound then does nothing.
	 */
	private void initBeepSound() {
		if (playBeep && beepPlayer == null) {
			// Routing through the music stream makes the hardware volume keys control the beep on
			// this screen.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Both channels are set to a tenth of full volume.
				beepPlayer.setVolume(0.10f, 0.10f);
				beepPlayer.prepare();
			} catch (IOException e) {
				beepPlayer = null;
			}
		}
	}

	private void playBeepSound() {
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
	}

	/**
	 * The cancel button acts like the back key; other view ids are ignored.
	 */
	public void buttonClick(View v) {
		switch (v.getId()) {
		case R.id.scan_cancel_btn_rotate:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}

	/**
	 * The OK button finishes the activity, since scanning cannot go on without a camera.
	 */
	private void showCameraErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.button_ok, new FinishOnClickListener(
				this));
		builder.show();
	}

	private void showViewfinder() {
		viewfinder.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Window window = getWindow();
		// Keeps the display on while the camera preview runs.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.capture);

		// Must run before any CameraManager.get() call in initCamera, onPause or ViewfinderView.
		CameraManager.init(getApplication());

		viewfinder = (ViewfinderView) findViewById(R.id.viewfinder_view);
		captureHandler = null;

		// No surface exists yet, so the camera waits for surfaceCreated.
		hasSurface = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();

		// The camera is opened once surfaceCreated() is called, or below if the surface outlived a pause.
		surfaceHolder.addCallback(this);
		// Push buffers are the surface type the camera preview required on older Android releases.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		decodeFormats = QR_CODE_FORMATS;
		// If the surface survived the pause, surfaceCreated will not fire again, so the camera
		// must be reopened here.
		if (hasSurface) {
			initCamera(surfaceHolder);
		}

		showViewfinder();

		playBeep = true;

		initBeepSound();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
}
