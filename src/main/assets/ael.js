/*
 * Read aloud (EPUB 3 media overlay) for the chapter on show. The app tells the
 * chapter's SMIL file (interface.onready); each <par> pairs a text fragment
 * (text src="chapter.xhtml#id") with an audio clip. PlayAudio() plays from the
 * current fragment: it is marked, the page is turned when it lies beyond the
 * view (interface.LogCord) and the app plays its clip (interface.mediaPath);
 * when the clip has played the app calls highLightNext(), which moves on, and
 * at the end tells interface.chapterCompleted().
 */
var aelOverlay = { pars: [], index: 0, marked: null };

(function () {
    var app = window.interface;
    if (!app || typeof app.onready !== 'function') {
        return;
    }
    var smilPath = app.onready();
    if (smilPath) {
        try {
            // the package gives the SMIL file relative to it (the chapter's folder here), or as a full path
            var smilUrl = new URL(smilPath, document.baseURI).href;
            var request = new XMLHttpRequest();
            request.open('GET', smilUrl, false);
            request.send(null);
            var smil = new DOMParser().parseFromString(request.responseText, 'application/xml');
            var chapterDir = decodeURI(new URL('.', document.baseURI).pathname);
            var pars = smil.getElementsByTagName('par');
            for (var i = 0; i < pars.length; i++) {
                var text = pars[i].getElementsByTagName('text')[0];
                var audio = pars[i].getElementsByTagName('audio')[0];
                if (!text || !audio) {
                    continue;
                }
                var src = text.getAttribute('src') || '';
                var audioPath = decodeURI(new URL(audio.getAttribute('src'), smilUrl).pathname);
                aelOverlay.pars.push({
                    id: src.indexOf('#') >= 0 ? src.substring(src.indexOf('#') + 1) : '',
                    audio: aelRelativePath(chapterDir, audioPath),
                    begin: aelClockValue(audio.getAttribute('clipBegin')),
                    end: aelClockValue(audio.getAttribute('clipEnd'))
                });
            }
        } catch (e) {
            aelOverlay.pars = [];
        }
    }
    app.setPlayVisible(aelOverlay.pars.length > 0);
})();

/* Seconds of a SMIL clock value: "h:mm:ss.s", "mm:ss.s", "12.5s", "1500ms". */
function aelClockValue(value) {
    value = String(value || '0').replace('npt=', '');
    if (value.indexOf(':') >= 0) {
        var parts = value.split(':');
        var seconds = 0;
        for (var i = 0; i < parts.length; i++) {
            seconds = seconds * 60 + parseFloat(parts[i]);
        }
        return seconds;
    }
    if (value.slice(-2) == 'ms') {
        return parseFloat(value) / 1000;
    }
    return parseFloat(value);
}

/* Path of target relative to the folder dir (both absolute, dir ending in '/'). */
function aelRelativePath(dir, target) {
    var from = dir.split('/');
    var to = target.split('/');
    from.pop();
    var same = 0;
    while (same < from.length && same < to.length - 1 && from[same] == to[same]) {
        same++;
    }
    var up = '';
    for (var i = same; i < from.length; i++) {
        up += '../';
    }
    return up + to.slice(same).join('/');
}

function aelPlayFragment() {
    var app = window.interface;
    var par = aelOverlay.pars[aelOverlay.index];
    var element = par.id ? document.getElementById(par.id) : null;
    if (element) {
        element.style.backgroundColor = '#FFE082';
        aelOverlay.marked = element;
        var rect = element.getBoundingClientRect();
        app.LogCord(Math.round(rect.left), Math.round(rect.top));
    }
    app.changePlayState(1);
    app.mediaPath(par.audio, String(par.begin), String(par.end));
}

function aelUnmark() {
    if (aelOverlay.marked) {
        aelOverlay.marked.style.backgroundColor = '';
        aelOverlay.marked = null;
    }
}

/* Plays the chapter aloud from the current fragment. */
function PlayAudio() {
    if (aelOverlay.pars.length == 0) {
        return;
    }
    aelUnmark();
    aelPlayFragment();
}

/* The clip of the current fragment has played: go on with the next one. */
function highLightNext() {
    aelUnmark();
    aelOverlay.index++;
    if (aelOverlay.index < aelOverlay.pars.length) {
        aelPlayFragment();
    } else {
        aelOverlay.index = 0;
        window.interface.changePlayState(0);
        window.interface.chapterCompleted();
    }
}
