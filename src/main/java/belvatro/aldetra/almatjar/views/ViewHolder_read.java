/*
 * Caches the message text and date views of one row like ViewHolder_UnRead, but looks them up
 * under ids ending in _read, so the item view it wraps must contain those ids.
 */
package belvatro.aldetra.almatjar.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldetra.almatjar.R;

public class ViewHolder_read extends RecyclerView.ViewHolder {
    private TextView label_read;
    private TextView dateTime_read;


    public ViewHolder_read(View itemView) {

        super(itemView);

        label_read = itemView.findViewById(R.id.notify_text_read);
        dateTime_read = itemView.findViewById(R.id.date_read);

    }

    public TextView getlabel_read() {

        return label_read;

    }

    public TextView getdateTime_read() {

        return dateTime_read;

    }

}
