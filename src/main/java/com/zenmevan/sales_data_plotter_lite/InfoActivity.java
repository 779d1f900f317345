/*
 * Builds an information screen that shows two banner ads, several HTML text blocks with tappable
 * links, three labels and a button that opens a link. onCreate sets the order: it inflates the
 * layout first, because both ad loaders and every findViewById call look inside it. It then reads
 * the screen metrics, which fill shared fields used to pick pixel text sizes and the spacing
 * values. The button sends a view intent for a URI from resources, or shows a toast when no app
 * can open it, and onDestroy releases both banners.
 */
package com.zenmevan.sales_data_plotter_lite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Text sizes are set from the shorter screen side and a size band picked by the diagonal in
 * inches. All sizes are pixels.
 */
public class InfoActivity extends AppCompatActivity {
    /**
     * The spacing fields are pixel values set only by computeSpacing, each a fixed fraction of an
     * inch turned into pixels by densityDpi.
     */
    float spacingLarge;
    float spacingSmall;


    float spacingMedium;

    /**
     * Like the other text sizes, this holds 0 until onCreate picks a size band; the portrait test
     * (>=) and the landscape test (>) together cover every width and height pair.
     */
    float bodyTextSize;
    /**
     * Both banners stay null until loadTopAd and loadBottomAd run, and onDestroy calls destroy on
     * both.
     */
    private AdView topAdView = null;
    private AdView bottomAdView = null;
    float subheadTextSize;
    float titleTextSize;
    float headingTextSize;
    float captionTextSize;
    float footerTextSize;
    /**
     * Physical sizes in inches, found by dividing pixel counts by densityDpi in initScreenMetrics.
     */
    double widthInches;
    double heightInches;
    double diagonalInches;
    float screenWidthPixels;
    float screenHeightPixels;
    float diagonalPixels;
    float densityDpi;

    /**
     * In the smallest band this is 0.75 of the body size, since 0.0375 / 0.05 = 0.75.
     */
    float minorTextSize;
    /**
     * These are 1.5 times the subhead and body sizes and are set after the band is chosen.
     */
    float subheadTextSizeLarge;
    float bodyTextSizeLarge;

    /**
     * All view fields are looked up in onCreate after setContentView, so they are null before
     * that.
     */
    TextView statLabelOne;
    TextView statLabelTwo;
    TextView statLabelThree;

    Button linkButton;

    TextView descriptionTextOne;
    TextView descriptionTextTwo;
    TextView descriptionTextThree;

    /**
     * Paddings in dp; onCreate turns them into smallPaddingPx and largePaddingPx with the current
     * density.
     */
    int smallPaddingDp = 13;
    int largePaddingDp = 15;
    int smallPaddingPx;
    int largePaddingPx;
    /**
     * The dp-to-pixel scale from the resources' display metrics, for example 3.0 on a 480 dpi
     * screen.
     */
    float density;



    /**
     * Sets the pixel size, the dpi and the size in inches; the size code in onCreate reads them.
     * Example: 1080x1920 px at 480 dpi gives 2.25 x 4.0 in, a diagonal of about 4.59 in.
     */
    public void initScreenMetrics() {
        DisplayMetrics displayMetrics=new DisplayMetrics();
        // getMetrics fills the empty DisplayMetrics object in place with the default display's
        // values.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidthPixels =displayMetrics.widthPixels;
        screenHeightPixels =displayMetrics.heightPixels;
        // The int cast drops the fraction, so this holds a whole number of pixels.
        diagonalPixels = (int)Math.sqrt(Math.pow(screenWidthPixels,2) + Math.pow(screenHeightPixels,2));
        densityDpi =displayMetrics.densityDpi;
        widthInches= (double) screenWidthPixels/densityDpi;
        heightInches= (double) screenHeightPixels/densityDpi;
        diagonalInches=Math.sqrt(Math.pow(widthInches,2) + Math.pow(heightInches,2));
    }

    /**
     * Reads densityDpi, so initScreenMetrics must run first. At 480 dpi this gives 52.8, 48 and
     * 43.2 px.
     */
    void computeSpacing(){

        // Multiplying a length in inches by dots per inch gives pixels, so this gap is about 0.11
        // in on any screen.
        spacingLarge =(float)(0.110*densityDpi);

        spacingMedium =(float)(0.100*densityDpi);
        spacingSmall =(float)(0.090*densityDpi);


    }

    /**
     * Must run after setContentView, because the container is looked up in the inflated layout.
     */
    public void loadTopAd(){
        // The banner is built with this activity as its context and gets its ad unit id from a
        // string resource.
        topAdView = new AdView(this);
        topAdView.setAdUnitId(getString(R.string.googletestadmobbannerid1));
        topAdView.setAdSize(AdSize.BANNER);
        LinearLayout linlayout = findViewById(R.id.linlayout_for_ad);
        linlayout.addView(topAdView);
        // A plain request with no extra options; loadAd starts the load.
        AdRequest adRequestTop = new AdRequest.Builder().build();
        topAdView.loadAd(adRequestTop);


    }

    /**
     * Works like loadTopAd but puts a 300x250 slot into the second container, so it also needs the
     * inflated layout.
     */
    public void loadBottomAd(){
        bottomAdView = new AdView(this);
        bottomAdView.setAdUnitId(getString(R.string.googletestadmobbannerid2));

        // AdSize takes dp, so the pixel size of this slot grows with screen density.
        AdSize customAdSize = new AdSize(300,250);
        bottomAdView.setAdSize(customAdSize);
        LinearLayout linlayout = findViewById(R.id.linlayout_for_ad_2);
        linlayout.addView(bottomAdView);
        AdRequest adRequestBottom = new AdRequest.Builder().build();
        bottomAdView.loadAd(adRequestBottom);


    }

    // Both banners hold their resources until they are destroyed with the activity.
    @Override
    protected void onDestroy() {
        // The banners are destroyed before the superclass call, while the activity is still in a
        // valid state.
        topAdView.destroy();
        bottomAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated here, before the ad loaders and the findViewById calls
        // further down.
        setContentView(R.layout.e7yya);
        loadTopAd();
        loadBottomAd();

        // The bands are at most 6.5 in, over 6.5 up to 9.0, and over 9.0. Wider bands use smaller
        // factors, since their screens have more pixels.
        initScreenMetrics();
        //Font Sizes.

        //for small devices, similar to normal phones
        if (diagonalInches<= 6.5) {
            //portrait
            if (screenHeightPixels >=screenWidthPixels) {
                // In portrait the width is the shorter side. At 1080 px wide: body 54 px, heading
                // 67.5 px, minor 40.5 px.
                bodyTextSize = screenWidthPixels *0.05f;
                subheadTextSize = screenWidthPixels *0.055f;
                titleTextSize = screenWidthPixels *0.06f;
                headingTextSize = screenWidthPixels *0.0625f;
                captionTextSize = screenWidthPixels *0.0465f;
                footerTextSize = screenWidthPixels *0.0425f;
                minorTextSize = screenWidthPixels *0.0375f;
            }
            //landscape
            else  if (screenWidthPixels >screenHeightPixels) {
                // In landscape the height is used, so rotating the device keeps the same sizes.
                bodyTextSize = screenHeightPixels *0.05f;
                subheadTextSize = screenHeightPixels *0.055f;
                titleTextSize = screenHeightPixels *0.06f;
                headingTextSize = screenHeightPixels *0.0625f;
                captionTextSize = screenHeightPixels *0.0465f;
                footerTextSize = screenHeightPixels *0.0425f;
                minorTextSize = screenHeightPixels *0.0375f;
            }
        }

        //for phablets
        else if (diagonalInches> 6.5 && diagonalInches<= 9.0) {
            //portrait
            if (screenHeightPixels >=screenWidthPixels) {
                // Example: a portrait screen 1200 px wide gives body 45 px and heading 54 px.
                bodyTextSize = screenWidthPixels *0.0375f;
                subheadTextSize = screenWidthPixels *0.04f;
                titleTextSize = screenWidthPixels *0.0425f;
                headingTextSize = screenWidthPixels *0.045f;
                captionTextSize = screenWidthPixels *0.035f;
                footerTextSize = screenWidthPixels *0.0325f;
                minorTextSize = screenWidthPixels *0.03f;
            }
            //landscape
            else if (screenWidthPixels >screenHeightPixels) {
                // The landscape branch uses the same factors on the height, so both orientations
                // give equal sizes.
                bodyTextSize = screenHeightPixels *0.0375f;
                subheadTextSize = screenHeightPixels *0.04f;
                titleTextSize = screenHeightPixels *0.0425f;
                headingTextSize = screenHeightPixels *0.045f;
                captionTextSize = screenHeightPixels *0.035f;
                footerTextSize = screenHeightPixels *0.0325f;
                minorTextSize = screenHeightPixels *0.03f;
            }
        }

        //for small tablets
        if (diagonalInches> 9.0) {
            //portrait
            if (screenHeightPixels >=screenWidthPixels) {
                // This is a plain if, but the ranges do not overlap, so only one band assigns the
                // sizes.
                bodyTextSize = screenWidthPixels *0.03f;
                subheadTextSize = screenWidthPixels *0.0325f;
                titleTextSize = screenWidthPixels *0.035f;
                headingTextSize = screenWidthPixels *0.0375f;
                captionTextSize = screenWidthPixels *0.0275f;
                footerTextSize = screenWidthPixels *0.025f;
                minorTextSize = screenWidthPixels *0.0225f;
            }
            //landscape
            else if (screenWidthPixels >screenHeightPixels) {
                // Example: a 1600 px shorter side gives body 48 px and heading 60 px, smaller
                // fractions than in the phone band.
                bodyTextSize = screenHeightPixels *0.03f;
                subheadTextSize = screenHeightPixels *0.0325f;
                titleTextSize = screenHeightPixels *0.035f;
                headingTextSize = screenHeightPixels *0.0375f;
                captionTextSize = screenHeightPixels *0.0275f;
                footerTextSize = screenHeightPixels *0.025f;
                minorTextSize = screenHeightPixels *0.0225f;
            }
        }

        // Example: a body size of 54 px gives 81 px.
        bodyTextSizeLarge = 1.5f*bodyTextSize;
        // Example: a 1080 px portrait phone has subhead 59.4 px, so this gives 89.1 px.
        subheadTextSizeLarge = 1.5f*subheadTextSize;
        // computeSpacing uses densityDpi set by this call.
        initScreenMetrics();
        // Spacing depends only on densityDpi, not on the size band.
        computeSpacing();

        // The toast is shown each time onCreate runs.
        Toast toast=Toast.makeText(this, getString(R.string.tma1), Toast.LENGTH_SHORT);
        // The x and y offsets are half of the toast's default offsets, so it sits slightly off the
        // exact center.
        toast.setGravity(Gravity.CENTER, toast.getXOffset() /2, toast.getYOffset() /2); //The toast is shown near the center of the screen.
        toast.show();


        //Convert padding from DP to PX values, because the PX values differ with the DPI of the device.
        density=getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest value before the int cast. For example, 13 dp at
        // density 2.75 is 35.75, which gives 36 px.
        smallPaddingPx=(int)(smallPaddingDp*density+0.5f);
        // Example: 15 dp at density 2.75 is 41.25, plus 0.5 is 41.75, and the cast gives 41 px.
        largePaddingPx=(int)(largePaddingDp*density+0.5f);

        descriptionTextOne =findViewById(R.id.jro5tjo);
        // COMPLEX_UNIT_PX is used because the sizes are already pixels. The default sp unit would
        // scale them again.
        descriptionTextOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,bodyTextSize);
        // Without LinkMovementMethod, links in the HTML text are drawn but do not respond to taps.
        descriptionTextOne.setMovementMethod(LinkMovementMethod.getInstance());
        // The resource string is parsed as HTML, so its markup and links become styled spans in
        // the view.
        descriptionTextOne.setText(Html.fromHtml(getResources().getString(R.string.fs1)));

        // The second text block uses the same pixel body size, link handling and HTML parsing as
        // the first.
        descriptionTextTwo =findViewById(R.id.jro6tjo);
        descriptionTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,bodyTextSize);
        descriptionTextTwo.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionTextTwo.setText(Html.fromHtml(getResources().getString(R.string.fs2)));

        linkButton =findViewById(R.id.jro7tjo);
        linkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,bodyTextSize);
        // The button's label is set as plain text, with no HTML parsing.
        linkButton.setText(getString(R.string.fs3));
        linkButton.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW with the parsed URI asks the system for any installed app
                        // that can show that address.
                        Intent appLinkIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.fs5)));
                        // startActivity throws ActivityNotFoundException when no app handles the
                        // URI, so the code checks first and shows a toast instead.
                        if(appLinkIntent.resolveActivity(getPackageManager())!=null)
                        {
                            startActivity(appLinkIntent);
                        }
                        else {
                            // InfoActivity.this is needed as the context because plain this here
                            // refers to the anonymous listener.
                            Toast.makeText(InfoActivity.this, getString(R.string.tfs1), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        descriptionTextThree =findViewById(R.id.jro8tjo);
        descriptionTextThree.setTextSize(TypedValue.COMPLEX_UNIT_PX,bodyTextSize);
        // Lets the text wrap over several lines.
        descriptionTextThree.setSingleLine(false);
        descriptionTextThree.setMovementMethod(LinkMovementMethod.getInstance());
        // This block also holds HTML, so its links respond to taps through the movement method set
        // above.
        descriptionTextThree.setText(Html.fromHtml(getResources().getString(R.string.fs4)));

        statLabelOne =findViewById(R.id.jos9tjo);
        // The labels use the caption size, which is smaller than the body size in every band.
        statLabelOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,captionTextSize);
        // Each label's text comes from its own string resource.
        statLabelOne.setText(getString(R.string.ma18));

        statLabelTwo =findViewById(R.id.jor9tjo);
        statLabelTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,captionTextSize);
        // Same caption size and setup as the first label.
        statLabelTwo.setText(getString(R.string.ma19));

        statLabelThree =findViewById(R.id.jro9tjo);
        statLabelThree.setTextSize(TypedValue.COMPLEX_UNIT_PX,captionTextSize);
        // The third label finishes the screen; no padding or spacing value is applied to any view
        // here.
        statLabelThree.setText(getString(R.string.ma20));


    }
}
