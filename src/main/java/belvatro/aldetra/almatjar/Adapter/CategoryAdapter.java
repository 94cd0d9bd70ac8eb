/*
 * Fills a vertical list of category rows, each with a title and a horizontal strip of that
 * category's products loaded from the server. Binding a row sets its title and adds a Volley
 * request to the queue shared through AppConst. When the response arrives, up to five Product_Row
 * items are built from it and given to a new oneByOneCategoryAdapter on the row's nested
 * RecyclerView. A response that arrives after the holder has moved to another position is ignored.
 */
package belvatro.aldetra.almatjar.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.aldetra.almatjar.R;

import java.util.ArrayList;

import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.classes.Main_Row;
import belvatro.aldetra.almatjar.classes.Product_Row;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;
import belvatro.aldetra.almatjar.views.CategoryViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mcontext;
    private ArrayList<Main_Row> mDataset;
    /**
     * Holds the nested adapter from the latest response, and each response replaces it, so it only
     * reflects the last row that loaded.
     */
    private oneByOneCategoryAdapter oneByOneCategoryAdapter;

    /**
     * Stores the caller's list itself rather than a copy, so getItemCount follows later changes
     * the caller makes to it.
     */
    public CategoryAdapter(final ArrayList<Main_Row> List, Context context) {
        this.mcontext = context;
        this.mDataset = List;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(mcontext).inflate(R.layout.category_list, parent, false);
        // The holder receives the context along with the inflated category_list view.
        CategoryViewHolder p = new CategoryViewHolder(v, mcontext);

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });
        return p;
    }



    /**
     * Runs on every bind, so scrolling a row back into view sends a fresh request and rebuilds its
     * product list.
     */
    protected void configureViewHolder_Recent(final CategoryViewHolder categoryViewHolder, final int p) {
        Main_Row c = mDataset.get(p);
        // A new list for each bind keeps one row's products out of another row's strip.
        final ArrayList<Product_Row> productRowArrayList = new ArrayList<>();
        // A null row gets no title and sends no request.
        if (c != null) {
            categoryViewHolder.getCattitle().setText(mDataset.get(p).Main_Category_Name);

            int ID = mDataset.get(p).ID;

            // For example, a row with ID 7 requests AppConst.URL followed by
            // /GetProduct?MainCategoryID=7.
            String URL = AppConst.URL + "/GetProduct?MainCategoryID=" + ID;

            AppConst.getRequestQueue(mcontext).add(new JsonUTF8Request(
                    URL,
                    null,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The holder may have been recycled for another row meanwhile.
                            if (categoryViewHolder.getAdapterPosition() != p) {
                                return;
                            }
                            try {
                                // If the MyProducts key is missing or is not an array, this throws
                                // a JSONException, which the catch below only logs.
                                JSONArray obj = response.getJSONArray("MyProducts");

                                // An empty array leaves the nested RecyclerView exactly as it was.
                                if (obj.length() != 0) {
                                    // show at most five products per category
                                    for (int i = 0; i < 5 && i < obj.length(); i++) {
                                        JSONObject object = obj.getJSONObject(i);
                                        String Name = object.getString("Name");
                                        double price = object.getDouble("Price");
                                        int ID = object.getInt("ID");
                                        String Image = object.getString("Image");

                                        // With 8 products only indexes 0 to 4 are added; with 3,
                                        // all three are added.
                                        productRowArrayList.add(new Product_Row(ID, Name, price, Image));

                                    }
                                    oneByOneCategoryAdapter = new oneByOneCategoryAdapter(productRowArrayList, mcontext);


                                    categoryViewHolder.getCategory().setAdapter(oneByOneCategoryAdapter);
                                    // The horizontal LinearLayoutManager, not reversed, lays the
                                    // products out side by side.
                                    final RecyclerView.LayoutManager mLayoutManager =
                                            new LinearLayoutManager(mcontext, LinearLayoutManager.HORIZONTAL, false);
                                    categoryViewHolder.getCategory().setLayoutManager(mLayoutManager);
                                    oneByOneCategoryAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                Log.e("e", e.toString());
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                        }
                    }));
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CategoryViewHolder vh = (CategoryViewHolder) holder;

        // Every holder is created as a CategoryViewHolder in onCreateViewHolder, so this cast
        // holds.
        configureViewHolder_Recent(vh, position);

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
