/*
 * Shows one news or product topic whose image URL, title, date, text, tag and product ID are
 * placed in public static fields before the activity starts. onCreate renders those values and
 * then filldata() asynchronously fetches the product for ProductID into instance fields. The
 * floating button hands that product to Expanded_Image through its static fields, so it only works
 * once the response has arrived. The options menu opens Home or Wish_List.
 */
package belvatro.aldetra.almatjar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldetra.almatjar.R;
import com.squareup.picasso.Picasso;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Topic extends AppCompatActivity {

    /**
     * These statics must be assigned before launch; otherwise the single-space defaults are
     * displayed and used in the request.
     */
    public static String IMAGE_URL = " ";
    public static String TAG = " ";
    public static String TITLE = " ";
    public static String TOPIC = " ";
    public static String DATE = " ";
    /**
     * Product ID taken from the response; stays 0 until filldata() succeeds.
     */
    private int ID;

    public static String ProductID = " ";
    /**
     * Set only by filldata(); Name remaining null is what the button uses to tell that no product
     * data has arrived.
     */
    private String Imageurl ;
    private double Price;
    private String Name ;
    private String Offer;
    private String Description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        CollapsingToolbarLayout tb = findViewById(R.id.toolbar_layout);
        FloatingActionButton fab = findViewById(R.id.fab);
        tb.setExpandedTitleColor(ContextCompat.getColor(this,R.color.black));
        ImageView topic_image = findViewById(R.id.topic_image);
        TextView topic = findViewById(R.id.topic);
        Picasso.with(this).load(IMAGE_URL).into(topic_image);
        // Date and topic text share one view, on two lines.
        topic.setText(DATE + "\n" +TOPIC);
        tb.setTitle(TITLE);
        // Any tag containing News hides the button; every other tag, including the single-space
        // default, shows it.
        if(TAG.contains("News")){
            fab.setVisibility(View.INVISIBLE);
        }else {
            fab.setVisibility(View.VISIBLE);

        }
        filldata();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers a tap before the response lands or after a failed request, when Name is
                // still null.
                if (Name == null) {
                    Toast.makeText(getBaseContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("Name", Name);
                // Values are handed over through static fields of Expanded_Image rather than
                // Intent extras, and all six are set before startActivity.
                Expanded_Image.NAME = Name;
                Expanded_Image.OFFER = Offer;
                Expanded_Image.Description = Description;
                Expanded_Image.imageurl = Imageurl;
                Expanded_Image.Price = Price;
                Expanded_Image.PRODUCT_ID = ID;
                startActivity(new Intent(getBaseContext(), Expanded_Image.class));
            }
        });
    }

    /**
     * Requests the product for the static ProductID, appended as is; with ProductID 42 the query
     * is ?ProductID=42.
     */
    private  void filldata (){

        String Url = "http://shop-api.example/Services.asmx/GetcatproductbyID?ProductID=" + ProductID ;

        RequestQueue queue = AppConst.getRequestQueue(this);
        JsonUTF8Request jsObjRequest = new JsonUTF8Request(Url,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray obj = response.getJSONArray("Products");
                            // Each entry overwrites the same fields, so with several products only
                            // the last is kept; an empty array leaves Name null and the button
                            // keeps refusing.
                            for(int i =0; i < obj.length() ; i++)
                            {
                                JSONObject jsonObject = obj.getJSONObject(i);
                                Imageurl = jsonObject.getString("Image");
                                Offer = jsonObject.getString("Offer");
                                Name = jsonObject.getString("Name");
                                Description= jsonObject.getString("Descriptions");
                                Price = jsonObject.getDouble("Price");
                                ID = jsonObject.getInt("ID");
                            }
                        } catch (JSONException e) {
                            // A missing key or wrong type stops parsing at that entry; fields
                            // already set in that pass keep their values, so Name can be set while
                            // later fields are not.
                            Log.e("e",e.toString());
                            Toast.makeText(getBaseContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getBaseContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        });
        queue.add(jsObjRequest);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret;
        // home opens Home and subico opens Wish_List; any other item falls through to the default
        // handling.
        switch (item.getItemId())
        {
            case R.id.home:
                startActivity(new Intent(this,Home.class));
                ret=true;
                break;
            case R.id.subico:
                startActivity(new Intent(this,Wish_List.class));
                ret=true;
                break;
            default:
                ret=super.onOptionsItemSelected(item);
        }
        return ret;
    }
}
