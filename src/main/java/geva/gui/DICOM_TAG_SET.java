package geva.gui;

/**
 * Eight DICOM tag values. The field defaults are used when the dialog has no start values or
 * reading its fields fails.
 */
class DICOM_TAG_SET
{
  /** Patient's Name @tag 0010;0010 */
  String P_name = "Patient";

  /** Patients  ID @tag 0010;0020*/
  String P_uid = "4234343";

  /** Patients birth date @tag 0010;0030*/
  String gebDat = "20001101";

  /** Patients sex @tag 0010;0040*/
  String P_sex = "O";

  /** Study ID @tag 0020;0010*/
  String studie = "1";

  /** Series Number @tag 0020;0011 */
  String serie = "1";

  /** Image Number @tag 0020;0013 */
  String imageNr = "1";

  /** Modality (MR, CT, US, DR, ...) @tag 0008;0060*/
  String mod = "OO";

  public DICOM_TAG_SET()
  {
  }

  public DICOM_TAG_SET(String name, String uid, String gebDat, String sex, String studie, String serie, String imageNr, String mod)
  {
    this.P_name = name;
    this.P_uid = uid;
    this.gebDat = gebDat;
    this.P_sex = sex;
    this.studie = studie;
    this.serie = serie;
    this.imageNr = imageNr;
    this.mod = mod;
  }

  /**
   * Joins the fields with ':' and does no escaping, so a value containing ':' shifts the parts.
   */
  public String toString()
  {
    String S = P_name + ":";
    S += P_uid + ":";
    S += gebDat + ":";
    S += P_sex + ":";
    S += studie + ":";
    S += serie + ":";
    S += imageNr + ":";
    S += mod;
    return S;
  }
}
