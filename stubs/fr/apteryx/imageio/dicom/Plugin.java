// Stand-in for fr.apteryx.imageio.dicom.Plugin (a licensed ImageIO DICOM decoder), written from the callers in geva.
package fr.apteryx.imageio.dicom;

/** Licence entry point. The stand-in has no licence to grant: every key is refused. */
public final class Plugin {

    private Plugin() {
    }

    public static void setLicenseKey(String key) {
        throw new Error("DICOM decoder: no valid licence");
    }
}
