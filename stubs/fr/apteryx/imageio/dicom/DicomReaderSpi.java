// Stand-in for the service provider of fr.apteryx.imageio.dicom.DicomReader (a licensed ImageIO DICOM decoder),
// written from the callers in geva, which look the reader up by the format name "dicom".
package fr.apteryx.imageio.dicom;

import java.util.Locale;
import javax.imageio.ImageReader;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

/** Registers DicomReader under the format name "dicom". It never claims an input by content. */
public class DicomReaderSpi extends ImageReaderSpi {

    public DicomReaderSpi() {
        super("geva stand-in", "0", new String[] {"dicom", "DICOM"}, new String[] {"dcm"},
                new String[] {"application/dicom"}, "fr.apteryx.imageio.dicom.DicomReader",
                new Class<?>[] {ImageInputStream.class}, null, false, null, null, null, null, false, null, null, null, null);
    }

    @Override
    public boolean canDecodeInput(Object source) {
        return false;
    }

    @Override
    public ImageReader createReaderInstance(Object extension) {
        return new DicomReader(this);
    }

    @Override
    public String getDescription(Locale locale) {
        return "DICOM reader stand-in (unlicensed, decodes nothing)";
    }
}
