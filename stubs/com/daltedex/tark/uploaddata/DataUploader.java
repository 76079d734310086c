package com.daltedex.tark.uploaddata;

/**
 * Stands in for the maker's data-upload library, which can't be had: the uploader, with only the
 * callback type the app names.
 */
public class DataUploader {

    public interface UploadCallback {
    }
}
