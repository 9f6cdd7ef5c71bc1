/*
 * Maps DICOM attribute tags to int constants. Each constant packs the 16-bit group number into the
 * upper half and the 16-bit element number into the lower half, so a tag read as two shorts can be
 * compared with a single int. The trailing comments give each attribute's DICOM value
 * representation (VR) as a two-letter code. The interface declares no methods. Its fields are
 * implicitly public, static and final, so a class in package geva that implements it can use the
 * names without qualification.
 */
package geva;

/**
 * <p>Title: The Generic DICOM Dictionary</p>
 * <p>Description: DICOM Tags (only as Group and Element number) mapped to predefined int variables.
 * </p>
 */
interface DICOMTagAsInt {
/******************************************************/
/**DICOM______________COMMAND__PART*****************[0-2]*/
/******************************************************/

	static final int CommandGroupLength = 0x0000;         // UL
	/**
	 * Command group 0x0000 has zero upper bits, so each constant here is just its element number.
	 * AffectedSOPClassUID 0x0002 is tag (0000,0002) and MoveOriginatorMessageID 0x1031 is
	 * (0000,1031).
	 */
	static final int AffectedSOPClassUID = 0x0002;        // UI
	static final int RequestedSOPClassUID = 0x0003;       // UI
	/**
	 * US values are two bytes and UL values four, read in the byte order of the transfer syntax in
	 * use.
	 */
	static final int CommandField = 0x0100;               // US
	static final int MessageID = 0x0110;                  // US
	static final int MessageIDBeingRespondedTo = 0x0120;  // US
	static final int MoveDestination = 0x0600;            // UI
	static final int Priority = 0x0700;                   // US
	static final int DataSetType = 0x0800;                // US
	static final int Status = 0x0900;                     // US
	/**
	 * An AT value is itself a tag, stored as two 16-bit numbers (group, then element). So an
	 * OffendingElement value can be combined into the same group << 16 | element form as these
	 * constants.
	 */
	static final int OffendingElement = 0x0901;           //AT
	static final int ErrorComment = 0x0902;               //LO
	static final int ErrorID = 0x0903;                    //US
	static final int AffectedSOPInstanceUID = 0x1000;     // UI
	static final int RequestedSOPInstanceUID = 0x1001;    // UI
	static final int AttributeIdentifierList = 0x1005;    //AT
	static final int MoveOriginatorApplicationEntityTitle = 0x1030; // AE
	static final int MoveOriginatorMessageID = 0x1031; // US

/******************************************************/
/**DICOM______________FILE META INFORMATION (Header)*[2-4]*/
/******************************************************/

	static final int MetaElementGroupLength = 0x20000;           // UL
	/**
	 * Group 0x0002 holds the file meta header. The packing drops leading hex zeros, so 0x20001 is
	 * (0002,0001) and 0x20010 is (0002,0010). TransferSyntaxUID names the byte order and VR style
	 * used for the rest of the file.
	 */
	static final int FileMetaInformationVersion = 0x20001;
	static final int MediaStorageSOPClassUID = 0x20002;
	static final int MediaStorageSOPInstanceUID = 0x20003;
	static final int TransferSyntaxUID = 0x20010;
	static final int ImplementationClassUID = 0x20012;
	/**
	 * Group 0x0004 entries describe a DICOMDIR file set and sit with the header here. FileSetID
	 * splits as 0x41130 >>> 16 = 0x0004 and 0x41130 & 0xFFFF = 0x1130.
	 */
	static final int FileSetID = 0x41130;                        // CS
	static final int FileSetDescriptorFileID = 0x41141;          // CS
	/**
	 * These UL offsets are byte positions of directory records inside the DICOMDIR file.
	 */
	static final int OffsetOfTheFirstDirectoryRecordOfTheRootDirectoryEntity = 0x41200; // UL
	static final int OffsetOfTheLastDirectoryRecordOfTheRootDirectoryEntity = 0x41202; // UL
	static final int FileSetConsistencyFlag = 0x41212;           // US
	static final int DirectoryRecordSequence = 0x41220;          // SQ
	static final int OffsetOfTheNextDirectoryRecord = 0x41400;   // UL
	static final int RecordInUseFlag = 0x41410;                  // US
	static final int OffsetOfReferencedLowerLevelDirectoryEntity = 0x41420;   // UL
	static final int DirectoryRecordType = 0x41430;                           // CS
	static final int PrivateRecordUID = 0x41432;                              // UI
	static final int ReferencedFileID = 0x41500;                              // CS
	static final int MRDRDirectoryRecordOffset = 0x41504;                     // UL
	static final int ReferencedSOPClassUIDinFile = 0x41510;                   // UI
	static final int ReferencedSOPInstanceUIDinFile = 0x41511;                // UI
	static final int ReferencedTransferSyntaxUIDinFile = 0x41512;             // UI

/******************************************************/
/** DICOM____________________ SUBJECT (Group 8) Info***/
/******************************************************/
	static final int ImageType = 0x80008;                  //CS
	/**
	 * Group 0x0008 identifies the instance and study; 0x80018 splits into group 0x0008 and element
	 * 0x0018. DA values are dates as YYYYMMDD text and TM values are times as HHMMSS text with an
	 * optional fraction.
	 */
	static final int SOPClassUID = 0x80016;                //UI
	static final int SOPInstanceUID = 0x80018;             //UI
	static final int StudyDate = 0x80020;                  //DA
	static final int SeriesDate = 0x80021;                 //DA
	static final int AcquisitionDate = 0x80022;            //DA
	static final int ContentDate = 0x80023;                //DA
	static final int StudyTime = 0x80030;                  //TM
	static final int SeriesTime = 0x80031;                 //TM
	static final int AcquisitionTime = 0x80032;            //TM
	static final int ContentTime = 0x80033;                //TM
	static final int AccessionNumber = 0x80050;            //SH
	static final int QueryRetrieveLevel = 0x80052;         //CS
	static final int Modality = 0x80060;                   //CS
	static final int ConversionType = 0x80064;             // CS
	static final int PresentationIntentType = 0x80068;     // CS
	static final int Manufacturer = 0x80070;               //LO
	static final int InstitutionName = 0x80080;            //LO
	static final int ReferringPhysiciansName = 0x80090;    //PN
	static final int StudyDescription = 0x81030;           //LO
	/**
	 * The constants are not kept in ascending tag order. ReferencedImageSequence 0x81140 stands
	 * before OperatorsName 0x81070, and PositionerType 0x181508 later sits between 0x181020 and
	 * 0x181060. Code that needs sorted tags must sort them itself.
	 */
	static final int ReferencedImageSequence = 0x81140;    //SQ
	static final int OperatorsName = 0x81070;              //PN
	static final int ManufacturersModelName = 0x81090;     //LO
	static final int NumberOfStages = 0x82124;             // IS
	/**
	 * Hex letters belong to the element number: 0x8212A is (0008,212A). IS values are integers and
	 * DS values are decimal numbers, both held as text that must be parsed before arithmetic.
	 */
	static final int NumberOfViewsInStage = 0x8212A;       // IS           
	static final int AnatomicRegionSequence = 0x82218;     //SQ

/*******************************************************/
/* ++++++++++++++ SUBJECT ( Group 10) INFO ++++++++++++*/
/*******************************************************/
	static final int PatientsName = 0x100010;              //PN
	/**
	 * Group 0x0010 holds patient data; from group 0x0010 upward the packed value shows six
	 * significant digits, so 0x100010 is (0010,0010). PN values are person names whose components
	 * are separated by ^.
	 */
	static final int PatientID = 0x100020;                 //PN
	static final int PatientsBirthDate = 0x100030;         //DA
	static final int PatientsSex = 0x100040;               //CS

/*******************************************************/
/** DICOM________ ACQUISITION (Header) Info _(Group 18)*/
/*******************************************************/
	static final int ContrastBolusAgent = 0x180010;       // LO
	/**
	 * Group 0x0018 describes acquisition; 0x180015 is (0018,0015). Some DS attributes here, such
	 * as ImagerPixelSpacing, carry more than one value, separated by backslashes in the text.
	 */
	static final int BodyPartExamined = 0x180015;         // CS
	static final int ScanningSequence = 0x180020;         //CS
	static final int SequenceVariant = 0x180021;          //CS
	static final int ScanOptions = 0x180022;              //CS
	static final int MRAcquisitionType = 0x180023;        //CS
	static final int SliceThickness = 0x180050;           //DS
	static final int KVP = 0x180060;                      //DS
	static final int CountsAccumulated = 0x180070;        //IS
	static final int RepetitionTime = 0x180080;           //DS
	static final int EchoTime = 0x180081;                 //DS
	static final int InversionTime = 0x180082;            //DS
	static final int SpacingBetweenSlices = 0x180088;     //DS
	static final int EchoTrainLength = 0x180091;          //IS
	static final int DateOfSecondaryCapture = 0x181012;   //DA
	static final int TimeOfSecondaryCapture = 0x181014;   // TM
	static final int SoftwareVersions = 0x181020;         //LO
	static final int PositionerType = 0x181508;           // CS           
	static final int TriggerTime = 0x181060;              //DS
	static final int FrameTime = 0x181063;                //DS
	static final int FrameTimeVector = 0x181065;          //DS
	static final int BeatRejectionFlag = 0x181080;        //CS
	static final int LowRRValue = 0x181081;               //IS
	static final int HighRRValue = 0x181082;              //IS
	static final int ExposureTime = 0x181150;             // IS           
	static final int XRayTubeCurrent = 0x181151;          // IS           
	static final int Exposure = 0x181152;                 // IS           
	static final int RadiationSetting = 0x181155;         // CS
	static final int ImagerPixelSpacing = 0x181164;       // DS            
	static final int CollimatorType = 0x181181;           // CS
	static final int ActualFrameDuration = 0x181242;      // IS
	static final int ScanVelocity = 0x181300;             // DS
	static final int ScanLength = 0x181302;               // IS           
	static final int TomoLayerHeight = 0x181460;          // DS            
	static final int PositionerMotion = 0x181500;         // CS
	static final int PositionerPrimaryAngle = 0x181510;   // DS
	static final int PositionerSecondaryAngle = 0x181511; // DS
	static final int PositionerPrimaryAngleIncrement = 0x181520; // DS
	static final int PositionerSecondaryAngleIncrement = 0x181521; // DS
	static final int NominalScannedPixelSpacing = 0x182010; //DS      
	static final int PatientPosition = 0x185100;          //CS
	static final int ViewPosition = 0x185101;             //CS
	static final int DetectorType = 0x187004;             // CS           
	static final int FieldOfViewOrigin = 0x187030;        // DS            
	static final int FieldOfViewRotation = 0x187032;      // DS            
	static final int FieldOfViewHorizontalFlip = 0x187034; // CS            

/*******************************************************/
/** DICOM_____________________RELATIONSHIP____ (Grou 20)*/
/*******************************************************/
	static final int StudyInstanceUID = 0x20000D;         //UI
	/**
	 * Group 0x0020 places the instance in its study, series and patient space. StudyInstanceUID
	 * 0x20000D is (0020,000D). It differs from MetaElementGroupLength 0x20000, which is
	 * (0002,0000), mostly by digit count, so read these literals by their length.
	 */
	static final int SeriesInstanceUID = 0x20000E;        //UI
	static final int StudyID = 0x200010;                  //SH
	static final int SeriesNumber = 0x200011;             //IS
	static final int AcquisitionNumber = 0x200012;        //IS
	static final int InstanceNumber = 0x200013;           //IS
	static final int PatientOrientation = 0x200020;       //CS
	/**
	 * ImagePositionPatient holds three DS values (x, y, z in mm). ImageOrientationPatient holds
	 * six: the row direction cosines, then the column direction cosines.
	 */
	static final int ImagePositionPatient = 0x200032;     //DS
	static final int ImageOrientationPatient = 0x200037;  //DS
	static final int FrameOfReferenceUID = 0x200052;      //UI
	static final int ImageLaterality = 0x200062;           //CS
	static final int PositionReferenceIndicator = 0x201040; //LO
	static final int SliceLocation = 0x201041;            //DS

/*******************************************************/
/** DICOM______________IMAGE (Header) Information (Group 28)*/
/*******************************************************/
	static final int SamplesPerPixel = 0x280002;          //US
	/**
	 * Group 0x0028 describes the pixel matrix. Rows and Columns give image height and width.
	 * BitsAllocated, BitsStored and HighBit fix where each sample sits in its storage word, for
	 * example 16, 12 and 11 for 12-bit data in 16-bit words.
	 */
	static final int PhotometricInterpretation = 0x280004; //CS
	static final int PlanarConfiguration = 0x280006;      //US
	static final int NumberOfFrames = 0x280008;           //IS
	static final int FrameIncrementPointer = 0x280009;    //AT
	static final int Rows = 0x280010;                     //IUS
	static final int Columns = 0x280011;                  //US
	static final int PixelSpacing = 0x280030;             //DS
	static final int PixelAspectRatio = 0x280034;         //DS
	static final int CorrectedImage = 0x280051;           //CS
	static final int BitsAllocated = 0x280100;            //US
	static final int BitsStored = 0x280101;               //US
	static final int HighBit = 0x280102;                  //US
	static final int PixelRepresentation = 0x280103;      //US
	static final int BurnedInAnnotation = 0x280301;       //CS
	static final int PixelIntensityRelationship = 0x281040; //CS
	static final int PixelIntensityRelationshipSign = 0x281041; //I=Signed
	static final int WindowCenter = 0x281050;             //DS
	static final int WindowWidth = 0x281051;              //DS
	/**
	 * RescaleSlope and RescaleIntercept map stored values to output units as stored × slope +
	 * intercept. For example, a stored 1024 with slope 1 and intercept -1024 gives 0.
	 */
	static final int RescaleIntercept = 0x281052;         //DS
	static final int RescaleSlope = 0x281053;             //DS
	static final int RescaleType = 0x281054;              //LO
	/**
	 * Each palette descriptor has three US values: the number of entries, the first stored value
	 * mapped, and the bits per entry. The matching data element below holds the table itself.
	 */
	static final int RedPaletteColorLookupTableDescriptor = 0x281101; //US
	static final int GreenPaletteColorLookupTableDescriptor = 0x281102; //US
	static final int BluePaletteColorLookupTableDescriptor = 0x281103;  //US
	static final int RedPaletteColorLookupTableData = 0x281201; //US
	static final int GreenPaletteColorLookupTableData = 0x281202; //US
	static final int BluePaletteColorLookupTableData = 0x281203; //US
	static final int LossyImageCompression = 0x282110;    //CS
	static final int LossyImageCompressionRatio = 0x282112;    //DS
	static final int VOILUTSequence = 0x283010;           //SQ

/*******************************************************/
/** DICOM_____________________ Group 40-XX LAYBEL________*/
/*******************************************************/
	static final int AcquisitionContextSequence = 0x400555; // SQ
	/**
	 * Group 0x0040 tags follow the same packing; 0x400555 is (0040,0555) and 0x40071A is
	 * (0040,071A).
	 */
	static final int OrganExposed = 0x400318;              //LO
	static final int SpecimenAccessionNumber = 0x40050A;   //LO
	static final int SpecimenSequence = 0x400550;          //SQ
	static final int ImageCenterPointCoordinatesSequence = 0x40071A; // SQ

/******************************************************/
/** DICOM____________ Group 54  (Histogramm/Graph) INFO */
/******************************************************/

	static final int EnergyWindowVector = 0x540010;        //US
	/**
	 * Group 0x0054 describes nuclear medicine frame dimensions. Each vector attribute holds one US
	 * index per frame, and the matching NumberOf attribute gives how many distinct indices there
	 * are.
	 */
	static final int NumberOfEnergyWindows = 0x540011;     //US
	static final int EnergyWindowInformationSequence = 0x540012; //SQ  
	static final int RadiopharmaceuticalInformationSequence = 0x540016; //SQ
	static final int DetectorVector = 0x540020;    //US
	static final int NumberOfDetectors = 0x540021; // US           
	static final int DetectorInformationSequence = 0x540022; //SQ
	static final int PhaseVector = 0x540030;                 //US
	static final int NumberOfPhases = 0x540031;              //US
	static final int PhaseInformationSequence = 0x540032;    //SQ
	static final int RotationVector = 0x540050;              //US
	static final int NumberOfRotations = 0x540051;           //US
	static final int RotationInformationSequence = 0x540052; //SQ
	static final int NumberOfFramesInRotation = 0x540053;    //US
	static final int RRIntervalVector = 0x540060;            //US
	static final int NumberOfRRIntervals = 0x540061;         //US
	static final int GatedInformationSequence = 0x540062;    //SQ
	static final int TimeSlotVector = 0x540070;              // US           
	static final int NumberOfTimeSlots = 0x540071;           //US
	static final int SliceVector = 0x540080;                 // US           
	static final int NumberOfSlices = 0x540081;              // US           
	static final int AngularViewVector = 0x540090;           //US
	static final int TimeSliceVector = 0x540100;             // US           
	static final int NumberOfTimeSlices = 0x540101;          // US           
	static final int ViewCodeSequence = 0x540220;            // SQ
	static final int PatientOrientationCodeSequence = 0x540410;   // SQ
	static final int PatientGantryRelationshipCodeSequence = 0x540414; // SQ
	static final int SeriesType = 0x541000;                 //CS          
	static final int Units = 0x541001;                      //CS
	static final int CountsSource = 0x541002;               // CS           
	static final int ReprojectionMethod = 0x541004;         //CS
	static final int DecayCorrection = 0x541102;            // CS           
	static final int FrameReferenceTime = 0x541300;         // DS            
	static final int DecayFactor = 0x541321;                // DS            
	static final int ImageIndex = 0x541330;                 // US           
	
	
/*******************************************************/
/** DICOM___________ Group 2050 extra IMAGE  INFO________*/
/*******************************************************/

	static final int PresentationLUTShape = 0x20500020;   //CS

/*******************************************************/
/** DICOM_____________________ Group 3002/300A RT- INFO________*/
/*******************************************************/

	static final int RTImageLabel = 0x30020002;                   //SH
	/**
	 * Groups 0x3002 and 0x300A (RT image and RT plan) need all eight hex digits. 0x3002000A still
	 * stays below 0x80000000, so it is a positive int.
	 */
	static final int ReportedValuesOrigin = 0x3002000A;           // CS
	static final int RTImagePlane = 0x3002000C;                   //CS
	static final int XRayImageReceptorAngle = 0x3002000E;         //DS  		  
	static final int RTImageOrientation = 0x30020010;             //DS  		  
	static final int ImagePlanePixelSpacing = 0x30020011;         //DS  
	static final int RTImagePosition = 0x30020012;                //DS  		  
	static final int RadiationMachineName = 0x30020020;           //SH  		  
	static final int RadiationMachineSAD = 0x30020022;            //DS  		  
	static final int RTImageSID = 0x30020026;                     // DS            
	static final int PrimaryDosimeterUnit = 0x300A00B3;           // CS           

/*******************************************************/
/** DICOM________________PIXELDATA INFO  (last group of tags )_________*/
/*******************************************************/
    static final int WaveformData = 0x54001010;
	/**
	 * PixelData, in group 0x7FE0, is the highest tag here that is still a positive int. The
	 * WaveformData constant above is (5400,1010).
	 */
	static final int PixelData = 0x7FE00010;              //OB or OW

	//Item Tags are always implicit VR even for explicit VR transfer syntaxes

	static final int ItemDelimitationItem = 0xFFFEE00D;
	/**
	 * Group 0xFFFE sets the int sign bit, so Item 0xFFFEE000 is the negative value -73728. A
	 * numeric < or > comparison puts these tags before all others. The group must be taken as tag
	 * >>> 16 (0xFFFE), not tag >> 16 (-2).
	 */
	static final int Item = 0xFFFEE000;
	/**
	 * ItemDelimitationItem (two lines up) ends a single item of undefined length, while this tag
	 * ends the whole sequence.
	 */
	static final int SequenceDelimitationItem = 0xFFFEE0DD;  //for undefined length SQ attributes
}
