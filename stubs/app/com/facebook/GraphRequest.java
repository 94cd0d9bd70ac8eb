// Stand-in for the Facebook SDK's GraphRequest (a sign-in service, not rebuilt): the me-request
// answers, on the main thread, with the requested fields of the profile in the JSON file named by
// the system property "facebook.profile".
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GraphRequest {
    public static final String PROFILE_PROPERTY = "facebook.profile";
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    /**
     * The access token is ignored here, unlike the SDK, which sends it to the Graph API.
     */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject me = readProfile();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(me, new GraphResponse(me));
                    }
                });
            }
        }).start();
    }

    private JSONObject readProfile() {
        try {
            JSONObject profile = new JSONObject(new String(Files.readAllBytes(
                    Paths.get(System.getProperty(PROFILE_PROPERTY))), StandardCharsets.UTF_8));
            String fields = parameters.getString("fields");
            if (fields == null) {
                return profile;
            }
            JSONObject me = new JSONObject();
            for (String field : fields.split(",")) {
                if (profile.has(field)) {
                    me.put(field, profile.get(field));
                }
            }
            return me;
        } catch (IOException | JSONException | RuntimeException e) {
            // Any failure gives a null object here, unlike the SDK, whose response then carries
            // the error.
            return null;
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
