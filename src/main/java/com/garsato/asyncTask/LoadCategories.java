/*
 * Fetches the category list from the server on a background thread and hands it to a CatListener.
 * onPreExecute calls onStart on the UI thread, and doInBackground then posts the request body,
 * parses the reply and fills arrayList. It may also set message and the shared
 * Constant.TOTAL_QUOTES. onPostExecute passes the status, the message and the list to onEnd on the
 * UI thread.
 */
package com.garsato.asyncTask;

import android.os.AsyncTask;
import android.util.Log;

import com.garsato.interfaces.CatListener;
import com.garsato.item.ItemCategory;
import com.garsato.util.Constant;
import com.garsato.util.JsonUtils;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadCategories extends AsyncTask<String, String, String> {

    private ArrayList<ItemCategory> arrayList;
    private RequestBody requestBody;
    private CatListener catListener;
    /**
     * Stays empty unless an element of the reply array carries a "success" key.
     */
    private String message="";

    public LoadCategories(CatListener catListener, RequestBody requestBody) {
        this.catListener = catListener;
        this.requestBody = requestBody;
        arrayList = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        catListener.onStart();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {

            String response = JsonUtils.okhttpPost(Constant.SERVER_URL, requestBody);
            JSONObject mainJson = new JSONObject(response);
            JSONArray jsonArray = mainJson.getJSONArray("QUOTES_APP");
            // The total is stored in a shared static field before the loop runs, so it is kept
            // even if a later element fails to parse.
            Constant.TOTAL_QUOTES = mainJson.get("TOTAL_QUOTES").toString();
                Log.e("TT",Constant.TOTAL_QUOTES);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objJson = jsonArray.getJSONObject(i);

                // An element with a "success" key is a status record, not a category, and only its
                // "msg" is kept. If several such records appear, the last one wins.
                if (!objJson.has("success")) {

                    String id = objJson.getString("cat_id");
                    String name = objJson.getString("category_name");
                    String image = objJson.getString("category_image_thumb");
                    String total = objJson.getString("category_total");

                    ItemCategory objItem = new ItemCategory(id, name, image,total);
                    arrayList.add(objItem);
                } else {
                    message = objJson.getString("msg");
                }
            }
            // "1" only means no exception was thrown, so the list can still be empty.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            // Any network, JSON or missing-key error lands here. Items added before the failure
            // stay in arrayList and still reach onEnd.
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String s) {

        catListener.onEnd(s, message, arrayList);

        super.onPostExecute(s);
    }
}
