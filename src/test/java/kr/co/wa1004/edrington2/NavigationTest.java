/*
 * Drives ActivityMain's bottom-bar buttons with performClick. Without an approval key, each tab
 * leaves the registration layout in place. With a key fetched from the backend, the registration
 * tab shows the phone's state. On the main tab, the notice fills in only after its background
 * reply. The exit button asks before finishing.
 */
package kr.co.wa1004.edrington2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The bottom bar, its gate without an approval key, and exit. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * The id must belong to a TextView in the current layout, or the cast or lookup throws.
	 */
	private static String text(ActivityMain activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void withoutApprovalKeyOnlyRegistrationAnswers() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Each button is checked after its own click, so any single one that switched layouts
		// fails the test.
		for (int id : new int[] {R.id.btn_bottom_main, R.id.btn_bottom_registsale, R.id.btn_bottom_queryresult}) {
			main.findViewById(id).performClick();
			assertNotNull(main.findViewById(R.id.btn_registterm));
		}
		main.findViewById(R.id.btn_bottom_registterm).performClick();
		// With no registered phone, the registration tab leaves the result text empty.
		assertEquals("", text(main, R.id.txt_Result));
	}

	@Test
	public void registeredPhoneNavigatesAndExits() {
		// A key is fetched for this number first and then used to build the main screen of a
		// registered phone.
		ActivityMain main = Scanning.registeredMain(Backend.approvalKey("01098765432"));

		main.findViewById(R.id.btn_bottom_registterm).performClick();
		assertEquals("인증된 폰입니다.", text(main, R.id.txt_Result));
		// 9876 is the middle four digits of 01098765432.
		assertEquals("9876", text(main, R.id.edt_Tel2));
		main.findViewById(R.id.btn_bottom_main).performClick();
		// The text is empty right after the click, because the notice arrives through a background
		// reply that await then lets through.
		assertEquals("", text(main, R.id.textView1));
		Backend.await(() -> text(main, R.id.textView1).length() > 0);
		assertTrue(text(main, R.id.textView1).startsWith("12월 재고 조사는"));

		main.findViewById(R.id.btn_bottom_exit).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button comes first and must leave the activity open; the positive button on
		// a second dialog must then finish it.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(main.isFinishing());
		main.findViewById(R.id.btn_bottom_exit).performClick();
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.isFinishing());
	}
}
