package geva.extra;

import geva.ImagePlus;
import ij.process.ImageProcessor;

/**
 * Histogram equalisation ("HE") and stretch ("HSL") of the current image, in place. 8-bit grey and
 * 16-bit images map their grey values, RGB images map red, green and blue through the table made from
 * the luminance histogram. 32-bit and indexed colour images are left as they are.
 */
public class HistoEqual {

    /**
     * @param classic   "HE": equalise the plain histogram (true) or, as ImageJ does by default, the
     *                  square roots of its counts (false), which changes the image less
     * @param saturated "HSL": the percentage of pixels that become darkest or brightest, half on each side
     */
    public void HistoAdjustment(ImagePlus imp, String mode, boolean classic, double saturated) {
        ImageProcessor ip = imp.getProcessor();
        int type = imp.getType();
        if (ip == null || type == ImagePlus.GRAY32 || type == ImagePlus.COLOR_256) {
            return;
        }
        ip.resetRoi();
        int[] hist = ip.getHistogram();
        int min = 0;
        int max = 255;
        if (type == ImagePlus.GRAY16) {
            // the output keeps the range of values the image has
            min = 0;
            while (min < 65535 && hist[min] == 0) {
                min++;
            }
            max = 65535;
            while (max > min && hist[max] == 0) {
                max--;
            }
        }
        int[] lut;
        if ("HE".equals(mode)) {
            lut = equalize(hist, min, max, classic);
        } else if ("HSL".equals(mode)) {
            lut = stretch(hist, min, max, saturated);
        } else {
            return;
        }
        if (lut == null) {
            return;
        }
        Object pixels = ip.getPixels();
        if (pixels instanceof byte[]) {
            byte[] p = (byte[]) pixels;
            for (int i = 0; i < p.length; i++) {
                p[i] = (byte) lut[p[i] & 0xff];
            }
        } else if (pixels instanceof short[]) {
            short[] p = (short[]) pixels;
            for (int i = 0; i < p.length; i++) {
                p[i] = (short) lut[p[i] & 0xffff];
            }
        } else {
            int[] p = (int[]) pixels;
            for (int i = 0; i < p.length; i++) {
                int c = p[i];
                p[i] = (c & 0xff000000) | (lut[(c >> 16) & 0xff] << 16) | (lut[(c >> 8) & 0xff] << 8) | lut[c & 0xff];
            }
        }
        if (type != ImagePlus.COLOR_RGB) {
            ip.resetMinAndMax();
        }
        imp.updateAndDraw();
    }

    /** Maps each value to the middle of its share of the cumulative histogram, spread over min..max. */
    private static int[] equalize(int[] hist, int min, int max, boolean classic) {
        double total = 0;
        for (int i = min; i <= max; i++) {
            total += classic ? hist[i] : Math.sqrt(hist[i]);
        }
        if (total == 0 || max == min) {
            return null;
        }
        int[] lut = new int[hist.length];
        double sum = 0;
        for (int i = min; i <= max; i++) {
            double w = classic ? hist[i] : Math.sqrt(hist[i]);
            lut[i] = min + (int) Math.round((sum + w / 2) / total * (max - min));
            sum += w;
        }
        return lut;
    }

    /** Maps low..high linearly onto min..max, where saturated percent of the pixels lie outside low..high. */
    private static int[] stretch(int[] hist, int min, int max, double saturated) {
        long total = 0;
        for (int i = min; i <= max; i++) {
            total += hist[i];
        }
        long limit = (long) (total * saturated / 200.0);
        int low = min;
        long count = hist[low];
        while (low < max && count <= limit) {
            count += hist[++low];
        }
        int high = max;
        count = hist[high];
        while (high > min && count <= limit) {
            count += hist[--high];
        }
        if (high <= low) {
            return null;
        }
        int[] lut = new int[hist.length];
        for (int i = 0; i < lut.length; i++) {
            long v = min + Math.round((i - low) * (double) (max - min) / (high - low));
            lut[i] = (int) Math.max(min, Math.min(max, v));
        }
        return lut;
    }
}
