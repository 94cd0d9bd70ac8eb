/*
 * Registers the user with the web service from a form that can be filled from a Facebook profile.
 * onCreate sets up the Facebook SDK and the login button, whose callback fills the name and email
 * fields. The submit button runs add, which checks the form and sends it. On success add saves the
 * profile locally, registers the push token and opens Home. The static phone value comes from
 * elsewhere and fills the phone field, with NotFound meaning none.
 */
package belvatro.aldetra.almatjar.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.aldetra.almatjar.R;

import java.util.Arrays;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends FragmentActivity {

    /**
     * The marker NotFound means no phone was supplied; any value containing that text is treated
     * the same way.
     */
    public static String phone = "NotFound";
    private EditText tvfirst_name, tvlast_name, tvEmail, tvphone;
    private String first_name, last_name, email, phone_number, ID;
    private LoginButton login_button;
    private CallbackManager callbackManager;
    private String name;
    private DatabaseHelper db_insert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized and the callback manager created before setContentView, so the
        // SDK is ready before the layout inflates the LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_login);
        db_insert = new DatabaseHelper(this);
        tvphone = findViewById(R.id.phone_login);
          if (phone.contains("NotFound")) {
            tvphone.setText("");
                  } else {
            tvphone.setText(phone);
            phone_number = phone;
        }
        tvfirst_name = findViewById(R.id.first_name);
        tvlast_name = findViewById(R.id.last_name);
        tvEmail = findViewById(R.id.email);
        login_button = findViewById(R.id.login_button);
        Button submit = findViewById(R.id.loginbutton);

        // Only public profile and email are requested, matching the fields asked for in the Graph
        // request below.
        login_button.setReadPermissions(Arrays.asList("public_profile", "email"));
        login_button.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // Hides the Facebook button once login succeeds; the profile is then fetched with
                // a separate /me request.
                login_button.setVisibility(View.INVISIBLE);
                GraphRequest graphRequest = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.d("JSON", "" + response.getJSONObject());
                        // With no profile object the form is left as it is.
                        if (object == null) {
                            return;
                        }
                        try {
                            // name is read with getString, so a missing name throws and skips the
                            // rest. First and last name use optString and fall back to empty text.
                            name = object.getString("name");
                            first_name = object.optString("first_name");
                            last_name = object.optString("last_name");
                            tvfirst_name.setText(first_name);
                            tvlast_name.setText(last_name);

                            if (!object.isNull("email")) {
                                email = object.getString("email");
                                tvEmail.setText(email);
                            } else {
                                tvEmail.setHint("Please Enter your Email");
                            }
                            // The Facebook session ends right after the profile is read; it only
                            // fills the form, and registration goes through add.
                            LoginManager.getInstance().logOut();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,first_name,last_name,email");
                graphRequest.setParameters(parameters);
                graphRequest.executeAsync();

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Log.e("FacebookException", String.valueOf(error));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Facebook login flow, which runs in another activity, reaches the
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the form and checks it in order, both names first and then the phone; AddUser is sent
     * only when both checks pass. Each failed check shows its own toast and sends nothing.
     */
    private void add() {

        first_name = String.valueOf(tvfirst_name.getText());
        last_name = String.valueOf(tvlast_name.getText());
        phone_number = String.valueOf(tvphone.getText());
        email = String.valueOf(tvEmail.getText());
        // Plus signs are stripped here and one is put back in the query, e.g. +123 becomes 123 and
        // is sent as phone=+123.
        if (phone_number.contains("+")) {
            phone_number = phone_number.replace("+", "");
        }
        if (first_name.isEmpty() || last_name.isEmpty()) {
            Toast.makeText(getBaseContext(), R.string.compleat, Toast.LENGTH_SHORT).show();
        } else if (phone_number.isEmpty()) {
            Toast.makeText(getBaseContext(), R.string.truephone, Toast.LENGTH_SHORT).show();
        } else {
            // An empty email is sent as the text NOT_FOUND rather than as an empty value.
            if (email.isEmpty()) {
                email = "NOT_FOUND";
            }

            // Each user value is percent-encoded with Uri.encode, so spaces and ampersands cannot
            // break the query.
            String url = "http://shop-api.example/Services.asmx/AddUser?first_name=" + Uri.encode(first_name) + "&last_name=" + Uri.encode(last_name) + "&email=" + Uri.encode(email) + "&phone=+" + Uri.encode(phone_number);

            AppConst.getRequestQueue(this).add(new JsonUTF8Request(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Any reply whose text contains Error is taken as a registration already in
                    // use, before ID is read.
                    if (response.toString().contains("Error")){
                        Toast.makeText(getBaseContext(),R.string.Already_Used,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        ID = response.getString("ID");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    // Once the ID is known, the steps run as token registration, local profile,
                    // points lookup, then Home with LOGIN_TAG set to Registered. The ID must be
                    // numeric, since it is parsed as an int for the local profile.
                    getTokenWithID(String.valueOf(ID));
                    Toast.makeText(getBaseContext(), R.string.registration_successfully, Toast.LENGTH_SHORT).show();
                    db_insert.insertProfile(Integer.parseInt(ID), first_name, last_name, email, phone_number);
                    db_insert.GetPoints(Login.this, ID);
                    Home.LOGIN_TAG = "Registered";
                    startActivity(new Intent(getBaseContext(), Home.class));

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }));
        }
    }

    /**
     * Subscribes to the news topic and sends the current registration token with the user id; the
     * reply is only logged and failures are ignored.
     */
    private void getTokenWithID(String id) {
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        String token = FirebaseInstanceId.getInstance().getToken();

        RequestQueue queue = AppConst.getRequestQueue(this);
        String URL = "http://shop-api.example/Services.asmx/Insert_Token?Token=" + token + "&Type=android&userid=" + id;
        Log.e("URL", URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Insert_TokenResult", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(stringRequest);

    }
}
