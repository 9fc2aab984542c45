/*
 * Downloads an .apk on a background thread and reports back through this Handler's looper. execute
 * shows dialog 1 and starts the thread; run copies the stream into the download folder, posting
 * PROGRESS percentages and then exactly one DONE message carrying the saved File or the caught
 * Exception. handleMessage drops every message once cancelled is set; otherwise it moves the bar,
 * toasts the failure, or hands the file to the package installer.
 */
package com.lorreno.pay.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 결제 화면에서 받은 .apk 파일을 내려받는 작업. 받는 동안 dialog 1에 진행률을 보여주고, 다 받으면
 * 파일을 패키지 설치 화면에 넘긴다. 내려받기는 따로 된 스레드에서 하고, 화면은 이 핸들러가 바꾼다.
 */
class PaymentCallback extends Handler implements Runnable {

	private static final int PROGRESS = 1;
	private static final int DONE = 2;

	final PaymentView paymentView;
	private final String url;
	private final long contentLength;
	private Thread thread;
	/**
	 * Written by cancel and read by both the download loop and handleMessage, so it is volatile to
	 * make the stop visible across threads.
	 */
	private volatile boolean cancelled;

	PaymentCallback(PaymentView paymentView, String url, long contentLength) {
		this.paymentView = paymentView;
		this.url = url;
		this.contentLength = contentLength;
	}

	void execute(Object[] params) {
		paymentView.showDialog(1);
		paymentView.downloadDialog.setProgress(0);
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * 내려받기를 멈춘다. 받던 파일은 지우고 설치 화면도 열지 않는다.
	 */
	void cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		if (mayInterruptIfRunning && thread != null) {
			thread.interrupt();
		}
	}

	@Override
	public void run() {
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
		Object result = file;
		try {
			dir.mkdirs();
			URLConnection connection = new URL(url).openConnection();
			// A positive length from the web view wins; otherwise the header value is used, and if
			// that is unknown (-1) no progress is posted at all.
			long length = contentLength > 0 ? contentLength : connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long total = 0;
				int read;
				while (!cancelled && (read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					total += read;
					if (length > 0) {
						// Percent read, e.g. 150000 of 300000 bytes gives 50; total is a long so
						// total * 100 cannot overflow int on large files.
						sendMessage(obtainMessage(PROGRESS, (int) (total * 100 / length), 0));
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (Exception e) {
			result = e;
		}
		if (cancelled || result instanceof Exception) {
			file.delete();
		}
		sendMessage(obtainMessage(DONE, result));
	}

	@Override
	public void handleMessage(Message message) {
		if (cancelled) {
			return;
		}
		if (message.what == PROGRESS) {
			paymentView.downloadDialog.setProgress(message.arg1);
			return;
		}
		paymentView.dismissDialog(1);
		if (message.obj instanceof Exception) {
			Toast.makeText(paymentView, "(FAIL)" + ((Exception) message.obj).getMessage(), Toast.LENGTH_SHORT).show();
			return;
		}
		// 설치를 마치고 돌아오면 결제 화면을 다시 연다
		paymentView.reopenOnResume = true;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile((File) message.obj), "application/vnd.android.package-archive");
		paymentView.startActivity(intent);
	}
}
