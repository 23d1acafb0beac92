/*
 * Single-method contract for turning one JsonElement into a T. JsonUtil.parseList applies it to
 * each array item.
 */
package com.aldanor.mooc.json;

import com.google.gson.JsonElement;

public interface JsonConverter<T> {
	T convert(JsonElement element);
}
