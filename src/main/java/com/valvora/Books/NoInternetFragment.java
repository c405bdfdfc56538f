package com.valvora.Books;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvora.Books.util.Common;

/**
 * The screen that a screen opens when it finds no connection: says so, and goes back to that screen
 * once the user retries with the connection restored.
 */
public class NoInternetFragment extends AppCompatActivity implements View.OnClickListener {

    private Button retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet);
        retry = (Button) findViewById(R.id.retry);
        retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry) {
            if (Common.isOnline(NoInternetFragment.this)) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
