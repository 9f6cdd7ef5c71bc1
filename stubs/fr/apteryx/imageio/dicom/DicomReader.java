// Stand-in for fr.apteryx.imageio.dicom.DicomReader (a licensed ImageIO DICOM decoder), written from the callers in geva.
package fr.apteryx.imageio.dicom;

import java.awt.image.BufferedImage;
import java.util.Iterator;
import javax.imageio.IIOException;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

/** An ImageReader that decodes nothing: without a licence every read is refused. */
public class DicomReader extends ImageReader {

    public DicomReader(ImageReaderSpi spi) {
        super(spi);
    }

    /**
     * This stub throws this error for every image count, size, type and read query, whereas the
     * licensed decoder reads DICOM images.
     */
    private static IIOException noLicence() {
        return new IIOException("DICOM decoder: no valid licence");
    }

    @Override
    public int getNumImages(boolean allowSearch) throws IIOException {
        throw noLicence();
    }

    @Override
    public int getWidth(int imageIndex) throws IIOException {
        throw noLicence();
    }

    @Override
    public int getHeight(int imageIndex) throws IIOException {
        throw noLicence();
    }

    @Override
    public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IIOException {
        throw noLicence();
    }

    @Override
    public IIOMetadata getStreamMetadata() {
        return null;
    }

    @Override
    public IIOMetadata getImageMetadata(int imageIndex) {
        return null;
    }

    @Override
    public BufferedImage read(int imageIndex, ImageReadParam param) throws IIOException {
        throw noLicence();
    }
}
