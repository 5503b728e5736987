package com.garsato.util;

import com.garsato.item.ItemCategory;
import com.garsato.item.ItemQuotes;

import java.util.ArrayList;

public class Constant {

    // The tasks read it; a run or a test may point it elsewhere.
    public static String SERVER_URL = "https://app-server.example/api/hindi/api.php";

    public static String TOTAL_QUOTES = "0";
    public static int SEARCH_COUNT = 0;
    public static ArrayList<ItemCategory> arrayListCategories = new ArrayList<>();
    public static ArrayList<ItemQuotes> arrayList = new ArrayList<>();
}
