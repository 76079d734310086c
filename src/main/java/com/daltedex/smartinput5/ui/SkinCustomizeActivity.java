/*
 * Builds a screen in code with two buttons and a preview below them, asks the system for an image,
 * and decodes the picture returned. Saving becomes possible only once a picture decodes. It scales
 * the picture to the screen width and to the keyboard-height fraction of the screen, writes it
 * twice as PNG under the slot's paths from SkinManager, and clears the slot's smiley background
 * cache. The reply carries back the extras the activity was started with.
 */
package com.daltedex.smartinput5.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltedex.smartinput5.func.AppEnvironment;
import com.daltedex.smartinput5.func.BitmapUtils;
import com.daltedex.smartinput5.func.SkinManager;
import com.daltedex.smartinput5.func.smileypanel.widget.SmileyBackgroundHelper;
import com.emoji.keyboard.touchpal.vivo.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The custom skin editor of one slot: it asks for the user's picture through the system's picker,
 * and saving writes that picture, scaled to the keyboard's size, as the slot's background and its
 * preview, then answers with the slot and whether it was made new. Leaving without saving answers
 * RESULT_CANCELED.
 */
public class SkinCustomizeActivity extends Activity {
    public static final String EXTRA_CUSTOM_SKIN_SET = "SkinCustomizeActivity.EXTRA_CUSTOM_SKIN_SET";
    public static final String EXTRA_BOOLEAN_CREATE_NEW = "SkinCustomizeActivity.EXTRA_BOOLEAN_CREATE_NEW";
    private static final int REQUEST_PICTURE = 1;

    private Bitmap mPicture;
    private ImageView mPreview;
    private Button mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppEnvironment.initialize(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button pick = new Button(this);
        pick.setText(R.string.custom_skin_pick);
        pick.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE));
        mSave = new Button(this);
        mSave.setText(R.string.custom_skin_save);
        // Stays off until a picture decodes, so save never runs with mPicture null.
        mSave.setEnabled(false);
        mSave.setOnClickListener(v -> save());
        mPreview = new ImageView(this);
        layout.addView(pick);
        layout.addView(mSave);
        // Height 0 with weight 1 gives the preview whatever height the two buttons leave.
        layout.addView(mPreview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    /** The picture chosen shows, and can be saved. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request or a cancelled pick leaves the current picture and button as they were.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // decodeStream returns null for data it cannot decode; an IOException while opening or
            // closing also leaves null.
            mPicture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            mPicture = null;
        }
        mPreview.setImageBitmap(mPicture);
        // A failed pick clears the preview and disables saving, even after an earlier picture had
        // loaded.
        mSave.setEnabled(mPicture != null);
    }

    /** The slot's pictures are written anew, so the blurred copy made from the old ones goes. */
    private void save() {
        // The slot index is 0 when the extra is missing.
        int index = getIntent().getIntExtra(EXTRA_CUSTOM_SKIN_SET, 0);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // getFraction scales the fraction resource by the screen height. For example, a 40%
        // fraction on a screen 2000 pixels high gives 800.
        int height = (int) getResources().getFraction(R.fraction.keyboard_height, screen.heightPixels, screen.heightPixels);
        // Stretches to exactly the screen width by the keyboard height, ignoring the picture's
        // aspect ratio; true asks for filtering while scaling.
        Bitmap background = Bitmap.createScaledBitmap(mPicture, screen.widthPixels, height, true);
        File bg = new File(SkinManager.getSkinImagePath(index));
        bg.getParentFile().mkdirs();
        try {
            // The same scaled bitmap is written both as the background and under the
            // original-image path, and the cache is deleted only after both writes succeed.
            BitmapUtils.saveBitmap(background, bg, Bitmap.CompressFormat.PNG);
            BitmapUtils.saveBitmap(background, new File(SkinManager.getOriginalImagePath(index, this)), Bitmap.CompressFormat.PNG);
            SmileyBackgroundHelper.deleteSkinCache(this, index);
            // The reply copies every extra of the starting intent, so the caller gets back the
            // slot index and the create-new flag it sent.
            setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        } catch (IOException e) {
            // Any write failure answers RESULT_CANCELED; a file written before the failure stays
            // on disk.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
