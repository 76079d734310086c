/*
 * Static helpers built on Java serialization and plain byte copies; each reports failure through
 * its return value and never lets an IOException out.
 */
package com.daltedex.smartinput.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Reads and writes files.
 */
public class FileUtils {
    /** The object serialized in the file, or null when there is none. */
    public static Object readObject(File file) {
        // A missing path, a directory, a read error or an unknown class all give null, the same
        // result as a file that holds a serialized null.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Serializes the object into the file; false when it can't be written. */
    public static boolean writeObject(File file, Object object) {
        if (file == null) {
            return false;
        }
        // FileOutputStream truncates the file when it opens, so a write that fails later, such as
        // for an unserializable object, leaves the file shorter rather than as it was.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies source over target; false when it can't. */
    public static boolean copyFile(File source, File target) {
        // The target is created or truncated; a missing source fails before the target is opened,
        // because the resources open left to right.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
