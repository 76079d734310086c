/*
 * Checks that the committer hands images to the focused editor only for MIME types that editor
 * declares, and that it sends files through a content URI. Each test starts an ImeHost on an
 * editor that accepts only image/gif. That editor's listener keeps the last ContentInfo it
 * receives in received. tearDown destroys the host's controller.
 */
package com.daltedex.smartinput5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.ContentInfo;
import android.view.OnReceiveContentListener;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageContentCommitterTest {
    private ImeHost host;
    /**
     * Set by the editor's listener and left null when nothing was committed.
     */
    private ContentInfo received;

    @After
    public void tearDown() {
        host.controller.destroy();
    }

    /** An editor that takes GIFs, as a messenger's does. */
    private void startOnGifEditor() {
        host = new ImeHost();
        host.editor.setOnReceiveContentListener(new String[]{"image/gif"}, new OnReceiveContentListener() {
            @Override
            public ContentInfo onReceiveContent(View view, ContentInfo payload) {
                received = payload;
                // Returning null tells the platform that the listener consumed all the content.
                return null;
            }
        });
        host.startInput();
    }

    @Test
    public void commitsFileThroughFileProvider() throws Exception {
        startOnGifEditor();
        // The file sits under the service's files directory, so the committer can expose it
        // through the file provider.
        File gif = new File(host.ims.getFilesDir(), "gif/smile.gif");
        gif.getParentFile().mkdirs();
        gif.createNewFile();
        ImageContentCommitter committer = ImageContentCommitter.getInstance();

        assertTrue(committer.isMimeTypeSupported(ImageContentCommitter.MIME_GIF));
        committer.commitContentFile("smile", ImageContentCommitter.MIME_GIF, gif);

        // The URI exposes the file under the provider's files root and keeps its gif/smile.gif
        // path; the clip's MIME type is the one passed in.
        Uri uri = received.getClip().getItemAt(0).getUri();
        assertEquals("content://com.emoji.keyboard.touchpal.vivo.commitcontent.ime.inputcontent/files/gif/smile.gif",
                uri.toString());
        assertEquals(ImageContentCommitter.MIME_GIF, received.getClip().getDescription().getMimeType(0));
    }

    @Test
    public void refusesUnsupportedTypeAndInvalidEditor() {
        startOnGifEditor();
        ImageContentCommitter committer = ImageContentCommitter.getInstance();
        // PNG is not among the editor's declared types.
        assertFalse(committer.isMimeTypeSupported(ImageContentCommitter.MIME_PNG));
        // One messenger is refused GIFs even though it declares them.
        host.ims.getCurrentInputEditorInfo().packageName = "com.facebook.orca";
        assertFalse(committer.isMimeTypeSupported(ImageContentCommitter.MIME_GIF));

        // A null package name also turns support off, and commitContentUri then delivers nothing,
        // so received stays null.
        host.ims.getCurrentInputEditorInfo().packageName = null;
        assertFalse(committer.isMimeTypeSupported(ImageContentCommitter.MIME_GIF));
        committer.commitContentUri("smile", ImageContentCommitter.MIME_GIF, Uri.parse("content://x/smile.gif"));
        assertNull(received);
    }
}
