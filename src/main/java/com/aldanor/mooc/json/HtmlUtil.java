package com.aldanor.mooc.json;

import android.text.Html;

public class HtmlUtil {

	/**
	 * Newlines become <br /> first because Html.fromHtml folds raw newlines. Null text returns
	 * null.
	 */
	public static String toPlainText(String text)
	{
		String result = text;
		try
		{
			result = text.replaceAll("(\r\n|\n)", "<br />");
			result = Html.fromHtml(result).toString(); 
		}catch(RuntimeException e)
		{
			// fall back to the text as converted so far
		}
		return result;
	}
}
