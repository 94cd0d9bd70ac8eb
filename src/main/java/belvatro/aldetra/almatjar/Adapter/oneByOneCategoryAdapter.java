/*
 * Binds the product tiles of one category strip, each showing an image, a price and a title.
 * Picasso loads each image at 200 by 200 pixels and bypasses its memory cache. Tapping an image
 * writes the product ID to the static Expanded_Image.PRODUCT_ID and then starts that activity, so
 * the ID is set before the activity can read it. getBitmapFromURL is a separate static helper that
 * downloads and scales an image synchronously.
 */
package belvatro.aldetra.almatjar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldetra.almatjar.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import belvatro.aldetra.almatjar.activities.Expanded_Image;
import belvatro.aldetra.almatjar.classes.Product_Row;
import belvatro.aldetra.almatjar.views.oneByOneView;

public class oneByOneCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Product_Row> mDataset;
    private Context mContext;

    public oneByOneCategoryAdapter(ArrayList<Product_Row> list, Context context) {

        this.mContext = context;
        this.mDataset = list;
    }

    /**
     * Blocks while it downloads, so on Android it must run off the main thread. It returns a 200
     * by 200 bitmap, or null if any IOException occurs.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The try-with-resources closes the stream, and the finally block disconnects even
            // when decoding throws.
            try (InputStream input = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                // The last argument false turns filtering off, so the scaling uses
                // nearest-neighbour sampling.
                bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, false);
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(mContext).inflate(R.layout.most_mix, parent, false);
        RecyclerView.ViewHolder p = new oneByOneView(v);
        return p;
    }




    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        oneByOneView viewHolder = (oneByOneView) holder;
        Product_Row row = mDataset.get(position);
        // Captured for the click listener, which reads the list when tapped and not at bind time.
        final int pos = position;
        if (row != null) {
            ImageView image_product = viewHolder.getImage_feed_most();

            // The placeholder appears while loading and again on error. NO_CACHE skips reading
            // from Picasso's memory cache and NO_STORE skips writing to it, so every bind
            // downloads the image again.
            Picasso.with(mContext).load(
                    mDataset.get(position).product_image).
                    error(R.drawable.placeholder).
                    noFade().
                    resize(200, 200).
                    placeholder(R.drawable.placeholder).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                    into(image_product);
            image_product.setScaleType(ImageView.ScaleType.CENTER_CROP);
            viewHolder.getImage_feed_most().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("ID", String.valueOf(mDataset.get(pos).ID));
                    // Must come before startActivity, because the ID is handed over through this
                    // static field and not through the Intent.
                    Expanded_Image.PRODUCT_ID = mDataset.get(pos).ID;
                    mContext.startActivity(new Intent(mContext, Expanded_Image.class));

                }
            });
            // String.valueOf on a double gives "12.5" for 12.5 and "12.0" for 12, and the currency
            // string from resources is appended right after it.
            String priceY = String.valueOf(mDataset.get(position).price);
            viewHolder.getPrice().setText(priceY + mContext.getString(R.string.currancy));
            viewHolder.getTitle().setText(mDataset.get(position).Name);


        }


    }



    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
