// Stand-in for com.sun.image.codec.jpeg (the old Sun JPEG codec), written from the callers in geva.DICOM.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/** Creates JPEG encoders that write to a stream. */
public final class JPEGCodec {

    private JPEGCodec() {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
