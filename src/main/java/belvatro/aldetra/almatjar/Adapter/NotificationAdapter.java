/*
 * Shows notifications in a read layout or an unread layout, depending on each row's read flag.
 * getItemViewType turns the flag string into a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the label according to the holder's type. Tapping a row marks
 * it read in the local database, identified by its text, and then opens Home.
 */
package belvatro.aldetra.almatjar.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldetra.almatjar.R;

import java.util.List;

import belvatro.aldetra.almatjar.activities.Home;
import belvatro.aldetra.almatjar.classes.Notification_Row;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;
import belvatro.aldetra.almatjar.views.ViewHolder_UnRead;
import belvatro.aldetra.almatjar.views.ViewHolder_read;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A static field is shared by every instance, so the most recently constructed adapter sets
     * the context for all of them.
     */
    private static Context context;
    private List<Notification_Row> mDataset;
    private String Item_ID = "0";
    private DatabaseHelper databaseHelper;

    public NotificationAdapter(List<Notification_Row> mDataset, Context mcontext) {
        this.context = mcontext;
        this.mDataset = mDataset;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {

        Notification_Row NR = mDataset.get(position);
        // The flag must be numeric text, because anything else makes parseInt throw a
        // NumberFormatException.
        int result = Integer.parseInt(NR.getIsRead());

        Log.e("result", NR.getIsRead());


        Item_ID = String.valueOf(result);
        // "1" maps to type 1 (read), "0" to type 0 (unread), and any other number such as "2" to
        // -1.
        switch (result) {
            case 1:
                return 1;
            case 0:
                return 0;
            default:
                return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type -1 gets the unread layout, just like type 0.
        switch (viewType) {
            case 0:
                View v1 = inflater.inflate(R.layout.notification_row, parent, false);
                viewHolder = new ViewHolder_UnRead(v1);
                break;
            case 1:
                View v2 = inflater.inflate(R.layout.notification_row_read, parent, false);
                viewHolder = new ViewHolder_read(v2);
                break;
            default:
                View v0 = inflater.inflate(R.layout.notification_row, parent, false);
                viewHolder = new ViewHolder_UnRead(v0);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The type saved on the holder at creation picks the configure method, instead of
        // recomputing it from the data.
        switch (viewHolder.getItemViewType()) {
            case 0:
                configureViewHolder_UnRead((ViewHolder_UnRead) viewHolder, position);
                break;
            case 1:
                configureViewHolder_read((ViewHolder_read) viewHolder, position);
                break;
            default:
                configureViewHolder_read((ViewHolder_read) viewHolder, position);
                break;
        }

        // The bind position is captured in the listener, so a tap uses the position from the
        // latest bind of this holder.
        final int pos = position;


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new DatabaseHelper is built on each tap, using the shared static context.
                databaseHelper = new DatabaseHelper(context);
                // The notification is found for set_is_read by its text, not by any numeric ID.
                databaseHelper.set_is_read(mDataset.get(pos).getText());
                Log.e("NotificationText", String.valueOf(mDataset.get(pos).getText()));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is not an
                // Activity.
                context.startActivity(new Intent(context, Home.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


            }
        });

    }


    /**
     * A null row leaves the label with whatever text it held before.
     */
    private void configureViewHolder_read(ViewHolder_read vh1, int position) {

        Notification_Row NR = mDataset.get(position);
        if (NR != null) {
            vh1.getlabel_read().setText(NR.getText());
        }
    }


    private void configureViewHolder_UnRead(ViewHolder_UnRead vh1, int position) {

        Notification_Row NR = mDataset.get(position);
        if (NR != null) {
            vh1.getlabel().setText(NR.getText());
        }
    }
}
