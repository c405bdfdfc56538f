/*
 * Search in one page of a Techmax book (TechmaxActivity loads the pages one after the other in a
 * hidden WebView). When the page has loaded, every place where the searched text
 * (interface.getSearchText) occurs is reported with the words around it, the match in bold
 * (interface.addToSearchList); then interface.chapterSearchCompleted() asks for the next page.
 */
window.addEventListener('load', function () {
    var app = window.interface;
    if (!app || typeof app.chapterSearchCompleted !== 'function') {
        return;
    }
    var searchText = String(app.getSearchText() || '');
    var text = document.body ? (document.body.textContent || '') : '';
    text = text.replace(/\s+/g, ' ');
    if (searchText.length > 0) {
        var lower = text.toLowerCase();
        var wanted = searchText.toLowerCase();
        var at = lower.indexOf(wanted);
        while (at >= 0) {
            var from = Math.max(0, at - 40);
            var to = Math.min(text.length, at + wanted.length + 40);
            app.addToSearchList('...' + aelEscapeHtml(text.substring(from, at)) + '<b>'
                + aelEscapeHtml(text.substring(at, at + wanted.length)) + '</b>'
                + aelEscapeHtml(text.substring(at + wanted.length, to)) + '...');
            at = lower.indexOf(wanted, at + wanted.length);
        }
    }
    app.chapterSearchCompleted();
}, false);

function aelEscapeHtml(value) {
    return value.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;');
}
