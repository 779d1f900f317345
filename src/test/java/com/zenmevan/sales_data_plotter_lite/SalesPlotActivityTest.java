/*
 * Tests the plot screen, always built from intents the entry screen really sends. The chart view
 * is drawn onto a bitmap and its pixels are searched for colours the activity holds in its fields.
 * The compare helper fills the overlay title and value fields and presses compute. Several tests
 * recreate the activity to check which choices, texts and overlays are rebuilt from saved state.
 */
package com.zenmevan.sales_data_plotter_lite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, which hasColour depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesPlotActivityTest {

    /**
     * Going through DataEntryActivityTest.plotIntent means every plot screen starts from the
     * extras a real submit built, not hand-made ones.
     */
    private static ActivityController<SalesPlotActivity> plot(String[] labels, String[] values) {
        return Robolectric.buildActivity(SalesPlotActivity.class,
                DataEntryActivityTest.plotIntent(labels, values)).setup();
    }

    private static ActivityController<SalesPlotActivity> plot() {
        return plot(new String[]{"Jan", "Feb", "Mar"}, new String[]{"20", "60", "40"});
    }

    /** Lays out the real chart view and draws it onto a bitmap. */
    private static Bitmap draw(SalesPlotActivity plot) {
        View chart = plot.chartHolder.getChildAt(0);
        // measure(0, 0) passes UNSPECIFIED for both sides, so the chart reports the size it wants;
        // that size must be nonzero for createBitmap to succeed.
        chart.measure(0, 0);
        chart.layout(0, 0, chart.getMeasuredWidth(), chart.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(),
                Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans every pixel for an exact ARGB match and stops at the first one found.
     */
    private static boolean hasColour(Bitmap bitmap, int colour) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void compare(SalesPlotActivity plot, String title, String... values) {
        plot.inputTitleField.setText(title);
        // Only the first values.length input fields are set; later ones keep whatever text they
        // already had.
        for (int i = 0; i < values.length; i++) {
            plot.inputFields[i].setText(values[i]);
        }
        plot.computeButton.performClick();
    }

    @Test
    public void tableShowsEachValueAndTheChartIsPaddedAndDrawn() {
        SalesPlotActivity plot = plot(new String[]{"a", "b", "c"},
                new String[]{"0.5", "-0.5", "3"}).get();
        LinearLayout ad = (LinearLayout) plot.findViewById(R.id.linlayout_for_ad);
        assertTrue(ad.getChildAt(0) instanceof AdView);
        String[] shown = {"0.5", "-0.5", "3"};
        for (int i = 0; i < 3; i++) {
            // Data rows start at table child 2, after two leading rows, and each holds the label
            // in column 0 and the value text in column 1.
            TableRow row = (TableRow) plot.dataTable.getChildAt(i + 2);
            assertEquals(plot.labels[i], ((TextView) row.getChildAt(0)).getText().toString());
            assertEquals(shown[i], ((TextView) row.getChildAt(1)).getText().toString());
        }
        // The range is 3 - (-0.5) = 3.5, so the floor is -0.5 - 0.875 = -1.375 and the top is 3 +
        // 2.45 = 5.45: a quarter of the range below, 0.7 of it above.
        assertEquals(-0.5 - 0.25 * 3.5, plot.minValue, 1e-9);
        assertEquals(3 + 0.7 * 3.5, plot.maxValue, 1e-9);

        Bitmap chart = draw(plot);
        assertTrue(hasColour(chart, plot.lineColor));
        assertTrue(hasColour(chart, plot.titleColor));

        SalesPlotActivity positive = plot(new String[]{"a", "b"}, new String[]{"5", "45"}).get();
        // With 5 and 45 both positive the floor is 0, yet the top still uses the data range 40: 45
        // + 28 = 73.
        assertEquals(0, positive.minValue, 0);
        assertEquals(45 + 0.7 * 40, positive.maxValue, 1e-9);
    }

    @Test
    public void chartTypeButtonSwitchesBetweenLineAndBar() {
        SalesPlotActivity plot = plot().get();
        // Choosing the bar radio shows tgc3 at once, but the mode fields change only when
        // section1Button is pressed.
        plot.barRadio.performClick();
        assertEquals(plot.getString(R.string.tgc3), ShadowToast.getTextOfLatestToast());
        plot.section1Button.performClick();
        assertEquals(1, plot.barMode);
        assertEquals(0, plot.lineMode);
        // A bar chart has barColor pixels and none in lineColor.
        Bitmap bars = draw(plot);
        assertTrue(hasColour(bars, plot.barColor));
        assertFalse(hasColour(bars, plot.lineColor));

        plot.lineRadio.performClick();
        plot.section1Button.performClick();
        assertEquals(0, plot.barMode);
        assertEquals(1, plot.lineMode);
    }

    @Test
    public void colourButtonLoadsTheChosenScheme() {
        SalesPlotActivity plot = plot().get();
        int[][] schemes = {
                {R.id.sfn5pyy, R.color.scheme2_lty2t2a4, R.color.scheme2_lty2t2c9},
                {R.id.sfn5pyyss, R.color.scheme3_lty2t2a4, R.color.scheme3_lty2t2c9},
                {R.id.sfn4pyy, R.color.scheme1_lty2t2a4, R.color.scheme1_lty2t2c9}};
        for (int[] scheme : schemes) {
            plot.findViewById(scheme[0]).performClick();
            // A scheme radio alone changes nothing; colorButton loads its colours into lineColor
            // and seriesColor9, and the loop ends back on scheme 1.
            plot.colorButton.performClick();
            assertEquals(plot.getResources().getColor(scheme[1]), plot.lineColor);
            assertEquals(plot.getResources().getColor(scheme[2]), plot.seriesColor9);
        }
    }

    @Test
    public void compareLaysAGoodSetOverTheSampleAndKeepsTheLastGoodOne() {
        SalesPlotActivity plot = plot().get();
        // An empty field refuses the compare with tgc9 and leaves customRangeFlag at 0.
        compare(plot, "Last year", "10", "", "30");
        assertEquals(plot.getString(R.string.tgc9), ShadowToast.getTextOfLatestToast());
        assertEquals(0, plot.customRangeFlag);

        // The range widens to cover the overlay: 90 - (-10) = 100, so the floor is -10 - 25 = -35
        // and the top is 90 + 70 = 160.
        compare(plot, "Last year", "-10", "90", "30");
        assertEquals(1, plot.customRangeFlag);
        assertArrayEquals(new double[]{-10, 90, 30}, plot.enteredValues, 0);
        assertEquals(-10 - 0.25 * 100, plot.minValue, 1e-9);
        assertEquals(90 + 0.7 * 100, plot.maxValue, 1e-9);
        // The overlay series is drawn in seriesColor2.
        assertTrue(hasColour(draw(plot), plot.seriesColor2));

        // The reset makes shownToastCount count only the two refusals that follow: a value that is
        // not a number and a title made only of a space.
        ShadowToast.reset();
        compare(plot, "Next year", "15", "x", "35");
        assertEquals(plot.getString(R.string.tgc9), ShadowToast.getTextOfLatestToast());
        compare(plot, " ", "15", "25", "35");
        assertEquals(2, ShadowToast.shownToastCount());
        // Refused compares leave the last good set, its title and the range untouched.
        assertEquals(1, plot.customRangeFlag);
        assertArrayEquals(new double[]{-10, 90, 30}, plot.enteredValues, 0);
        assertEquals("Last year", plot.inputText);
        assertEquals(90 + 0.7 * 100, plot.maxValue, 1e-9);
    }

    @Test
    public void backButtonOpensMainActivity() {
        SalesPlotActivity plot = plot().get();
        plot.findViewById(R.id.sfn15pyy).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(plot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choicesAndTextsComeBackAfterRecreationWithoutACompare() {
        ActivityController<SalesPlotActivity> controller = plot();
        SalesPlotActivity plot = controller.get();
        // Each choice is applied with its own confirm button before recreation, and no compare is
        // made, so the overlay must stay off afterwards.
        plot.barRadio.performClick();
        plot.section1Button.performClick();
        plot.scheme3Radio.performClick();
        plot.colorButton.performClick();
        plot.inputTitleField.setText("Plan");
        plot.inputFields[1].setText("7");

        controller.recreate();
        plot = controller.get();
        assertEquals(1, plot.barMode);
        assertEquals(0, plot.lineMode);
        assertEquals(plot.getResources().getColor(R.color.scheme3_lty2t2a4), plot.lineColor);
        assertEquals("Plan", plot.inputTitleField.getText().toString());
        assertEquals("7", plot.inputFields[1].getText().toString());
        assertEquals(0, plot.customRangeFlag);
        // Drawing after recreation checks that the restored chart can still be laid out and drawn.
        draw(plot);
    }

    /** The overlay is the good compare "Plan" -10, 90, 30, on the range widened for it. */
    private static void assertOverlayIsPlan(SalesPlotActivity plot) {
        // A floor of -35 shows the range was widened for the overlay values, as in the first good
        // compare.
        assertEquals(1, plot.customRangeFlag);
        assertArrayEquals(new double[]{-10, 90, 30}, plot.enteredValues, 0);
        assertEquals(-10 - 0.25 * 100, plot.minValue, 1e-9);
        assertEquals("Plan", plot.inputText);
    }

    @Test
    public void overlayComesBackAfterRecreationFromTheLastGoodSet() {
        // First compare failed: the overlay stays off.
        ActivityController<SalesPlotActivity> failed = plot();
        compare(failed.get(), "Plan", "1", "", "3");
        failed.recreate();
        assertEquals(0, failed.get().customRangeFlag);
        // Field text comes back even though the compare that used it failed.
        assertEquals("1", failed.get().inputFields[0].getText().toString());

        // Last compare good: the overlay is rebuilt from what was submitted, the fields keep
        // the later edits, a blanked title too.
        ActivityController<SalesPlotActivity> good = plot();
        compare(good.get(), "Plan", "-10", "90", "30");
        good.get().inputFields[1].setText("50");
        good.get().inputTitleField.setText("");
        good.recreate();
        // The overlay comes from the values last submitted, not from the edited field that now
        // holds 50.
        assertOverlayIsPlan(good.get());
        assertEquals("", good.get().inputTitleField.getText().toString());
        assertEquals("50", good.get().inputFields[1].getText().toString());
        assertTrue(hasColour(draw(good.get()), good.get().seriesColor2));

        // A failed compare after a good one: the overlay is the last good set.
        ActivityController<SalesPlotActivity> later = plot();
        compare(later.get(), "Plan", "-10", "90", "30");
        compare(later.get(), "Draft", "15", "x", "35");
        later.recreate();
        // The failed Draft compare does not become the overlay, although its title and bad value
        // stay in the fields.
        assertOverlayIsPlan(later.get());
        assertEquals("Draft", later.get().inputTitleField.getText().toString());
        assertEquals("x", later.get().inputFields[1].getText().toString());
        draw(later.get());
    }

    @Test
    @Config(qualifiers = "land")
    public void aLongLabelIsShrunkUntilItFitsBelowTheChart() {
        // In landscape, a label of fourteen wide letters does not fit at the base size, so drawing
        // lowers minLabelSize below baseTextSize.
        SalesPlotActivity plot = plot(new String[]{"WWWWWWWWWWWWWW", "B"},
                new String[]{"1", "2"}).get();
        draw(plot);
        assertTrue(plot.minLabelSize < plot.baseTextSize);
    }

    @Test
    public void aChartOfOnePointIsDrawn() {
        Intent intent = DataEntryActivityTest.plotIntent(
                new String[]{"Jan", "Feb"}, new String[]{"20", "60"});
        // The entry screen refuses a single row, so the count, label and value extras are replaced
        // after capture to build a one-point chart; the test passes if drawing throws nothing.
        intent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_4", 1);
        intent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_5", new String[]{"Jan"});
        intent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_6", new double[]{20});
        draw(Robolectric.buildActivity(SalesPlotActivity.class, intent).setup().get());
    }
}
