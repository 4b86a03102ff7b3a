package kr.co.wa1004.edrington2;

import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import kr.co.wa1004.edrington2.thread.IF_DK_205;

/**
 * Runs the backend stand-in on a free port for one test, points the app at it, and keeps what it
 * prints (the SMS it sends).
 */
public class Backend extends ExternalResource {

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private PrintStream stdout;
	private HttpServer server;
	private HttpServer relay;
	private String slowPath;

	@Override
	protected void before() throws Throwable {
		stdout = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				write(new byte[] {(byte) b}, 0, 1);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				stdout.write(b, off, len);
				synchronized (printed) {
					printed.write(b, off, len);
				}
			}
		}, true, "UTF-8"));
		server = BackendServer.start(0, Paths.get("stubs/server/backend.data"));
		Constant.strUrl = "http://localhost:" + server.getAddress().getPort() + "/";
	}

	@Override
	protected void after() {
		server.stop(0);
		if (relay != null) {
			relay.stop(0);
		}
		System.setOut(stdout);
	}

	/**
	 * From now on the app reaches the stand-in through a relay that holds the replies of this
	 * interface for a second, as a slow network would, and passes the others on at once.
	 */
	public void slowDown(String iface) throws IOException {
		slowPath = "/IF_DK_" + iface + ".jsp";
		relay = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		relay.createContext("/", this::pass);
		relay.setExecutor(Executors.newCachedThreadPool());
		relay.start();
		Constant.strUrl = "http://localhost:" + relay.getAddress().getPort() + "/";
	}

	private void pass(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + server.getAddress().getPort() + path).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.getOutputStream().write(exchange.getRequestBody().readAllBytes());
		byte[] reply = connection.getInputStream().readAllBytes();
		if (path.equals(slowPath)) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		exchange.sendResponseHeaders(connection.getResponseCode(), reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The text of the last SMS the stand-in sent to the phone. */
	public String lastSms(String phone) {
		String text;
		synchronized (printed) {
			text = new String(printed.toByteArray(), StandardCharsets.UTF_8);
		}
		String prefix = "SMS " + phone + " ";
		int start = text.lastIndexOf(prefix);
		return start < 0 ? null : text.substring(start + prefix.length(), text.indexOf('\n', start)).trim();
	}

	/** A new approval key for the phone, asked through the app's own IF_DK_205 thread. */
	public static String approvalKey(String phone) {
		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("PHONENUMBER", phone);
		final HashMap<?, ?>[] reply = new HashMap<?, ?>[1];
		new IF_DK_205(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reply[0] = (HashMap<?, ?>) msg.obj;
			}
		}, parameter).start();
		await(() -> reply[0] != null);
		return (String) reply[0].get("TA");
	}

	/** Runs the main looper until the condition holds: the app's threads answer through it. */
	public static void await(BooleanSupplier condition) {
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out");
	}
}
