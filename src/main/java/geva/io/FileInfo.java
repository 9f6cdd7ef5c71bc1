package geva.io;

import geva.ImagePlus;

/**
 * ImageJ's FileInfo with the facts of a DICOM header: patient, study and image data, the sample
 * layout and the display range. fileFormat 6 is uncompressed DICOM, 7 RLE, 999 JPEG and 1999
 * JPEG 2000, so a FileInfo of a compressed file is never handed to ij.io code.
 */
public class FileInfo extends ij.io.FileInfo {

    public String photoInterpretation = "";
    public String Patient_Name = "";
    public String Patient_ID = "";
    public String Patient_Birth_Date = "";
    public String Patient_Sex = "";
    public String Studie_ID = "";
    public String Series_Number = "";
    public String Image_ID_Number = "";
    public String Modality = "";
    /** The raw Pixel Spacing value, "row\column". */
    public String PixelSpacing = "";
    public int SAMPLES_PER_PIXEL = 1;
    public int BITS_ALLOCATED = 0;
    public int BITS_STORED = 0;
    public int HIGHT_BIT = 0;
    public double MIN = 0.0;
    public double MAX = 0.0;
    private ImagePlus imp;

    /** Strips the DICOM padding (spaces and NULs) from the header strings; null becomes "". */
    public void trim() {
        photoInterpretation = trim(photoInterpretation);
        Patient_Name = trim(Patient_Name);
        Patient_ID = trim(Patient_ID);
        Patient_Birth_Date = trim(Patient_Birth_Date);
        Patient_Sex = trim(Patient_Sex);
        Studie_ID = trim(Studie_ID);
        Series_Number = trim(Series_Number);
        Image_ID_Number = trim(Image_ID_Number);
        Modality = trim(Modality);
        PixelSpacing = trim(PixelSpacing);
    }

    private static String trim(String s) {
        return s == null ? "" : s.replace('\0', ' ').trim();
    }

    public void setMINandMAX(double min, double max) {
        MIN = min;
        MAX = max;
    }

    public void setImagePlus(ImagePlus imp) {
        this.imp = imp;
    }

    /** The general facts of the image as text, one per line. */
    public String AlternativeToString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Patient name: " + Patient_Name + "\n");
        sb.append("Patient ID: " + Patient_ID + "\n");
        sb.append("Birth date: " + Patient_Birth_Date + "\n");
        sb.append("Sex: " + Patient_Sex + "\n");
        sb.append("Study ID: " + Studie_ID + "\n");
        sb.append("Series number: " + Series_Number + "\n");
        sb.append("Image number: " + Image_ID_Number + "\n");
        sb.append("Modality: " + Modality + "\n");
        sb.append("Photometric interpretation: " + photoInterpretation + "\n");
        sb.append("Width: " + width + "\n");
        sb.append("Height: " + height + "\n");
        sb.append("Frames: " + nImages + "\n");
        sb.append("Samples per pixel: " + SAMPLES_PER_PIXEL + "\n");
        sb.append("Bits allocated: " + BITS_ALLOCATED + "\n");
        sb.append("Bits stored: " + BITS_STORED + "\n");
        sb.append("High bit: " + HIGHT_BIT + "\n");
        sb.append("Pixel spacing: " + PixelSpacing + (unit != null && PixelSpacing.length() > 0 ? " " + unit : "") + "\n");
        sb.append("Display range: " + MIN + " - " + MAX + "\n");
        sb.append("File: " + (directory == null ? "" : directory) + (fileName == null ? "" : fileName) + "\n");
        return sb.toString();
    }
}
