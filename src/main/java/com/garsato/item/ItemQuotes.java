package com.garsato.item;

/**
 * Holds one quote's id, text, category id and time as strings. DBHelper's favourite table stores
 * these four, in this order.
 */
public class ItemQuotes {

    private String id, quote, catId, time;

    public ItemQuotes(String id, String quote, String catId, String time) {
        this.id = id;
        this.quote = quote;
        this.catId = catId;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getQuote() {
        return quote;
    }

    public String getCatId() {
        return catId;
    }

    public String getTime() {
        return time;
    }
}
