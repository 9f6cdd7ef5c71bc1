// Stand-in for com.sun.image.codec.jpeg (the old Sun JPEG codec), written from the callers in geva.DICOM.
package com.sun.image.codec.jpeg;

/** Encoding settings; only the quality is kept. */
public class JPEGEncodeParam {

    private float quality = 0.75f;

    JPEGEncodeParam() {
    }

    /** quality from 0.0 to 1.0, clamped; forceBaseline is accepted but baseline is always written. */
    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = Math.max(0f, Math.min(1f, quality));
    }

    float getQuality() {
        return quality;
    }
}
