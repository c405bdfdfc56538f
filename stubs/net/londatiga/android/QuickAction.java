/*
 * Stand-in for the QuickAction library's net.londatiga.android.QuickAction: a popup menu of
 * ActionItems shown over a rectangle of the anchor view (the selected text); a tap on an item
 * tells the listener its position and action id and closes the popup.
 */
package net.londatiga.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final Context context;
    private final PopupWindow window;
    private final LinearLayout track;
    private final List<ActionItem> items = new ArrayList<>();
    private OnActionItemClickListener itemClickListener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        track = new LinearLayout(context);
        track.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        track.setBackgroundColor(Color.DKGRAY);
        window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem action) {
        final int pos = items.size();
        items.add(action);
        TextView item = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setTextColor(Color.WHITE);
        // Only the item's title is shown, with no icon view, whereas the library's QuickAction
        // also shows the ActionItem's icon.
        item.setText(action.getTitle());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
                // Every tap closes the popup here, whereas the library's QuickAction leaves it
                // open when the tapped item is marked sticky.
                dismiss();
            }
        });
        track.addView(item);
    }

    public ActionItem getActionItem(int index) {
        return items.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    /** Shows the menu above the rectangle (in the anchor's coordinates), or below it when there is no room. */
    public void show(View anchor, Rect rect) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        track.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = loc[0] + rect.centerX() - track.getMeasuredWidth() / 2;
        int y = loc[1] + rect.top - track.getMeasuredHeight();
        if (y < 0) y = loc[1] + rect.bottom;
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
    }

    public void dismiss() {
        window.dismiss();
    }
}
