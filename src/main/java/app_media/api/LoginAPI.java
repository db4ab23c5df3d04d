/*
 * Empty subclass of API that adds no members of its own.
 */
package app_media.api;

import com.mimerio.basiclib.retrofit.API;

public class LoginAPI extends API {
}
