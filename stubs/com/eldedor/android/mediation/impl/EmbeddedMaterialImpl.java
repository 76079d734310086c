package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.view.View;

/** STAND-IN for the mediation core's embedded (native) material, which the host lays out itself. */
public abstract class EmbeddedMaterialImpl extends MaterialImpl {
    public abstract String getIconUrl();

    public abstract String getBannerUrl();

    public abstract double getRating();

    public abstract String getActionTitle();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract ISSPMedia getMedia(Context context);

    public abstract boolean registerView(Context context, View view);

    public abstract void unRegisterView();
}
