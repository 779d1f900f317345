/*
 * Receives a labelled series of numbers through the launching Intent, lists it in a read-only
 * table, and draws it with the inner PlotView as a line or bar chart on a padded scale. A second
 * table takes one typed value per point. The compute button runs recalculateChart, which checks
 * those texts, widens the scale to cover both sets, and redraws with the entered set overlaid in
 * other colours. Radio groups with apply buttons choose the chart kind and colour scheme by
 * changing shared fields that onDraw reads on each invalidate. onSaveInstanceState stores modes,
 * colours, flags and field texts, and onCreate replays them according to inputStage, editCount and
 * the validity flags. A banner and an interstitial from the ads library load in onCreate, and the
 * back button shows the interstitial when it is ready, otherwise opening MainActivity.
 */
package com.zenmevan.sales_data_plotter_lite;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

/**
 * Fields are shared with the inner PlotView, which reads them directly on each onDraw; listeners
 * change them and then call chartView.invalidate() so the next draw picks up the change.
 */
public class SalesPlotActivity extends AppCompatActivity {
    /**
     * Resource display metrics in pixels, read again in onCreate and in PlotView.onMeasure, which
     * sizes the chart from them; applyTextScale compares them to pick portrait or landscape sizes.
     */
    int screenWidthPx;
    int screenHeightPx;
    int displayWidth;
    int displayHeight;
    int canvasWidth;
    int canvasHeight;
    /**
     * The window's pixel size from measureDisplay; onCreate bases every text size on the shorter
     * of the two.
     */
    float screenWidth;
    float screenHeight;
    float screenDpi;
    float screenDiagonalPx;
    float density;
    float scaleFactor;
    float baseScale;
    /**
     * Physical screen size in inches from measureDisplay; onCreate picks one of three text-size
     * tables by comparing the diagonal with 6.5 and 9.0.
     */
    double screenDiagonalInches;
    double screenWidthInches;
    double screenHeightInches;
    float dpiSizeLarge;
    float dpiSizeSmall;
    float dpiSizeMedium;
    /**
     * Text sizes in pixels, each a fixed fraction of the shorter screen side; onCreate sets them
     * before any view uses them, and onDraw reads them for the title, axis labels, value labels
     * and markers.
     */
    float baseTextSize;
    float mediumTextSize;
    float largeTextSize;
    float wideBaseTextSize;
    float wideTextSize;
    float headingTextSize;
    float smallTextSize;
    float captionTextSize;
    float markerTextSize;
    float headingSize;
    float axisTextSize;
    int xLabelTextSize;
    /**
     * Spacing and size values from applyTextScale, each a fixed multiple of scaleFactor; onDraw
     * multiplies some of them by display density.
     */
    float valueBoxPad;
    float yLabelGap;
    float xLabelGap;
    float minLabelSize;
    float labelSpacing;
    float dotGap;
    float xTitleGap;
    int xTitleWidth;
    float xTitleOffset;
    float yTitleSize;
    float yTitleGap;
    float dotGapB;
    float valueTextSizeB;
    float inputTextSize;
    float inputGapX;
    float inputGapY;
    int inputLineWidth;
    float inputTextOffset;
    float barTextSizeB;
    float barTitleGap;
    float footerPad;
    /**
     * Chart colours as ARGB ints. onCreate loads the first scheme, the colour apply button
     * replaces them with one of three schemes, and onSaveInstanceState writes them so a recreated
     * activity keeps the chosen scheme.
     */
    int titleColor;
    int subtitleColor;
    int captionColor;
    int gridColor;
    int axisColor;
    int lineColor;
    int pointColor;
    int barColor;
    int labelColor;
    int barLabelColor;
    int valueColor;
    int seriesColor1;
    int seriesColor2;
    int seriesColor3;
    int seriesColor4;
    int seriesColor5;
    int seriesColor6;
    int seriesColor7;
    int seriesColor8;
    int seriesColor9;
    int backgroundColor;
    int footerColor;
    /**
     * Pixels taken off baseTextSize while onDraw shrinks an x-axis label that is too long for the
     * bottom padding.
     */
    int labelShift;
    /**
     * Each is 0 or 1. The chart-type apply button sets exactly one of them to 1, and onDraw picks
     * the original series' style and the matching overlay from them.
     */
    int lineMode;
    int barMode;
    /**
     * When 1, onDraw writes the two header strings under the x-axis title; the constructor sets it
     * to 0.
     */
    int showHeaderFlag;
    int unusedCounter;
    /**
     * Fixed spacing in dp; onCreate turns these into the gapPx and dp..Px pixel fields using the
     * display density.
     */
    int gapDp5;
    int gapDp8;
    int gapDp10;
    int gapDp12;
    int gapDp13;
    int gapDp14;
    int gapDp15;
    int gapDp16;
    int gapDp18;
    int gapPx5;
    int gapPx8;
    int gapPx10;
    int gapPx12;
    int gapPx13;
    int dp14Px;
    int dp15Px;
    int dp16Px;
    int dp18Px;
    int reservedStateA;
    int reservedStateB;
    int reservedStateC;
    int reservedModeA;
    int reservedModeB;
    int reservedCountA;
    int reservedCountB;
    int reservedFlagA;
    int reservedFlagB;
    int reservedFlagC;
    /**
     * These widen the scale beyond the data. For data from 10 to 30 the range is 20, so minValue =
     * 10 - 0.25 * 20 = 5 and maxValue = 30 + 0.7 * 20 = 44.
     */
    final double lowerPadRatio;
    final double upperPadRatio;

    ScrollView scrollView;
    LinearLayout contentLayout;
    LinearLayout chartHolder;
    /**
     * Created in code in onCreate and added to chartHolder; being an inner class, it reads the
     * activity's fields directly.
     */
    PlotView chartView;
    LinearLayout section1Layout;
    TextView section1Title;
    RadioGroup section1RadioGroup;
    RadioButton lineRadio;
    RadioButton barRadio;
    Button section1Button;
    int chartRadioCheckedId;
    LinearLayout section2Layout;
    TextView section2Title;
    RadioGroup colorRadioGroup;
    RadioButton scheme1Radio;
    RadioButton scheme2Radio;
    RadioButton scheme3Radio;
    Button colorButton;
    int colorRadioCheckedId;
    LinearLayout section3Layout;
    TextView section3TitleOne;
    TextView section3TitleTwo;
    TableLayout dataTable;
    TextView tableTitleCell;
    TextView xHeaderCell;
    TextView yHeaderCell;
    /**
     * One row per data point in the read-only table; the label and value cells share their index
     * with labels and values.
     */
    TableRow[] valueRows;
    TextView[] labelCells;
    TextView[] valueCells;
    TextView section4TitleOne;
    TextView section4TitleTwo;
    TableLayout inputTable;
    TextView inputTitleLabel;
    EditText inputTitleField;
    TableRow[] inputRows;
    TextView[] inputLabelCells;
    /**
     * One EditText per data point, in the same order as labels; recalculateChart reads them by
     * index and onSaveInstanceState saves their text.
     */
    EditText[] inputFields;
    Button computeButton;
    TextView footerLabelOne;
    TextView footerLabelTwo;
    TextView footerLabelThree;

    String titleText;
    String xLabelText;
    String yLabelText;
    /**
     * Number of data points, read from the launching Intent. It sizes every per-point array. The
     * code assumes labels and values hold at least this many entries and that it is at least 1,
     * because sorted arrays are read at index 0 and pointCount - 1.
     */
    int pointCount;
    String[] labels;
    /**
     * The series from the Intent. The table, the sort and onDraw read it, and no code in this
     * class changes it after onCreate.
     */
    double[] values;
    /**
     * Padded scale bounds that onDraw maps to the bottom and top of the plot area; the five y-axis
     * labels are spaced evenly between them.
     */
    double minValue;
    double maxValue;
    /**
     * The padded span, |maxValue - minValue|; it decides how many fraction digits valueFormat
     * keeps.
     */
    double valueRange;
    /**
     * Horizontal distance between neighbouring points, set by onDraw; the bar drawing and
     * applyTextScale take a quarter of it as the bar width.
     */
    double pixelStep;
    double valueSpan;
    /**
     * Pixels per data unit on the y axis, set in onDraw as the plot height divided by the padded
     * span.
     */
    double pixelsPerUnit;
    /**
     * valueFormat writes the y-axis labels with digits chosen by range, rawFormat writes the table
     * and the original-value labels, and inputFormat writes the entered-value labels.
     */
    DecimalFormat valueFormat;
    DecimalFormat labelFormat;
    DecimalFormat rawFormat;
    DecimalFormat inputFormat;
    String tempText;
    String tickText;
    int pixelsPerSample;
    int stepWidth;
    Bitmap plotBitmap;
    /**
     * Sorted copy of values, used only to read the smallest and largest original value.
     */
    double[] sortedValues;
    /**
     * Unpadded bounds of what is plotted. They start as the original data minimum and maximum and
     * are widened after each successful compute to also cover the entered values.
     */
    double rangeMin;
    double rangeMax;
    int numericFirstCount;
    int decimalFirstCount;
    int integerFirstCount;
    int textFirstCount;
    int blankFirstCount;
    int numericSecondCount;
    int decimalSecondCount;
    int integerSecondCount;
    int noBlankFirstFlag;
    int someBlankFirstFlag;
    int allBlankFirstFlag;
    int allNumericFirstFlag;
    int allDecimalFirstFlag;
    int allIntegerFirstFlag;
    int anyTextFirstFlag;
    int noBlankSecondFlag;
    int someBlankSecondFlag;
    int allBlankSecondFlag;
    int allNumericSecondFlag;
    int allDecimalSecondFlag;
    int allIntegerSecondFlag;
    int blankCount;
    int numericCount;
    int decimalCount;
    int integerCount;
    int anyBlankFlag;
    int allFilledFlag;
    int partialBlankFlag;
    int allBlankFlag;
    int allNumericFlag;
    int allDecimalFlag;
    int allIntegerFlag;
    /**
     * 0 until the compute button is pressed, which sets it to 1. onDraw draws the entered series
     * only while it is 1. recalculateChart sets it back to 0 on a failed press when no submission
     * has ever succeeded.
     */
    int customRangeFlag;
    int drawOverlayFlag;
    /**
     * Entered values in field order, parsed from the last successful submission; onDraw places
     * them at the same x positions as values.
     */
    double[] enteredValues;
    double[] sortedEntered;
    /**
     * The original data minimum and maximum, set once in onCreate. Each compute widens from these,
     * so a new submission's range is combined with the original data, not with an earlier
     * submission.
     */
    double userMin;
    double userMax;
    /**
     * Smallest and largest entered values, read after sortEnteredValues.
     */
    double firstValue;
    double lastValue;
    /**
     * Legend text for the entered series. It is taken from the title field only when a submission
     * succeeds, so editing the field alone does not change the chart.
     */
    String inputText;
    int solveFlag;
    int switchFlag;
    int divideFlag;
    /**
     * 0 before the first compute press and 1 after it. Together with editCount, anyBlankFlag and
     * allFilledFlag, it selects which arrays onSaveInstanceState writes and how onCreate replays
     * them.
     */
    int inputStage;
    /**
     * rawEntered holds the field texts of the latest press, copiedEntered those of the latest
     * successful press, and editedValues the texts in the fields when state was saved.
     */
    String[] rawEntered;
    String[] copiedEntered;
    String[] editedValues;
    /**
     * Raised by pointCount on each successful compute, so any nonzero value means at least one
     * submission succeeded; with 5 points, two successes give 10.
     */
    int editCount;
    int savedLayoutMode;
    /**
     * Number of original-value labels wider than pixelStep at baseTextSize; when it is above zero,
     * onDraw writes every value label rotated.
     */
    int overflowLabelCount;
    /**
     * Bar stroke width in pixels, a quarter of pixelStep; with pixelStep 108 it is 27.
     */
    int barWidth;
    /**
     * Reused to hold text measurements; most steps replace it with a new Rect before measuring.
     */
    Rect textBounds;
    String headerTextOne;
    String headerTextTwo;
    String headerTextThree;
    /**
     * Shared builder for the leading "0" or "-0" prefix on small values; each use clears it with
     * setLength(0) first.
     */
    StringBuilder labelBuilder;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * Bundle keys. onSaveInstanceState and onCreate must use the same key for each value, and
     * every key must differ from the others so that no value overwrites another.
     */
    final String savedPointCountKey = "SAVED_owplut33";
    final String savedLayoutModeKey = "SAVED_lty2t2l2";
    final String savedScaleKey = "SAVED_lty2t2l5";
    final String savedBarModeKey = "SAVED_yew1dmc";
    final String savedLineModeKey = "SAVED_yew2dmc";
    final String savedCustomRangeKey = "SAVED_lty2t2j2";
    final String savedFlagKeyA = "SAVED_lty2t2k3";
    final String savedFlagKeyB = "SAVED_lty2t2k5";
    final String savedFlagKeyC = "SAVED_lty2t2k4";
    final String savedInputTextKey = "SAVED_lty2t2k1";
    final String savedSubmittedTextKey = "SAVED_lty2t2k2";
    final String savedRawValuesKey = "SAVED_lty2t2k9_array";
    final String savedCopiedValuesKey = "SAVED_lty2t2k7_array";
    final String savedEditCountKey = "SAVED_lty2t2l1";
    final String savedEditedValuesKey = "SAVED_lty2t2k8_array";
    final String savedInputStageKey = "SAVED_lty2t2k6";
    final String savedBlankFlagKey = "SAVED_lty2t2f7";
    final String savedAllFilledKey = "SAVED_lty2t2f8";
    final String savedFlagKeyD = "SAVED_lty2t2n4";
    final String savedFlagKeyE = "SAVED_lty2t2n5";
    final String savedTitleColorKey = "SAVED_ttyt9sw";
    final String savedSubtitleColorKey = "SAVED_ttyt16sw";
    final String savedCaptionColorKey = "SAVED_ttyt19sw";
    final String savedGridColorKey = "SAVED_lty2t2a3";
    final String savedAxisColorKey = "SAVED_lty2t2a2";
    final String savedLineColorKey = "SAVED_lty2t2a4";
    final String savedPointColorKey = "SAVED_lty2t2a5";
    final String savedBarColorKey = "SAVED_lty2t2a6";
    final String savedLabelColorKey = "SAVED_lty2t2a7";
    final String savedBarLabelColorKey = "SAVED_lty2t2a8";
    final String savedValueColorKey = "SAVED_lty2t2a9";
    final String savedSeriesColor1Key = "SAVED_lty2t2c1";
    final String savedSeriesColor2Key = "SAVED_lty2t2c2";
    final String savedSeriesColor3Key = "SAVED_lty2t2c3";
    final String savedSeriesColor4Key = "SAVED_lty2t2c4";
    final String savedSeriesColor5Key = "SAVED_lty2t2c5";
    final String savedSeriesColor6Key = "SAVED_lty2t2c6";
    final String savedSeriesColor7Key = "SAVED_lty2t2c7";
    final String savedSeriesColor8Key = "SAVED_lty2t2c8";
    final String savedSeriesColor9Key = "SAVED_lty2t2c9";
    final String savedBackgroundColorKey = "SAVED_lty2t2b1";

    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    };

    /**
     * Listener for the compute button, attached once the entry fields exist.
     */
    public View.OnClickListener computeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

                // Set before validation so that onDraw treats the overlay as active. When the
                // press fails and no submission has ever succeeded, recalculateChart sets it back
                // to 0; after an earlier success it stays 1, so the earlier overlay keeps showing.
                customRangeFlag=1;

                // Marks that the compute button has been pressed, which selects the later branches
                // in onSaveInstanceState and in the restore in onCreate.
                inputStage=1;
                recalculateChart();

        }
    };

    /**
     * Sets the starting state: line chart, no overlay, no submission, and the fixed dp spacings.
     * Views and sizes are set later, in onCreate.
     */
    public SalesPlotActivity() {
        unusedCounter = 0;
        gapDp5 = 5;
        gapDp8 = 8;
        gapDp10 = 10;
        gapDp12 = 12;
        gapDp13 = 13;
        gapDp14 = 14;
        gapDp15 = 15;
        gapDp16 = 16;
        gapDp18 = 18;

        // These blank finals must be assigned here, exactly once, before any use.
        lowerPadRatio = 0.25;
        upperPadRatio = 0.7;

        reservedStateA = 0;
        reservedStateB = 0;
        reservedStateC = 0;
        barMode = 0;
        lineMode = 1;
        reservedModeA = 0;
        reservedModeB = 1;
        customRangeFlag = 0;
        drawOverlayFlag = 0;
        reservedCountA = 0;
        reservedCountB = 0;
        solveFlag = 0;
        switchFlag = 0;
        divideFlag = 0;
        inputStage = 0;
        editCount = 0;
        savedLayoutMode = 1;
        showHeaderFlag = 0;
        reservedFlagA = 0;
        reservedFlagB = 0;
        reservedFlagC = 0;
        interstitialAd = null;
        bannerAd = null;
    }

    /**
     * Reads the title field and each entry field. If the title is not blank and every field
     * parses, it stores the numbers, widens the range to cover the original and entered data, pads
     * it, chooses the y-axis digits, redraws, backs up the submitted texts, hides the keyboard and
     * scrolls to the top. Otherwise it shows a short centred message and leaves the earlier chart
     * in place.
     */
    public void recalculateChart() {
        // The title becomes inputText, the overlay's legend, only when the whole set is good.
        String title = String.valueOf(inputTitleField.getText());
        try {
            anyBlankFlag = 0;
            // String.matches needs the whole text to match, so this holds only for an empty title
            // or one made of whitespace alone.
            if(title.matches("\\s*$")) {
                anyBlankFlag = 1;
            }

            // Counters and flags are reset on each call. An exception skips the rest of the try
            // block, so allFilledFlag stays 0 after any parse failure.
            blankCount = 0;
            numericCount=0;
            decimalCount=0;
            integerCount=0;
            allFilledFlag = 0;
            partialBlankFlag = 0;
            allBlankFlag = 0;

            for (int i = 0; i < pointCount; i++) {
                String text = inputFields[i].getText().toString();

                // Counts fields that are empty or whitespace only; such a field also makes the
                // parse below throw.
                if (text.matches("\\s*$")) {
                    blankCount++;
                }

                rawEntered[i] = text;  // store exactly as typed

                // Double.parseDouble throws on a blank or unparseable field, which ends the loop
                // at that field. Because allFilledFlag was reset to 0 above, the check below then
                // falls to the toast branch. Fields before the failing one have already been
                // written into rawEntered; enteredValues changes only once the whole set is good.
                Double.parseDouble(text);
                // Counts plain signed numbers with at most one decimal point. "12", "-3.5" and
                // ".5" match. "5." and "1e3" parse as doubles but fail here, so they count as
                // neither decimal nor integer.
                if(text.matches("\\s*[+-]?\\d*\\.?\\d+\\s*$")) {
                    numericCount++;
                    // Exactly one point followed by digits makes a decimal, such as "2.50";
                    // otherwise a run of digits with an optional sign counts as an integer.
                    if(text.matches("\\s*[+-]?\\d*\\.{1}\\d+\\s*$")) {
                        decimalCount++;
                    } else if(text.matches("\\s*[+-]?\\d+\\s*$")) {
                        integerCount++;
                    }

                }
            }


            if(blankCount==0) {
                allFilledFlag = 1;
            } else if(blankCount>0 && blankCount<pointCount) {
                partialBlankFlag = 1;
            } else if (blankCount==pointCount) {
                allBlankFlag = 1;
            }

            // Flags for whether every field was a plain number, a decimal or an integer;
            // allIntegerFlag is later combined with allIntegerSecondFlag when choosing fraction
            // digits.
            if(numericCount==pointCount) {
                allNumericFlag=1;
            } else {
                allNumericFlag=0;
            }
            if(decimalCount==pointCount) {
                allDecimalFlag=1;
            } else {
                allDecimalFlag=0;
            }
            if(integerCount==pointCount) {
                allIntegerFlag=1;
            } else {
                allIntegerFlag=0;
            }

        } catch (NumberFormatException e) {
                }

        // Success needs both a non-blank title and allFilledFlag, which is 1 only when the loop
        // finished with no blank field.
        if(allFilledFlag==1 && anyBlankFlag==0) {
        inputText = title;
        // Starts from the original data bounds, so the widening below compares the new submission
        // with the original series.
        if(customRangeFlag==1) {
            rangeMin=userMin;
            rangeMax=userMax;
        }
        // A fresh array each time, so a sorted copy from an earlier submission is never mixed in.
        sortedEntered = new double[pointCount];

        // BUILD SORTED COPY FROM ENTERED VALUES
        for (int i = 0; i < pointCount; i++) {
            // Both arrays get the same parsed numbers: enteredValues keeps field order for
            // drawing, and sortedEntered is sorted next to find the bounds. These parses cannot
            // throw, because every field parsed in the loop above.
            sortedEntered[i] = enteredValues[i] = Double.parseDouble(rawEntered[i]);
        }
        sortEnteredValues();
        // After sorting, index 0 holds the smallest entered value and index pointCount - 1 the
        // largest.
        firstValue = sortedEntered[0];
        lastValue = sortedEntered[pointCount - 1];

        // WIDEN THE RANGE TO COVER BOTH DATA SETS
        if(customRangeFlag==1) {
            // Takes the lower of the two minimums and the higher of the two maximums; when they
            // are equal neither branch runs and the value set above stands. Original data from 10
            // to 30 with entries from 5 to 25 gives rangeMin 5 and rangeMax 30.
            if (firstValue < userMin) {
                rangeMin = firstValue;
            } else if (userMin < firstValue) {
                rangeMin = userMin;
            }

            if (lastValue > userMax) {
                rangeMax = lastValue;
            } else if (userMax > lastValue) {
                rangeMax = userMax;
            }
        }

            // UPDATE ACTIVE RANGE
            if(customRangeFlag==1) {
         // Same padding as in onCreate. With rangeMin 5 and rangeMax 30, minValue = 5 - 0.25 * 25
         // = -1.25, clamped to 0 because rangeMin is positive, and maxValue = 30 + 0.7 * 25 =
         // 47.5.
         minValue = rangeMin - lowerPadRatio * (rangeMax - rangeMin);
                if (rangeMin > 0 && minValue < 0) minValue = 0;
         maxValue = rangeMax + upperPadRatio * (rangeMax - rangeMin);

            }
            if(customRangeFlag==1) {

            // All four formats are recreated, so any digit limits set on the old ones are dropped;
            // only valueFormat gets a limit below.
            rawFormat = new DecimalFormat("");
            valueFormat = new DecimalFormat("");
            inputFormat = new DecimalFormat("");
            labelFormat = new DecimalFormat("");
            valueRange = Math.abs(maxValue - minValue);

            // One fraction digit when both sets are all integers or the span is at least 1, and
            // one more digit for each tenfold smaller span: a span of 0.05 gives 3 digits and
            // 0.0005 gives 5. Below 0.00001 no limit is set.
            if ((allIntegerSecondFlag == 1 && allIntegerFlag == 1)
                    || valueRange >= 1.0) {
                valueFormat.setMaximumFractionDigits(1);

            } else if (valueRange >= 0.1 && valueRange < 1.0) {
                valueFormat.setMaximumFractionDigits(2);
            } else if (valueRange >= 0.01 && valueRange < 0.1) {
                valueFormat.setMaximumFractionDigits(3);
            } else if (valueRange >= 0.001 && valueRange< 0.01) {
                valueFormat.setMaximumFractionDigits(4);
            } else if (valueRange >= 0.0001 && valueRange< 0.001) {
                valueFormat.setMaximumFractionDigits(5);
            } else if (valueRange >= 0.00001 && valueRange< 0.0001) {
                valueFormat.setMaximumFractionDigits(6);
            }
        }

        // The redraw picks up customRangeFlag, enteredValues and the new bounds; invalidate only
        // schedules onDraw, which runs after this method returns.
        chartView.invalidate();

            // copiedEntered keeps the texts of this successful submission. onSaveInstanceState
            // stores them when a later press fails, so the overlay can be rebuilt after
            // recreation.
            int i;
            for (i = 0; i < pointCount; i++) {
                // Incremented once per point, so after this loop editCount is nonzero and later
                // failed presses keep the overlay.
                editCount++;
                copiedEntered[i] = rawEntered[i];  // backup AFTER successful chart update
            }
        // Hides the soft keyboard if some view has focus; getCurrentFocus returns null when none
        // does.
        View focusTarget = getCurrentFocus();
        if (focusTarget != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusTarget.getWindowToken(), 0);
        }

        // Takes focus off the field just edited, then asks the scroll container to give focus to
        // the content layout instead.
        View current = getCurrentFocus();
        if (current != null) {
            current.clearFocus();
        }

        contentLayout.getParent().requestChildFocus(contentLayout, contentLayout);

        // Animates the ScrollView's scrollY property to 0 over 1000 ms, bringing the top of the
        // page back into view.
        ObjectAnimator mover = ObjectAnimator.ofInt(scrollView, "scrollY",0);

        mover.setDuration(1000).start();

    } else {
            // Shown for a blank title or for any field that is empty or not a number.
            Toast toast = Toast.makeText(this, getString(R.string.tgc9), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
            toast.show();
            // With no earlier success, enteredValues still holds only zeros, so the overlay is
            // switched off; after a success the earlier overlay stays.
            if(editCount==0) {
                customRangeFlag=0;
                chartView.invalidate();
            }
            }
    }

    /**
     * Copies values into sortedValues and sorts them ascending by swapping neighbours. Each outer
     * pass moves the largest remaining value to the end, so [3, 1, 2] becomes [1, 2, 3] after the
     * first pass. sortedValues must already have pointCount slots.
     */
    void sortSampleValues() {
        // COPY VALUES
        for (int i = 0; i < pointCount; i++) {
            sortedValues[i] = values[i];
        }

        // SIMPLE BUBBLE SORT FOR SMALL ARRAYS
        for (int i = 0; i < pointCount - 1; i++) {
            for (int j = 0; j < pointCount - i - 1; j++) {

                if (sortedValues[j] > sortedValues[j + 1]) {
                    double temp = sortedValues[j + 1];
                    sortedValues[j + 1] = sortedValues[j];
                    sortedValues[j] = temp;
                }
            }
        }

    }

    /**
     * Sorts sortedEntered ascending in place by swapping neighbours. Pass i leaves the i + 1
     * largest values at the end, so pointCount - 1 passes are enough; with pointCount 1 no pass
     * runs.
     */
    void sortEnteredValues() {
        // ORIGINAL VALUES ARE ALREADY COPIED INTO sortedEntered[]
        for(int i=0;i<pointCount-1;i++) {
            for(int j=0;j<pointCount-i-1;j++) {
                if(sortedEntered[j]>sortedEntered[j+1]) {
                    double temp=sortedEntered[j+1];
                    sortedEntered[j+1]=sortedEntered[j];
                    sortedEntered[j]=temp;
                }
            }
        }

    }

    /**
     * Derives chart spacings and some text sizes from scaleFactor, which onCreate sets to 1.0 on a
     * fresh start or reads back from saved state before calling this. Portrait (height at least
     * width) uses 16 and 15 for headingSize and axisTextSize, and landscape uses 14 and 14. The
     * rest are fixed multiples, so with scaleFactor 1, valueBoxPad is 8 and inputLineWidth is 30.
     */
    public  void applyTextScale(){

        baseScale=scaleFactor;

        if(screenHeightPx>=screenWidthPx) {
            headingSize=baseScale*16f;
            axisTextSize=baseScale*15f;
        }else{
            if(screenHeightPx>=screenWidthPx) {
                return ;
            }
            headingSize=baseScale*14f;
            axisTextSize=baseScale*14f;
        }
         // onDraw turns valueBoxPad into the tick length using density: 8 * 2.75 + 0.5 = 22.5,
         // truncated to 22 px.
         valueBoxPad = baseScale * 8f;
         yLabelGap = baseScale * 12f;
         xLabelGap = baseScale * 12f;

             // pixelStep is set only by onDraw, so before the first draw this gives 0; onDraw sets
             // barWidth again before it draws any bars.
             barWidth = (int) (pixelStep * 0.25);

         labelSpacing = baseScale * 12f;
         dotGap = baseScale * 3f;
         xTitleGap = baseScale * 12f;

        // xTitleWidth is the length in pixels of the original series' legend line, and
        // xTitleOffset is the gap before its text.
        xTitleWidth = (int) (baseScale*30f);
         xTitleOffset = baseScale * 10f;
         yTitleSize = baseScale * 12f;
         yTitleGap = baseScale * 5f;
         dotGapB = baseScale * 3f;
         valueTextSizeB = labelSpacing;

         inputTextSize = baseScale * 12f;
         // inputLineWidth and inputTextOffset play the same roles for the entered series' legend.
         inputGapX = baseScale * 30f;
         inputGapY = baseScale * 10f;
         inputLineWidth = (int) (baseScale*30f);
         inputTextOffset = baseScale * 10f;
         barTextSizeB = baseScale * 12f;
         barTitleGap = baseScale * 5f;

        footerPad = baseScale * 8f;

    }

    /**
     * Reads the window's size in pixels and its dots per inch, then derives the physical size. A
     * 1080 by 1920 window at 480 dpi is 2.25 by 4 inches, with a diagonal of about 4.59 inches.
     */
    public void measureDisplay() {
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay(). getMetrics(display);

        screenWidth=display.widthPixels;

        screenHeight=display.heightPixels;

        // Truncated to whole pixels before being stored in the float field.
        screenDiagonalPx=(int) Math.sqrt( Math. pow( screenWidth , 2 ) + Math. pow( screenHeight , 2 ) );

        screenDpi=display.densityDpi;

        // The width is cast to double before dividing, so the inch values keep their fraction.
        screenWidthInches=(double) screenWidth/screenDpi;

        screenHeightInches=(double) screenHeight/screenDpi;

        screenDiagonalInches= Math. sqrt( Math. pow( screenWidthInches , 2 ) + Math. pow( screenHeightInches , 2 ) );

    }

    /**
     * Builds the whole screen: layout, ads, text sizes, colours, chart view, the read-only data
     * table and the entry table, then restores saved state if the activity is being recreated.
     * Intent extras are read before the tables are built, because both tables are sized by
     * pointCount and filled from labels and values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Must come first, because setupBannerAd and every findViewById below look up views in
        // this layout.
        setContentView(R.layout.wb4eq);
        setupBannerAd();

        // The interstitial is requested now so that it may be ready by the time the back button is
        // pressed.
        interstitialAd = new InterstitialAd(this);
        loadInterstitialAd();
        interstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded(){

            }

            @Override
            public void onAdOpened(){
                // A long message appears at the bottom of the screen while the ad is open.
                Toast toast = Toast.makeText(SalesPlotActivity.this, getString(R.string.tma4), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            }

            @Override
            public void onAdClosed(){
                // Closing the ad opens MainActivity, the same screen the back button opens
                // directly when no ad is loaded.
                Intent intent = new Intent (SalesPlotActivity.this, MainActivity.class);
                startActivity(intent);
            }


        });

        // Keeps the soft keyboard hidden when the screen opens, even though it contains entry
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The inch size from this call selects the text-size table below.
        measureDisplay();




            // Text sizes are fixed fractions of the shorter screen side, with smaller fractions on
            // larger screens. A 4.59-inch phone, 1080 px wide in portrait, gets baseTextSize 1080
            // * 0.05 = 54 px and headingTextSize 67.5 px. A 10-inch tablet 1600 px wide gets 1600
            // * 0.03 = 48 px.
            if (screenDiagonalInches <= 6.5) {
                // The two orientation tests cover every case, with a square screen taking the
                // first.
                if (screenHeight >= screenWidth) {
                    baseTextSize = screenWidth * 0.05f;
                    mediumTextSize = screenWidth * 0.055f;
                    largeTextSize = screenWidth * 0.06f;
                    headingTextSize = screenWidth * 0.0625f;
                    smallTextSize = screenWidth * 0.0465f;
                    captionTextSize = screenWidth * 0.0425f;
                    markerTextSize = screenWidth * 0.0375f;
                } else if (screenWidth > screenHeight) {
                    baseTextSize = screenHeight * 0.05f;
                    mediumTextSize = screenHeight * 0.055f;
                    largeTextSize = screenHeight * 0.06f;
                    headingTextSize = screenHeight * 0.0625f;
                    smallTextSize = screenHeight * 0.0465f;
                    captionTextSize = screenHeight * 0.0425f;
                    markerTextSize = screenHeight * 0.0375f;
                }
            } else if ((screenDiagonalInches > 6.5) && (screenDiagonalInches <= 9.0)) {
                if (screenHeight >= screenWidth) {
                    baseTextSize = screenWidth * 0.0375f;
                    mediumTextSize = screenWidth * 0.04f;
                    largeTextSize = screenWidth * 0.0425f;
                    headingTextSize = screenWidth * 0.045f;
                    smallTextSize = screenWidth * 0.035f;
                    captionTextSize = screenWidth * 0.0325f;
                    markerTextSize = screenWidth * 0.03f;
                } else if (screenWidth > screenHeight) {
                    baseTextSize = screenHeight * 0.0375f;
                    mediumTextSize = screenHeight * 0.04f;
                    largeTextSize = screenHeight * 0.0425f;
                    headingTextSize = screenHeight * 0.045f;
                    smallTextSize = screenHeight * 0.035f;
                    captionTextSize = screenHeight * 0.0325f;
                    markerTextSize = screenHeight * 0.03f;
                }

            } else if (screenDiagonalInches > 9.0) {
                if (screenHeight >= screenWidth) {
                    baseTextSize = screenWidth * 0.03f;
                    mediumTextSize = screenWidth * 0.0325f;
                    largeTextSize = screenWidth * 0.035f;
                    headingTextSize = screenWidth * 0.0375f;
                    smallTextSize = screenWidth * 0.0275f;
                    captionTextSize = screenWidth * 0.025f;
                    markerTextSize = screenWidth * 0.0225f;
                } else if (screenWidth > screenHeight) {
                    baseTextSize = screenHeight * 0.03f;
                    mediumTextSize = screenHeight * 0.0325f;
                    largeTextSize = screenHeight * 0.035f;
                    headingTextSize = screenHeight * 0.0375f;
                    smallTextSize = screenHeight * 0.0275f;
                    captionTextSize = screenHeight * 0.025f;
                    markerTextSize = screenHeight * 0.0225f;
                }

            }

            // Both wide sizes are one and a half times their base size.
            wideBaseTextSize = baseTextSize*1.5f;
            wideTextSize = mediumTextSize*1.5f;
            measureDisplay();
            computeDensitySizes();
            // Converts dp to pixels, rounding to the nearest by adding 0.5 before truncation: at
            // density 2.75, 10 dp is 27.5 + 0.5 = 28 px and 5 dp is 13.75 + 0.5 = 14.25, giving 14
            // px.
            density = getResources().getDisplayMetrics().density;
            gapPx5 = (int)((gapDp5 * density) + 0.5f);
            gapPx8 = (int)((gapDp8 * density) + 0.5f);
            gapPx10 = (int)((gapDp10 * density) + 0.5f);
            gapPx12 = (int)((gapDp12 * density) + 0.5f);

            gapPx13 = (int)((gapDp13 * density) + 0.5f);
            dp14Px = (int)((gapDp14 * density) + 0.5f);
            dp15Px=(int)((gapDp15 * density) + 0.5f);
            dp16Px=(int)((gapDp16 * density) + 0.5f);
            dp18Px=(int)((gapDp18 * density) + 0.5f);
            // Starting colours come from the first scheme; seriesColor7 to 9 and backgroundColor
            // are set only by the colour apply button or by a restore.
            titleColor = getResources().getColor(R.color.scheme1_ttyt9sw);
            subtitleColor = getResources().getColor(R.color.scheme1_ttyt16sw);
            captionColor = getResources().getColor(R.color.scheme1_ttyt19sw);
            gridColor = getResources().getColor(R.color.scheme1_lty2t2a3);
            axisColor = getResources().getColor(R.color.scheme1_lty2t2a2);
            lineColor = getResources().getColor(R.color.scheme1_lty2t2a4);
            pointColor = getResources().getColor(R.color.scheme1_lty2t2a5);
            barColor = getResources().getColor(R.color.scheme1_lty2t2a6);
            labelColor = getResources().getColor(R.color.scheme1_lty2t2a7);
            barLabelColor = getResources().getColor(R.color.scheme1_lty2t2a8);
            valueColor = getResources().getColor(R.color.scheme1_lty2t2a9);
            seriesColor1 = getResources().getColor(R.color.scheme1_lty2t2c1);
            seriesColor2 = getResources().getColor(R.color.scheme1_lty2t2c2);
            seriesColor3 = getResources().getColor(R.color.scheme1_lty2t2c3);
            seriesColor4 = getResources().getColor(R.color.scheme1_lty2t2c4);
            seriesColor5 = getResources().getColor(R.color.scheme1_lty2t2c5);
            seriesColor6 = getResources().getColor(R.color.scheme1_lty2t2c6);
            footerColor = getResources().getColor(R.color.lty2t2b2);

            scrollView = findViewById(R.id.g8749q2);
            contentLayout = findViewById(R.id.g8749q3);
            chartHolder = findViewById(R.id.g8ac749q4);
            // Hidden at first; it is shown once applyTextScale has run, either just below or in
            // the restore block.
            chartView = new PlotView(this);
            chartView.setVisibility(View.GONE);
            chartHolder.addView(chartView);

            // On a fresh start the default scale of 1.0 is applied now; a recreated activity waits
            // until the saved scale is read near the end of onCreate.
            if (savedInstanceState == null) {
                scaleFactor = 1.0f;
                applyTextScale();
                chartView.setVisibility(View.VISIBLE);
                chartView.invalidate();
            }
        screenWidthPx= getResources().getDisplayMetrics().widthPixels;
        screenHeightPx= getResources().getDisplayMetrics().heightPixels;

        headerTextOne= getString(R.string.ma18);
        headerTextTwo= getString(R.string.ma19);
        headerTextThree= getString(R.string.ma20);
        // These keys must match the ones the launching activity used. With no extras, pointCount
        // stays 0 and the sort and range setup in this block are skipped.
        Bundle data = getIntent().getExtras();
         if(data != null) {
           titleText = data.getString("INTENT_MESSAGE_Bh58R_to_JJc2a_1");
           xLabelText = data.getString("INTENT_MESSAGE_Bh58R_to_JJc2a_2");
           yLabelText = data.getString("INTENT_MESSAGE_Bh58R_to_JJc2a_3");
           pointCount = data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_4");
            labels = getIntent().getStringArrayExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_5");
            values = getIntent().getDoubleArrayExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_6");
            // Counts and flags describing the series, computed by the sender; of these, this class
            // reads only allIntegerSecondFlag, when choosing fraction digits.
            numericFirstCount=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_7");
            decimalFirstCount=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_8");
            integerFirstCount=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_9");
            textFirstCount=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_10");
            blankFirstCount=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_11");
        numericSecondCount=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_12");
        decimalSecondCount=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_13");
        integerSecondCount=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_14");
        noBlankFirstFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_15a");
        someBlankFirstFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_15b");
        allBlankFirstFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_15c");
        allNumericFirstFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_15");
        allDecimalFirstFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_16");
        allIntegerFirstFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_17");
        anyTextFirstFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_18");

       noBlankSecondFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_20a");
       someBlankSecondFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_20b");
       allBlankSecondFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_20c");
       allNumericSecondFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_20");
            allDecimalSecondFlag=data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_21");
            allIntegerSecondFlag = data.getInt("INTENT_MESSAGE_Bh58R_to_JJc2a_22");
            // Sized before sortSampleValues fills it; index 0 and index pointCount - 1 then give
            // the data bounds.
            sortedValues=new double[pointCount];

            sortSampleValues();
            rangeMin=sortedValues[0];
            rangeMax=sortedValues[pointCount-1];
            // Fixed copies of the original bounds that every later compute widens from.
            userMin=rangeMin;
            userMax=rangeMax;
            // For data from 2 to 30, minValue = 2 - 0.25 * 28 = -5, clamped to 0 because rangeMin
            // is positive, and maxValue = 30 + 0.7 * 28 = 49.6.
            minValue = rangeMin - lowerPadRatio * (rangeMax - rangeMin);
            if (rangeMin > 0 && minValue < 0) minValue = 0;
            maxValue = rangeMax + upperPadRatio * (rangeMax - rangeMin);
            labelBuilder = new StringBuilder();

            // SET UP FORMAT SELECTION BASED ON THE ALL-INTEGER FLAG
            rawFormat = new DecimalFormat("");
            // Only valueFormat gets a digit limit below. inputFormat and labelFormat stay unset
            // until a submission succeeds or the restore below rebuilds the overlay.
            valueFormat = new DecimalFormat("");
            valueRange = Math.abs(maxValue - minValue);

            // Here allIntegerSecondFlag alone forces one fraction digit. In recalculateChart the same
            // rule also needs every entry to be an integer.
            if ((allIntegerSecondFlag == 1) || valueRange >= 1.0) {
                // A padded span of 0.5 keeps two fraction digits unless allIntegerSecondFlag is 1;
                // a span of 40 keeps one.
                valueFormat.setMaximumFractionDigits(1);

            } else if (valueRange >= 0.1 && valueRange < 1.0) {
                valueFormat.setMaximumFractionDigits(2);
            } else if (valueRange >= 0.01 && valueRange < 0.1) {
                valueFormat.setMaximumFractionDigits(3);
            } else if (valueRange >= 0.001&& valueRange< 0.01) {
                valueFormat.setMaximumFractionDigits(4);
            } else if (valueRange >= 0.0001 && valueRange< 0.001) {
                valueFormat.setMaximumFractionDigits(5);
            } else if (valueRange >= 0.00001 && valueRange< 0.0001) {
                valueFormat.setMaximumFractionDigits(6);
            }

        }

            // Each section's texts are set in pixels to baseTextSize, so the controls scale with
            // the chart text.
            section1Layout=findViewById(R.id.sdo4ty);
            section1Layout.setBackgroundResource(R.drawable.rect_layout);
            section1Title=findViewById(R.id.sdo5ty);
            section1Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
            section1RadioGroup=findViewById(R.id.sdo6ty);
            lineRadio=findViewById(R.id.sdo7ty);
            lineRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
            barRadio=findViewById(R.id.sdo9ty);
            barRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
            section1Button=findViewById(R.id.sdo10ty);
            section1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);

            // Selecting either option only shows a message; the chart changes when the apply
            // button below is pressed.
            section1RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(RadioGroup group,int checkedId){
                    if(checkedId == R.id.sdo7ty || checkedId == R.id.sdo9ty){
                        Toast toast = Toast.makeText(SalesPlotActivity.this, getString(R.string.tgc3), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                }
            });

            // Copies the checked choice into lineMode and barMode, then clears focus and scrolls
            // to the top. With nothing checked the id is -1, neither branch runs, and only the
            // scroll happens.
            section1Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chartRadioCheckedId=section1RadioGroup.getCheckedRadioButtonId();
                    if(chartRadioCheckedId==lineRadio.getId()) {
                        lineMode=1;
                        barMode=0;
                        chartView.invalidate();
                    } else if(chartRadioCheckedId==barRadio.getId()) {
                        barMode=1;
                        lineMode=0;
                        chartView.invalidate();
                    }

                    View focusTarget = getCurrentFocus();
                    if (focusTarget != null) {
                        focusTarget.clearFocus();
                    }

                    contentLayout.getParent().requestChildFocus(contentLayout, contentLayout);

                    ObjectAnimator mover = ObjectAnimator.ofInt(scrollView, "scrollY",0);

                    mover.setDuration(1000).start();
                    chartView.invalidate();
                }
            });

            section2Layout=findViewById(R.id.sfn1pyy);
            section2Layout.setBackgroundResource(R.drawable.rect_layout);
            section2Title=findViewById(R.id.sfn2pyy);
            section2Title.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
            colorRadioGroup=findViewById(R.id.sfn3pyy);
            scheme1Radio=findViewById(R.id.sfn4pyy);
            scheme1Radio.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
            scheme2Radio=findViewById(R.id.sfn5pyy);
            scheme2Radio.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
            scheme3Radio=findViewById(R.id.sfn5pyyss);
            scheme3Radio.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
            colorButton=findViewById(R.id.sfn6pyy);
            colorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);

            // Choosing a scheme shows the same message; colours change only when the apply button
            // is pressed.
            colorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(RadioGroup group,int checkedId){
                    if(checkedId == R.id.sfn4pyy || checkedId == R.id.sfn5pyy || checkedId == R.id.sfn5pyyss){
                        Toast toast = Toast.makeText(SalesPlotActivity.this, getString(R.string.tgc3), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                        toast.show();
                    }
                }
            });

            // Replaces all 21 chart colours with the chosen scheme's set: eleven element colours,
            // nine series colours and the background. With nothing checked, the colours are kept
            // and the page only scrolls to the top.
            colorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    colorRadioCheckedId=colorRadioGroup.getCheckedRadioButtonId();
                    if(colorRadioCheckedId==scheme1Radio.getId()) {
                        titleColor = getResources().getColor(R.color.scheme1_ttyt9sw);
                        subtitleColor = getResources().getColor(R.color.scheme1_ttyt16sw);
                        captionColor = getResources().getColor(R.color.scheme1_ttyt19sw);
                        gridColor = getResources().getColor(R.color.scheme1_lty2t2a3);
                        axisColor = getResources().getColor(R.color.scheme1_lty2t2a2);
                        lineColor = getResources().getColor(R.color.scheme1_lty2t2a4);
                        pointColor = getResources().getColor(R.color.scheme1_lty2t2a5);
                        barColor = getResources().getColor(R.color.scheme1_lty2t2a6);
                        labelColor = getResources().getColor(R.color.scheme1_lty2t2a7);
                        barLabelColor = getResources().getColor(R.color.scheme1_lty2t2a8);
                        valueColor = getResources().getColor(R.color.scheme1_lty2t2a9);
                        seriesColor1 = getResources().getColor(R.color.scheme1_lty2t2c1);
                        seriesColor2 = getResources().getColor(R.color.scheme1_lty2t2c2);
                        seriesColor3 = getResources().getColor(R.color.scheme1_lty2t2c3);
                        seriesColor4 = getResources().getColor(R.color.scheme1_lty2t2c4);
                        seriesColor5 = getResources().getColor(R.color.scheme1_lty2t2c5);
                        seriesColor6 = getResources().getColor(R.color.scheme1_lty2t2c6);
                        seriesColor7 = getResources().getColor(R.color.scheme1_lty2t2c7);
                        seriesColor8 = getResources().getColor(R.color.scheme1_lty2t2c8);
                        seriesColor9 = getResources().getColor(R.color.scheme1_lty2t2c9);
                        backgroundColor=getResources().getColor(R.color.scheme1_lty2t2b1);
                        chartView.invalidate();
                    }
                    else if(colorRadioCheckedId==scheme2Radio.getId()) {
                        titleColor = getResources().getColor(R.color.scheme2_ttyt9sw);
                        subtitleColor = getResources().getColor(R.color.scheme2_ttyt16sw);
                        captionColor = getResources().getColor(R.color.scheme2_ttyt19sw);
                        gridColor = getResources().getColor(R.color.scheme2_lty2t2a3);
                        axisColor = getResources().getColor(R.color.scheme2_lty2t2a2);
                        lineColor = getResources().getColor(R.color.scheme2_lty2t2a4);
                        pointColor = getResources().getColor(R.color.scheme2_lty2t2a5);
                        barColor = getResources().getColor(R.color.scheme2_lty2t2a6);
                        labelColor = getResources().getColor(R.color.scheme2_lty2t2a7);
                        barLabelColor = getResources().getColor(R.color.scheme2_lty2t2a8);
                        valueColor = getResources().getColor(R.color.scheme2_lty2t2a9);
                        seriesColor1 = getResources().getColor(R.color.scheme2_lty2t2c1);
                        seriesColor2 = getResources().getColor(R.color.scheme2_lty2t2c2);
                        seriesColor3 = getResources().getColor(R.color.scheme2_lty2t2c3);
                        seriesColor4 = getResources().getColor(R.color.scheme2_lty2t2c4);
                        seriesColor5 = getResources().getColor(R.color.scheme2_lty2t2c5);
                        seriesColor6 = getResources().getColor(R.color.scheme2_lty2t2c6);
                        seriesColor7 = getResources().getColor(R.color.scheme2_lty2t2c7);
                        seriesColor8 = getResources().getColor(R.color.scheme2_lty2t2c8);
                        seriesColor9 = getResources().getColor(R.color.scheme2_lty2t2c9);
                        backgroundColor=getResources().getColor(R.color.scheme2_lty2t2b1);
                        chartView.invalidate();
                    }
                    else if(colorRadioCheckedId==scheme3Radio.getId()) {
                        titleColor = getResources().getColor(R.color.scheme3_ttyt9sw);
                        subtitleColor = getResources().getColor(R.color.scheme3_ttyt16sw);
                        captionColor = getResources().getColor(R.color.scheme3_ttyt19sw);
                        gridColor = getResources().getColor(R.color.scheme3_lty2t2a3);
                        axisColor = getResources().getColor(R.color.scheme3_lty2t2a2);
                        lineColor = getResources().getColor(R.color.scheme3_lty2t2a4);
                        pointColor = getResources().getColor(R.color.scheme3_lty2t2a5);
                        barColor = getResources().getColor(R.color.scheme3_lty2t2a6);
                        labelColor = getResources().getColor(R.color.scheme3_lty2t2a7);
                        barLabelColor = getResources().getColor(R.color.scheme3_lty2t2a8);
                        valueColor = getResources().getColor(R.color.scheme3_lty2t2a9);
                        seriesColor1 = getResources().getColor(R.color.scheme3_lty2t2c1);
                        seriesColor2 = getResources().getColor(R.color.scheme3_lty2t2c2);
                        seriesColor3 = getResources().getColor(R.color.scheme3_lty2t2c3);
                        seriesColor4 = getResources().getColor(R.color.scheme3_lty2t2c4);
                        seriesColor5 = getResources().getColor(R.color.scheme3_lty2t2c5);
                        seriesColor6 = getResources().getColor(R.color.scheme3_lty2t2c6);
                        seriesColor7 = getResources().getColor(R.color.scheme3_lty2t2c7);
                        seriesColor8 = getResources().getColor(R.color.scheme3_lty2t2c8);
                        seriesColor9 = getResources().getColor(R.color.scheme3_lty2t2c9);
                        backgroundColor=getResources().getColor(R.color.scheme3_lty2t2b1);
                        chartView.invalidate();
                    }//end of else if

                    View focusTarget = getCurrentFocus();
                    if (focusTarget != null) {
                        focusTarget.clearFocus();
                    }

                    contentLayout.getParent().requestChildFocus(contentLayout, contentLayout);


                    ObjectAnimator mover = ObjectAnimator.ofInt(scrollView, "scrollY",0);
                    mover.setDuration(1000).start();

                    chartView.invalidate();
                }
            });

            // Builds the read-only table: a title row, a header row, and one row per point showing
            // its label and its original value.
            section3Layout = findViewById(R.id.sfn7pyy);
            section3Layout.setBackgroundResource(R.drawable.rect_layout);

            section3TitleOne=findViewById(R.id.sfn8pyy);
            section3TitleOne.setVisibility(TextView.VISIBLE);
            section3TitleOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
            section3TitleTwo=findViewById(R.id.sfn9pyy);
            section3TitleTwo.setVisibility(TextView.VISIBLE);
            section3TitleTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);

            dataTable = findViewById(R.id.sfn10pyy);
            dataTable.setVisibility(TableLayout.VISIBLE);

            // One row spanning both columns holds titleText, centred.
            TableRow titleRow = new TableRow(this);
            TableRow.LayoutParams titlerowLayout = new TableRow.LayoutParams();
            titlerowLayout.span = 2;
            titlerowLayout.gravity = Gravity.CENTER_HORIZONTAL;
            titlerowLayout.weight = 1;

            tableTitleCell = new TextView(this);
            titlerowLayout.setMargins(0, 0, 0, gapPx5);
            tableTitleCell.setLayoutParams(titlerowLayout);
            tableTitleCell.setText(titleText);
            tableTitleCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            tableTitleCell.setTextColor(getResources().getColor(R.color.colour_123));
            tableTitleCell.setGravity(Gravity.CENTER_HORIZONTAL);
            tableTitleCell.setEnabled(true);
            titleRow.addView(tableTitleCell);
            dataTable.addView(titleRow);

        TableRow headerRow = new TableRow(this);

        // ===== LEFT COLUMN =====
        xHeaderCell = new TextView(this);
        // Width 0 with weight 0.5, in a row whose weight sum is 1, splits the row into two equal
        // columns whatever the text lengths.
        TableRow.LayoutParams leftHeaderParams =
                new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftHeaderParams.weight = 0.5f;
        leftHeaderParams.setMargins(0, 0, 0, gapPx10);
        xHeaderCell.setLayoutParams(leftHeaderParams);
        xHeaderCell.setText(xLabelText);
        xHeaderCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        xHeaderCell.setTextColor(getResources().getColor(R.color.colour_123));
        xHeaderCell.setGravity(Gravity.CENTER_HORIZONTAL);
        xHeaderCell.setEnabled(true);

        // ===== RIGHT COLUMN =====
        yHeaderCell = new TextView(this);
        TableRow.LayoutParams rightHeaderParams =
                new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightHeaderParams.weight = 0.5f;
        rightHeaderParams.setMargins(0, 0, 0, gapPx10);
        yHeaderCell.setLayoutParams(rightHeaderParams);
        yHeaderCell.setText(yLabelText);
        yHeaderCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        yHeaderCell.setTextColor(getResources().getColor(R.color.colour_123));
        yHeaderCell.setGravity(Gravity.CENTER_HORIZONTAL);
        yHeaderCell.setEnabled(true);

        // ===== ADD TO ROW =====
        headerRow.setWeightSum(1f);
        headerRow.addView(xHeaderCell);
        headerRow.addView(yHeaderCell);

        // ===== ADD ROW TO TABLE =====
        dataTable.addView(headerRow);

            valueRows = new TableRow[pointCount];
            labelCells = new TextView[pointCount];
            valueCells = new TextView[pointCount];
            screenWidthPx= getResources().getDisplayMetrics().widthPixels;
            screenHeightPx= getResources().getDisplayMetrics().heightPixels;

        // Each row repeats the header's half-and-half layout, so values line up under the y
        // header.
        for (int i = 0; i < pointCount; i++) {

            // ===== ROW =====
            valueRows[i] = new TableRow(this);
            valueRows[i].setGravity(Gravity.CENTER_HORIZONTAL);


            labelCells[i] = new TextView(this);

            TableRow.LayoutParams labelParams =
                    new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

            labelParams.weight = 0.5f;
            labelParams.setMargins(0, 0, 0, gapPx10);

            labelCells[i].setLayoutParams(labelParams);
            labelCells[i].setGravity(Gravity.CENTER_HORIZONTAL);
            labelCells[i].setTextColor(getResources().getColor(R.color.colour2));
            labelCells[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);

            labelCells[i].setText(labels[i]);
            labelCells[i].setVisibility(TextView.VISIBLE);

            // ===== VALUE CELL =====
            valueCells[i] = new TextView(this);

            TableRow.LayoutParams valueParams =
                    new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

            valueParams.weight = 0.5f;
            valueParams.setMargins(0, 0, 0, gapPx10);

            valueCells[i].setLayoutParams(valueParams);
            valueCells[i].setGravity(Gravity.CENTER_HORIZONTAL);
            valueCells[i].setTextColor(getResources().getColor(R.color.colour2));
            valueCells[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);

            // Values strictly between -1 and 1, other than 0, are formatted from their absolute
            // value with "0" or "-0" put in front; 0 itself and all other values use the plain
            // format.
            tickText = rawFormat.format(values[i]);

            // HANDLE 0 < |values[i]| < 1
            if (Math.abs(values[i]) < 1.0 && values[i] > 0) {

                tickText = rawFormat.format(Math.abs(values[i]));
                labelBuilder.setLength(0);

                labelBuilder.append("0");
                labelBuilder.append(tickText);

                tickText = labelBuilder.toString();

            } else if (Math.abs(values[i]) < 1.0 && values[i] < 0) {

                tickText = rawFormat.format(Math.abs(values[i]));
                labelBuilder.setLength(0);

                labelBuilder.append("-0");
                labelBuilder.append(tickText);

                tickText = labelBuilder.toString();
            }
            valueCells[i].setText(tickText);
            valueCells[i].setVisibility(TextView.VISIBLE);

            valueRows[i].setWeightSum(1f);
            valueRows[i].addView(labelCells[i]);
            valueRows[i].addView(valueCells[i]);

            // ===== ADD TO TABLE =====
            dataTable.addView(valueRows[i]);
        }

            // Builds the entry table: a header row with the legend title field, then one row per
            // point with its label and an entry field.
            section4TitleOne=findViewById(R.id.sfn11pyy);
            section4TitleOne.setVisibility(TextView.VISIBLE);
            section4TitleOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);

            section4TitleTwo=findViewById(R.id.sfn12pyy);
            section4TitleTwo.setVisibility(TextView.VISIBLE);
            section4TitleTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);

            inputTable = findViewById(R.id.sfn13pyy);
            inputTable.setVisibility(TableLayout.VISIBLE);

        TableRow inputHeaderRow = new TableRow(this);

// ===== LABEL =====
        inputTitleLabel = new TextView(this);

        TableRow.LayoutParams inputLabelParams =
                new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        inputLabelParams.weight = 0.5f;
        inputLabelParams.setMargins(gapPx10, 0, gapPx10, gapPx10);

        inputTitleLabel.setLayoutParams(inputLabelParams);
        // The header's left cell shows xLabelText beside the title field.
        inputTitleLabel.setText(xLabelText);
        inputTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        inputTitleLabel.setTextColor(getResources().getColor(R.color.colour_123));
        inputTitleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        inputTitleLabel.setEnabled(true);

        // ===== FIELD =====
        inputTitleField = new EditText(this);

        TableRow.LayoutParams inputFieldParams =
                new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        inputFieldParams.weight = 0.5f;
        inputFieldParams.setMargins(gapPx10, 0, gapPx10, gapPx10);

        inputTitleField.setLayoutParams(inputFieldParams);
        inputTitleField.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        inputTitleField.setPadding(0, gapPx10, 0, gapPx10);
        inputTitleField.setTextColor(getResources().getColor(R.color.colour_123));
        inputTitleField.setGravity(Gravity.CENTER_HORIZONTAL);
        // The field starts with a default title from resources, and typing is cut off at 32
        // characters.
        inputTitleField.setText(getString(R.string.gc24));

        InputFilter[] titleFilters = new InputFilter[1];
        titleFilters[0] = new InputFilter.LengthFilter(32);
        inputTitleField.setFilters(titleFilters);

        inputTitleField.setBackgroundResource(R.drawable.rect_edit_text_2);
        inputTitleField.setEnabled(true);

        inputHeaderRow.setWeightSum(1f);
        inputHeaderRow.addView(inputTitleLabel);
        inputHeaderRow.addView(inputTitleField);

        // ===== ADD TO TABLE =====
        inputTable.addView(inputHeaderRow);

            inputRows = new TableRow[pointCount];
            inputLabelCells = new TextView[pointCount];
            inputFields = new EditText[pointCount];
            screenWidthPx= getResources().getDisplayMetrics().widthPixels;
            screenHeightPx= getResources().getDisplayMetrics().heightPixels;

        for (int i = 0; i < pointCount; i++) {

            // ===== ROW =====
            inputRows[i] = new TableRow(this);
            inputRows[i].setGravity(Gravity.CENTER_HORIZONTAL);

            // ===== LABEL CELL =====
            inputLabelCells[i] = new TextView(this);

            TableRow.LayoutParams labelParams =
                    new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

            labelParams.weight = 0.5f;
            labelParams.setMargins(gapPx10, 0, gapPx10, gapPx10);

            inputLabelCells[i].setLayoutParams(labelParams);
            inputLabelCells[i].setGravity(Gravity.CENTER_HORIZONTAL);
            inputLabelCells[i].setTextColor(getResources().getColor(R.color.colour2));
            inputLabelCells[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            inputLabelCells[i].setText(labels[i]);
            // Disabled, so the label cell only displays its text.
            inputLabelCells[i].setEnabled(false);

            // ===== EDIT TEXT CELL =====
            inputFields[i] = new EditText(this);

            TableRow.LayoutParams fieldParams =
                    new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

            fieldParams.weight = 0.5f;
            fieldParams.setMargins(gapPx10, 0, gapPx10, gapPx10);

            inputFields[i].setLayoutParams(fieldParams);

            InputFilter[] filterArray1 = new InputFilter[1];
            // Each entry holds at most 12 characters and opens a numeric keyboard with a sign and
            // a decimal point; recalculateChart still parses and checks each text.
            filterArray1[0] = new InputFilter.LengthFilter(12);
            inputFields[i].setFilters(filterArray1);
            inputFields[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputFields[i].setBackgroundResource(R.drawable.rect_edit_text_2);
            inputFields[i].setGravity(Gravity.CENTER_HORIZONTAL);
            inputFields[i].setPadding(0,gapPx10,0,gapPx10);
            inputFields[i].setTextColor(getResources().getColor(R.color.colour2));
            inputFields[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
            inputFields[i].setEnabled(true);

            inputRows[i].setWeightSum(1f);

            // ===== ADD CELLS TO ROW =====
            inputRows[i].addView(inputLabelCells[i]);
            inputRows[i].addView(inputFields[i]);

            // ===== ADD ROW TO TABLE =====
            inputTable.addView(inputRows[i]);
        }

            // The compute button is wired only after the entry fields exist, because its handler
            // reads them.
            computeButton = findViewById(R.id.sfn14pyy);
            computeButton.setVisibility(Button.VISIBLE);
            computeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,baseTextSize);
            computeButton.setOnClickListener(computeClickListener);
            // Allocated before any save can run, because onSaveInstanceState writes into
            // editedValues and stores these arrays.
            rawEntered = new String[pointCount];
            copiedEntered = new String[pointCount];
            editedValues = new String[pointCount];
            enteredValues = new double[pointCount];
            // The back button shows the interstitial when one has loaded, and the ad's close
            // handler then opens MainActivity; any exception thrown inside the handler is caught
            // and ignored.
            Button backButton = findViewById(R.id.sfn15pyy);
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,mediumTextSize);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                    // When interstitialAd.isLoaded() is false, MainActivity is opened directly.
                    if(interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                    Intent intent = new Intent (SalesPlotActivity.this, MainActivity.class);
                    startActivity(intent);
                    }
                    } catch(Exception e){}
                }
            });
            // Footer texts use smallTextSize.
            footerLabelOne=findViewById(R.id.sfn17pyy);
            footerLabelOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
            footerLabelTwo=findViewById(R.id.sfn16pyy);
            footerLabelTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
            footerLabelThree=findViewById(R.id.sfn18pyy);
            footerLabelThree.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallTextSize);
            // Restores in a fixed order: scale first so sizes exist, then modes and flags, then
            // field texts and the overlay by inputStage, editCount and the validity flags, then
            // colours. The branch conditions mirror those in onSaveInstanceState, so each branch
            // finds the arrays that the matching save branch wrote.
            if(savedInstanceState!=null) {
                pointCount = savedInstanceState.getInt(savedPointCountKey);
         // scaleFactor must be read before applyTextScale runs on the next line.
         savedLayoutMode = savedInstanceState.getInt(savedLayoutModeKey);scaleFactor = savedInstanceState.getFloat(savedScaleKey);
                applyTextScale();
                chartView.setVisibility(View.VISIBLE);
                chartView.invalidate();

                barMode = savedInstanceState.getInt(savedBarModeKey);
                lineMode = savedInstanceState.getInt(savedLineModeKey);
                customRangeFlag = savedInstanceState.getInt(savedCustomRangeKey);
            solveFlag = savedInstanceState.getInt(savedFlagKeyA);
                switchFlag=savedInstanceState.getInt(savedFlagKeyB);

                divideFlag=savedInstanceState.getInt(savedFlagKeyC);
                inputStage=savedInstanceState.getInt(savedInputStageKey);
                // inputText is the legend of the last success; the field's own text, which may
                // have been edited since, is restored separately on the next line.
                inputText=savedInstanceState.getString(savedSubmittedTextKey);
                inputTitleField.setText(savedInstanceState.getString(savedInputTextKey));
                anyBlankFlag = savedInstanceState.getInt(savedBlankFlagKey);
                allFilledFlag = savedInstanceState.getInt(savedAllFilledKey);
                editCount=savedInstanceState.getInt(savedEditCountKey);

                // The compute button was never pressed, so only the typed texts are put back.
                if(inputStage==0) {
                    editedValues=savedInstanceState.getStringArray(savedEditedValuesKey);
                    int i;
                    chartView.invalidate();
                    for(i=0;i<pointCount;i++) {
                        inputFields[i].setText(editedValues[i]);
            }


                } else if ((inputStage==1 && anyBlankFlag==1 && editCount==0) || (inputStage==1 && allFilledFlag==0 && editCount==0)) {
                    editedValues=savedInstanceState.getStringArray(savedEditedValuesKey);
                    int i;
                    customRangeFlag=0;
                    chartView.invalidate();
                    for(i=0;i<pointCount;i++) {
                        inputFields[i].setText(editedValues[i]);
            }

                } else if (inputStage==1 && anyBlankFlag==0 && allFilledFlag==1 && editCount!=0) {
                    // The last press succeeded. The submitted title and texts are written into the
                    // fields so recalculateChart can rebuild the overlay from them. After that, the
                    // unsubmitted edits replace them in the fields. Reversing these two steps
                    // would chart the edits instead of what was submitted.
                    rawEntered=savedInstanceState.getStringArray(savedRawValuesKey);
                    editedValues=savedInstanceState.getStringArray(savedEditedValuesKey);
                    int i;
                    for(i=0;i<pointCount;i++) {
                        inputFields[i].setText(rawEntered[i]);
            }
                    inputTitleField.setText(inputText);
                    // This call also raises editCount again and rewrites copiedEntered from the
                    // submitted texts.
                    recalculateChart();

                    inputTitleField.setText(savedInstanceState.getString(savedInputTextKey));
                    for(i=0;i<pointCount;i++) {
                        inputFields[i].setText(editedValues[i]);
            }

                } else if (inputStage==1 && (anyBlankFlag==1 || allFilledFlag==0) && editCount!=0) {
                    copiedEntered= savedInstanceState.getStringArray(savedCopiedValuesKey);
                    editedValues=savedInstanceState.getStringArray(savedEditedValuesKey);
                    int i;
                    for(i=0;i<pointCount;i++) {
                        String text=copiedEntered[i];
                        // These texts all parsed during that success, so parseDouble does not
                        // throw here.
                        enteredValues[i] = Double.parseDouble(text);
                    }
                    if(customRangeFlag==1) {
                        rangeMin=userMin;
                        rangeMax=userMax;
                    }
                    sortedEntered = new double[pointCount];

                    // BUILD SORTED COPY FROM ENTERED VALUES
                    for (i=0; i < pointCount; i++) {
                        sortedEntered[i] = enteredValues[i];
                    }
                    sortEnteredValues();
                    firstValue = sortedEntered[0];
                    lastValue = sortedEntered[pointCount - 1];

                    // WIDEN THE RANGE TO COVER BOTH DATA SETS
                    if(customRangeFlag==1) {
                    if (firstValue < userMin) {
                        rangeMin = firstValue;
                    } else if (userMin < firstValue) {
                        rangeMin = userMin;
                    }

                    if (lastValue > userMax) {
                        rangeMax = lastValue;
                    } else if (userMax > lastValue) {
                        rangeMax = userMax;
                    }
                    }

                    // UPDATE ACTIVE RANGE
                    if(customRangeFlag==1) {
                    minValue = rangeMin - lowerPadRatio * (rangeMax - rangeMin);
                    if (rangeMin > 0 && minValue < 0) minValue = 0;
                    maxValue = rangeMax + upperPadRatio * (rangeMax - rangeMin);

                    }
                    if(customRangeFlag==1) {

                    rawFormat = new DecimalFormat("");
                    valueFormat = new DecimalFormat("");
                    inputFormat = new DecimalFormat("");
                    labelFormat = new DecimalFormat("");
                    valueRange = Math.abs(maxValue - minValue);

                    if ((allIntegerSecondFlag == 1 && allIntegerFlag==1)
                            || valueRange >= 1.0) {
                        valueFormat.setMaximumFractionDigits(1);

                    } else if (valueRange >= 0.1 && valueRange < 1.0) {
                        valueFormat.setMaximumFractionDigits(2);
                    } else if (valueRange >= 0.01 && valueRange < 0.1) {
                        valueFormat.setMaximumFractionDigits(3);
                    } else if (valueRange >= 0.001 && valueRange< 0.01) {
                        valueFormat.setMaximumFractionDigits(4);
                    } else if (valueRange >= 0.0001 && valueRange< 0.001) {
                        valueFormat.setMaximumFractionDigits(5);
                    } else if (valueRange >= 0.00001 && valueRange< 0.0001) {
                        valueFormat.setMaximumFractionDigits(6);
                    }
                    }

                    chartView.invalidate();

                    // Then the unsubmitted texts go back into the fields, leaving the chart on the
                    // last successful set.
                    for(i=0;i<pointCount;i++) {
                        inputFields[i].setText(editedValues[i]);
            }

            }

                // Colours are read last. The invalidate calls above only schedule drawing, which
                // happens after onCreate returns, so the first draw sees these colours.
                titleColor = savedInstanceState.getInt(savedTitleColorKey);
                subtitleColor=savedInstanceState.getInt(savedSubtitleColorKey);
                captionColor=savedInstanceState.getInt(savedCaptionColorKey);
                gridColor=savedInstanceState.getInt(savedGridColorKey);
                axisColor=savedInstanceState.getInt(savedAxisColorKey);
                lineColor=savedInstanceState.getInt(savedLineColorKey);
                pointColor=savedInstanceState.getInt(savedPointColorKey);
                barColor=savedInstanceState.getInt(savedBarColorKey);
                labelColor=savedInstanceState.getInt(savedLabelColorKey);
                barLabelColor=savedInstanceState.getInt(savedBarLabelColorKey);
                valueColor=savedInstanceState.getInt(savedValueColorKey);
                seriesColor1=savedInstanceState.getInt(savedSeriesColor1Key);
                seriesColor2=savedInstanceState.getInt(savedSeriesColor2Key);
                seriesColor3=savedInstanceState.getInt(savedSeriesColor3Key);
                seriesColor4=savedInstanceState.getInt(savedSeriesColor4Key);
                seriesColor5=savedInstanceState.getInt(savedSeriesColor5Key);
                seriesColor6=savedInstanceState.getInt(savedSeriesColor6Key);
                seriesColor7=savedInstanceState.getInt(savedSeriesColor7Key);
                seriesColor8=savedInstanceState.getInt(savedSeriesColor8Key);
                seriesColor9=savedInstanceState.getInt(savedSeriesColor9Key);
                backgroundColor=savedInstanceState.getInt(savedBackgroundColorKey);
      }
            Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    }

    /**
     * Saves modes, flags, both titles and colours, plus the arrays that the matching restore
     * branch in onCreate needs; the four branches must stay in step with those in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(savedPointCountKey, pointCount);
        savedInstanceState.putInt(savedBarModeKey, barMode);
        savedInstanceState.putInt(savedLineModeKey, lineMode);
        savedInstanceState.putInt(savedCustomRangeKey, customRangeFlag);
savedInstanceState.putInt(savedFlagKeyA, solveFlag);
        savedInstanceState.putInt(savedFlagKeyB, switchFlag);
        savedInstanceState.putInt(savedFlagKeyC, divideFlag);
        savedInstanceState.putInt(savedInputStageKey,inputStage);
        // The field's title is saved apart from the last submitted one, so unsubmitted title
        // edits survive recreation and the overlay keeps its legend.
        savedInstanceState.putString(savedInputTextKey, String.valueOf(inputTitleField.getText()));
        savedInstanceState.putString(savedSubmittedTextKey, inputText);
        savedInstanceState.putInt(savedBlankFlagKey,anyBlankFlag);
        savedInstanceState.putInt(savedAllFilledKey,allFilledFlag);
        savedInstanceState.putInt(savedEditCountKey,editCount);

        // Each branch first copies the current field texts into editedValues, so unsubmitted edits
        // survive recreation.
        if(inputStage==0) {
            for (int i = 0; i < pointCount; i++) {
                String text = inputFields[i].getText().toString();
                editedValues[i] = text;}
            savedInstanceState.putStringArray(savedEditedValuesKey, editedValues);



        } else if((inputStage==1 && anyBlankFlag==1 && editCount==0) || (inputStage==1 && allFilledFlag==0 && editCount==0)) {
            for (int i = 0; i < pointCount; i++) {
                String text = inputFields[i].getText().toString();
                editedValues[i] = text;}
            savedInstanceState.putStringArray(savedEditedValuesKey, editedValues);


        } else if(inputStage==1 && anyBlankFlag==0 && allFilledFlag==1 && editCount!=0) {
            // After a success the submitted texts are saved, so onCreate can rerun
            // recalculateChart on them.
            savedInstanceState.putStringArray(savedRawValuesKey, rawEntered);
            for (int i=0; i < pointCount; i++) {
                String text = inputFields[i].getText().toString();
                editedValues[i] = text;}
            savedInstanceState.putStringArray(savedEditedValuesKey, editedValues);


        } else if (inputStage==1 && (anyBlankFlag==1 || allFilledFlag==0) && editCount!=0){
            // After a failure that followed a success, copiedEntered holds the last good set,
            // while rawEntered may be partly overwritten by the failed press.
            savedInstanceState.putStringArray(savedCopiedValuesKey, copiedEntered);
            int i;
            for (i=0; i < pointCount; i++) {
                String text = inputFields[i].getText().toString();
                editedValues[i] = text;}
            savedInstanceState.putStringArray(savedEditedValuesKey, editedValues);


            }

// Saved so the recreated activity reapplies the same scale before drawing.
savedInstanceState.putInt(savedLayoutModeKey, savedLayoutMode);
        savedInstanceState.putFloat(savedScaleKey, scaleFactor);savedInstanceState.putInt(savedTitleColorKey, titleColor);
        savedInstanceState.putInt(savedSubtitleColorKey,subtitleColor);
        savedInstanceState.putInt(savedCaptionColorKey,captionColor);
        savedInstanceState.putInt(savedGridColorKey,gridColor);
        savedInstanceState.putInt(savedAxisColorKey,axisColor);
        savedInstanceState.putInt(savedLineColorKey,lineColor);
        savedInstanceState.putInt(savedPointColorKey,pointColor);
        savedInstanceState.putInt(savedBarColorKey,barColor);
        savedInstanceState.putInt(savedLabelColorKey,labelColor);
        savedInstanceState.putInt(savedBarLabelColorKey,barLabelColor);
        savedInstanceState.putInt(savedValueColorKey,valueColor);
        savedInstanceState.putInt(savedSeriesColor1Key,seriesColor1);
        savedInstanceState.putInt(savedSeriesColor2Key,seriesColor2);
        savedInstanceState.putInt(savedSeriesColor3Key,seriesColor3);
        savedInstanceState.putInt(savedSeriesColor4Key,seriesColor4);
        savedInstanceState.putInt(savedSeriesColor5Key,seriesColor5);
        savedInstanceState.putInt(savedSeriesColor6Key,seriesColor6);
        savedInstanceState.putInt(savedSeriesColor7Key,seriesColor7);
        savedInstanceState.putInt(savedSeriesColor8Key,seriesColor8);
        savedInstanceState.putInt(savedSeriesColor9Key,seriesColor9);
        savedInstanceState.putInt(savedBackgroundColorKey, backgroundColor);}
    /**
     * Sizes as fractions of the screen dpi: at 480 dpi they are 52.8, 48 and 43.2.
     */
    void computeDensitySizes() {

        dpiSizeLarge = (float)(screenDpi * 0.11);
        dpiSizeMedium = (float)(screenDpi * 0.10);
        dpiSizeSmall=(float)(screenDpi * 0.09);
    }

    /**
     * Creates a standard-size banner in code, adds it to the layout's ad container and requests an
     * ad at once; setContentView must already have run so the container exists.
     */
    public  void setupBannerAd() {
        // Create the adView
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(getString(R.string.googletestadmobbannerid2));
        bannerAd.setAdSize(AdSize.BANNER);

        LinearLayout layout = findViewById(R.id.linlayout_for_ad);
        layout.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    // The banner holds its resources until it is destroyed with the activity.
    @Override
    public void onDestroy() {
        bannerAd.destroy();
        super.onDestroy();
    }

    /**
     * The unit id must be set before loadAd. This runs once, in onCreate, so the interstitial here
     * gets a single load request.
     */
    public  void loadInterstitialAd(){

        interstitialAd.setAdUnitId(getString(R.string.googletestadmobinterstitialid2));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Draws the chart on each invalidate from the activity's fields, in this order: background
     * bitmap, frame and grid, axis labels, value labels, the original series as a line or bars,
     * the entered series when customRangeFlag is 1, legends, and the optional header lines.
     */
    private class PlotView extends View {
        int viewWidth;
        int viewHeight;

        public PlotView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {

            // A new Paint for each draw; its size, colour, stroke and alignment change many times
            // below, and each section sets what it needs.
            Paint paint = new Paint();

            // ===== DRAW CACHED BITMAP =====
            canvas.drawBitmap(plotBitmap, 0, 0, paint);

            paint.setAntiAlias(true);

            viewWidth = canvas.getWidth();
            viewHeight = canvas.getHeight();

            // Sizes come from the fields set in onMeasure, not from the canvas.
            int chartWidth = canvasWidth;
            int chartHeight = canvasHeight;

            int[] screenX = new int[pointCount];

            // HORIZONTAL PADDING OF THE PLOT AREA
            int paddingX = (int) (chartWidth / 5.0);
            int rightX = chartWidth - paddingX;
            double availableWidth = rightX - paddingX;

            // one slot per point plus one empty slot on each side
            pixelStep = availableWidth / (pointCount - 1 + 2);

            // With 5 points, pixelStep is 648 / 6 = 108, so the points sit at x = 324, 432, 540,
            // 648 and 756, leaving one empty step before the first point and after the last.
            screenX[0] = (int) pixelStep + paddingX;
            for (int i = 1; i < pointCount; i++) {
                // Each step is truncated to whole pixels, so when pixelStep has a fraction the
                // last point can fall a few pixels left of its exact place.
                screenX[i] = screenX[i - 1] + (int) pixelStep;
            }
            int[] screenY = new int[pointCount];
            int[] screenYRaw = new int[pointCount];

            valueSpan = maxValue - minValue;

            // VERTICAL PADDING OF THE PLOT AREA
            int paddingY = (int) (chartHeight / 4.0);
            // A quarter of the height is left above and below. For a height of 1920, paddingY is
            // 480, the x axis sits at y = 1440, and availableHeight is 960.
            int bottomY = chartHeight - paddingY;
            double availableHeight = bottomY - paddingY;
            pixelsPerUnit = availableHeight / valueSpan;

            for (int i = 0; i < pointCount; i++) {
                // y grows downward, so a value's height above minValue is subtracted from the
                // bottom. With a scale of 5 to 44 and a height of 960, pixelsPerUnit is 960 / 39,
                // about 24.6, and the value 30 lands at 960 + 480 - 615 = 825. If maxValue equals
                // minValue the span is 0, and every point lands on the top line at y = paddingY.
                screenY[i] = (int) (pixelsPerUnit * valueSpan) + paddingY
                        - (int) (pixelsPerUnit * (values[i] - minValue));
            }

            // Entered values use the same mapping, so both series share one scale; without an
            // overlay, screenYRaw stays all zeros.
            if ((customRangeFlag == 1 && lineMode == 1) || (customRangeFlag == 1 && barMode == 1)) {
                for (int i = 0; i < pointCount; i++) {
                    screenYRaw[i] = (int) (pixelsPerUnit * valueSpan) + paddingY
                            - (int) (pixelsPerUnit * (enteredValues[i] - minValue));
                }
            }

            // ===== TITLE =====
            paint.setTypeface(Typeface.SANS_SERIF);
            paint.setTextSize(baseTextSize);
            paint.setColor(titleColor);
            textBounds = new Rect();
            // titleText from the Intent is centred, with its baseline halfway through the top
            // padding.
            paint.getTextBounds(titleText, 0, titleText.length(), textBounds);
            double centerX = chartWidth / 2.0;
            canvas.drawText(titleText, (float) (centerX - textBounds.width() / 2), (float) (paddingY * 0.5), paint);

            pixelsPerSample = chartWidth / 60;
            stepWidth = pixelsPerSample;
            paint.setTypeface(Typeface.SANS_SERIF);
            float labelDensity = getContext().getResources().getDisplayMetrics().density;
            xLabelTextSize = (int) (axisTextSize * labelDensity + 0.5f);
            paint.setTextSize(baseTextSize);
            paint.setColor(Color.BLACK);
            float bottomLineY = bottomY;
            float rightLineX = rightX;
            float leftLineX = paddingX;
            // The x axis runs along the bottom of the plot area.
            canvas.drawLine(leftLineX, bottomLineY, rightLineX, bottomLineY, paint);

            // ===== X-AXIS TITLE =====
            textBounds = new Rect();
            paint.getTextBounds(xLabelText, 0, xLabelText.length(), textBounds);
            // The x-axis title's baseline sits halfway through the bottom padding, below the
            // rotated point labels.
            float xTitleY = (float) (chartHeight - paddingY / 2.0);
            paint.setColor(subtitleColor);
            canvas.drawText(xLabelText, (float) (centerX - textBounds.width() / 2), xTitleY, paint);

            // ===== AXES, TICKS AND GRID =====
            float tickDensity = getContext().getResources().getDisplayMetrics().density;
            // Tick length in pixels from valueBoxPad and density; it is also the offset used to
            // place rotated labels below the axis.
            int tickLength = (int) (valueBoxPad * tickDensity + 0.5f);
            paint.setTextSize(smallTextSize);
            paint.setColor(Color.BLACK);
            float topLineY = paddingY;
            canvas.drawLine(leftLineX, bottomLineY, leftLineX, topLineY, paint);
            paint.setColor(Color.BLACK);
            // Short ticks left of the y axis at the top, at the three quarter marks and at the
            // bottom, level with the y labels drawn below.
            float tickStartX = paddingX - tickLength;
            canvas.drawLine(leftLineX, topLineY, tickStartX, topLineY, paint);
            double gridHeight = chartHeight - paddingY - paddingY;
            // Quarter positions are truncated to whole pixels.
            int quarterHeight = (int) (gridHeight / 4.0);
            float quarterY = paddingY + quarterHeight;
            canvas.drawLine(leftLineX, quarterY, tickStartX, quarterY, paint);
            float halfY = paddingY + (int) (gridHeight / 2.0);
            canvas.drawLine(leftLineX, halfY, tickStartX, halfY, paint);
            float threeQuarterY = paddingY + (int) (gridHeight * 3.0 / 4.0);
            canvas.drawLine(leftLineX, threeQuarterY, tickStartX, threeQuarterY, paint);
            canvas.drawLine(leftLineX, bottomLineY, tickStartX, bottomLineY, paint);
            // One tick below the axis at each point.
            for (int i = 0; i < pointCount; i++) {
                canvas.drawLine(screenX[i], bottomLineY, screenX[i], bottomY + tickLength, paint);
            }
            canvas.drawLine(leftLineX, topLineY, rightLineX, topLineY, paint);
            canvas.drawLine(rightLineX, bottomLineY, rightLineX, topLineY, paint);
            // Grey grid lines at the quarters, across and down; the vertical ones divide the plot
            // width evenly and do not follow the point positions.
            paint.setColor(Color.GRAY);
            canvas.drawLine(leftLineX, quarterY, rightLineX, quarterY, paint);
            canvas.drawLine(leftLineX, halfY, rightLineX, halfY, paint);
            canvas.drawLine(leftLineX, threeQuarterY, rightLineX, threeQuarterY, paint);
            float gridX3 = paddingX + (int) (availableWidth * 3.0 / 4.0);
            canvas.drawLine(gridX3, bottomLineY, gridX3, topLineY, paint);
            float gridX2 = paddingX + (int) (availableWidth / 2.0);
            canvas.drawLine(gridX2, bottomLineY, gridX2, topLineY, paint);
            float gridX1 = paddingX + (int) (availableWidth / 4.0);
            canvas.drawLine(gridX1, bottomLineY, gridX1, topLineY, paint);

            // ===== Y-AXIS LABELS =====
            paint.setTextSize(baseTextSize);
            paint.setColor(Color.BLACK);
            // Five y labels at 0, 25, 50, 75 and 100 percent of the scale, level with the ticks;
            // for a scale of 5 to 44 they mark 5, 14.75, 24.5, 34.25 and 44 before formatting.
            // Each baseline is moved down by half the text height so the text centres on its tick.
            tempText = valueFormat.format(maxValue);
            textBounds = new Rect();
            paint.getTextBounds(tempText, 0, tempText.length(), textBounds);
            double leftPadding = paddingX;
            // Labels start a quarter of the way into the left padding.
            float yLabelX = (float) (leftPadding * 0.25);
            canvas.drawText(tempText, yLabelX, topLineY + textBounds.height() / 2, paint);
            if (allIntegerSecondFlag == 1) {
                tempText = valueFormat.format(minValue + (maxValue - minValue) * 0.75);
            } else {
                tempText = valueFormat.format(minValue + (maxValue - minValue) * 0.75);
            }
            textBounds = new Rect();
            paint.getTextBounds(tempText, 0, tempText.length(), textBounds);
            canvas.drawText(tempText, yLabelX, quarterY + textBounds.height() / 2, paint);
            tempText = valueFormat.format(minValue + (maxValue - minValue) * 0.5);
            textBounds = new Rect();
            paint.getTextBounds(tempText, 0, tempText.length(), textBounds);
            canvas.drawText(tempText, yLabelX, (float) (paddingY + quarterHeight * 2) + textBounds.height() / 2, paint);
            tempText = valueFormat.format(minValue + (maxValue - minValue) * 0.25);
            textBounds = new Rect();
            paint.getTextBounds(tempText, 0, tempText.length(), textBounds);
            canvas.drawText(tempText, yLabelX, (float) (paddingY + quarterHeight * 3) + textBounds.height() / 2, paint);
            tempText = valueFormat.format(minValue);
            textBounds = new Rect();
            paint.getTextBounds(tempText, 0, tempText.length(), textBounds);
            canvas.drawText(tempText, yLabelX, textBounds.height() / 2 + bottomLineY, paint);

            // ===== X-AXIS LABELS =====
            paint.setColor(Color.BLACK);
            paint.setTextSize(baseTextSize);

            // MINIMUM TEXT SIZE TRACKER
            minLabelSize = paint.getTextSize();
            for (int i = 0; i < pointCount; i++) {
                paint.setTextSize(baseTextSize);
                tempText = labels[i];
                textBounds = new Rect();
                paint.getTextBounds(tempText, 0, tempText.length(), textBounds);
                paint.measureText(tempText);
                if (textBounds.width() + textBounds.height() / 2.0f + tickLength > paddingY) {
                    labelShift = 0;
                    // labelShift is 0 on the first pass, so the sizes tried are baseTextSize
                    // itself, then base - 1, base - 2 and so on.
                    while (textBounds.width() + textBounds.height() / 2 + tickLength > paddingY) {
                        paint.setTextSize(baseTextSize - labelShift);
                        tempText = labels[i];
                        textBounds = new Rect();
                        paint.getTextBounds(tempText, 0, tempText.length(), textBounds);
                        labelShift = labelShift + 1;
                    }
                }

                if (paint.getTextSize() < minLabelSize) {
                    minLabelSize = paint.getTextSize();
                }

            }

            tempText = labels[0];
            paint.measureText(tempText);
            textBounds = new Rect();
            paint.getTextBounds(tempText, 0, tempText.length(), textBounds);

            paint.setTextSize(minLabelSize);

            // Labels are rotated a quarter turn to read upward. The pivot sits half a text height
            // right of the point, so the glyphs centre on its tick. With centre alignment, the
            // text starts just below the tick and runs down by its width.
            for (int i = 0; i < pointCount; i++) {
                tempText = labels[i];

                textBounds = new Rect();

                paint.getTextBounds(tempText, 0, tempText.length(), textBounds);

                // Saving and restoring the canvas around each label keeps the rotations from
                // piling up.
                canvas.save();

                paint.setTextAlign(Paint.Align.CENTER);

                canvas.rotate(-90, screenX[i] + textBounds.height() / 2, bottomLineY);

                canvas.drawText(tempText, screenX[i] - textBounds.width() / 2 - tickLength, bottomLineY, paint);

                paint.setTextAlign(Paint.Align.LEFT);

                canvas.restore();
            }

            paint.setTextSize(baseTextSize);

            // COUNT VALUE LABELS WIDER THAN ONE STEP
            overflowLabelCount = 0;
            for (int i = 0; i < pointCount; i++) {
                tempText = rawFormat.format(values[i]);
// HANDLE 0 < |values[i]| < 1
                if (Math.abs(values[i]) < 1.0 && values[i] > 0) {

                    tempText = rawFormat.format(Math.abs(values[i]));
                    labelBuilder.setLength(0);

                    labelBuilder.append("0");
                    labelBuilder.append(tempText);

                    tempText = labelBuilder.toString();

                } else if (Math.abs(values[i]) < 1.0 && values[i] < 0) {

                    tempText = rawFormat.format(Math.abs(values[i]));
                    labelBuilder.setLength(0);

                    labelBuilder.append("-0");
                    labelBuilder.append(tempText);

                    tempText = labelBuilder.toString();
                }
                textBounds = new Rect();
                paint.getTextBounds(tempText, 0, tempText.length(), textBounds);

                // With pixelStep 108, a label 120 px wide counts; one such label is enough to
                // rotate every value label below.
                if (textBounds.width() > (int) pixelStep) {
                    overflowLabelCount = overflowLabelCount + 1;
                }
            }

            // DRAW VALUE LABELS
            paint.setColor(gridColor);

            // Original-value labels use gridColor. Without overflow or an overlay they sit
            // upright, one text height above the point. With an overlay line, each rotated label
            // goes on the side away from the other series: above when the original point is at or
            // above the entered one on screen, below otherwise. Over bars it always goes above.
            for (int i = 0; i < pointCount; i++) {
                tempText = rawFormat.format(values[i]);
// HANDLE 0 < |values[i]| < 1
                if (Math.abs(values[i]) < 1.0 && values[i] > 0) {

                    tempText = rawFormat.format(Math.abs(values[i]));
                    labelBuilder.setLength(0);

                    labelBuilder.append("0");
                    labelBuilder.append(tempText);

                    tempText = labelBuilder.toString();

                } else if (Math.abs(values[i]) < 1.0 && values[i] < 0) {

                    tempText = rawFormat.format(Math.abs(values[i]));
                    labelBuilder.setLength(0);

                    labelBuilder.append("-0");
                    labelBuilder.append(tempText);

                    tempText = labelBuilder.toString();
                }

                textBounds = new Rect();
                paint.getTextBounds(tempText, 0, tempText.length(), textBounds);

                canvas.save();

                if (overflowLabelCount == 0) {

                    if ((customRangeFlag == 0 && drawOverlayFlag == 0 && lineMode == 1)
                            || (customRangeFlag == 0 && drawOverlayFlag == 0 && barMode == 1)) {

                        paint.setTextAlign(Paint.Align.CENTER);
                        // Centred on the point's x, with its baseline one text height above the
                        // point.
                        canvas.drawText(tempText, screenX[i], screenY[i] - textBounds.height(), paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                        continue;
                    }

                    if (customRangeFlag == 1 && drawOverlayFlag == 0 && lineMode == 1) {

                        // Smaller y is higher on screen, so this is the case where the original
                        // point is level with or above the entered one.
                        if (screenY[i] <= screenYRaw[i]) {

                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.rotate(
                                    -90,
                                    screenX[i] + textBounds.height() / 2,
                                    screenY[i]);
                            // In the rotated frame a positive offset points upward, so the label
                            // starts above the point.
                            canvas.drawText(
                                    tempText,
                                    screenX[i] + textBounds.width() / 2 + textBounds.height() / 2 + textBounds.height(),
                                    screenY[i],
                                    paint);

                            paint.setTextAlign(Paint.Align.LEFT);
                        } else if (screenY[i] > screenYRaw[i]) {

                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.rotate(
                                    -90,
                                    screenX[i] + textBounds.height() / 2,
                                    screenY[i]);
                            // A negative offset puts the label below the point, away from the
                            // entered point above it.
                            canvas.drawText(
                                    tempText,
                                    screenX[i] - textBounds.width() / 2 - textBounds.height() / 2,
                                    screenY[i],
                                    paint);

                            paint.setTextAlign(Paint.Align.LEFT);
                        }

                    } else {
                        if (customRangeFlag != 1 || drawOverlayFlag != 0 || barMode != 1) {
                            continue;
                        }

                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.rotate(
                                -90,
                                screenX[i] + textBounds.height() / 2,
                                screenY[i]);
                        canvas.drawText(
                                tempText,
                                screenX[i] + textBounds.width() / 2 + textBounds.height() / 2 + textBounds.height(),
                                screenY[i],
                                paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                    }

                } else {
                    if (overflowLabelCount <= 0) {
                        continue;
                    }

                    // Labels too wide for one step are written rotated, running upward from above
                    // each point instead of lying horizontally.
                    if ((customRangeFlag == 0 && drawOverlayFlag == 0 && lineMode == 1)
                            || (customRangeFlag == 0 && drawOverlayFlag == 0 && barMode == 1)) {

                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.rotate(
                                -90,
                                screenX[i] + textBounds.height() / 2,
                                screenY[i]);
                        canvas.drawText(
                                tempText,
                                screenX[i] + textBounds.width() / 2 + textBounds.height() / 2 + textBounds.height(),
                                screenY[i],
                                paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                    } else if (customRangeFlag == 1 && drawOverlayFlag == 0 && lineMode == 1) {

                        if (screenY[i] <= screenYRaw[i]) {

                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.rotate(
                                    -90,
                                    screenX[i] + textBounds.height() / 2,
                                    screenY[i]);
                            canvas.drawText(
                                    tempText,
                                    screenX[i] + textBounds.width() / 2 + textBounds.height() / 2 + textBounds.height(),
                                    screenY[i],
                                    paint);

                            paint.setTextAlign(Paint.Align.LEFT);
                        } else if (screenY[i] > screenYRaw[i]) {

                            paint.setTextAlign(Paint.Align.CENTER);
                            canvas.rotate(
                                    -90,
                                    screenX[i] + textBounds.height() / 2,
                                    screenY[i]);
                            canvas.drawText(
                                    tempText,
                                    screenX[i] - textBounds.width() / 2 - textBounds.height() / 2,
                                    screenY[i],
                                    paint);

                            paint.setTextAlign(Paint.Align.LEFT);
                        }

                    } else {
                        if (customRangeFlag != 1 || drawOverlayFlag != 0 || barMode != 1) {
                            continue;
                        }

                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.rotate(
                                -90,
                                screenX[i] + textBounds.height() / 2,
                                screenY[i]);
                        canvas.drawText(
                                tempText,
                                screenX[i] + textBounds.width() / 2 + textBounds.height() / 2 + textBounds.height(),
                                screenY[i],
                                paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                    }
                }

                canvas.restore();
            }

            // ===== LINE CHART =====
            if(lineMode==1) {
                paint.setColor(lineColor);
                paint.setStrokeWidth(2);

                for (int i = 1; i < pointCount; i++) {
                    canvas.drawLine(screenX[i], screenY[i], screenX[i - 1], screenY[i - 1], paint);
                }

                paint.setColor(pointColor);
                paint.setTextSize(markerTextSize * 2.0f);
                // Subtracting the centre of the glyph's bounds places its visual centre on the
                // point rather than its baseline start.
                paint.getTextBounds("\u25cf", 0, "\u25cf".length(), textBounds);
                for (int i = 0; i < pointCount; i++) {
                    canvas.drawText(
                            "\u25cf",
                            screenX[i] - textBounds.exactCenterX(),
                            screenY[i] - textBounds.exactCenterY(),
                            paint);
                }

                paint.setTextSize(baseTextSize);
                paint.setTypeface(Typeface.DEFAULT);

                // LEGEND ENTRY FOR THE LINE
                textBounds = new Rect();
                paint.getTextBounds(yLabelText, 0, yLabelText.length(), textBounds);
                float legendTextHeight = textBounds.height();
                // The legend starts an eighth of the left padding inside the plot, one text height
                // below the top line: a line xTitleWidth pixels long with a marker at its middle,
                // then yLabelText after a gap of xTitleOffset.
                int legendStartX = paddingX + (int) (leftPadding / 8.0);
                int legendEndX = xTitleWidth + legendStartX;
                int legendY = paddingY + (int) legendTextHeight;
                paint.setColor(lineColor);
                paint.setStrokeWidth(2);
                canvas.drawLine(legendStartX, legendY, legendEndX, legendY, paint);

                paint.setColor(pointColor);
                paint.setTextSize(markerTextSize * 2.0f);
                paint.getTextBounds("\u25cf", 0, "\u25cf".length(), textBounds);
                canvas.drawText(
                        "\u25cf",
                        legendStartX + (int) (xTitleWidth / 2.0) - textBounds.exactCenterX(),
                        legendY - textBounds.exactCenterY(),
                        paint);
                paint.setTextSize(baseTextSize);
                float legendTextX = legendEndX + xTitleOffset;
                paint.setColor(labelColor);
                canvas.drawText(yLabelText, legendTextX, legendY + (int) (legendTextHeight / 2.0), paint);
            }

            // ===== BAR CHART =====
            if(barMode==1) {
                // Bars are thick vertical lines from the axis up to each point, a quarter step
                // wide: 27 px when pixelStep is 108.
                barWidth = (int) (pixelStep * 0.25);

                paint.setStrokeWidth(barWidth);

                paint.setColor(barColor);

                for (int i = 0; i < pointCount; i++) {
                    canvas.drawLine(screenX[i], bottomLineY, screenX[i], screenY[i], paint);
                }

                float barDensity = getContext().getResources().getDisplayMetrics().density;
                paint.setTextSize((int) (yTitleSize * barDensity + 0.5f));
                paint.setTextSize(baseTextSize);

                paint.setTypeface(Typeface.DEFAULT);
                textBounds = new Rect();
                paint.getTextBounds(yLabelText, 0, yLabelText.length(), textBounds);
                float barTextHeight = textBounds.height();
                // The bar legend is a short upright stub one text height tall, with yLabelText
                // beside it and its baseline one and a half text heights below the top line.
                int barLegendX = paddingX + (int) (leftPadding / 8.0) + barWidth / 2;
                int barLegendY = paddingY + (int) (barTextHeight * 1.5);
                paint.setColor(barColor);
                paint.setStrokeWidth(barWidth);
                canvas.drawLine(barLegendX, barLegendY, barLegendX, barLegendY - (int) barTextHeight, paint);

                float barLegendTextX = barLegendX + barWidth + yTitleGap;
                paint.setColor(barLabelColor);

                canvas.drawText(
                        yLabelText,
                        barLegendTextX,
                        barLegendY,
                        paint);

            }

            // ===== ENTERED VALUES AS A LINE =====
            if(customRangeFlag==1 && lineMode==1) {

                // The entered series uses seriesColor2 for its segments and seriesColor3 for its
                // markers, at the same x positions as the original.
                paint.setStrokeWidth(2);

                paint.setColor(seriesColor2);

                for (int i = 1; i < pointCount; i++) {
                    canvas.drawLine(screenX[i], screenYRaw[i], screenX[i - 1], screenYRaw[i - 1], paint);
                }

                paint.setColor(seriesColor3);
                paint.setTextSize(markerTextSize * 2.0f);

                paint.getTextBounds("\u25cf", 0, "\u25cf".length(), textBounds);
                for (int i = 0; i < pointCount; i++) {
                    canvas.drawText(
                            "\u25cf",
                            screenX[i] - textBounds.exactCenterX(),
                            screenYRaw[i] - textBounds.exactCenterY(),
                            paint);
                }

                paint.setTextSize(baseTextSize);

                float valueDensity = getContext().getResources().getDisplayMetrics().density;
                paint.setTextSize((int) (valueTextSizeB * valueDensity + 0.5f));

                paint.setTextSize(baseTextSize);

                paint.setColor(valueColor);

                // Entered-value labels take the side opposite the original's labels: below when
                // the original point is at or above the entered one, above otherwise, so the two
                // labels do not meet between the points.
                for (int i=0; i<pointCount; i++) {
                    // inputFormat is set when a submission succeeds and in the restore branch that
                    // rebuilds from copiedEntered.
                    tempText = inputFormat.format(enteredValues[i]);
// HANDLE 0 < |values[i]| < 1
                    if (Math.abs(enteredValues[i]) < 1.0 && enteredValues[i] > 0) {

                        tempText = inputFormat.format(Math.abs(enteredValues[i]));
                        labelBuilder.setLength(0);

                        labelBuilder.append("0");
                        labelBuilder.append(tempText);

                        tempText = labelBuilder.toString();

                    } else if (Math.abs(enteredValues[i]) < 1.0 && enteredValues[i] < 0) {

                        tempText = inputFormat.format(Math.abs(enteredValues[i]));
                        labelBuilder.setLength(0);

                        labelBuilder.append("-0");
                        labelBuilder.append(tempText);

                        tempText = labelBuilder.toString();
                    }
                    textBounds = new Rect();
                    paint.getTextBounds(tempText, 0, tempText.length(), textBounds);
                    canvas.save();
                    if (screenY[i] <= screenYRaw[i]) {

                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.rotate(
                                -90,
                                screenX[i] + textBounds.height() / 2,
                                screenYRaw[i]);
                        canvas.drawText(
                                tempText,
                                screenX[i] - textBounds.width() / 2 - textBounds.height() / 2,
                                screenYRaw[i],
                                paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                    } else if (screenY[i] > screenYRaw[i]) {

                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.rotate(
                                -90,
                                screenX[i] + textBounds.height() / 2,
                                screenYRaw[i]);
                        canvas.drawText(
                                tempText,
                                screenX[i] + textBounds.width() / 2 + textBounds.height() / 2 + textBounds.height(),
                                screenYRaw[i],
                                paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                    }

                    canvas.restore();
            }
            float inputDensity = getContext().getResources().getDisplayMetrics().density;
            paint.setTextSize((int) (inputTextSize * inputDensity + 0.5f));
            paint.setTextSize(baseTextSize);
            paint.setStrokeWidth(2);

            paint.setTypeface(Typeface.DEFAULT);

            // LEGEND ENTRY FOR THE ENTERED LINE
            textBounds = new Rect();
            paint.getTextBounds(inputText, 0, inputText.length(), textBounds);
            float inputTextHeight = textBounds.height();

            // The entered legend sits two and a half text heights below the top line, under the
            // original series' legend at one text height, and shows inputText.
            int inputLegendX = paddingX + (int) (leftPadding / 8.0);
            int inputLegendEndX = inputLineWidth + inputLegendX;
            int inputLegendY = paddingY + (int) (2.5 * inputTextHeight);
            paint.setStrokeWidth(2);

            paint.setColor(seriesColor2);

            canvas.drawLine(inputLegendX, inputLegendY, inputLegendEndX, inputLegendY, paint);
            paint.setColor(seriesColor3);
            paint.setTextSize(markerTextSize * 2.0f);
            paint.getTextBounds("\u25cf", 0, "\u25cf".length(), textBounds);
            canvas.drawText(
                    "\u25cf",
                    inputLegendX + (int) (inputLineWidth / 2.0)
                            - textBounds.exactCenterX(),
                    inputLegendY - textBounds.exactCenterY(),
                    paint);
            paint.setTextSize(baseTextSize);

            float inputLegendTextX = inputLegendEndX + inputTextOffset;

            paint.setColor(seriesColor5);

            canvas.drawText(
                    inputText,
                    inputLegendTextX,
                    inputLegendY + (int) (inputTextHeight / 2.0),
                    paint);
            }


          // ===== ENTERED VALUES AS BARS =====
          else if (customRangeFlag==1 && barMode==1) {

                barWidth = (int) (pixelStep * 0.25);

                paint.setStrokeWidth(barWidth);

                paint.setColor(seriesColor4);

                for (int i = 0; i < pointCount; i++) {
                    // Entered bars are drawn one bar width to the right of each point: with width
                    // 27, an original bar centred at 324 has its entered partner centred at 351,
                    // the two touching side by side.
                    canvas.drawLine(screenX[i] + barWidth, bottomLineY, screenX[i] + barWidth, screenYRaw[i], paint);
                }

                float valueDensity = getContext().getResources().getDisplayMetrics().density;
                paint.setTextSize((int) (valueTextSizeB * valueDensity + 0.5f));

                paint.setTextSize(baseTextSize);

                paint.setColor(valueColor);

                for (int i=0; i<pointCount; i++) {
                    tempText = inputFormat.format(enteredValues[i]);
// HANDLE 0 < |values[i]| < 1
                    if (Math.abs(enteredValues[i]) < 1.0 && enteredValues[i] > 0) {

                        tempText = inputFormat.format(Math.abs(enteredValues[i]));
                        labelBuilder.setLength(0);

                        labelBuilder.append("0");
                        labelBuilder.append(tempText);

                        tempText = labelBuilder.toString();

                    } else if (Math.abs(enteredValues[i]) < 1.0 && enteredValues[i] < 0) {

                        tempText = inputFormat.format(Math.abs(enteredValues[i]));
                        labelBuilder.setLength(0);

                        labelBuilder.append("-0");
                        labelBuilder.append(tempText);

                        tempText = labelBuilder.toString();
                    }
                    textBounds = new Rect();
                    paint.getTextBounds(tempText, 0, tempText.length(), textBounds);
                    canvas.save();
                    // Labels for entered bars always go above the bar top, rotated to read upward.
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.rotate(
                            -90,
                            screenX[i] + barWidth + textBounds.height() / 2,
                            screenYRaw[i]);
                    canvas.drawText(
                            tempText,
                            screenX[i] + barWidth + textBounds.width() / 2 + textBounds.height() / 2 + textBounds.height(),
                            screenYRaw[i],
                            paint);

                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.restore();
                }

                float barTextDensity = getContext().getResources().getDisplayMetrics().density;
                paint.setTextSize((int) (barTextSizeB * barTextDensity + 0.5f));

                paint.setTextSize(baseTextSize);

                paint.setTypeface(Typeface.DEFAULT);

                // LEGEND ENTRY FOR THE ENTERED BARS
                textBounds = new Rect();
                paint.getTextBounds(yLabelText, 0, yLabelText.length(), textBounds);
                float entryTextHeight = textBounds.height();

                // The entered bars' legend sits three text heights below the top line, under the
                // original bars' legend at one and a half, and shows inputText.
                int entryLegendX = paddingX + (int) (leftPadding / 8.0) + barWidth / 2;
                int entryLegendY = paddingY + (int) (entryTextHeight * 3.0);

                paint.setColor(seriesColor4);
                paint.setStrokeWidth(barWidth);

                canvas.drawLine(entryLegendX, entryLegendY, entryLegendX, entryLegendY - (int) entryTextHeight, paint);

                float entryLegendTextX = entryLegendX + barWidth + barTitleGap;

                paint.setColor(seriesColor6);

                canvas.drawText(
                        inputText,
                        entryLegendTextX,
                        entryLegendY,
                        paint);
            }
            // The header strings are measured on every draw but drawn only when showHeaderFlag is
            // 1.
            float footerDensity = getContext().getResources().getDisplayMetrics().density;
            paint.setTextSize((int) (footerPad * footerDensity + 0.5f));
            paint.setTextSize(smallTextSize);

            paint.setTypeface(Typeface.DEFAULT);
            paint.setColor(footerColor);

            float headerWidthOne = paint.measureText(headerTextOne);
            float lineHeight = paint.descent() - paint.ascent();
            float headerWidthTwo = paint.measureText(headerTextTwo);
            paint.descent();
            paint.ascent();

            if(showHeaderFlag==1) {
                float headerCenterX = chartWidth / 2;
                // The first header line sits halfway between the x-title baseline and the bottom
                // edge, and the second one font line height lower.
                float headerY = xTitleY + (chartHeight - xTitleY) / 2.0f;

                canvas.drawText(headerTextOne,
                        headerCenterX - headerWidthOne / 2.0f,
                        headerY,
                        paint);

                canvas.drawText(headerTextTwo,
                        headerCenterX - headerWidthTwo / 2.0f,
                        headerY + (float) (lineHeight * 1.0),
                        paint);
            }

        }

        /**
         * Ignores the size the parent offers and measures the view at the full display pixel size
         * from resource metrics; onDraw and onSizeChanged use the canvasWidth and canvasHeight set
         * here.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
            displayWidth = display.getWidth();
            displayHeight = display.getHeight();
            screenWidthPx= SalesPlotActivity.this.getResources().getDisplayMetrics().widthPixels;
            screenHeightPx= SalesPlotActivity.this.getResources().getDisplayMetrics().heightPixels;
            if(screenHeightPx > screenWidthPx || screenHeightPx <= screenWidthPx) {
                canvasHeight = screenHeightPx;
            }
            canvasWidth =screenWidthPx;
            setMeasuredDimension(canvasWidth, canvasHeight);
        }

        /**
         * Recycles the old background bitmap and makes a new white one at the measured size.
         * ARGB_8888 takes 4 bytes per pixel, so 1080 by 1920 costs 8,294,400 bytes.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (plotBitmap != null) {
                plotBitmap.recycle();
            }
            plotBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            plotBitmap.eraseColor(Color.WHITE);

        }

        }}
