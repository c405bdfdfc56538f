/*
 * Checks that CircleTransform turns a solid red 60 by 40 bitmap into a 40 by 40 circle, using
 * native graphics so that the real pixels can be read.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTransformTest {

    @Test
    public void cropsAWidePictureToACircleOfItsHeight() {
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);

        Bitmap circle = new CircleTransform().transform(picture);

        assertEquals(40, circle.getWidth());
        assertEquals(40, circle.getHeight());
        // The shorter side, 40, gives the square's size. Corner (0,0) lies outside the radius-20
        // circle centred at (20,20), so it must be fully transparent, while the centre keeps the
        // red.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(20, 20));
    }
}
