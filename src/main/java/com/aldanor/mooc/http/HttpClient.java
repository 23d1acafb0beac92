/*
 * Holds one static OkHttpClient, created once with a 30-second connect timeout. execute runs each
 * request synchronously, so it blocks the calling thread until a Response arrives or an
 * IOException is thrown.
 */
package com.aldanor.mooc.http;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HttpClient {

	private final static OkHttpClient client;

	static {
		client = new OkHttpClient();
		client.setConnectTimeout(30, TimeUnit.SECONDS);
	};

	public static Response execute(Request request) throws IOException {
		return client.newCall(request).execute();
	}
}
