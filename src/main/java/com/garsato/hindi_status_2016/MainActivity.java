/*
 * Starts the category load as soon as the screen is created and, when it succeeds, copies the
 * categories into Constant.arrayListCategories and shows the category fragment. The two buttons
 * swap the container between the category fragment and the favourites fragment, each time building
 * a new one.
 */
package com.garsato.hindi_status_2016;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garsato.asyncTask.LoadCategories;
import com.garsato.fragment.FragmentCat;
import com.garsato.fragment.FragmentFavourite;
import com.garsato.interfaces.CatListener;
import com.garsato.item.ItemCategory;
import com.garsato.util.Constant;

import java.util.ArrayList;

import okhttp3.FormBody;

/** The launcher: loads and shows the categories; two buttons swap categories and favourites. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.button_categories).setOnClickListener(v -> showFragment(new FragmentCat()));
        findViewById(R.id.button_favourites).setOnClickListener(v -> showFragment(new FragmentFavourite()));

        // Posts action=categories; only onEnd does work here.
        new LoadCategories(new CatListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String success, String message, ArrayList<ItemCategory> arrayListCat) {
                // Only the exact string "1" counts as success; the shared list is cleared first so
                // categories from an earlier load do not remain.
                if (success.equals("1")) {
                    Constant.arrayListCategories.clear();
                    Constant.arrayListCategories.addAll(arrayListCat);
                    showFragment(new FragmentCat());
                } else {
                    // On failure the server's message is replaced by the app's own error text, so
                    // a failure always toasts.
                    message = getString(R.string.err_server);
                }
                // A successful load also toasts when the server sent a non-empty message.
                if (!message.isEmpty()) {
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new FormBody.Builder().add("action", "categories").build()).execute();
    }

    private void showFragment(Fragment fragment) {
        // replace drops whichever fragment was in the container, so its state is lost on each
        // swap.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
