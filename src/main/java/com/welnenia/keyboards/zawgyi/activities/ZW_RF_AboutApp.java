/*
 * Shows an about screen with a back icon and a feedback button wired to click listeners, and a
 * text view filled with the version string Helper returns for this activity.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.Helper;

public class ZW_RF_AboutApp extends AppCompatActivity {
    ImageView iv_back;
    TextView currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        iv_back = findViewById(R.id.iv_back);
        Button feedback = findViewById(R.id.feed_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed below, so the back icon and the system
                // back key both finish the activity.
                onBackPressed();
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emails = "feedback@example.com";
                // The single address is wrapped in a one-element array, and the activity itself is
                // passed as the context.
                Helper.shareToGMail(new String[]{emails},"Punjabi Keyboard FeedBack","",ZW_RF_AboutApp.this);
            }
        });
        currentVersion = findViewById(R.id.txt_c_version);
        currentVersion.setText(Helper.getCurrentVersion(this));
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of super.
        finish();
    }
}
