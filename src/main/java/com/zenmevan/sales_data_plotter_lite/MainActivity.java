/*
 * Inflates the launcher layout and gives each of its two buttons a click listener that starts
 * another screen with an explicit intent; the button fields are set only in onCreate, so they are
 * null before it runs.
 */
package com.zenmevan.sales_data_plotter_lite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The launcher screen. One button opens the entry screen, the other the info screen. The plot
 * screen's back button returns here.
 */
public class MainActivity extends AppCompatActivity {

    Button entryButton;
    Button infoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        entryButton = findViewById(R.id.main_entry_button);
        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.this supplies the Context, since inside the anonymous listener a
                // plain this is the listener object.
                startActivity(new Intent(MainActivity.this, DataEntryActivity.class));
            }
        });

        infoButton = findViewById(R.id.main_info_button);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, InfoActivity.class));
            }
        });
    }
}
