/*
 * Multipart upload body whose writeTo wraps the output in a counting stream. Each write first
 * blocks while paused, then passes the bytes on and reports the running total to the
 * UploadUpdateListener. pauseUpload and resumeUpload share the paused flag with the writer under
 * the entity's own monitor.
 */
package com.samsung.android.sdk.health.common.connectionmanager;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart body that reports each write's running byte count to its listener, and whose writing
 * waits while paused.
 */
class UploadMultipartEntity extends MultipartEntity {
    private final UploadUpdateListener listener;
    private boolean paused = false;

    UploadMultipartEntity(UploadUpdateListener listener) {
        this.listener = listener;
    }

    synchronized void pauseUpload() {
        paused = true;
    }

    synchronized void resumeUpload() {
        paused = false;
        // Wakes a writer blocked in waitWhilePaused; without it, a paused upload would stay
        // blocked.
        notifyAll();
    }

    private synchronized void waitWhilePaused() throws IOException {
        try {
            while (paused) {
                wait();
            }
        } catch (InterruptedException e) {
            // Interrupting the writing thread while paused ends the upload with an I/O error.
            throw new InterruptedIOException();
        }
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            // Starts from zero on each writeTo call, so writing the body again counts afresh.
            private long count = 0;

            @Override
            public void write(int b) throws IOException {
                // Single bytes take the array path, so they too are paused and counted.
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                waitWhilePaused();
                out.write(b, off, len);
                count += len;
                listener.transferred(count);
            }
        });
    }
}
