/*
 * Read aloud (EPUB 3 media overlay) of one page of a fixed-layout spread (DoublePageFragment).
 * The page asks the app whether it has a SMIL file (interface.onready) and shows or hides the
 * read-aloud button (interface.setPlayVisible). FixedLayoutActivity reads the SMIL and hands the
 * page its fragments with setMediaOverlay([{id, src, begin, end}, ...]) (times in seconds).
 * PlayAudio() marks the current fragment and reports its clip (interface.mediaPath), then asks the
 * app to play it (interface.setHighLightDone); when the clip has played the app calls
 * highLightNext(), and after the last fragment the page tells interface.chapterCompleted().
 * A tap on a text element asks the app to read from there (interface.touchPlay -> playFromId).
 */
var aelFixedOverlay = { pars: [], index: 0, marked: null };

(function () {
    var app = window.interface;
    if (!app || typeof app.onready !== 'function') {
        return;
    }
    var smil = app.onready();
    app.setPlayVisible(smil != null && smil.length > 0);
    document.addEventListener('click', function (event) {
        var element = event.target;
        while (element && !element.id) {
            element = element.parentElement;
        }
        if (element && typeof app.touchPlay === 'function') {
            app.touchPlay(element.id);
        }
    }, false);
})();

/* The fragments of this page, in reading order; reading starts again at the first. */
function setMediaOverlay(pars) {
    removeAllHighlight();
    aelFixedOverlay.pars = pars || [];
    aelFixedOverlay.index = 0;
}

function aelFixedPlayFragment() {
    var app = window.interface;
    var par = aelFixedOverlay.pars[aelFixedOverlay.index];
    app.mediaPath(par.src, String(par.begin), String(par.end), par.id);
    var element = par.id ? document.getElementById(par.id) : null;
    if (element) {
        element.style.backgroundColor = '#FFE082';
        aelFixedOverlay.marked = element;
    }
    app.changePlayState(1);
    if (typeof app.setHighLightDone === 'function') {
        app.setHighLightDone();
    }
}

/* Reads the page aloud from the current fragment; a page without fragments is done at once. */
function PlayAudio() {
    if (aelFixedOverlay.pars.length == 0) {
        window.interface.chapterCompleted();
        return;
    }
    removeAllHighlight();
    aelFixedOverlay.index = Math.min(aelFixedOverlay.index, aelFixedOverlay.pars.length - 1);
    aelFixedOverlay.index = Math.max(aelFixedOverlay.index, 0);
    aelFixedPlayFragment();
}

/* The clip of the current fragment has played: go on with the next one. */
function highLightNext() {
    removeAllHighlight();
    aelFixedOverlay.index++;
    if (aelFixedOverlay.index < aelFixedOverlay.pars.length) {
        aelFixedPlayFragment();
    } else {
        aelFixedOverlay.index = 0;
        window.interface.changePlayState(0);
        window.interface.chapterCompleted();
    }
}

/* Reads from the fragment of the tapped element. */
function playFromId(id) {
    for (var i = 0; i < aelFixedOverlay.pars.length; i++) {
        if (aelFixedOverlay.pars[i].id == id) {
            removeAllHighlight();
            aelFixedOverlay.index = i;
            aelFixedPlayFragment();
            return;
        }
    }
}

/* Unmarks the fragment being read. */
function removeAllHighlight() {
    if (aelFixedOverlay.marked) {
        aelFixedOverlay.marked.style.backgroundColor = '';
        aelFixedOverlay.marked = null;
    }
}
