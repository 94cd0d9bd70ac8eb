/*
 * Fills a vertical RecyclerView with the store's main categories. onCreateView sets up the list
 * and calls fillarraylist. That method queues one request on the app-wide queue from AppConst. The
 * response listener parses the "MainCategory" array into Main_Row items and only then attaches a
 * CategoryAdapter. Nothing is shown until the answer arrives, and a failed request or bad JSON
 * leaves the list empty apart from a log line.
 */
package belvatro.aldetra.almatjar.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldetra.almatjar.R;

import java.util.ArrayList;

import belvatro.aldetra.almatjar.Adapter.CategoryAdapter;
import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.classes.Main_Row;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each main category from GetMainCategory as a row; CategoryAdapter loads its first products.
 */
public class MostRecent extends Fragment {
    /**
     * Assigned in onCreateView before the request is queued, so the response listener can always
     * reach it.
     */
    private RecyclerView most_recent_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mostrecent = getLayoutInflater(null).inflate(R.layout.fragment_most_recent, container, false);
        most_recent_list = mostrecent.findViewById(R.id.most_recent_list);
        most_recent_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        fillarraylist();
        return mostrecent;
    }

    private void fillarraylist() {
        // Final so the anonymous listener can fill it. It is filled on the main thread when the
        // answer is delivered.
        final ArrayList<Main_Row> arrayList = new ArrayList<>();
        String URL = "http://store.example/Services.asmx/GetMainCategory";
        RequestQueue queue = AppConst.getRequestQueue(getContext());
        JsonUTF8Request obj = new JsonUTF8Request(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("MainCategory");
                    // Each entry needs "ID", "Maincatname" and "MaincatImage". One missing key
                    // throws JSONException and skips the adapter, so even rows already parsed are
                    // not shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        arrayList.add(new Main_Row(object.getInt("ID"), object.getString("Maincatname"), object.getString("MaincatImage")));
                    }
                    // The answer can arrive after the fragment has left its activity, for example
                    // when Home is closed first. Then getContext() is null and the list is left
                    // alone.
                    if (getContext() != null) {
                        most_recent_list.setAdapter(new CategoryAdapter(arrayList, getContext()));
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error is only logged. The list keeps no adapter.
                Log.e("VolleyError", volleyError.toString());
            }
        });
        // Goes through the queue AppConst hands out for the context rather than a new one per
        // fragment.
        queue.add(obj);
    }
}
