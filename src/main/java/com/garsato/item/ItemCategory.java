package com.garsato.item;

/**
 * Holds a category's id, name and quote total, all as strings. The constructor's image argument is
 * not stored.
 */
public class ItemCategory {

    private String id, name, total;

    public ItemCategory(String id, String name, String image, String total) {
        this.id = id;
        this.name = name;
        this.total = total;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTotal() {
        return total;
    }
}
