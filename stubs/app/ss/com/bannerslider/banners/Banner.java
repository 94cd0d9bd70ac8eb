// Stand-in for the bannerslider library's Banner type, which no registry serves: a slide of a
// BannerSlider.
package ss.com.bannerslider.banners;

import android.widget.ImageView;

public abstract class Banner {
    /** Shows this banner's image in the given view. */
    public abstract void show(ImageView view);
}
