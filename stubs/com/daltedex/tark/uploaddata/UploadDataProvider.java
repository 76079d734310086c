package com.daltedex.tark.uploaddata;

/**
 * Stands in for the maker's data-upload library, which can't be had: what an app tells the
 * uploader about itself. Only the members the app implements.
 */
public interface UploadDataProvider {
    String getChannelCode();

    String getCurrentChannelCode();

    String getVersionCode();

    String getVersionId();

    String getAppId();

    String getVersionName();

    String getIdentifier();

    boolean isNewInstall();

    String getProductType();
}
