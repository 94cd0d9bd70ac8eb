/*
 * Caches the title, price and image views of one row for binding code, with a getter and setter
 * for each; a setter replaces only the stored reference, not anything on screen.
 */
package belvatro.aldetra.almatjar.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.almatjar.R;

public class oneByOneView extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView price;
    private ImageView image_feed_most;

    public oneByOneView(View itemView) {
        super(itemView);


        // The price view is the one under description_feed_most, the same id LatestViewHolder
        // treats as its description.
        price = itemView.findViewById(R.id.description_feed_most);
        title = itemView.findViewById(R.id.title_feed_most);
        image_feed_most = itemView.findViewById(R.id.image_feed_most);

    }

    public ImageView getImage_feed_most() {
        return  image_feed_most;
    }

    public void setImage_feed_most(ImageView image_feed_most) {
        this.image_feed_most = image_feed_most;
    }

    public TextView getPrice() {
        return price;
    }

    public void setPrice(TextView price) {
        this.price = price;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }
}
