/*
 * Declares an API subclass that adds no request paths of its own.
 */
package app_res2.api;

import com.mimerio.basiclib.retrofit.API;

public class ResAPI  extends API {
}
