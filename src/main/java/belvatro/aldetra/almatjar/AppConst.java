package belvatro.aldetra.almatjar;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppConst {
    public static final String URL = "http://shop.example/Services.asmx";
    public static final String Databasename = "Matjar";
    public static String Points = "0";
    public static final String ShareLink = "https://play.google.com/store/apps/details?id=com.aldetra.lahza";
    private static RequestQueue requestQueue;

    // One request queue for the whole app, so its dispatcher threads start once and not per request.
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
