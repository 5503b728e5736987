/*
 * Pages through one category's quotes ten at a time. Each Prev, Next or Retry press shifts
 * CURRENT_PAGE and posts a new request, and the listener swaps the progress bar, the list and the
 * empty panel. The page on screen lives in arrayList. A tap copies that list into
 * Constant.arrayList, then opens QuoteDetailActivity with the position, the page and the total.
 */
package com.garsato.hindi_status_2016;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsato.adapter.AdapterQuotes;
import com.garsato.asyncTask.LoadQuotes;
import com.garsato.interfaces.QuotesListener;
import com.garsato.item.ItemQuotes;
import com.garsato.util.Constant;
import com.garsato.util.RecyclerItemClickListener;

import java.util.ArrayList;

import okhttp3.FormBody;

/** The quotes of category id (extras id, name, TOTAL), ten a page, each loaded from the server. */
public class QuotesByCatActivity extends AppCompatActivity {

    /**
     * Holds the current page's quotes; each load clears and refills it, and it is shared with that
     * load's AdapterQuotes.
     */
    private ArrayList<ItemQuotes> arrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private String id;
    private int CURRENT_PAGE = 1;
    private int TOTAL_PAGE = 0;
    private int TOTAL_QUOTES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_latest);
        id = getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("name"));
        // The TOTAL extra must be a decimal integer string. A missing or non-numeric value makes
        // Integer.parseInt throw, and the screen fails to open.
        TOTAL_QUOTES = Integer.parseInt(getIntent().getStringExtra("TOTAL"));
        // Rounds up: 12 quotes give (12 + 9) / 10 = 2 pages, 10 give 1, and 0 give 0.
        TOTAL_PAGE = (TOTAL_QUOTES + 9) / 10;

        // Retry passes 0, which reloads the same page.
        findViewById(R.id.button_empty_try).setOnClickListener(v -> loadQuotes(0));
        findViewById(R.id.butNext).setOnClickListener(v -> loadQuotes(1));
        findViewById(R.id.butPrev).setOnClickListener(v -> loadQuotes(-1));
        recyclerView = findViewById(R.id.rv_latest);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The position is the row's place within the current page, which is what
        // QuoteDetailActivity indexes and numbers from.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            // The detail screen reads Constant.arrayList: it gets this page.
            Constant.arrayList.clear();
            Constant.arrayList.addAll(arrayList);
            startActivity(new Intent(this, QuoteDetailActivity.class).putExtra("POSITION", position)
                    .putExtra("PAGE", CURRENT_PAGE).putExtra("TOTAL_QUOTES", TOTAL_QUOTES));
        }));
        loadQuotes(0);
    }

    /** Loads the page `step` pages after the current one. */
    private void loadQuotes(int step) {
        // The page number moves before the request and is not moved back if the load fails. The
        // count then shows the page that failed.
        CURRENT_PAGE += step;
        new LoadQuotes(new QuotesListener() {
            @Override
            public void onStart() {
                findViewById(R.id.my_progressBar).setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                findViewById(R.id.ll_empty).setVisibility(View.GONE);
            }

            @Override
            public void onEnd(String success, String message, ArrayList<ItemQuotes> arrayListQuotes) {
                // The list is cleared on failure too, so a failed load shows the empty panel
                // rather than the previous page.
                arrayList.clear();
                if (success.equals("1")) {
                    arrayList.addAll(arrayListQuotes);
                }
                ((TextView) findViewById(R.id.textPageCount)).setText(CURRENT_PAGE + " / " + TOTAL_PAGE);
                ((TextView) findViewById(R.id.tv_empty_msg)).setText(success.equals("1") ? message
                        : getString(R.string.err_server));
                // Prev hides on the first page.
                findViewById(R.id.butPrev).setVisibility(CURRENT_PAGE == 1 ? View.INVISIBLE : View.VISIBLE);
                // Next hides on the last page, and also when the category has no quotes, where the
                // count reads "1 / 0".
                findViewById(R.id.butNext).setVisibility(CURRENT_PAGE == TOTAL_PAGE || TOTAL_PAGE == 0
                        ? View.INVISIBLE : View.VISIBLE);
                findViewById(R.id.my_progressBar).setVisibility(View.GONE);
                // A new adapter each time makes the RecyclerView bind every row again from the
                // refilled list.
                recyclerView.setAdapter(new AdapterQuotes(QuotesByCatActivity.this, arrayList));
                recyclerView.setVisibility(arrayList.isEmpty() ? View.GONE : View.VISIBLE);
                findViewById(R.id.ll_empty).setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new FormBody.Builder().add("action", "quotes").add("cat_id", id)
                .add("page", String.valueOf(CURRENT_PAGE)).build()).execute();
    }
}
