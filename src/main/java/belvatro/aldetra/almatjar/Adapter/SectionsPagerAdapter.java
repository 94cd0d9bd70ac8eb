/*
 * Supplies the four tabs of a ViewPager, giving each position its fragment and a two-line title.
 * instantiateItem records the tag that the FragmentManager gives each fragment it returns.
 * getFragment then uses that tag to look up the live fragment for a position instead of building a
 * new one.
 */
package belvatro.aldetra.almatjar.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import belvatro.aldetra.almatjar.fragments.AllCategory;
import belvatro.aldetra.almatjar.fragments.HotOffer;
import belvatro.aldetra.almatjar.fragments.LatestNews;
import belvatro.aldetra.almatjar.fragments.MostRecent;

public class SectionsPagerAdapter extends FragmentPagerAdapter {
    private final int numoftab;
    private final FragmentManager mFragmentManager;
    private final SparseArray<String> mFragmentTags;
    /**
     * The order matches the positions in getItem, and each "\n" splits a title across two lines.
     */
    private final String[] tabtitle = new String[]{"ما\nالجديد", "وصلنا\nحديثاً", "الأكثر\nشعبية", "جميع\nالفئات"};

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);

        mFragmentManager = fm;
        mFragmentTags = new SparseArray<String>();

        // Has to equal the length of tabtitle and the number of cases in getItem, or getPageTitle
        // or getItem fails for the extra positions.
        numoftab = 4;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 3 returns null.
        Fragment mFragment = null;

        switch (position) {
            //First page
            case 0:
                mFragment = new MostRecent();
                break;
            case 1:
                mFragment = new HotOffer();
                break;

            case 2:
                mFragment = new LatestNews();
                break;
            case 3:
                mFragment = new AllCategory();
                break;
        }

        return mFragment;
    }

    @Override
    public int getCount() {
        return numoftab;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabtitle[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either an existing fragment found in the manager or a new one
        // from getItem.
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }

    public Fragment getFragment(int position) {
        Fragment fragment = null;
        String tag = mFragmentTags.get(position);
        // A position that was never instantiated has no tag, so null is returned.
        if (tag != null) {
            fragment = mFragmentManager.findFragmentByTag(tag);
        }
        return fragment;
    }
}
