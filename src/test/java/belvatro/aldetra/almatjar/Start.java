/*
 * Starts the app as a launcher would and records what the first screen shows. It finds the
 * launcher activity through the package manager and builds it with the launch intent. It waits
 * until the category grid has cells, then gives images a second more. Next it lays out the window
 * at 480×800, prints every visible non-empty text depth first, and draws the window into a bitmap
 * saved as a PNG. Native graphics mode is what makes the drawing produce real pixels.
 */
package belvatro.aldetra.almatjar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start (see README): launches the manifest's launcher activity against the store stand-in,
// lets the network answer, prints the texts on screen and saves a screenshot to target/start.png.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        final View root = activity.getWindow().getDecorView();
        final GridView categories = root.findViewById(com.aldetra.almatjar.R.id.maincatlist);
        waitFor(() -> categories.getChildCount() > 0);
        // Lets image loads still in progress finish. No view state marks their end, so there is
        // nothing to wait for.
        Thread.sleep(1000);
        // A condition that already holds runs the main looper once, delivering whatever answers
        // arrived during the sleep.
        waitFor(() -> true);
        // Exact 480×800 specs match the bitmap below. The screenshot therefore holds the whole
        // window and nothing else.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all its children, so only what is on
        // screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
