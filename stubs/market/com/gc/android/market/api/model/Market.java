/*
 * Stand-in for the store client library's request and response model (see MarketSession):
 * only the members util.PlayMarket calls.
 */
package com.gc.android.market.api.model;

import java.util.List;

public final class Market {

	public static final class RequestContext {
		private String androidId;

		public void setAndroidId(String androidId) {
			this.androidId = androidId;
		}

		public String getAndroidId() {
			return androidId;
		}
	}

	public static final class ResponseContext {
	}

	public static final class AppsRequest {
		private final String query;
		private final long startIndex;
		private final int entriesCount;

		private AppsRequest(Builder builder) {
			query = builder.query;
			startIndex = builder.startIndex;
			entriesCount = builder.entriesCount;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public String getQuery() {
			return query;
		}

		public long getStartIndex() {
			return startIndex;
		}

		public int getEntriesCount() {
			return entriesCount;
		}

		public static final class Builder {
			private String query = "";
			private long startIndex;
			private int entriesCount = 10;

			public Builder setQuery(String query) {
				this.query = query;
				return this;
			}

			public Builder setStartIndex(long startIndex) {
				this.startIndex = startIndex;
				return this;
			}

			public Builder setEntriesCount(int entriesCount) {
				this.entriesCount = entriesCount;
				return this;
			}

			/** Extended info is what the catalogue holds anyway: the version code. */
			public Builder setWithExtendedInfo(boolean withExtendedInfo) {
				// The flag is ignored in this stub, whereas the real library's protobuf-style
				// builder stores it in the request.
				return this;
			}

			public AppsRequest build() {
				return new AppsRequest(this);
			}
		}
	}

	public static final class App {
		private final int versionCode;

		public App(int versionCode) {
			this.versionCode = versionCode;
		}

		public int getVersionCode() {
			return versionCode;
		}
	}

	public static final class AppsResponse {
		private final List<App> apps;

		public AppsResponse(List<App> apps) {
			this.apps = apps;
		}

		public App getApp(int index) {
			return apps.get(index);
		}
	}
}
