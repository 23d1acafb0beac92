/*
 * Sends signed POST requests either as a URL-encoded form or as multipart form data carrying PNG
 * files. Each entry point first calls buildSignedUrl, which signs cmd, c, v and the map's JSON but
 * puts only cmd, c, v and sign in the query string. The same JSON then travels in the body as
 * field p. The request goes out through HttpClient.execute, and the Response is returned to the
 * caller.
 */
package com.aldanor.mooc.http;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipartRequest {

	/**
	 * Every attached file is labelled image/png, whatever its real content or extension.
	 */
	private static final MediaType PNG_TYPE = MediaType.parse("image/png");

	public static Response post(String cmd, Map<String, Object> map) throws IOException {
		StringBuilder url = buildSignedUrl(cmd, map);

		// With a null map, p is sent as an empty string, while buildSignedUrl leaves p out of the
		// signature entirely.
		String paramsJson = "";
		if (map != null) {
			paramsJson = new Gson().toJson(map);
		}

		FormEncodingBuilder formBuilder = new FormEncodingBuilder();
		formBuilder.add("p", paramsJson);
		RequestBody body = formBuilder.build();
		Request request = new Request.Builder().url(url.toString()).post(body).build();
		return HttpClient.execute(request);
	}

	public static Response postWithFile(String cmd, File file, Map<String, Object> map) throws IOException {
		StringBuilder url = buildSignedUrl(cmd, map);

		String paramsJson = "";
		if (map != null) {
			paramsJson = new Gson().toJson(map);
		}
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		builder.addFormDataPart("p", paramsJson);
		if (file != null) {
			// The single file goes in the part named HeadImage under its own file name. A null
			// file sends only the p part.
			builder.addFormDataPart("HeadImage", file.getName(), RequestBody.create(PNG_TYPE, file));
		}

		RequestBody body = builder.build();
		Request request = new Request.Builder().url(url.toString()).post(body).build();
		return HttpClient.execute(request);
	}
	
	public static Response postWithFiles(String cmd, List<File> files, Map<String, Object> map) throws IOException {
		StringBuilder url = buildSignedUrl(cmd, map);

		String paramsJson = "";
		if (map != null) {
			paramsJson = new Gson().toJson(map);
		}
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		builder.addFormDataPart("p", paramsJson);
		// The first file goes in the part Image and later ones in Image-1, Image-2 and so on, so
		// three files give Image, Image-1 and Image-2. An empty list sends only p.
		for(int i=0;i<files.size();i++)
		{
			if(i==0)
			{
				builder.addFormDataPart("Image", files.get(i).getName(), RequestBody.create(PNG_TYPE, files.get(i)));
			}
			else
			{
				builder.addFormDataPart("Image"+"-"+i, files.get(i).getName(), RequestBody.create(PNG_TYPE, files.get(i)));
			}
		}

		RequestBody body = builder.build();
		Request request = new Request.Builder().url(url.toString()).post(body).build();
		return HttpClient.execute(request);
	}

	/**
	 * Uses the same signing scheme as ApiRequest.send: values are taken in sorted key order,
	 * joined with the secret and MD5-hashed. The difference is that p is kept out of the returned
	 * query string, because the post methods carry it in the body.
	 */
	private static StringBuilder buildSignedUrl(String cmd, Map<String, Object> map) {
		Map<String, Object> signedParams = new HashMap<String, Object>();
		signedParams.put("cmd", cmd);
		signedParams.put("c", 1);
		signedParams.put("v", 1);

		if (map != null) {
			signedParams.put("p", new Gson().toJson(map));
		}

		StringBuilder url = new StringBuilder("http://api.service.example/api.ashx?");

		StringBuilder sb = new StringBuilder();
		Object[] sortedKeys = signedParams.keySet().toArray();
		Arrays.sort(sortedKeys);
		for (int i = 0; i < sortedKeys.length; i++) {
			// p is still appended to sb, so the signature covers the JSON in the body even though
			// p is left out of the URL.
			sb.append(signedParams.get(sortedKeys[i]).toString());
			// Avoid adding p to the url
			if(!sortedKeys[i].equals("p"))
			{
				url.append(sortedKeys[i]).append("=").append(signedParams.get(sortedKeys[i]).toString()).append("&");
			}
		}
		String source = sb.append("YOUR_API_SECRET").toString();

		String sign = null;
		// The JVM always supports UTF-8, so getBytes does not throw here in practice.
		try {
			sign = MD5Tools.toMD5(source.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}

		url.append("sign").append("=").append(sign);

		return url;
	}
}
