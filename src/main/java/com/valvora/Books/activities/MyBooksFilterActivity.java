/*
 * Shows four fixed study-material categories as checkboxes, lets the user tick some, and returns
 * the ticked set to MainActivity. onCreate reads PASS_TYPE and any earlier selection (SITEM) from
 * the intent, builds the rows in initializeAdapter and wires the show button. The list sItems is
 * shared by the activity and its inner adapter: it first holds the incoming selection, the adapter
 * constructor empties it, binding re-adds every checked row, and checkbox changes add or remove
 * entries. The button stores sItems through AELUtil.setFlist, sends it as SLIST together with
 * PASS_TYPE, and finishes this screen.
 */
package com.valvora.Books.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.MainActivity;
import com.valvora.Books.R;
import com.valvora.Books.bean.MenuBean;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.DividerItemDecoration;
import com.valvora.Books.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyBooksFilterActivity extends AppCompatActivity {

    Toolbar toolbar;
    String data = "", passType = "";
    String TAG = getClass().getName();
    private TextView noresultsfound,tvnofoselected;
    String checkHome = "";
    private Button btnSelection;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Current selection, read and written by both the activity and MenuAdapter; its size drives
     * the "N Selected" label.
     */
    ArrayList<MenuBean> sItems = new ArrayList<>();
    /**
     * Rows shown in the list; each bean's checked flag is what a rebound row restores.
     */
    ArrayList<MenuBean> menuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.type_click_checkbox);

        Intent iv = getIntent();
        if (iv != null) {
            passType = iv.getStringExtra("PASS_TYPE");
            if (iv.hasExtra("SITEM")){
                sItems=iv.getParcelableArrayListExtra("SITEM");
            }
        }
        Log.d(TAG, "checkhome==>> " +  sItems.size());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        noresultsfound = (TextView) findViewById(R.id.tvshownoresults);
        noresultsfound.setVisibility(View.GONE);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Filter by");
        }

        btnSelection=(Button)findViewById(R.id.btnShow);
        tvnofoselected=(TextView)findViewById(R.id.tvnofoselected);
        mRecyclerView = (RecyclerView)findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        initializeAdapter();
        btnSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is saved before MainActivity starts, so it is available both from
                // storage and from the SLIST extra.
                AELUtil.setFlist(MyBooksFilterActivity.this,sItems);
                Intent iewa= new Intent(MyBooksFilterActivity.this,MainActivity.class);
                iewa.putExtra("PASS_TYPE",passType);
                iewa.putExtra("SLIST",sItems);
                // CLEAR_TOP brings an existing MainActivity in the task back to the top and
                // removes the screens above it instead of stacking a second copy.
                iewa.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iewa);
                finish();

            }
        });

        Log.d("thetitleos", "" + data);

    }

    private void initializeAdapter() {
        menuList.add(new MenuBean("eBook",false, "eBooks"));
        menuList.add(new MenuBean("Notes", false, "Lecture Notes"));
        menuList.add(new MenuBean("Important Questions", false, "Important Questions"));
        menuList.add(new MenuBean("Syllabus", false, "Syllabus"));
        // With no earlier selection, the four defaults are shown unchecked.
        if(sItems.isEmpty()){
            MenuAdapter mAdapter = new MenuAdapter(MyBooksFilterActivity.this, menuList, tvnofoselected);
            mRecyclerView.setAdapter(mAdapter);
        }else{
            // Merge the passed selections over the defaults, keyed by title
            menuList.addAll(sItems);
            // A LinkedHashMap keeps each key at the position of its first insertion, while a later
            // put replaces the value. Defaults therefore keep their order, and a passed bean with
            // the same title overrides its checked flag. For example, a passed checked "Notes"
            // replaces the unchecked default and still sits second. A passed title matching no
            // default is added at the end.
            Map<String,MenuBean> set=new LinkedHashMap<>();
            for (MenuBean set1:
                    menuList){
                set.put(set1.getTitle(),set1);
            } menuList.clear();
            menuList.addAll(set.values());
            // Creating the adapter clears sItems, so from here on the selection is rebuilt only
            // from the checked flags in menuList.
            MenuAdapter mAdapter = new MenuAdapter(MyBooksFilterActivity.this, menuList, tvnofoselected);
            mRecyclerView.setAdapter(mAdapter);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow acts like the back key.
        switch (id) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {
        ArrayList<MenuBean> menuList = new ArrayList<>();
        Context context;
        TextView tvnofoselected;

        public MenuAdapter(Context c,  ArrayList<MenuBean> menuBeen2, TextView tvnofoselected) {
            context = c;
            this.menuList = menuBeen2;
            this.tvnofoselected = tvnofoselected;
            // Emptying here stops the passed selection being counted again when onBindViewHolder
            // re-adds each checked row.
            if(!sItems.isEmpty()){
                sItems.clear();
            }
        }
        @Override
        public MenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.type_click_checkbox_singleitem, parent, false);

            MenuAdapter.MyViewHolder viewHolder = new MenuAdapter.MyViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int pos) {

            // Restores the row from its bean: the label shows the description and the checkbox
            // shows the stored flag.
            final MenuBean menu = menuList.get(pos);
            holder.tvName.setText(menu.getDesc());
            holder.chkSelected.setChecked(menu.getsItem());
            // A row that is already checked is put back into sItems and the counter is refreshed,
            // so preselected rows show up in the count.
            if(menu.getsItem()){
                sItems.add(new MenuBean(menu.getTitle(), true, menu.getDesc()));
                tvnofoselected.setText(sItems.size() +" Selected");
            }
            // The listener is attached after setChecked above, so restoring the state does not run
            // this row's add/remove logic.
            holder.chkSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    CheckBox cb = (CheckBox) buttonView;
                    // The row text is the description, e.g. "Lecture Notes", not the title
                    // "Notes".
                    String testtitle = holder.tvName.getText().toString().trim();
                    if (cb.isChecked()) {
                        sItems.add(new MenuBean(menu.getTitle(), true, menu.getDesc()));
                        tvnofoselected.setText(sItems.size() +" Selected");
                        // The flag is written back to menuList so that rebinding the row keeps it
                        // ticked.
                        menuList.get(pos).setsItem(true);
                        Log.i(TAG,"GET SiTEMCOUNT==>> "+sItems.size());

                    } else {
                           menuList.get(pos).setsItem(false);
                            // Drop every selection whose title appears in this row's text
                            int i=0;
                            while(i<sItems.size()){
                                if(testtitle.contains(sItems.get(i).getTitle())){
                                    sItems.remove(i);
                                    i--;
                                }else{
                                    System.out.println("Else Called");
                                }
                                i++;
                            }
                            menuList.get(pos).setsItem(false);
                        tvnofoselected.setText(sItems.size() +" Selected");
                        Log.i(TAG,"GET R SiTEMCOUNT==>> "+sItems.size());
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // One row per bean in menuList: four defaults plus any passed titles that are not
            // among them.
            return menuList.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tvName;
            public TextView tvEmailId;
            public CheckBox chkSelected;

            public MyViewHolder(View view) {
                super(view);
                tvName =  view.findViewById(R.id.tvName);
                tvEmailId =  view.findViewById(R.id.tvEmailId);
                chkSelected =  view.findViewById(R.id.chkSelected);
                // Each new holder starts unchecked; onBindViewHolder then sets the real state.
                chkSelected.setChecked(false);

            }
        }
    }
}
