/*
 * Gates entry to the home screen on the storage read, storage write and audio-recording
 * permissions. The continue button first clears the first-run flag. On API levels above 22 it then
 * checks all three permissions and either moves on or asks for them; on older levels it moves on
 * at once. The answer comes back through onRequestPermissionsResult under the same request code.
 * The home screen replaces this one only when all three are granted; otherwise a snackbar appears
 * and, when the system advises a rationale, a dialog offers to ask again.
 */
package com.welnenia.keyboards.zawgyi.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.welnenia.keyboards.zawgyi.R;
import com.welnenia.keyboards.zawgyi.utils.SessionManager;


public class ZW_RF_PermissionsActivity extends AppCompatActivity {

    /**
     * Ties requestPermission and the dialog's re-request to the check in
     * onRequestPermissionsResult; results that arrive under any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    String introText = "Ok Needs a few permissions to get started.";

    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        sessionManager = new SessionManager(this);

        Button btn_continue =  findViewById(R.id.btn_continue);

        SpannableString spanText = new SpannableString(introText);
        // Spans cover index 0 inclusive to 2 exclusive, so only the first two characters are
        // doubled in size and coloured blue.
        spanText.setSpan(new RelativeSizeSpan(2f), 0, 2, 0);
        spanText.setSpan(new ForegroundColorSpan(android.graphics.Color.BLUE), 0, 2, 0);

        // The first-run flag is cleared before any permission check, so it stays cleared even if
        // the permissions are later denied.
        btn_continue.setOnClickListener(view -> {
            sessionManager.setFirstRun(false);
            // LOLLIPOP_MR1 is API 22, so runtime checks start at API 23 (M); older versions grant
            // manifest permissions at install time, hence the direct path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (checkPermission()) {
                    sessionManager.setSpeechToText(true);
                    startActivity(new Intent(this, ZW_RF_HomeActivity.class));
                    finish();
                } else {
                    requestPermission();
                }
            } else {
                sessionManager.setSpeechToText(true);
                startActivity(new Intent(this, ZW_RF_HomeActivity.class));
                finish();
            }
        });
    }

    /**
     * Returns true only when write storage, read storage and record audio are all granted; a
     * single denial makes it false.
     */
    private boolean checkPermission() {
        int writeResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readResult = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int audioResult = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        return writeResult == PackageManager.PERMISSION_GRANTED && readResult == PackageManager.PERMISSION_GRANTED && audioResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the three permissions in the same order that onRequestPermissionsResult reads them
     * back, as result indices 0, 1 and 2.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The platform hands back an empty result array when the request is cancelled; that case
        // falls through without any action.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean writeGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean readGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean audioGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            // Example: results {GRANTED, GRANTED, DENIED} fail this test, so the flow drops to the
            // snackbar and the rationale check.
            if (writeGranted && readGranted && audioGranted) {
                sessionManager.setSpeechToText(true);
                startActivity(new Intent(this, ZW_RF_HomeActivity.class));
                finish();
                return;
            }
            Snackbar.make(findViewById(android.R.id.content), "Permission Denied, You cannot access location data and camera.", Snackbar.LENGTH_LONG).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only the write-storage permission decides whether the dialog is offered; when no
                // rationale is advised, the method returns and the user stays on this screen.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showMessageOKCancel((dialogInterface, which) -> {
                        // Re-requests under the same code, so the new answer comes back into this
                        // method.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
                    });
                } else {
                    return;
                }
            }
            return;
        }
    }

    /**
     * OK runs the given listener; Cancel gets a null listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage("You need to allow access to both the permissions").setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", null).create().show();
    }

}
