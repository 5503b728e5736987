/*
 * Shows one quote from the shared page list, numbered across the whole category, and saves it to
 * favourites when the button is pressed.
 */
package com.garsato.hindi_status_2016;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garsato.item.ItemQuotes;
import com.garsato.util.Constant;
import com.garsato.util.DBHelper;

/** Quote POSITION of Constant.arrayList, which holds page PAGE of TOTAL_QUOTES quotes. */
public class QuoteDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail);
        int position = getIntent().getIntExtra("POSITION", 0);
        int page = getIntent().getIntExtra("PAGE", 1);
        // Reads the list the caller filled just before starting this screen; a POSITION past the
        // end of that list throws.
        ItemQuotes itemQuotes = Constant.arrayList.get(position);

        ((TextView) findViewById(R.id.tv_quote)).setText(itemQuotes.getQuote());
        ((TextView) findViewById(R.id.tv_quote_number)).setText(((page - 1) * 10 + position + 1)
                + " / " + getIntent().getIntExtra("TOTAL_QUOTES", 0));
        findViewById(R.id.button_fav).setOnClickListener(v -> {
            // The id is the table's primary key, so repeated presses keep one row.
            new DBHelper(this).addToFav(itemQuotes);
            Toast.makeText(this, R.string.fav_added, Toast.LENGTH_SHORT).show();
        });
    }
}
