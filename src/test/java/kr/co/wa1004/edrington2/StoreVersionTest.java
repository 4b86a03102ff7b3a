/*
 * Checks that starting ActivityMain stores a store version in PlayMarket.PlayStoreVersion only
 * when a Gservices provider is registered. Without one the field stays empty; with the stub
 * provider it becomes "7".
 */
package kr.co.wa1004.edrington2;

import static org.junit.Assert.assertEquals;

import com.google.android.gsf.GservicesProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kr.co.wa1004.edrington2.util.PlayMarket;

/** The start asks the store for the listed version, signed in with the phone's android_id. */
@RunWith(RobolectricTestRunner.class)
public class StoreVersionTest {

	@Test
	public void startKeepsTheStoreVersionOfThePackage() {
		PlayMarket.PlayStoreVersion = "";
		Robolectric.buildActivity(ActivityMain.class).setup();
		assertEquals("", PlayMarket.PlayStoreVersion);

		Robolectric.setupContentProvider(GservicesProvider.class, GservicesProvider.AUTHORITY);
		Robolectric.buildActivity(ActivityMain.class).setup();
		assertEquals("7", PlayMarket.PlayStoreVersion);
	}
}
