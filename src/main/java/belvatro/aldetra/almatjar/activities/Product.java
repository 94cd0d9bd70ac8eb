/*
 * Lists the products of one main category, fetched from the store's web service with Volley, and
 * lets the user open a product or add it to the wish list. onCreate sets the toolbar title from
 * the static NAME and calls fillArrayList, which the pull-to-refresh gesture also calls. Each call
 * builds a new list and a new ProductAdapter from the reply. Row and icon taps hand the product's
 * fields to other activities through those activities' static fields before starting them.
 */
package belvatro.aldetra.almatjar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldetra.almatjar.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.classes.Product_Row;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends AppCompatActivity {
    /**
     * Static category ID, read at each fetch, so a change takes effect on the next refresh.
     */
    public static int MainCategoryID=1;
    private ProductAdapter productAdapter;
    /**
     * Static toolbar title, read once in onCreate.
     */
    public static String NAME="Test";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView productgrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        new DatabaseHelper(Product.this);
        Toolbar actionbar = findViewById(R.id.my_awesome_toolbar);
        actionbar.setTitle(NAME);
        actionbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        actionbar.setNavigationIcon(R.mipmap.ic_launcher);
        setSupportActionBar(actionbar);
        productgrid = findViewById(R.id.productlist);
        swipeRefreshLayout = findViewById(R.id.product_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the same fetch; the reply installs a new adapter.
                fillArrayList();
                productgrid.deferNotifyDataSetChanged();
            }
        });
        fillArrayList();
    }

        /**
         * Shows the refresh indicator, requests the category's products, and on reply sets a new
         * adapter with the new rows. The indicator is stopped on success, on a malformed reply and
         * on a network error.
         */
        private void fillArrayList() {
            swipeRefreshLayout.setRefreshing(true);
            String url = "http://store.example/Services.asmx/GetProduct?MainCategoryID=" + MainCategoryID;
            // A new list on each call, so a refresh never appends to the previous rows.
            final ArrayList<Product_Row> arrayList = new ArrayList<>();
            RequestQueue queue = AppConst.getRequestQueue(this);
            JsonUTF8Request jsonUTF8Request = new JsonUTF8Request(url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        double Price;
                        // Each MyProducts entry needs ID, Name, Image, Price, Descriptions, Offer
                        // and HasColore; one missing key aborts the whole list and leaves the
                        // previous adapter in place.
                        JSONArray obj = response.getJSONArray("MyProducts");
                        for(int i=0;i<obj.length();i++) {
                            JSONObject jsonObject = obj.getJSONObject(i);
                            String Imageurl=jsonObject.getString("Image");
                            String Offer=jsonObject.getString("Offer");
                            String Name=jsonObject.getString("Name");
                            String Description=jsonObject.getString("Descriptions");
                             Price=jsonObject.getDouble("Price");
                            arrayList.add(new Product_Row(jsonObject.getInt("ID"),Name,Imageurl,Price,Description
                            ,Offer,jsonObject.getString("HasColore")));
                        }
                        productAdapter = new ProductAdapter(arrayList);
                        productgrid.setAdapter(productAdapter);
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (JSONException e) {
                        Log.e("e", e.toString());
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(getBaseContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            queue.add(jsonUTF8Request);
        }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the two handled items; any other item takes the superclass result.
        boolean Clicked=true;
        switch (item.getItemId()) {
            case R.id.home:
                Intent intent = new Intent(this, Home.class);
                startActivity(intent);
                break;

            case R.id.subico:
                Intent intent2 = new Intent(this, Wish_List.class);
                startActivity(intent2);
                break;


            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                Clicked= super.onOptionsItemSelected(item);

        }
        return Clicked;
    }
    /**
     * Adapter over the list it was built with; the item ID is the row position.
     */
    private class ProductAdapter extends BaseAdapter{

        private ArrayList<Product_Row> list = null;
        ProductAdapter(ArrayList<Product_Row> mlist){
            list = mlist;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final View Product_View= getLayoutInflater().inflate(R.layout.product_row, viewGroup, false);
            ImageView product_image=Product_View.findViewById(R.id.product_image);
            ImageView AddToWish=Product_View.findViewById(R.id.add_to_cart);
            TextView price=Product_View.findViewById(R.id.price);
            TextView desc=Product_View.findViewById(R.id.desc);
            TextView description=Product_View.findViewById(R.id.description);
            // Images are resized to 200 by 200 and the placeholder covers both loading and
            // failure; NO_CACHE and NO_STORE stop Picasso from reading or writing its memory cache
            // for these rows.
            Picasso.with(getApplicationContext()).load(list.get(i).product_image).error(R.drawable.placeholder).
                    noFade().resize(200,200).placeholder(R.drawable.placeholder).memoryPolicy(MemoryPolicy.NO_CACHE,
                    MemoryPolicy.NO_STORE).into(product_image);
            product_image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            description.setText(list.get(i).description.trim());
        price.setText(list.get(i).price+getApplicationContext().getString(R.string.currancy));
            desc.setText(list.get(i).Name);
            AddToWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Alert reads its product from static fields, so they are set before the
                    // activity starts; HasColore is not passed.
                    Alert.ID=list.get(i).ID;
                    Alert.PRODUCTIMAGE=list.get(i).product_image;
                    Alert.NAME=list.get(i).Name;
                    Alert.DESCRIPTION=list.get(i).description;
                    Alert.PRICE=list.get(i).price;
                    Alert.OFFER=list.get(i).offer;
                    Intent intent=new Intent(Product.this,Alert.class);
                    startActivity(intent);
                }
            });
            Product_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expanded_Image also takes its product from static fields; the offer is not
                    // passed to it.
                    Expanded_Image.imageurl=list.get(i).product_image;
                    Expanded_Image.PRODUCT_ID=list.get(i).ID;
                    Expanded_Image.Description=list.get(i).description;
                    Expanded_Image.NAME=list.get(i).Name;
                    Expanded_Image.Price=list.get(i).price;
                    Intent intent = new Intent(Product.this, Expanded_Image.class);
                    startActivity(intent);
                }
            });
            return Product_View;
        }
    }
}
