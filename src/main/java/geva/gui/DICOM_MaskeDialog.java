/*
 * Shows a modal dialog for editing eight DICOM tag values: name, ID, birth date, sex, study,
 * series, image number and modality. A static createDicomMaskeDialog call sets the static start
 * values and builds the dialog. Its constructor calls jbInit, which fills the fields and calls
 * setVisible(true), so construction blocks until the dialog closes. Save stores the trimmed values
 * in the static dts, and Abbrechen sets it to null. The factory then copies dts into an array.
 * Because start values and result live in static fields, they are shared by all instances.
 */
package geva.gui;

import geva.DICOM;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DICOM_MaskeDialog extends JDialog
{
  /**
   * Choices for the sex combo box; the first entry, M, is selected unless a value in this list is
   * set.
   */
  String[] sex = {"M","F","O"};

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel CenterPanel = new JPanel();
  JPanel Unten_buttonsPanel = new JPanel();
  JButton AbbrechenButton = new JButton();
  JButton SaveButton = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  GridLayout gridLayout1 = new GridLayout();
  JPanel Panel1_name = new JPanel();
  JPanel Panel2_patient_id = new JPanel();
  JPanel Panel3_gebdat = new JPanel();
  JPanel Panel4_sex = new JPanel();
  JPanel Panel5_studie_id = new JPanel();
  JPanel Panel6_serie_is = new JPanel();
  JPanel Panel7_image_id = new JPanel();
  JPanel Panel8_modalitaet = new JPanel();
  JLabel PatNameLabel = new JLabel();
  GridLayout gridLayout2 = new GridLayout();
  JTextField PatNameTextField = new JTextField();
  JLabel PatIdLabel = new JLabel();
  GridLayout gridLayout3 = new GridLayout();
  GridLayout gridLayout4 = new GridLayout();
  JLabel GEBDATLabel = new JLabel();
  JTextField GebDatTextField = new JTextField();
  JTextField PatIdTextField = new JTextField();
  GridLayout gridLayout5 = new GridLayout();
  JLabel SexLabel = new JLabel();
  GridLayout gridLayout6 = new GridLayout();
  JLabel StudyIdLabel = new JLabel();
  JTextField StudyIDTextField = new JTextField();
  GridLayout gridLayout7 = new GridLayout();
  JLabel jLabel6 = new JLabel();
  JTextField SeriesIdTextField = new JTextField();
  GridLayout gridLayout8 = new GridLayout();
  GridLayout gridLayout9 = new GridLayout();
  JLabel ImageNumberLabel = new JLabel();
  JTextField ImageNumberTextField = new JTextField();
  JLabel ModalityLabel = new JLabel();
  JTextField ModalityTextField = new JTextField();
  JComboBox SexComboBox;

  JButton AnonymButton = new JButton();

  /**
   * Set to SAVE or ABBRECHEN by the button handlers; closing with the window's close box leaves
   * the value from any earlier call.
   */
  private static int RETURN = -1;

  private static final int ABBRECHEN = 1;

  private static final int SAVE = 0;

  /**
   * Result of Save in the current call, or null after Abbrechen or the close box.
   */
  private static DICOM_TAG_SET dts = null;
  /**
   * Start values that jbInit copies into the fields; null makes jbInit use the defaults of
   * DICOM_TAG_SET.
   */
  private static DICOM_TAG_SET dtsStart = null;

 /**
  * If jbInit throws before setVisible, the exception is only printed and the dialog is never
  * shown, so dts stays null and the factory returns null.
  */
 public DICOM_MaskeDialog(Frame frame, String title, boolean modal)
 {
     super(frame, title, modal);
     try
     {
       jbInit();
       pack();
     }
     catch (Exception ex)
     {
       ex.printStackTrace();
     }
 }

 public DICOM_MaskeDialog(Frame frame)
 {
     // Modal is true, which is what makes the factory methods wait for the user.
     this(frame, "DICOM Maker", true);
 }

 public DICOM_MaskeDialog()
 {
     this(null, "DICOM Maker", true);
 }

 /**
  * Returns name, ID, birth date, sex, study, series, image number and modality in that order, or
  * null after Abbrechen or the close box.
  */
 public static String[] createDicomMaskeDialog(Frame frame)
 {
     // Cleared so jbInit uses the defaults instead of the start values of an earlier call, and
     // so closing the dialog without a button gives null instead of an earlier result.
     dtsStart = null;
     dts = null;
     // Blocks here until a button or the close box ends the modal loop, because jbInit shows the
     // modal dialog.
     DICOM_MaskeDialog dm = new DICOM_MaskeDialog(frame);
     // The close box of a JDialog only hides it by default, so this dispose releases the window in
     // that case too.
     dm.dispose();
     String[] s = null;
     // A null dts means Abbrechen, the close box or a failed jbInit, and the caller gets null.
     if (dts != null)
     {
       s = new String[8];
       s[0] = dts.P_name;
       s[1] = dts.P_uid;
       s[2] = dts.gebDat;
       s[3] = dts.P_sex;
       s[4] = dts.studie;
       s[5] = dts.serie;
       s[6] = dts.imageNr;
       s[7] = dts.mod;
     }
     return s;
 }

 /**
  * da must hold at least eight entries in the same order as the returned array, otherwise building
  * dtsStart throws.
  */
 public static String[] createDicomMaskeDialog(Frame frame, String[] da)
 {
     dtsStart = null;
     dts = null;
     // A sex in da that is not M, F or O leaves the combo box on M, so Save returns M.
     dtsStart = new DICOM_TAG_SET(da[0], da[1], da[2], da[3], da[4], da[5], da[6], da[7]);
     DICOM_MaskeDialog dm = new DICOM_MaskeDialog(frame);
     dm.dispose();
     String[] s = null;
     if (dts != null)
     {
       s = new String[8];
       // Patient Name ohne Sonderzeichen
       s[0] = DICOM.SonderzeichenRemove(dts.P_name, '_');
       s[1] = dts.P_uid;
       s[2] = dts.gebDat;
       s[3] = dts.P_sex;
       s[4] = dts.studie;
       s[5] = dts.serie;
       s[6] = dts.imageNr;
       s[7] = dts.mod;
     }
     return s;
 }

  /**
   * Overwrites all eight fields with fixed placeholder values, which the user can still edit
   * before saving.
   */
  private void setAnonymeTags()
  {
    PatNameTextField.setText("Patient1");
    PatIdTextField.setText("00001");
    GebDatTextField.setText("20000230");
    try
    {
      SexComboBox.setSelectedItem("O");
    }
    catch (Exception e)
    {;}
    StudyIDTextField.setText("001");
    SeriesIdTextField.setText("01");
    ImageNumberTextField.setText("1");
    ModalityTextField.setText("OO");
  }

 /**
  * Reads the language from the system property rootframe.LANGUIGE, default EN, and initializes
  * DICOM.messages before any button label is read from it.
  */
 private void jbInit() throws Exception
 {
    String languigeTYPE="EN";
    if(System.getProperties().containsKey("rootframe.LANGUIGE"))
      languigeTYPE=System.getProperties().getProperty("rootframe.LANGUIGE");
    DICOM.initLanguigeProperties(languigeTYPE);
    // Created here rather than at field initialization, so it must happen before the start values
    // or placeholders are set.
    SexComboBox = new JComboBox(sex);
    AbbrechenButton.setText(DICOM.messages.getString("Abbrechen"));
    AbbrechenButton.addActionListener(new DICOM_MaskeDialog_AbbrechenButton_actionAdapter(this));
    SaveButton.setText(DICOM.messages.getString("Speichern"));
    SaveButton.addActionListener(new DICOM_MaskeDialog_SaveButton_actionAdapter(this));
    Unten_buttonsPanel.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    CenterPanel.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    gridLayout1.setHgap(8);
    // With rows set to 8, GridLayout ignores the column count: for the 8 panels it computes
    // (8+8-1)/8 = 1 column, so the rows stack vertically.
    gridLayout1.setRows(8);
    gridLayout1.setVgap(8);
    PatNameLabel.setText("Patient's Name [0010;0010]");
    Panel1_name.setLayout(gridLayout2);
    // The default GridLayout has 1 row, so 2 components give (2+1-1)/1 = 2 columns, with the label
    // left and the field right.
    gridLayout2.setColumns(2);
    gridLayout2.setHgap(5);
    gridLayout2.setVgap(5);
    PatIdLabel.setText("Patient ID [0010;0020]");
    Panel2_patient_id.setLayout(gridLayout3);
    gridLayout3.setColumns(2);
    gridLayout3.setHgap(5);
    gridLayout3.setVgap(5);
    Panel3_gebdat.setLayout(gridLayout4);
    gridLayout4.setColumns(2);
    gridLayout4.setHgap(5);
    gridLayout4.setVgap(5);
    GEBDATLabel.setText("Patient's Birth Date (YYYYMMDD) [0010;0030]");
    Panel4_sex.setLayout(gridLayout5);
    gridLayout5.setColumns(2);
    gridLayout5.setHgap(5);
    gridLayout5.setVgap(5);
    SexLabel.setText("Patient's Sex [0010;0040]");
    Panel5_studie_id.setLayout(gridLayout6);
    gridLayout6.setColumns(2);
    gridLayout6.setHgap(5);
    gridLayout6.setVgap(5);
    StudyIdLabel.setText("Study ID [0020;0010]");
    Panel6_serie_is.setLayout(gridLayout7);
    gridLayout7.setColumns(2);
    gridLayout7.setHgap(5);
    gridLayout7.setVgap(5);
    jLabel6.setText("Series Number [0020;0011]");
    Panel7_image_id.setLayout(gridLayout8);
    gridLayout8.setColumns(2);
    gridLayout8.setHgap(5);
    gridLayout8.setVgap(5);
    Panel8_modalitaet.setLayout(gridLayout9);
    gridLayout9.setColumns(2);
    gridLayout9.setHgap(5);
    gridLayout9.setVgap(5);
    ImageNumberLabel.setText("Image Number [0020;0013]");
    ModalityLabel.setText("Modality (MR, CT, US, DR, ...) [0008;0060]");
    borderLayout1.setHgap(4);
    borderLayout1.setVgap(4);
    AnonymButton.setText(DICOM.messages.getString("insert_anonyme"));
    AnonymButton.addActionListener(new DICOM_MaskeDialog_AnonymButton_actionAdapter(this));
    // Left null by the factory's reset, this falls back to the DICOM_TAG_SET defaults such as name
    // Patient and sex O.
    if(dtsStart==null)
      dtsStart=new DICOM_TAG_SET();
    PatNameTextField.setText(dtsStart.P_name);
    PatIdTextField.setText(dtsStart.P_uid);
    GebDatTextField.setText(dtsStart.gebDat);
    try
    {
      SexComboBox.setSelectedItem(dtsStart.P_sex);
    }
    catch (Exception e)
    {;}
    StudyIDTextField.setText(dtsStart.studie);
    SeriesIdTextField.setText(dtsStart.serie);
    ImageNumberTextField.setText(dtsStart.imageNr);
    ModalityTextField.setText(dtsStart.mod);
    // The order of the adds sets the right-aligned button order: anonymize, cancel, save.
    Unten_buttonsPanel.add(AnonymButton, null);
    Unten_buttonsPanel.add(AbbrechenButton, null);
    Unten_buttonsPanel.add(SaveButton, null);
    CenterPanel.add(Panel1_name, null);
    Panel1_name.add(PatNameLabel, null);
    Panel1_name.add(PatNameTextField, null);
    CenterPanel.add(Panel2_patient_id, null);
    Panel2_patient_id.add(PatIdLabel, null);
    Panel2_patient_id.add(PatIdTextField, null);
    CenterPanel.add(Panel3_gebdat, null);
    Panel3_gebdat.add(GEBDATLabel, null);
    Panel3_gebdat.add(GebDatTextField, null);
    CenterPanel.add(Panel4_sex, null);
    Panel4_sex.add(SexLabel, null);
    CenterPanel.add(Panel5_studie_id, null);
    Panel5_studie_id.add(StudyIdLabel, null);
    Panel5_studie_id.add(StudyIDTextField, null);
    CenterPanel.add(Panel6_serie_is, null);
    Panel6_serie_is.add(jLabel6, null);
    Panel6_serie_is.add(SeriesIdTextField, null);
    CenterPanel.add(Panel7_image_id, null);
    Panel7_image_id.add(ImageNumberLabel, null);
    Panel7_image_id.add(ImageNumberTextField, null);
    CenterPanel.add(Panel8_modalitaet, null);
    Panel8_modalitaet.add(ModalityLabel, null);
    Panel8_modalitaet.add(ModalityTextField, null);
    // Added after the other panels, but still the second cell of Panel4_sex, since that panel
    // holds only the label before it.
    Panel4_sex.add(SexComboBox, null);
    this.getContentPane().add(Unten_buttonsPanel,  BorderLayout.SOUTH);
    this.getContentPane().add(CenterPanel,  BorderLayout.CENTER);
    setSize(600, 300);
    setLocation(100, 100);
    // Must stay last: on a modal dialog this call blocks until the dialog is disposed, so the
    // constructor's pack runs only after closing.
    setVisible(true);
  }

  void AnonymButton_actionPerformed(ActionEvent e)
  {
    setAnonymeTags();
  }

  void AbbrechenButton_actionPerformed(ActionEvent e)
  {
    RETURN = ABBRECHEN;
    // Clearing dts makes the waiting factory return null.
    dts = null;
    this.dispose();
  }

  void SaveButton_actionPerformed(ActionEvent e)
  {
    RETURN = SAVE;
    try
    {
      // Each value is trimmed, so a field holding only spaces is saved as an empty string.
      dts = new DICOM_TAG_SET(
        PatNameTextField.getText().trim(),
        PatIdTextField.getText().trim(),
        GebDatTextField.getText().trim(),
        SexComboBox.getSelectedItem().toString().trim(),
        StudyIDTextField.getText().trim(),
        SeriesIdTextField.getText().trim(),
        ImageNumberTextField.getText().trim(),
        ModalityTextField.getText().trim());
    }
    catch (Exception ex)
    {
      // If building the set throws, for example on a null selected sex, Save still yields a
      // non-null result holding the defaults.
      dts = new DICOM_TAG_SET();
    }
    this.dispose();
  }

}
