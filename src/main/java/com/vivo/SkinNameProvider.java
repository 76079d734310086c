package com.vivo;

import com.daltedex.smartinput5.func.CornerSkinNameProvider;
import com.daltedex.smartinput5.ui.roundcorner.RoundCornerSkin;

/**
 * Narrows CornerSkinNameProvider to this package without adding methods.
 */
public interface SkinNameProvider extends CornerSkinNameProvider {
    @Override
    String getSkinName(RoundCornerSkin skin);
}
