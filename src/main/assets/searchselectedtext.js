/*
 * Search in one chapter, run when the search web view has laid the chapter
 * out in pages (columns). Asks the app for the text (interface.getSearchDone),
 * and for every place it occurs (case-insensitive) tells the text around it
 * (setSearchTxt), its rectangle (logRect) and its x position in the chapter
 * (setxy), from which the app works out the page (on a fixed-layout page, whose
 * search has no columns, its x and y on the page: pageNumberFind); then chapterFinished.
 */
(function () {
    var app = window.interface;
    if (!app || !document.body) {
        return;
    }
    var key = String(app.getSearchDone() || '').toLowerCase();
    // pages of a fixed-layout book give their size in a viewport meta tag (width and height)
    var viewport = document.querySelector('meta[name="viewport"]');
    var fixedLayout = !!viewport && /height\s*=/.test(viewport.getAttribute('content') || '');
    if (key.length > 0) {
        var nodes = aelSearchTextNodes(document.body);
        var text = '';
        var starts = [];
        for (var i = 0; i < nodes.length; i++) {
            starts.push(text.length);
            text += nodes[i].nodeValue;
        }
        var lower = text.toLowerCase();
        var pos = lower.indexOf(key);
        while (pos >= 0) {
            var around = text.substring(Math.max(0, pos - 30), pos + key.length + 30);
            app.setSearchTxt(around.replace(/\s+/g, ' ').trim());
            var n = 0;
            while (n + 1 < nodes.length && starts[n + 1] <= pos) {
                n++;
            }
            var range = document.createRange();
            range.setStart(nodes[n], pos - starts[n]);
            range.setEnd(nodes[n], Math.min(nodes[n].length, pos - starts[n] + 1));
            var r = range.getBoundingClientRect();
            if (fixedLayout) {
                // a fixed-layout page is not laid out in columns: its place on the page is told
                app.pageNumberFind(Math.round(r.left + window.scrollX), Math.round(r.top + window.scrollY));
            } else {
                app.logRect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
                app.setxy(Math.round(r.left + window.scrollX));
            }
            pos = lower.indexOf(key, pos + key.length);
        }
    }
    app.chapterFinished();

    function aelSearchTextNodes(root) {
        var found = [];
        var walker = document.createTreeWalker(root, NodeFilter.SHOW_TEXT, null, false);
        while (walker.nextNode()) {
            var parentName = walker.currentNode.parentNode.nodeName;
            if (parentName != 'SCRIPT' && parentName != 'STYLE') {
                found.push(walker.currentNode);
            }
        }
        return found;
    }
})();
