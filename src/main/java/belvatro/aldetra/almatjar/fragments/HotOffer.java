/*
 * Shows the new-arrival products from the getNewArrival service in a grid, with pull-to-refresh
 * fetching them again. fillarraylist queues one request; its answer is parsed into a fresh
 * HomeFeed list, wrapped in a new HotGridAdapter and set on the grid. Success, a parse error and a
 * network error all turn the refresh indicator off. Tapping a cell parses the item's product ID
 * into Expanded_Image.PRODUCT_ID and starts that activity.
 */
package belvatro.aldetra.almatjar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldetra.almatjar.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.activities.Expanded_Image;
import belvatro.aldetra.almatjar.classes.HomeFeed;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotOffer extends Fragment {
    private GridView hotgrid;
    private HotGridAdapter hotGridAdapter;
    private SwipeRefreshLayout swipeRefreshLayout ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View hotoffer = getLayoutInflater(null).inflate(R.layout.fragment_hot_offer, container, false);
        hotgrid = hotoffer.findViewById(R.id.hotgrid);
        swipeRefreshLayout = hotoffer.findViewById(R.id.hotoffer_refresh_layout);
        // The first load does not switch the refresh indicator on, so it shows only for pulls.
        fillarraylist();
        swipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only queues the request; notifying the current adapter below redraws the old
                // rows, and the new ones appear when the answer sets a new adapter.
                HotOffer.this.fillarraylist();
                // The adapter is still null if no answer has arrived yet.
                if (hotGridAdapter != null) {
                    hotGridAdapter.notifyDataSetChanged();
                }
            }
        });
        return hotoffer;
    }

    private void fillarraylist() {
        // A new list per call, so a refresh replaces the items instead of appending to them.
        final ArrayList<HomeFeed> arrayList = new ArrayList<>();
        String URL = "http://store.example/Services.asmx/getNewArrival" ;
        RequestQueue queue =  AppConst.getRequestQueue(getContext());
        JsonUTF8Request obj = new JsonUTF8Request(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONArray jsonArray =jsonObject.getJSONArray("NewArrival");
                    for (int i = 0;i<jsonArray.length();i++){
                        JSONObject object = jsonArray.getJSONObject(i);

                        // The price is kept as text in Description, and the product ID stays a
                        // string until a tap parses it.
                        arrayList.add(new HomeFeed(object.getString("Name"),object.getString("Price"),object.getString("Image"),object.getString("ProductID")));
                    }
                    hotGridAdapter = new HotGridAdapter(arrayList);
                    hotgrid.setAdapter(hotGridAdapter);
                    // Turning the indicator off here ends a pull-to-refresh once the grid has its
                    // new data.
                    swipeRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    // On a parse error the grid keeps whatever adapter it had before.
                    Log.e("JSONException",e.toString());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure likewise leaves the earlier grid in place.
                Log.e("VolleyError",volleyError.toString());
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        queue.add(obj);

    }

    private class HotGridAdapter extends BaseAdapter{
        private ArrayList<HomeFeed> list ;
        HotGridAdapter(ArrayList<HomeFeed> list){
            this.list = list ;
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
            // Inflates a new row for every call, ignoring the recycled view.
            View Home_View = getLayoutInflater(null).inflate(R.layout.home_mix_feed, viewGroup, false);
            TextView title = Home_View.findViewById(R.id.title_feed);
            TextView price = Home_View.findViewById(R.id.description_feed);
            // Description holds the price text, so "15" shows as 15 followed by the currency
            // string.
            price.setText(list.get(i).Description + getContext().getString(R.string.currancy));
            ImageView image = Home_View.findViewById(R.id.image_feed);
            // Loaded at 200 by 200, with the placeholder while loading and on error, and outside
            // Picasso's memory cache.
            Picasso.with(getContext()).load(list.get(i).Image).error(R.drawable.placeholder)
                    .noFade().resize(200, 200).placeholder(R.drawable.placeholder).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(image);
            // CENTER_INSIDE scales the image down to fit whole, without cropping.
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            title.setText(list.get(i).Title);
            Home_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A ProductID of "42" becomes 42; a non-numeric one makes parseInt throw
                    // NumberFormatException.
                    Expanded_Image.PRODUCT_ID =  Integer.parseInt(list.get(i).ProductID);
                    getContext().startActivity(new Intent(getContext(), Expanded_Image.class));
                }
            });
            return Home_View;
        }
    }
}
