/*
 * Turns a JsonElement into an object of the class given at construction, using one static Gson
 * from JsonUtil.createGson. Every instance therefore shares its naming policy and String handling.
 * Calls on that Gson are made while holding its lock. A JsonParseException is printed and null is
 * returned instead of the exception being thrown.
 */
package com.aldanor.mooc.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GsonConverter<T> implements JsonConverter<T> {

	static Gson gson = JsonUtil.createGson();
	
	Class<T> clazz;
	
	Type type;
	
	public GsonConverter(Class<T> clazz)
	{
		this.clazz = clazz;
	}
	
	@Override
	public T convert(JsonElement json) {
		// The shared Gson instance is used under a lock
		T result = null;
		try {
			synchronized (gson) {
				if (clazz != null)
					result = gson.fromJson(json, clazz);
				else if (type != null) {
					result = gson.fromJson(json, type);
				}
			}
		} catch (JsonParseException e) {
			
			e.printStackTrace();
		}
		return result;
	}

}
