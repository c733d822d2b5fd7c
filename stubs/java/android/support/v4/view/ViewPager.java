/*
 * Stand-in for the support library's ViewPager: a small real ViewGroup. It keeps the adapter's pages
 * within the offscreen limit of the current one (pages the adapter puts into this container), lays the
 * current page over its whole area and the others beside it, out of sight, and hands each page its
 * distance from the current one to the page transformer. setCurrentItem changes the page and tells the
 * listener. Pages are not swiped by touch.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private final SparseArray<Object> items = new SparseArray<Object>();
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private PageTransformer transformer;
    private int current;
    private int offscreenLimit = 1;
    private int pageMargin;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            this.adapter.finishUpdate(this);
            this.adapter.pager = null;
            items.clear();
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.pager = this;
            populate();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        if (listener != null) {
            listener.onPageSelected(item);
            // The library's setCurrentItem(int) animates to the page and reports scroll progress
            // on the way; here the page changes at once, with one onPageScrolled at offset 0 after
            // onPageSelected.
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    /** One listener, as in the app: the indicators and the tab strip register here and pass events on. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (adapter != null) {
            populate();
        }
    }

    public void setPageMargin(int marginPixels) {
        pageMargin = marginPixels;
        requestLayout();
    }

    /** Only the current page is in sight here, so the drawing order changes nothing. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
        requestLayout();
    }

    void dataSetChanged() {
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        populate();
    }

    private void populate() {
        int count = adapter.getCount();
        for (int i = items.size() - 1; i >= 0; i--) {
            int position = items.keyAt(i);
            if (position >= count || Math.abs(position - current) > offscreenLimit) {
                adapter.destroyItem(this, position, items.valueAt(i));
                items.removeAt(i);
            }
        }
        // The current page first, then those to its left, then those to its right.
        instantiate(current, count);
        for (int position = current - 1; position >= current - offscreenLimit; position--) {
            instantiate(position, count);
        }
        for (int position = current + 1; position <= current + offscreenLimit; position++) {
            instantiate(position, count);
        }
        if (count > 0) {
            adapter.setPrimaryItem(this, current, items.get(current));
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    private void instantiate(int position, int count) {
        if (position >= 0 && position < count && items.indexOfKey(position) < 0) {
            items.put(position, adapter.instantiateItem(this, position));
        }
    }

    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int offset = positionOf(child) - current;
            int left = getPaddingLeft() + offset * (width + pageMargin);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            if (transformer != null) {
                // The library passes a fraction that follows the scroll; here it is always the
                // whole number of pages from the current one, such as -1 for the page on its left.
                transformer.transformPage(child, offset);
            }
        }
    }
}
