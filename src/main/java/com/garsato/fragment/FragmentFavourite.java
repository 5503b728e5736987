package com.garsato.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsato.adapter.AdapterQuotes;
import com.garsato.hindi_status_2016.QuoteDetailActivity;
import com.garsato.hindi_status_2016.R;
import com.garsato.item.ItemQuotes;
import com.garsato.util.Constant;
import com.garsato.util.DBHelper;
import com.garsato.util.Methods;
import com.garsato.util.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Shows the favourite quotes kept in the local DBHelper database ten per page, with next and
 * previous buttons and a page counter, and opens QuoteDetailActivity for a tapped quote. The page
 * count is computed once in onCreateView from db.getTotalFav. Every page change or retry starts a
 * new LoadQuotesDB task. The task reads one page off the UI thread, then copies it into arrayList
 * and calls setAdapter, which shows either the list or the empty panel. A tap publishes the
 * current page through the shared Constant.arrayList before starting the detail screen.
 */
public class FragmentFavourite extends Fragment {

    /**
     * Holds only the rows of the current page; it is replaced on the UI thread each time a load
     * finishes.
     */
    private ArrayList<ItemQuotes> arrayList;
    private RecyclerView recyclerView;
    private AdapterQuotes adapterQuotes;
    private ProgressBar progressBar;
    private RelativeLayout butNext, butPrev;
    private DBHelper db;
    private LinearLayout ll_empty;
    private TextView textView_empty;
    private String error_msg;
    private AppCompatButton button_try;
    private Methods methods;
    private int CURRENT_PAGE = 1;
    private int TOTAL_PAGE = 0;
    private int TOTAL_QUOTES = 0;
    private TextView textPageCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);

        db = new DBHelper(getActivity());

        methods = new Methods(getActivity());

        TOTAL_QUOTES = db.getTotalFav();
        // Ceiling division by ten: 25 favourites give 3 pages, and none gives 0, so the counter
        // reads "1 / 0" with both buttons hidden. The count is not refreshed when pages change.
        TOTAL_PAGE = (TOTAL_QUOTES) / 10 + ((TOTAL_QUOTES) % 10 > 0 ? 1 : 0);
        Log.e("TOTAL", "" + TOTAL_QUOTES + TOTAL_PAGE);
        arrayList = new ArrayList<>();

        butNext = view.findViewById(R.id.butNext);
        butPrev = view.findViewById(R.id.butPrev);

        ll_empty = view.findViewById(R.id.ll_empty);

        textView_empty = view.findViewById(R.id.tv_empty_msg);
        button_try = view.findViewById(R.id.button_empty_try);

        textPageCount = view.findViewById(R.id.textPageCount);

        button_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry re-reads the current page from the database.
                new LoadQuotesDB().execute();
            }
        });

        progressBar = view.findViewById(R.id.my_progressBar);
        recyclerView = view.findViewById(R.id.rv_latest);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The shared list is overwritten with this page only, so the POSITION
                        // extra is an index within the page; PAGE and TOTAL_QUOTES travel with it.
                        Constant.arrayList.clear();
                        Constant.arrayList.addAll(arrayList);
                        Intent intent = new Intent(getActivity(), QuoteDetailActivity.class);
                        intent.putExtra("POSITION", position);
                        intent.putExtra("PAGE", CURRENT_PAGE);
                        intent.putExtra("TOTAL_QUOTES", TOTAL_QUOTES);
                        startActivity(intent);
                    }
                }));

        butNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new page number is read by the task's background read, so it must be set
                // before execute.
                CURRENT_PAGE++;
                new LoadQuotesDB().execute();
            }
        });
        butPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CURRENT_PAGE--;
                new LoadQuotesDB().execute();
            }
        });
        new LoadQuotesDB().execute();

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);


        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        SearchView searchView = (SearchView) searchItem.getActionView();

        // This listener swallows text changes without filtering, so search does nothing on this
        // screen.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
    }

    private void setAdapter() {
        textPageCount.setText(CURRENT_PAGE + " / " + TOTAL_PAGE);
        butPrev.setVisibility(CURRENT_PAGE == 1 ? View.INVISIBLE : View.VISIBLE);
        // Next is hidden on the last page or when nothing is stored, which keeps CURRENT_PAGE
        // within 1..TOTAL_PAGE along with the Prev rule above.
        butNext.setVisibility(CURRENT_PAGE == TOTAL_PAGE||TOTAL_PAGE == 0 ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // A new adapter is built for every loaded page, over the same arrayList instance.
        adapterQuotes = new AdapterQuotes(getActivity(), arrayList);
        recyclerView.setAdapter(adapterQuotes);
        setEmpty();
    }

    private void setEmpty() {
        if (arrayList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        } else {
            textView_empty.setText(error_msg);
            recyclerView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the page from the database in the background, then puts it in arrayList and renders it
     * in onPostExecute.
     */
    class LoadQuotesDB extends AsyncTask<String, String, String> {

        /**
         * Each task fills its own list in the background, so arrayList, which the adapter reads,
         * is only changed on the UI thread.
         */
        private final ArrayList<ItemQuotes> page = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The old page is cleared and the list and empty panel are hidden so only the spinner
            // shows while the read runs.
            arrayList.clear();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // When the fragment is detached the read is skipped and the page stays empty.
            if (getActivity() != null) {
                page.addAll(db.loadFav(CURRENT_PAGE, 10));
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // A detached fragment renders nothing, because getString and the adapter both need the
            // activity.
            if (getActivity() != null) {

                // The empty-panel text is set here, before setAdapter calls setEmpty, so a page
                // with no rows shows this message.
                error_msg = getString(R.string.no_quotes_found);
                arrayList.clear();
                arrayList.addAll(page);

                setAdapter();

                super.onPostExecute(s);
            }
        }
    }

}
