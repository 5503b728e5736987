/*
 * Runs the app once under Robolectric against a local ApiServer. It prints the main screen's
 * title, its page count and the text of each visible category row.
 */
package com.garsato.hindi_status_2016;

import com.garsato.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import appserver.ApiServer;

/** The README's start: prints what MainActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        // Set before the activity starts, because MainActivity posts its first request from
        // onCreate.
        Constant.SERVER_URL = new ApiServer().getUrl();
        MainActivity activity = AppTest.start();
        System.out.println(activity.getTitle() + " - categories, page " + AppTest.text(activity, R.id.textPageCount));
        AppTest.rows(activity).forEach(row -> System.out.println("  " + row));
    }
}
