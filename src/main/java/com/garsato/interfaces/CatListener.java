package com.garsato.interfaces;

import com.garsato.item.ItemCategory;

import java.util.ArrayList;

/**
 * Callbacks of a category load; MainActivity treats success "1" as loaded.
 */
public interface CatListener {
    void onStart();

    void onEnd(String success, String message, ArrayList<ItemCategory> arrayListCat);
}
