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

/**
 * The quotes of category id (extras id, name, TOTAL), ten per page, each page loaded from the server.
 */
public class QuotesByCatActivity extends AppCompatActivity {

    private ArrayList<ItemQuotes> arrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private View progressBar, butNext, butPrev, ll_empty;
    private TextView textView_empty, textPageCount;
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
        TOTAL_QUOTES = Integer.parseInt(getIntent().getStringExtra("TOTAL"));
        TOTAL_PAGE = (TOTAL_QUOTES) / 10 + ((TOTAL_QUOTES) % 10 > 0 ? 1 : 0);

        butNext = findViewById(R.id.butNext);
        butPrev = findViewById(R.id.butPrev);
        ll_empty = findViewById(R.id.ll_empty);
        textView_empty = findViewById(R.id.tv_empty_msg);
        textPageCount = findViewById(R.id.textPageCount);
        progressBar = findViewById(R.id.my_progressBar);
        recyclerView = findViewById(R.id.rv_latest);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.button_empty_try).setOnClickListener(v -> loadQuotes());
        butNext.setOnClickListener(v -> {
            CURRENT_PAGE++;
            loadQuotes();
        });
        butPrev.setOnClickListener(v -> {
            CURRENT_PAGE--;
            loadQuotes();
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, (view, position) -> {
            // The detail screen reads Constant.arrayList: it gets this page.
            Constant.arrayList.clear();
            Constant.arrayList.addAll(arrayList);
            Intent intent = new Intent(this, QuoteDetailActivity.class);
            intent.putExtra("POSITION", position);
            intent.putExtra("PAGE", CURRENT_PAGE);
            intent.putExtra("TOTAL_QUOTES", TOTAL_QUOTES);
            startActivity(intent);
        }));
        loadQuotes();
    }

    private void loadQuotes() {
        new LoadQuotes(new QuotesListener() {
            @Override
            public void onStart() {
                arrayList.clear();
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ll_empty.setVisibility(View.GONE);
            }

            @Override
            public void onEnd(String success, String message, ArrayList<ItemQuotes> arrayListQuotes) {
                if (success.equals("1")) {
                    arrayList.addAll(arrayListQuotes);
                }
                textPageCount.setText(CURRENT_PAGE + " / " + TOTAL_PAGE);
                butPrev.setVisibility(CURRENT_PAGE == 1 ? View.INVISIBLE : View.VISIBLE);
                butNext.setVisibility(CURRENT_PAGE == TOTAL_PAGE || TOTAL_PAGE == 0 ? View.INVISIBLE : View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(new AdapterQuotes(QuotesByCatActivity.this, arrayList));
                recyclerView.setVisibility(arrayList.isEmpty() ? View.GONE : View.VISIBLE);
                ll_empty.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
                textView_empty.setText(success.equals("1") ? message : getString(R.string.err_server));
            }
        }, new FormBody.Builder().add("action", "quotes").add("cat_id", id)
                .add("page", String.valueOf(CURRENT_PAGE)).build()).execute();
    }
}
