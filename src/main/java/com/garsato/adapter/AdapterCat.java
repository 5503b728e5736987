/*
 * Shows category names in a RecyclerView and filters them by text. The full list stays in
 * arrayList, and the rows on screen come from filteredArrayList. The Filter builds a new matching
 * list off the main thread and swaps it in when it publishes. getPosition maps a shown row back to
 * its place in the full list.
 */
package com.garsato.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsato.item.ItemCategory;

import java.util.List;
import java.util.stream.Collectors;

/** Category names; the filter keeps the rows whose name contains the typed text, ignoring case. */
public class AdapterCat extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * arrayList is never replaced after construction, so every search runs over all categories.
     * filteredArrayList is what getItemCount and onBindViewHolder read.
     */
    private List<ItemCategory> arrayList, filteredArrayList;

    public AdapterCat(List<ItemCategory> arrayList) {
        // Both fields start as the caller's own list object, so every row shows until a filter
        // publishes.
        this.arrayList = filteredArrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(filteredArrayList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return filteredArrayList.size();
    }

    /** The place in the unfiltered list of the row shown at position. */
    public int getPosition(int position) {
        // ItemCategory does not override equals, so indexOf compares references. A category object
        // listed twice maps to its first place, and one not in arrayList gives -1.
        return arrayList.indexOf(filteredArrayList.get(position));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Both sides are lowercased with the default locale, so "GOOD" keeps "Good
                // Morning" and "Good Night". A null constraint makes constraint.toString() throw.
                filterResults.values = arrayList.stream().filter(itemCategory -> itemCategory.getName().toLowerCase()
                        .contains(constraint.toString().toLowerCase())).collect(Collectors.toList());
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list replaces the one on screen; the full list is untouched, which
                // keeps getPosition valid.
                filteredArrayList = (List<ItemCategory>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
