/* Reader preferences applied to a chapter: the app puts this file in front of a call such as initDocTags(); updatePreference('color', '#000000'); inside one function, so it holds only declarations and no line comments. */
function initDocTags() {
    window.aelDocTags = [document.body];
    var names = ['p', 'div', 'span', 'a', 'li', 'td', 'th', 'blockquote', 'pre', 'section', 'article', 'header', 'footer', 'h1', 'h2', 'h3', 'h4', 'h5', 'h6'];
    for (var n = 0; n < names.length; n++) {
        var tags = document.getElementsByTagName(names[n]);
        for (var t = 0; t < tags.length; t++) {
            window.aelDocTags.push(tags[t]);
        }
    }
}
function updatePreference(property, value) {
    var tags = window.aelDocTags || [document.body];
    for (var i = 0; i < tags.length; i++) {
        tags[i].style.setProperty(property, value, 'important');
    }
}
function updateFontSize(size) {
    updatePreference('font-size', size + 'px');
}
