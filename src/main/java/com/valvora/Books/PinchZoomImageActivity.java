/*
 * Shows the image file whose path comes in the "imageSRC" intent extra in a full-screen
 * TouchImageView that can be pinch-zoomed up to four times.
 */
package com.valvora.Books;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.valvora.Books.customviews.TouchImageView;

public class PinchZoomImageActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			TouchImageView img = new TouchImageView(this);	
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(getIntent()
					.getStringExtra("imageSRC"));
			img.setImageBitmap(bitmap);
			img.setImageBitmap(bitmap);
			img.setMaxZoom(4f);
			// The view is only set as content inside the try, so any exception before this leaves
			// the activity without content.
			setContentView(img);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
