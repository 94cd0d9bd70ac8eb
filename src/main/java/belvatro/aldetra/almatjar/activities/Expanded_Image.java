/*
 * Shows one product's details and image slider and lets the user pick it for the cart. PRODUCT_ID
 * is set as static state before this activity starts. onCreate sends a details request and a
 * slider request to the web service, and the details reply fills the public static fields and the
 * text views. The like button copies those statics into Alert's statics and opens Alert, so Alert
 * sees whatever the latest details reply wrote.
 */
package belvatro.aldetra.almatjar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldetra.almatjar.R;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.views.BannerSlider;

public class Expanded_Image extends AppCompatActivity {

    /**
     * Public static product state, filled by getProductByID and read by the like button; the
     * placeholders remain until a reply arrives.
     */
    public static String NAME = " ";
    public static String OFFER = " ";
    public static int PRODUCT_ID = 1;
    public static double Price = 0.0;
    public static String imageurl = " ";
    public static String Description = " ";
    private Toolbar actionbar;
    private TextView description;
    private BannerSlider bannerSlider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expanded_image);
        getProductByID(PRODUCT_ID);
        Button like = findViewById(R.id.like_button);
        price = findViewById(R.id.price);
        name = findViewById(R.id.name);
        description = findViewById(R.id.description);
        actionbar = findViewById(R.id.expanded_awesome_toolbar);
        bannerSlider = findViewById(R.id.banner_slider1);
        fillslider();
        getProductByID(PRODUCT_ID);

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If tapped before the details reply arrives, these are the placeholders or the
                // previous product's values, since the fields are static.
                Alert.ID = PRODUCT_ID;
                Alert.PRODUCTIMAGE = imageurl;
                Alert.NAME = NAME;
                Alert.DESCRIPTION = Description;
                Alert.PRICE = Price;
                Alert.OFFER = OFFER;
                Intent i = new Intent(Expanded_Image.this, Alert.class);
                startActivity(i);
            }
        });
    }
    /**
     * Volley delivers replies on the main thread after onCreate returns, so these views are bound
     * by the time the listeners use them.
     */
    private TextView price, name;


    private void getProductByID(int id) {

        String URLs =  "http://shop-api.example/Services.asmx/GetcatproductbyID?ProductID=" + id;

        AppConst.getRequestQueue(this).add(new JsonUTF8Request(URLs, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Each element of Products overwrites the same fields, so with several entries
                    // the last one wins. An empty array keeps the earlier values and still
                    // refreshes the views.
                    JSONArray obj = response.getJSONArray("Products");

                    for (int jj = 0; jj < obj.length(); jj++) {
                        JSONObject jsonObject = obj.getJSONObject(jj);
                        Description = jsonObject.getString("Descriptions");
                                NAME = jsonObject.getString("Name");
                                OFFER = jsonObject.getString("Offer");
                                Price = jsonObject.getDouble("Price");
                                imageurl = jsonObject.getString("Image");
                    }

                    // The price is the double's text followed by the currency string, e.g. 15.0
                    // then the currency suffix.
                    price.setText(Price + getApplicationContext().getString(R.string.currancy));
                    name.setText(NAME);
                    actionbar.setTitle(NAME);
                    actionbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                    actionbar.setNavigationIcon(R.mipmap.ic_launcher);
                    description.setText(Description);
                } catch (JSONException e) {
                    // A missing key stops the loop and skips the view updates; the error is only
                    // logged.
                    Log.e("e", e.toString());
                }

            }
        }, new Response.ErrorListener() {
            // A network failure is ignored, leaving the views as laid out.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));

    }

    /**
     * Loads up to four images for the slider; each of ImageURL1 to ImageURL4 is added unless it
     * holds the text NOT_FOUND.
     */
    private void fillslider() {
        Log.e("PRODUCT_ID", String.valueOf(PRODUCT_ID));
        String sliderurl = "http://shop-api.example/Services.asmx/GetImageProduct?ProductID=" + PRODUCT_ID;
        AppConst.getRequestQueue(this).add(new JsonUTF8Request(sliderurl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Keys are read in order, so a missing key throws and the later images are not
                    // added, while earlier ones stay in the slider.
                    String Image1 = response.getString("ImageURL1");
                    if (!Image1.equals("NOT_FOUND")){
                        bannerSlider.addBanner(new RemoteBanner(Image1));
                    }
                    String Image2 = response.getString("ImageURL2");
                    if (!Image2.equals("NOT_FOUND")){
                        bannerSlider.addBanner(new RemoteBanner(Image2));
                    }
                    String Image3 = response.getString("ImageURL3");
                    if (!Image3.equals("NOT_FOUND")){
                        bannerSlider.addBanner(new RemoteBanner(Image3));
                    }
                    String Image4 = response.getString("ImageURL4");
                    if (!Image4.equals("NOT_FOUND")){
                        bannerSlider.addBanner(new RemoteBanner(Image4));
                    }

                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));

    }
}
