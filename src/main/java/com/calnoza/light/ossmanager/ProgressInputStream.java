/*
 * Wraps an input stream and reports the bytes read to an OSS progress callback, about once per
 * hundredth of totalSize and at the end. Only single-byte read is overridden, and InputStream's
 * array reads loop over read(), so they are counted too.
 */
package com.calnoza.light.ossmanager;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends InputStream {

    private InputStream stream;
    private OSSProgressCallback progressCallback;

    private long totalSize;
    private long currentSize = 0L;

    private long step = 1L;

    public ProgressInputStream(InputStream stream, OSSProgressCallback progressCallback, long totalSize) {
        this.stream = stream;
        this.progressCallback = progressCallback;
        this.totalSize = totalSize;
        // Example: totalSize 1055 gives step 10, so reports come at 10, 20, …, 1050 and at 1055; a
        // totalSize of 100 or less keeps step 1 and reports every byte.
        if (totalSize > 100L) {
            step = totalSize/100L;
        }
    }

    @Override
    public int read() throws IOException {
        int ch = stream.read();
        // The end of the stream is no byte, so it is neither counted nor reported.
        if (ch == -1) {
            return ch;
        }

        currentSize ++;
        if (currentSize%step == 0 || currentSize == totalSize) {
            // No request object exists here, so null is passed.
            progressCallback.onProgress(null, currentSize, totalSize);
        }

        return ch;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
