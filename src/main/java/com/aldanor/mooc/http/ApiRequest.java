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
		Map<String, Object> _p = new HashMap<String, Object>();
		_p.put("cmd", cmd);
		_p.put("c",1);
		_p.put("v",1);
		if(map!=null)
		{
			_p.put("p", new Gson().toJson(map));
		}
		
		StringBuilder sb=new StringBuilder();
		StringBuilder url=new StringBuilder("http://api.service.example/api.ashx?");
		Object[] sortedKeys=_p.keySet().toArray();
		Arrays.sort(sortedKeys);
		for(int i=0;i<sortedKeys.length;i++)
		{
			sb.append(_p.get(sortedKeys[i]).toString());
			url.append(sortedKeys[i].toString());
			url.append("=");
			url.append(URLEncoder.encode(_p.get(sortedKeys[i]).toString(), "UTF-8"));
			url.append("&");
		}
		String source=sb.append("YOUR_API_SECRET").toString();
		
		String sign = MD5Tools.toMD5(source.getBytes("UTF-8"));
		url.append("sign").append("=").append(sign);
		
		Request request = new Request.Builder()
	      .url(url.toString())
	      .build();
		
		Response response = HttpClient.execute(request);
		return response;
		
	}
}
