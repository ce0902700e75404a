/*
 * Lets the user pick a keyboard font from a horizontal list and previews the current keyboard
 * look. onCreate builds three parallel arrays (display names, loaded Typefaces and asset paths)
 * that share one index and hands them to Ash_FontsAdapter. Tapping an item stores that font's
 * asset path through SessionManager and calls init. init rebuilds the adapter and a
 * non-interactive preview keyboard, then applies the saved background and banner colour. The back
 * and policy icons share one click handler.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.adapter.Ash_FontsAdapter;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboard;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboardView;
import com.welnenia.keyboards.zawgyi.android.Ash_SoftKeyboard;
import com.welnenia.keyboards.zawgyi.utils.HorizontalListView;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;

import java.io.File;
import java.io.IOException;

public class ZW_RF_FontsActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView iv_back, iv_policy;
    SessionManager sessionManager;
    private HorizontalListView mListView = null;
    private Ash_FontsAdapter ash_fontsAdapter = null;
    private Ash_LatinKeyboardView latinKeyboardView;
    private ImageView iv_background;
    private View top_bar;
    private View bottom_bar;
    /**
     * fonts_list, fonts_names and fonts are parallel arrays of equal length; one list position
     * indexes all three.
     */
    String[] fonts_list,fonts_names;
    Typeface[] fonts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses R.anim.do_not_move for both the enter and exit transitions when this screen opens.
        overridePendingTransition( R.anim.do_not_move, R.anim.do_not_move);
        setContentView(R.layout.activity_fonts);

        sessionManager = new SessionManager(this);
        iv_back = findViewById(R.id.iv_back);
        iv_policy = findViewById(R.id.iv_policy);
        latinKeyboardView = findViewById(R.id.keyboard);
        iv_background = findViewById(R.id.iv_background);
        top_bar = findViewById(R.id.top_bar);
        bottom_bar = findViewById(R.id.bottom_bar);
        // Entry i labels the Typeface at fonts[i] and the path at fonts_list[i], so adding a font
        // means extending all three arrays at the same index.
        fonts_names = new String[]{"Default",
                "You Murderer",
                "Price Down",
                "Feast of Flesh Regular",
                "fighting spirit",
                "Callerious Font",
                "Roboto Bold",
                "Font 8",
                "Font 9",
                "Font 10",
                "Voetter Italic",
                "Font 12"
        };

        // Every font is loaded from assets up front in onCreate; createFromAsset throws if a path
        // does not exist, which would stop the activity from starting.
        fonts = new Typeface[]{
                Typeface.createFromAsset(getAssets(), "fonts/default.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/youmurdererbb.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/pricedown.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/fofbb_reg.otf"),
                Typeface.createFromAsset(getAssets(), "fonts/fighting_spirit.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/callerious_font.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/roboto_bold.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/blacker.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/angillatattoo.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/marlboro.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/voetter_italic.ttf"),
                Typeface.createFromAsset(getAssets(), "fonts/mrsmonster.ttf"),
        };
        // Same paths, in the same order, as the Typeface array; this string is what SessionManager
        // persists when an item is picked.
        fonts_list = new String[]{"fonts/default.ttf",
                "fonts/youmurdererbb.ttf",
                "fonts/pricedown.ttf",
                "fonts/fofbb_reg.otf",
                "fonts/fighting_spirit.ttf",
                "fonts/callerious_font.ttf",
                "fonts/roboto_bold.ttf",
                "fonts/blacker.ttf",
                "fonts/angillatattoo.ttf",
                "fonts/marlboro.ttf",
                "fonts/voetter_italic.ttf",
                "fonts/mrsmonster.ttf"
        };
        mListView = findViewById(R.id.keysListView);
        ash_fontsAdapter = new Ash_FontsAdapter(this,fonts_list,fonts_names,fonts);
        // The list is looked up with a null check, so without it the preview still shows but no
        // font can be chosen.
        if(mListView != null){
            mListView.setAdapter(ash_fontsAdapter);
            // Tapping position 2, for example, saves "fonts/pricedown.ttf"; notifyDataSetChanged
            // refreshes the current adapter, then init swaps in a fresh one and redraws the
            // preview.
            mListView.registerListItemClickListener((view, position) -> {
                sessionManager.setFont(fonts_list[position]);
                ash_fontsAdapter.notifyDataSetChanged();
                init();
            });
        }
        // Runs once at start so the preview reflects settings saved before any tap.
        init();
        iv_back.setOnClickListener(this);
        iv_policy.setOnClickListener(this);
    }



    /**
     * Rebuilds the whole preview from SessionManager state each call: a new adapter, a new
     * keyboard from R.xml.qwerty, a background chosen by getBackgroundType, and the banner colour
     * on both bars, so it can be rerun after any setting change.
     */
    public void init(){
        ash_fontsAdapter = new Ash_FontsAdapter(this,fonts_list,fonts_names,fonts);
        if(mListView != null){
            mListView.setAdapter(ash_fontsAdapter);
        }

        Ash_LatinKeyboard latinKeyboard = new Ash_LatinKeyboard(this, R.xml.qwerty,
                R.integer.keyboard_normal);
        latinKeyboardView.setKeyboard(latinKeyboard);
        // Key previews are turned off and every key is invalidated so the newly set keyboard is
        // redrawn.
        latinKeyboardView.setPreviewEnabled(false);
        latinKeyboardView.invalidateAllKeys();

        // Every callback is empty, so presses on the preview produce no input.
        latinKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int i, int[] ints) {

            }

            @Override
            public void onPress(int i) {

            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onText(CharSequence charSequence) {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeUp() {

            }
        });
        // getBackgroundColor is read by type: a colour string here, a drawable name for fancy, and
        // a file path for custom. Any other type leaves the image view unchanged.
        if( (sessionManager.getBackgroundType() == "color_background" || sessionManager.getBackgroundType().equals("color_background")) ){
            iv_background.setImageResource(0);
            iv_background.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
        }
        else if((sessionManager.getBackgroundType() == "fancy_background" || sessionManager.getBackgroundType().equals("fancy_background"))){
            iv_background.setImageBitmap(null);
            // getIdentifier searches this package's drawables by the stored name and returns 0
            // when no drawable has that name.
            iv_background.setBackgroundResource(getResources().getIdentifier(sessionManager.getBackgroundColor(), "drawable", getPackageName()));
        }
        else if( (sessionManager.getBackgroundType() == "custom_background" || sessionManager.getBackgroundType().equals("custom_background"))){
            try {

                // Decodes the stored file path into a bitmap, and modifyOrientation corrects its
                // rotation before display.
                Bitmap src = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), Uri.fromFile(new File(sessionManager.getBackgroundColor())));
                Bitmap orientedBitmap = Ash_SoftKeyboard.modifyOrientation(src,Uri.fromFile(new File(sessionManager.getBackgroundColor())).getPath());
                iv_background.setImageBitmap(null);
                // "#00ffffff" has zero alpha, so only the bitmap shows; the saved opacity is
                // applied to both the background drawable and the view.
                iv_background.setBackgroundColor(Color.parseColor("#00ffffff"));
                iv_background.getBackground().setAlpha(sessionManager.getBackgroundOpecity());
                iv_background.setImageBitmap(orientedBitmap);
                iv_background.setAlpha(sessionManager.getBackgroundOpecity());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Both bars take the same banner colour string, which must be a format Color.parseColor
        // accepts or it throws.
        top_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        bottom_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
    }
    @Override
    public void onBackPressed() {
        // Back simply finishes, returning to whichever activity started this one.
        finish();
    }
    @Override
    public void onClick(View v) {
        // iv_back goes through onBackPressed so both exits behave the same; iv_policy opens
        // ZW_RF_PrivacyActivity on top of this screen.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_policy:
                Intent i = new Intent(this, ZW_RF_PrivacyActivity.class);
                startActivity(i);
                break;

        }
    }


}
