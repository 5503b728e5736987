/*
 * Shows each quote's text in a built-in one-line list row; the Context argument is accepted but
 * not kept.
 */
package com.garsato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsato.item.ItemQuotes;

import java.util.ArrayList;

public class AdapterQuotes extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ItemQuotes> arrayList;

    public AdapterQuotes(Context context, ArrayList<ItemQuotes> arrayList) {
        // Keeps the caller's list object itself, so later changes to that list change what this
        // adapter binds.
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass.
        // android.R.layout.simple_list_item_1 inflates to a TextView, which onBindViewHolder casts
        // the row to.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(arrayList.get(position).getQuote());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
