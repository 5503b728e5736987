/*
 * Drives the app under Robolectric against a fresh local ApiServer for each test.
 * Constant.SERVER_URL is pointed at that server before each test, and the server is stopped after.
 * Helpers start or follow activities, run the main looper until a load has finished, and read or
 * tap rows of whichever list the screen shows. Expected texts depend on the data that ApiServer
 * loads from api-data.txt.
 */
package com.garsato.hindi_status_2016;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsato.item.ItemQuotes;
import com.garsato.util.Constant;
import com.garsato.util.DBHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import appserver.ApiServer;

/** The app's jobs, each from where a user starts it, against a new stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * NOWHERE is port 1 on the local host, the address these tests use to make a load fail. ERROR
     * is the text they expect the app to show when a load fails.
     */
    static final String NOWHERE = "http://127.0.0.1:1/api.php", ERROR = "Could not load from the server";
    ApiServer server;

    @Before
    public void startServer() throws IOException {
        // Fresh server and URL for each test; tests that change the URL need no undo, since the
        // next test sets it again.
        Constant.SERVER_URL = (server = new ApiServer()).getUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Up to 1000 rounds, each moving the looper's clock 10 ms and sleeping 5 ms of real time
        // so background requests can finish. That is about 5 s of real time at most before the
        // assertion fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(5_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the app and waits for the categories. */
    static MainActivity start() {
        // setupActivity runs create, start and resume; the wait ends once the first category row
        // is attached.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> list(activity) != null && list(activity).getChildCount() > 0);
        return activity;
    }

    /** Starts what `from` started last and waits for it to load. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed once.
        T activity = Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
        // A screen without a list counts as loaded at once; otherwise the wait is for the progress
        // bar to be gone.
        waitFor(() -> list(activity) == null || activity.findViewById(R.id.my_progressBar).getVisibility() == View.GONE);
        return activity;
    }

    static RecyclerView list(Activity activity) {
        // Looks for R.id.rv_author first and falls back to R.id.rv_latest, so one helper serves
        // every screen. It is null when neither is present.
        View list = activity.findViewById(R.id.rv_author);
        return (RecyclerView) (list != null ? list : activity.findViewById(R.id.rv_latest));
    }

    static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<>();
        // Counts only the rows attached as child views, not every item in the adapter.
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            rows.add(((TextView) list(activity).getChildAt(i)).getText().toString());
        }
        return rows;
    }

    static void tap(Activity activity, int row) {
        View child = list(activity).getChildAt(row);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up at the same point, 9 pixels inside the row's top-left corner,
            // reads as a single tap.
            list(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, child.getX() + 9, child.getY() + 9, 0));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The page count, and Prev and Next where they show. */
    static String page(Activity activity) {
        // For example "Prev 2 / 2" on a last page, or "1 / 0" when neither button shows.
        return (activity.findViewById(R.id.butPrev).getVisibility() == View.VISIBLE ? "Prev " : "")
                + text(activity, R.id.textPageCount)
                + (activity.findViewById(R.id.butNext).getVisibility() == View.VISIBLE ? " Next" : "");
    }

    @Test
    public void startShowsTheFirstTenCategoriesAndTheAd() {
        MainActivity activity = start();
        assertEquals(List.of("Love", "Life", "Festival", "Friendship", "Success", "Sad", "Funny", "Attitude",
                "Good Morning", "Good Night"), rows(activity));
        // Eleven categories at ten a page give two pages, so Next shows and Prev does not. The
        // single child of R.id.ll_adView is the banner.
        assertEquals("1/2 Next", page(activity));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ll_adView)).getChildCount());
    }

    @Test
    public void nextAndPrevPageThroughTheCategories() {
        MainActivity activity = start();
        click(activity, R.id.butNext);
        // Page 2 holds the one remaining category.
        waitFor(() -> rows(activity).equals(List.of("Motivation")));
        assertEquals("Prev 2/2", page(activity));
        click(activity, R.id.butPrev);
        waitFor(() -> rows(activity).size() == 10 && text(activity, R.id.textPageCount).equals("1/2"));
    }

    static void search(MainActivity activity, String text) {
        // Opening the search action and typing into its text field is what feeds the category
        // filter.
        click(activity, R.id.menu_search);
        ((TextView) activity.findViewById(androidx.appcompat.R.id.search_src_text)).setText(text);
    }

    @Test
    public void searchKeepsThePageCategoriesContainingTheText() {
        MainActivity activity = start();
        search(activity, "GOOD");
        // Upper-case input still matches, and only rows of the current page are searched.
        waitFor(() -> rows(activity).equals(List.of("Good Morning", "Good Night")));
    }

    @Test
    public void tapOnASearchedRowOpensThatCategory() {
        MainActivity activity = start();
        search(activity, "good");
        waitFor(() -> rows(activity).size() == 2);
        tap(activity, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Filtered row 1 is Good Night. Its intent carries that category's own id, name and total,
        // not those of the unfiltered row 1.
        assertEquals("10 Good Night 0", intent.getStringExtra("id") + " " + intent.getStringExtra("name") + " "
                + intent.getStringExtra("TOTAL"));
    }

    @Test
    public void buttonsSwapCategoriesAndFavourites() {
        MainActivity activity = start();
        click(activity, R.id.button_favourites);
        // The favourites screen shows an R.id.rv_latest list.
        waitFor(() -> activity.findViewById(R.id.rv_latest) != null);
        click(activity, R.id.button_categories);
        // After swapping back, R.id.rv_latest is gone and the category list is found again.
        waitFor(() -> activity.findViewById(R.id.rv_latest) == null && list(activity) != null);
    }

    @Test
    public void unreachableServerShowsAToast() {
        Constant.SERVER_URL = NOWHERE;
        // Clears categories left in the shared list by earlier tests, so the failed load leaves
        // nothing to show.
        Constant.arrayListCategories.clear();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ERROR.equals(ShadowToast.getTextOfLatestToast()));
        click(activity, R.id.button_categories);
        waitFor(() -> list(activity) != null);
        // Searching an empty category list must not throw.
        search(activity, "a");
    }

    /** Opens row `row` of the first page of categories. */
    static QuotesByCatActivity open(int row) {
        // Each call starts a new MainActivity, so the row indexes count from the first category
        // page.
        MainActivity main = start();
        tap(main, row);
        return next(main, QuotesByCatActivity.class);
    }

    @Test
    public void nextAndPrevPageThroughACategory() {
        QuotesByCatActivity activity = open(0);
        assertEquals("Love", activity.getTitle());
        assertEquals(10, rows(activity).size());
        // Love holds 12 quotes: 10 on page 1, and 2 on page 2.
        assertEquals("1 / 2 Next", page(activity));
        click(activity, R.id.butNext);
        waitFor(() -> rows(activity).size() == 2);
        assertEquals("Prev 2 / 2", page(activity));
        click(activity, R.id.butPrev);
        waitFor(() -> rows(activity).size() == 10 && text(activity, R.id.textPageCount).equals("1 / 2"));
    }

    @Test
    public void emptyPageShowsTheServerMessageAndRetryReloads() {
        // The category on row 2 has no quotes, so the empty panel shows the message the server
        // sent.
        QuotesByCatActivity activity = open(2);
        assertEquals("No quotes found", text(activity, R.id.tv_empty_msg));
        Constant.SERVER_URL = NOWHERE;
        // Retry reloads the same page; pointing the URL at NOWHERE makes this reload fail.
        click(activity, R.id.button_empty_try);
        waitFor(() -> text(activity, R.id.tv_empty_msg).equals(ERROR));
        // Restoring the URL lets the next retry load the same empty page again.
        Constant.SERVER_URL = server.getUrl();
        click(activity, R.id.button_empty_try);
        waitFor(() -> text(activity, R.id.tv_empty_msg).equals("No quotes found"));
    }

    @Test
    public void tapOnAQuoteOpensItsDetail() {
        QuotesByCatActivity activity = open(0);
        click(activity, R.id.butNext);
        waitFor(() -> rows(activity).size() == 2);
        tap(activity, 1);
        QuoteDetailActivity detail = next(activity, QuoteDetailActivity.class);
        assertEquals("The best place is beside you.", text(detail, R.id.tv_quote));
        // Page 2, position 1 gives (2 - 1) * 10 + 1 + 1 = 12, out of 12 quotes.
        assertEquals("12 / 12", text(detail, R.id.tv_quote_number));
    }

    @Test
    public void anAnswerWithAFractionalTotalFailsTheLoad() throws IOException {
        QuotesByCatActivity activity = open(0);
        // Port 0 lets the system pick a free port for this one-off server.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", exchange -> {
            // A TOTAL_QUOTES that is not a whole number must end the load in the error message.
            byte[] body = "{\"TOTAL_QUOTES\": 1.5, \"QUOTES_APP\": []}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        Constant.SERVER_URL = "http://127.0.0.1:" + fake.getAddress().getPort() + "/";
        click(activity, R.id.butNext);
        waitFor(() -> text(activity, R.id.tv_empty_msg).equals(ERROR));
        fake.stop(0);
    }

    static DBHelper db() {
        return new DBHelper(RuntimeEnvironment.getApplication());
    }

    /** Saves `count` favourites, then starts the app and shows them. */
    static MainActivity favourites(int count) {
        for (int i = 1; i <= count; i++) {
            // Ids f1, f2 and so on give each favourite its own row.
            db().addToFav(new ItemQuotes("f" + i, "Favourite " + i, "1", "t"));
        }
        MainActivity activity = start();
        click(activity, R.id.button_favourites);
        // Waits for the favourites list and for its load to end.
        waitFor(() -> activity.findViewById(R.id.rv_latest) != null
                && activity.findViewById(R.id.my_progressBar).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void favouriteButtonSavesTheShownQuoteOnce() {
        QuotesByCatActivity quotes = open(0);
        // Row 1 of Love's first page is the quote checked below.
        tap(quotes, 1);
        QuoteDetailActivity detail = next(quotes, QuoteDetailActivity.class);
        click(detail, R.id.button_fav);
        // The second press must not add a row.
        click(detail, R.id.button_fav);
        assertEquals(1, db().getTotalFav());
        assertEquals("Where love is, home is.", db().loadFav(1, 10).get(0).getQuote());
    }

    @Test
    public void nextAndPrevPageThroughTheFavourites() {
        MainActivity activity = favourites(12);
        assertEquals(10, rows(activity).size());
        assertEquals("1 / 2 Next", page(activity));
        click(activity, R.id.butNext);
        // Page 2 holds the last two favourites, in the order they were saved.
        waitFor(() -> rows(activity).equals(List.of("Favourite 11", "Favourite 12")));
        assertEquals("Prev 2 / 2", page(activity));
        click(activity, R.id.butPrev);
        waitFor(() -> rows(activity).size() == 10 && rows(activity).get(0).equals("Favourite 1"));
    }

    @Test
    public void noFavouritesShowTheEmptyPanelAndRetryReloads() {
        MainActivity activity = favourites(0);
        assertEquals("No quotes found", text(activity, R.id.tv_empty_msg));
        // With no favourites the count reads "1 / 0", and neither Prev nor Next shows.
        assertEquals("1 / 0", page(activity));
        db().addToFav(new ItemQuotes("f1", "Favourite 1", "1", "t"));
        // Retry reads the database again and finds the favourite added after the screen opened.
        click(activity, R.id.button_empty_try);
        waitFor(() -> rows(activity).equals(List.of("Favourite 1")));
    }

    @Test
    public void tapOnAFavouriteOpensIt() {
        MainActivity activity = favourites(2);
        // Row 1 is the second favourite saved.
        tap(activity, 1);
        assertEquals("Favourite 2", text(next(activity, QuoteDetailActivity.class), R.id.tv_quote));
    }
}
