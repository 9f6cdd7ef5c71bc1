package geva.extra;

import geva.ImagePlus;
import ij.ImageStack;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;
import ij.process.MedianCut;

/**
 * Converts an image in place, like ImageJ's Image>Type menu: "8-bit" (16/32-bit through the display
 * range), "RGB Color" (8-bit grey or indexed colour) and "8-bit Color" (RGB to 256 indexed colours, single
 * image). Any other mode or image type leaves the image as it is.
 */
public class Converter {

    public void convert(String mode, ImagePlus imp) {
        int type = imp.getType();
        if ("8-bit".equals(mode) && (type == ImagePlus.GRAY16 || type == ImagePlus.GRAY32)) {
            convertSlices(imp, false);
        } else if ("RGB Color".equals(mode) && (type == ImagePlus.GRAY8 || type == ImagePlus.COLOR_256)) {
            convertSlices(imp, true);
        } else if ("8-bit Color".equals(mode) && type == ImagePlus.COLOR_RGB && imp.getStackSize() == 1) {
            imp.setProcessor(null, new MedianCut((ColorProcessor) imp.getProcessor()).convertToByte(256));
        }
    }

    private static void convertSlices(ImagePlus imp, boolean toRGB) {
        ImageProcessor ip = imp.getProcessor();
        if (imp.getStackSize() == 1) {
            imp.setProcessor(null, toRGB ? ip.convertToRGB() : ip.convertToByte(true));
        } else {
            imp.setStack(null, convertStack(imp, toRGB));
        }
    }

    /** The slices as RGB or 8-bit, each through the display range and LUT of the current processor. */
    public static ImageStack convertStack(ImagePlus imp, boolean toRGB) {
        ImageProcessor ip = imp.getProcessor();
        ImageStack stack = imp.getStack();
        ImageStack stack2 = new ImageStack(stack.getWidth(), stack.getHeight());
        for (int n = 1; n <= stack.getSize(); n++) {
            ImageProcessor slice = ip.createProcessor(stack.getWidth(), stack.getHeight());
            slice.setPixels(stack.getPixels(n));
            slice.setColorModel(ip.getColorModel());
            slice.setMinAndMax(ip.getMin(), ip.getMax());
            stack2.addSlice(stack.getSliceLabel(n), toRGB ? slice.convertToRGB() : slice.convertToByte(true));
        }
        return stack2;
    }
}
