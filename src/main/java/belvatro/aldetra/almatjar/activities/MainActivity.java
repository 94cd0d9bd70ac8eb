/*
 * Loads the store's main categories from a web service and shows them as a grid of image-and-name
 * cells. A connectivity check in onCreate decides whether the first fetch runs. fillArrayList
 * queues a Volley request through AppConst's shared queue. On a response it parses the
 * "MainCategory" array into Main_Row objects and hands them to a new MainCatAdapter on the grid.
 * Tapping a cell's image stores that category's ID and name in Product's static fields and then
 * starts Product. A swipe runs the same fetch again, and the menu opens Home or Wish_List.
 */
package belvatro.aldetra.almatjar.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.GridView;
import android.widget.ImageView;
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
import belvatro.aldetra.almatjar.classes.Main_Row;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    private GridView maincatlist;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MainCatAdapter mainCatAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar actionbar = findViewById(R.id.Main_awesome_toolbar);
        // The title string is taken from the bannerslider library's R class, not from this app's
        // R.
        actionbar.setTitle(getResources().getString(ss.com.bannerslider.R.string.app_name));
        actionbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        actionbar.setNavigationIcon(R.mipmap.ic_launcher);
        setSupportActionBar(actionbar);
        swipeRefreshLayout = findViewById(R.id.Main_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // fillArrayList returns before any data arrives, so the deferred notify acts on
                // the adapter the grid holds now. The new rows come later, in onResponse, with a
                // new adapter.
                fillArrayList();
                maincatlist.deferNotifyDataSetChanged();
            }
        });
        // The grid is assigned before the first fillArrayList call, so onResponse can set its
        // adapter.
        maincatlist = findViewById(R.id.maincatlist);
        // When offline, no request is queued and the grid stays empty until the user swipes. The
        // swipe path does not check connectivity.
        if (!isOnline())
            Toast.makeText(MainActivity.this, "Error On Connection", Toast.LENGTH_SHORT).show();
        else
            fillArrayList();
    }

    /**
     * Returns true only when there is an active network that is connected or connecting. A null
     * NetworkInfo means there is no active network, so the result is false.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Each call builds a fresh list, so repeated refreshes replace rows rather than appending to
     * them.
     */
    private void fillArrayList()
    {
        final ArrayList<Main_Row> arrayList = new ArrayList<>();

        // The spinner is turned on here and turned off on each exit path: a parsed response, a
        // JSONException, or a Volley error.
        swipeRefreshLayout.setRefreshing(true);
        String URL = "http://store.example/Services.asmx/GetMainCategory";
        RequestQueue requestQueue = AppConst.getRequestQueue(this);
        JsonUTF8Request jsonRequest = new JsonUTF8Request(URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects objects shaped like
                            // {"MainCategory":[{"ID":int,"Maincatname":string,"MaincatImage":string}]}.
                            // A missing key throws before the adapter is built, so the grid keeps
                            // its previous adapter and the partly filled list is dropped.
                            JSONArray obj = response.getJSONArray("MainCategory");
                            for (int i = 0; i < obj.length(); i++) {
                                JSONObject jsonObject = obj.getJSONObject(i);
                                String Maincatname = jsonObject.getString("Maincatname");
                                String MaincatImage = jsonObject.getString("MaincatImage");
                                arrayList.add(new Main_Row(jsonObject.getInt("ID"),Maincatname, MaincatImage));
                            }
                            // A new adapter is installed on every successful response instead of
                            // updating the existing one.
                            mainCatAdapter = new MainCatAdapter(arrayList);
                            maincatlist.setAdapter(mainCatAdapter);
                            mainCatAdapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (JSONException e) {
                            Log.e("e", e.toString());
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("VolleyError", error.toString());
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        // The request runs asynchronously, and Volley delivers both listeners on the main thread,
        // so they can touch views directly.
        requestQueue.add(jsonRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue;
        // The home item opens Home, subico opens Wish_List, and any other item falls back to
        // default handling.
        switch (item.getItemId())
        {
            case R.id.home:
                Intent i = new Intent(MainActivity.this, Home.class);
                startActivity(i);
                retValue = true;
                break;
            case R.id.subico:
                Intent wishList = new Intent(this, Wish_List.class);
                startActivity(wishList);
                retValue = true;
                break ;
            default:
                retValue = super.onOptionsItemSelected(item);
                break ;
        }
        return retValue ;
    }

    /**
     * Wraps the list passed to it by reference, with one grid cell for each Main_Row.
     */
    private class MainCatAdapter extends BaseAdapter
    {
        private ArrayList<Main_Row> list;

        MainCatAdapter(ArrayList<Main_Row> mlist)
        {
            list = mlist;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int i)
        {
            return list.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The position doubles as the item id, so ids are not stable when the data changes.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup)
        {
            View Main_View = getLayoutInflater().inflate(R.layout.activity_main_row, viewGroup,false);

            ImageView image_maincat = Main_View.findViewById(R.id.image_maincat);
            TextView main_text_title  = Main_View.findViewById(R.id.main_text_title);

            // Loads the image at 200x200 and shows the placeholder while loading and on error. It
            // neither reads from nor writes to Picasso's memory cache.
            Picasso.with(getApplicationContext()).load(list.get(i).Main_Category_Image_url)
                    .error(R.drawable.placeholder)
                    .noFade()
                    .resize(200,200)
                    .placeholder(R.drawable.placeholder)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(image_maincat);
            image_maincat.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            main_text_title.setText(list.get(i).Main_Category_Name);
            // The final position i is captured so the click handler reads the same row the cell
            // was built for.
            image_maincat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection reaches Product through static fields, which must be set
                    // before the activity starts.
                    Product.MainCategoryID = list.get(i).ID;
                    Product.NAME=list.get(i).Main_Category_Name;
                    Intent intent = new Intent(getBaseContext(),Product.class);
                    startActivity(intent);
                }
            });
            return Main_View;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
    }
}
