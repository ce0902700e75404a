/*
 * Shows the privacy layout; back closes the screen by finishing it.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welnenia.keyboards.zawgyi.R;

public class ZW_RF_PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
