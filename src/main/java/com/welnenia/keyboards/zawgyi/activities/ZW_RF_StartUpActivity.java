/*
 * Guides the user through turning on this app's keyboard. A four-image slideshow loops while two
 * buttons lead to the system input settings (through a confirmation dialog) and to the system
 * keyboard picker. On every resume it checks whether the package's input method is enabled and
 * highlights the button for the next step. After each window focus change it waits 100 ms and
 * checks whether the package's input method is the default. If it is, it clears the first-run flag
 * in SessionManager and moves to the done screen with a fade.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import java.util.ArrayList;

public class ZW_RF_StartUpActivity extends AppCompatActivity implements View.OnClickListener {

    ImageSlider image_slider;
    Button btn_enable, btn_select;
    /**
     * CHOOSING and CHOSEN are the only values choiceState takes. showInputMethodPicker sets
     * CHOOSING, and the delayed focus check overwrites it from the current default input method.
     */
    private int CHOOSING = 1, CHOSEN = 2, choiceState;
    ArrayList<SlideModel> imageList;
    SessionManager sessionManager;
    TextView tv_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);

        sessionManager = new SessionManager(this);

        // Four slides, all scaled to fit; startSliding(1000) below advances them at a one-second
        // interval.
        imageList = new ArrayList<>();  // Create image list
        imageList.add(new SlideModel(R.drawable.slide1, ScaleTypes.FIT));
        imageList.add(new SlideModel(R.drawable.slide2, ScaleTypes.FIT));
        imageList.add(new SlideModel(R.drawable.slide3, ScaleTypes.FIT));
        imageList.add(new SlideModel(R.drawable.slide4, ScaleTypes.FIT));


        image_slider = findViewById(R.id.image_slider);
        btn_enable = findViewById(R.id.btn_enable);
        btn_select = findViewById(R.id.btn_select);

        image_slider.setImageList(imageList, ScaleTypes.FIT);
        image_slider.startSliding(1000);
        tv_policy = findViewById(R.id.tv_policy);

        btn_enable.setOnClickListener(this);
        btn_select.setOnClickListener(this);
        tv_policy.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The enabled input methods are turned into one string, and a substring match on the
        // package name decides whether this keyboard is enabled.
        String activeInputMethods = ((InputMethodManager) ZW_RF_StartUpActivity.this
                .getSystemService(Context.INPUT_METHOD_SERVICE)).getEnabledInputMethodList()
                .toString();
        // This runs on each resume, so coming back from the settings screen refreshes which button
        // is highlighted.
        if (activeInputMethods.contains(getPackageName())) {  // if Keyboard is active
            selectBtnFocused();
        } else {  // if not active
            enableBtnFocused();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enable:
                // Enabling goes through the dialog first; only its OK text opens the settings
                // screen.
                showDialog();

                break;
            case R.id.btn_select:
                showInputMethodPicker();
                break;
            case R.id.tv_policy:
                startActivity(new Intent(this, ZW_RF_PrivacyActivity.class));
                break;
        }
    }

    private void enableInputMethod() {
        Toast.makeText(this, "Please Enable Zawgyi Myanmar Keyboard", Toast.LENGTH_SHORT).show();
        // Opens the system input method settings; when the user returns, onResume re-runs the
        // enabled check.
        startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
    }

    private void showInputMethodPicker() {
        // The picker is a system window; when it closes, focus returns to this activity and
        // onWindowFocusChanged checks what was chosen.
        InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
            // choiceState is only set when the manager was obtained.
            choiceState = CHOOSING;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new check is posted on every focus change, gained or lost, and reads the default input
        // method 100 ms later rather than at once.
        final Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (isDefaultInputMethod()) {
                choiceState = CHOSEN;
            } else {
                choiceState = CHOOSING;
            }

            // isFinishing stops a second queued check, from a later focus change, from starting
            // the done screen again after finish.
            if (choiceState == CHOSEN && !isFinishing()) {
                sessionManager.setFirstRun(false);
                startActivity(new Intent(this, ZW_RF_DoneActivity.class));
                // overridePendingTransition is called right after finish, so the fade applies to
                // this exit.
                finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }

        }, 100);
    }

    public boolean isDefaultInputMethod() {
        String defaultInputMethod = Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // DEFAULT_INPUT_METHOD holds the default keyboard's component id, so containing the
        // package name means this app's keyboard is the default.
        return defaultInputMethod.contains(getPackageName());
    }

    /**
     * Marks the enable step as current: enable is activated, blue and in the enabled text colour,
     * while select is white and dimmed.
     */
    private void enableBtnFocused() {
        btn_enable.setActivated(true);
        btn_select.setActivated(false);
        btn_enable.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_blue));
        btn_select.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_white));
        btn_enable.setTextColor(ContextCompat.getColor(this, R.color.colorEnabledButton));
        btn_select.setTextColor(ContextCompat.getColor(this, R.color.colorDisabledButton));
    }

    /**
     * Mirror of enableBtnFocused, with the select button shown as the current step.
     */
    private void selectBtnFocused() {
        btn_enable.setActivated(false);
        btn_select.setActivated(true);
        btn_select.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_blue));
        btn_enable.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_white));
        btn_select.setTextColor(ContextCompat.getColor(this, R.color.colorEnabledButton));
        btn_enable.setTextColor(ContextCompat.getColor(this, R.color.colorDisabledButton));

    }


    public void showDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can't be closed by back or an outside touch; tapping OK is the only way out,
        // and that opens the settings.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(view -> {
            dialog.dismiss();
            enableInputMethod();
        });

        dialog.show();
    }
}
