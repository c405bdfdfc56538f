package com.valvora.Books.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round profile picture of the menus, profile and comment screens: a {@link CircleImageView}.
 */
public class RoundedImageView extends CircleImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
