/*
 * Stand-in for the support library's PagerAdapter: the pages a ViewPager asks for. The pager calls
 * instantiateItem/destroyItem for the positions it keeps, setPrimaryItem for the current one and
 * finishUpdate after each change; isViewFromObject tells it which child view belongs to which page.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Makes the pager this adapter is set on drop pages past the count and fill in the missing ones. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.dataSetChanged();
        }
    }
}
