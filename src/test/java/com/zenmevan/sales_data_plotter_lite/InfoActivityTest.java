/*
 * Builds the info screen under Robolectric and checks its two ad slots, its HTML texts and its
 * stat labels. It then clicks the store link button twice: first with no app able to open a web
 * link, then after registering a browser activity.
 */
package com.zenmevan.sales_data_plotter_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    @Test
    public void infoTextsLabelsAndStoreLinkWithAndWithoutABrowser() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        for (int id : new int[]{R.id.linlayout_for_ad, R.id.linlayout_for_ad_2}) {
            assertTrue(((LinearLayout) info.findViewById(id)).getChildAt(0) instanceof AdView);
        }
        // Each pair is a view id and the string resource that view should show.
        int[][] texts = {{R.id.jro5tjo, R.string.fs1}, {R.id.jro6tjo, R.string.fs2},
                {R.id.jro8tjo, R.string.fs4}};
        for (int[] text : texts) {
            TextView view = (TextView) info.findViewById(text[0]);
            // The view text is compared with the string rendered through Html.fromHtml, so markup
            // in the resource must not appear as raw tags.
            assertEquals(Html.fromHtml(info.getString(text[1])).toString(),
                    view.getText().toString());
            // A LinkMovementMethod makes links in the rendered text respond to taps.
            assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
        }
        assertEquals(info.getString(R.string.ma18), info.statLabelOne.getText().toString());
        assertEquals(info.getString(R.string.ma19), info.statLabelTwo.getText().toString());
        assertEquals(info.getString(R.string.ma20), info.statLabelThree.getText().toString());

        // The package manager knows no activity for a web link yet, so the click starts nothing
        // and shows the tfs1 toast instead.
        info.linkButton.performClick();
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals(info.getString(R.string.tfs1), ShadowToast.getTextOfLatestToast());

        ComponentName browser = new ComponentName("org.example.browser", "Browser");
        shadowOf(info.getPackageManager()).addActivityIfNotPresent(browser);
        // The filter accepts ACTION_VIEW with https data in the default category, so a view intent
        // for the store link now resolves to the registered activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(info.getPackageManager()).addIntentFilterForActivity(browser, filter);
        info.linkButton.performClick();
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(info.getString(R.string.fs5)), opened.getData());
    }
}
