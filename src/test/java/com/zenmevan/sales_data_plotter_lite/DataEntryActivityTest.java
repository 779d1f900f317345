/*
 * Drives the data entry screen under Robolectric by setting its fields and clicking its buttons
 * directly. It checks the caption previews, the row count limits, the help panel, what submit
 * sends to the plot screen, what it refuses and what survives recreation. The entry and plotIntent
 * helpers are shared: SalesPlotActivityTest builds its plot screens from the intent they capture,
 * so the plot tests always start from extras a real submit produced.
 */
package com.zenmevan.sales_data_plotter_lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataEntryActivityTest {

    /** An entry screen with the captions typed and one shown row for each label. */
    static ActivityController<DataEntryActivity> entry(String[] labels, String[] values) {
        // setup() runs the activity through create, start and resume, so the views exist and one
        // row is already shown before any text is set.
        ActivityController<DataEntryActivity> controller =
                Robolectric.buildActivity(DataEntryActivity.class).setup();
        DataEntryActivity entry = controller.get();
        entry.firstLabelInput.setText("Sales");
        entry.secondLabelInput.setText("Month");
        entry.thirdLabelInput.setText("Units");
        for (int i = 0; i < labels.length; i++) {
            // Row 0 is visible after setup, so a row is added only before the second and later
            // labels; values needs at least as many entries as labels.
            if (i > 0) {
                entry.addRowButton.performClick();
            }
            entry.bucket[i].setText(labels[i]);
            entry.value[i].setText(values[i]);
        }
        return controller;
    }

    /** The intent the entry screen's calculate button starts the plot screen with. */
    static Intent plotIntent(String[] labels, String[] values) {
        DataEntryActivity entry = entry(labels, values).get();
        entry.calculateButton.performClick();
        return shadowOf(entry).getNextStartedActivity();
    }

    /**
     * Counts shown rows by checking each of the maxRows label fields for VISIBLE, since hidden
     * rows still exist in the arrays.
     */
    private static int shownRows(DataEntryActivity entry) {
        int shown = 0;
        for (int i = 0; i < entry.maxRows; i++) {
            if (entry.bucket[i].getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void captionPreviewsFollowEveryKeystroke() {
        DataEntryActivity entry = Robolectric.buildActivity(DataEntryActivity.class).setup().get();
        LinearLayout ad = (LinearLayout) entry.findViewById(R.id.linlayout_for_ad);
        assertTrue(ad.getChildAt(0) instanceof AdView);
        // Before any typing, the first preview shows the ma8 string rather than an empty caption.
        assertEquals(entry.getString(R.string.ma8), entry.firstLabelPreview.getText().toString());

        entry.firstLabelInput.setText("Q");
        assertEquals("Q", entry.firstLabelPreview.getText().toString());
        // append shows that the preview follows each edit and not only whole replacements: Q, then
        // Q3.
        entry.firstLabelInput.append("3");
        assertEquals("Q3", entry.firstLabelPreview.getText().toString());
        entry.secondLabelInput.setText("Month");
        assertEquals("Month", entry.secondLabelPreview.getText().toString());
        entry.thirdLabelInput.setText("Units");
        assertEquals("Units", entry.thirdLabelPreview.getText().toString());
        // Clearing an input empties its preview; the default text does not come back.
        entry.thirdLabelInput.setText("");
        assertEquals("", entry.thirdLabelPreview.getText().toString());
    }

    @Test
    public void rowsGrowToThirtyOneShrinkToOneAndKeepTheirText() {
        DataEntryActivity entry = Robolectric.buildActivity(DataEntryActivity.class).setup().get();
        assertEquals(1, shownRows(entry));
        // Forty clicks overshoot the cap, so the count stops at 31 rows and rowsToProcess stays
        // equal to the shown count.
        for (int i = 0; i < 40; i++) {
            entry.addRowButton.performClick();
        }
        assertEquals(31, shownRows(entry));
        assertEquals(31, entry.rowsToProcess);

        entry.bucket[1].setText("Feb");
        entry.value[1].setText("12");
        // Forty removals likewise stop at one row: row 0 and its value field stay visible and row
        // 1 is gone.
        for (int i = 0; i < 40; i++) {
            entry.removeRowButton.performClick();
        }
        assertEquals(1, shownRows(entry));
        assertEquals(View.VISIBLE, entry.value[0].getVisibility());
        assertEquals(View.GONE, entry.value[1].getVisibility());
        assertEquals(1, entry.rowsToProcess);

        // Re-adding row 1 shows the text typed before it was removed, so removing a row only hides
        // it.
        entry.addRowButton.performClick();
        assertEquals(2, shownRows(entry));
        assertEquals("Feb", entry.bucket[1].getText().toString());
        assertEquals("12", entry.value[1].getText().toString());
    }

    @Test
    public void helpToggleShowsThePanelAndDoneHidesIt() {
        DataEntryActivity entry = Robolectric.buildActivity(DataEntryActivity.class).setup().get();
        assertEquals(View.GONE, entry.hiddenPanel.getVisibility());

        entry.toggleButton.performClick();
        assertEquals(View.VISIBLE, entry.hiddenPanel.getVisibility());
        assertEquals(View.VISIBLE, entry.doneButton.getVisibility());
        assertEquals(View.VISIBLE, entry.panelInfoLabel.getVisibility());
        assertEquals(View.GONE, entry.toggleButton.getVisibility());

        entry.doneButton.performClick();
        assertEquals(View.GONE, entry.hiddenPanel.getVisibility());
        assertEquals(View.GONE, entry.doneButton.getVisibility());
        assertEquals(View.GONE, entry.panelInfoLabel.getVisibility());
        assertEquals(View.VISIBLE, entry.toggleButton.getVisibility());
    }

    @Test
    public void submitOpensThePlotScreenWithCaptionsRowsCountsAndFlags() {
        // Labels are not checked as numbers, so x is accepted; the value with spaces around 7 is
        // sent as 7, and the negative and fractional values pass through unchanged.
        DataEntryActivity entry = entry(new String[]{"1", "2", "2.5", "x"},
                new String[]{"10", "-2.5", " 7 ", "4"}).get();
        entry.calculateButton.performClick();

        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(SalesPlotActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Sales", intent.getStringExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_1"));
        assertEquals("Month", intent.getStringExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_2"));
        assertEquals("Units", intent.getStringExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_3"));
        // The row count extra is 4, matching the rows filled in. The label and value arrays are
        // compared only on their first four entries, whatever length they were sent with.
        assertEquals(4, intent.getIntExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_4", 0));
        assertArrayEquals(new String[]{"1", "2", "2.5", "x"},
                Arrays.copyOf(intent.getStringArrayExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_5"), 4));
        assertArrayEquals(new double[]{10, -2.5, 7, 4},
                Arrays.copyOf(intent.getDoubleArrayExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_6"), 4), 0);
        // Each of these 21 integer extras is read with a default of -1. An extra that is missing
        // therefore fails with its key as the message instead of passing as 0.
        int[] expected = {3, 1, 2, 1, 0, 4, 1, 3, 1, 0, 0, 0, 0, 0, 1, 1, 0, 0, 1, 0, 0};
        String[] keys = {"7", "8", "9", "10", "11", "12", "13", "14", "15a", "15b", "15c", "15",
                "16", "17", "18", "20a", "20b", "20c", "20", "21", "22"};
        for (int k = 0; k < keys.length; k++) {
            assertEquals(keys[k], expected[k],
                    intent.getIntExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_" + keys[k], -1));
        }
        // Submit shows two toasts: tgc1 at some point and tgc2 last.
        assertTrue(ShadowToast.showedToast(entry.getString(R.string.tgc1)));
        assertEquals(entry.getString(R.string.tgc2), ShadowToast.getTextOfLatestToast());

        // The interstitial's close runs validateAndOpenResults: it sends the same extras.
        entry.validateAndOpenResults();
        Intent again = shadowOf(entry).getNextStartedActivity();
        assertEquals(SalesPlotActivity.class.getName(), again.getComponent().getClassName());
        Bundle first = intent.getExtras();
        Bundle second = again.getExtras();
        // Comparing the key sets and then each value with deepEquals catches extras sent by only
        // one path and array extras whose contents differ.
        assertEquals(first.keySet(), second.keySet());
        for (String key : first.keySet()) {
            assertTrue(key, Objects.deepEquals(first.get(key), second.get(key)));
        }
    }

    /**
     * Checks a refusal through both entry points: the button and validateAndOpenResults must each
     * start nothing and show the given toast.
     */
    private static void assertRefused(DataEntryActivity entry, int toast) {
        entry.calculateButton.performClick();
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals(entry.getString(toast), ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the second check prove that validateAndOpenResults
        // showed the toast itself, rather than reading the one left by the click.
        ShadowToast.reset();
        entry.validateAndOpenResults();
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertEquals(entry.getString(toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitRefusesOneRowABlankCaptionABlankLabelAndABadValue() {
        // A single filled row is refused with tma2, while every other refusal below uses tma3.
        assertRefused(entry(new String[]{"Jan"}, new String[]{"1"}).get(), R.string.tma2);

        DataEntryActivity blankCaption =
                entry(new String[]{"Jan", "Feb"}, new String[]{"1", "2"}).get();
        // Only the second caption is blanked after the helper filled all three, so one empty
        // caption is enough for a refusal.
        blankCaption.secondLabelInput.setText("");
        assertRefused(blankCaption, R.string.tma3);

        // A label made only of a space counts as blank.
        assertRefused(entry(new String[]{"Jan", " "}, new String[]{"1", "2"}).get(), R.string.tma3);
        // The value x2 is refused as a bad value.
        assertRefused(entry(new String[]{"Jan", "Feb"}, new String[]{"1", "x2"}).get(), R.string.tma3);
    }

    @Test
    public void rowsTheirTextsAndCaptionsComeBackAfterRecreation() {
        ActivityController<DataEntryActivity> controller =
                entry(new String[]{"Jan", "Feb", "Mar"}, new String[]{"1", "2", "3"});
        // recreate destroys the activity and builds a new one from its saved instance state, so
        // the checks below read the restored screen, not the old object.
        controller.recreate();
        DataEntryActivity entry = controller.get();

        assertEquals(3, shownRows(entry));
        assertEquals(3, entry.rowsToProcess);
        assertEquals("Mar", entry.bucket[2].getText().toString());
        assertEquals("3", entry.value[2].getText().toString());
        assertEquals("Sales", entry.firstLabelInput.getText().toString());
        // The second caption is checked through its preview, so the preview is restored along with
        // the input.
        assertEquals("Month", entry.secondLabelPreview.getText().toString());
        assertEquals("Units", entry.thirdLabelInput.getText().toString());
    }
}
