package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.IMaterialLoaderType;

/** STAND-IN for the mediation core's notification loader kinds. */
public enum NotificationMaterialLoaderType implements IMaterialLoaderType {
    sniper_notification;

    @Override
    public String getName() {
        return name();
    }
}
