// Stand-in for the bannerslider library's RemoteBanner, which no registry serves: a banner whose
// image Picasso loads from a URL.
package ss.com.bannerslider.banners;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class RemoteBanner extends Banner {
    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    @Override
    public void show(ImageView view) {
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
