/*
 * Sets up the main screen: a toolbar, a ViewPager whose pages come from SectionsPagerAdapter, and
 * tabs bound to that pager. When the static TAG holds "News" or "Offer", onCreate reads the stored
 * notifications, copies the text of the last one into Topic's static fields, clears TAG and opens
 * Topic. The options menu merges two menu resources and hides the login item for a registered
 * user. Each menu choice starts another screen or a share chooser.
 */
package belvatro.aldetra.almatjar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.aldetra.almatjar.R;

import java.util.ArrayList;

import belvatro.aldetra.almatjar.Adapter.SectionsPagerAdapter;
import belvatro.aldetra.almatjar.AppConst;
import belvatro.aldetra.almatjar.classes.Notification_Row;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;

/**
 * The tabbed main screen. A push sets TAG ("News" or "Offer") before starting it; it then opens
 * Topic for the newest stored message, once.
 */
public class Home extends AppCompatActivity {

    /**
     * Read only by onCreateOptionsMenu. The value "Registered" hides the login item without
     * querying the database.
     */
    public static String LOGIN_TAG = "";
    /**
     * Static, so whoever sets it before starting Home decides whether a Topic is opened. onCreate
     * resets it, so it takes effect only once.
     */
    public static String TAG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        ViewPager viewPager = findViewById(R.id.container);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // equals is called on TAG, so TAG must not be null. The "" default simply skips this
        // branch.
        if (TAG.equals("News") || TAG.equals("Offer")) {
            ArrayList<Notification_Row> notifications = new DatabaseHelper(this).get_db_notifications();
            Topic.TAG = TAG;
            // Topic shows the text of the last row get_db_notifications returns.
            Topic.TOPIC = notifications.get(notifications.size() - 1).getText();
            // Topic's fields are static. Without this reset, an image left from an earlier Topic
            // would show with this message.
            Topic.IMAGE_URL = null;
            // TAG is cleared before Topic starts. A later onCreate, for example when the home menu
            // item starts a new Home, then does not open Topic again.
            TAG = "";
            startActivity(new Intent(this, Topic.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Both resources inflate into the same Menu. The items of both therefore appear together.
        getMenuInflater().inflate(R.menu.home_menu, menu);
        // The LOGIN_TAG check runs first, so the database is queried only when it does not already
        // say "Registered".
        menu.findItem(R.id.login).setVisible(!LOGIN_TAG.equals("Registered") && !new DatabaseHelper(this).CheckIsreg());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.home:
                // Starts a fresh Home on top of this one rather than returning to an earlier one.
                startActivity(new Intent(this, Home.class));
                return true;
            case R.id.subico:
                startActivity(new Intent(this, Wish_List.class));
                return true;
            case R.id.login:
                startActivity(new Intent(this, Registered.class));
                return true;
            case R.id.notifications:
                startActivity(new Intent(this, Notification.class));
                return true;
            case R.id.about:
                startActivity(new Intent(this, AboutUs.class));
                return true;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, AppConst.ShareLink);
                // Sharing goes through a chooser titled with the app name. The chooser intent
                // names no component, so no specific app is started directly.
                startActivity(Intent.createChooser(share, getString(R.string.app_name)));
                return true;
            default:
                // Any other item, such as one the base class handles, is passed on unchanged.
                return super.onOptionsItemSelected(item);
        }
    }
}
