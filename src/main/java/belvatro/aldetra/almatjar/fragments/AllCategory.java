/*
 * Shows store products by main category: a spinner lists the categories fetched from the
 * GetMainCategory service, and choosing one fetches that category's products into a grid.
 * fillspinner keeps the category rows in a list whose order matches the spinner's names, so a
 * spinner position picks the category ID for the GetProduct request. Each product answer builds a
 * new list and AllCategoryAdapter, and is dropped if the spinner has moved to another position
 * meanwhile. Tapping a cell stores the product ID in Expanded_Image.PRODUCT_ID and starts that
 * activity.
 */
package belvatro.aldetra.almatjar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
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
import belvatro.aldetra.almatjar.classes.Main_Row;
import belvatro.aldetra.almatjar.classes.Product_Row;
import belvatro.aldetra.almatjar.tools.JsonUTF8Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCategory extends Fragment {
    private Spinner allcategoryspinner ;
    private GridView allcategorygrid ;
    /**
     * Replaced by a new adapter on each product answer, never updated in place.
     */
    private AllCategoryAdapter categoryAdapter ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        View allCategory = getLayoutInflater(null).inflate(R.layout.fragment_all_category,container,false) ;
        allcategoryspinner = allCategory.findViewById(R.id.allcategoryspinner);
        allcategorygrid = allCategory.findViewById(R.id.allcategorygrid) ;
        // Products load only from the spinner's selection listener, so nothing reaches the grid
        // until the category request has answered.
        fillspinner();

        return allCategory ;
    }

    private void fillspinner() {
        // Filled in the same order as the names array, so spinner position i and arrayList.get(i)
        // describe the same category.
        final ArrayList<Main_Row> arrayList = new ArrayList<>();
        String CategoryURL = "http://store.example/Services.asmx/GetMainCategory" ;
        RequestQueue categoryQueue =  AppConst.getRequestQueue(getContext());

        JsonUTF8Request categoryRequest = new JsonUTF8Request(CategoryURL,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The answer can arrive after the fragment is detached; with no context the
                // ArrayAdapter can't be built, so the answer is ignored.
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("MainCategory");
                    // Sized to the category count: three categories give names at indexes 0 to 2,
                    // matching the first three Main_Row entries.
                    String[] CategoryName = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject Object = jsonArray.getJSONObject(i);
                        // A missing key throws JSONException, caught below, which leaves the
                        // spinner with no adapter even if earlier rows were parsed.
                        String Maincatname = Object.getString("Maincatname");
                        String MaincatImage = Object.getString("MaincatImage");
                        CategoryName[i] = Maincatname;
                        arrayList.add(new Main_Row(Object.getInt("ID"),Maincatname,MaincatImage));
                    }

                    // Each name is drawn in the namespinner text view of spinner_layout.
                    ArrayAdapter<String> adapter=new ArrayAdapter<String>(getContext(),R.layout.spinner_layout,R.id.namespinner,CategoryName) ;
                    allcategoryspinner.setAdapter(adapter);
                    allcategoryspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Load the products of the selected category by its ID
                            String CategoryID = arrayList.get(position).ID+"" ;
                            // For a category with ID 7 the request ends in ?MainCategoryID=7.
                            String url = "http://store.example/Services.asmx/GetProduct?MainCategoryID="+CategoryID ;
                            // A new list for each selection, so products of the previously chosen
                            // category are never mixed in; the grid is emptied until they arrive.
                            final ArrayList<Product_Row> productarrayList = new ArrayList<>();
                            allcategorygrid.setAdapter(null);
                            RequestQueue queue =  AppConst.getRequestQueue(getContext());
                            JsonUTF8Request objectRequest = new JsonUTF8Request(url, null, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject jsonObject) {
                                    // An answer for a category that is no longer selected is dropped.
                                    if (allcategoryspinner.getSelectedItemPosition() != position) {
                                        return;
                                    }
                                    try {
                                        // A missing MyProducts key or any missing field throws,
                                        // leaving the grid empty as cleared above.
                                        JSONArray jsonArray = jsonObject.getJSONArray("MyProducts");
                                        for (int i = 0; i<jsonArray.length();i++){
                                            JSONObject Object = jsonArray.getJSONObject(i);
                                            String Imageurl = Object.getString("Image");
                                            String Offer = Object.getString("Offer");
                                            String Name = Object.getString("Name");
                                            String Description = Object.getString("Descriptions");
                                            double Price = Object.getDouble("Price");
                                            productarrayList.add(new Product_Row(Object.getInt("ID"),Name,Imageurl,Price,Description,Offer,Object.getString("HasColore")));
                                        }
                                        // A fresh adapter over the list built for this selection
                                        // only.
                                        categoryAdapter = new AllCategoryAdapter(productarrayList);
                                        allcategorygrid.setAdapter(categoryAdapter);

                                    } catch (JSONException e) {
                                        Log.e("e",e.toString());
                                    }
                                }
                            }, new Response.ErrorListener() {
                                // A failed request leaves the grid empty.
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                }
                            });
                            // Earlier product requests are not cancelled, which is why each answer
                            // checks the selected position first.
                            queue.add(objectRequest);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                } catch (JSONException e) {
                    // A malformed category answer is only logged; the spinner keeps no entries and
                    // no products are requested.
                    Log.e("e",e.toString());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed category request is logged and not retried; the screen stays empty.
                Log.e("VolleyError",  volleyError.toString());

            }
        })  ;

        // The request runs asynchronously, so fillspinner returns before the spinner has any
        // entries.
        categoryQueue.add(categoryRequest);
    }

    private class AllCategoryAdapter extends BaseAdapter {
        private ArrayList<Product_Row> list ;
        AllCategoryAdapter(ArrayList<Product_Row> mlist){
            list = mlist ;
        }
        @Override
        public int getCount() {
            // Row count follows the list handed in; the adapter never changes it.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID.
            return position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call; the recycled view argument is not reused.
            View AllCategoryView = getLayoutInflater(null).inflate(R.layout.home_mix_feed, viewGroup, false);
            TextView title = AllCategoryView.findViewById(R.id.title_feed);
            TextView price = AllCategoryView.findViewById(R.id.description_feed);
            // Appends the currency string to the double's text, so a price of 12.0 shows as 12.0
            // followed by that string.
            price.setText(list.get(i).price + getContext().getString(R.string.currancy));
            ImageView image = AllCategoryView.findViewById(R.id.image_feed);
            // Loads the image at 200 by 200 with the placeholder shown while loading and on
            // failure, bypassing Picasso's memory cache both for lookup and for storing.
            Picasso.with(getContext()).load(list.get(i).product_image).error(R.drawable.placeholder)
                    .noFade().resize(200, 200).placeholder(R.drawable.placeholder).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(image);
            // CENTER_CROP fills the cell and cuts off what overflows.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            title.setText(list.get(i).Name);
            AllCategoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The product ID travels through a static field rather than the Intent, so it
                    // is set before the activity is started.
                    Expanded_Image.PRODUCT_ID =  list.get(i).ID;
                    getContext().startActivity(new Intent(getContext(), Expanded_Image.class));
                }
            });
            return AllCategoryView;
        }
    }
}
