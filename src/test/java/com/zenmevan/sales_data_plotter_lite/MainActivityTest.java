/*
 * Checks that the package's launch intent names MainActivity, then builds that activity from the
 * intent and clicks each button, expecting the entry screen and then the info screen to be
 * started.
 */
package com.zenmevan.sales_data_plotter_lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivityAndItsButtonsOpenEntryAndInfo() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, as a device launcher would do.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.main_entry_button).performClick();
        // getNextStartedActivity takes each intent off the queue, so the second check sees only
        // the info button's intent.
        assertEquals(DataEntryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_info_button).performClick();
        assertEquals(InfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
