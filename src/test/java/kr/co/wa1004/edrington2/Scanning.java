/*
 * Test helpers that walk the app through a scan as a user would. They seed the "AMS" preferences
 * and open ActivityMain, switch to the sale screen, and start ActivityQrscan from the intent
 * ActivityMain launched. They then push preview frames into its camera and hand the OK result back
 * to ActivityMain. The order open, then frame, then returnList is required, because frame reads
 * the camera of an open scan screen and returnList consumes the intent that open only peeked at.
 */
package kr.co.wa1004.edrington2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the scan as the phone would: ActivityMain starts ActivityQrscan, its camera gets
 * preview frames holding codes, OK hands the list back to ActivityMain.
 */
final class Scanning {

	/** ActivityMain of a registered phone, once the main screen has its notice answer. */
	static ActivityMain registeredMain(String approvalKey) {
		RuntimeEnvironment.getApplication().getSharedPreferences("AMS", Context.MODE_PRIVATE).edit()
				.putString("APPROVALKEY", approvalKey).putString("PHONENUMBER", "01098765432").putString("TEL1", "010").putString("TEL2", "9876")
				.putString("TEL3", "5432").putString("Person_Info", "Y").commit();
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Polls through Backend.await until textView1 holds any text, so callers receive the
		// screen only after it has been filled.
		Backend.await(() -> ((TextView) main.findViewById(R.id.textView1)).getText().length() > 0);
		return main;
	}

	static ActivityMain saleScreen(String approvalKey) {
		ActivityMain main = registeredMain(approvalKey);
		main.findViewById(R.id.btn_bottom_registsale).performClick();
		return main;
	}

	static ActivityQrscan open(ActivityMain main) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		main.findViewById(R.id.btn_read_qr).performClick();
		// Uses peek rather than get, so the intent stays queued for returnList, which removes it
		// with getNextStartedActivityForResult.
		Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(ActivityQrscan.class, intent).setup().get();
	}

	/** One NV21 preview frame holding the code, or a blank one for null text. */
	static void frame(ActivityQrscan scan, BarcodeFormat format, String text) throws WriterException {
		// Reaches the camera by reflection, through the field mCamera of the first child of
		// qrscan_fl_camera, so renaming that field or moving the view breaks every frame.
		Object view = ((ViewGroup) scan.findViewById(R.id.qrscan_fl_camera)).getChildAt(0);
		Camera camera = ReflectionHelpers.getField(view, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame is a width×height luma plane followed by half as many interleaved chroma
		// bytes. For example, 640×480 gives 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// Chroma 128 is neutral and luma 255 is white; each dark module of the code is then set to
		// luma 0.
		Arrays.fill(nv21, (byte) 128);
		Arrays.fill(nv21, 0, size.width * size.height, (byte) 255);
		if (text != null) {
			// The matrix is requested at the preview size, so (x, y) indexes the luma plane
			// directly.
			BitMatrix matrix = new MultiFormatWriter().encode(text, format, size.width, size.height);
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					if (matrix.get(x, y)) {
						nv21[y * size.width + x] = 0;
					}
				}
			}
		}
		// Runs the preview callback the scan view registered, as a real frame would.
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	static void scan(ActivityMain main, String... serials) throws WriterException {
		ActivityQrscan scan = open(main);
		for (String serial : serials) {
			frame(scan, BarcodeFormat.QR_CODE, serial);
		}
		returnList(main, scan);
	}

	static void returnList(ActivityMain main, ActivityQrscan scan) {
		scan.findViewById(R.id.qrscan_btn_ok).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// Delivers the scan screen's result code and intent to ActivityMain as its activity
		// result.
		shadowOf(main).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
	}
}
