/*
 * Holds one row made of a title text and a nested list. The constructor looks both views up once
 * and gives the nested list a horizontal layout so its items scroll sideways, and the getters hand
 * them to the code that binds the row.
 */
package belvatro.aldetra.almatjar.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldetra.almatjar.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder
{

    private RecyclerView category ;
    private TextView cattitle;

    public CategoryViewHolder(View itemView, Context context) {
        super(itemView);
        category = itemView.findViewById(R.id.categoryrecycler);
        cattitle=itemView.findViewById(R.id.cattitle);
        // Passing false keeps the items in normal order rather than reversed.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        category.setLayoutManager(mLayoutManager);
    }

    public RecyclerView getCategory() {
        return category;
    }

    public TextView getCattitle() {
        return cattitle;
    }
}
