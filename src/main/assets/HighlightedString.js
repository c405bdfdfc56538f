/*
 * Highlights and notes of the EPUB reader, addressed by character offsets in
 * the text of an element (the body): setselectionrange marks or unmarks a
 * span of text, getchangedtext hands the text of a span back to the app
 * (window.TextSelection.setChangedText). The offset helpers are shared with
 * android.selection.js.
 */

/* Text nodes under root in document order, leaving out scripts and styles. */
function aelTextNodes(root) {
    var nodes = [];
    var walker = document.createTreeWalker(root, NodeFilter.SHOW_TEXT, null, false);
    while (walker.nextNode()) {
        var parentName = walker.currentNode.parentNode.nodeName;
        if (parentName != 'SCRIPT' && parentName != 'STYLE') {
            nodes.push(walker.currentNode);
        }
    }
    return nodes;
}

/* Character offset in root's text of the DOM point (container, offset). */
function aelTextOffset(root, container, offset) {
    var nodes = aelTextNodes(root);
    var count = 0;
    var boundary = null;
    if (container.nodeType != Node.TEXT_NODE) {
        boundary = document.createRange();
        boundary.setStart(container, offset);
    }
    for (var i = 0; i < nodes.length; i++) {
        if (boundary == null && nodes[i] === container) {
            return count + offset;
        }
        if (boundary != null && boundary.comparePoint(nodes[i], 0) >= 0) {
            return count;
        }
        count += nodes[i].length;
    }
    return count;
}

/* DOM point (text node and offset) at a character offset of root's text. */
function aelPointAt(root, pos, isEnd) {
    var nodes = aelTextNodes(root);
    var count = 0;
    for (var i = 0; i < nodes.length; i++) {
        var len = nodes[i].length;
        if (isEnd ? pos <= count + len : pos < count + len) {
            return { node: nodes[i], offset: pos - count };
        }
        count += len;
    }
    return null;
}

/* Removes the marks that overlap the characters [start, end). */
function aelRemoveMarks(root, start, end) {
    var marks = root.querySelectorAll('span.aelmark');
    for (var i = 0; i < marks.length; i++) {
        var markStart = parseInt(marks[i].getAttribute('data-start'), 10);
        var markEnd = parseInt(marks[i].getAttribute('data-end'), 10);
        if (markStart < end && markEnd > start) {
            var parent = marks[i].parentNode;
            while (marks[i].firstChild) {
                parent.insertBefore(marks[i].firstChild, marks[i]);
            }
            parent.removeChild(marks[i]);
            parent.normalize();
        }
    }
}

/*
 * Marks (or, for a type starting with "remove", unmarks) the characters
 * [start, end) of root's text. type: highlight, highlightnight, note,
 * notenight, audio, video (a "_tm" ending is ignored); extra: the media type
 * of the highlight (note, audio, video), which decides its icon, or a colour.
 * The first span gets the id "h<start>" (a note: "n<start>") so the app can
 * page to it.
 */
function setselectionrange(root, start, end, type, extra) {
    type = String(type || '');
    extra = String(extra || '');
    if (type.slice(-3) == '_tm') {
        type = type.slice(0, -3);
    }
    if (type.indexOf('remove') == 0) {
        aelRemoveMarks(root, start, end);
        return;
    }
    var night = type.indexOf('night') > 0;
    var isNote = type.indexOf('note') == 0;
    var color = isNote ? (night ? '#0D47A1' : '#B3E5FC') : (night ? '#8D6E00' : '#FFF176');
    if (extra.charAt(0) == '#' || extra.indexOf('rgb') == 0) {
        color = extra;
    }
    var media = (extra == 'audio' || extra == 'video' || extra == 'note') ? extra : type;
    var iconClass = media == 'audio' ? 'highlight-lk' : media == 'video' ? 'highlight-yk'
            : media == 'note' ? 'highlight-tk' : 'highlight-ck';

    var nodes = aelTextNodes(root);
    var count = 0;
    var first = true;
    for (var i = 0; i < nodes.length; i++) {
        var node = nodes[i];
        var len = node.length;
        var from = Math.max(start, count) - count;
        var to = Math.min(end, count + len) - count;
        count += len;
        if (to <= from) {
            continue;
        }
        var target = node;
        if (from > 0) {
            target = target.splitText(from);
        }
        if (to - from < target.length) {
            target.splitText(to - from);
        }
        var span = document.createElement('span');
        span.className = 'aelmark';
        span.setAttribute('data-start', start);
        span.setAttribute('data-end', end);
        span.style.backgroundColor = color;
        if (first) {
            span.id = (isNote ? 'n' : 'h') + start;
            span.className = 'aelmark ' + iconClass;
            first = false;
        }
        target.parentNode.replaceChild(span, target);
        span.appendChild(target);
    }
}

/* Hands the text of the characters [start, end) of root to the app. */
function getchangedtext(root, start, end, type) {
    var nodes = aelTextNodes(root);
    var text = '';
    for (var i = 0; i < nodes.length; i++) {
        text += nodes[i].nodeValue;
    }
    window.TextSelection.setChangedText(text.substring(start, end));
}
