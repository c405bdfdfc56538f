/*
 * Stand-in for the QuickAction library's net.londatiga.android.ActionItem (no artifact is served):
 * one entry of the popup menu, a title and an action id.
 */
package net.londatiga.android;

public class ActionItem {
    private String title;
    private int actionId = -1;

    public ActionItem() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    /**
     * This getter is package-private in this stub, unlike the QuickAction library, where
     * getActionId is public.
     */
    int getActionId() {
        return actionId;
    }
}
