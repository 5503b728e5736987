package com.garsato.interfaces;

import com.garsato.item.ItemQuotes;

import java.util.ArrayList;

/**
 * Callbacks of a page-of-quotes load; success "1" means arrayListQuotes holds the page.
 */
public interface QuotesListener {
    void onStart();

    void onEnd(String success, String message, ArrayList<ItemQuotes> arrayListQuotes);
}
