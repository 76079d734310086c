/*
 * Holds one character's data exactly as given, with resourceVersion exposed as a public final
 * field.
 */
package com.daltedex.smartinput5.func.smileypanel.data;

/** A downloaded AR character: the face model, the character and its version. */
public class ARemojiModelInfo {
    private final byte[] modelBytes;
    private final byte[] resourceBytes;
    public final int resourceVersion;

    public ARemojiModelInfo(byte[] modelBytes, byte[] resourceBytes, int resourceVersion) {
        this.modelBytes = modelBytes;
        this.resourceBytes = resourceBytes;
        this.resourceVersion = resourceVersion;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show in this object.
     */
    public byte[] getModelBytes() {
        return modelBytes;
    }

    public byte[] getResourceBytes() {
        return resourceBytes;
    }
}
