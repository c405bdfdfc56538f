/*
 * Shows the store page for one book, fills it from Intent extras, and runs the add-to-library,
 * cart and coupon flows as background tasks. onCreate copies the extras into mostly static fields,
 * turns "0.0" amounts into "0", starts BookDetailsAsync when online, then calls initUI to render
 * text and prices and uiActions to wire the buttons. BookDetailsAsync's onPostExecute is queued on
 * the main thread, so it always runs after initUI; it reads back the price text initUI wrote to
 * pick button states. A free buy or a coupon runs AddtoLibraryAsync and then SyncAsyncTask, which
 * rebuilds the local ReaderDB book and collection tables from the server; a paid buy runs
 * addtocart and opens the cart screen.
 */
package com.valvora.Books;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.valvora.Books.bean.AssessmentBean;
import com.valvora.Books.bean.BookBean;
import com.valvora.Books.bean.CollectionBean;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.AELUtil;
import com.valvora.Books.util.Common;
import com.valvora.Books.util.Commons;
import com.valvora.Books.util.Log;
import com.valvora.Books.util.StoreDownloadInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single store book. Most book data lives in static fields, so every instance
 * shares it and the last opened detail screen owns the values.
 */
public class StoreBookDetail extends AppCompatActivity {
    /**
     * View references bound in initUI. Several are re-read later as state: price's text decides
     * the buy path and the coupon amount, and BookDetailsAsync reads it to choose button states.
     */
    TextView t_book_name, t_sub_code, t_cat_name, t_univ_name, t_desc, t_topics, t_topics_static_text, t_desc_static_text, original_price,price,discount_perc,t_publisher_name,publisherTxt,regulationTxt,typeTxt;
    Button b_trial, b_buynow, b_coupon_apply,b_purchase_read;
    ImageView i_book_image;
    TextView book_ext_type,bd_type;
    EditText e_coupon_code;
    View t_separate_line;
    LinearLayout coupon_layout,regulationLinear;
    RelativeLayout get_books_layout;
    LinearLayout buy_books_layout;
    private String value,msg_response;
    /**
     * Book data shared statically with other code. The "" initialisers let onCreate call
     * equalsIgnoreCase on optional amounts without a null check. userId has no initialiser and
     * stays null until onCreate runs.
     */
    public static String Bookcategory = "", Bookid = "", Bookname = "", Subjectcode = "",
            Bookexpiry = "", Book_university = "", Bookimage = "", Bookauthor = "",
            Book_desc = "", Book_imp_ques = "", Book_toc = "", discount_total = "", discount_price = "", discount_percentage = "", price_value = "",Cart_status = "",publisher_name ="",userId,book_read_type="";
    BookBean bookbean;

    String TAG = getClass().getName();
    /**
     * code and price_amount are set by the coupon button. msg is written by CouponcodeAsync and
     * read by SyncAsyncTask.onPostExecute, so it carries the last coupon message between the two
     * tasks.
     */
    public static String code, price_amount, coupon_code_status, Error_Message, msg = "";
    /**
     * Starts true and is cleared only in SyncAsyncTask.onCancelled.
     */
    private boolean cancel_status = true;
    /**
     * Filled from preferences in SyncAsyncTask.doInBackground just before the sync request that
     * uses them.
     */
    private String inst_id = "", role_user = "";
    /**
     * Optional extras. The "" defaults mean initUI hides the regulation row and uses the non-PDF
     * icon when the extra is absent.
     */
    String catId = "",fileType="",regulation="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_detail_new);
        // Stored as text. The preference defaults to 0, so a signed-out user gives "0".
        userId = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));

        // getExtras() is dereferenced directly, so this screen must be started with a non-null
        // extras bundle. A missing required key makes getString return null.
        Bookid = getIntent().getExtras().getString("book_id");
        Bookname = getIntent().getExtras().getString("book_name");
        Bookauthor = getIntent().getExtras().getString("book_author");
        Subjectcode = getIntent().getExtras().getString("subject_code");
        Bookimage = getIntent().getExtras().getString("book_image");
        Bookexpiry = getIntent().getExtras().getString("book_expiry");
        Bookcategory = getIntent().getExtras().getString("book_category");
        Book_university = getIntent().getExtras().getString("book_university");
        Book_desc = getIntent().getExtras().getString("book_desc");
        Book_imp_ques = getIntent().getExtras().getString("book_imp_ques");
        // hasExtra guards keep the instance defaults ("") when these keys are absent.
        if (getIntent().hasExtra("CATID")) {
            catId = getIntent().getExtras().getString("CATID");
        }
        if (getIntent().hasExtra("FILETYPE")) {
            fileType = getIntent().getExtras().getString("FILETYPE");
            Log.i(TAG, "REGULATION==>>  " +fileType);
        }
        if (getIntent().hasExtra("REGULATION")) {
            regulation = getIntent().getExtras().getString("REGULATION");
            Log.i(TAG, "REGULATION==>>  " +regulation);
        }

        // The containsKey checks skip assignment for absent keys. Because these fields are static,
        // an absent key leaves the value an earlier detail screen stored rather than "".
        if (getIntent().getExtras().containsKey("publisher_name"))
            publisher_name = getIntent().getExtras().getString("publisher_name");
        if (getIntent().getExtras().containsKey("price"))
            price_value = getIntent().getExtras().getString("price");
        if (getIntent().getExtras().containsKey("discount_price"))
            discount_price = getIntent().getExtras().getString("discount_price");
        if (getIntent().getExtras().containsKey("discount_total"))
            discount_total = getIntent().getExtras().getString("discount_total");
        if (getIntent().getExtras().containsKey("discount_percentage"))
            discount_percentage = getIntent().getExtras().getString("discount_percentage");
        if (getIntent().getExtras().containsKey("book_read_type"))
            book_read_type = getIntent().getExtras().getString("book_read_type");

        // The detail fetch runs only when online. Its results are applied in onPostExecute, after
        // initUI below has already drawn the extras-based content.
        if (Common.isOnline(getApplicationContext())) {
            new BookDetailsAsync(Bookid).execute();
         }
        else
            AELUtil.showAlert(getApplicationContext(), "No internet available");

        Log.i(TAG, "publisher_name==>>  "+publisher_name);
        Log.i(TAG, "price_value==>>  "+price_value);
        Log.i(TAG, "discount_price==>>  "+discount_price);
        Log.i(TAG, "discount_total==>>  "+discount_total);
        Log.i(TAG, "discount_percentage==>>  "+discount_percentage);
        Log.i(TAG, "book_read_type==>>  "+book_read_type);

        // Normalises a server "0.0" to "0" so that initUI's equals("0") checks match. For example,
        // price "0.0" becomes "0" and the page shows FREE. Other forms such as "0.00" are left
        // unchanged.
        if (price_value.equalsIgnoreCase("0.0"))
            price_value = "0";
        if (discount_price.equalsIgnoreCase("0.0"))
            discount_price = "0";
        if (discount_total.equalsIgnoreCase("0.0"))
            discount_total = "0";
        if (discount_percentage.equalsIgnoreCase("0.0"))
            discount_percentage = "0";

        // initUI must come before uiActions, because the listeners it attaches dereference the
        // view fields bound in initUI.
        initUI();
        uiActions();


        System.out.println("debugggg");
    }

    /**
     * Binds views and renders the extras-based content: title, publisher, regulation, file type
     * icon, cover image and the price block. The final price text it writes ("FREE", "Rs.0" or
     * "Rs.<amount>") is later parsed by the buy, coupon and detail-result code.
     */
    public void initUI() {
        regulationLinear = findViewById(R.id.regulation_linear);
        publisherTxt = findViewById(R.id.publisher_txt);
        typeTxt = findViewById(R.id.type_txt);
        regulationTxt = findViewById(R.id.regulation_txt);
        t_book_name = (TextView) findViewById(R.id.bd_book_name);
        t_sub_code = (TextView) findViewById(R.id.bd_sud_code);
        t_cat_name = (TextView) findViewById(R.id.bd_category_name);
        t_univ_name = (TextView) findViewById(R.id.bd_univer_name);
        t_publisher_name = (TextView) findViewById(R.id.t_publisher_name);
        t_desc = (TextView) findViewById(R.id.bd_desc);
        book_ext_type =(TextView) findViewById(R.id.bd_book_type);
        t_desc_static_text = (TextView) findViewById(R.id.bd_desc_text);
        t_topics = (TextView) findViewById(R.id.bd_topics);
        t_topics_static_text = (TextView) findViewById(R.id.bd_topics_text);
        t_separate_line = findViewById(R.id.book_detail_line);
        original_price = (TextView) findViewById(R.id.original_price);
        price = (TextView) findViewById(R.id.bd_book_amount);
        discount_perc = (TextView) findViewById(R.id.discount_book_perce);
        b_trial = (Button) findViewById(R.id.db_trial);
        b_buynow = (Button) findViewById(R.id.bd_buynow);
        i_book_image = (ImageView) findViewById(R.id.bd_book_image);
        b_coupon_apply = (Button) findViewById(R.id.bd_coupon_apply);
        e_coupon_code = (EditText) findViewById(R.id.bd_coupon_code_edit);
        coupon_layout = (LinearLayout) findViewById(R.id.bd_coupcode_layout);
        buy_books_layout = (LinearLayout) findViewById(R.id.get_books_buy_layout);
        b_purchase_read=(Button)findViewById(R.id.purchase_read_books);
        get_books_layout =(RelativeLayout)findViewById(R.id.get_books_layout);

        ImageView back = findViewById(R.id.ivBack);
        TextView title=findViewById(R.id.tvTitle);
        ImageView imageSearch = findViewById(R.id.search);
        // The shared toolbar's search icon is hidden on this page and its title is fixed to
        // "Details".
        imageSearch.setVisibility(View.GONE);

        title.setText("Details");

        // A price of exactly "0" hides the whole get-books section. Any other value, including "",
        // shows it.
        if (price_value.equalsIgnoreCase("0")){
            get_books_layout.setVisibility(View.GONE);
        }else{
            get_books_layout.setVisibility(View.VISIBLE);
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        t_book_name.setText(Bookname);
        typeTxt.setText(catId);
        // Shows the regulation row only when a REGULATION extra with text was passed.
        if (regulation.isEmpty()){
            regulationLinear.setVisibility(View.GONE);
        }else
            regulationLinear.setVisibility(View.VISIBLE);
        publisherTxt.setText(publisher_name);
        regulationTxt.setText(regulation);
        t_sub_code.setText(Subjectcode);
        t_univ_name.setText(Book_university);
        t_cat_name.setText(Bookcategory);
        t_publisher_name.setText("Published by "+publisher_name);

        // Only the exact, case-sensitive value "PDF" gets the PDF icon. Every other value,
        // including "", gets the EPUB icon. Both cases show the same label.
        if (fileType.equals("PDF")){
            book_ext_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booktype_pdf, 0,0,0);
            book_ext_type.setText(" (DRM Protected)");
        }else {
            book_ext_type.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booktype_epub, 0,0,0);
            book_ext_type.setText(" (DRM Protected)");

        }

        // Picasso loads the cover URL asynchronously into the image view, so the image may appear
        // after the rest of the page.
        Picasso.with(getApplicationContext())
                .load(Bookimage)
                .into(i_book_image);

        // Draws a rounded, blue-bordered background for the discount label.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(5F);
        /* setting the border */
        shape.setStroke(2, 0xff66b1ed);
        discount_perc.setBackgroundDrawable(shape);

        // The list price is drawn with a strike-through next to the payable price.
        original_price.setText("Rs. "+price_value);
        original_price.setPaintFlags(original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Picks the discount label. When discount_price is "0", the percentage is shown (for
        // example "20% off"); otherwise the flat amount is shown (for example discount_price "50"
        // gives "Rs. 50 off").
        if (discount_price.equals("0"))
            discount_perc.setText(discount_percentage+"% off");
        else
            discount_perc.setText("Rs. "+discount_price+" off");
        // Payable price. When discount_total is "0", the list price is shown, else the discounted
        // total. For example, price "500" with total "400" gives "Rs.400". There is no space after
        // "Rs." because other code removes exactly "Rs." to get the number back.
        if (discount_total.equals("0"))
            price.setText("Rs." +price_value);
        else
            price.setText("Rs." +discount_total);

        // All three amounts "0" means a free book. The literal "FREE" written here is matched by
        // the buy button and by BookDetailsAsync to send the user to the library instead of the
        // cart.
        if (discount_total.equals("0")&& price_value.equals("0")&& discount_price.equals("0")){
            price.setText("FREE");
            discount_perc.setVisibility(View.GONE);
            original_price.setVisibility(View.GONE);
        }
        // A priced book with no discount of any kind shows only the list price, with the
        // struck-out price and the label hidden.
        if (discount_total.equals("0")&& discount_price.equals("0")&& discount_percentage.equals("0")&& !price_value.equals("0")){
            price.setText("Rs." +price_value);
            discount_perc.setVisibility(View.GONE);
            original_price.setVisibility(View.GONE);
        }

        // A 100% discount on a priced book shows "Rs.0". The buy button treats this like "FREE"
        // and adds the book to the library.
        if (discount_percentage.equals("100") && !price_value.equals("0")){
            price.setText("Rs.0");
        }
        // The discount label is hidden in every case, after the branches above have set its text
        // and visibility.
        discount_perc.setVisibility(View.GONE);

    }

    /**
     * Attaches click handlers. Each handler reads the UserId preference when clicked rather than
     * at setup, so signing in from LoginActivity takes effect without recreating this screen.
     */
    public void uiActions() {
        b_trial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A UserId above 0 means signed in. Otherwise LoginActivity opens with
                // Common.store_select set to "finish".
                int uID = AELUtil.getPreference(getApplicationContext(), "UserId", 0);
                if (uID > 0) {
                    // The trial button's own text selects its action. "Expired" does nothing.
                    // "Read Book", which BookDetailsAsync sets for purchased content, opens a
                    // reader. Any other text adds the book to the library.
                    if (!b_trial.getText().toString().equalsIgnoreCase("Expired")) {
                        if (b_trial.getText().toString().equalsIgnoreCase("Read Book")) {
                         Intent intent;
                            // A publisher name matching the fixed string checked here opens
                            // BookActivity, unless the read type is Syllabus or Important
                            // Questions. All other cases open PublisherBookActivity.
                            if(publisher_name.equalsIgnoreCase("valvora") && !book_read_type.equals("Syllabus") && !book_read_type.equals("Important Questions")) {
                                intent = new Intent(StoreBookDetail.this, BookActivity.class);
                            }else {
                                intent = new Intent(StoreBookDetail.this, PublisherBookActivity.class);
                            }
                            // The sync flag and the subjcode, ImpQuesURL and collId preferences
                            // are written before startActivity, so they are in place when the
                            // reader starts.
                            Common.need_book_sync = true;
                            intent.putExtra("col_id", "" + Bookid);
                            intent.putExtra("book_name", "" + Bookname);
                            AELUtil.setPreference(getApplicationContext(), "subjcode", Subjectcode);
                            AELUtil.setPreference(getApplicationContext(), "ImpQuesURL", Book_imp_ques);
                            AELUtil.setPreference(getApplicationContext(), "collId", Bookid);
                            startActivity(intent);

                        } else {
                            if (Common.isOnline(getApplicationContext())) {
                                // Uses the static book bean kept by CategoryActivity. The library
                                // task then writes that bean to the local database.
                                new AddtoLibraryAsync(getApplicationContext(), Bookid, CategoryActivity.bookBeant).execute();
                            } else {
                                AELUtil.showAlert(getApplicationContext(), "No internet available");
                            }
                        }
                    }
                } else {
                    Common.store_select = "finish";
                    Context context = getApplicationContext();
                    Intent loginAct = new Intent(context, LoginActivity.class);
                    startActivity(loginAct);
                }

            }
        });
        b_buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int uID = AELUtil.getPreference(getApplicationContext(), "UserId", 0);
                if (uID > 0) {
                    // The displayed price text picks the path. "FREE" or "Rs.0" adds the book
                    // straight to the library and resyncs; anything else, for example "Rs.400",
                    // adds it to the cart. The online check is repeated for each branch.
                    String getprice_text = price.getText().toString().trim();
                    Log.i(TAG,"GETPRICE==>> "+getprice_text);
                    if (Common.isOnline(getApplicationContext()) && !getprice_text.equalsIgnoreCase("FREE") && !getprice_text.equals("Rs.0")) {
                        new addtocart().execute();
                    } else if (Common.isOnline(getApplicationContext())) {
                        // execute() uses AsyncTask's default serial executor. The sync's
                        // background work therefore starts only after the library add's background
                        // work has finished, so the server already lists the new book when the
                        // local tables are rebuilt.
                        new AddtoLibraryAsync(getApplicationContext(), Bookid, CategoryActivity.bookBeant).execute();
                        new StoreBookDetail.SyncAsyncTask().execute();
                    } else {
                        AELUtil.showAlert(getApplicationContext(), "No internet available");
                    }
                } else {
                    Common.store_select = "finish";
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        b_purchase_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same reader choice as the trial button's "Read Book" path. It also
                // records the book id in Common.store_bookid and marks the launch as "Personal".
                if(publisher_name.equalsIgnoreCase("valvora") && !book_read_type.equals("Syllabus") && !book_read_type.equals("Important Questions")) {
                    Intent intent = new Intent(StoreBookDetail.this, BookActivity.class);
                    Common.store_bookid = Bookid;
                    intent.putExtra("is_personal", "Personal");
                    intent.putExtra("col_id", "" + Bookid);
                    intent.putExtra("cat_count", "");
                    intent.putExtra("book_name", "" + Bookname);
                    AELUtil.setPreference(getApplicationContext(), "subjcode", Subjectcode);
                    AELUtil.setPreference(getApplicationContext(), "ImpQuesURL", Book_imp_ques);
                    AELUtil.setPreference(getApplicationContext(), "collId", Bookid);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(StoreBookDetail.this, PublisherBookActivity.class);
                    Common.store_bookid = Bookid;
                    intent.putExtra("is_personal", "Personal");
                    intent.putExtra("col_id", "" + Bookid);
                    intent.putExtra("cat_count", "");
                    intent.putExtra("book_name", "" + Bookname);
                    AELUtil.setPreference(getApplicationContext(), "subjcode", Subjectcode);
                    AELUtil.setPreference(getApplicationContext(), "ImpQuesURL", Book_imp_ques);
                    AELUtil.setPreference(getApplicationContext(), "collId", Bookid);
                    startActivity(intent);
                }

            }
        });
        b_coupon_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon code and current price text are kept in static fields before the
                // login check, so they are set even when the user is sent to sign in.
                code = e_coupon_code.getText().toString().trim();
                price_amount = price.getText().toString().trim();
                int uID = AELUtil.getPreference(getApplicationContext(), "UserId", 0);
                // A signed-out user goes to LoginActivity with store_select set to "Profile",
                // unlike the buy and trial buttons, which use "finish".
                if (uID < 1) {
                    Common.store_select = "Profile";
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Codes must have at least three characters after trimming. For example, "AB"
                    // shows the validation alert without any request.
                    if (code.length() > 2) {
                        if (Common.isOnline(getApplicationContext())) {
                            // This local variable shadows the static price_value. It holds the
                            // amount without the "Rs." prefix, so "Rs.400" is sent as "400".
                            String price_value = price_amount.replace("Rs.", "");
                            new CouponcodeAsync(Bookid, code, price_value).execute();
                        } else {
                            AELUtil.showAlert(StoreBookDetail.this, "No internet available");
                        }
                    } else {
                        AELUtil.showAlert(StoreBookDetail.this, "Enter a Valid Coupon Code");
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity by default. The extra finish call has
        // no further effect.
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches server-side details for one book, then sets the buy and trial buttons, the coupon
     * row, the description and the table of contents. The branches depend on whether the user is
     * signed in.
     */
    public class BookDetailsAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog mDialog;
        /**
         * Stays null unless the response parses and output.Result.status is "success". The rest of
         * the flow treats null as "no details".
         */
        JSONObject jsonBookInfo = null;
        String bookId;

        public BookDetailsAsync(String bookId){
            this.bookId = bookId;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String mResponse ;
            Log.i(TAG, "BOOKID==>> "+bookId);
            // Network call on the background thread. A null response skips parsing, and
            // jsonBookInfo stays null.
            mResponse = new LektzService(StoreBookDetail.this).StoreBookDetails(bookId);
            Log.i(TAG, "mResponse==>> "+mResponse);

            if (mResponse !=  null) {
                try {
                    JSONObject responseObj = new JSONObject(mResponse);

                    // Any missing key or malformed JSON throws here and is caught below, so a bad
                    // response leaves jsonBookInfo null instead of crashing.
                    JSONObject output_jobj = responseObj.getJSONObject("output");
                    JSONObject result_jobj = output_jobj.getJSONObject("Result");
                    if (result_jobj.getString("status").equalsIgnoreCase("success")) {
                        jsonBookInfo = output_jobj.getJSONObject("BookInfo");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            //called after get response from service
           if (jsonBookInfo != null){
               try {
                   if (jsonBookInfo.getString("buyStatus").equalsIgnoreCase("true") && jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("Trial")) {
                       b_buynow.setVisibility(View.VISIBLE);
                       b_trial.setVisibility(View.GONE);
                   } else if (jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("Purchased Content") || jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("library")){
                        b_buynow.setVisibility(View.GONE);
                        b_trial.setVisibility(View.VISIBLE);
                    } else if (jsonBookInfo.getString("buyStatus").equalsIgnoreCase("false")) {
                       b_buynow.setVisibility(View.GONE);
                       b_trial.setVisibility(View.GONE);
                   }

               } catch (Exception e){
                   e.printStackTrace();
               }
           }
           // Signed-in users get the full button-state logic based on Expiry_status. Guests use
           // the branch further down, which looks only at the author name and the price.
           if (AELUtil.getPreference(getApplicationContext(),"UserId",0) > 0) {
               if (jsonBookInfo != null) {
                   try {
                       // Html.fromHtml turns the HTML description into plain text, dropping its
                       // markup. A description containing "No Description" or only whitespace
                       // hides the description, its heading and the separator.
                       t_desc.setText(Html.fromHtml(jsonBookInfo.getString("cntDesc")).toString());
                       if (!jsonBookInfo.getString("cntDesc").contains("No Description") && !jsonBookInfo.getString("cntDesc").trim().equals("")) {
                           t_desc.setText(Html.fromHtml(jsonBookInfo.getString("cntDesc")).toString());
                           t_desc_static_text.setVisibility(View.VISIBLE);
                       } else {
                           t_desc.setVisibility(View.GONE);
                           t_desc_static_text.setVisibility(View.GONE);
                           t_separate_line.setVisibility(View.GONE);
                       }
                       // Each tocList entry ends in a one-character flag, and the rest is the
                       // title. For example, "Chapter 10" gives title "Chapter 1" with flag "0", a
                       // bold heading, while "Intro1" gives "Intro", indented by four spaces. An
                       // empty entry makes substring throw; the catch below swallows it and skips
                       // the rest of this block.
                       JSONArray jsonArray = jsonBookInfo.getJSONArray("tocList");
                       String topic_value = "";
                       for (int toc = 0; toc < jsonArray.length(); toc++) {
                           String chapter_type = jsonArray.getString(toc).substring(0, jsonArray.getString(toc).length() - 1);
                           String type = jsonArray.getString(toc).substring(jsonArray.getString(toc).length() - 1, jsonArray.getString(toc).length());
                           if (!type.equals("0")) {
                               topic_value = topic_value + "&nbsp;&nbsp;&nbsp;&nbsp;" + chapter_type + "<br>";
                           } else {
                               // The first heading gets two leading spaces before its line break.
                               // Later headings get a blank line first, which separates them from
                               // the previous chapter's topics.
                               if (toc == 0) {
                                   topic_value = topic_value + "&nbsp;&nbsp;<br><b>" + chapter_type + "</b><br>";
                               } else {
                                   topic_value = topic_value + "<br>&nbsp;&nbsp;<b>" + chapter_type + "</b><br>";
                               }
                           }
                       }
                       // An empty list hides the topics section and the separator. The separator
                       // is shown only when both a description and topics are visible.
                       if (topic_value.equals("")) {
                           t_topics.setVisibility(View.GONE);
                           t_topics_static_text.setVisibility(View.GONE);
                           t_separate_line.setVisibility(View.GONE);
                       } else {
                           t_topics.setVisibility(View.VISIBLE);
                           t_topics_static_text.setVisibility(View.VISIBLE);
                           if (!jsonBookInfo.getString("cntDesc").contains("No Description") && !jsonBookInfo.getString("cntDesc").trim().equals("")) {
                               t_separate_line.setVisibility(View.VISIBLE);
                           } else {
                               t_separate_line.setVisibility(View.GONE);
                           }
                           t_topics.setText(Html.fromHtml(topic_value));
                       }
                       // Reads the price initUI displayed, without the "Rs." prefix. For example,
                       // "Rs.400" becomes "400", while "FREE" stays "FREE".
                       String getprice_text = price.getText().toString().replace("Rs.","");

                       // Expiry_status "Purchased Content" changes the trial button text to "Read
                       // Book", which its click handler uses to open the reader, and shows the
                       // purchase-read button. In the else-if chain below, only the first matching
                       // branch runs, and each one sets the coupon row, the enabled state of Buy
                       // and Trial, and the purchase-read button.
                       if (jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("Purchased Content")){
                           b_trial.setText("Read Book");
                           coupon_layout.setVisibility(View.GONE);
                           b_purchase_read.setVisibility(View.VISIBLE);
                       }else if(jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("Trial") && jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && getprice_text.equalsIgnoreCase("0")|| getprice_text.equalsIgnoreCase("FREE")){
                           coupon_layout.setVisibility(View.GONE);
                           b_buynow.setEnabled(true);
                           b_trial.setEnabled(false);
                           b_purchase_read.setVisibility(View.GONE);
                       }else if(jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("Trial") && jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && !getprice_text.equalsIgnoreCase("0") && !getprice_text.equalsIgnoreCase("FREE")){
                           coupon_layout.setVisibility(View.VISIBLE);
                           b_buynow.setEnabled(true);
                           b_trial.setEnabled(true);
                           b_purchase_read.setVisibility(View.GONE);
                       }else if (jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("Trial") && !jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && !getprice_text.equalsIgnoreCase("0") && !getprice_text.equalsIgnoreCase("FREE")){
                           coupon_layout.setVisibility(View.VISIBLE);
                           b_buynow.setEnabled(true);
                           b_trial.setEnabled(false);
                           b_purchase_read.setVisibility(View.GONE);
                       }else if (jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("Trial") && !jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && getprice_text.equalsIgnoreCase("0") || getprice_text.equalsIgnoreCase("FREE")){
                           coupon_layout.setVisibility(View.VISIBLE);
                           b_buynow.setEnabled(true);
                           b_trial.setEnabled(false);
                           b_purchase_read.setVisibility(View.GONE);
                       } else if(jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("Library") && jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && getprice_text.equalsIgnoreCase("0")|| getprice_text.equalsIgnoreCase("FREE")){
                           coupon_layout.setVisibility(View.GONE);
                           b_buynow.setEnabled(true);
                           b_trial.setEnabled(false);
                           b_purchase_read.setVisibility(View.GONE);
                       }else if(jsonBookInfo.getString("Expiry_status").equalsIgnoreCase("Library") && jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && !getprice_text.equalsIgnoreCase("0") && !getprice_text.equalsIgnoreCase("FREE")){
                           coupon_layout.setVisibility(View.VISIBLE);
                           b_buynow.setEnabled(true);
                           b_trial.setEnabled(true);
                           b_purchase_read.setVisibility(View.GONE);
                       }
                   }catch (JSONException jsonException){

                       jsonException.printStackTrace();
                   }catch (Exception exception){
                       exception.printStackTrace();
                   }
               } else {
                   // With no details, a signed-in user sees neither the description nor the table
                   // of contents.
                   t_desc.setVisibility(View.GONE);
                   t_desc_static_text.setVisibility(View.GONE);
                   t_separate_line.setVisibility(View.GONE);
                   t_topics.setVisibility(View.GONE);
                   t_topics_static_text.setVisibility(View.GONE);
               }
           }else{
               // Guest path. It repeats the description and table-of-contents steps without the
               // Expiry_status checks. If the fetch failed, jsonBookInfo is null here; the
               // resulting exception is caught below, and the views keep their layout state.
               try{
                   t_desc.setText(Html.fromHtml(jsonBookInfo.getString("cntDesc")).toString());
                   if (!jsonBookInfo.getString("cntDesc").contains("No Description") && !jsonBookInfo.getString("cntDesc").trim().equals("")) {
                       t_desc.setText(Html.fromHtml(jsonBookInfo.getString("cntDesc")).toString());
                       t_desc_static_text.setVisibility(View.VISIBLE);
                   } else {
                       t_desc.setVisibility(View.GONE);
                       t_desc_static_text.setVisibility(View.GONE);
                       t_separate_line.setVisibility(View.GONE);
                   }

                   JSONArray jsonArray = jsonBookInfo.getJSONArray("tocList");
                   String topic_value = "";

                   for (int toc = 0; toc < jsonArray.length(); toc++) {
                       String chapter_type = jsonArray.getString(toc).substring(0, jsonArray.getString(toc).length() - 1);
                       String type = jsonArray.getString(toc).substring(jsonArray.getString(toc).length() - 1, jsonArray.getString(toc).length());
                       if (!type.equals("0")) {
                           topic_value = topic_value + "&nbsp;&nbsp;&nbsp;&nbsp;" + chapter_type + "<br>";
                       } else {
                           if (toc == 0) {
                               topic_value = topic_value + "&nbsp;&nbsp;<br><b>" + chapter_type + "</b><br>";
                           } else {
                               topic_value = topic_value + "<br>&nbsp;&nbsp;<b>" + chapter_type + "</b><br>";
                           }
                       }
                   }
                   if (topic_value.equals("")) {
                       t_topics.setVisibility(View.GONE);
                       t_topics_static_text.setVisibility(View.GONE);
                       t_separate_line.setVisibility(View.GONE);
                   } else {
                       t_topics.setVisibility(View.VISIBLE);
                       t_topics_static_text.setVisibility(View.VISIBLE);
                       if (!jsonBookInfo.getString("cntDesc").contains("No Description") && !jsonBookInfo.getString("cntDesc").trim().equals("")) {
                           t_separate_line.setVisibility(View.VISIBLE);
                       } else {
                           t_separate_line.setVisibility(View.GONE);
                       }
                       t_topics.setText(Html.fromHtml(topic_value));
                   }
                   // Reads the displayed price without "Rs.", as in the signed-in branch, and
                   // picks button states from the author name and price only.
                   String getprice_text = price.getText().toString().replace("Rs.","");

                   if(jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && getprice_text.equalsIgnoreCase("0")|| getprice_text.equalsIgnoreCase("FREE")){
                       coupon_layout.setVisibility(View.GONE);
                       b_buynow.setEnabled(true);
                       b_trial.setEnabled(false);
                       b_purchase_read.setVisibility(View.GONE);
                   }else if(jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && !getprice_text.equalsIgnoreCase("0") && !getprice_text.equalsIgnoreCase("FREE")){
                       coupon_layout.setVisibility(View.VISIBLE);
                       b_buynow.setEnabled(true);
                       b_trial.setEnabled(true);
                       b_purchase_read.setVisibility(View.GONE);
                   }else if (!jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && !getprice_text.equalsIgnoreCase("0") && !getprice_text.equalsIgnoreCase("FREE")){
                       coupon_layout.setVisibility(View.VISIBLE);
                       b_buynow.setEnabled(true);
                       b_trial.setEnabled(false);
                       b_purchase_read.setVisibility(View.GONE);
                   }else if (!jsonBookInfo.getString("cntAuthorName").equalsIgnoreCase("valvora") && getprice_text.equalsIgnoreCase("0") || getprice_text.equalsIgnoreCase("FREE")){
                       coupon_layout.setVisibility(View.VISIBLE);
                       b_buynow.setEnabled(true);
                       b_trial.setEnabled(false);
                       b_purchase_read.setVisibility(View.GONE);
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }

           }


        }
    }


    /**
     * Adds one book to the user's library on the server. On success it copies the book bean, its
     * matching collections and any returned assessments into the local ReaderDB.
     */
    public class AddtoLibraryAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * status stays "" when the request or parsing fails. onPostExecute then takes the failure
         * path.
         */
        JSONObject mResult = null;
        String mCntId = "";
        String status = "";
        BookBean bean = null;

        public AddtoLibraryAsync(Context context, String mCntId, BookBean bean) {
            this.mCntId = mCntId;
            this.bean = bean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by back or an outside touch. onPostExecute dismisses
            // it in both outcomes.
            progressDialog = new ProgressDialog(StoreBookDetail.this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Adding book..Please wait");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The request always uses the "Free" type. Paid books reach this task only through
                // the coupon flow or when the displayed price is FREE or Rs.0.
                String mResponse = new LektzService(StoreBookDetail.this).userAddLibrary(mCntId, "Free");
                Log.e(TAG, "FREEBOOK==>> "+mResponse);
                // bean comes from CategoryActivity.bookBeant. If it is null, this throws, the
                // outer catch logs it, and status stays "", so the failure path runs.
                String expirystatus = bean.getExpiryStatus();
                Log.e(TAG,"expire==>> "+expirystatus);

                JSONObject responseObj = new JSONObject(mResponse);

                JSONObject outputJsonObj = responseObj.getJSONObject("output");
                mResult = outputJsonObj.getJSONObject("Result");
                status = mResult.getString("status");

                if (status.equals("success")) {
                    if (TextUtils.isEmpty(bean.getExpiryStatus())) {
                        if (bean.getExpiryStatus().equalsIgnoreCase("Expired")) {
                            bean.setExpiryStatus("true");
                        }
                    } else
                        bean.setExpiryStatus("false");
                    // Stores the book, then copies every collection in
                    // CategoryActivity.mColletionList whose collection id equals this book id. The
                    // log string joins index and id, for example index 2 and book "15" give
                    // "2-15".
                    ReaderDB.addstorebooks(getApplicationContext(), bean);
                    String collection="";
                    for(int i=0;i<CategoryActivity.mColletionList.size();i++){
                        CollectionBean collection_bean=CategoryActivity.mColletionList.get(i);
                        if (TextUtils.equals(collection_bean.getCollectionId(), bean.getBookId())){
                            Log.i("numbers " + i, bean.getBookId());
                            ReaderDB.addstorecollections(getApplicationContext(),collection_bean);
                            collection=collection+i+"-"+bean.getBookId();
                        }
                    }

                    Log.i("check",collection);

                    // The assessment list has its own try block. A missing Personal array or a bad
                    // entry stops only assessment import, and the book and collections already
                    // saved stay saved.
                    try{
                    JSONArray AssessmentArray = mResult.getJSONArray("Personal");
                    for (int i = 0; i < AssessmentArray.length(); i++) {
                        AssessmentBean assessmentBean = new AssessmentBean();
                        JSONObject assessment_obj = AssessmentArray.getJSONObject(i);
                        JSONObject assessment = new JSONObject(String.valueOf(assessment_obj.getJSONObject("Assessment")));
                        assessmentBean.set_Assessment_id(assessment.getString("assId"));
                        assessmentBean.set_Assessment_duration(assessment.getString("duration"));
                        assessmentBean.set_Assessment_no_of_question(assessment.getString("totalQuestions"));
                        assessmentBean.set_Total_marks(assessment.getString("totalmark"));
                        String first_path = assessment.getString("filePath");
                        // Builds a per-assessment archive name. For example, filePath
                        // ".../quiz.zip" and assId "7" give base "quiz" and stored path
                        // ".../quiz7.zip". The name is cut between the last "/" and the last ".".
                        String path = assessment.getString("filePath").substring(assessment.getString("filePath").lastIndexOf("/")+1,assessment.getString("filePath").lastIndexOf("."));
                        assessmentBean.set_Assessment_path(first_path.replace(path+".zip", path+assessment.getString("assId")+".zip"));
                        assessmentBean.set_Assessment_name(assessment.getString("title"));
                        assessmentBean.set_Course_id(assessment.getString("cntId"));
                        // Each assessment starts with test status "error" before any attempt
                        // exists.
                        assessmentBean.set_Test_status("error");

                        JSONArray Toclist = assessment.getJSONArray("tocList");

                        // The chapter titles are joined with a newline after each one, so a
                        // two-item list gives "A\nB\n".
                        String toctext = "";
                        for (int k = 0; k < Toclist.length(); k++) {
                            toctext = toctext + Toclist.getString(k) + "\n";
                        }

                            assessmentBean.set_Toc_list(toctext);

                        ReaderDB.add_assessment(getApplicationContext(), assessmentBean);

                    }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The sync flag is raised whether the add succeeded or failed.
            Common.need_book_sync = true;
            // On success, Buy is disabled and greyed out, which stops a second add from this
            // screen.
            if (status.equals("success")) {
                b_buynow.setEnabled(false);
                b_buynow.setBackgroundColor(getResources().getColor(R.color.app_button_transparent_colour));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Successfully added to My Books", Toast.LENGTH_SHORT).show();
            }
            else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On failure, the local database is checked. If the book is already stored there,
                // the user is still told it was added. In both cases the trial button is
                // re-enabled.
                boolean bookAdded = ReaderDB.check_book_status(getApplicationContext(), Bookid);
                if (bookAdded) {
                    b_trial.setTextColor(getResources().getColor(R.color.white));
                    Toast.makeText(getApplicationContext(), "eBook successfully added to your My Books", Toast.LENGTH_SHORT).show();
                    b_trial.setEnabled(true);
                } else {
                    b_trial.setTextColor(getResources().getColor(R.color.white));
                    AELUtil.showAlert(StoreBookDetail.this, "Unable to add eBook to My Books. Please try again");
                    b_trial.setEnabled(true);
                }
            }
        }
    }


    /**
     * Rebuilds the local library from the server. It deletes stored download info and the
     * user_books and collections_books tables, then re-inserts Library and Personal books with
     * their collections.
     */
    class SyncAsyncTask extends AsyncTask<JSONObject, JSONObject, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            // Records that this task was cancelled by clearing the activity's cancel_status.
            if (cancel_status) {
                cancel_status = false;
            }
            super.onCancelled();
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            JSONObject mResult = null;
            // This preference is set before the request, so it is set even if the sync fails.
            AELUtil.setPreference(getApplicationContext(), "openedforfirsttimeBooks", "True");

            try {
                // The institution id and role stored at sign-in select which library the server
                // returns.
                inst_id = AELUtil.getPreference(getApplicationContext(), "InstId", "");
                role_user = AELUtil.getPreference(getApplicationContext(), "role_user", "");
                String mResponse = new LektzService(StoreBookDetail.this).bookDetailsServicesApiCall(inst_id, role_user);
                mResult = new JSONObject(mResponse);
                // Cancellation is checked only after the network call returns, so a cancelled sync
                // skips all database changes.
                if (isCancelled()) {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the request failed, mResult is null. Reading it throws, the exception is caught,
            // nothing is deleted, and the task returns null.
            try {
                String UserId = String.valueOf(AELUtil.getPreference(getApplicationContext(),"UserId",0));
                String status = "";
                JSONObject output = new JSONObject(mResult.getString("output"));
                 status = new JSONObject(output.getString("Result")).getString("status");
                // The deletes run before the Library list is parsed. A parse error after this
                // point leaves the tables holding only the rows inserted up to that point.
                if (status.equalsIgnoreCase("Success")) {
                    try {
                        ReaderDB readerDB = new ReaderDB();
                        StoreDownloadInfo.deleteAllInfo(StoreBookDetail.this);
                        readerDB.deleteTable(StoreBookDetail.this, "user_books");
                        readerDB.deleteTable(StoreBookDetail.this, "collections_books");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONObject mBookInfo = new JSONObject(output.getString("Library"));
                    String BookInfo = mBookInfo.getString("BookInfo");
                    JSONArray mJsonArray = new JSONArray(BookInfo);
                    // Library books are stored as "cloud" books of library type "Library", each
                    // tagged with the signed-in user's id.
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJobj = mJsonArray.getJSONObject(i);
                        BookBean bean = new BookBean();
                        bean.setUserId(UserId);
                        bean.setBookId(mJobj.getString("cntId"));
                        bean.setBookType("cloud");
                        bean.setBookTitle(mJobj.getString("name"));
                        bean.setBookThumbnailUrl(mJobj.getString("image_path"));
                        bean.setBookAuthor(mJobj.getString("inst_name"));
                        bean.setBookDescription(mJobj.getString("content_name"));
                        bean.setBookLibraryType("Library");
                        bean.setSubjectCode(mJobj.getString("content_code"));
                        bean.setClass_name(mJobj.getString("class_name"));
                        bean.setImportQuest(mJobj.getString("important_question"));
                        String bookDiffer = "";
                        if (mJobj.has("book_differ")){
                            bookDiffer = mJobj.getString("book_differ");
                            bean.setBook_differ(mJobj.getString("book_differ"));
                        }

                        // Book_cat_count comes from the teachCnt and content arrays. Both
                        // non-empty gives 3, one non-empty gives 2, both empty gives 1, and a
                        // missing key gives 0. For example, teachCnt [x] with content [] gives 2.
                        if (mJobj.has("teachCnt") && mJobj.has("content")) {
                            if (mJobj.getJSONArray("teachCnt").length() > 0 && mJobj.getJSONArray("content").length() > 0) {
                                bean.setBook_cat_count(3);
                            } else if (mJobj.getJSONArray("teachCnt").length() > 0 || mJobj.getJSONArray("content").length() > 0) {
                                bean.setBook_cat_count(2);
                            } else {
                                bean.setBook_cat_count(1);
                            }
                        } else {
                            bean.setBook_cat_count(0);
                        }
                        // Books whose book_differ is "Institution" or "Teacher" are not stored as
                        // library books, but their collections below are still stored.
                        if ("Institution".equals(bookDiffer) || "Teacher".equals(bookDiffer)){
                        }else
                            ReaderDB.addBookToLibrary(getApplicationContext(), bean);

                        // Collections come from three sources, tagged by type name: "collection",
                        // "teachcount", and "contentcount" plus the content index (for example p=1
                        // gives "contentcount1"). An exception here skips only the rest of this
                        // book's collections.
                        try {
                            JSONArray collectionarray = new JSONArray(mJobj.getString("collection"));
                            JSONArray teachcount = new JSONArray(mJobj.getString("teachCnt"));
                            JSONArray content = new JSONArray(mJobj.getString("content"));

                            for (int j = 0; j < collectionarray.length(); j++) {
                                JSONObject mCollectionJobj = collectionarray.getJSONObject(j);
                                CollectionBean collectionBean = new CollectionBean();
                                collectionBean.setUserId(UserId);
                                collectionBean.setCollectionId(mJobj.getString("cntId"));
                                collectionBean.setBookID(mCollectionJobj.getString("id"));
                                collectionBean.setFileType(mCollectionJobj.getString("file_type"));
                                collectionBean.setBookName(mCollectionJobj.getString("name"));
                                collectionBean.setSubCode(mJobj.getString("content_code"));
                                collectionBean.setBookThumbnailUrl(mCollectionJobj.getString("file_path"));
                                collectionBean.setBookDescription(mCollectionJobj.getString("file_desc"));
                                collectionBean.setImageThumbnailUrl(mCollectionJobj.getString("image_path"));
                                collectionBean.setBookCatTypeName("collection");
                                if (mJobj.has("cntId")) {
                                    collectionBean.setContentId(mJobj.getString("cntId"));
                                }

                                ReaderDB.addCollections(getApplicationContext(), collectionBean);
                            }

                            for (int g = 0; g < teachcount.length(); g++) {
                                JSONObject mCollectionJobj = teachcount.getJSONObject(g);
                                CollectionBean collectionBean = new CollectionBean();
                                collectionBean.setUserId(UserId);
                                collectionBean.setCollectionId(mJobj.getString("cntId"));
                                collectionBean.setBookID(mCollectionJobj.getString("id"));
                                collectionBean.setFileType(mCollectionJobj.getString("file_type"));
                                collectionBean.setBookName(mCollectionJobj.getString("name"));
                                collectionBean.setBookThumbnailUrl(mCollectionJobj.getString("file_path"));
                                collectionBean.setSubCode(mJobj.getString("content_code"));
                                collectionBean.setBookDescription(mCollectionJobj.getString("file_desc"));
                                collectionBean.setImageThumbnailUrl(mCollectionJobj.getString("image_path"));
                                collectionBean.setBookCatTypeName("teachcount");
                                if (mJobj.has("cntId")) {
                                    collectionBean.setContentId(mJobj.getString("cntId"));
                                }

                                ReaderDB.addCollections(getApplicationContext(), collectionBean);
                            }

                            for (int p = 0; p < content.length(); p++) {
                                JSONObject mCollectionJobj = content.getJSONObject(p);
                                JSONArray collectionContent = new JSONArray(mCollectionJobj.getString("collection"));
                                for (int z = 0; z < collectionContent.length(); z++) {
                                    JSONObject mCollContentObj = collectionContent.getJSONObject(z);
                                    CollectionBean collectionBean = new CollectionBean();
                                    collectionBean.setUserId(UserId);
                                    collectionBean.setCollectionId(mJobj.getString("cntId"));
                                    collectionBean.setBookID(mCollContentObj.getString("id"));
                                    collectionBean.setFileType(mCollContentObj.getString("file_type"));
                                    collectionBean.setBookName(mCollContentObj.getString("name"));
                                    collectionBean.setSubCode(mJobj.getString("content_code"));
                                    collectionBean.setBookThumbnailUrl(mCollContentObj.getString("file_path"));
                                    collectionBean.setBookDescription(mCollContentObj.getString("file_desc"));
                                    collectionBean.setImageThumbnailUrl(mCollContentObj.getString("image_path"));
                                    collectionBean.setBookCatTypeName("contentcount" + p);
                                    if (mJobj.has("cntId")) {
                                        collectionBean.setContentId(mJobj.getString("cntId"));
                                    }

                                    ReaderDB.addCollections(getApplicationContext(), collectionBean);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // Personal books come from output.Personal.BookInfo. They are stored with
                    // library type "Personal" and keep their server expiry status.
                    String personal = output.getString("Personal");
                    JSONObject p_obj = new JSONObject(personal);
                    String CardInfo = p_obj.getString("BookInfo");
                    Log.i("ding",CardInfo);
                    JSONArray card_arr = new JSONArray(CardInfo);
                    for (int j = 0; j < card_arr.length(); j++) {
                        JSONObject p_mJobj = card_arr.getJSONObject(j);
                        BookBean bean = new BookBean();
                        bean.setUserId(UserId);
                        bean.setBookId(p_mJobj.getString("id"));
                        bean.setBookType("cloud");
                        bean.setBookTitle(p_mJobj.getString("name"));
                        bean.setBookThumbnailUrl(p_mJobj.getString("image_path"));
                        // An empty image path falls back to the image of the book's first
                        // collection, when one exists.
                        if (!p_mJobj.getString("image_path").equalsIgnoreCase(""))
                            bean.setBookThumbnailUrl(p_mJobj.getString("image_path"));
                        else {
                            if (p_mJobj.has("collection")) {
                                JSONArray collectionArray = new JSONArray(p_mJobj.getString("collection"));
                                if (collectionArray.length() > 0)
                                    bean.setBookThumbnailUrl(collectionArray.getJSONObject(0).getString("image_path"));
                            }
                        }
                        bean.setBookAuthor(p_mJobj.getString("author_name"));
                        bean.setBookDescription(p_mJobj.getString("content_desc"));
                        bean.setBookLibraryType("Personal");
                        bean.setSubjectCode(p_mJobj.getString("content_code"));
                        bean.setExpiryStatus(p_mJobj.getString("expiry_status"));
                        bean.setImportQuest(p_mJobj.getString("important_question"));
                        bean.setBook_differ(p_mJobj.getString("book_differ"));
                        ReaderDB.addBookToLibrary(getApplicationContext(), bean);

                        if (p_mJobj.has("collection")) {
                            JSONArray collection = new JSONArray(p_mJobj.getString("collection"));
                            for (int k = 0; k < collection.length(); k++) {
                                JSONObject p_mCollectionJobj = collection.getJSONObject(k);
                                CollectionBean collectionBean = new CollectionBean();
                                collectionBean.setUserId(UserId);
                                collectionBean.setCollectionId(p_mJobj.getString("id"));
                                collectionBean.setBookID(p_mCollectionJobj.getString("id"));
                                collectionBean.setFileType(p_mCollectionJobj.getString("file_type"));
                                collectionBean.setBookName(p_mCollectionJobj.getString("name"));
                                collectionBean.setBookThumbnailUrl(p_mCollectionJobj.getString("file_path"));
                                // A collection without its own image uses its parent book's image.
                                if (!p_mCollectionJobj.getString("image_path").equalsIgnoreCase(""))
                                    collectionBean.setImageThumbnailUrl(p_mCollectionJobj.getString("image_path"));
                                else
                                    collectionBean.setImageThumbnailUrl(p_mJobj.getString("image_path"));
                                collectionBean.setBookCatTypeName("collection");
                                collectionBean.setSubCode(p_mJobj.getString("content_code"));
                                collectionBean.setBookDescription(p_mCollectionJobj.getString("file_desc"));

                                if (p_mJobj.has("cntId")) {
                                    collectionBean.setContentId(p_mJobj.getString("cntId"));
                                }
                                Log.i("tester", "test7");

                                ReaderDB.addCollections(getApplicationContext(), collectionBean);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the parsed response whether or not the rebuild succeeded. onPostExecute does
            // not use it.
            return mResult;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            //called after get response from service
            Common.books_sync = false;
            Common.welcome_kit_sync = false;
            Commons.book_count = "";
            if (msg.equalsIgnoreCase("Coupon Redemption Successful"))
                get_books_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Sends a coupon code for this book and its displayed price, shows the server message, then
     * starts the library add and the full resync.
     */
    public class CouponcodeAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog mDialog;
        String mResponse = "";
        String code="",book_id = "",price ="";
        JSONObject mResult = null, jsonResult = null;

        public CouponcodeAsync(String book_id,String code,String price)
        {
            this.code=code;
            this.book_id =book_id;
            this.price =price;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(StoreBookDetail.this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String mUserId = String.valueOf(AELUtil.getPreference(getApplicationContext(), "UserId", 0));
            // price is the displayed amount without "Rs.", for example "400", or "FREE" if the
            // page shows FREE.
            mResponse = new LektzService(getApplicationContext()).store_coupon_code(book_id, code,price);
            try {
                JSONObject responseObj = new JSONObject(mResponse);
                mResult = responseObj.getJSONObject("output");
                jsonResult = mResult.getJSONObject("Result");

                // Both outcomes copy the server's Message into the static msg. A parse failure is
                // swallowed and leaves msg holding its previous value, "" on first use.
                if (jsonResult.getString("status").equalsIgnoreCase("success")) {
                    msg = jsonResult.getString("Message");
                } else {
                    msg = jsonResult.getString("Message");
                }

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mDialog.isShowing())
                mDialog.dismiss();
            // The library add and the sync are started after every coupon attempt, whatever its
            // result. The sync's onPostExecute hides the buy section only after the success
            // message.
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            new AddtoLibraryAsync(getApplicationContext(), book_id, CategoryActivity.bookBeant).execute();
            new StoreBookDetail.SyncAsyncTask().execute();
        }
    }

    /**
     * Adds the current book to the server cart. The request runs on the background thread, and the
     * response is parsed on the main thread.
     */
    public class addtocart extends AsyncTask<Void,Void,Void>{

        ProgressDialog mDialog;
        String mResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(StoreBookDetail.this);
            mDialog.setCancelable(false);
            mDialog.setMessage("Please wait..");
            mDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
             mResponse = new LektzService(StoreBookDetail.this).addtocart(Bookid);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // cancel() also dismisses the dialog, so it is closed before the result is shown.
            if(mDialog.isShowing())
                mDialog.cancel();
                try {
                    JSONObject responseObj = new JSONObject(mResponse);
                    JSONObject outputJsonObj = responseObj.getJSONObject("output");
                    JSONObject objResult = outputJsonObj.getJSONObject("Result");
                    // On success, it opens CartActivity with the same extras and preferences the
                    // reader launch uses. On failure, it shows the server's ErrorMessage and
                    // closes this screen. A parse error is swallowed, and the screen stays open.
                    if (objResult.getString("status").equalsIgnoreCase("success")) {
                        Toast.makeText(getApplicationContext(),"eBook Added to your cart successfully",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(StoreBookDetail.this, CartActivity.class);
                        intent.putExtra("col_id", "" + Bookid);
                        intent.putExtra("book_name", "" + Bookname);
                        AELUtil.setPreference(getApplicationContext(), "subjcode", Subjectcode);
                        AELUtil.setPreference(getApplicationContext(), "ImpQuesURL", Book_imp_ques);
                        AELUtil.setPreference(getApplicationContext(), "collId", Bookid);
                        startActivity(intent);
                    } else {
                        String errorMessage = objResult.getString("ErrorMessage");
                        Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }catch(Exception e){

                }

        }
    }

}
