/*
 * Lists classes handed over by the caller as a serialized ArrayList, with no loading of its own.
 * onCreate reads the "ClassList" extra and binds it through ManagementClassAdapter to a vertical
 * RecyclerView. The toolbar's up arrow closes the screen.
 */
package com.valvora.Books;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.ManagementClassAdapter;
import com.valvora.Books.bean.ManagementClassBean;

import java.util.ArrayList;

// Classes of one department, opened from ManagementDpmntAdapter with the department's "ClassList";
// a class's students open in MyClassFacultyStudents through ManagementClassAdapter.
public class ManagementClass extends AppCompatActivity
{
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Button add_class;
    private ManagementClassAdapter managementClassAdapter;
    /**
     * This empty list is replaced in onCreate by the one from the intent, before the adapter is
     * built.
     */
    private ArrayList<ManagementClassBean> managementClassBeanArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myclassfaculty);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Classes");
        }

        progressBar = findViewById(R.id.progressBar1);
        // Nothing is fetched here, so the layout's spinner is hidden, and so is its add-class
        // button below.
        progressBar.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recycler_view);

        add_class = findViewById(R.id.add_class);
        add_class.setVisibility(View.GONE);

        // Because of type erasure the cast checks only that the extra is an ArrayList; its
        // elements are taken to be ManagementClassBean objects.
        managementClassBeanArrayList = (ArrayList<ManagementClassBean>) getIntent().getSerializableExtra("ClassList");

        managementClassAdapter = new ManagementClassAdapter(this, managementClassBeanArrayList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(managementClassAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow arrives as android.R.id.home and just finishes, returning to
            // the caller.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
