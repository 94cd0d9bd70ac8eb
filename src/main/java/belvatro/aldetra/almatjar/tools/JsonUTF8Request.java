/*
 * Volley request used by DatabaseHelper for its server calls. It always sends GET and turns the
 * response bytes into a JSONObject. The listener receives the parsed object, and the error
 * listener receives a ParseError when decoding or parsing fails.
 */
package belvatro.aldetra.almatjar.tools;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUTF8Request extends JsonRequest<JSONObject> {

    public JsonUTF8Request(String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // An optional JSON body is serialized to text, but the method stays GET whatever is
        // passed.
        super(Method.GET, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
    }

    // Decodes the response body as UTF-8 regardless of the response headers
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // UTF-8 is always supported by the platform, so the UnsupportedEncodingException
            // branch exists only to satisfy the checked exception.
            String jsonString = new String(response.data, "UTF-8");
            // Cache entries are built from the response headers, so Volley's caching follows what
            // the server sends.
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            // A body that is not a JSON object, such as a top-level array, reaches the error
            // listener as a ParseError.
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
