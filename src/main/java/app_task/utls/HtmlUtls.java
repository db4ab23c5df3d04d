/*
 * Escapes a string for HTML display while keeping a fixed set of tags: every "<" first becomes
 * "&lt;", then chosen tag openings are turned back into real tags. Null or empty input yields an
 * empty string.
 */
package app_task.utls;

import android.text.TextUtils;

/**
 * Html显示类
 */

public class HtmlUtls {

    /**
     * 返回格式化的HTML
     */
    public static String getHtmlString(String rightCode) {
        String htmlString;
        if (TextUtils.isEmpty(rightCode)) {
            htmlString = "";
        } else {
            htmlString = rightCode;
            if (!TextUtils.isEmpty(htmlString)) {
                // Matches work by prefix, so "&lt;i" also restores "<img", and "&lt;/" restores
                // every closing tag. For example, "a<b<p>" becomes "a&lt;b<p>". A "<" followed by
                // CRLF becomes "<br", and ">" is never escaped.
                htmlString = htmlString
                        .replaceAll("<", "&lt;")
                        .replaceAll("&lt;p", "<p")
                        .replaceAll("&lt;/", "</")
                        .replaceAll("&lt;span", "<span")
                        .replaceAll("&lt;div", "<div")
                        .replaceAll("&lt;i", "<i")
                        .replaceAll("&lt;img", "<img")
                        .replaceAll("&lt;bady", "<bady")
                        .replaceAll("&lt;audio", "<audio")
                        .replaceAll("&lt;video", "<video")
                        .replaceAll("&lt;h1", "<h1")
                        .replaceAll("&lt;h", "<h")
                        .replaceAll("&lt;h2", "<h2")
                        .replaceAll("&lt;h3", "<h3")
                        .replaceAll("&lt;br", "<br")
                        .replaceAll("&lt;strong", "<strong")
                        .replaceAll("&lt;table", "<table")
                        .replaceAll("&lt;td", "<td")
                        .replaceAll("&lt;tr", "<tr")
                        .replaceAll("&lt;tbody", "<tbody")
                        .replaceAll("&lt;\r\n", "<br");

            }
        }
        return htmlString;
    }

}
