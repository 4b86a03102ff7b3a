/*
 * Checks which layout ActivityMain opens on launch. With empty AMS preferences it shows the
 * registration layout and a toast. With APPROVALKEY set and Person_Info set to Y, it shows the
 * main layout instead. Each test gets its own Backend rule.
 */
package kr.co.wa1004.edrington2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the launcher shows, by what the "AMS" preferences hold. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void unregisteredPhoneGetsTheRegistrationScreen() {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Runs posted main-thread work so the toast raised after setup is recorded before it is
		// read.
		ShadowLooper.idleMainLooper();

		assertNotNull(activity.findViewById(R.id.edt_Tel1));
		assertNotNull(activity.findViewById(R.id.btn_registterm));
		assertNull(activity.findViewById(R.id.textView1));
		assertEquals("사용등록을 해주십시요.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registeredPhoneGetsTheMainScreen() {
		// commit writes synchronously, so both values are stored before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("AMS", Context.MODE_PRIVATE).edit()
				.putString("APPROVALKEY", "KEY").putString("Person_Info", "Y").commit();

		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

		// No looper run is needed here: the main layout is already in place right after setup.
		assertNotNull((TextView) activity.findViewById(R.id.textView1));
		assertNull(activity.findViewById(R.id.btn_registterm));
	}
}
