/*
 * Opens the Maps app with a destination at the coordinates held in Commons, then closes itself at
 * once.
 */
package com.valvora.Books;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.Books.util.Commons;

public class MapActivity extends AppCompatActivity {
    private String mResponse , latitude, longitude;
    double lng, lat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callmapactivity();
    }

    private void callmapactivity()
    {
        // Both values must be non-empty; otherwise a toast is shown and the screen closes.
        if (!Commons.latitude.isEmpty() && !Commons.longitude.isEmpty()) {
            String geoUri = "http://maps.google.com/maps?daddr=" + Commons.latitude + "," + Commons.longitude + " (Where the location is at)";
            // setPackage limits the intent to the Maps app. If that app is not installed, the
            // exception is caught and nothing opens.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri)).setPackage("com.google.android.apps.maps");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Google Maps is not installed
            }
            // Finishes in both branches, so this activity, which sets no layout, never stays on
            // screen.
            finish();
        }
        else {
            Toast.makeText(MapActivity.this, "Sorry..location is currently unavailable.!!", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
