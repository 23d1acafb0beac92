/*
 * Holds shared JSON helpers. parseList maps a JSON array through a JsonConverter, and createGson
 * builds the Gson that GsonConverter uses. That Gson maps field names to UpperCamelCase keys, runs
 * every String value through HtmlUtil.toPlainText, and passes JsonElement values through
 * unchanged.
 */
package com.aldanor.mooc.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

	/**
	 * Parse a json array element to a list, converting each item with the given converter.
	 */
	public static <T> List<T> parseList(JsonElement json, JsonConverter<T> convertor) {
		// Input that is null or not an array yields an empty list rather than null. If a converter
		// throws JsonParseException, the items added before it are kept and the rest are skipped.
		// A converter that returns null, as GsonConverter does on failure, adds a null entry to
		// the list.
		List<T> result = new ArrayList<T>();
		try {
			if (json != null && json.isJsonArray()) {
				JsonArray arr = json.getAsJsonArray();
				int count = arr.size();
				for (int i = 0; i < count; i++) {
					result.add(convertor.convert(arr.get(i)));
				}
			}
		} catch (JsonParseException e) {
			
			e.printStackTrace();
		}
		return result;
	}
	
	public static Gson createGson() {
		// UPPER_CAMEL_CASE capitalizes the first letter of each Java field name, so both worksID
		// and WorksID map to the key WorksID.
		return new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
		        .registerTypeAdapter(JsonElement.class, new JsonElementDeserializer())
		        .registerTypeAdapter(String.class, new StringDeserializer())
		        .create();
	}
	
	private static class StringDeserializer implements JsonDeserializer<String> {
		 
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseString(json, typeOfT, context);
        }
 
        /**
         * Converts the string value from HTML to plain text.
         */
        public String parseString(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsString also accepts JSON numbers and booleans. A JSON 12 bound to a String
            // field therefore becomes "12" before the HTML conversion.
            return HtmlUtil.toPlainText(json.getAsString());
        }
    }
	
	private static class JsonElementDeserializer implements JsonDeserializer<JsonElement> {
		 
        @Override
        public JsonElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseElement(json, typeOfT, context);
        }
 
        /**
         * Keeps the original element, no parsing.
         */
        public JsonElement parseElement(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Returning the element unchanged lets JsonElement-typed fields keep the raw JSON
            // subtree for later parsing.
            return json;
        }
    }
}
