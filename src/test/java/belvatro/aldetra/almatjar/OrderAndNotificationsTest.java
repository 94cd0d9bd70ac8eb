/*
 * Covers placing orders and handling pushes. orderWith sets Order's static price and count,
 * launches Order, waits for the total and fills the name, phone and second phone before tapping
 * buy. The tests then check what the store received in its data, what DatabaseHelper holds and
 * which screen starts next. The push test follows one message from the messaging service to the
 * stored row, the posted notification, Home and finally Topic.
 */
package belvatro.aldetra.almatjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.aldetra.almatjar.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import belvatro.aldetra.almatjar.Services.MyFirebaseMessagingService;
import belvatro.aldetra.almatjar.activities.AboutUs;
import belvatro.aldetra.almatjar.activities.BuyDone;
import belvatro.aldetra.almatjar.activities.Home;
import belvatro.aldetra.almatjar.activities.Notification;
import belvatro.aldetra.almatjar.activities.Order;
import belvatro.aldetra.almatjar.activities.Topic;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;

public class OrderAndNotificationsTest extends AppTest {
    /**
     * Returns the class name of the next started activity and consumes it. It assumes the intent
     * names a component.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private Order orderWith(String name, String phone, String anotherPhone) throws Exception {
        // Order reads these static fields when it is created, so they are set before the launch.
        Order.Price = 60;
        Order.Count = 2;
        final Order order = Robolectric.buildActivity(Order.class).setup().get();
        // The total is not present right after setup, so the test waits for it before reading it.
        waitFor(() -> ((TextView) order.findViewById(R.id.totalprice)).getText().length() > 0);
        assertEquals("62.0JD", ((TextView) order.findViewById(R.id.totalprice)).getText().toString());
        ((EditText) order.findViewById(R.id.cusname)).setText(name);
        ((EditText) order.findViewById(R.id.cusphon)).setText(phone);
        ((EditText) order.findViewById(R.id.cusaltname)).setText(anotherPhone);
        order.findViewById(R.id.buybutton).performClick();
        return order;
    }

    @Test
    public void registeredOrderSendsItsLinesAndEmptiesTheWishList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final DatabaseHelper db = new DatabaseHelper(context);
        db.insertProfile(1, "Sami", "Haddad", "sami@mail.example", "962790000001");
        db.insert_into_wishlist(12, "http://store.example/images/shoes.png", "shoes", "sport", 30.0, "", 2);
        Order order = orderWith("Sami", "962790000001", "0790000002");
        // The wish list is emptied only after the store accepts the order, so the test waits for
        // that.
        waitFor(() -> db.GetWishList().isEmpty());
        assertEquals(BuyDone.class.getName(), next(order));
        JSONArray lines = store.data.getJSONArray("OrderLines");
        // The last line the store received is for product 12, the one wish-list row.
        assertEquals("12", lines.getJSONObject(lines.length() - 1).getString("ProductID"));
    }

    @Test
    public void guestOrderAddsTheUserFirst() throws Exception {
        final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        Order order = orderWith("Omar Ali", "962790000055", "0790000056");
        // An unregistered buyer is first added as a user. The test waits for the local
        // registration and for the next screen.
        waitFor(() -> db.CheckIsreg() && shadowOf(order).peekNextStartedActivity() != null);
        assertEquals("962790000055", db.getPhoneNumber());
        // The full name "Omar Ali" is split into "Omar" and "Ali".
        assertEquals("Omar", db.getFirstName());
        assertEquals("Ali", db.getLastName());
        JSONArray orders = store.data.getJSONArray("Orders");
        // The order is filed under the user ID the store just returned and that is stored locally.
        assertEquals(db.getID(), orders.getJSONObject(orders.length() - 1).getString("UserID"));
    }

    @Test
    public void orderRefusesEmptyFieldsAndLongPhones() throws Exception {
        // Each empty field gets its own toast. They are checked in the order name, phone, second
        // phone.
        orderWith("", "1", "2");
        assertEquals("الرجاء إدخال الإسم", ShadowToast.getTextOfLatestToast());
        orderWith("Guest", "", "2");
        assertEquals("الرجاء إدخال رقم الهاتف", ShadowToast.getTextOfLatestToast());
        orderWith("Guest", "1", "");
        assertEquals("الرجاء إدخال رقم هاتف احتياطي", ShadowToast.getTextOfLatestToast());
        // A 17-digit phone is refused with the "truephone" string.
        orderWith("Guest", "12345678901234567", "2");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.truephone), ShadowToast.getTextOfLatestToast());
        Order early = Robolectric.buildActivity(Order.class).setup().get();
        ((EditText) early.findViewById(R.id.cusname)).setText("Guest");
        ((EditText) early.findViewById(R.id.cusphon)).setText("1");
        ((EditText) early.findViewById(R.id.cusaltname)).setText("2");
        // Tapped right after setup, without waiting for the total, the purchase ends with the
        // connection-error toast.
        early.findViewById(R.id.buybutton).performClick();
        assertEquals(early.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushIsStoredPostedAndOpensItsTopic() throws Exception {
        // The message text is followed by its type, "News", between the *STARTTYPE* and *ENDTYPE*
        // markers.
        Intent push = new Intent().putExtra("Message", "Sale today*STARTTYPE*News*ENDTYPE*");
        // startCommand hands the intent to the service, as a delivered push would.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(1, new DatabaseHelper(context).get_db_notifications().size());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification was posted for the one stored message.
        assertEquals(1, shadowOf(manager).size());
        // Tapping is simulated by sending the content intent. Robolectric records the start it
        // causes on the application.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Home.class.getName(), tap.getComponent().getClassName());
        // Home is built with the tap's intent. Because of the push, it opens Topic at once.
        Home home = Robolectric.buildActivity(Home.class, tap).setup().get();
        assertEquals(Topic.class.getName(), next(home));
        Topic topic = Robolectric.buildActivity(Topic.class).setup().get();
        assertTrue(((TextView) topic.findViewById(R.id.topic)).getText().toString().contains("Sale today"));
        // Topic's tag is static, so setting it changes the next Topic.
        Topic.TAG = "Offer";
        Topic offer = Robolectric.buildActivity(Topic.class).setup().get();
        offer.findViewById(R.id.fab).performClick();
        // On an "Offer" topic, the floating button starts no screen.
        assertEquals(null, next(offer));
    }

    @Test
    public void tappingANotificationMarksOnlyThatRowRead() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insert_notification("first");
        db.insert_notification("second");
        // Only "first" is marked read, so the two rows differ in read state.
        db.set_is_read("first");
        Notification notification = Robolectric.buildActivity(Notification.class).setup().get();
        RecyclerView list = notification.findViewById(R.id.notification_list);
        list.measure(0, 0);
        // View holders exist only after layout, so measure and layout come before any lookup.
        list.layout(0, 0, 480, 800);
        // The two positions get different view types, one for each read state.
        assertEquals(1, list.getAdapter().getItemViewType(0));
        assertEquals(0, list.getAdapter().getItemViewType(1));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping position 1 marks that row read. Row 0 was read already and stays so.
        assertEquals("1", db.get_db_notifications().get(1).getIsRead());
        assertEquals("1", db.get_db_notifications().get(0).getIsRead());
        assertEquals(Home.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeMenuReachesTheOtherScreens() {
        // Static and possibly set to "Registered" elsewhere, which would hide the login item.
        Home.LOGIN_TAG = "";
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The toolbar's menu is built on a later pass of the main looper, so the test runs the
        // looper before reading it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(((android.support.v7.widget.Toolbar) home.findViewById(R.id.home_toolbar)).getMenu().findItem(R.id.login).isVisible());
        home.onOptionsItemSelected(new RoboMenuItem(R.id.about));
        assertEquals(AboutUs.class.getName(), next(home));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.notifications));
        assertEquals(Notification.class.getName(), next(home));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // Share starts a chooser with no component, so the test checks its action rather than a
        // class.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }
}
