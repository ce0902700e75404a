/*
 * Shows a live keyboard preview and lets the user restyle it: background colour or cropped gallery
 * image, key background, key text colour, and key and background opacity. Each choice is written
 * to the shared SessionManager, then the preview is redrawn or its background view is updated
 * directly. onCreate finds the views, wires every listener and then calls init, which reads the
 * stored settings back into the sliders and the background view. A gallery image goes through a
 * storage-permission check on newer Android versions, the picker (request code 2),
 * onActivityResult and a crop dialog. The crop is written to a JPEG file whose path is stored as
 * the background.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welnenia.keyboards.zawgyi.utils.HorizontalListView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.adapter.ZW_ColorThemeAdapter;
import com.welnenia.keyboards.zawgyi.adapter.ZW_KeysAdapter;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboard;
import com.welnenia.keyboards.zawgyi.android.Ash_LatinKeyboardView;
import com.welnenia.keyboards.zawgyi.android.Ash_SoftKeyboard;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One onClick and one onProgressChanged serve every clickable view and both sliders, each
 * dispatching on the view id. The deprecation suppression covers calls such as managedQuery and
 * ImageView.setAlpha(int).
 */
@SuppressWarnings("deprecation")
public class ZW_RF_CustomizeKeyboardActivity extends AppCompatActivity implements
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Holds every style setting. init reads from it and each handler below writes to it, so it
     * must exist before any listener can fire.
     */
    private SessionManager sessionManager;
    /**
     * The preview keyboard. Its action listener ignores all input, so it is display only.
     */
    private Ash_LatinKeyboardView latinKeyboardView;
    ImageView iv_back,iv_policy;
    private SeekBar seekBar1, seekBar2;
    private TextView tv_bg_opacity_value, tv_key_opacity_value;
    private RelativeLayout rl_buttons,rl_bg_opecity,rl_key_opecity;
    private LinearLayout ll_background, ll_opacity,ll_key_color,ll_backgrounds,ll_text_colors,ll_text_color;
    private ImageView iv_background, iv_bg, iv_opacity,iv_color;
    private View top_bar, bottom_bar;
    private Intent GalIntent;
    private Uri uri;
    /**
     * Both colour pickers open on this opaque white. Nothing in this class reassigns it, so a
     * picker never starts at the last chosen colour.
     */
    private int currentBackgroundColor = 0xffffffff;
    private HorizontalListView hlv_text_colors, hlv_keys;
    /**
     * A click position in each horizontal list indexes straight into these lists, so their order
     * must match the adapters built from them.
     */
    private ArrayList<String> colorThemeBackground, custom_keys;
    private LinearLayout ll_gallery, ll_bg_color;
    private int adCount = 1;
    private String TAG = "Ash_CustomizeKeyboardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_keyboard);
        sessionManager = new SessionManager(this);
        // The resource arrays are copied into ArrayLists so the adapters and click handlers share
        // one list per picker.
        custom_keys = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.custom_keys)));
        colorThemeBackground = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.colorThemeBackground)));
        iv_back = findViewById(R.id.iv_back);
        iv_policy = findViewById(R.id.iv_policy);
        latinKeyboardView = findViewById(R.id.keyboard);
        iv_background = findViewById(R.id.iv_background);
        top_bar = findViewById(R.id.top_bar);
        rl_buttons = findViewById(R.id.rl_buttons);
        bottom_bar = findViewById(R.id.bottom_bar);
        // Turns off key preview popups, since taps on this preview do nothing.
        latinKeyboardView.setPreviewEnabled(false);
        ll_background = findViewById(R.id.ll_background);
        ll_opacity = findViewById(R.id.ll_opacity);
        ll_key_color = findViewById(R.id.ll_key_color);
        ll_backgrounds = findViewById(R.id.ll_backgrounds);
        rl_key_opecity = findViewById(R.id.rl_key_opecity);
        rl_bg_opecity = findViewById(R.id.rl_bg_opecity);
        ll_text_colors = findViewById(R.id.ll_text_colors);
        ll_text_color = findViewById(R.id.ll_text_color);
        hlv_text_colors = findViewById(R.id.hlv_text_colors);
        hlv_keys = findViewById(R.id.hlv_keys);
        ll_gallery = findViewById(R.id.ll_gallery);
        ll_bg_color = findViewById(R.id.ll_bg_color);
        tv_bg_opacity_value = findViewById(R.id.tv_bg_opacity_value);
        tv_key_opacity_value = findViewById(R.id.tv_key_opacity_value);
        seekBar1 = findViewById(R.id.seekBar1);
        seekBar2 = findViewById(R.id.seekBar2);
        ll_background.setOnClickListener(this);
        ll_opacity.setOnClickListener(this);
        ll_key_color.setOnClickListener(this);
        iv_bg = findViewById(R.id.iv_bg);
        iv_opacity = findViewById(R.id.iv_opacity);
        iv_color = findViewById(R.id.iv_color);
        iv_back.setOnClickListener(this);
        iv_policy.setOnClickListener(this);
        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        ll_gallery.setOnClickListener(this);
        ll_bg_color.setOnClickListener(this);
        ll_text_color.setOnClickListener(this);
        // setProgress reports to onProgressChanged only when the value differs from the bar's
        // current one. That callback writes the same value back to sessionManager and updates the
        // label. Example: a stored value of 0 on a fresh bar fires nothing, which is why init sets
        // the labels itself.
        seekBar1.setProgress(sessionManager.getForgroundOpecity());
        seekBar2.setProgress(sessionManager.getBackgroundOpecity());
        // The preview uses the qwerty layout in its normal mode, the same keys the styling is
        // shown on.
        Ash_LatinKeyboard latinKeyboard = new Ash_LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        latinKeyboardView.setKeyboard(latinKeyboard);
        // All callbacks are empty: key presses, text and swipes on the preview produce nothing.
        latinKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int i) {

            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onKey(int i, int[] ints) {
            }

            @Override
            public void onText(CharSequence charSequence) {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeUp() {
            }

        });
        ZW_ColorThemeAdapter textColorThemeAdapter = new ZW_ColorThemeAdapter(ZW_RF_CustomizeKeyboardActivity.this, colorThemeBackground);
        hlv_text_colors.setAdapter(textColorThemeAdapter);
        ZW_KeysAdapter keysAdapter = new ZW_KeysAdapter(ZW_RF_CustomizeKeyboardActivity.this, custom_keys);
        hlv_keys.setAdapter(keysAdapter);
        // A tapped swatch sets all eight text-colour slots (normal, modifier, sticky and space,
        // each plain and pressed) to one value, so pressed keys keep the same text colour. The
        // adapter is refreshed, then the keys are redrawn.
        hlv_text_colors.setOnItemClickListener((parent, view, position, id) -> {
            sessionManager.setNormalKeyTextColor(colorThemeBackground.get(position));
            sessionManager.setNormalKeyPressedTextColor(colorThemeBackground.get(position));
            sessionManager.setModifierKeyTextColor(colorThemeBackground.get(position));
            sessionManager.setModifierKeyPressedTextColor(colorThemeBackground.get(position));
            sessionManager.setStickyKeyTextColor(colorThemeBackground.get(position));
            sessionManager.setStickyKeyPressedTextColor(colorThemeBackground.get(position));
            sessionManager.setSpaceKeyTextColor(colorThemeBackground.get(position));
            sessionManager.setSpaceKeyPressedTextColor(colorThemeBackground.get(position));
            textColorThemeAdapter.notifyDataSetChanged();
            latinKeyboardView.invalidateAllKeys();
        });
        // Picking a key style first sets key opacity to 250 and moves seekBar1 to match. Through
        // onProgressChanged that rewrites the setting and the label, for example to "250 %",
        // before all eight key-background slots get the chosen entry.
        hlv_keys.setOnItemClickListener((parent, view, position, id) -> {
            Log.d("Clickesss", position + "");
            sessionManager.setForgroundOpecity(250);
            seekBar1.setProgress(sessionManager.getForgroundOpecity());
            sessionManager.setNormalKeyBg(custom_keys.get(position));
            sessionManager.setNormalKeyPressedBg(custom_keys.get(position));
            sessionManager.setStickyKeyBg(custom_keys.get(position));
            sessionManager.setStickyKeyPressedBg(custom_keys.get(position));
            sessionManager.setModifierKeyBg(custom_keys.get(position));
            sessionManager.setModifierKeyPressedBg(custom_keys.get(position));
            sessionManager.setSpaceKeyBg(custom_keys.get(position));
            sessionManager.setSpaceKeyPressedBg(custom_keys.get(position));
            keysAdapter.notifyDataSetChanged();
            latinKeyboardView.invalidateAllKeys();
        });
        // Must run last, because it uses the views and the sessionManager set up above.
        init();
    }

    @Override
    public void onClick(View v) {
        // These ids are the listener targets registered in onCreate. Any other view falls through
        // to default and is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_policy:
                startActivity(new Intent(ZW_RF_CustomizeKeyboardActivity.this, ZW_RF_PrivacyActivity.class));
                break;
            // Three tabs (background, key colour, opacity) each show only their own indicator icon
            // and panel. This one shows the backgrounds panel and hides the rest.
            case R.id.ll_background:
                iv_bg.setVisibility(View.VISIBLE);
                iv_opacity.setVisibility(View.GONE);
                iv_color.setVisibility(View.GONE);
                ll_backgrounds.setVisibility(View.VISIBLE);
                rl_key_opecity.setVisibility(View.GONE);
                rl_bg_opecity.setVisibility(View.GONE);
                ll_text_colors.setVisibility(View.GONE);
                break;

            case R.id.ll_bg_color:
                showBackgroundColorDialog();
                break;
            // Runtime permissions apply above API 22. If both storage permissions are not held
            // yet, the flow resumes in onRequestPermissionsResult with request code 101 instead of
            // opening the picker here.
            case R.id.ll_gallery:

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkIfAlreadyHavePermission()) {
                        requestForSpecificPermission();
                    } else {
                        GetImageFromGallery();
                    }
                } else {
                    GetImageFromGallery();
                }


                break;
            // Key-colour tab: shows the text-colour list and its indicator and hides the other
            // panels.
            case R.id.ll_key_color:
                iv_bg.setVisibility(View.GONE);
                iv_opacity.setVisibility(View.GONE);
                iv_color.setVisibility(View.VISIBLE);
                ll_backgrounds.setVisibility(View.GONE);
                rl_key_opecity.setVisibility(View.GONE);
                rl_bg_opecity.setVisibility(View.GONE);
                ll_text_colors.setVisibility(View.VISIBLE);
                break;
            // Opacity tab: shows both opacity sliders together.
            case R.id.ll_opacity:
                iv_bg.setVisibility(View.GONE);
                iv_opacity.setVisibility(View.VISIBLE);
                iv_color.setVisibility(View.GONE);
                ll_backgrounds.setVisibility(View.GONE);
                rl_key_opecity.setVisibility(View.VISIBLE);
                rl_bg_opecity.setVisibility(View.VISIBLE);
                ll_text_colors.setVisibility(View.GONE);
                break;
            case R.id.ll_text_color:
                showTextColorDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekBar1:
                tv_key_opacity_value.setText(progress + " %");
                sessionManager.setForgroundOpecity(progress);
                latinKeyboardView.invalidate();
                break;
            case R.id.seekBar2:
                // ImageView.setAlpha(int) takes 0 to 255, so progress is applied to the background
                // image directly on that scale.
                tv_bg_opacity_value.setText(progress + " %");
                latinKeyboardView.invalidateAllKeys();
                iv_background.setAlpha(progress);
                sessionManager.setBackgroundOpecity(progress);
                latinKeyboardView.invalidate();
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Opens an image picker over external media inside a chooser. Request code 2 routes the result
     * to the crop dialog in onActivityResult.
     */
    public void GetImageFromGallery() {
        GalIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(GalIntent, "Select Image From Gallery"), 2);
    }

    /**
     * Asks for read and write storage together under request code 101, the code
     * onRequestPermissionsResult handles.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                101);
    }

    /**
     * Counts as granted only when both the read and the write permission are held.
     */
    private boolean checkIfAlreadyHavePermission() {
        int readResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (readResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Only the first result is checked, which is read storage given the order
                // requested. An empty array, as from an interrupted request, counts as denied and
                // shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GetImageFromGallery();
                } else {
                    Toast.makeText(this, "Permission Required!!!", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
        } else if (requestCode == 2) {
            if (data != null) {
                uri = data.getData();
                showCropDialog(uri);
            }
        } else {
            // The background becomes the image file's own path, resolved from the content URI. No
            // copy is made, so the stored setting depends on that file staying in place.
            if (requestCode == 1 && data != null) {
                latinKeyboardView.invalidateAllKeys();
                Uri selectedImage = data.getData();
                String filePath = getRealPathFromURI(selectedImage);
                sessionManager.setBackgroundType("custom_background");
                sessionManager.setBackgroundColor(filePath);
                try {
                    Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(filePath)));
                    String imagePath = Uri.fromFile(new File(filePath)).getPath();
                    Bitmap orientedBitmap = Ash_SoftKeyboard.modifyOrientation(bm, imagePath);
                    // A fully transparent background colour keeps an earlier solid background
                    // colour from showing around the image.
                    iv_background.setBackgroundColor(Color.parseColor("#00ffffff"));
                    iv_background.setImageBitmap(orientedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Loads the image into the cropper asynchronously. Only the OK button stores anything, so
     * cancelling or dismissing leaves the current background setting unchanged.
     */
    private void showCropDialog(Uri uri) {
        final android.app.Dialog dialog = new android.app.Dialog(ZW_RF_CustomizeKeyboardActivity.this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.crop_dialog);
        dialog.setCancelable(true);
        final CropImageView mCropImageView = dialog.findViewById(R.id.CropImageView);
        mCropImageView.setImageUriAsync(uri);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the cropper for the crop at a requested size of 600 by 200.
                Bitmap cropped = mCropImageView.getCroppedImage(600, 200);
                // With no image to crop there is nothing to save: the dialog stays open and the
                // stored background is kept.
                if (cropped == null)
                    return;
                mCropImageView.setImageBitmap(cropped);
                sessionManager.setBackgroundType("custom_background");
                // Stores the path of the saved JPEG under the background-colour key. Type
                // custom_background tells init to load it as a file path.
                sessionManager.setBackgroundColor(saveToInternalStorage(cropped));
                iv_background.setBackgroundColor(Color.parseColor("#00ffffff"));
                iv_background.setImageBitmap(cropped);
                dialog.dismiss();
            }
        });
        // Cancel closes the dialog without touching the stored background.
        tv_cancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Confirming writes the picked colour to all eight text-colour slots as "#" plus
     * Integer.toHexString of the ARGB int. Example: 0xff2196f3 becomes "#ff2196f3". Live selection
     * changes and cancel do nothing.
     */
    private void showTextColorDialog() {
        ColorPickerDialogBuilder.with(ZW_RF_CustomizeKeyboardActivity.this)
                .setTitle("Choose color")
                .initialColor(currentBackgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                    sessionManager.setNormalKeyTextColor("#" + Integer.toHexString(selectedColor));
                    sessionManager.setNormalKeyPressedTextColor("#" + Integer.toHexString(selectedColor));
                    sessionManager.setModifierKeyTextColor("#" + Integer.toHexString(selectedColor));
                    sessionManager.setModifierKeyPressedTextColor("#" + Integer.toHexString(selectedColor));
                    sessionManager.setStickyKeyTextColor("#" + Integer.toHexString(selectedColor));
                    sessionManager.setStickyKeyPressedTextColor("#" + Integer.toHexString(selectedColor));
                    sessionManager.setSpaceKeyTextColor("#" + Integer.toHexString(selectedColor));
                    sessionManager.setSpaceKeyPressedTextColor("#" + Integer.toHexString(selectedColor));
                    latinKeyboardView.invalidate();
                })
                .setNegativeButton("cancel", (dialog, which) -> {

                })
                .build()
                .show();
    }

    /**
     * Confirming stores the colour in the same hex form, switches the type to color_background and
     * clears any image so the colour shows. It also reapplies the banner colour to the button bar.
     * Cancel leaves everything as it was.
     */
    private void showBackgroundColorDialog() {
        ColorPickerDialogBuilder
                .with(ZW_RF_CustomizeKeyboardActivity.this)
                .setTitle("Choose color")
                .initialColor(currentBackgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        sessionManager.setBackgroundColor("#" + Integer.toHexString(selectedColor));
                        sessionManager.setBackgroundType("color_background");
                        iv_background.setImageResource(0);
                        // The value is read back from sessionManager and parsed, so what is shown
                        // is exactly what was stored.
                        iv_background.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
                        rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Writes to a req_images folder under the external storage root, not app-private storage. The
     * fixed file name means each new crop replaces the last one. The bitmap is saved as JPEG at
     * quality 90.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/req_images");
        myDir.mkdirs();
        String fname = "Image-.jpg";
        File file = new File(myDir, fname);
        // An existing file is removed first so the new crop fully replaces it.
        if (file.exists())
            file.delete();
        // The try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned even when writing failed, since any exception is only printed.
        return file.getAbsolutePath();
    }

    /**
     * Looks up the file-system path behind a media content URI through its DATA column.
     * managedQuery ties the cursor's life to this activity, and the first row's value is returned.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Resets the screen to the background tab and restores both sliders and the background view
     * from stored settings. The background branch depends on the stored type.
     */
    public void init() {
        iv_bg.setVisibility(View.VISIBLE);
        iv_opacity.setVisibility(View.GONE);
        iv_color.setVisibility(View.GONE);
        tv_key_opacity_value.setText(sessionManager.getForgroundOpecity() + " %");
        tv_bg_opacity_value.setText(sessionManager.getBackgroundOpecity() + " %");
        seekBar1.setProgress(sessionManager.getForgroundOpecity());
        seekBar2.setProgress(sessionManager.getBackgroundOpecity());
        ll_backgrounds.setVisibility(View.VISIBLE);
        rl_key_opecity.setVisibility(View.GONE);
        rl_bg_opecity.setVisibility(View.GONE);
        ll_text_colors.setVisibility(View.GONE);
        // The == test matches only the same String instance. equals decides for values read back
        // from storage.
        if (sessionManager.getBackgroundType() == "color_background" || sessionManager.getBackgroundType().equals("color_background")) {
            iv_background.setImageResource(0);
            iv_background.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        } else if ((sessionManager.getBackgroundType() == "fancy_background" || sessionManager.getBackgroundType().equals("fancy_background"))) {
            iv_background.setImageBitmap(null);
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            iv_background.setBackgroundResource(getResources().getIdentifier(sessionManager.getBackgroundColor(), "drawable", getPackageName()));
        } else if ((sessionManager.getBackgroundType() == "image_background" || sessionManager.getBackgroundType().equals("image_background"))) {
            iv_background.setImageBitmap(null);
            rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            iv_background.setBackgroundResource(getResources().getIdentifier(sessionManager.getBackgroundColor(), "drawable", getPackageName()));
        } else if ((sessionManager.getBackgroundType() == "custom_background" || sessionManager.getBackgroundType().equals("custom_background"))) {
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.fromFile(new File(sessionManager.getBackgroundColor())));
                String imagePath = Uri.fromFile(new File(sessionManager.getBackgroundColor())).getPath();
                Bitmap orientedBitmap = Ash_SoftKeyboard.modifyOrientation(bm, imagePath);
                iv_background.setImageBitmap(null);
                iv_background.setBackgroundColor(Color.parseColor("#00ffffff"));
                // Stored background opacity is applied on the same 0 to 255 scale as in
                // onProgressChanged, to both the transparent background and the image.
                iv_background.getBackground().setAlpha(sessionManager.getBackgroundOpecity());
                iv_background.setImageBitmap(orientedBitmap);
                iv_background.setAlpha(sessionManager.getBackgroundOpecity());
                rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The banner colour is applied to all three bars whatever the background type, so the
        // button bar ends with it even when no branch above ran.
        top_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        bottom_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
    }

}
