/*
 * Shows the shared Constant.arrayListCategories ten at a time, with next and previous buttons, a
 * page counter and a search box, and opens QuotesByCatActivity for a tapped category. onCreateView
 * derives the page count and the first range from the list size. Each button moves CURRENT_PAGE,
 * recomputes FROM and TO and calls setAdapter, which builds a fresh AdapterCat over a copy of that
 * slice. The tap handler maps a row on the current page back to its index in the full list. All of
 * this depends on the shared list being filled before the view is created.
 */
package com.garsato.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsato.adapter.AdapterCat;
import com.garsato.hindi_status_2016.QuotesByCatActivity;
import com.garsato.hindi_status_2016.R;
import com.garsato.item.ItemCategory;
import com.garsato.util.Constant;
import com.garsato.util.Methods;
import com.garsato.util.RecyclerItemClickListener;

import java.util.ArrayList;

public class FragmentCat extends Fragment {

    private RecyclerView recyclerView;
    private AdapterCat adapterCat;
    private ProgressBar progressBar;
    private LinearLayout ll_empty;
    private TextView textView_empty;
    private AppCompatButton button_try;
    private Methods methods;
    private String error_msg;
    /**
     * One-based page number; FROM and TO are always derived from it as a half-open range into the
     * full list.
     */
    private int CURRENT_PAGE = 1;
    private int TOTAL_PAGE = 0;
    private int FROM = 0;
    private int TO = 0;
    private int TOTAL = 0;
    private RelativeLayout butNext, butPrev;
    private TextView textPageCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        methods = new Methods(getActivity());
        ll_empty = view.findViewById(R.id.ll_empty);
        textView_empty = view.findViewById(R.id.tv_empty_msg);
        button_try = view.findViewById(R.id.button_empty_try);
        butNext = view.findViewById(R.id.butNext);
        butPrev = view.findViewById(R.id.butPrev);
        textPageCount = view.findViewById(R.id.textPageCount);

        LinearLayout ll_adView = view.findViewById(R.id.ll_adView);
        methods.showBannerAd(ll_adView);

        TOTAL = Constant.arrayListCategories.size();
        // Ceiling division by the page size of ten: 23 categories give 2 + 1 = 3 pages, 20 give
        // exactly 2, and 0 give 0.
        TOTAL_PAGE = (TOTAL) / 10 + ((TOTAL) % 10 > 0 ? 1 : 0);
        // Page 1 starts at index 0; page 3 of 23 starts at 20, and TO (30) is clamped below to 23.
        FROM = (CURRENT_PAGE * 10) - 10;
        TO = FROM + 10;

        if (TO > TOTAL) {
            TO = TOTAL;
        }

        button_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry re-renders the same slice of the in-memory list; it does not fetch
                // categories again.
                setAdapter(FROM, TO);
            }
        });

        butNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setAdapter hides this button on the last page, which keeps CURRENT_PAGE from
                // passing TOTAL_PAGE.
                CURRENT_PAGE++;
                FROM = (CURRENT_PAGE * 10) - 10;
                TO = FROM + 10;
                if (TO > TOTAL) {
                    TO = TOTAL;
                }
                setAdapter(FROM, TO);
            }
        });
        butPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setAdapter hides this button on page 1, which keeps CURRENT_PAGE at 1 or above.
                CURRENT_PAGE--;
                FROM = (CURRENT_PAGE * 10) - 10;
                TO = FROM + 10;
                if (TO > TOTAL) {
                    TO = TOTAL;
                }
                setAdapter(FROM, TO);
            }
        });
        progressBar = view.findViewById(R.id.my_progressBar);
        recyclerView = view.findViewById(R.id.rv_author);
        // A grid with a span of one lays the categories out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Convert the position on the current page into an index in the full list
                position = adapterCat.getPosition(position);
                // Each page holds ten rows, so row 3 on page 2 maps to index 13 in the full list.
                if (CURRENT_PAGE > 1) {
                    position += (CURRENT_PAGE - 1) * 10;
                }

                // The lookup goes to the full shared list, not to the adapter's page copy, which
                // is why the offset above is needed.
                String catId = Constant.arrayListCategories.get(position).getId();
                Intent intent = new Intent(getActivity(), QuotesByCatActivity.class);
                intent.putExtra("id", catId);
                intent.putExtra("name", Constant.arrayListCategories.get(position).getName());
                // The category's total travels with the intent, so the next screen can page its
                // quotes.
                intent.putExtra("TOTAL", Constant.arrayListCategories.get(position).getTotal());
                intent.putExtra("Push", false);
                startActivity(intent);
            }
        }));

        // The first page is shown straight away from the in-memory list; no loading task runs.
        setAdapter(FROM, TO);

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        // Collapsing the action view lets the search field fold back into the toolbar icon when
        // closed.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        final SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs only while the search field is open and a page has been rendered,
                // and it filters only the current page's adapter, not the whole category list.
                if (!searchView.isIconified() && adapterCat != null) {
                    adapterCat.getFilter().filter(newText);
                    adapterCat.notifyDataSetChanged();
                }
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The parameters shadow the fields of the same names; the callers pass the fields, so the
     * values match.
     */
    private void setAdapter(int FROM, int TO) {
        textPageCount.setText(CURRENT_PAGE + "/" + TOTAL_PAGE);
        butPrev.setVisibility(CURRENT_PAGE == 1 ? View.INVISIBLE : View.VISIBLE);
        // Next is hidden on the last page, and also when there are no pages so that an empty list
        // shows no navigation.
        butNext.setVisibility(CURRENT_PAGE == TOTAL_PAGE || TOTAL_PAGE == 0 ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // With no categories TO is 0, so the list keeps its previous adapter and setEmpty shows the
        // empty panel.
        if (TO > 0 && TO > FROM) {
            // The slice is copied into a new list, so the adapter's filtering works on its own
            // list rather than on a view of the shared list.
            ArrayList<ItemCategory> arrayList = new ArrayList<>(Constant.arrayListCategories.subList(FROM, TO));
            adapterCat = new AdapterCat(arrayList);
            adapterCat.notifyDataSetChanged();
            recyclerView.setAdapter(adapterCat);
        }
        setEmpty();
    }

    /**
     * Shows the list when any category exists, otherwise the empty panel with error_msg.
     */
    private void setEmpty() {
        if (Constant.arrayListCategories.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        } else {
            textView_empty.setText(error_msg);
            recyclerView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }
}
