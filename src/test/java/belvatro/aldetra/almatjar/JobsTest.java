/*
 * Drives each user job end to end under Robolectric against the store server that AppTest starts.
 * It checks three things: the screen an action starts, the rows stored by DatabaseHelper, and the
 * toasts shown. Robolectric only records an activity a screen starts, so next() reads that record
 * and the test launches the following screen itself. Screens here pass data through static fields,
 * such as Expanded_Image.PRODUCT_ID, Login.phone, and Order.Price and Count. Tests therefore set
 * those fields before a launch and read them after a click. Network answers arrive later, so
 * checks on them go through waitFor.
 */
package belvatro.aldetra.almatjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.aldetra.almatjar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import belvatro.aldetra.almatjar.activities.AboutUs;
import belvatro.aldetra.almatjar.activities.Alert;
import belvatro.aldetra.almatjar.activities.Expanded_Image;
import belvatro.aldetra.almatjar.activities.Home;
import belvatro.aldetra.almatjar.activities.Login;
import belvatro.aldetra.almatjar.activities.MainActivity;
import belvatro.aldetra.almatjar.activities.Order;
import belvatro.aldetra.almatjar.activities.Product;
import belvatro.aldetra.almatjar.activities.Registered;
import belvatro.aldetra.almatjar.activities.Topic;
import belvatro.aldetra.almatjar.activities.Wish_List;
import belvatro.aldetra.almatjar.tools.DatabaseHelper;

public class JobsTest extends AppTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so its views and
     * requests exist on return.
     */
    private static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Takes the next recorded start and consumes it, so successive calls see successive starts.
     * Returns null when nothing was started or the intent names no component.
     */
    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void categoryGridOpensTheCategorysProducts() throws Exception {
        MainActivity main = launch(MainActivity.class);
        final GridView grid = main.findViewById(R.id.maincatlist);
        // The grid is filled only after the store answers, so the test waits until all three
        // categories are shown.
        waitFor(() -> grid.getChildCount() == 3);
        // Clicks the image inside the second category cell. It is that view, not the cell, that
        // opens Product.
        grid.getChildAt(1).findViewById(R.id.image_maincat).performClick();
        assertEquals(Product.class, next(main));
        // A RoboMenuItem carries only the ID, so the handler is called without a real menu.
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.subico));
        assertEquals(Wish_List.class, next(main));
        // Launched by hand, because the click above only recorded the Product intent.
        final Product product = launch(Product.class);
        waitFor(() -> product.findViewById(R.id.productlist) != null
                && ((android.widget.ListView) product.findViewById(R.id.productlist)).getChildCount() == 1);
    }

    @Test
    public void homeTabsFillFromTheStore() throws Exception {
        final Home home = launch(Home.class);
        ((ViewPager) home.findViewById(R.id.container)).setOffscreenPageLimit(3);
        // Each tab fills when its own request answers. count returns -1 until a grid has an
        // adapter, so the wait continues until every tab has data.
        waitFor(() -> count(home, R.id.hotgrid) == 2 && count(home, R.id.latestgrid) == 2 && count(home, R.id.allcategorygrid) == 2
                && ((RecyclerView) home.findViewById(R.id.most_recent_list)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.most_recent_list)).getAdapter().getItemCount() == 3);
        // Home left before the store answers: its tabs' answers arrive with no screen to fill.
        ActivityController<Home> left = Robolectric.buildActivity(Home.class).setup();
        ((ViewPager) left.get().findViewById(R.id.container)).setOffscreenPageLimit(3);
        // Destroyed straight after setup, so its tabs' requests are still in flight.
        left.destroy();
        // Gives those late answers time to arrive. The test fails only if handling them throws.
        idle(1000);
    }

    /**
     * Returns -1 for a grid not yet created or not yet filled, to tell it apart from a grid that
     * is filled but empty.
     */
    private static int count(Activity activity, int grid) {
        GridView view = activity.findViewById(grid);
        return view == null || view.getAdapter() == null ? -1 : view.getAdapter().getCount();
    }

    @Test
    public void productDetailShowsItsImagesAndBuysNow() throws Exception {
        // Static and read when the screen is created, so it must be set before the launch.
        Expanded_Image.PRODUCT_ID = 11;
        final Expanded_Image detail = launch(Expanded_Image.class);
        final ViewPager slider = detail.findViewById(R.id.banner_slider1);
        // Name and images come from separate parts of the answer, so both must be in before the
        // test goes on.
        waitFor(() -> "قميص".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()) && slider.getAdapter().getCount() == 2);
        // The like button opens Alert, which takes the quantity.
        detail.findViewById(R.id.like_button).performClick();
        assertEquals(Alert.class, next(detail));
        Alert alert = launch(Alert.class);
        ((EditText) alert.findViewById(R.id.quantity)).setText("2");
        // Buying now skips the wish list and goes straight to Order, with a quantity of 2.
        alert.findViewById(R.id.buy_now).performClick();
        assertEquals(Order.class, next(alert));
        // Order reads its price and count from static fields, so the test checks what Alert left
        // in them.
        assertEquals(30.0, Order.Price, 0.001);
        assertEquals(2, Order.Count, 0.001);
    }

    @Test
    public void wishListTotalsDeletesAndOrders() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Two rows with a total of 15.0×2 + 30.0×3 = 120.0, which is the total the screen must
        // show below.
        db.insert_into_wishlist(11, "http://store.example/images/shirt.png", "shirt", "blue", 15.0, "", 2);
        db.insert_into_wishlist(12, "http://store.example/images/shoes.png", "shoes", "sport", 30.0, "", 3);
        Wish_List list = launch(Wish_List.class);
        assertEquals("120.0 دينار ", ((TextView) list.findViewById(R.id.totalprice)).getText().toString());
        GridView grid = list.findViewById(R.id.wishlist);
        // GridView creates its child views only in layout. Without measure and layout,
        // getChildAt(0) would be null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // Deleting the first row leaves one row with 3 pieces. The order then carries 30.0×3 =
        // 90.0 and a count of 3.
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(1, db.GetWishList().size());
        assertEquals("3 قطع ", ((TextView) list.findViewById(R.id.totalcount)).getText().toString());
        list.findViewById(R.id.done).performClick();
        assertEquals(Order.class, next(list));
        assertEquals(90.0, Order.Price, 0.001);
        assertEquals(3, Order.Count, 0.001);
        // Running the upgrade from version 1 to 2 leaves the wish list empty.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.get_wishlist_count());
    }

    @Test
    public void aboutUsShowsTheStoresText() throws Exception {
        final AboutUs about = launch(AboutUs.class);
        waitFor(() -> String.valueOf(((TextView) about.findViewById(R.id.about_us)).getText()).contains("متجر"));
    }

    @Test
    public void alertAddsToTheWishListOrAsksForAQuantity() throws Exception {
        Alert alert = launch(Alert.class);
        // With the quantity empty, nothing is stored and a toast asks for one.
        alert.findViewById(R.id.add_to_cart).performClick();
        assertEquals("الرجاء إدخال الكمية", ShadowToast.getTextOfLatestToast());
        ((EditText) alert.findViewById(R.id.quantity)).setText("3");
        alert.findViewById(R.id.add_to_cart).performClick();
        assertEquals(1, new DatabaseHelper(alert).GetWishList().size());
        assertEquals(3, new DatabaseHelper(alert).GetWishList().get(0).Quantity);
        // A second Alert for the same product with quantity 5 replaces the stored quantity. The
        // first row now holds 5, not 3 plus 5.
        Alert again = launch(Alert.class);
        ((EditText) again.findViewById(R.id.quantity)).setText("5");
        again.findViewById(R.id.add_to_cart).performClick();
        assertEquals(5, new DatabaseHelper(alert).GetWishList().get(0).Quantity);
    }

    @Test
    public void emptyWishListCannotBeOrdered() {
        Wish_List list = launch(Wish_List.class);
        // With no rows, Done shows a toast instead of starting Order.
        list.findViewById(R.id.done).performClick();
        assertEquals("السلة فارغة", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneLoginFillsProfilePointsAndWishList() throws Exception {
        Registered registered = launch(Registered.class);
        final DatabaseHelper db = new DatabaseHelper(registered);
        // Before any login, the stored points read "0".
        assertEquals("0", db.getPointsDatabase());
        ((EditText) registered.findViewById(R.id.phoneno)).setText("+962790000001");
        registered.findViewById(R.id.log).performClick();
        // One login triggers several answers: registration, the user's wish list and the points.
        // The wait ends only when all three are stored.
        waitFor(() -> db.CheckIsreg() && db.GetWishList().size() == 2 && "120".equals(db.getPointsDatabase()));
        assertEquals("Sami", db.getFirstName());
        assertEquals(Home.class, next(registered));
        // Changes the store's data so that a fresh GetPoints call has a new value to fetch.
        store.data.getJSONArray("Users").getJSONObject(0).put("Points", "150");
        db.GetPoints(registered, "1");
        waitFor(() -> "150".equals(db.getPointsDatabase()));
        // Puts back the store's original 120.
        store.data.getJSONArray("Users").getJSONObject(0).put("Points", "120");
    }

    @Test
    public void unknownPhoneIsRefusedAndHandedToSignUp() throws Exception {
        Registered registered = launch(Registered.class);
        // An empty phone field is refused at once, with no request.
        registered.findViewById(R.id.log).performClick();
        assertEquals("Enyer Your Phone Number", ShadowToast.getTextOfLatestToast());
        ((EditText) registered.findViewById(R.id.phoneno)).setText("962700000999");
        registered.findViewById(R.id.log).performClick();
        final String refused = RuntimeEnvironment.getApplication().getString(R.string.Incorrect_login);
        // The refusal comes from the store's answer, so it arrives later as a toast.
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        Login login = launch(Login.class);
        // A Login screen opened after the refusal starts with the refused number in its phone
        // field.
        assertEquals("962700000999", ((EditText) login.findViewById(R.id.phone_login)).getText().toString());
    }

    @Test
    public void signUpStoresTheNewUserAndRefusesAUsedPhone() throws Exception {
        // Static and read at launch, so it is set to a fixed value before Login starts.
        Login.phone = "NotFound";
        Login login = launch(Login.class);
        // An empty form is refused locally with the "complete the fields" string.
        login.findViewById(R.id.loginbutton).performClick();
        assertEquals(login.getString(R.string.compleat), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.first_name)).setText("Omar");
        ((EditText) login.findViewById(R.id.last_name)).setText("Ali");
        ((EditText) login.findViewById(R.id.phone_login)).setText("962790000077");
        login.findViewById(R.id.loginbutton).performClick();
        final DatabaseHelper db = new DatabaseHelper(login);
        waitFor(db::CheckIsreg);
        assertEquals(Home.class, next(login));
        Login again = launch(Login.class);
        ((EditText) again.findViewById(R.id.first_name)).setText("Omar");
        ((EditText) again.findViewById(R.id.last_name)).setText("Ali");
        ((EditText) again.findViewById(R.id.phone_login)).setText("962790000077");
        // The same phone a second time is refused by the store. No screen is started, so next()
        // returns null.
        again.findViewById(R.id.loginbutton).performClick();
        final String used = again.getString(R.string.Already_Used);
        waitFor(() -> used.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, next(again));
        // Logging out clears the registered state that CheckIsreg reports.
        db.logout();
        assertFalse(db.CheckIsreg());
    }

    @Test
    public void facebookSignInPrefillsTheNames() throws Exception {
        final Login login = launch(Login.class);
        // This is the Facebook sign-in button. The profile it receives comes from the file named
        // by the "facebook.profile" property that AppTest sets.
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> "Lina".equals(((EditText) login.findViewById(R.id.first_name)).getText().toString()));
        assertEquals("lina@mail.example", ((EditText) login.findViewById(R.id.email)).getText().toString());
        // Points the property at a file that holds no profile, so the next sign-in fails.
        System.setProperty("facebook.profile", "pom.xml");
        Login failed = launch(Login.class);
        failed.findViewById(R.id.login_button).performClick();
        // There is no change to wait for on failure, so the test just lets the answer pass. The
        // names must then stay empty.
        idle(500);
        assertEquals("", ((EditText) failed.findViewById(R.id.first_name)).getText().toString());
    }

    @Test
    public void anUnreachableStoreIsShownAndKeepsTheLocalWishList() throws Exception {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insert_into_wishlist(11, "http://store.example/images/shirt.png", "shirt", "blue", 15.0, "", 2);
        // From here on, every request goes to a closed port and fails.
        storeUnreachable();
        final String failed = RuntimeEnvironment.getApplication().getString(R.string.connection_error);
        db.GetAndSetWishList(RuntimeEnvironment.getApplication());
        final Product product = launch(Product.class);
        // Product must show the connection-error toast and also stop its refresh spinner. A
        // spinner left running would still fail the wait.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())
                && !((SwipeRefreshLayout) product.findViewById(R.id.product_refresh_layout)).isRefreshing());
        // Clears the earlier toast, so the wait below can only pass on Topic's own error.
        ShadowToast.reset();
        Topic.IMAGE_URL = null;
        launch(Topic.class);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // The failed fetch left the one local wish-list row in place.
        assertEquals(1, db.get_wishlist_count());
    }
}
