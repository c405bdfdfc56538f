/*
 * An EditText whose constructors only forward to EditText and which keeps the keyboard's editor
 * action key available where the field would otherwise suppress it.
 */
package com.valvora.Books;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class Procustomedit extends EditText {
    public Procustomedit(Context context) {
        super(context);
    }

    public Procustomedit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Procustomedit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override

    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        final InputConnection connection = super.onCreateInputConnection(outAttrs);
        // This must come after the super call, which sets this flag for multi-line fields;
        // clearing it lets the keyboard show the configured action instead of a plain newline key.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;

    }

}
