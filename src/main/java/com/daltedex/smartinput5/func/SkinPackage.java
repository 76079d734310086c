package com.daltedex.smartinput5.func;

import java.io.File;

/** An installed skin package and its file. */
public class SkinPackage {
    private final File mFile;

    SkinPackage(File file) {
        mFile = file;
    }

    public File getFileInfo() {
        return mFile;
    }
}
