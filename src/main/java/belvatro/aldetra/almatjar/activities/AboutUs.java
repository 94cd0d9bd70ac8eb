/*
 * Shows a fixed credits line with links and loads the about text from the web service once, when
 * the screen is created.
 */
package belvatro.aldetra.almatjar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldetra.almatjar.R;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
         final TextView abouts = findViewById(R.id.about_us);
        TextView powered = findViewById(R.id.powered);
        powered.setText(Html.fromHtml(" Powered By <a href=\"vendor.example\">vendor.example</a>" +
                "<br/> Contact Us <a href=\"mailto:info@vendor.example\">info@vendor.example</a>"));
        // The request goes through the shared queue from AppConst, and Volley runs the listeners
        // on the main thread, so they can set the TextView directly.
        String url = "http://shop-api.example/Services.asmx/GetAboutUS";
        AppConst.getRequestQueue(this).add(new JsonUTF8Request(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A reply without an AboutUS string falls into the catch and shows the same
                    // connection error toast as a network failure, so the text view stays empty in
                    // both cases.
                    abouts.setText(response.getString("AboutUS"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getBaseContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getBaseContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
