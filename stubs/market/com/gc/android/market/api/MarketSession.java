/*
 * Stand-in for the store client library that util.PlayMarket calls (a store that needs a
 * sign-in, which can't be had here). It holds the members PlayMarket calls and answers each
 * appended request from catalogue.properties beside it (package name = version code).
 */
package com.gc.android.market.api;

import com.gc.android.market.api.model.Market;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

public class MarketSession {

	public interface Callback<T> {
		void onResult(Market.ResponseContext context, T response);
	}

	private final Market.RequestContext context = new Market.RequestContext();
	private final List<Market.AppsRequest> requests = new ArrayList<Market.AppsRequest>();
	private final List<Callback<Market.AppsResponse>> callbacks = new ArrayList<Callback<Market.AppsResponse>>();
	private String account;

	public void login(String email, String password) {
		account = email;
	}

	public Market.RequestContext getContext() {
		return context;
	}

	public void append(Market.AppsRequest request, Callback<Market.AppsResponse> callback) {
		requests.add(request);
		callbacks.add(callback);
	}

	/** Answers the appended requests in order; a session without sign-in or device id is refused. */
	public void flush() throws IOException {
		if (account == null || context.getAndroidId() == null) {
			throw new IllegalStateException("not signed in");
		}
		Properties catalogue = new Properties();
		try (InputStream in = MarketSession.class.getResourceAsStream("catalogue.properties")) {
			catalogue.load(in);
		}
		for (int i = 0; i < requests.size(); i++) {
			Market.AppsRequest request = requests.get(i);
			List<Market.App> matches = new ArrayList<Market.App>();
			for (String packageName : new TreeSet<String>(catalogue.stringPropertyNames())) {
				if (packageName.toLowerCase().contains(request.getQuery().toLowerCase())) {
					matches.add(new Market.App(Integer.parseInt(catalogue.getProperty(packageName).trim())));
				}
			}
			int from = (int) Math.min(request.getStartIndex(), matches.size());
			int to = Math.min(from + request.getEntriesCount(), matches.size());
			callbacks.get(i).onResult(new Market.ResponseContext(), new Market.AppsResponse(matches.subList(from, to)));
		}
		requests.clear();
		callbacks.clear();
	}
}
