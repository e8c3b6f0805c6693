/*
 * Removes script and style blocks with their content, then every other tag, and trims the rest.
 */
package com.valvador.valvador.Util;

public class HtmlUtil {

    public static String delHTMLTag(String html) {
        return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "").replaceAll("<[^>]+>", "").trim();
    }
}
