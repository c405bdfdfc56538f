/*
 * Walks the store screens a signed-in user reaches, each against the local server that
 * BackendStandIn runs: search, book detail, cart, checkout, payment, orders and wallet. Each test
 * builds an activity with Robolectric, then calls waitFor so the screen's network work can finish
 * and its UI can update. The test then reads views by id, clicks them, and builds the next screen
 * from the intent the previous one started. Helpers press, laidOut and title cover what plain view
 * lookups cannot do under Robolectric: checking that a button is usable, laying out RecyclerViews
 * so their rows exist, and binding rows off-screen.
 */
package com.valvora.Books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.Books.bookshome.HomeActivity;
import com.valvora.Books.db.ReaderDB;
import com.valvora.Books.net.LektzService;
import com.valvora.Books.util.Commons;
import com.valvora.standin.BackendStandIn;
import com.valvora.Books.util.AELUtil;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 21-27: the store, search, book detail, cart, checkout and payment, orders, wallet, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    /**
     * The application context, set anew before each test and used to build intents and read the
     * local database.
     */
    private Context context;

    @Before
    public void signIn() throws Exception {
        // Signs in the first seeded user before every test. It also copies whatever
        // LektzService.BASE_URL holds into the "SolrPath" preference, which the search screens
        // read.
        context = RuntimeEnvironment.getApplication();
        SignedIn.as(context, "arjun@vce.example", "study123");
        AELUtil.setPreference(context, "SolrPath", LektzService.BASE_URL);
    }

    /** Runs the main looper until the condition holds (the screens' AsyncTasks call the stand-in over HTTP). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // The loop tries up to 200 times with a 50 ms sleep, so the wait lasts about 10 seconds of
        // real time. The sleep gives the HTTP work running off the main thread time to post its
        // results.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            Thread.sleep(50);
        }
        // One last check after the loop, so a condition that becomes true on the final pass still
        // passes. Otherwise the test fails with "timed out".
        assertTrue("timed out", done.call());
    }

    private static String alert() {
        // Returns null while no dialog has been shown yet. Callers compare with the expected
        // string first, as in "x".equals(alert()), so a null result never throws.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Presses a button as a user can: only when it shows and is enabled. */
    static void press(View button) {
        // performClick fires even on a hidden or disabled view. These two checks make a test fail
        // where a user could not press the button.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isEnabled());
        button.performClick();
    }

    /** A book's detail opened as a store card opens it (its id, name, price and discount), once it shows the stand-in's answer. */
    private StoreBookDetail detail(String bookId, String name, String price, String discountPrice, String discountTotal, String percentage) throws Exception {
        // Passes the same extras a store card sends. The detail screen's price line is therefore
        // built from these strings, not from the server.
        return detail(new Intent(context, StoreBookDetail.class).putExtra("book_id", bookId).putExtra("book_name", name).putExtra("price", price)
                .putExtra("discount_price", discountPrice).putExtra("discount_total", discountTotal).putExtra("discount_percentage", percentage));
    }

    /** A book's detail once it shows the stand-in's answer (its description). */
    private static StoreBookDetail detail(Intent open) throws Exception {
        final StoreBookDetail detail = Robolectric.buildActivity(StoreBookDetail.class, open).setup().get();
        // The description is filled in only from the server's answer, so a non-empty description
        // shows that the detail finished loading.
        waitFor(() -> text(detail, R.id.bd_desc).length() > 0);
        return detail;
    }

    /** Job 23: the store's search finds a book by its name (its price and discount carried to the detail it opens), and says so when nothing matches. */
    @Test
    public void searchFindsBooksByNameAndShowsNoResult() throws Exception {
        final BookstoreUniversalSearchClick found = Robolectric.buildActivity(BookstoreUniversalSearchClick.class,
                new Intent(context, BookstoreUniversalSearchClick.class).putExtra("univ_name", "data structures")).setup().get();
        // Waits only until the count text takes its final form, whatever the number, then checks
        // the exact count on the next line.
        waitFor(() -> text(found, R.id.tvresultcount).endsWith("Results"));
        assertEquals("1 Results", text(found, R.id.tvresultcount));
        assertEquals(View.GONE, found.findViewById(R.id.no_result_txt).getVisibility());
        // Rows exist only after the list has been measured and laid out, so laidOut runs before
        // the first view holder is looked up.
        RecyclerView results = laidOut(found.findViewById(R.id.recyclerview));
        // The click goes to the row's thumbnail. That is the view that starts the detail screen.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail).performClick();
        final StoreBookDetail detail = Robolectric.buildActivity(StoreBookDetail.class, shadowOf(found).getNextStartedActivity()).setup().get();
        assertEquals("Data Structures in Practice", text(detail, R.id.bd_book_name));
        // The detail shows the search result's discounted price and its discount, so both
        // travelled in the intent's extras.
        assertEquals("Rs.225", text(detail, R.id.bd_book_amount));
        assertEquals("Rs. 25 off", text(detail, R.id.discount_book_perce));

        final BookstoreUniversalSearchClick none = Robolectric.buildActivity(BookstoreUniversalSearchClick.class,
                new Intent(context, BookstoreUniversalSearchClick.class).putExtra("univ_name", "zoology")).setup().get();
        waitFor(() -> text(none, R.id.tvresultcount).endsWith("Results"));
        // With no match, the count reads zero and the no-result text is shown.
        assertEquals("0 Results", text(none, R.id.tvresultcount));
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_result_txt).getVisibility());
    }

    /** Job 23: the detail of a book whose time in the library has run out offers no Read, as for a book not held. */
    @Test
    public void anExpiredBooksDetailOffersNoRead() throws Exception {
        // Switches to the second user, whose copy of book 303 has expired in the library.
        SignedIn.as(context, "meera@vce.example", "teach123");
        final StoreBookDetail detail = detail("303", "A Short History of Madras", "120", "0", "0", "0");
        assertEquals(View.GONE, detail.findViewById(R.id.purchase_read_books).getVisibility());
    }

    /** Job 27: a friend's referral code entered in the wallet earns its owner points, shown in the wallet and in share and earn. */
    @Test
    public void aReferralCodeEarnsItsOwnerPoints() throws Exception {
        final MyWallet mine = Robolectric.buildActivity(MyWallet.class).setup().get();
        waitFor(() -> text(mine, R.id.my_ref_code).equals("REF102"));
        EditText friend = mine.findViewById(R.id.friend_ref);
        friend.setText("NOSUCHCODE");
        // Sends the keyboard's Done action. That is what submits the code typed into the field.
        friend.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The unknown code must produce an error dialog before the valid one is entered on the
        // same field.
        waitFor(() -> "Invalid referral code".equals(alert()));
        friend.setText("REF101");
        friend.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "Referral code added".equals(alert()));

        // Signs in as the owner of REF101 to see the points that the first user's entry earned
        // her.
        SignedIn.as(context, "meera@vce.example", "teach123");
        final MyWallet hers = Robolectric.buildActivity(MyWallet.class).setup().get();
        // Both conditions sit in one wait, because the referral code and the points can arrive at
        // different times.
        waitFor(() -> text(hers, R.id.my_ref_code).equals("REF101") && text(hers, R.id.valvora_points).equals("10"));
        // The wallet's cash shows the rupee sign followed by 50.
        assertEquals("\u20B9 50", text(hers, R.id.valvora_cash));

        // The transaction history link opens the share-and-earn screen. That screen must list
        // exactly one reward, the referral just made.
        hers.findViewById(R.id.trans_histroy).performClick();
        Intent history = shadowOf(hers).getNextStartedActivity();
        final Share_EarnActivity earn = Robolectric.buildActivity(Share_EarnActivity.class, history).setup().get();
        waitFor(() -> ((ListView) earn.findViewById(R.id.rewards_list)).getAdapter() != null);
        assertEquals(1, ((ListView) earn.findViewById(R.id.rewards_list)).getAdapter().getCount());
        assertEquals(View.GONE, earn.findViewById(R.id.no_rewards).getVisibility());
    }

    /** Jobs 24-26: a paid book goes to the cart, a wrong coupon is refused and a right one lowers the total; the order made
     *  waits for the gateway, which takes no payment, so its details show it unpaid until it is paid (by the test's hook). */
    @Test
    public void aBookBoughtFromTheCartMakesAnOrderThatStaysUnpaid() throws Exception {
        final OrderSummary none = Robolectric.buildActivity(OrderSummary.class).setup().get();
        // Before the purchase, the order screen shows its empty state.
        waitFor(() -> none.findViewById(R.id.no_order).getVisibility() == View.VISIBLE);
        assertEquals("No Orders", text(none, R.id.no_order));
        assertEquals("No orders found", text(none, R.id.no_order_found));
        final StoreBookDetail detail = detail("303", "A Short History of Madras", "120", "0", "0", "0");
        assertEquals("Rs.120", text(detail, R.id.bd_book_amount));
        press(detail.findViewById(R.id.bd_buynow));
        // Buy Now does not open the cart at once, so the test waits until the detail has started
        // the next activity.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent cartIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cartIntent.getComponent().getClassName());

        final CartActivity cart = Robolectric.buildActivity(CartActivity.class, cartIntent).setup().get();
        // The cart screen reuses the id bd_buynow for its own button, and that button opens
        // checkout.
        press(cart.findViewById(R.id.bd_buynow));
        final CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        final ListView items = checkout.findViewById(R.id.checkout_list);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("120", text(checkout, R.id.total_payment_value));
        // Book 303 is not one the wallet can pay, so its checkout row hides the wallet box.
        assertEquals(View.INVISIBLE, items.getAdapter().getView(0, null, items).findViewById(R.id.wallet_click).getVisibility());

        // Builds a row view from the adapter and drives its coupon field and apply button
        // directly, not a row laid out on screen.
        View row = items.getAdapter().getView(0, null, items);
        ((EditText) row.findViewById(R.id.coupon_code1)).setText("NOSUCHCODE");
        row.findViewById(R.id.coupon_apply1).performClick();
        // ProgressDialog extends AlertDialog, so the latest dialog may be the loading one. Waiting
        // past it means the message read next is the coupon result.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Invalid coupon code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) row.findViewById(R.id.coupon_code1)).setText("WELCOME10");
        row.findViewById(R.id.coupon_apply1).performClick();
        // An accepted coupon makes checkout start itself again. The test builds that new
        // CheckoutActivity and waits for its total to drop from 120 to 108.
        waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        final CheckoutActivity applied = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        waitFor(() -> text(applied, R.id.total_payment_value).equals("108"));

        applied.findViewById(R.id.bd_paynow).performClick();
        // Pay Now opens PaymentAction. PaymentAction then starts Paymentpage and records the
        // amount and the order reference in static fields.
        final PaymentAction pay = Robolectric.buildActivity(PaymentAction.class, shadowOf(applied).getNextStartedActivity()).setup().get();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(Paymentpage.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("108", PaymentAction.pay_amount);

        final OrderSummary orders = Robolectric.buildActivity(OrderSummary.class).setup().get();
        final ListView list = orders.findViewById(R.id.order_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, orders.findViewById(R.id.no_order).getVisibility());
        // Clicks the first order row the way the list would, which makes the screen start its
        // detail activity.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent details = shadowOf(orders).getNextStartedActivity();
        final OrderSummaryDetailActivity unpaid = Robolectric.buildActivity(OrderSummaryDetailActivity.class, details).setup().get();
        // The detail's order id must equal the reference that PaymentAction recorded, so the row
        // opened is the order just made.
        waitFor(() -> text(unpaid, R.id.order_id_value).equals(PaymentAction.pay_ref_no));
        assertEquals("108", text(unpaid, R.id.total_amount_value));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.pay_status_failed).getVisibility());
        assertEquals("Payment Failed", text(unpaid, R.id.pay_status_failed));

        // Marks that order paid directly in the server's store. The call returns true only if the
        // order was found.
        assertTrue(BackendStandIn.store().setOrderPaid(PaymentAction.pay_ref_no));
        // Builds the detail again from the same intent, so it fetches the order afresh and shows
        // the new paid status.
        final OrderSummaryDetailActivity paid = Robolectric.buildActivity(OrderSummaryDetailActivity.class, details).setup().get();
        waitFor(() -> text(paid, R.id.order_id_value).equals(PaymentAction.pay_ref_no));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.pay_status_success).getVisibility());
        assertEquals("Payment Successful", text(paid, R.id.pay_status_success));

        final StoreBookDetail again = detail("303", "A Short History of Madras", "120", "0", "0", "0");
        // Once the book is paid for it counts as owned: Buy Now is hidden, and the trial button
        // reads Read Book and opens the reader activity.
        assertEquals(View.GONE, again.findViewById(R.id.bd_buynow).getVisibility());
        assertEquals("Read Book", text(again, R.id.db_trial));
        press(again.findViewById(R.id.db_trial));
        assertEquals(PublisherBookActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // the wallet box shows on a book of Valvora Press (whose books the wallet pays) only
        final StoreBookDetail valvoraBook = detail("301", "Data Structures in Practice", "250", "25", "225", "10");
        press(valvoraBook.findViewById(R.id.bd_buynow));
        waitFor(() -> shadowOf(valvoraBook).peekNextStartedActivity() != null);
        final CartActivity cart301 = Robolectric.buildActivity(CartActivity.class, shadowOf(valvoraBook).getNextStartedActivity()).setup().get();
        press(cart301.findViewById(R.id.bd_buynow));
        final CheckoutActivity checkout301 = Robolectric.buildActivity(CheckoutActivity.class, shadowOf(cart301).getNextStartedActivity()).setup().get();
        final ListView rows = checkout301.findViewById(R.id.checkout_list);
        waitFor(() -> rows.getAdapter() != null);
        View wallet = rows.getAdapter().getView(0, null, rows).findViewById(R.id.wallet_click);
        assertEquals(View.VISIBLE, wallet.getVisibility());
        // ticked, the wallet's 10 pays part of the 225: 215 is left to pay and the wallet is spent
        wallet.performClick();
        // The total and the wallet value are shown with one decimal place, as doubles are printed.
        assertEquals("215.0", text(checkout301, R.id.total_payment_value));
        assertEquals("0.0", text(checkout301, R.id.wallet_value));
    }

    /** Jobs 21-22: the store's sections list the seeded books and a card opens the book's detail; the eBook tile lists the
     *  store's eBooks, sorted by price high to low, and narrowed by a filter (file type pdf). */
    @Test
    public void theStoreLandingOpensABookAndACategorySortsAndFilters() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView sections = home.findViewById(R.id.firstcardview);
        // Waits until the adapter holds both store sections before any row is laid out.
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2);
        // Each section card holds its own nested RecyclerView of books, and that list needs its
        // own layout pass before its first card exists.
        RecyclerView books = laidOut(sections).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_view_list);
        laidOut(books).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreBookDetail.class.getName(), open.getComponent().getClassName());
        final StoreBookDetail detail = Robolectric.buildActivity(StoreBookDetail.class, open).setup().get();
        assertEquals("Rs.225", text(detail, R.id.bd_book_amount));
        // The price comes from the card's extras straight away, but the description appears only
        // after the server answers.
        waitFor(() -> text(detail, R.id.bd_desc).startsWith("Arrays"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bd_buynow).getVisibility());
        assertEquals("Buy Now", text(detail, R.id.bd_buynow));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bd_desc_text).getVisibility());
        assertEquals("Description", text(detail, R.id.bd_desc_text));
        assertEquals("Topics", text(detail, R.id.bd_topics_text));
        assertEquals("Apply", text(detail, R.id.bd_coupon_apply));

        // The eBooks tile opens the search screen with an intent that lists the store's three
        // eBooks.
        home.findViewById(R.id.ebooks_frame).performClick();
        Intent tile = shadowOf(home).getNextStartedActivity();
        final BookstoreUniversalSearchClick ebooks = Robolectric.buildActivity(BookstoreUniversalSearchClick.class, tile).setup().get();
        waitFor(() -> text(ebooks, R.id.tvresultcount).equals("3 Results"));
        // Sets the shared selection and calls positivebt(true) directly, as if the sort dialog had
        // been confirmed, then reads the first and last of the three titles.
        Commons.selectedval = 2;
        ebooks.positivebt(true);
        RecyclerView results = ebooks.findViewById(R.id.recyclerview);
        assertEquals("Data Structures in Practice", title(results, 0));
        assertEquals("Engineering Mathematics I", title(results, 2));

        // Adds a file-type filter of pdf to the same tile intent and opens a fresh search screen
        // with it, which must narrow the three results to one.
        tile.putStringArrayListExtra("filterfiletypelist", new java.util.ArrayList<>(java.util.Arrays.asList("pdf")));
        final BookstoreUniversalSearchClick pdfs = Robolectric.buildActivity(BookstoreUniversalSearchClick.class, tile).setup().get();
        waitFor(() -> text(pdfs, R.id.tvresultcount).equals("1 Results"));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Measures the list at a fixed 1080 by 1920 and lays it out. Without this pass
        // RecyclerView creates no view holders, and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        // Creates and binds a holder directly from the adapter, so any position can be read even
        // if it lies outside the laid-out area.
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(h, position);
        return ((TextView) h.itemView.findViewById(R.id.title)).getText().toString();
    }

    /** Job 24: a free book's button adds it to the user's books, which the library then holds. */
    @Test
    public void aFreeBookGoesToTheLibrary() throws Exception {
        // Signs in as the second user, who does not yet hold book 302.
        SignedIn.as(context, "meera@vce.example", "teach123");
        final StoreBookDetail detail = detail("302", "Engineering Mathematics I", "0", "0", "0", "0");
        // A price of "0" shows as FREE, and the coupon field is hidden for a free book.
        assertEquals("FREE", text(detail, R.id.bd_book_amount));
        assertFalse(detail.findViewById(R.id.bd_coupon_code_edit).isShown());
        press(detail.findViewById(R.id.bd_buynow));
        // The book counts as added once the local ReaderDB reports it for this id.
        waitFor(() -> ReaderDB.check_book_status(context, "302"));

        // a paid book redeemed with its coupon on the detail: the book in My Books and the get-books bar gone
        final StoreBookDetail paid = detail("301", "Data Structures in Practice", "250", "25", "225", "10");
        EditText code = paid.findViewById(R.id.bd_coupon_code_edit);
        assertTrue(code.isShown());
        code.setText("WRONG1");
        press(paid.findViewById(R.id.bd_coupon_apply));
        // Coupon results on the detail screen appear as toasts, not dialogs, so the wait checks
        // the toasts shown.
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("Invalid coupon code"));
        code.setText("DSFREE");
        press(paid.findViewById(R.id.bd_coupon_apply));
        // Waits for both effects of the redemption: the get-books bar hidden and the book stored
        // locally.
        waitFor(() -> paid.findViewById(R.id.get_books_layout).getVisibility() == View.GONE && ReaderDB.check_book_status(context, "301"));
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Coupon Redemption Successful"));
        assertFalse(code.isShown() || paid.findViewById(R.id.bd_coupon_apply).isShown());
        // A freshly built detail for the same book shows the owned state, with Read Book and no
        // coupon controls.
        final StoreBookDetail mine = detail("301", "Data Structures in Practice", "250", "25", "225", "10");
        assertEquals("Read Book", text(mine, R.id.db_trial));
        assertFalse(mine.findViewById(R.id.bd_coupon_code_edit).isShown() || mine.findViewById(R.id.bd_coupon_apply).isShown());
    }
}
