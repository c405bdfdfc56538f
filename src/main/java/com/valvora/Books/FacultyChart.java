/*
 * Shows a class-level access report as a bar chart and a pie chart, with a spinner for choosing
 * the class. onCreate seeds the spinner and starts FetchDataForDropDown, which reads the class
 * list from LektzService. When that finishes it starts FetchChartData, and every later spinner
 * choice starts FetchChartData too. FetchChartData parses the chosen class's report on a
 * background thread into the shared list fields. Its onPostExecute then builds the bar chart from
 * the student counts and the pie chart from the per-channel counts on the UI thread.
 */
package com.valvora.Books;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the spinner's selection callbacks itself, so onItemSelected drives every reload after
 * the first.
 */
public class FacultyChart extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    private PieChart pieChart;
    BarChart barChart;

    ArrayList<BarEntry> barEntryArrayList = new ArrayList();
    private Spinner spinner;
    /**
     * Written by the background tasks while parsing, and read only inside those same tasks before
     * onPostExecute runs.
     */
    private String id,name,classId,subject_code,subjectName,clsId,userCount,AssessedCount,AssessedPercent,NotAssessedCount,NotAssessedPercent,webAccessedCount,
            webAccessedPercent,MobileAccessedCount,MobileAccessedPercent,WebMobAccessedCount,WebMobAccessedPercent,StudAccessed;
    private String mResponse;
    private ProgressBar progressBar;
    /**
     * Bar heights in order: total students, accessed, not accessed; filled by FetchChartData and
     * read by setGraphData.
     */
    private ArrayList<Integer> bardatafromservice = new ArrayList();
    /**
     * Pie values for web, mobile and web-plus-mobile access counts, each omitted when its count is
     * "0", so it holds zero to three items.
     */
    private ArrayList<Integer> bardataotherfromservice = new ArrayList();
    /**
     * Becomes true once any spinner row other than the first is chosen, so that returning to row 0
     * also triggers a reload.
     */
    private boolean othertypeSelected;
    private String[] xData = {"Students Accessed","Students Not Accessed","Total Students"};
    private Bundle bundle;
    /**
     * Class id from the launching intent, used instead of the spinner for the first chart fetch
     * when classClicked is "true".
     */
    private String classIdFromExtra = "";
    /**
     * Compared as the string "true"; FetchChartData resets it to "false" after one use, so later
     * fetches follow the spinner.
     */
    private String classClicked="false";
    /**
     * Parallel to categoriesnamelist: index 0 is an empty placeholder added by
     * FetchDataForDropDown, so a class at spinner row n has its id at index n.
     */
    ArrayList<String>classIdList = new ArrayList();
    ArrayList<String> categoriesnamelist = new ArrayList();
    /**
     * Index into classIdList; it starts at 1 because the placeholder sits at 0, so spinner row 0
     * loads the first class returned by the service.
     */
    private int dropdownselected = 1;
    ArrayList<PieEntry> yentry = new ArrayList<>();
    ArrayList<String> xentry=new ArrayList<>();
    private String classname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faculty_charts);

        // Extras are optional; without them the three fields keep their defaults and the first
        // fetch uses the spinner position.
        bundle = getIntent().getExtras();
        if(bundle != null)
        {
            classIdFromExtra = bundle.getString("classId");
            classClicked = bundle.getString("classClicked");
            classname = bundle.getString("classname");
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Reports");
        }

        pieChart = (PieChart) findViewById(R.id.piechart);
        spinner = (Spinner) findViewById(R.id.spinner);
        progressBar = findViewById(R.id.progressBar1);

        // Bar chart
        barChart = (BarChart) findViewById(R.id.barchart);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setMaxVisibleValueCount(50);
        barChart.setPinchZoom(false);
        barChart.getDescription().setEnabled(false);

        spinner.setOnItemSelectedListener(this);

        // Row 0 of the spinner is either the class name passed in or a "Select Class" prompt;
        // fetched class names are appended after it.
        if(classname != null && !classname.isEmpty()){
            categoriesnamelist.add(classname);
        }else {
            categoriesnamelist.add("Select Class");
        }

        ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,categoriesnamelist);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        // Starts the class-list fetch; the chart fetch is chained from its onPostExecute, so the
        // two never run in the opposite order.
        new FetchDataForDropDown().execute();

    }

    /**
     * Loads the class list into categoriesnamelist and classIdList, then always starts
     * FetchChartData, even when parsing failed.
     */
    public class FetchDataForDropDown extends AsyncTask<String,Void,String>
    {

        /**
         * The response is JSON whose "output" and then "Result" values are themselves JSON
         * strings, so each level is parsed again before reaching SubjectCodeList. Any exception is
         * swallowed, leaving the lists as far as they got.
         */
        @Override
        protected String doInBackground(String... strings) {

            try {
                LektzService mLektzService = new LektzService(getApplicationContext());
                mResponse = mLektzService.FetchClassDataForDropDown();
                JSONObject jsonObject = new JSONObject(mResponse);
                String str = jsonObject.getString("output");

                JSONObject jsonObject1 = new JSONObject(str);
                String str1 = jsonObject1.getString("Result");

                JSONObject jsonObject2 = new JSONObject(str1);
                JSONArray subjectcodeList = jsonObject2.getJSONArray("SubjectCodeList");

                // Placeholder that keeps classIdList offset by one from the service list, matching
                // the spinner's fixed first row.
                classIdList.add("");
                if (subjectcodeList.length() > 0) {
                    for (int i = 0; i < subjectcodeList.length(); i++) {
                        JSONObject details = subjectcodeList.getJSONObject(i);
                        name = details.getString("name");
                        classId = details.getString("classId");
                        subject_code = details.getString("subject_code");
                        id = details.getString("id");
                        subjectName = details.getString("subjectName");
                        Log.d("nameis" , name);
                        Log.d("classId" , classId);
                        Log.d("subject_code" , subject_code);
                        Log.d("id" , id);
                        Log.d("subjectName" , subjectName);
                        // One entry is kept per distinct name; a later row with the same name adds
                        // no id, so names and ids stay aligned index for index.
                        if(!categoriesnamelist.contains(name)) {
                            categoriesnamelist.add(name);
                            classIdList.add(classId.toString());
                        }
                    }
                }
            }catch (Exception e){

            }
            return null;
        }

        /**
         * If the list fetch failed, classIdList may hold only the placeholder, and
         * classIdList.get(1) in FetchChartData throws inside its try, which yields the "Unable to
         * load report" toast.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            new FetchChartData().execute();
        }
    }

    /**
     * Android calls this once with position 0 when the adapter is set; othertypeSelected is still
     * false then, so no duplicate fetch starts beside the chained one.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        adapterView.getItemAtPosition(i).toString();
        // Row 0 maps to id index 1, the first fetched class; for example, choosing row 0 after row
        // 3 sets dropdownselected to 1 and reloads.
        if(i == 0){
            dropdownselected = 1;
            if(othertypeSelected)
            {
                new FetchChartData().execute();
            }
        }
        else {
            // Rows from 1 up map directly to classIdList indexes; row 2 fetches
            // classIdList.get(2).
            dropdownselected = i;
            othertypeSelected = true;
            new FetchChartData().execute();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Fetches one class's report, filling bardatafromservice and bardataotherfromservice, then
     * draws both charts or shows an error toast.
     */
    public class FetchChartData extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        /**
         * Returns null on success and "error" on any exception. A missing JSON key or a
         * non-numeric count lands in the catch and so counts as failure.
         */
        @Override
        protected String doInBackground(String... strings) {

            try {
                // setGraphData and addDataSet only append, so these lists must be emptied here or
                // each reload would stack new entries onto the old ones.
                if(!bardatafromservice.isEmpty())
                {
                    bardatafromservice.clear();
                }
                if(!bardataotherfromservice.isEmpty())
                {
                    bardataotherfromservice.clear();
                }
                if(!barEntryArrayList.isEmpty())
                {
                    barEntryArrayList = new ArrayList<>();
                }
                if(!xentry.isEmpty())
                {
                    xentry.clear();
                }
                if(!yentry.isEmpty())
                {
                    yentry = new ArrayList<>();
                }
                LektzService mLektzService = new LektzService(getApplicationContext());
                // The id from the intent is used for only one fetch; clearing the flag afterwards
                // hands control to the spinner.
                if(classClicked.equals("true"))
                {
                    mResponse = mLektzService.FetchChartData(classIdFromExtra);
                    classClicked = "false";
                }
                else {
                    mResponse = mLektzService.FetchChartData(classIdList.get(dropdownselected));
                }
                // Same nested-string layout as the class list, one level deeper: output, then
                // Result, then FacultyReport, each a JSON string parsed again.
                JSONObject jsonObject = new JSONObject(mResponse);
                String str = jsonObject.getString("output");

                JSONObject jsonObject1 = new JSONObject(str);
                String str1 = jsonObject1.getString("Result");

                JSONObject jsonObject2 = new JSONObject(str1);
                String FacultyReport = jsonObject2.getString("FacultyReport");

                JSONObject jsonObject3 = new JSONObject(FacultyReport);
                clsId = jsonObject3.getString("clsId");
                userCount = jsonObject3.getString("userCount");
                AssessedCount = jsonObject3.getString("AssessedCount");
                AssessedPercent = jsonObject3.getString("AssessedPercent");
                // Each student's fields are read but not stored, so a student object missing any
                // of these keys throws and fails the whole report.
                JSONArray StudAccessedArray = jsonObject3.getJSONArray("StudAccessed");
                if(StudAccessedArray.length()>0){
                    for(int i=0;i<StudAccessedArray.length();i++){
                        JSONObject details = StudAccessedArray.getJSONObject(i);
                        details.getString("name");
                        details.getString("email");
                        details.getString("mobile_no");
                        details.getString("last_active");
                    }
                }

                NotAssessedCount = jsonObject3.getString("NotAssessedCount");
                NotAssessedPercent = jsonObject3.getString("NotAssessedPercent");

                JSONArray StudNotAccessedArray = jsonObject3.getJSONArray("StudNotAccessed");
                if(StudNotAccessedArray.length()>0){
                    for(int i=0;i<StudNotAccessedArray.length();i++){
                        JSONObject details = StudNotAccessedArray.getJSONObject(i);
                        details.getString("name");
                        details.getString("email");
                        details.getString("mobile_no");
                    }
                }

                webAccessedCount = jsonObject3.getString("webAccessedCount");
                webAccessedPercent = jsonObject3.getString("webAccessedPercent");
                MobileAccessedCount = jsonObject3.getString("MobileAccessedCount");
                MobileAccessedPercent = jsonObject3.getString("MobileAccessedPercent");
                WebMobAccessedCount = jsonObject3.getString("WebMobAccessedCount");
                WebMobAccessedPercent = jsonObject3.getString("WebMobAccessedPercent");

                // Added in the order total, accessed, not accessed, which fixes the bar x
                // positions 0, 1 and 2; e.g. counts "40", "25", "15" give bars of 40, 25 and 15.
                int studentCount = Integer.parseInt(userCount);
                bardatafromservice.add(studentCount);

                int studentAccessed = Integer.parseInt(AssessedCount);
                bardatafromservice.add(studentAccessed);

                int studentNotAccessed = Integer.parseInt(NotAssessedCount);
                bardatafromservice.add(studentNotAccessed);

                    // Zero counts are skipped, so pie slices shift: web "0", mobile "5", both "3"
                    // gives entries [5, 3], drawn with the first two colours.
                    if(!webAccessedCount.equals("0")) {
                        int webCount = Integer.parseInt(webAccessedCount);
                        bardataotherfromservice.add(webCount);
                    }

                if(!MobileAccessedCount.equals("0")) {
                    int mobileCount = Integer.parseInt(MobileAccessedCount);
                    bardataotherfromservice.add(mobileCount);
                }
                if(!WebMobAccessedCount.equals("0")) {
                    int webMobCount = Integer.parseInt(WebMobAccessedCount);
                    bardataotherfromservice.add(webMobCount);
                }

            } catch (Exception e) {
                return "error";
            }
            return null;
        }

        /**
         * Any non-null result is the failure case: both charts are cleared and the spinner hidden
         * before returning, so stale data from a previous class is not left on screen.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The success path hides the progress bar inside setGraphData rather than here.
            if (s != null) {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
                barChart.clear();
                pieChart.clear();
                Toast.makeText(FacultyChart.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                return;
            }
            setGraphData();
        }
    }

    /**
     * Draws the bar chart from bardatafromservice, hides the progress bar and then builds the pie
     * chart, so both charts update together after each fetch.
     */
    private void setGraphData() {

        for(int i=0;i<bardatafromservice.size();i++)
        {
            // The list index is the x position, so bars appear in the order the counts were added
            // in FetchChartData.
            barEntryArrayList.add(new BarEntry(i , bardatafromservice.get(i)));
        }

        BarDataSet barDataSet = new BarDataSet(barEntryArrayList,"Data Set1");
        barDataSet.setColors(new int[]{R.color.chart_blue,R.color.chart_green,R.color.chart_red},this);
        barDataSet.setDrawValues(true);
        barDataSet.setValueTextSize(14f);
        barDataSet.setValueTextColor(R.color.black);
        barDataSet.setStackLabels(new String[]{"Total Students","Students Accessed","Students Not Accessed"});

        BarData barData = new BarData(barDataSet);
        barData.setValueFormatter(new MyValueFormattor());
        barChart.setData(barData);
        barChart.invalidate();
        barChart.animateY(500);

        String [] k = {"TotalStudents","StudentsAccessed","StudentsNotAccessed","",""};

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(3);
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);

        progressBar.setVisibility(View.GONE);
        progressBar.setIndeterminate(false);

        SetPieChart();
    }

    /**
     * Configures the pie chart's look, fills it through addDataSet and attaches a listener that
     * only logs the tapped entry.
     */
    private void SetPieChart() {
        pieChart.setRotationEnabled(true);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setTransparentCircleAlpha(0);
        //Adding Data to PieChart
        addDataSet(pieChart);

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight h) {
                Log.d("Val selected from chart" , "Value Selected");
                Log.d("E selected", entry.toString());
                Log.d("H Selected", h.toString());
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Builds one slice per value in bardataotherfromservice with an integer formatter; with all
     * three channel counts zero the data set is empty.
     */
    private void addDataSet(PieChart pc) {
        for(int i = 0;i<bardataotherfromservice.size();i++)
        {
            // The slice index i is attached to each entry alongside its value.
            yentry.add(new PieEntry(bardataotherfromservice.get(i),i));
        }
        for(int j=0;j<xData.length;j++){
            xentry.add(xData[j]);
        }
        // create the data set
        PieDataSet pieDataSet = new PieDataSet(yentry,"Employee Sales");
        pieDataSet.setSliceSpace(2);
        pieDataSet.setValueTextSize(12);

        // Three colours are supplied; with fewer slices only the leading colours are used, in
        // slice order.
        int[] colors = {Color.rgb(148, 158, 206),Color.rgb(244, 104, 71),Color.rgb(244, 180, 89)};
        ArrayList<Integer> colorstoApply = new ArrayList();

        for(int k=0;k<3;k++)
        {
            colorstoApply.add(colors[k]);
        }
        pieDataSet.setColors(colorstoApply);
        // configure the legend, which stays hidden
        Legend legend  = pc.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        legend.setEnabled(false);
        // create pie data object
        PieData pieData = new PieData(pieDataSet);
        // The second setValueFormatter call replaces this one, so MyValueFormattor decides how
        // slice values are shown.
        pieData.setValueFormatter(new DefaultValueFormatter(0));
        pieData.setValueFormatter(new MyValueFormattor());
        pc.setData(pieData);
        pc.getDescription().setEnabled(false);
        pc.invalidate();
    }

    /**
     * Shows chart values as whole numbers by casting to int, which truncates toward zero: 12.7
     * becomes "12" and -0.5 becomes "0".
     */
    public class MyValueFormattor implements IValueFormatter{
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            int n = (int)value;
            return String.valueOf(n);
        }
    }

    /**
     * The toolbar's up arrow, enabled in onCreate, closes this screen; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
