package geva;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HeaderToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileTypeGivesTransferSyntaxAndDepth() throws Exception {
        File f = TestFiles.gray8(tmp.getRoot());
        byte[] b = Files.readAllBytes(f.toPath());
        // Bits Allocated 8 -> 16 with Bits Stored 8: the depth is the allocated one
        b[new String(b, StandardCharsets.ISO_8859_1).indexOf("\u0028\0\0\u0001US") + 8] = 16;
        Files.write(f.toPath(), b);
        String[] type = DicomAlternativeDecoder.getFileType(f.getPath());
        // the NUL that pads the UID is rendered as a digit
        assertTrue(type[0].startsWith(TestFiles.EXPLICIT_LE));
        assertEquals("16", type[1]);
        assertArrayEquals(new String[] {"", "1"}, DicomAlternativeDecoder.getFileType(tmp.getRoot() + "/none"));
    }

    @Test
    public void dicomPar2ReadsHeaderFields() throws Exception {
        String[] w = DicomAlternativeDecoder.dicom_par2(TestFiles.multi(tmp.getRoot()).getPath(), "/out");
        assertEquals("Doe^Jane", w[0]);
        assertEquals("/out", w[3]);
        assertEquals("PID-4711", w[9]);
        assertEquals("ct", w[14]);
        assertArrayEquals(new String[] {"48", "48", "16", "6"}, new String[] {w[16], w[17], w[18], w[19]});
        assertNull(DicomAlternativeDecoder.dicom_par2(tmp.newFile("x.txt").getPath(), "/out")[0]);
        // the last tags of the two table scans, (0010,1050) and (0020,0016), are present
        File last = TestFiles.dicom(tmp.newFile("last.dcm"), 4, 4, new byte[16], 8, false, 1, "MONOCHROME2", 1,
                TestFiles.EXPLICIT_LE, TestFiles.el(0x10, 0x1050, "LO", "X"), TestFiles.el(0x20, 0x16, "IS", "1"));
        assertEquals("Doe^Jane", DicomAlternativeDecoder.dicom_par2(last.getPath(), "/out")[0]);
    }

    @Test
    public void vrCodesAndLengthForm() {
        assertEquals("PN", VRs.toString(VRs.valueOf("PN")));
        assertEquals(VRs.NONE, VRs.valueOf(VRs.toString(VRs.NONE)));
        assertTrue(VRs.isLengthField16Bit(VRs.US));
        assertFalse(VRs.isLengthField16Bit(VRs.OB));
    }
}
