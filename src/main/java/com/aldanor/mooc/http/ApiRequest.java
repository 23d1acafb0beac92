/*
 * Builds a signed GET request for the API and runs it through HttpClient. The parameters are cmd,
 * c=1, v=1 and, when a map is given, the map's JSON as p. Their values are concatenated in sorted
 * key order with a fixed secret string and MD5-hashed into sign. Each key=value pair is
 * URL-encoded into the query string.
 */
package com.aldanor.mooc.http;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ApiRequest {

	public static Response send(String cmd, Map<String,Object> map) throws IOException
	{
		Map<String, Object> signedParams = new HashMap<String, Object>();
		signedParams.put("cmd", cmd);
		signedParams.put("c",1);
		signedParams.put("v",1);
		if(map!=null)
		{
			signedParams.put("p", new Gson().toJson(map));
		}
		
		StringBuilder sb=new StringBuilder();
		StringBuilder url=new StringBuilder("http://api.service.example/api.ashx?");
		Object[] sortedKeys=signedParams.keySet().toArray();
		// Sorting fixes the key order as c, cmd, p, v, so the signature does not depend on HashMap
		// iteration order. For example, cmd "login" with a null map signs "1login1" followed by
		// the secret.
		Arrays.sort(sortedKeys);
		for(int i=0;i<sortedKeys.length;i++)
		{
			sb.append(signedParams.get(sortedKeys[i]).toString());
			url.append(sortedKeys[i].toString());
			url.append("=");
			// Only the URL gets encoded values. The signed string in sb uses the raw values.
			url.append(URLEncoder.encode(signedParams.get(sortedKeys[i]).toString(), "UTF-8"));
			url.append("&");
		}
		String source=sb.append("YOUR_API_SECRET").toString();
		
		String sign = MD5Tools.toMD5(source.getBytes("UTF-8"));
		url.append("sign").append("=").append(sign);
		
		Request request = new Request.Builder()
	      .url(url.toString())
	      .build();
		
		return HttpClient.execute(request);
		
	}
}
