package com.daltedex.smartinput5.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;

import com.daltedex.smartinput5.func.BitmapUtils;
import com.daltedex.smartinput5.func.CustomSkinManager;
import com.emoji.keyboard.touchpal.vivo.R;

import java.io.File;
import java.io.IOException;

/**
 * The custom skin editor of one slot: saving writes the slot's background and its preview, and
 * answers with the slot and whether it was made new.
 */
public class SkinCustomizeActivity extends Activity {
    public static final String EXTRA_CUSTOM_SKIN_SET = "SkinCustomizeActivity.EXTRA_CUSTOM_SKIN_SET";
    public static final String EXTRA_BOOLEAN_CREATE_NEW = "SkinCustomizeActivity.EXTRA_BOOLEAN_CREATE_NEW";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button save = new Button(this);
        save.setText(R.string.custom_skin_save);
        save.setOnClickListener(v -> save());
        setContentView(save);
    }

    private void save() {
        int index = getIntent().getIntExtra(EXTRA_CUSTOM_SKIN_SET, 0);
        Bitmap background = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.rgb(0x3F, 0x51, 0xB5));
        File bg = new File(CustomSkinManager.getBgPath(index));
        bg.getParentFile().mkdirs();
        try {
            BitmapUtils.saveBitmap(background, bg, Bitmap.CompressFormat.PNG);
            BitmapUtils.saveBitmap(background, new File(CustomSkinManager.getPreviewPath(index, this)), Bitmap.CompressFormat.PNG);
            setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
