/*
 * Shows one tab for each page of a ViewPager inside a horizontally scrolling LinearLayout and
 * paints an accent bar under the current tab. setViewPager attaches pageListener and builds the
 * tabs. From then on, every page scroll stores the page index and fraction in currentPosition and
 * currentPositionOffset, scrolls the strip and calls invalidate, and onDraw reads those two fields
 * to place the bar between the current tab and the next. Tabs are rebuilt only by setViewPager and
 * setShouldExpand, so the pager needs its adapter before either call for its pages to appear.
 */
package com.valvora.Books.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvora.Books.R;

/**
 * The tabs over a ViewPager: one tab a page (the adapter's own tab view when it is a
 * {@link TabCustomViewProvider}, else its page title), a line under the current page's tab that follows
 * the swipe, and a tap on a tab opens its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that builds the view of each tab itself. */
    public interface TabCustomViewProvider {
        View getPageTabCustomView(int position);
    }

    /**
     * The only child of the scroll view. Its children, in order, are the tabs, so child i belongs
     * to page i.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    /**
     * Bar thickness in pixels: 3 dp times the display density, truncated by the cast, so density
     * 2.0 gives 6 px and density 1.5 gives 4.
     */
    private final int indicatorHeight;
    /**
     * Null until setViewPager is called. While it is null or has no adapter, the strip has no
     * tabs.
     */
    private ViewPager pager;
    private boolean shouldExpand;
    /**
     * Index of the page at the left of the current scroll, as ViewPager reports it.
     * currentPositionOffset below holds the fraction scrolled toward the next page, from 0 up to
     * but below 1.
     */
    private int currentPosition;
    private float currentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // which the weighted layout of setShouldExpand needs. setWillNotDraw(false) is required
        // because a ViewGroup skips onDraw by default, and the bar is drawn there.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called on each step of a swipe: position is the page on the left and positionOffset
            // how far the swipe has moved toward position + 1.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Scrolls so that the point this far along the tab sits a third of the strip's
                // width from its left edge. Tab left 400, width 200, offset 0.5 and strip width
                // 900 give 400 + 100 - 300 = 200.
                smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
            }
            invalidate();
        }
    };

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so its scrolls no longer move this strip. The new pager
        // must not be null, since its listener is added without a check.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Clears first, so with no pager or no adapter the strip ends up empty rather than keeping
        // the old tabs.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof TabCustomViewProvider) {
                tab = ((TabCustomViewProvider) adapter).getPageTabCustomView(i);
            } else {
                TextView title = new TextView(getContext());
                title.setText(adapter.getPageTitle(i));
                title.setGravity(Gravity.CENTER);
                tab = title;
            }
            // Copied to a final local so that each click listener keeps its own page index.
            final int position = i;
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Expanded tabs get width 0 and weight 1, so the strip's width is split equally among
            // them. Otherwise each tab is as wide as its content, and the strip scrolls when the
            // tabs overflow.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Puts the bar under the pager's current page with no offset, since no scroll event need
        // follow the rebuild.
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing when no tab exists at currentPosition, that is with no tabs or with an
        // index past the last.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0f) {
            // Moves both edges the same fraction of the way to the next tab's edges. Left 0, right
            // 100, a next tab from 100 to 250 and offset 0.4 give a bar from 40 to 160.
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        // The bar runs along the bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
