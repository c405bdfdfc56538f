/*
 * Stand-in for the expandable-layout library's ExpandableLinearLayout: a LinearLayout whose
 * children are shown (expanded) or folded away (collapsed); toggle() animates the height between
 * the two and tells the listener first.
 */
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    private static final int DURATION = 300;
    private boolean expanded = true;
    private boolean inRecyclerView;
    private ExpandableLayoutListenerAdapter listener;
    private ValueAnimator animator;

    public ExpandableLinearLayout(Context context) {
        super(context);
    }

    /**
     * The ael_ attributes of the layout XML are passed only to LinearLayout, so expanded state,
     * duration and interpolator set in XML have no effect here, unlike the library, which reads
     * them.
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** In a RecyclerView the view is reused: setExpanded() then applies at once, without animation. */
    public void setInRecyclerView(boolean inRecyclerView) {
        this.inRecyclerView = inRecyclerView;
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        stopAnimation();
        this.expanded = expanded;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = expanded ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            setLayoutParams(lp);
        }
        setVisibility(expanded ? View.VISIBLE : View.GONE);
        if (!inRecyclerView) requestLayout();
    }

    public void toggle() {
        if (expanded) collapse();
        else expand();
    }

    private void expand() {
        // Of the listener, only onPreOpen and onPreClose are called here; the library also reports
        // animation start and end and onOpened or onClosed, which never arrive from this stub.
        if (listener != null) listener.onPreOpen();
        expanded = true;
        setVisibility(View.VISIBLE);
        int width = getWidth() > 0 ? getWidth() : ((View) getParent()).getWidth();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(0, getMeasuredHeight(), true);
    }

    private void collapse() {
        if (listener != null) listener.onPreClose();
        expanded = false;
        animateHeight(getHeight(), 0, false);
    }

    private void stopAnimation() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) running.cancel();
    }

    private void animateHeight(int from, int to, final boolean open) {
        stopAnimation();
        animator = ValueAnimator.ofInt(from, to).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = (Integer) a.getAnimatedValue();
                setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animator != a) return;
                animator = null;
                setExpanded(open);
            }
        });
        animator.start();
    }
}
