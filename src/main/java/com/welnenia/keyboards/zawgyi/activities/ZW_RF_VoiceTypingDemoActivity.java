/*
 * Displays the voice typing demo layout and creates a SessionManager when the screen is created;
 * pressing back finishes the activity straight away.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

public class ZW_RF_VoiceTypingDemoActivity extends AppCompatActivity implements View.OnClickListener {

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_typing_demo);
        sessionManager = new SessionManager(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly; there is no interstitial step here, unlike the themes
        // screen.
        finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }
}
