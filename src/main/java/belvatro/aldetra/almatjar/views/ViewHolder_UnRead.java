/*
 * Caches the message text and date views of one row, looked up once in the constructor, for
 * binding code to fill through the two getters.
 */
package belvatro.aldetra.almatjar.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldetra.almatjar.R;

public class ViewHolder_UnRead extends RecyclerView.ViewHolder {

    private TextView label;
    private TextView dateTime;


    public ViewHolder_UnRead(View itemView) {
        super(itemView);

        label = itemView.findViewById(R.id.notify_text);
        dateTime = itemView.findViewById(R.id.date);

    }

    public TextView getlabel() {
        return label;
    }

    public TextView getdateTime() {
        return dateTime;
    }

}
