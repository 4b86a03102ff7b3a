/*
 * Robolectric tests that feed ActivityQrscan synthetic camera frames through the Scanning helpers
 * and check both the list the scan screen shows and the fields ActivityMain fills once the list
 * comes back. The first two tests go through the registered main screen, which waits on the JUnit
 * rule field backend. The third test opens the scan screen directly. It swaps in a ToneGenerator
 * shadow to count generators that are made and not released, so it can check that each listed code
 * beeps and that tearing down the screen releases every generator.
 */
package kr.co.wa1004.edrington2;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.media.ToneGenerator;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToneGenerator;

import static org.robolectric.Shadows.shadowOf;

/** Serials read from camera frames reach the sale screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Rule
	public Backend backend = new Backend();

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void scannedSerialsFillTheSaleScreen() throws Exception {
		ActivityMain main = Scanning.saleScreen("NOT-ASKED");
		ActivityQrscan scan = Scanning.open(main);

		Scanning.frame(scan, BarcodeFormat.QR_CODE, "ABC123DEF456");
		Scanning.frame(scan, BarcodeFormat.CODE_93, "1234ABCD5678EFGH");
		// The lower-case repeat of the first serial is not listed, so the count stays at 2, and
		// the list shows the newest serial first.
		Scanning.frame(scan, BarcodeFormat.QR_CODE, "abc123def456");
		assertEquals("읽은 개수 : 2\n02. 1234ABCD5678EFGH\n01. ABC123DEF456\n", text(scan, R.id.overview_tv_msg));

		// The 12-character serial fills row 1 in groups of three characters and the 16-character
		// one fills row 2 in groups of four, so row 3 stays empty.
		Scanning.returnList(main, scan);
		String[] fields = {"ABC", "123", "DEF", "456", "1234", "ABCD", "5678", "EFGH"};
		int[] ids = {R.id.edt1_1, R.id.edt1_2, R.id.edt1_3, R.id.edt1_4, R.id.edt2_1, R.id.edt2_2, R.id.edt2_3, R.id.edt2_4};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(fields[i], text(main, ids[i]));
		}
		assertEquals("", text(main, R.id.edt3_1));
	}

	@Test
	public void blankFramesOtherLengthsAndAnEighthSerialAreNotListed() throws Exception {
		ActivityQrscan scan = Scanning.open(Scanning.saleScreen("NOT-ASKED"));

		// Neither a blank frame nor a 10-character code is listed, so only the count line is left.
		Scanning.frame(scan, null, null);
		Scanning.frame(scan, BarcodeFormat.QR_CODE, "SHORT12345");
		assertEquals("읽은 개수 : 0\n", text(scan, R.id.overview_tv_msg));

		// Each "SERIAL00000" + i is 12 characters, so each is listed until the count reaches 7,
		// and the eighth is then dropped.
		for (int i = 1; i <= 8; i++) {
			Scanning.frame(scan, BarcodeFormat.QR_CODE, "SERIAL00000" + i);
		}
		assertEquals("읽은 개수 : 7", text(scan, R.id.overview_tv_msg).split("\n")[0]);
		assertEquals("07. SERIAL000007", text(scan, R.id.overview_tv_msg).split("\n")[1]);
	}

	/** Counts the tone generators that hold audio resources: made and not yet released. */
	@Implements(ToneGenerator.class)
	public static class HeldToneGenerator extends ShadowToneGenerator {
		/**
		 * Static so that it totals across every ToneGenerator shadow; the test zeroes it before
		 * use.
		 */
		static int held;

		@Implementation
		protected void __constructor__(int streamType, int volume) {
			held++;
		}

		@Implementation
		protected void release() {
			held--;
		}
	}

	@Test
	@Config(shadows = HeldToneGenerator.class)
	public void beepsReleaseTheirToneGeneratorWithTheScreen() throws Exception {
		HeldToneGenerator.held = 0;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ActivityController<ActivityQrscan> controller = Robolectric.buildActivity(ActivityQrscan.class).setup();
		for (int i = 1; i <= 3; i++) {
			Scanning.frame(controller.get(), BarcodeFormat.QR_CODE, "SERIAL00000" + i);
		}
		// Three distinct serials give three played tones.
		assertEquals(3, ShadowToneGenerator.getPlayedTones().size());

		// A count back at 0 after destroy means every generator made during the test was released.
		controller.pause().stop().destroy();
		assertEquals(0, HeldToneGenerator.held);
	}
}
