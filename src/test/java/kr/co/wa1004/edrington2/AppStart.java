/*
 * A manual launcher run as a JUnit test. It starts BackendServer from a data file and aims
 * Constant.strUrl at the port actually bound. It registers the content provider the app queries,
 * builds ActivityMain, and lets queued work run for about two seconds. It then writes the view
 * tree and the last toast to standard output and stops the server.
 */
package kr.co.wa1004.edrington2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gsf.GservicesProvider;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import kr.co.wa1004.edrington2.util.PlayMarket;

/**
 * The start (not part of the test run): brings up the backend stand-in on -Dport (8090), points
 * the app at it, registers the gservices stand-in, launches ActivityMain in Robolectric and
 * prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		HttpServer server = BackendServer.start(Integer.getInteger("port", 8090), Paths.get("stubs/server/backend.data"));
		// Built from the bound address rather than the requested number.
		Constant.strUrl = "http://localhost:" + server.getAddress().getPort() + "/";
		Robolectric.setupContentProvider(GservicesProvider.class, GservicesProvider.AUTHORITY);

		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Twenty rounds of running queued main-thread messages and then sleeping 100 ms give the
		// app's background threads about two seconds to post their replies.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}

		System.out.println("==== " + activity.getClass().getSimpleName() + " (store version " + PlayMarket.PlayStoreVersion + ")");
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		server.stop(0);
	}

	private static void print(View view, String indent) {
		// A view without an id prints no #name; getResourceEntryName gives only the name part of
		// the id.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// One line per view: its class, an optional #id, quoted text for any TextView subclass
		// (buttons and edit fields too), and "(hidden)" for anything not VISIBLE, GONE included.
		System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		// Depth first, indented two more spaces per level, so children follow their parent in
		// layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
