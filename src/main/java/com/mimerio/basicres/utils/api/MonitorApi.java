/*
 * Holds one relative endpoint path, with its action query, for monitor requests.
 */
package com.mimerio.basicres.utils.api;

public class MonitorApi {
    public static final String monitor = "api.php?action=monitor";
}
