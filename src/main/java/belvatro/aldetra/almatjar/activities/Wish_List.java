/*
 * Lists the wish-list rows stored through DatabaseHelper in a grid, with their total piece count
 * and total price. From the grid the user can open a row's product, delete a row, or continue to
 * Order with those totals. fillarraylist() reads the rows, recomputes both totals from zero and
 * installs a new adapter; it runs at start, on pull-to-refresh and after every delete. Order and
 * Expanded_Image receive their input through static fields set just before each launch.
 */
package belvatro.aldetra.almatjar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldetra.almatjar.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import belvatro.aldetra.almatjar.classes.wish_row;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;

public class Wish_List extends AppCompatActivity {

    private GridView wishlist;
    private SwipeRefreshLayout Srefresh ;
    private DatabaseHelper wish_list;
    private TextView no_one;
    private TextView totalcount;
    /**
     * Row count reported by the database on the last reload; the done button refuses to continue
     * while it is 0.
     */
    private int count;
    /**
     * Sum of Quantity over all rows, that is pieces rather than rows; this is what Order receives
     * as its count.
     */
    private int quantity;
    private TextView totalprices;
    /**
     * Sum of price times Quantity over all rows, reset to 0.0 on every reload.
     */
    private double totalprice = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        wish_list = new DatabaseHelper(this);
        Toolbar actionbar = findViewById(R.id.wish_awesome_toolbar);
        // The title is a fixed Arabic label set in code rather than a string resource.
        actionbar.setTitle("المفضلة");
        actionbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
        actionbar.setNavigationIcon(R.mipmap.ic_launcher);
        setSupportActionBar(actionbar);
        wishlist =findViewById(R.id.wishlist);
        Srefresh =findViewById(R.id.wishlist_refresh_layout);
        no_one= findViewById(R.id.no_one);
        totalcount = findViewById(R.id.totalcount);
        totalprices=findViewById(R.id.totalprice);
        Button done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks must pass, so a non-empty list whose total is exactly 0.0 also gets
                // the empty-cart message; Order receives the money total and the piece count.
                if(totalprice !=0.0 && count != 0){
                    Order.Price = totalprice;
                    Order.Count=quantity;
                    startActivity(new Intent(Wish_List.this, Order.class));
                }else {
                    Toast.makeText(getApplicationContext(),"السلة فارغة",Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Starts hidden; fillarraylist() makes it visible only when the count is 0.
        no_one.setVisibility(View.INVISIBLE);
        fillarraylist();
        Srefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fillarraylist();
            }
        });

    }

    /**
     * Rebuilds everything from the database: resets totals, reloads rows, recalculates, replaces
     * the adapter and ends the refresh spinner.
     */
    private void fillarraylist() {
        ArrayList<wish_row> arrayList = new ArrayList<>();
        count=wish_list.get_wishlist_count();
        quantity=0;
        totalprice = 0.0;
        if(count>=0){
            // Each pass replaces arrayList with a fresh full result, so only the last call counts;
            // when count is 0 the body never runs and the list stays empty.
            for(int i =1 ; i<=count;i++){
                arrayList=(wish_list.GetWishList());
            }
            for(int i=0; i<arrayList.size();i++){
                // Example: rows priced 2.5 with Quantity 2 and 4.0 with Quantity 1 give totalprice
                // 9.0 and quantity 3.
                totalprice = totalprice + (arrayList.get(i).price * arrayList.get(i).Quantity);
                quantity=quantity +arrayList.get(i).Quantity;
            }
            totalcount.setText(quantity +" قطع ");
            totalprices.setText(totalprice +" دينار ");
            // A new adapter is built on every reload, so the grid is always redrawn from this
            // snapshot.
            WishAdapter wishAdapter = new WishAdapter(arrayList);
            wishlist.setAdapter(wishAdapter);
            wishAdapter.notifyDataSetChanged();
        }
        // Only a count of exactly 0 shows the placeholder.
        if(count==0){
            no_one.setVisibility(View.VISIBLE);

        }
        // Ends the pull-to-refresh animation, whether or not a swipe started it.
        Srefresh.setRefreshing(false);
    }

    /**
     * Adapter over one snapshot of rows; a row's position doubles as its item ID.
     */
    private class WishAdapter extends BaseAdapter {

        private ArrayList<wish_row> list ;
        WishAdapter(ArrayList<wish_row> mlist){
            list = mlist;

        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call; the recycled view argument is not reused.
            View Wish_List_View = getLayoutInflater().inflate(R.layout.wish_list_view,viewGroup,false);
            ImageView whishs_image = Wish_List_View.findViewById(R.id.whishs_image);
            ImageView delete = Wish_List_View.findViewById(R.id.delete);
            TextView whishs_price = Wish_List_View.findViewById(R.id.whishs_price);
            TextView whishs_desc = Wish_List_View.findViewById(R.id.whishs_name);
            TextView quantity = Wish_List_View.findViewById(R.id.quantitywish);

            Picasso.with(getBaseContext()).load(list.get(i).product_image).into(whishs_image);
            whishs_price.setText(list.get(i).price + getApplicationContext().getString(R.string.currancy));
            quantity.setText(" عدد "+ list.get(i).Quantity);
            whishs_desc.setText(list.get(i).Name);
            whishs_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped row's fields are copied into Expanded_Image's static fields
                    // before it is launched.
                    Expanded_Image.imageurl = list.get(i).product_image;
                    Expanded_Image.PRODUCT_ID = list.get(i).ID;
                    Expanded_Image.Price = list.get(i).price;
                    Expanded_Image.Description = list.get(i).description;
                    Expanded_Image.OFFER =  list.get(i).offer;
                    Expanded_Image.NAME = list.get(i).Name;
                    startActivity(new Intent(getBaseContext(), Expanded_Image.class));
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes by the row's product ID, then reloads so the grid and both totals
                    // come from the database again.
                    wish_list.DeleteFromWishlist(list.get(i).ID);
                    fillarraylist();
                }
            });
            return Wish_List_View;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu,menu);
        return true;

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret;
        // subico starts Wish_List again even from this screen; any other item falls through to the
        // default handling.
        switch (item.getItemId())
        {
            case R.id.home:
                startActivity(new Intent(this,Home.class));
                ret=true;
                break;
            case R.id.subico:
                startActivity(new Intent(this,Wish_List.class));
                ret=true;
                break;
            default:
                ret=super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
