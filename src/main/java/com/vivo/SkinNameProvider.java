package com.vivo;

import com.daltedex.smartinput5.func.SkinNameResolver;
import com.daltedex.smartinput5.ui.device.DeviceInfo;

/**
 * Narrows SkinNameResolver to this package without adding methods.
 */
public interface SkinNameProvider extends SkinNameResolver {
    @Override
    String getSkinName(DeviceInfo deviceInfo);
}
