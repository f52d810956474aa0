package cn.ixdetix.angel.util;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JSON request sent as a POST with its parameters form-encoded in the body, so that passwords
 * and answers stay out of the URL (and out of server, proxy and cache logs).
 */
public class PostJsonRequest extends JsonObjectRequest {

    /**
     * @param form the parameters as "name=value&..." with each value already URL-encoded
     */
    public PostJsonRequest(String url, String form, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, form, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
}
