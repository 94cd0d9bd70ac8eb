/*
 * Plays the purchase-complete screen: a circle animates over two seconds while the confirmation
 * text fades in beside it.
 */
package belvatro.aldetra.almatjar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.aldetra.almatjar.R;

import belvatro.aldetra.almatjar.tools.Circle;
import belvatro.aldetra.almatjar.tools.CircleAngleAnimation;

public class BuyDone extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_done);
        Circle circle = findViewById(ss.com.bannerslider.R.id.circle);
        CircleAngleAnimation animation = new CircleAngleAnimation(circle);
        // The circle and the text both use 2000 ms, so they finish together.
        animation.setDuration(2000);
        circle.startAnimation(animation);

        final TextView txtdone  = findViewById(R.id.txtdone);
        Animation animation1  = new AlphaAnimation(0, 1);
        animation1.setInterpolator(new DecelerateInterpolator());
        animation1.setDuration(2000);
        // setAnimation only attaches the fade from transparent (0) to opaque (1); it runs when the
        // view is next drawn, which on a fresh layout is its first frame.
        txtdone.setAnimation(animation1);
    }
}
