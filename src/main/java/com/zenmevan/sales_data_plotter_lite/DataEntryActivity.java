/*
 * Collects three captions and up to 31 label/value rows, sorts each column's entries into integer,
 * decimal, text or blank, and sends the entries with their counts and 0/1 flags to
 * SalesPlotActivity. onCreate sizes text from the measured screen, builds the fixed pool of rows,
 * wires the add, remove and submit listeners, and refills rows from a saved bundle.
 * onSaveInstanceState writes the same keys back. A calculate press runs submitListener, which
 * starts the plot directly or shows a loaded interstitial; closing the ad runs
 * validateAndOpenResults, a second copy of the same checks. The fields visibleRows, rowsToProcess,
 * labelTexts and values carry state between the listeners, the save hook and both submit paths.
 */
package com.zenmevan.sales_data_plotter_lite;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * All 31 entry rows are built in onCreate and only shown or hidden afterwards. visibleRows and
 * rowsToProcess are kept equal to the number of shown rows, which stays at least 1.
 */
public class DataEntryActivity extends AppCompatActivity {

    /** this activity:  *****************************************************************************
     * 1. Takes labels and their values input from the user of the app.
     *
     * 2. Takes three caption texts from the user.
     *
     * 3. Sends the captions, labels, values and the type flags of the entries to SalesPlotActivity.
     *
     */

    // ####################################################################################

    // counters and flags needed for processing the graph further -- such as
    // whether the values entered are all integers. (Integer, decimal, text are the values
    // that this activity checks for)

    // 1. first column (labels)
    int blankFirstCount = 0;
    /**
     * Counted on each submit over rows 0 to rowsToProcess - 1 and sent under key 7. Compared with
     * rowsToProcess to set allNumericFirstFlag.
     */
    int numericFirstCount = 0;
    /**
     * Labels with one point followed by at least one digit, such as ".5" or "-2.25". Sent under
     * key 8.
     */
    int decimalFirstCount = 0;
    /**
     * Labels made only of an optional sign and digits, such as "+7" or " 12 ". Sent under key 9.
     */
    int integerFirstCount = 0;
    /**
     * Labels that fail the number pattern, blank ones included. Sent under key 10; any non-zero
     * count sets anyTextFirstFlag.
     */
    int textFirstCount = 0;

    // 2. second column (values)
    int blankSecondCount = 0;
    /**
     * Sent under key 12. Every counted value has already parsed as a double, so this falls short
     * of rowsToProcess only for forms the pattern rejects.
     */
    int numericSecondCount = 0;
    /**
     * Values with one decimal point, such as "2.5". Sent under key 13.
     */
    int decimalSecondCount = 0;
    /**
     * Values with no decimal point, such as "-40". Sent under key 14.
     */
    int integerSecondCount = 0;
    // flags telling whether the columns are numeric (integer or decimal),
    // text, or blank

    // first column
    int noBlankFirstFlag = 0;
    /**
     * Set only when between 1 and rowsToProcess - 1 labels are blank. Sent under key 15b.
     */
    int someBlankFirstFlag = 0;
    /**
     * Set when every processed label is blank; key 15c. A blank label blocks the start, so a
     * started intent carries 0 here.
     */
    int allBlankFirstFlag = 0;
    /**
     * 1 when every processed label matches the number pattern; key 15.
     */
    int allNumericFirstFlag = 0;
    /**
     * 1 when every label carries a decimal point, for example "0.5" and "1.25"; key 16.
     */
    int allDecimalFirstFlag = 0;
    /**
     * 1 when every label is a plain signed or unsigned integer; key 17.
     */
    int allIntegerFirstFlag = 0;
    /**
     * 1 when at least one label is text or blank; key 18.
     */
    int anyTextFirstFlag = 0;

    // second column
    int noBlankSecondFlag = 0;
    /**
     * Key 20b. Set when some but not all values are blank.
     */
    int someBlankSecondFlag = 0;
    /**
     * Key 20c. Set when every value is blank.
     */
    int allBlankSecondFlag = 0;
    /**
     * Key 20. Compared against rowsToProcess like the first column.
     */
    int allNumericSecondFlag = 0;
    /**
     * Key 21. 1 only when every value has a decimal point.
     */
    int allDecimalSecondFlag = 0;
    /**
     * Key 22. 1 only when every value is an integer string.
     */
    int allIntegerSecondFlag = 0;

    // ------------------------------------------------------
    // named variables of various components
    Intent resultIntent;

    /**
     * Looked up in onCreate after setContentView. Only their text sizes are set here.
     */
    TextView titleView, subtitleView;
    Button toggleButton;
    /**
     * Starts GONE. toggleButton shows it and doneButton hides it again.
     */
    LinearLayout hiddenPanel;
    Button doneButton;
    /**
     * Follows the panel's visibility in both button listeners.
     */
    TextView panelInfoLabel, tipLabel;
    TextView sectionHeader, promptLabel;
    /**
     * Read on every submit. Their watchers copy each change into firstLabel, secondLabel and
     * thirdLabel and into the previews.
     */
    EditText firstLabelInput, secondLabelInput, thirdLabelInput;
    /**
     * Created in code and placed in the entry table's first two rows, ahead of the data rows.
     */
    TextView firstLabelPreview, secondLabelPreview, thirdLabelPreview;
    TextView extraLabelOne, extraLabelTwo;
    TextView noteLabel;
    /**
     * Holds maxRows rows. Row i holds bucket[i] and value[i], so index i means the same row in
     * every parallel array.
     */
    TableRow[] row;
    /**
     * bucket[i] is the label field and value[i] the number field of row i. Hiding a row leaves the
     * text of both fields in place.
     */
    EditText[] bucket, value;
    Button addRowButton, removeRowButton, calculateButton;
    TextView hintLabelOne, hintLabelTwo, hintLabelThree;
    /**
     * Text snapshots taken by the add listener and by the save hook. Submit also writes
     * labelTexts, but only the add listener and the save hook write valueTexts.
     */
    String[] labelTexts, valueTexts;
    /**
     * Filled row by row during a submit. A parse failure at row k leaves slots 0 to k-1 updated by
     * that press and later slots unchanged.
     */
    double[] values;

    /**
     * Pixel size of the display from the resources' metrics, read once in onCreate.
     */
    int displayWidthPx, displayHeightPx;
    /**
     * Set by computeTextScales from densityDpi.
     */
    float scaleFactorLarge, scaleFactorSmall, scaleFactorMedium;

    // ------------------------------------------------------
    float
            textSizeMain,
            textSizeLarge,
            textSizeXLarge,
            textSizeTitle,
            textSizeSmall,
            textSizeTiny,
            textSizeMinor,
            textSizeLargeEmphasis,
            textSizeEmphasis;
    /**
     * Derived in measureScreen by dividing pixel sizes by densityDpi.
     */
    double screenWidthInches, screenHeightInches, screenDiagonalInches;
    /**
     * Filled by measureScreen. The text-size bands in onCreate read screenWidth, screenHeight and
     * screenDiagonalInches.
     */
    float screenWidth, screenHeight, screenDiagonalPx, densityDpi;

    /**
     * Values in dp, converted to px in onCreate once the display density is known.
     */
    int dp10 = 10;
    int dp11 = 11;
    int dp12 = 12;
    int dp13 = 13;
    int dp14 = 14;
    int dp15 = 15;
    int dp16 = 16;
    int dp18 = 18;
    int dp20 = 20;
    /**
     * Each pxN is dpN times density, rounded to the nearest pixel in onCreate.
     */
    int px10, px11, px12, px13, px14, px15, px16, px18, px20;

    /**
     * Display scale factor from the resources, such as 1.5 or 3.0. It multiplies a dp value to
     * give pixels.
     */
    float density;

    /**
     * Sizes every row array and every array sent to SalesPlotActivity. Changing it changes how many
     * rows exist.
     */
    final int maxRows = 31;

    /**
     * Number of rows the submit loops read, starting at index 0. It is restored from the bundle
     * when the activity is re-created.
     */
    int rowsToProcess = 1;

    // keys for the saved captions
    final String keyFirstLabel = "owpzzt34", keySecondLabel = "owpzzt35",
            keyThirdLabel = "owpzzt36";
    // ---------------------------------------------------

    // a list of keys for saved user inputs
    final String keyRowCount = "SAVED_owplut33", keyVisibleRows = "SAVED_ystla";
    /**
     * Each of these three keys starts with a space that is part of the key.
     */
    final String keyLabelArray = " SAVED_owplflda_array", keyValueArray = " SAVED_deplflex2_array", keyValueDoubleArray = " SAVED_deplflex3_array";

    /**
     * Count of shown rows. The next row to reveal is index visibleRows, and the last shown row is
     * index visibleRows - 1.
     */
    int visibleRows = 1;

    /**
     * Constructed in onCreate. submitListener checks isLoaded before it shows the ad.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Fills screenWidth, screenHeight, screenDiagonalPx, densityDpi and the three inch sizes from
     * the default display's metrics.
     */
    public void measureScreen() {
        // measuring screen

        DisplayMetrics screen = new DisplayMetrics();
        // Must run before any text size is derived: onCreate reads screenWidth, screenHeight and
        // screenDiagonalInches right after calling this.
        getWindowManager().getDefaultDisplay().getMetrics(screen);

        // widthPixels and heightPixels follow the current orientation, so width and height swap
        // when the device turns.
        screenWidth = screen.widthPixels;
        screenHeight = screen.heightPixels;

        // The diagonal in pixels is truncated to a whole number. Example: 1080 x 1920 gives
        // sqrt(4852800) ≈ 2202.9, stored as 2202.
        screenDiagonalPx =
                (int) Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

        densityDpi = screen.densityDpi;

        // densityDpi is the display's density bucket, not a measured dpi, so these inches are
        // estimates. Example: 1080 x 1920 at 480 gives 2.25 x 4.0 in and a diagonal of about 4.59
        // in, which selects the smallest text band in onCreate.
        screenWidthInches = (double) screenWidth / densityDpi;
        screenHeightInches = (double) screenHeight / densityDpi;
        screenDiagonalInches =
                Math.sqrt(Math.pow(screenWidthInches, 2) + Math.pow(screenHeightInches,2));

    }

    void computeTextScales() {
        // Proportional to densityDpi. Example: 480 dpi gives 52.8, 48.0 and 43.2.
        scaleFactorLarge = (float) (this.densityDpi * 0.11);
        scaleFactorMedium = (float) (this.densityDpi * 0.10);
        scaleFactorSmall = (float) (this.densityDpi * 0.09);
    }

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    // ad-specific stuff
    private AdView bannerAdView = null;
    /**
     * Creates the banner in code, gives it the unit id from resources and the standard banner
     * size, attaches it to the ad container and requests an ad.
     */
    public void loadBannerAd() {
        bannerAdView = new AdView(this);
        // The ad view is added to linlayout_for_ad, which findViewById only finds after
        // setContentView. A call made before the layout is set would get null and fail on addView.
        bannerAdView.setAdUnitId(getString(R.string.googletestadmobbannerid1));
        // Unit id and size are both set before loadAd is called at the end.
        bannerAdView.setAdSize(AdSize.BANNER);
        LinearLayout linlayout_for_ad = findViewById(R.id.linlayout_for_ad);
        linlayout_for_ad.addView(bannerAdView);
        // A default request with no extra targeting or keywords.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    // The banner holds its resources until it is destroyed with the activity.
    @Override
    protected void onDestroy() {
        // bannerAdView is assigned by loadBannerAd during onCreate, so it is set by the time this
        // runs.
        bannerAdView.destroy();
        super.onDestroy();
    }

    /**
     * This dereferences interstitialAd, which starts as null. onCreate constructs it on the line
     * just before calling this, and that order has to stay.
     */
    public void loadInterstitialAd() {
        // The unit id has to be set before loadAd is called.
        interstitialAd.setAdUnitId(getString(R.string.googletestadmobinterstitialid1));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous. isLoaded stays false until the load finishes, so a press before
        // then takes the direct-start path in submitListener.
        interstitialAd.loadAd(adRequest);
    }

    // captions:

    String firstLabel, secondLabel, thirdLabel;

    // ---------------------------------------------------
    // addRowListener -- shows the next hidden row
    // removeRowListener -- hides the last visible row
    // (but the first row always stays)
    // ---------------------------------------------------
    public View.OnClickListener addRowListener = new View.OnClickListener() {
        // Snapshots the shown rows into labelTexts and valueTexts first, then reveals the row at
        // index visibleRows if the cap allows.
        @Override
        public void onClick(View v) {
            // remember the entries of the visible rows

            for (int i = 0; i < visibleRows; i++) {
                // The snapshot runs even when the cap stops the reveal, so a press at 31 rows
                // still refreshes both arrays.
                String bucketItem, valueItem;
                bucketItem = String.valueOf(bucket[i].getText());
                valueItem = String.valueOf(value[i].getText());
                labelTexts[i] = bucketItem; valueTexts[i] = valueItem;
            }

            // At maxRows (31) shown rows the press changes nothing.
            if (visibleRows < maxRows) {
                // A row hidden earlier comes back with its old text, since hiding a row never
                // clears it.
                bucket[visibleRows].setVisibility(View.VISIBLE);
                // Example: with 3 rows shown, index 3 (the fourth row) is revealed and visibleRows
                // becomes 4.
                value[visibleRows].setVisibility(View.VISIBLE);
                // the calculation loops i = 0...(rowsToProcess-1)
                // where rowsToProcess = visibleRows

                visibleRows++;
                rowsToProcess = visibleRows;
            }
        }
    };

    public View.OnClickListener removeRowListener = new View.OnClickListener() {
        // Hides the highest shown row. Its text stays in the field, so a later add brings it back
        // filled.
        @Override
        public void onClick(View v) {
            // remove the last row, as long as at least one row stays visible

            if (visibleRows >=2) {
                // Example: with 4 rows shown, index 3 is hidden and visibleRows drops to 3. With 1
                // row shown, nothing happens.
                bucket[visibleRows-1].setVisibility(View.GONE);
                value[visibleRows-1].setVisibility(View.GONE);
                visibleRows--;
                // rowsToProcess follows visibleRows, so the submit loop covers exactly the shown
                // rows.
                rowsToProcess = visibleRows;
            }
        }
    };

    // shows the calculate button if there are at least two rows, else a warning
    public View.OnClickListener rowLimitWarningListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Two or more shown rows reveal the calculate button; otherwise the tma2 warning
            // appears.
            if (visibleRows >=2) {
                calculateButton.setVisibility(View.VISIBLE);
            } else {
                // Uses the same tma2 message that submit shows for a single-row table.
                Toast n = Toast.makeText(DataEntryActivity.this,
                        getString(R.string.tma2),
                        Toast.LENGTH_SHORT);
                // Halving the default offsets moves the toast toward the exact centre.
                n.setGravity(Gravity.CENTER, n.getXOffset() / 2, n.getYOffset() / 2);
                n.show();
            }
        }
    };


    /**
     * Attached to firstLabelInput in onCreate; only onTextChanged does any work.
     */
    private TextWatcher firstInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        // Reads the field rather than the given sequence. By this callback the field already holds
        // the new text.
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            // The caption and its preview follow every keystroke; an emptied field leaves the
            // preview blank.
            firstLabel = firstLabelInput.getText().toString();
            // echo the entry to the preview
            firstLabelPreview.setText(firstLabel);
        }

        @Override
        public void afterTextChanged(Editable edit) {

        }
    };


    /**
     * Same pattern as firstInputWatcher, for secondLabelInput and its preview.
     */
    private TextWatcher secondInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            // An emptied field leaves secondLabel as "", which the submit gate rejects.
            secondLabel = secondLabelInput.getText().toString();

            // echo the entry to the preview
            secondLabelPreview.setText(secondLabel);
        }

        @Override
        public void afterTextChanged(Editable edit) {

        }
    };


    /**
     * Same pattern as firstInputWatcher, for thirdLabelInput and its preview.
     */
    private TextWatcher thirdInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            // An emptied field leaves thirdLabel as "", which the submit gate rejects.
            thirdLabel = thirdLabelInput.getText().toString();

            // echo the entry to the preview
            thirdLabelPreview.setText(thirdLabel);
        }

        @Override
        public void afterTextChanged(Editable edit) {

        }
    };


    // -----------------------------------------------------
    // submitListener -- parses the strings in both columns, counts their types
    // and sends them to the plotting activity (or shows the interstitial ad first)

    public View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only NumberFormatException is caught. It comes from parsing a value field and ends
            // in the tma3 toast, with no intent started.
            try {


                // The watchers already keep these current. Reading the fields again here ties the
                // gate to the text on screen at this press.
                firstLabel = firstLabelInput.getText().toString();
                secondLabel = secondLabelInput.getText().toString();
                thirdLabel = thirdLabelInput.getText().toString();

                // These counters are fields, so they are zeroed on every press. Without the reset
                // a second press would add to the first press's totals.
                blankFirstCount = 0; numericFirstCount = 0; decimalFirstCount = 0; integerFirstCount = 0;
                textFirstCount = 0; blankSecondCount = 0; numericSecondCount = 0;
                decimalSecondCount = 0; integerSecondCount = 0;

                // The three blank flags of each column are only ever set to 1 below, never
                // cleared, so they must be reset here on every press. The all* and anyText flags
                // are assigned in both branches and need no reset.
                noBlankFirstFlag = 0; someBlankFirstFlag = 0; allBlankFirstFlag = 0;
                noBlankSecondFlag = 0; someBlankSecondFlag = 0; allBlankSecondFlag = 0;


                // Reads indices 0 to rowsToProcess - 1 only, so hidden rows past the count are
                // skipped even if they hold text. Example: rowsToProcess 3 reads indices 0, 1 and
                // 2.
                for (int i=0; i<rowsToProcess; i++) {

                    String bucketItem, valueItem;

                    // String.valueOf on the field's Editable gives its text; an empty field gives
                    // "".
                    bucketItem = String.valueOf(bucket[i].getText());
                    valueItem = String.valueOf(value[i].getText());

                    // Stored before the value is parsed, so a row whose value fails still updates
                    // its label slot.
                    labelTexts[i] = bucketItem;
                    // Double.parseDouble runs before any counting, so a blank or malformed value
                    // throws NumberFormatException. The rest of the loop is skipped, control lands
                    // in the catch below and no new intent is built.
                    values[i] = Double.parseDouble(valueItem); // retain double values


                    // matches() tests the whole string. Accepted: "12", " -3.5 ", ".5", "+7".
                    // Rejected, and so counted as text: "5.", "1e3", "1,000", "". Every string
                    // accepted here matches exactly one of the two inner patterns, so
                    // numericFirstCount = decimalFirstCount + integerFirstCount.
                    if (bucketItem.matches("\\s*[+-]?\\d*\\.?\\d+\\s*$")) {
                        // handles --> i. white spaces, ii. a sign if
                        // occurs, and the rest
                        numericFirstCount = numericFirstCount + 1;

                        // with one decimal pt or an integer ?
                        if (bucketItem.matches("\\s*[+-]?\\d*\\.{1}\\d+\\s*$")) {
                            // there is one decimal pt in the chain
                            decimalFirstCount = decimalFirstCount + 1;
                        } else if (bucketItem.matches("\\s*[+-]?\\d+\\s*$")) {
                            // there is not even one decimal pt...
                            integerFirstCount = integerFirstCount + 1;
                        }

                    } else {
                        // Blank labels come through here as well, so textFirstCount includes
                        // blanks and a single empty label sets anyTextFirstFlag. Example: labels
                        // "A", "", "3" give text 2, blank 1, numeric 1, integer 1.
                        textFirstCount = textFirstCount + 1;

                        // text items that are blank
                        if (bucketItem.matches("\\s*$")) {
                            // matches needs the whole string to be spaces, so "" and "   " count
                            // as blank and "a " does not.
                            blankFirstCount = blankFirstCount + 1;
                        }
                    }


                    // same for the second column of each row
                    if (valueItem.matches("\\s*$")) {
                        // blank ?
                        blankSecondCount = blankSecondCount + 1;
                    }

                    // parseDouble above already accepted this string, and it trims spaces, so a
                    // blank value never gets this far. Forms such as "5." or "1e3" parse to a
                    // double but fail this pattern. Such a row is not counted as numeric, so
                    // allNumericSecondFlag stays 0 even though values[i] holds a number.
                    if (valueItem.matches("\\s*[+-]?\\d*\\.?\\d+\\s*$")) {
                        // handles --> i. white spaces, ii. a sign if
                        // occurs, and the rest
                        numericSecondCount = numericSecondCount + 1;


                        // with one decimal pt or an integer ?
                        if (valueItem.matches("\\s*[+-]?\\d*\\.{1}\\d+\\s*$")) {
                            // there is one decimal pt in the chain
                            decimalSecondCount = decimalSecondCount + 1;


                        } else if (valueItem.matches("\\s*[+-]?\\d+\\s*$")) {
                            // there is not even one decimal pt...
                            integerSecondCount = integerSecondCount + 1;
                        }


                    }

                } // end of loop 1


                // first column (axis 1)

                if (blankFirstCount == 0) {

                    // With rowsToProcess at 1 or more, exactly one of noBlank, someBlank and
                    // allBlank ends up as 1.
                    noBlankFirstFlag = 1;

                } else if (blankFirstCount > 0 && blankFirstCount < rowsToProcess) {
                    // rowsToProcess is the TOTAL no. of rows (blanks + non-blanks)
                    someBlankFirstFlag = 1;
                } else if (blankFirstCount == rowsToProcess) {
                    // Example: 3 rows with 3 blank labels land here, and 3 rows with 1 blank label
                    // land in someBlank.
                    allBlankFirstFlag = 1;
                }

                // The all* flags compare against rowsToProcess, the number of shown rows. Example:
                // 3 rows labelled "1", "2.5", "x" give numeric 2, so allNumeric, allDecimal and
                // allInteger are all 0.
                if (numericFirstCount == rowsToProcess) {

                    allNumericFirstFlag = 1;
                } else {
                    allNumericFirstFlag = 0;
                }

                if (decimalFirstCount == rowsToProcess) {

                    allDecimalFirstFlag = 1;
                } else {
                    allDecimalFirstFlag = 0;
                }

                if (integerFirstCount == rowsToProcess) {

                    allIntegerFirstFlag = 1;
                } else {
                    allIntegerFirstFlag = 0;
                }

                // One non-numeric label is enough, and a blank label counts.
                if (textFirstCount > 0) {
                    anyTextFirstFlag = 1;
                } else {
                    anyTextFirstFlag = 0;
                }
                // end of flag value updation , axis 1,


                // second column (axis 2)

                if (blankSecondCount == 0) {

                    // Every value has passed parseDouble by this point, and a blank string cannot
                    // pass it. So blankSecondCount is 0 and this branch is the one taken whenever
                    // the code gets here.
                    noBlankSecondFlag = 1;

                } else if (blankSecondCount > 0 && blankSecondCount < rowsToProcess) {
                    // rowsToProcess is the TOTAL no. of rows (blanks + non-blanks)
                    someBlankSecondFlag = 1;
                } else if (blankSecondCount == rowsToProcess) {

                    allBlankSecondFlag = 1;
                }


                // Example: values "10", "2.5", "1e3" give numeric 2 of 3. All three all* flags are
                // then 0, while values holds 10.0, 2.5 and 1000.0.
                if (numericSecondCount == rowsToProcess) {

                    allNumericSecondFlag = 1;
                } else {
                    allNumericSecondFlag = 0;
                }

                if (decimalSecondCount == rowsToProcess) {

                    allDecimalSecondFlag = 1;
                } else {
                    allDecimalSecondFlag = 0;
                }

                // Example: 2 rows with values "3" and "4" give integer 2, equal to rowsToProcess.
                // This flag is then 1 and allDecimalSecondFlag is 0.
                if (integerSecondCount == rowsToProcess) {
                    allIntegerSecondFlag = 1;
                } else {
                    allIntegerSecondFlag = 0;
                }
                // end of flag value updation , axis 2


                // -----------------------------------------
                // intent to launch the plotting activity
                resultIntent = new Intent(DataEntryActivity.this, SalesPlotActivity.class);
                // send the captions
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_1", firstLabel);
                // The receiving activity finds each extra only by its exact key string. The
                // numeric suffixes do not follow meaning: 15a to 15c are the first-column blank
                // flags and 15 is the all-numeric flag.
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_2", secondLabel);
                // Captions go as strings under keys 1 to 3. The row count goes under key 4.
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_3", thirdLabel);

                // send the row count, the entries, the counters and the flags
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_4", rowsToProcess);
                // labelTexts and values are sent whole, with length maxRows (31). Only the first
                // rowsToProcess entries come from this press. Later slots hold text left by
                // earlier presses or restored state, or null and 0.0 where nothing was ever
                // stored.
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_5", labelTexts);
                // Sent as a double array under key 6. The receiver has to read it back as a double
                // array under the same key.
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_6", values);
                // The counters go as int extras under keys 7 to 14, first column then second.
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_7", numericFirstCount);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_8", decimalFirstCount);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_9", integerFirstCount);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_10", textFirstCount);
                // Any intent that actually gets started carries 0 here, because the gate below
                // requires no blank label.
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_11", blankFirstCount);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_12", numericSecondCount);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_13", decimalSecondCount);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_14", integerSecondCount);
                // The first column's flags use keys 15a to 15c, then 15 to 18. The second column's
                // use 20a to 20c, then 20 to 22.
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_15a", noBlankFirstFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_15b", someBlankFirstFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_15c", allBlankFirstFlag);
                // The flags travel as int 0 or 1, not as booleans, so they have to be read back as
                // int extras.
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_15", allNumericFirstFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_16", allDecimalFirstFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_17", allIntegerFirstFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_18", anyTextFirstFlag);
                // Because a blank value cannot parse, any intent built here has 20a at 1 and 20b
                // and 20c at 0.
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_20a", noBlankSecondFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_20b", someBlankSecondFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_20c", allBlankSecondFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_20", allNumericSecondFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_21", allDecimalSecondFlag);
                resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_22", allIntegerSecondFlag);
                // -----------------------------------------


                if (!TextUtils.isEmpty(firstLabel) && !TextUtils.isEmpty(secondLabel)
                        && !TextUtils.isEmpty(thirdLabel) && !(blankFirstCount > 0)) {

                    // Reached only when all three captions are non-empty and no label is blank.
                    // TextUtils.isEmpty treats null and "" as empty, so a caption made only of
                    // spaces passes. The intent above is built either way but is started only past
                    // these checks.
                    if (visibleRows>=2) {

                        // When the interstitial is loaded, this branch starts no activity itself.
                        // The body of the listener's onAdClosed() in onCreate calls
                        // validateAndOpenResults, which re-reads every field and builds a fresh
                        // intent.
                        if (interstitialAd.isLoaded()) {

                            // Each loaded ad is shown once. No new ad is requested after this, so
                            // later presses find isLoaded false and take the direct path.
                            interstitialAd.show();

                        } else {
                            // The toasts below are shown after the new activity has been asked to
                            // start.
                            startActivity(resultIntent);

                            // inform the user that the graph has been created
                            Toast n1 = Toast.makeText(DataEntryActivity.this,
                                    getString(R.string.tgc1),
                                    Toast.LENGTH_SHORT);
                            n1.setGravity(Gravity.CENTER, n1.getXOffset() / 2, n1.getYOffset() / 2);
                            n1.show();

                            // display a second
                            for (int i1 = 0; i1 < 1; i1++) {

                                // The enclosing loop runs its body once (i1 is only 0), so this
                                // second message appears once, queued after the first.
                                Toast n3 = Toast.makeText(DataEntryActivity.this,
                                        getString(R.string.tgc2),
                                        Toast.LENGTH_SHORT);
                                n3.setGravity(Gravity.CENTER, n1.getXOffset() / 2, n3.getYOffset() / 2);
                                n3.show();
                            }

                        } // end of else for the (interstitialAd.isLoaded()) condition
                    } else {
                        // fewer than two rows
                        Toast n1 = Toast.makeText(DataEntryActivity.this,
                                getString(R.string.tma2),
                                Toast.LENGTH_SHORT);
                        // A single shown row gives the same tma2 message as
                        // rowLimitWarningListener.
                        n1.setGravity(Gravity.CENTER, n1.getXOffset() / 2, n1.getYOffset() / 2);
                        n1.show();
                    }
                    // --------------------------------------------------
                } else {

                    // a caption is missing or a label is blank
                    Toast n3 = Toast.makeText(DataEntryActivity.this,
                            getString(R.string.tma3),
                            Toast.LENGTH_SHORT);
                    // Reached when a caption is empty or any label is blank. The intent built
                    // above is dropped.
                    n3.setGravity(Gravity.CENTER, n3.getXOffset() / 2, n3.getYOffset() / 2);
                    n3.show();
                } // end of the conditional checking whether strings entered are nonempty

            } catch (NumberFormatException n) {
                // a bad value was entered
                Toast n3 = Toast.makeText(DataEntryActivity.this,
                        getString(R.string.tma3),
                        Toast.LENGTH_SHORT);
                // Uses the same tma3 message as the caption check, so both failures look alike to
                // the user.
                n3.setGravity(Gravity.CENTER, n3.getXOffset() / 2, n3.getYOffset() / 2);
                n3.show();
            } // end of try-catch block

        } // end of onClick method
    }; // end of the onSubmit event Listener
    //------------------------------------------------------



    void validateAndOpenResults() {

        // Same reading, counting, flagging and gating as submitListener, but it starts
        // SalesPlotActivity directly, with no interstitial check and no success toasts. A change to
        // the rules in one copy has to be made in the other, or the two paths send different flags.
        try {


            firstLabel = firstLabelInput.getText().toString();
            secondLabel = secondLabelInput.getText().toString();
            thirdLabel = thirdLabelInput.getText().toString();

            blankFirstCount = 0; numericFirstCount = 0; decimalFirstCount = 0; integerFirstCount = 0;
            textFirstCount = 0; blankSecondCount = 0; numericSecondCount = 0;
            decimalSecondCount = 0; integerSecondCount = 0;

            noBlankFirstFlag = 0; someBlankFirstFlag = 0; allBlankFirstFlag = 0;
            noBlankSecondFlag = 0; someBlankSecondFlag = 0; allBlankSecondFlag = 0;


            // Reads the rows the same way as submitListener, so the intent reflects the fields at
            // the moment the ad closes.
            for (int i=0; i<rowsToProcess; i++) {

                String bucketItem, valueItem;

                bucketItem = String.valueOf(bucket[i].getText());
                valueItem = String.valueOf(value[i].getText());

                // Same order as submitListener: the label is stored, then the value is parsed.
                labelTexts[i] = bucketItem;
                // As in submitListener, a blank or non-numeric value throws here and ends in the
                // catch, before any counter is complete.
                values[i] = Double.parseDouble(valueItem); // retain double values


                if (bucketItem.matches("\\s*[+-]?\\d*\\.?\\d+\\s*$")) {
                    // handles --> i. white spaces, ii. a sign if
                    // occurs, and the rest
                    numericFirstCount = numericFirstCount + 1;

                    // with one decimal pt or an integer ?
                    if (bucketItem.matches("\\s*[+-]?\\d*\\.{1}\\d+\\s*$")) {
                        // there is one decimal pt in the chain
                        decimalFirstCount = decimalFirstCount + 1;
                    } else if (bucketItem.matches("\\s*[+-]?\\d+\\s*$")) {
                        // there is not even one decimal pt...
                        integerFirstCount = integerFirstCount + 1;
                    }

                } else {
                    textFirstCount = textFirstCount + 1;

                    // text items that are blank
                    if (bucketItem.matches("\\s*$")) {
                        // A blank label counts both as text and as blank, and it blocks the start
                        // at the gate below.
                        blankFirstCount = blankFirstCount + 1;
                    }
                }


                // same for the second column of each row
                if (valueItem.matches("\\s*$")) {
                    // blank ?
                    blankSecondCount = blankSecondCount + 1;
                }

                if (valueItem.matches("\\s*[+-]?\\d*\\.?\\d+\\s*$")) {
                    // handles --> i. white spaces, ii. a sign if
                    // occurs, and the rest
                    numericSecondCount = numericSecondCount + 1;


                    // with one decimal pt or an integer ?
                    if (valueItem.matches("\\s*[+-]?\\d*\\.{1}\\d+\\s*$")) {
                        // there is one decimal pt in the chain
                        decimalSecondCount = decimalSecondCount + 1;


                    } else if (valueItem.matches("\\s*[+-]?\\d+\\s*$")) {
                        // there is not even one decimal pt...
                        integerSecondCount = integerSecondCount + 1;
                    }


                }

            } // end of loop 1


            // first column (axis 1)

            if (blankFirstCount == 0) {

                // As in submitListener, exactly one of the three blank flags ends up as 1.
                noBlankFirstFlag = 1;

            } else if (blankFirstCount > 0 && blankFirstCount < rowsToProcess) {
                // rowsToProcess is the TOTAL no. of rows (blanks + non-blanks)
                someBlankFirstFlag = 1;
            } else if (blankFirstCount == rowsToProcess) {
                allBlankFirstFlag = 1;
            }

            if (numericFirstCount == rowsToProcess) {

                allNumericFirstFlag = 1;
            } else {
                allNumericFirstFlag = 0;
            }

            if (decimalFirstCount == rowsToProcess) {

                allDecimalFirstFlag = 1;
            } else {
                allDecimalFirstFlag = 0;
            }

            if (integerFirstCount == rowsToProcess) {

                allIntegerFirstFlag = 1;
            } else {
                allIntegerFirstFlag = 0;
            }

            if (textFirstCount > 0) {
                anyTextFirstFlag = 1;
            } else {
                anyTextFirstFlag = 0;
            }
            // end of flag value updation , axis 1,


            // second column (axis 2)

            if (blankSecondCount == 0) {

                noBlankSecondFlag = 1;

            } else if (blankSecondCount > 0 && blankSecondCount < rowsToProcess) {
                // rowsToProcess is the TOTAL no. of rows (blanks + non-blanks)
                someBlankSecondFlag = 1;
            } else if (blankSecondCount == rowsToProcess) {

                allBlankSecondFlag = 1;
            }


            if (numericSecondCount == rowsToProcess) {

                allNumericSecondFlag = 1;
            } else {
                allNumericSecondFlag = 0;
            }

            if (decimalSecondCount == rowsToProcess) {

                allDecimalSecondFlag = 1;
            } else {
                allDecimalSecondFlag = 0;
            }

            if (integerSecondCount == rowsToProcess) {
                allIntegerSecondFlag = 1;
            } else {
                allIntegerSecondFlag = 0;
            }
            // end of flag value updation , axis 2


            // -----------------------------------------
            // intent to launch the plotting activity
            resultIntent = new Intent(DataEntryActivity.this, SalesPlotActivity.class);
            // send the captions
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_1", firstLabel);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_2", secondLabel);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_3", thirdLabel);

            // send the row count, the entries, the counters and the flags
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_4", rowsToProcess);
            // Whole arrays of length maxRows are sent, as in submitListener.
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_5", labelTexts);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_6", values);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_7", numericFirstCount);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_8", decimalFirstCount);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_9", integerFirstCount);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_10", textFirstCount);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_11", blankFirstCount);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_12", numericSecondCount);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_13", decimalSecondCount);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_14", integerSecondCount);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_15a", noBlankFirstFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_15b", someBlankFirstFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_15c", allBlankFirstFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_15", allNumericFirstFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_16", allDecimalFirstFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_17", allIntegerFirstFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_18", anyTextFirstFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_20a", noBlankSecondFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_20b", someBlankSecondFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_20c", allBlankSecondFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_20", allNumericSecondFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_21", allDecimalSecondFlag);
            resultIntent.putExtra("INTENT_MESSAGE_Bh58R_to_JJc2a_22", allIntegerSecondFlag);
            // -----------------------------------------


            if (!TextUtils.isEmpty(firstLabel) && !TextUtils.isEmpty(secondLabel)
                    && !TextUtils.isEmpty(thirdLabel) && !(blankFirstCount > 0)) {

                // Only the two-row check remains here. There is no interstitial branch, so this
                // path never shows an ad.
                if (visibleRows>=2) {

                    startActivity(resultIntent);

                } else {
                    // fewer than two rows
                    Toast n1 = Toast.makeText(DataEntryActivity.this,
                            getString(R.string.tma2),
                            Toast.LENGTH_SHORT);
                    n1.setGravity(Gravity.CENTER, n1.getXOffset() / 2, n1.getYOffset() / 2);
                    n1.show();
                }

            } else {

                // a caption is missing or a label is blank
                Toast n3 = Toast.makeText(DataEntryActivity.this,
                        getString(R.string.tma3),
                        Toast.LENGTH_SHORT);
                n3.setGravity(Gravity.CENTER, n3.getXOffset() / 2, n3.getYOffset() / 2);
                n3.show();

            } // end of the conditional checking whether strings entered are nonempty

        } catch (NumberFormatException n) {
            // a bad value was entered
            Toast n3 = Toast.makeText(DataEntryActivity.this,
                    getString(R.string.tma3),
                    Toast.LENGTH_SHORT);
            n3.setGravity(Gravity.CENTER, n3.getXOffset() / 2, n3.getYOffset() / 2);
            n3.show();
        } // end of try-catch block

    }


    /**
     * Order matters: layout, ads, text sizes from the screen, views and rows, then restoring from
     * the bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sets the layout whose ids every findViewById below uses, the ad container in
        // loadBannerAd included.
        setContentView(R.layout.vbg4a);

        // The ads library is initialised before the banner and the interstitial below are created
        // and loaded.
        MobileAds.initialize(this, getString(R.string.googletestadmobappid));

        // banner ad
        loadBannerAd();

        // interstitial ad
        interstitialAd = new InterstitialAd(this);
        loadInterstitialAd();

        // The body of onAdClosed() calls validateAndOpenResults, which uses whatever the fields hold
        // when it runs, not a copy taken at the press.
        interstitialAd.setAdListener(new AdListener() {

            // ad listener implemented as an anonymous class
            @Override
            public void onAdLoaded() {


            }

            @Override
            public void onAdOpened() {

                // Shows tma4 near the bottom with the long duration.
                Toast i1 = Toast.makeText(DataEntryActivity.this,
                        getString(R.string.tma4),
                        Toast.LENGTH_LONG);
                // Halves the default offsets, moving the toast closer to the bottom edge.
                i1.setGravity(Gravity.BOTTOM, i1.getXOffset() / 2, i1.getYOffset() / 2);
                i1.show();

            }

            @Override
            public void onAdClosed() {

                // Runs the second copy of the checks. It starts SalesPlotActivity only if the gate
                // passes.
                validateAndOpenResults();

                // inform the user that the graph has been created
                Toast n = Toast.makeText(DataEntryActivity.this,
                        getString(R.string.tgc1),
                        Toast.LENGTH_SHORT);
                // The same tgc1 and tgc2 pair as the direct path in submitListener.
                n.setGravity(Gravity.CENTER, n.getXOffset() / 2, n.getYOffset() / 2);
                n.show();

                // display a second
                for (int i = 0; i < 1; i++) {

                    Toast n1 = Toast.makeText(DataEntryActivity.this,
                            getString(R.string.tgc2),
                            Toast.LENGTH_SHORT);
                    n1.setGravity(Gravity.CENTER, n.getXOffset() / 2, n1.getYOffset() / 2);
                    n1.show();
                }




            }
        });
        // -------------------------------------------------------------------------------------------------

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // adjust text sizes on the screen, based on phone size


        measureScreen();

        // Three bands by diagonal: up to 6.5 in, above 6.5 up to 9 in, and above 9 in. Each band
        // scales from the shorter side, so turning the device keeps the sizes the same. Example: a
        // 4.59 in, 1080 x 1920 screen gives main 54 px, title 67.5 px and minor 40.5 px. All of
        // these are applied with COMPLEX_UNIT_PX, so they are raw pixels.
        if (screenDiagonalInches <= 6.5) {
            // Portrait or square screens scale from the width and landscape from the height, so
            // exactly one branch sets the sizes.
            if (screenHeight >= screenWidth) {
                // Example: width 1080 gives main 54, large 59.4, xlarge 64.8, title 67.5, small
                // 50.22, tiny 45.9 and minor 40.5 px.
                textSizeMain = 0.05f * screenWidth;
                textSizeLarge = 0.055f * screenWidth;
                textSizeXLarge = 0.06f * screenWidth;
                textSizeTitle = 0.0625f * screenWidth;
                textSizeSmall = 0.0465f * screenWidth;
                textSizeTiny = 0.0425f * screenWidth;
                textSizeMinor = 0.0375f * screenWidth;
            } else if (screenWidth > screenHeight) {
                // Example: a 1920 x 1080 landscape screen uses the height of 1080 and gets the
                // same sizes as the portrait example.
                textSizeMain = 0.05f * screenHeight;
                textSizeLarge = 0.055f * screenHeight;
                textSizeXLarge = 0.06f * screenHeight;
                textSizeTitle = 0.0625f * screenHeight;
                textSizeSmall = 0.0465f * screenHeight;
                textSizeTiny = 0.0425f * screenHeight;
                textSizeMinor = 0.0375f * screenHeight;
            }

        } else if (screenDiagonalInches > 6.5 && screenDiagonalInches <= 9.0) {
            // Example: 1200 x 1920 at 320 dpi is 3.75 x 6 in, about 7.08 in diagonal, so this band
            // applies, giving main 45 px and title 54 px.
            if (screenHeight >= screenWidth) {
                textSizeMain = 0.0375f * screenWidth;
                textSizeLarge = 0.04f * screenWidth;
                textSizeXLarge = 0.0425f * screenWidth;
                textSizeTitle = 0.045f * screenWidth;
                textSizeSmall = 0.035f * screenWidth;
                textSizeTiny = 0.0325f * screenWidth;
                textSizeMinor = 0.03f * screenWidth;
            } else if (screenWidth > screenHeight) {
                textSizeMain = 0.0375f * screenHeight;
                textSizeLarge = 0.04f * screenHeight;
                textSizeXLarge = 0.0425f * screenHeight;
                textSizeTitle = 0.045f * screenHeight;
                textSizeSmall = 0.035f * screenHeight;
                textSizeTiny = 0.0325f * screenHeight;
                textSizeMinor = 0.03f * screenHeight;
            }

        } else if (screenDiagonalInches > 9.0) {

            // Example: 1200 x 1920 at 240 dpi is 5 x 8 in, about 9.43 in diagonal, giving main 36
            // px and title 45 px.
            if (screenHeight >= screenWidth) {
                textSizeMain = 0.03f * screenWidth;
                textSizeLarge = 0.0325f * screenWidth;
                textSizeXLarge = 0.035f * screenWidth;
                textSizeTitle = 0.0375f * screenWidth;
                textSizeSmall = 0.0275f * screenWidth;
                textSizeTiny = 0.0250f * screenWidth;
                textSizeMinor = 0.0225f * screenWidth;
            } else if (screenWidth > screenHeight) {
                textSizeMain = 0.03f * screenHeight;
                textSizeLarge = 0.0325f * screenHeight;
                textSizeXLarge = 0.035f * screenHeight;
                textSizeTitle = 0.0375f * screenHeight;
                textSizeSmall = 0.0275f * screenHeight;
                textSizeTiny = 0.0250f * screenHeight;
                textSizeMinor = 0.0225f * screenHeight;
            }
        }

        // Derived from the band sizes, so these two lines must follow the branches above. Example:
        // main 54 px gives 81 px.
        textSizeLargeEmphasis = 1.5f * textSizeMain;
        textSizeEmphasis = 1.5f * textSizeLarge;
        // ***************************
        measureScreen();
        // computeTextScales reads densityDpi, so it stays after measureScreen.
        computeTextScales();



        // paint the toast message AFTER the screen has been measured
        Toast n = Toast.makeText(DataEntryActivity.this,
                getString(R.string.tma1),
                Toast.LENGTH_SHORT);
        // Halving the default offsets moves this first toast toward the centre, like the others.
        n.setGravity(Gravity.CENTER, n.getXOffset() / 2, n.getYOffset() / 2);
        n.show();

        // convert dp to px
        density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: density 1.5 gives
        // px10 = 15 and px11 = 17 (16.5 + 0.5).
        px10 = (int) ((dp10 * density) + 0.5f);
        px11 = (int) ((dp11 * density) + 0.5f);
        px12 = (int) ((dp12 * density) + 0.5f);
        px13 = (int) ((dp13 * density) + 0.5f);
        px14 = (int) ((dp14 * density) + 0.5f);
        px15 = (int) ((dp15 * density) + 0.5f);
        px16 = (int) ((dp16 * density) + 0.5f);
        px18 = (int) ((dp18 * density) + 0.5f);
        px20 = (int) ((dp20 * density) + 0.5f);



        // ***************************
        // panel components


        titleView = findViewById(R.id.mjdyu7);
        // Pixel units ignore the system font-scale setting, so these sizes do not grow with it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeTitle);

        subtitleView = findViewById(R.id.muytoe8);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMain);

        toggleButton = findViewById(R.id.flopod1);
        toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                textSizeMain);
        hiddenPanel = findViewById(R.id.ftopod2);
        // The panel gets its background drawable before it is hidden, so it is styled the first
        // time the toggle shows it.
        hiddenPanel.setBackgroundResource(R.drawable.rect_layout_2);
        // The panel, its done button and its info label start hidden. The toggle and done buttons
        // swap them with the toggle itself.
        hiddenPanel.setVisibility(View.GONE);
        doneButton = findViewById(R.id.prdoo3);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMain);
        doneButton.setVisibility(View.GONE);

        panelInfoLabel = findViewById(R.id.br2opod);
        panelInfoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeSmall);
        panelInfoLabel.setVisibility(View.GONE);


        tipLabel = findViewById(R.id.br3opod);
        tipLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);



        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle hides itself so that only the done button can close the panel again.
                toggleButton.setVisibility(View.GONE);
                hiddenPanel.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                panelInfoLabel.setVisibility(View.VISIBLE);

                // Focus is cleared first, then the parent is told that the toggle button is its
                // focused child.
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                }

                toggleButton.getParent().requestChildFocus(toggleButton, toggleButton);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the toggle: the panel, the done button and the info label hide, and the
                // toggle returns.
                hiddenPanel.setVisibility(View.GONE);
                doneButton.setVisibility(View.GONE);
                panelInfoLabel.setVisibility(View.GONE);
                toggleButton.setVisibility(View.VISIBLE);

            }
        });


        // the three caption inputs and their labels

        sectionHeader = findViewById(R.id.llhdet2);
        sectionHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMain);

        firstLabelInput = findViewById(R.id.tvteuodepa2);
        // Typeface.DEFAULT replaces whatever typeface the layout set for this input.
        firstLabelInput.setTypeface(Typeface.DEFAULT);
        firstLabelInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMain);
        promptLabel = findViewById(R.id.ilfmthrao3);
        promptLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);

        extraLabelOne = findViewById(R.id.mjdtoe8);
        extraLabelOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMain);
        extraLabelTwo = findViewById(R.id.j5uioq4);
        extraLabelTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMain);

        secondLabelInput = findViewById(R.id.j3uioq2);
        secondLabelInput.setTypeface(Typeface.DEFAULT);
        secondLabelInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);

        thirdLabelInput = findViewById(R.id.j6uioq5);
        thirdLabelInput.setTypeface(Typeface.DEFAULT);
        thirdLabelInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);

        noteLabel = findViewById(R.id.j8uioq7);
        noteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);


        // echo the caption inputs to the preview texts


        firstLabelInput.addTextChangedListener(firstInputWatcher);
        // The previews are created further down. The watchers touch them only on later text
        // changes, and no caption text is set in onCreate between here and their creation.
        secondLabelInput.addTextChangedListener(secondInputWatcher);
        thirdLabelInput.addTextChangedListener(thirdInputWatcher);

        // table row 1
        TableLayout entryTable = findViewById(R.id.j9uioq8);
        // The caption preview rows are added to the table ahead of the data rows.
        TableRow row_1 = new TableRow(DataEntryActivity.this);
        TableRow.LayoutParams params_row_1 = new TableRow.LayoutParams(
        );
        // Span 2 lets this single preview stretch across both columns that the entry rows use.
        params_row_1.span = 2;
        params_row_1.gravity = Gravity.CENTER_HORIZONTAL;
        params_row_1.weight = 1;

        firstLabelPreview = new TextView(DataEntryActivity.this);
        params_row_1.setMargins(0, 0, 0, px10);
        firstLabelPreview.setLayoutParams(params_row_1);
        // This resource text only fills the preview. Submit re-reads the input fields, so the
        // default is never sent; an untouched field gives "" and fails the caption check.
        firstLabel = getString(R.string.ma8);

        firstLabelPreview.setText(firstLabel);
        firstLabelPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);
        // Every preview uses the same colour resource.
        firstLabelPreview.setTextColor(getResources().getColor(R.color.colour_123));
        firstLabelPreview.setGravity(Gravity.CENTER_HORIZONTAL);
        firstLabelPreview.setEnabled(true);
        row_1.addView(firstLabelPreview);
        entryTable.addView(row_1);


        TableRow row_2 = new TableRow(DataEntryActivity.this);
        secondLabelPreview = new TextView(DataEntryActivity.this);
        TableRow.LayoutParams params_row_2 = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT);
        params_row_2.weight = 0.5f;
        secondLabelPreview.setLayoutParams(params_row_2);
        // Setting margins after setLayoutParams still works, because the view holds this same
        // params object and reads it at layout.
        params_row_2.setMargins(0, 0, 0, px10);
        // Default preview text only. If the input is never edited, onSaveInstanceState saves this
        // default under keySecondLabel.
        secondLabel = getString(R.string.ma11);

        secondLabelPreview.setText(secondLabel);
        secondLabelPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);
        secondLabelPreview.setTextColor(getResources().getColor(R.color.colour_123));
        secondLabelPreview.setGravity(Gravity.CENTER_HORIZONTAL);
        secondLabelPreview.setEnabled(true);


        thirdLabelPreview = new TextView(DataEntryActivity.this);
        TableRow.LayoutParams params_row_3 = new TableRow.LayoutParams(0,
                TableRow.LayoutParams.WRAP_CONTENT);
        params_row_3.weight = 0.5f;
        thirdLabelPreview.setLayoutParams(params_row_3);
        params_row_3.setMargins(0, 0, 0, px10);
        // Default preview text only, like the other two. Submit reads thirdLabelInput instead.
        thirdLabel = getString(R.string.ma13);

        thirdLabelPreview.setText(thirdLabel);
        thirdLabelPreview.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);
        thirdLabelPreview.setTextColor(getResources().getColor(R.color.colour_123));
        thirdLabelPreview.setGravity(Gravity.CENTER_HORIZONTAL);
        thirdLabelPreview.setEnabled(true);


        // A weight sum of 1 with two zero-width children of weight 0.5 splits the row evenly
        // between them.
        row_2.setWeightSum(1.0f);
        row_2.addView(secondLabelPreview);
        row_2.addView(thirdLabelPreview);
        entryTable.addView(row_2);


        // ---------------------------------------------------------------------------------------
        // the entry rows: a label and a value in each, all hidden at first

        row = new TableRow[maxRows];
        // All maxRows rows are created here, hidden. Adding and removing only change visibility,
        // so the arrays never grow and a row keeps its index.
        bucket = new EditText[maxRows];
        // Same length as bucket, so every bucket[i] has a matching value[i].
        value = new EditText[maxRows];

        // Allocated empty: labelTexts and valueTexts hold nulls and values holds zeros until a
        // press or a save fills them.
        labelTexts = new String[maxRows];
        valueTexts = new String[maxRows];
        values = new double[maxRows];

        displayWidthPx = getResources().getDisplayMetrics().widthPixels;
        displayHeightPx = getResources().getDisplayMetrics().heightPixels;

        // Each pass builds one row: a label field and a value field side by side, each with weight
        // 0.5 of a weight sum of 1.
        for (int i = 0; i < maxRows; i++) {

            row[i] = new TableRow(DataEntryActivity.this);
            row[i].setGravity(Gravity.CENTER_HORIZONTAL);

            TableRow.LayoutParams dataEntryProperties;

            bucket[i] = new EditText(DataEntryActivity.this);
            // Each field gets its own params object, so setting one field's margins never changes
            // the other's.
            dataEntryProperties = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
            dataEntryProperties.weight = 0.5f;
            // Margins of px10 on the left, right and bottom, with no top margin, leave a px10 gap
            // between stacked rows.
            dataEntryProperties.setMargins(px10, 0, px10, px10);
            bucket[i].setLayoutParams(dataEntryProperties);

            // Labels are capped at 14 characters.
            InputFilter bucketFilter = new InputFilter.LengthFilter(14);
            // limit the number of characters ... 14 are enough
            bucket[i].setFilters(new InputFilter[]{bucketFilter});


            bucket[i].setBackgroundResource(R.drawable.rect_edit_text);
            bucket[i].setGravity(Gravity.CENTER_HORIZONTAL);
            bucket[i].setPadding(0, px10, 0, px10);
            bucket[i].setTextColor(getResources().getColor(R.color.colour2));
            bucket[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMain);
            bucket[i].setTypeface(Typeface.DEFAULT);
            // Every row starts hidden. The first-launch branch or the restore block below reveals
            // the first ones.
            bucket[i].setVisibility(View.GONE);


            value[i] = new EditText(DataEntryActivity.this);
            // A fresh params object for the value field, with the same width, weight and margins
            // as the label field.
            dataEntryProperties = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
            dataEntryProperties.weight = 0.5f;
            dataEntryProperties.setMargins(px10, 0, px10, px10);
            value[i].setLayoutParams(dataEntryProperties);

            // Values are capped at 12 characters. Example: "-12345678.90" is exactly 12.
            InputFilter valueFilter = new InputFilter.LengthFilter(12);
            // limit the number inputs to 12 characters

            value[i].setFilters(new InputFilter[]{valueFilter});
            // Asks for a numeric keyboard that allows a sign and a decimal point.
            value[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            value[i].setBackgroundResource(R.drawable.rect_edit_text);
            value[i].setGravity(Gravity.CENTER_HORIZONTAL);
            value[i].setPadding(0, px10, 0, px10);
            value[i].setTextColor(getResources().getColor(R.color.colour2));
            value[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeMain);
            value[i].setTypeface(Typeface.DEFAULT);
            value[i].setVisibility(View.GONE);


            row[i].setWeightSum(1.0f);
            row[i].addView(bucket[i]);
            row[i].addView(value[i]);
            // All maxRows rows are added now, in index order, whether they are shown or not.
            entryTable.addView(row[i]);

        }
        // end of loop 0:

        addRowButton = findViewById(R.id.lqcvrkayz111);
        addRowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);
        // Each press reveals one more row, up to maxRows.
        addRowButton.setOnClickListener(addRowListener);

        removeRowButton = findViewById(R.id.lqcvrkayz112);
        removeRowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);
        // Each press hides the highest shown row, down to one.
        removeRowButton.setOnClickListener(removeRowListener);

        calculateButton = findViewById(R.id.lqcvrkayz117);
        calculateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeMain);
        // Visible from the start and wired to submitListener; the two-row check is made inside the
        // listener.
        calculateButton.setVisibility(View.VISIBLE);
        // Every press runs the full parse, count and gate in submitListener.
        calculateButton.setOnClickListener(submitListener);


        //  three hint labels
        hintLabelOne = findViewById(R.id.jjjw562g);
        // The three hint labels use the small size, while the inputs use the main size.
        hintLabelOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeSmall);
        hintLabelTwo = findViewById(R.id.jjjw572g);
        hintLabelTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeSmall);
        hintLabelThree = findViewById(R.id.jjjw564g);
        hintLabelThree.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeSmall);


        // read from saved instance state -- and restore data

        if (savedInstanceState == null) {
            // A fresh start shows only row 0. visibleRows and rowsToProcess are kept equal
            // wherever either changes.
            rowsToProcess = 1;
            visibleRows = rowsToProcess;
            // Row 0 is the only row shown on a fresh start.
            bucket[0].setVisibility(View.VISIBLE);
            value[0].setVisibility(View.VISIBLE);
        } else {
            // re-retrieve the saved entries, show the corresponding
            // EditText views and fill them in

            firstLabel = savedInstanceState.getString(keyFirstLabel);
            // Restored into the caption fields only. This block sets no input or preview text.
            secondLabel = savedInstanceState.getString(keySecondLabel);
            thirdLabel = savedInstanceState.getString(keyThirdLabel);

            // This restore runs after the row arrays are built above; run earlier, it would index
            // into null arrays. The arrays read from the bundle replace the ones just allocated,
            // and they keep the saved length of maxRows.
            rowsToProcess = savedInstanceState.getInt(keyRowCount);

            // Read back separately, but only rowsToProcess decides how many rows are revealed
            // below.
            visibleRows = savedInstanceState.getInt(keyVisibleRows);

            // These keys begin with a space. Saving and restoring use the same constants, so the
            // space has to stay in both.
            labelTexts = savedInstanceState.getStringArray(keyLabelArray);
            // Holds the value text the save hook took from the shown rows. It refills the value
            // fields below.
            valueTexts = savedInstanceState.getStringArray(keyValueArray);
            // The doubles from the last submit. They are sent again only after a new submit
            // re-parses the fields.
            values = savedInstanceState.getDoubleArray(keyValueDoubleArray);


            // set the visibilities
            for (int i = 0; i < rowsToProcess; i++) {

                // Reveals exactly the saved number of rows; rows past it stay hidden and empty.
                bucket[i].setVisibility(View.VISIBLE);
                // Example: a saved count of 4 shows indices 0 to 3.
                value[i].setVisibility(View.VISIBLE);

            }

            // Refills the revealed rows from the saved text arrays. A null slot leaves the field
            // empty.
            for (int i = 0; i < rowsToProcess; i++) {

                bucket[i].setText(labelTexts[i]);
                value[i].setText(valueTexts[i]);

            }

        }

        Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

    }

    /**
     * Writes the same keys that the restore block in onCreate reads. A key changed on only one
     * side loses that item on re-creation.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {

        // The superclass saves the view hierarchy. The entries below go into the same bundle.
        super.onSaveInstanceState(savedInstanceState);


        // The saved captions are whatever the watchers or the last submit stored.
        savedInstanceState.putString(keyFirstLabel, firstLabel);
        savedInstanceState.putString(keySecondLabel, secondLabel);
        savedInstanceState.putString(keyThirdLabel, thirdLabel);

        // Both counts are saved, and they are equal wherever either one changes.
        savedInstanceState.putInt(keyRowCount, rowsToProcess);
        savedInstanceState.putInt(keyVisibleRows, visibleRows);


        // Reused for each shown row in the loop below.
        String bucketItem, valueItem;
        // Copies the current text of the shown rows first, so the saved arrays match the screen.
        // Hidden rows keep older array contents. values is saved as last parsed by a submit and is
        // not parsed again here.
        for (int i = 0; i < visibleRows; i++) {

            bucketItem = String.valueOf(bucket[i].getText());
            valueItem = String.valueOf(value[i].getText());
            labelTexts[i] = bucketItem; valueTexts[i] = valueItem;
        }

        // store the entries of the visible rows
        savedInstanceState.putStringArray(keyLabelArray, labelTexts);
        // The whole arrays are saved, hidden rows' slots included, with length maxRows.
        savedInstanceState.putStringArray(keyValueArray, valueTexts);
        savedInstanceState.putDoubleArray(keyValueDoubleArray, values);

    }

}
