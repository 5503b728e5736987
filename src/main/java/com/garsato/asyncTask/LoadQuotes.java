/*
 * Posts a request body to Constant.SERVER_URL on a background thread, parses the JSON reply into
 * ItemQuotes and hands them to a QuotesListener. onStart runs on the UI thread before the request,
 * and onEnd runs after it with a status of "1" if parsing finished or "0" on any exception, plus
 * the server message and the list. As a side effect it stores the reply's TOTAL_QUOTES in the
 * shared Constant.SEARCH_COUNT.
 */
package com.garsato.asyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.garsato.interfaces.QuotesListener;
import com.garsato.item.ItemQuotes;
import com.garsato.util.Constant;
import com.garsato.util.JsonUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadQuotes extends AsyncTask<String, String, String> {

    private ArrayList<ItemQuotes> arrayList;
    private RequestBody requestBody;
    private QuotesListener quotesListener;
    private String verifyStatus = "0";
    /**
     * Stays empty unless an array entry carries a "success" key, in which case it takes that
     * entry's "msg".
     */
    private String message = "";

    public LoadQuotes(QuotesListener quotesListener, RequestBody requestBody) {
        this.quotesListener = quotesListener;
        this.requestBody = requestBody;
        arrayList = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        quotesListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {

            // Network and parsing both run here, off the UI thread, so a failure of either ends in
            // the catch below.
            String response = JsonUtils.okhttpPost(Constant.SERVER_URL, requestBody);

            JSONObject mainJson = new JSONObject(response);
                // TOTAL_QUOTES is read before the array; if it is missing or not an integer the
                // whole load returns "0" and no quotes are parsed.
                Constant.SEARCH_COUNT = Integer.parseInt(mainJson.get("TOTAL_QUOTES").toString());
                Log.e("AAA", "COUNT" + Constant.SEARCH_COUNT);
            JSONArray jsonArray = mainJson.getJSONArray("QUOTES_APP");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);

                // Entries with a "success" key are treated as a status record rather than a quote,
                // so a reply can mix quotes with one status object.
                if (!objJson.has("success")) {

                    String id = objJson.getString("id");
                    String quote = objJson.getString("quote");
                    String categoryId = objJson.getString("cat_id");
                    String time = objJson.getString("quote_time");
                    ItemQuotes objItem = new ItemQuotes(id, quote, categoryId, time);
                    arrayList.add(objItem);
                    Log.e("AAA", "SIZE" + arrayList.size());

                } else {
                    Log.e("AAA", "SIZEEE" + arrayList.size());
                    verifyStatus = objJson.getString("success");
                    message = objJson.getString("msg");
                }
            }
            // "1" is returned even when the array held no quotes, so callers must check the list
            // size to detect an empty result.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure lands here; quotes parsed before the failing entry stay in arrayList and
            // are still passed to onEnd.
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {

        // Runs on the UI thread, so the listener can touch views directly.
        quotesListener.onEnd(s, message, arrayList);

        super.onPostExecute(s);
    }


}
