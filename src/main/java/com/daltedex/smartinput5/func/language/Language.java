/*
 * Pairs a language id with the file it is installed as. delete removes that file and returns
 * File.delete's result, which is false when nothing was removed.
 */
package com.daltedex.smartinput5.func.language;

import java.io.File;

/** An installed language package. */
public class Language {
    private final String mId;
    private final File mFile;

    public Language(String id, File file) {
        mId = id;
        mFile = file;
    }

    public String getId() {
        return mId;
    }

    public boolean delete() {
        return mFile.delete();
    }
}
