/*
 * Acts as an OutputStream that either collects output into the shared static string
 * QuineMcCluskey.captured or drops it, depending on the mode fixed at construction.
 */
package valsalix;

import java.io.IOException;
import java.io.OutputStream;

// Mode 0 appends every written byte as a char to QuineMcCluskey.captured; mode 1 discards all output.
public final class SinkOutputStream extends OutputStream {
    public final int mode;

    public SinkOutputStream(int mode) {
        this.mode = mode;
    }

    @Override
    public final void write(int b) {
        switch (mode) {
            case 0:
                QuineMcCluskey.captured += (char) b;
                return;
            case 1:
                return;
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        switch (mode) {
            default:
                // In mode 0 the inherited array writes pass each byte through write(int), so every
                // byte ends up in captured.
                super.write(b);
                return;
            case 1:
                // Mode 1 still throws NullPointerException for a null array before discarding it.
                b.getClass();
                return;
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        switch (mode) {
            default:
                super.write(b, off, len);
                return;
            case 1:
                b.getClass();
                // Rejects an off and len range outside the array even though nothing is written; a
                // negative len fails because the end falls below off.
                java.util.Objects.checkFromToIndex(off, off + len, b.length);
                return;
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            default:
                return super.toString();
            case 1:
                return "ByteStreams.nullOutputStream()";
        }
    }

    private final void reserve(int minCapacity) {
    }
}
