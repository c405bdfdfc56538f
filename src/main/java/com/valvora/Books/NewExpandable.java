/*
 * Fills a vertical list with twenty generated sample items shown through MyAdapter. onCreate sets
 * the layout and a linear layout manager, and setData then builds the items and attaches the
 * adapter.
 */
package com.valvora.Books;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.adapter.MyAdapter;
import com.valvora.Books.bean.Item;

import java.util.ArrayList;
import java.util.List;

public class NewExpandable extends AppCompatActivity {
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    List<Item> items = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlayout);
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        setData();
    }

    private void setData() {
        // Titles are numbered from 1 ("This is item1" to "This is item20"), while the child labels
        // count from 0 ("this is child item0" to "this is child item19").
        for(int i =0;i<20;i++){
            Item item = new Item("This is item"+(i+1),"this is Desc","this is child item"+(i),"","",true,false,false);
            items.add(item);
        }

        RecyclerView.Adapter adapter = new MyAdapter(items);
        recyclerView.setAdapter(adapter);
    }
}
