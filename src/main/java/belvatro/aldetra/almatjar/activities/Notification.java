/*
 * Shows notifications read from the local database through DatabaseHelper in a vertical
 * RecyclerView. The first load happens in onCreate. A swipe refresh reads the database again and
 * installs a new adapter together with the same layout manager.
 */
package belvatro.aldetra.almatjar.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aldetra.almatjar.R;

import java.util.ArrayList;

import belvatro.aldetra.almatjar.Adapter.NotificationAdapter;
import belvatro.aldetra.almatjar.classes.Notification_Row;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;

public class Notification extends AppCompatActivity
{

    /**
     * Replaced with a new instance on every refresh.
     */
    private NotificationAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private final String url = "http://store.example/Services.asmx/GetNotefications";
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // This must be assigned before getDataSet runs a few lines later, because getDataSet
        // toggles this layout's spinner.
        swipeRefreshLayout = findViewById(R.id.swipeContainer);
        mRecyclerView = findViewById(R.id.notification_list);
        // Tells RecyclerView that changes to the items do not alter its own size.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new NotificationAdapter(getDataSet(), getApplicationContext());
        mAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(mAdapter);
        // Held final so the refresh listener can reattach this same manager after swapping
        // adapters.
        final LinearLayoutManager mLayoutManager =new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                    // Each refresh reads the database again and replaces the adapter rather than
                    // updating the old one in place.
                    mAdapter = new NotificationAdapter(getDataSet(), getApplicationContext());
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.removeAllViews();
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.setLayoutManager(mLayoutManager);
            }
        });
    }

    /**
     * The read runs synchronously on the calling thread. The refreshing flag is therefore set and
     * cleared within this one call, and the final false also stops the spinner started by a swipe.
     */
    private ArrayList<Notification_Row> getDataSet()
    {
        final ArrayList<Notification_Row> results;
        swipeRefreshLayout.setRefreshing(true);
        DatabaseHelper db = new DatabaseHelper(this);
        results = db.get_db_notifications();
        swipeRefreshLayout.setRefreshing(false);


        return results;
    }
}
