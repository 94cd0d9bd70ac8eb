/*
 * Logs a user in by phone number: the typed number goes to a remote Login service, and each
 * returned user record is then stored locally through DatabaseHelper. For each record the device's
 * messaging token is sent to the server, points and the wish list are loaded, and Home is opened.
 * Control runs from the log button's listener through login() to the asynchronous Volley response,
 * which calls getTokenWithID() before writing the profile. An empty field stops at a toast and
 * never reaches the network.
 */
package belvatro.aldetra.almatjar.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.aldetra.almatjar.R;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registered extends AppCompatActivity {

    private EditText phoneno;
    private String phonenumber;
    /**
     * Local store that receives the profile and is asked to load points and the wish list after a
     * successful login; it is created in onCreate before any click can reach login().
     */
    private DatabaseHelper db_insert;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        db_insert = new DatabaseHelper(this);
        TextView sign_up = findViewById(R.id.sign_up) ;
        phoneno = findViewById(R.id.phoneno);
        Button login = findViewById(R.id.log);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf turns the Editable into plain text; a field holding only spaces
                // is not equal to "" and is still sent.
                String no_phone = String.valueOf(phoneno.getText());
                if(no_phone.equals("")){
                    Toast.makeText(Registered.this,"Enyer Your Phone Number",Toast.LENGTH_SHORT).show();
                }else {
                    login(no_phone);
                }
            }
        });

        // The sign-up label only opens the Login activity; no request is made from this screen.
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Registered.this,Login.class));
            }
        });
    }

    /**
     * Builds the request, queues it and returns at once; every outcome is handled later in the two
     * listeners.
     */
    private void login(final String phone){

        RequestQueue queue = AppConst.getRequestQueue(this);
        // Every '+' is removed from the input, the rest is URL-encoded and appended after the
        // fixed text phone=+; for input +12 345 the query ends with phone=+12%20345.
        String URL = "http://shop-api.example/Services.asmx/Login?phone=+"+ Uri.encode(phone.replace("+",""));
        JsonUTF8Request jsObjRequest = new JsonUTF8Request(URL,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Failure is detected by searching the whole serialized response for
                            // the text Error, so any field containing that word takes this branch;
                            // the typed number is then left in the static Login.phone.
                            if(response.toString().contains("Error")){
                                Toast.makeText(getBaseContext(),R.string.Incorrect_login,Toast.LENGTH_SHORT).show();
                                Login.phone = phone;
                            }else{
                                // Every entry in USER runs the full sequence below, including its
                                // own token registration and Home launch.
                                JSONArray obj = response.getJSONArray("USER");
                                for(int i =0 ; i < obj.length() ; i++)
                                {
                                    JSONObject jsonObject = obj.getJSONObject(i);
                                    String first_name = jsonObject.getString("first_name");
                                    String last_name = jsonObject.getString("last_name");
                                    String email = jsonObject.getString("email");
                                    // This local shadows the method parameter, so the stored
                                    // profile keeps the number as the server returned it, not as
                                    // it was typed.
                                    String phone = jsonObject.getString("phone");
                                    int ID = jsonObject.getInt("ID");
                                    // Token registration is queued before the profile insert and
                                    // its result is never checked, so a failure there does not
                                    // stop the login.
                                    getTokenWithID(String.valueOf(ID));
                                    db_insert.insertProfile(ID,first_name,last_name,email,phone);
                                    db_insert.GetPoints(Registered.this,String.valueOf(ID));
                                    db_insert.GetAndSetWishList(getBaseContext());
                                    // Sets the static Home.LOGIN_TAG before Home starts; the value
                                    // is shared through the class, not through the Intent.
                                    Home.LOGIN_TAG = "Registered";
                                    startActivity(new Intent(getBaseContext(), Home.class));
                                }
                            }
                        } catch (JSONException e) {
                            // A missing key or wrong type ends the loop at that entry with only a
                            // log line; entries already handled keep their effects and no toast is
                            // shown.
                            Log.e("e", e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors arrive here instead of onResponse and only show a
                // toast.
                Toast.makeText(getBaseContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsObjRequest);
    }

    /**
     * Subscribes the device to the news topic, then sends the current messaging token with the
     * user ID and Type=android to Insert_Token; both listeners are empty, so success and failure
     * are silent.
     */
    private void getTokenWithID(String ID){
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String token = FirebaseInstanceId.getInstance().getToken();
        RequestQueue queue = AppConst.getRequestQueue(this);
        String URL = "http://shop-api.example/Services.asmx/Insert_Token?"+"Token="+token+"&Type=android&userid="+ID;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        queue.add(stringRequest);

    }
}
