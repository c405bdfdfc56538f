/*
 * Text selection of the reader's web view (BTWebView). The app calls
 * android.selection.* with points in the view's CSS pixels; the page reports
 * the selection to window.TextSelection: its range as "start:end" character
 * offsets of the body's text (see HighlightedString.js), the text, the bounds
 * for the selection handles (page coordinates: left/top of its start,
 * right/bottom of its end) and the bounds for the menu (view coordinates).
 */
var android = window.android || {};
window.android = android;

android.selection = {
    touchX: 0,
    touchY: 0,

    /* A finger went down at (x, y). */
    startTouch: function (x, y) {
        android.selection.touchX = x;
        android.selection.touchY = y;
    },

    /* Long press at the last touch: select the word under it. */
    longTouch: function () {
        try {
            var range = document.caretRangeFromPoint(android.selection.touchX, android.selection.touchY);
            if (!range || range.startContainer.nodeType != Node.TEXT_NODE) {
                return;
            }
            var text = range.startContainer.nodeValue;
            var from = range.startOffset;
            var to = range.startOffset;
            while (from > 0 && !/\s/.test(text.charAt(from - 1))) {
                from--;
            }
            while (to < text.length && !/\s/.test(text.charAt(to))) {
                to++;
            }
            if (to == from) {
                return;
            }
            range.setStart(range.startContainer, from);
            range.setEnd(range.startContainer, to);
            var selection = window.getSelection();
            selection.removeAllRanges();
            selection.addRange(range);
            android.selection.selectionChanged();
        } catch (e) {
            window.TextSelection.jsError(String(e));
        }
    },

    /* Moves the start of the selection to the point (x, y). */
    setStartPos: function (x, y) {
        android.selection.moveEdge(x, y, true);
    },

    /* Moves the end of the selection to the point (x, y). */
    setEndPos: function (x, y) {
        android.selection.moveEdge(x, y, false);
    },

    moveEdge: function (x, y, isStart) {
        try {
            var selection = window.getSelection();
            var point = document.caretRangeFromPoint(x, y);
            if (!point || selection.rangeCount == 0) {
                return;
            }
            var current = selection.getRangeAt(0);
            var range = document.createRange();
            if (isStart) {
                range.setStart(point.startContainer, point.startOffset);
                range.setEnd(current.endContainer, current.endOffset);
            } else {
                range.setStart(current.startContainer, current.startOffset);
                range.setEnd(point.startContainer, point.startOffset);
            }
            if (range.collapsed) {
                return;
            }
            selection.removeAllRanges();
            selection.addRange(range);
            android.selection.selectionChanged();
        } catch (e) {
            window.TextSelection.jsError(String(e));
        }
    },

    clearSelection: function () {
        window.getSelection().removeAllRanges();
    },

    /* Tells the app the current selection. */
    selectionChanged: function () {
        var selection = window.getSelection();
        if (selection.rangeCount == 0) {
            return;
        }
        var range = selection.getRangeAt(0);
        var body = document.body;
        var start = aelTextOffset(body, range.startContainer, range.startOffset);
        var end = aelTextOffset(body, range.endContainer, range.endOffset);
        var rects = range.getClientRects();
        var box = range.getBoundingClientRect();
        var first = rects.length > 0 ? rects[0] : box;
        var last = rects.length > 0 ? rects[rects.length - 1] : box;
        var handles = {
            left: Math.round(first.left + window.scrollX),
            top: Math.round(first.top + window.scrollY),
            right: Math.round(last.right + window.scrollX),
            bottom: Math.round(last.bottom + window.scrollY)
        };
        var menu = {
            left: Math.round(box.left),
            top: Math.round(box.top),
            right: Math.round(box.right),
            bottom: Math.round(box.bottom)
        };
        window.TextSelection.setContentWidth(document.documentElement.scrollWidth);
        window.TextSelection.selectionChanged(start + ':' + end, range.toString(),
                JSON.stringify(handles), JSON.stringify(menu));
    }
};
