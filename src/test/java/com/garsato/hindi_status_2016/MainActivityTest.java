package com.garsato.hindi_status_2016;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsato.fragment.FragmentCat;
import com.garsato.fragment.FragmentFavourite;
import com.garsato.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    /** Starts the app and waits for the categories. */
    static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> activity.findViewById(R.id.rv_author) != null && rows(list(activity)).size() > 0);
        return activity;
    }

    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.rv_author);
    }

    /** Types text into the action bar's search box. */
    static void search(MainActivity activity, String text) throws InterruptedException {
        activity.findViewById(R.id.menu_search).performClick();
        waitFor(() -> activity.findViewById(androidx.appcompat.R.id.search_src_text) != null);
        ((TextView) activity.findViewById(androidx.appcompat.R.id.search_src_text)).setText(text);
    }

    @Test
    public void startShowsTheFirstTenCategoriesAndTheAd() throws InterruptedException {
        MainActivity activity = start();
        assertEquals(List.of("Love", "Life", "Friendship", "Motivation", "Success", "Sad", "Funny", "Attitude",
                "Good Morning", "Good Night"), rows(list(activity)));
        assertEquals("1/2", text(activity, R.id.textPageCount));
        assertEquals("Ad", ((TextView) ((LinearLayout) activity.findViewById(R.id.ll_adView)).getChildAt(0)).getText());
    }

    @Test
    public void nextAndPrevPageThroughTheCategories() throws InterruptedException {
        MainActivity activity = start();
        View butNext = activity.findViewById(R.id.butNext), butPrev = activity.findViewById(R.id.butPrev);
        assertEquals(View.INVISIBLE, butPrev.getVisibility());
        butNext.performClick();
        waitFor(() -> rows(list(activity)).equals(List.of("Festival")));
        assertEquals("2/2", text(activity, R.id.textPageCount));
        assertEquals(View.INVISIBLE, butNext.getVisibility());
        butPrev.performClick();
        waitFor(() -> rows(list(activity)).size() == 10 && text(activity, R.id.textPageCount).equals("1/2"));
    }

    @Test
    public void searchKeepsThePageCategoriesContainingTheText() throws InterruptedException {
        MainActivity activity = start();
        search(activity, "GOOD");
        waitFor(() -> rows(list(activity)).equals(List.of("Good Morning", "Good Night")));
    }

    @Test
    public void tapOnASearchedRowOpensThatCategory() throws InterruptedException {
        MainActivity activity = start();
        search(activity, "good");
        waitFor(() -> rows(list(activity)).size() == 2);
        tap(list(activity), 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuotesByCatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("10", intent.getStringExtra("id"));
        assertEquals("Good Night", intent.getStringExtra("name"));
        assertEquals("1", intent.getStringExtra("TOTAL"));
    }

    @Test
    public void buttonsSwapCategoriesAndFavourites() throws InterruptedException {
        MainActivity activity = start();
        activity.findViewById(R.id.button_favourites).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentFavourite);
        activity.findViewById(R.id.button_categories).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentCat);
    }

    @Test
    public void unreachableServerShowsAToast() throws InterruptedException {
        Constant.SERVER_URL = "http://127.0.0.1:1/api.php";
        Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> "Could not reach the server".equals(ShadowToast.getTextOfLatestToast()));
    }
}
