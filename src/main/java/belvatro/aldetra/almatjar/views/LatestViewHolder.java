/*
 * Caches the image, title and description views of one row so binding code can reach them through
 * getters without searching the layout again; the setters change which view a getter returns.
 */
package belvatro.aldetra.almatjar.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetra.almatjar.R;

public class LatestViewHolder extends RecyclerView.ViewHolder {

    private TextView title,description;
    private ImageView image_feed;

    public LatestViewHolder(View itemView, Context context) {
        super(itemView);
        // Looks up the same three ids that oneByOneView reads.
        image_feed =  itemView.findViewById(R.id.image_feed_most);

        title = itemView.findViewById(R.id.title_feed_most);
        description= itemView.findViewById(R.id.description_feed_most);
    }

    /**
     * Only replaces the stored reference; the row's layout and what it shows stay unchanged.
     */
    public void settitle(TextView title) {
        this.title = title;
    }

    public TextView getdescription() {
        return description;
    }

    public void setNewsImage(ImageView newsImage) {
        this.image_feed = newsImage;
    }

    public TextView gettitle() {
        return title;
    }



    public void setdescription(TextView tdescription) {
        this.description = tdescription;
    }

    public ImageView getNewsImage() {
        return image_feed;
    }
}
