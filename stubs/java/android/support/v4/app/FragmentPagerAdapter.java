/*
 * Stand-in for the Android support library's FragmentPagerAdapter: each page is a fragment added
 * into the pager (tagged by pager id and position) and kept in the fragment manager; a page the
 * pager lets go is detached and attached again when it comes back, so getItem is asked only for
 * positions that have no fragment yet.
 */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager manager;
    private android.app.FragmentTransaction transaction;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = manager.manager.beginTransaction();
        }
        // The tag uses the position itself; the support library builds it from
        // getItemId(position), which a subclass can override, and this stub has no getItemId.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment.host());
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment.host(), tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = manager.manager.beginTransaction();
        }
        transaction.detach(((Fragment) object).host());
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            manager.manager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
