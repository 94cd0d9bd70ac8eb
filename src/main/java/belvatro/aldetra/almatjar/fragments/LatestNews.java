/*
 * Shows the popular products from the getPopular service in a grid, with pull-to-refresh fetching
 * them again. homeFillArrayList switches the refresh indicator on, queues one request and, on its
 * answer, builds a fresh HomeFeed list and a new LatestNewsAdapter for the grid. The indicator is
 * switched off on success, on a parse error and on a network error. Tapping a cell parses the
 * item's product ID into Expanded_Image.PRODUCT_ID and starts that activity.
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

public class LatestNews extends Fragment {
    private GridView latestgrid;
    private LatestNewsAdapter latestNewsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View latestNews = getLayoutInflater(null).inflate(R.layout.fragment_latest_news,container,false);
        latestgrid = latestNews.findViewById(R.id.latestgrid);
        // Must be assigned before homeFillArrayList runs, since that method calls setRefreshing on
        // it first.
        swipeRefreshLayout = latestNews.findViewById(R.id.latest_news_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // Queues a new fetch; the grid shows the new rows only once the answer installs a
               // fresh adapter.
               LatestNews.this.homeFillArrayList();
                latestgrid.deferNotifyDataSetChanged();
            }
        });
        // The first load shows the refresh indicator too, because homeFillArrayList turns it on.
        homeFillArrayList();
        return latestNews;
    }
    private void homeFillArrayList() {
        swipeRefreshLayout.setRefreshing(true);
        // A new list per call, so each refresh replaces the items rather than adding to them.
        final ArrayList<HomeFeed> arrayList = new ArrayList<>();
        String URL = "http://store.example/Services.asmx/getPopular" ;
        RequestQueue queue =  AppConst.getRequestQueue(getContext());
        JsonUTF8Request obj = new JsonUTF8Request(URL,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONArray jsonArray =jsonObject.getJSONArray("Popular");
                    for (int i = 0;i<jsonArray.length();i++){
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Price is kept as text in Description; ProductID stays a string until a
                        // tap parses it.
                        arrayList.add(new HomeFeed(object.getString("Name"),object.getString("Price"),object.getString("Image"),object.getString("ProductID")));
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    latestNewsAdapter = new LatestNewsAdapter(arrayList);
                    latestgrid.setAdapter(latestNewsAdapter);

                } catch (JSONException e) {
                    // A parse error stops the indicator and leaves the previous adapter on the
                    // grid.
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("e",e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure only stops the indicator; it is not logged and the earlier
                // grid stays.
                swipeRefreshLayout.setRefreshing(false);
            }
        }) ;
        queue.add(obj);

    }
    private class LatestNewsAdapter extends BaseAdapter{
        private ArrayList<HomeFeed> list ;
        LatestNewsAdapter(ArrayList<HomeFeed> mlist){
            list = mlist ;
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
            // A fresh row view on every call; the recycled view is not reused.
            View Home_View = getLayoutInflater(null).inflate(R.layout.home_mix_feed, viewGroup, false);
            TextView title = Home_View.findViewById(R.id.title_feed);
            TextView price = Home_View.findViewById(R.id.description_feed);
            // The price text gets the currency string appended, so "9.5" shows as 9.5 followed by
            // it.
            price.setText(list.get(i).Description + getContext().getString(R.string.currancy));
            ImageView image = Home_View.findViewById(R.id.image_feed);
            // Loaded at 200 by 200, with the placeholder while loading and on error, bypassing
            // Picasso's memory cache.
            Picasso.with(getContext()).load(list.get(i).Image).error(R.drawable.placeholder)
                    .noFade().resize(200, 200).placeholder(R.drawable.placeholder).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(image);
            // The whole image stays visible, scaled down to fit if needed, never cropped.
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            title.setText(list.get(i).Title);
            Home_View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // parseInt turns "42" into 42 and throws NumberFormatException on a
                    // non-numeric ProductID.
                    Expanded_Image.PRODUCT_ID =  Integer.parseInt(list.get(i).ProductID);
                    getContext().startActivity(new Intent(getContext(), Expanded_Image.class));
                }
            });
            return Home_View;
        }
    }
}
