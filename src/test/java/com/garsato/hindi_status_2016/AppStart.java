package com.garsato.hindi_status_2016;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): runs MainActivity under Robolectric against the stand-in server and
 * prints what the screen shows. Surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = MainActivityTest.start();
        System.out.println(activity.getTitle() + " - categories, page "
                + text(activity, R.id.textPageCount));
        for (String row : rows(MainActivityTest.list(activity))) {
            System.out.println("  " + row);
        }
    }
}
