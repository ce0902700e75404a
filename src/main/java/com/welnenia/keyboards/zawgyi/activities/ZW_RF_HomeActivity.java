/*
 * Decides where the app goes at start: on a first run, as SessionManager reports it, it starts the
 * start-up screen and finishes without a layout. Otherwise it shows its layout, and its six
 * buttons each open one screen through a shared click handler.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

/**
 * Home screen. On a first run it hands over to the start-up screen; otherwise it opens the screens
 * that nothing else starts.
 */
public class ZW_RF_HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate, before anything reads it.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // Finishing here keeps the home screen off the back stack under the start-up screen; the
        // return skips the layout and the listeners.
        if (sessionManager.isFirstRun()) {
            startActivity(new Intent(this, ZW_RF_StartUpActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_home);

        // All six buttons share this activity as their listener, so onClick tells them apart by
        // id.
        findViewById(R.id.btn_themes).setOnClickListener(this);
        findViewById(R.id.btn_fonts).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        findViewById(R.id.btn_voice_demo).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id starts one screen with nothing expected back; any other id does nothing.
        switch (v.getId()) {
            case R.id.btn_themes:
                startActivity(new Intent(this, ZW_RF_ThemesActivity.class));
                break;
            case R.id.btn_fonts:
                startActivity(new Intent(this, ZW_RF_FontsActivity.class));
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, ZW_RF_SettingActivity.class));
                break;
            case R.id.btn_voice_demo:
                startActivity(new Intent(this, ZW_RF_VoiceTypingDemoActivity.class));
                break;
            case R.id.btn_about:
                startActivity(new Intent(this, ZW_RF_AboutApp.class));
                break;
            case R.id.btn_privacy:
                startActivity(new Intent(this, ZW_RF_PrivacyActivity.class));
                break;
        }
    }
}
