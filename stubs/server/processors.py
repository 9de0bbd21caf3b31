"""Processors (stand-in pages, see elecroc_server.py): processors and their device properties (jtpproperty.aspx,
JTPCtrl.aspx), their parameters (jtparam.aspx: per node, the processor default, named parameter templates), the
parameters a node or processor of each type starts with when nothing is saved (a printer's device lists,
"Kind|x=value|y=display name" in [ListParams], come with every answer), page number fonts, a page's spot colours.
STAND-IN: it asks no device."""
from elecroc_server import (page, state, save_state, lines, ok, ini, parse_ini, text, kv, jtp, graph, docs)


# ============ the Oce VP135 (type 167) and OKI C910 (type 175) digital printers: device lists


def _lists(device, extra):
    entries = ["DeviceType=" + device,
               "Media|0=A4|Size=210 297", "Media|1=A3|Size=297 420",
               "FitMedia|0=A4|Size=210 297", "FitMedia|1=A3|Size=297 420",
               "InputTray|0=Tray1|n=Tray 1", "InputTray|1=Tray2|n=Tray 2",
               "OutputTray|0=Main|n=Main",
               "Duplex|0=None|n=None", "Duplex|1=LongEdge|n=Long Edge",
               "Staple|0=None|n=None", "Staple|1=Corner|n=Corner",
               "FoldStitch|0=None|n=None", "FoldStitch|1=Half|n=Half Fold",
               "Punch|0=None|n=None",
               "NamePolicy|0=Job|n=Job name", "NamePolicy|1=File|n=File name",
               "Resolution|600=600|n=600 dpi",
               "ColorMode|0=Gray|n=Gray", "ColorMode|1=CMYK|n=CMYK",
               "DeviceFrequency|0=Auto|n=Auto",
               "DotShape|0=Round|n=Round",
               "OverPrintMode|0=Off|n=Off", "OverPrintMode|1=On|n=On",
               "ShadingQuality|0=Normal|n=Normal",
               "PaperType|Plain=Plain|n=Plain", "PaperType|Coated=Coated|n=Coated",
               "PrintType|0=Simplex|n=Simplex", "PrintType|1=Duplex|n=Duplex",
               "FrontMarkType|0=None|n=None", "BackMarkType|0=None|n=None"] + extra
    sec = {"number": len(entries)}
    sec.update({"Param%d" % (i + 1): e for i, e in enumerate(entries)})
    return ini([("ListParams", sec)])


# the Oce's finishers in the order of ../conf/oce-135-120-110/Limit_*.ini (FINISHER_NONE, _AF1, _AF2)
OCE_OKI_LISTS = {167: _lists("Oce135", ["Finisher|0=None|n=None", "Finisher|1=AF1|n=AF1", "Finisher|2=AF2|n=AF2"]),
                175: _lists("C910", [])}
OCE_OKI_LISTS[171] = OCE_OKI_LISTS[167]  # the other Oce view type

# values in points (paper, marks), as the view saves them
OCE_OKI_PARAMS = ini([
    ("JTPParams_BasicSet", {"BASIC_PaperSize": "A4", "BASIC_PaperWidth": "595.2756", "BASIC_PaperHeight": "841.8898",
                            "BASIC_FitPaperSize": "A4", "BASIC_FitPaperWidth": "595.2756",
                            "BASIC_FitPaperHeight": "841.8898",
                            "BASIC_InPaper": "Tray1", "BASIC_OutPaper": "Main", "BASIC_CopyAmount": "1",
                            "BASIC_Collate": "1", "BASIC_DoubleFace": "0", "BASIC_Staple": "None",
                            "BASIC_FoldType": "None", "BASIC_NamePolicy": "0", "BASIC_PageRange": "1 -1"}),
    ("JTPParams_Rip", {"RIP_Resolution": "600", "RIP_GlyphThickness": "0", "RIP_MinDevLineWidth": "0"}),
    ("JTPParams_Image", {"IMAGE_ColorModel": "1", "IMAGE_ZoomX": "100.0", "IMAGE_ZoomY": "100.0"}),
    ("JTPParams_LayoutPlan", {"FZ_IsUseLayoutPlan": "false", "FZ_ImposeType": "1", "FZ_BindingMethod": "SaddleStitch",
                              "FZ_BindingPosition": "LeftBind", "FZ_BindArea": "0", "FZ_InnerCreep": "0",
                              "FZ_OuterCreep": "0", "FZ_Cover": "false", "FZ_Tray": "Tray1", "FZ_PageSpace": "0"}),
    ("JTPParams_AutoNumber", {"JTPParams_SetNumberEnable": "0", "JTPParams_SetNumCount": "0"}),
    ("JTPParams_DeviceSelect", {"DEVICESELECT_Finisher": "None"}),
])


# ============ the parameters a node or processor starts with when nothing is saved
# the proof printer's driver kind and model (read by its Advanced tab and the Processor pane's Load balance)
PROOF_DRIVER = ("Proof2_AdvancedParams", {"FZ_DeviceType": "Epson", "FZ_DeviceName": "9900", "FZ_FeedNum": "0",
                                          # plain paper with matte black, as the Epson views pair them
                                          "FZ_MediaType": "0", "FZ_BKInkType": "MatteK"})
# processor type -> sections a processor's default parameters hold until the client saves them (first one checked)
PROCESSOR_DEFAULTS = {
    100: ini([("PSToPDFConversion", {"FZ_DefaultPageSize": "595.2756 841.8898", "FZ_PageSelector": "All",
                                     "FZ_Resolution": "2400"})]),
    41: ini([("ExportRealm", {"FZ_RetainOrigFileName": "true", "FZ_ManyPages": "false", "FZ_OverrideName": "true",
                              "FZ_ExportPDFPath": "\\\\localhost\\Export\\PDF\\"})]),
    164: ini([("Proof2_ColorSetting", {"FZ_ColorCorrection": "Coated FOGRA"}),
              ("Media", {"UserMediaType": "A3", "Dimension": "841.89 1190.55"}),
              PROOF_DRIVER]),
}
PROCESSOR_DEFAULTS[165] = PROCESSOR_DEFAULTS[164]


def for_printer(text, p):
    """A proof printer's starting parameters name its own driver kind and model (DeviceType and DeviceName of its
    processor record) in place of PROOF_DRIVER's."""
    if not p or not p.get("DeviceType"):
        return text
    return text.replace("FZ_DeviceType=Epson\r\n", "FZ_DeviceType=%s\r\n" % p["DeviceType"]).replace(
        "FZ_DeviceName=9900\r\n", "FZ_DeviceName=%s\r\n" % p["DeviceName"])


def _list(section, key, *items):
    return section, dict([("Number", len(items))] + [("%s%d" % (key, i), v) for i, v in enumerate(items)])


# the lists a proof printer's Advanced tab reads from its device properties ("value/display" entries), by driver kind
_MEDIA_TYPES = _list("MediaType", "MediaType", "0/Plain Paper", "1/Coated Paper")
_MEDIA_LOCATIONS = _list("MediaLocation", "MediaLocation", "0/Roll", "1/Sheet")
_QUALITIES = _list("PrintQuality", "PrintQuality", "0/Normal", "1/High")
_INKS = _list("InkMode", "Ink", "0/Photo Black", "1/Matte Black")
_COLORS = _list("OutputColor", "OutputColor", "4/CMYK", "8/8 colors")  # the device pane's output colours
PROOF_KIND_LISTS = {
    "HP": ini([_COLORS, _MEDIA_LOCATIONS, _MEDIA_TYPES, _QUALITIES]),
    "HP2": ini([_COLORS, _list("FZ_PassNum", "FZ_PassNum", "4/4", "8/8"), _INKS, _QUALITIES,
                _list("Speed", "Speed", "0/Normal", "1/Fast")]),
    "HP3": ini([_COLORS, _MEDIA_TYPES, _list("Pass", "Pass", "4/4", "8/8")]),
    "Epson": ini([_COLORS, _INKS, _MEDIA_LOCATIONS, _MEDIA_TYPES]),
    "Epson2": ini([_COLORS, _MEDIA_LOCATIONS, _MEDIA_TYPES]),
    "Epson3": ini([_COLORS, _INKS, _MEDIA_LOCATIONS, _MEDIA_TYPES]),
    "Canon": ini([_COLORS, _MEDIA_TYPES, _QUALITIES]),
    "Canon2": ini([_COLORS, _list("AutoCut", "AutoCut", "0/No", "1/Yes"), _MEDIA_LOCATIONS, _MEDIA_TYPES]),
    "Winprint": ini([_COLORS]),
}
# CTP output and screening (H1 view notes: a [ColorSelector] row reads (separation)/shape/output type/gray
# levels/angle/frequency/dot size/low/high density (-1: none); the first row read sets the resolution; each spot
# row has a SpotInfo (name)/output type index/replaced by/C/M/Y/K)
CTP_DEFAULTS = ini([
    ("ColorantControl", {"ProcessColorModel": "DeviceCMYK"}),
    ("RenderingResolution", {"Resolution": "2400 2400"}),
    ("ColorantOrder", {"Number": 4, "SeparationSpec0": "Cyan", "SeparationSpec1": "Magenta",
                       "SeparationSpec2": "Yellow", "SeparationSpec3": "Black"}),
    ("ColorSelector", {"SeparationNumber": 4,
                       "ScreenSelector0": "(Cyan)/Round/output/256/15.0/150/-1/-1/-1",
                       "ScreenSelector1": "(Magenta)/Round/output/256/75.0/150/-1/-1/-1",
                       "ScreenSelector2": "(Yellow)/Round/output/256/0.0/150/-1/-1/-1",
                       "ScreenSelector3": "(Black)/Round/output/256/45.0/150/-1/-1/-1",
                       "SpotNumber": 1,
                       "SpotColorSelector0": "(Default spot)/Round/output/256/45.0/150/-1/-1/-1",
                       "SpotInfo0": "(Default spot)/3//0/0/0/0"}),
    ("IccParams", {"MainColorShow": "Perceptual", "CMYKColorShowVal": "Perceptual", "RGBColorShowVal": "Perceptual",
                   "BlackCreateVal": "None"}),
    ("Media", {"UserMediaType": "A2", "Dimension": "1190.55 1683.78"})])

# DataProcessExport reads an XML document: DataExportRealmParams with one Export element per file type
DATA_EXPORT_XML = (
    '<?xml version="1.0" encoding="UTF-8"?>\r\n'
    '<ResourcePool><DataExportRealmParams FZ_ErrorLogPath="false" FZ_ErrorLogPathStr="">'
    '<Export Enabled="true" Expand="false" FileType="&lt;PDF&gt;" SrcPath="" OutputFileName="\\\\localhost\\Export\\PDF"'
    ' OverwriteFile="true" AutoDeleteSrcFile="false" DecrpytPDF="false" PicProcessType="0" PicSize="0"'
    ' PicSizeIsInPixel="true" IsFit5Pic="false" Fit5ComposerFile="false" ExportPdfImg="false" ReplaceLowResImg="true"'
    ' WithdrawEnabled="false" ExportImgType="0" CompressLevel="false" CompressValue="0"/>'
    '</DataExportRealmParams></ResourcePool>\r\n')

# digital printers: the device's lists (ListParams: "Kind|x=value|y=display name", media sizes in mm), which the
# server adds to every answer, and the settings a node starts with (paper sizes in points, as the view saves them)
PRINTER_LIST_PARAMS = ini([
    ("ListParams", dict([("number", "17")] + [("Param%d" % (i + 1), v) for i, v in enumerate([
        "DeviceType=Printer",
        "Media|0=A4|Size=210 297",
        "FitMedia|0=A4|Size=210 297",
        "InputTray|0=Tray1|n=Tray 1",
        "Finisher|Device=0|Name=None",
        "InputDevice|Device=0|Name=None",
        "Duplex|0=None|n=None",
        "Duplex|1=Long Edge|n=Long Edge",
        "Staple|0=None|n=None",
        "FoldStitch|0=None|n=None",
        "OutputTray|0=Main|n=Main",
        "Resolution|600=600|n=600 dpi",
        "ColorMode|0=CMYK|n=CMYK",
        "PaperType|Plain=Plain|n=Plain",
        "PrintType|0=Simplex|n=Simplex",
        "PunchDevice|Device=0|Name=None",
        "Punch|0=None|n=None",
    ])])),
])
PRINTER_PARAMS = PRINTER_LIST_PARAMS + ini([
    ("JTPParams_BasicSet", {"BASIC_PaperSize": "A4", "BASIC_PaperWidth": "595.2756", "BASIC_PaperHeight": "841.8898",
                            "BASIC_FitPaperSize": "A4", "BASIC_FitPaperWidth": "595.2756",
                            "BASIC_FitPaperHeight": "841.8898", "BASIC_InPaper": "Tray1", "BASIC_CopyAmount": "2",
                            "BASIC_Collate": "1", "BASIC_Staple": "None",
                            "BASIC_FoldType": "None",
                            "BASIC_DoubleFace": "0", "BASIC_PageRange": "1 -1"}),
    ("JTPParams_LayoutPlan", {"FZ_IsUseLayoutPlan": "false", "FZ_ImposeType": "1", "FZ_BindingMethod": "SaddleStitch",
                              "FZ_BindingPosition": "LeftBind", "FZ_BindArea": "0", "FZ_InnerCreep": "0", "FZ_OuterCreep": "0",
                              "FZ_Cover": "false", "FZ_Tray": "Tray1", "FZ_PageSpace": "0"}),
    ("JTPParams_AutoNumber", {"JTPParams_SetNumberEnable": "0", "JTPParams_SetNumCount": "0"}),
    ("JTPParams_ColorCorrection", {"COLORCORRECTION_UseIccCheck": "0"}),
])

# parameters a node of these processor types starts with (processor type -> text the view's parser reads)
STARTING = {
    -1: ini([("HotFolder", {"FZ_Path": "\\\\localhost\\HotFolder\\In", "FZ_Filter": "PS|EPS|PDF", "FZ_SubDir": "no",
                            "FZ_HFPriority": "60", "FZ_PostProcess": "Nothing", "FZ_IsOverride": "false"})]),
    9: ini([("FZ_AutoImposition", {"FZ_Comment": "Brochure signatures", "FZ_PreviewResolution": "72"})]),
    17: ini([("FounderTrap", {"FZ_Normal": "0.3", "FZ_Black": "0.5", "FZ_Unit": "pt", "FZ_Resolution": "300"})]),
    20: ini([("DoubleBurn", {"FZ_Position": "0", "FZ_Deltx": "2.0", "FZ_Delty": "0.0", "FZ_GenPreviewThumbnail": "true",
                             "FZ_ReserveInput": "false", "FZ_EnableAdClip": "false", "FZ_MatchRule": "0",
                             "FZ_RepeatLastPage": "false"})]),
    22: ini([("MarginClip", {"FZ_Auto": "true", "FZ_Bleed": "false", "FZ_AutoSize": "3.0 3.0 3.0 3.0",
                             "FZ_BleedHorzSymmetric": "false", "FZ_BleedSize": "0 0 0 0", "FZ_SpecifyPage": "false",
                             "FZ_StartPos": "0", "FZ_SpecifyPageSize": "0 0"})]),
    29: ini([("OutputParams", {"FZ_CIPPathEnable": "false", "FZ_CIPPath": "", "FZ_DeleteJobNameInfo": "true",
                               "FZ_DeleteSourceInkFile": "true", "FZ_OutputRename": "false", "FZ_OutputName": "",
                               "FZ_OverrideName": "true"}),
             # the fixed naming rule, as the view saves it (its suffixes are the client's texts)
             ("InkZoneCalculation", {"FZ_Version": "3.0", "Rotate": "90", "ImageEncode": "ASCII", "FixedRules": "true",
                                     "JointString": "_", "FrontSuffix": "Front", "BackSuffix": "Back"})]),
    40: DATA_EXPORT_XML,
    43: ini([("Pdf2Eps", {"FZ_OutputPath": "\\\\localhost\\Output\\EPS\\", "FZ_RetainOrigFileName": "true",
                          "FZ_ManyPages": "false", "FZ_OutputNewName": "", "FZ_OverrideName": "true", "FZ_PSLevel": "2",
                          "FZ_IncludePreview": "false", "FZ_EmbedFonts": "true"})]),
    170: PRINTER_PARAMS,
    173: PRINTER_PARAMS,
    178: PRINTER_PARAMS,
    161: ini([("Printer", {"FZ_Copies": "2"})]),
    83: ini([("Marker", {"FZ_TplFileName": "\\\\localhost\\Marker\\Template\\Default.tpl", "FZ_VariableFileName": "",
                         "FZ_PdfOutPath": "", "FZ_DrawBorder": "1", "FZ_DrawTrimLine": "0"})]),
}
STARTING[18] = STARTING[17]
STARTING[41] = PROCESSOR_DEFAULTS[41]  # a new PDF Export node: its processor's starting path
STARTING[242] = STARTING[161]
# parameters a node of these processor types starts with when neither it nor its processor has saved any
STARTING.update({
    14: ini([("Replate", {"FZ_EnableGang": "true", "FZ_EnableSplit": "false", "MediaWidth": "2920.0",
                          "MediaHeight": "2268.0", "EnableXGang": "true", "EnableYGang": "true", "XPriority": "true",
                          "InterpageX": "0.0", "InterpageY": "0.0", "OverlapX": "0.0", "OverlapY": "0.0",
                          "Resolution": "72", "Rotation": "0", "RepeatCount": "1"})]),
    47: ini([("RenderingResolution", {"Resolution": "1200 1200"}),
             ("ColorantControl", {"ProcessColorModel": "CMYK"})]),
    82: ini([("JTPParams_PDFManager", {
        "PDFManager_FontName": "Arial", "PDFManager_FontSize": "10.0", "PDFManager_FixFontName": "Arial",
        "PDFManager_FixFontSize": "10.0", "PDFManager_CharSpace": "0.0", "PDFManager_PaddingNum": "0",
        "PDFManager_XoffFront": "10.0", "PDFManager_YoffFront": "10.0", "PDFManager_BackOffset": "0",
        "PDFManager_XoffBack": "0.0", "PDFManager_YoffBack": "0.0", "PDFManager_StartNumber": "1",
        "PDFManager_Profix": "", "PDFManager_Postfix": "", "PDFManager_IgnorePageList": "",
        "PDFManager_SkipPageList": "", "PDFManager_PaperSize": "A4", "PDFManager_PaperWidth": "595.3",
        "PDFManager_PaperHeight": "841.9"})]),
})
# proof printers driven by a device parameter file: [ListParams] gives the choices (kind|value=..|text=..), the
# other sections the values (the list's paper sizes in mm, the values in points)
PROOF_LISTS = ["Media|name=A4|size=210 297", "Media|name=A3|size=297 420", "Resolution|value=600|text=600 dpi",
                "Resolution|value=1200|text=1200 dpi", "ColorMode|value=0|text=CMYK", "ColorIntent|value=0|text=Perceptual",
                "ColorIntent|value=1|text=Saturation", "PaperType|value=Plain|text=Plain", "InputTray|value=0|text=Tray 1",
                "Duplex|value=0|text=Simplex", "Duplex|value=1|text=Duplex"]
PROOF_LIST_PARAMS = dict([("number", len(PROOF_LISTS))] + [("Param%d" % (i + 1), v) for i, v in enumerate(PROOF_LISTS)])
PROOF_PARAMS = ini([
    ("ListParams", PROOF_LIST_PARAMS),
    ("JTPParams_BasicSet", {"BASIC_PaperSize": "A4", "BASIC_PaperWidth": "595.2756", "BASIC_PaperHeight": "841.8898",
                            "BASIC_FitPaperSize": "A4", "BASIC_FitPaperWidth": "595.2756",
                            "BASIC_FitPaperHeight": "841.8898", "BASIC_PageRange": "1 -1", "BASIC_Copies": "1",
                            "BASIC_DoubleFace": "0"}),
    ("JTPParams_LayoutPlan", {"FZ_IsUseLayoutPlan": "false", "FZ_ImposeType": "1", "FZ_BindingMethod": "SaddleStitch",
                              "FZ_BindingPosition": "LeftBind", "FZ_SheetCount": "2", "FZ_PageAlignment": "0",
                              "FZ_BindArea": "", "FZ_InnerCreep": "0", "FZ_OuterCreep": "0", "FZ_Cover": "false",
                              "FZ_Tray": "", "FZ_PageSpace": "0"}),
    ("JTPParams_Rip", {"RIP_Resolution": "600"}),
    ("JTPParams_ColorCorrection", {"COLORCORRECTION_ColorAdjust": "0", "COLORCORRECTION_UseIccCheck": "0",
                                   "COLORCORRECTION_Linearization": ""}),
    ("FontParams", {"FZ_FontSubstituteTable": ""}),
    ("FZ_DefaultSubstituteFont", {"English": "", "Chinese": ""}),
    ("JTPParams_Advanced", {"FZ_PageSelector": ""})])
for _t in (168, 169, 174):
    STARTING[_t] = PROOF_PARAMS
# a new proof node: the user chooses its colour correction
STARTING[164] = STARTING[165] = ini([("Media", {"UserMediaType": "A3", "Dimension": "841.89 1190.55"}),
                                               PROOF_DRIVER])
PROOF_TYPES = (164, 165, 168, 169, 174)

# every key of the sections the P5200 / L-Series, Bizhub and Oce views set (their getParamsFromView), with what each
# view sets on its own; a node or processor starts with them where its starting parameters name no value (the Oce
# views are reused per type and set only the keys present; the radio groups load the output method and bit depth)
P5200_VIEW = {
    "JTPParams_BasicSet": {"BASIC_PaperSize": "A4", "BASIC_PaperWidth": "595.2755994913236",
                           "BASIC_PaperHeight": "841.8897764234434", "BASIC_SameAsPaperSize": "0",
                           "BASIC_FitPaperSize": "", "BASIC_FitPaperWidth": "595.2755994913236",
                           "BASIC_FitPaperHeight": "841.8897764234434", "BASIC_CopyAmount": "1", "BASIC_OutPaper": "",
                           "BASIC_InPaper": "", "BASIC_PaperType": "", "BASIC_DoubleFace": "0", "BASIC_Collate": "1",
                           "BASIC_IsSplit": "", "BASIC_SpliceArea": "", "BASIC_ScreenFrequency": "",
                           "BASIC_NamePolicy": "", "BASIC_PrintSize": "", "BASIC_SplitCount": "50",
                           "BASIC_PageRange": "1 -1", "BASIC_CustomFileName": "", "BASIC_Priority": "",
                           "BASIC_GroupName": "", "RIP_SET": "1", "CALIBRATION_SET": "1", "OUTPUT_SET": "0"},
    "JTPParams_Rip": {"RIP_OverParam": "1", "RIP_ImageWisp": "", "RIP_BlackPlate": "1", "RIP_OverLineAjust": "0",
                      "RIP_ShadowQuality": "", "RIP_LineWidthAjust": "0", "RIP_Resolution": "600",
                      "RIP_FormOptimizedLevel": "", "RIP_Frequency": "", "RIP_NetShape": "", "RIP_EnhanceGrayText": "",
                      "RIP_EnhanceThinLine": "", "RIP_EnhanceReversedText": "", "RIP_TextSmoothing": "",
                      "RIP_IsSpotColorInJob": "", "RIP_ThickFont": "0", "RIP_GlyphThickness": "1",
                      "RIP_LineAdjust": "0", "RIP_MinDevLineWidth": "1", "RIP_SpotColorOverprint": "0",
                      "RIP_PrintTrace": "0"},
    "JTPParams_Image": {"IMAGE_ColorModel": "0", "IMAGE_CyanModel": "1", "IMAGE_MagentaModel": "1",
                        "IMAGE_YellowModel": "1", "IMAGE_BlackModel": "1", "IMAGE_SpecialColorProcessing": "0",
                        "IMAGE_EnableSpot": "", "IMAGE_DisableSpot": "", "IMAGE_SpecifiedSpotColor": "",
                        "IMAGE_RoteAngle": "0", "IMAGE_MirrorEnable": "0", "IMAGE_NegativeEnable": "0",
                        "IMAGE_BitEnable": "0", "IMAGE_ZoomToPaper": "0", "IMAGE_ZoomX": "100", "IMAGE_ZoomY": "100",
                        "IMAGE_ZoomToPaper2": "0", "IMAGE_ObverseVertical": "0.0", "IMAGE_ObverseHorizontal": "0.0",
                        "IMAGE_InverseHorizontal": "0.0", "IMAGE_InverseVertical": "0.0", "IMAGE_OutputMode": "",
                        "IMAGE_OutModeWdith": "", "IMAGE_OutModeHeight": "", "IMAGE_HalftoneLevels": "",
                        "IMAGE_Dotshape": "", "IMAGE_DoubleColorOffset": ""},
    "JTPParams_ColorCorrection": {"COLORCORRECTION_CanCMF": "0", "COLORCORRECTION_CMF": "",
                                  "COLORCORRECTION_USEIMITATE": "1", "COLORCORRECTION_SPOTUSE": "0",
                                  "COLORCORRECTION_SPOT": "", "COLORCORRECTION_Graphic": "0",
                                  "COLORCORRECTION_Image": "0", "COLORCORRECTION_MinBlack": "1",
                                  "COLORCORRECTION_Inching": "", "COLORCORRECTION_Linearization": "",
                                  "COLORCORRECTION_InkAllow": "", "COLORCORRECTION_InkAmount": "",
                                  "COLORCORRECTION_BlackHold": "", "COLORCORRECTION_HighQualityPrint": "",
                                  "COLORCORRECTION_ImageBlack": "", "COLORCORRECTION_Present": "",
                                  "COLORCORRECTION_RgbPresent": "", "COLORCORRECTION_CmykPresent": "",
                                  "COLORCORRECTION_CMYKICC": "", "COLORCORRECTION_EquipmentICC": "",
                                  "COLORCORRECTION_RGBICC": "", "COLORCORRECTION_Rgb2Cmyk": "",
                                  "COLORCORRECTION_IsProofCalibration": "", "COLORCORRECTION_ProofSrcPackage": "",
                                  "COLORCORRECTION_SimulatePaperWhite": "", "COLORCORRECTION_BlackHoldRange": "",
                                  "COLORCORRECTION_YellowHold": "", "COLORCORRECTION_ColorAdjust": "0",
                                  "COLORCORRECTION_UseIccCheck": "0"},
    "ADVANCED_SubSection": {"ADVANCED_FrontEnable": "0", "ADVANCED_FrontLocat": "0", "ADVANCED_FrontX": "1",
                            "ADVANCED_FrontY": "1", "ADVANCED_FrontWidth": "1", "ADVANCED_FrontHeight": "1",
                            "ADVANCED_FrontMarkType": "-1", "ADVANCED_BackEnable": "0", "ADVANCED_BackLocat": "0",
                            "ADVANCED_BackX": "1", "ADVANCED_BackY": "1", "ADVANCED_BackWidth": "1",
                            "ADVANCED_BackHeight": "1", "ADVANCED_BackMarkType": "-1", "ADVANCED_JobOverEnable": "0",
                            "ADVANCED_JobOverBlankPageEnable": "0", "ADVANCED_JobOverLocat": "0",
                            "ADVANCED_JobOverX": "1", "ADVANCED_JobOverY": "1", "ADVANCED_JobOverWidth": "1",
                            "ADVANCED_JobOverHeight": "1", "ADVANCED_JobOverMarkType": "-1"},
    "JTPParams_AutoNumber": {"JTPParams_SetNumberEnable": "0", "JTPParams_SetNumCount": "0"},
    "JTPParams_Advanced": {"ADVANCED_2UP": "0"},
}
BIZHUB_VIEW = {
    "JTPParams_BasicSet": {"BASIC_PaperSize": "A4", "BASIC_PaperWidth": "595.2755994913236",
                           "BASIC_PaperHeight": "841.8897764234434", "BASIC_SameAsPaperSize": "",
                           "BASIC_FitPaperSize": "A4", "BASIC_FitPaperWidth": "595.2755994913236",
                           "BASIC_FitPaperHeight": "841.8897764234434", "BASIC_InPaper": "", "BASIC_CopyAmount": "2",
                           "BASIC_Collate": "1", "BASIC_Offset": "1", "BASIC_NamePolicy": "", "BASIC_OutPaper": "Main",
                           "BASIC_DoubleFace": "0", "BASIC_Staple": "None", "BASIC_FoldType": "None",
                           "BASIC_PrintOrder": "", "BASIC_ScreenFrequency": "", "BASIC_SplitCount": "50",
                           "BASIC_PageRange": "1 -1"},
    "JTPParams_Advanced": {"ADVANCED_2UP": "0", "ADVANCED_OutputMethod": "1", "ADVANCED_OutputFileName": "0",
                           "ADVANCED_OutputTimeName": "0", "ADVANCED_OutputMarkName": "0", "ADVANCED_FileRemark": ""},
    "Konica_Covers": {"Konica_InterSheetEnable": "0"},
    "Konica_SubCovers": {"Konica_FrontCoverEnable": "0", "Konica_FrontPaperType": "", "Konica_FrontPrintType": "0",
                         "Konica_BackCoverEnable": "0", "Konica_BackPaperType": "", "Konica_BackPrintType": "0",
                         "Konica_InsertsCover": ""},
    "JTPParams_Rip": {"RIP_OverParam": "1", "RIP_ImageWisp": "", "RIP_BlackPlate": "1", "RIP_OverLineAjust": "0",
                      "RIP_ShadowQuality": "", "RIP_LineWidthAjust": "0", "RIP_Resolution": "600", "RIP_ThickFont": "0",
                      "RIP_GlyphThickness": "1", "RIP_LineAdjust": "0", "RIP_MinDevLineWidth": "1"},
    "JTPParams_Image": {"IMAGE_ColorModel": "0", "IMAGE_CyanModel": "1", "IMAGE_MagentaModel": "1",
                        "IMAGE_YellowModel": "1", "IMAGE_BlackModel": "1", "IMAGE_RoteAngle": "0",
                        "IMAGE_MirrorEnable": "0", "IMAGE_NegativeEnable": "0", "IMAGE_ZoomToPaper": "0",
                        "IMAGE_ZoomX": "100.0", "IMAGE_ZoomY": "100.0", "IMAGE_Dotshape": "",
                        "IMAGE_ObverseVertical": "0.0", "IMAGE_ObverseHorizontal": "0.0",
                        "IMAGE_InverseHorizontal": "0.0", "IMAGE_InverseVertical": "0.0"},
    "JTPParams_AutoNumber": {"JTPParams_SetNumberEnable": "0", "JTPParams_SetNumCount": "0"},
    "JTPParams_ColorCorrection": {"COLORCORRECTION_Linearization": ""},
    "JTPParams_DeviceSelect": {"DEVICESELECT_Finisher": "0", "DEVICESELECT_InputTray": "0"},
    "JTPParams_LayoutPlan": {"FZ_IsUseLayoutPlan": "false", "FZ_ImposeType": "1", "FZ_BindingMethod": "SaddleStitch",
                             "FZ_BindingPosition": "LeftBind", "FZ_SheetCount": "0", "FZ_PageAlignment": "0",
                             "FZ_BindArea": "0.0", "FZ_PageFit": "false", "FZ_InnerCreep": "0.0",
                             "FZ_OuterCreep": "0.0", "FZ_Cover": "false", "FZ_Tray": "", "FZ_FrontCover": "true",
                             "FZ_FrontCover2": "false", "FZ_BackCover": "true", "FZ_BackCover3": "false",
                             "FZ_PageSpace": "0.0", "FZ_FitToPage": "true", "FZ_Duplex": "false"},
}
OCE_VIEW = {
    "JTPParams_BasicSet": {"BASIC_PaperSize": "A4", "BASIC_PaperWidth": "595.2755994913236",
                           "BASIC_PaperHeight": "841.8897764234434", "BASIC_SameAsPaperSize": "0",
                           "BASIC_FitPaperSize": "A4", "BASIC_FitPaperWidth": "595.2755994913236",
                           "BASIC_FitPaperHeight": "841.8897764234434", "BASIC_CopyAmount": "1",
                           "BASIC_OutPaper": "Main", "BASIC_InPaper": "Tray1", "BASIC_DoubleFace": "0",
                           "BASIC_PrintOrder": "", "BASIC_FoldType": "None", "BASIC_Saddle": "", "BASIC_Trim": "",
                           "BASIC_Staple": "None", "BASIC_NamePolicy": "0", "BASIC_Punch": "", "BASIC_Collate": "1",
                           "BASIC_Offset": "1", "BASIC_SupportDotProof": "", "BASIC_ColoredPaper": "",
                           "BASIC_PunchedPaper": "", "BASIC_IsRPaper": "", "BASIC_ImageRaster": "",
                           "BASIC_PaperWeight": "", "BASIC_PaperMediumType": "", "BASIC_ScreenFrequency": "Auto",
                           "BASIC_SeparaterPaper": "0", "BASIC_SplitCount": "50", "BASIC_PageRange": "1 -1",
                           "RIP_SET": "1", "CALIBRATION_SET": "", "OUTPUT_SET": ""},
    "JTPParams_Rip": {"RIP_OverParam": "1", "RIP_ImageWisp": "0", "RIP_BlackPlate": "1", "RIP_OverLineAjust": "0",
                      "RIP_ShadowQuality": "0", "RIP_LineWidthAjust": "0", "RIP_Resolution": "600", "RIP_Frequency": "",
                      "RIP_NetShape": "", "RIP_EnhanceGrayText": "", "RIP_EnhanceThinLine": "",
                      "RIP_EnhanceReversedText": "", "RIP_TextSmoothing": "", "RIP_IsSpotColorInJob": "",
                      "RIP_ThickFont": "0", "RIP_GlyphThickness": "0", "RIP_LineAdjust": "0",
                      "RIP_MinDevLineWidth": "0"},
    "JTPParams_Image": {"IMAGE_ColorModel": "1", "IMAGE_CyanModel": "1", "IMAGE_MagentaModel": "1",
                        "IMAGE_YellowModel": "1", "IMAGE_BlackModel": "1", "IMAGE_RoteAngle": "0",
                        "IMAGE_MirrorEnable": "0", "IMAGE_NegativeEnable": "0", "IMAGE_ZoomToPaper": "0",
                        "IMAGE_ZoomX": "100.0", "IMAGE_ZoomY": "100.0", "IMAGE_ObverseVertical": "0.0",
                        "IMAGE_ObverseHorizontal": "0.0", "IMAGE_InverseHorizontal": "0.0",
                        "IMAGE_InverseVertical": "0.0", "IMAGE_OutputMode": "", "IMAGE_OutModeWdith": "",
                        "IMAGE_OutModeHeight": "", "IMAGE_HalftoneLevels": "", "IMAGE_Dotshape": "Round",
                        "IMAGE_DoubleColorOffset": ""},
    "Konica_Covers": {"Konica_InterSheetEnable": "0"},
    "Konica_SubCovers": {"Konica_FrontCoverEnable": "0", "Konica_FrontPaperType": "Plain", "Konica_FrontPrintType": "0",
                         "Konica_BackCoverEnable": "0", "Konica_BackPaperType": "Plain", "Konica_BackPrintType": "0",
                         "Konica_InsertsCover": ""},
    "JTPParams_Advanced": {"ADVANCED_OutputMethod": "1", "ADVANCED_SPPWD": "", "ADVANCED_OutputFileName": "0",
                           "ADVANCED_OutputTimeName": "0", "ADVANCED_OutputMarkName": "0", "ADVANCED_FileRemark": "",
                           "ADVANCED_2UP": "0"},
    "ADVANCED_SubSection": {"ADVANCED_FrontEnable": "0", "ADVANCED_FrontLocat": "0",
                            "ADVANCED_FrontWidth": "2.834645711863446", "ADVANCED_FrontHeight": "2.834645711863446",
                            "ADVANCED_FrontDistance": "0.0", "ADVANCED_FrontMarkType": "0", "ADVANCED_BackEnable": "0",
                            "ADVANCED_BackLocat": "0", "ADVANCED_BackWidth": "2.834645711863446",
                            "ADVANCED_BackHeight": "2.834645711863446", "ADVANCED_BackDistance": "0.0",
                            "ADVANCED_BackMarkType": "0"},
    "JTPParams_AutoNumber": {"JTPParams_SetNumberEnable": "0", "JTPParams_SetNumCount": "0"},
    "JTPParams_ColorCorrection": {"COLORCORRECTION_ColorAdjust": "", "COLORCORRECTION_Inching": "",
                                  "COLORCORRECTION_Linearization": "", "COLORCORRECTION_InkAllow": "",
                                  "COLORCORRECTION_InkAmount": "", "COLORCORRECTION_BlackHold": "",
                                  "COLORCORRECTION_ImageBlack": "", "COLORCORRECTION_Present": "",
                                  "COLORCORRECTION_CMYKICC": "", "COLORCORRECTION_EquipmentICC": "",
                                  "COLORCORRECTION_RGBICC": "", "COLORCORRECTION_UseIccCheck": ""},
    "JTPParams_DeviceSelect": {"DEVICESELECT_Finisher": "None", "DEVICESELECT_InputTray": "", "DEVICESELECT_Punch": ""},
    "JTPParams_LayoutPlan": {"FZ_IsUseLayoutPlan": "false", "FZ_ImposeType": "1", "FZ_BindingMethod": "SaddleStitch",
                             "FZ_BindingPosition": "LeftBind", "FZ_SheetCount": "0", "FZ_PageAlignment": "0",
                             "FZ_BindArea": "0.0", "FZ_PageFit": "false", "FZ_InnerCreep": "0.0",
                             "FZ_OuterCreep": "0.0", "FZ_Cover": "false", "FZ_Tray": "", "FZ_FrontCover": "true",
                             "FZ_FrontCover2": "false", "FZ_BackCover": "true", "FZ_BackCover3": "false",
                             "FZ_PageSpace": "0.0", "FZ_FitToPage": "true", "FZ_Duplex": "false"},
}


def _with_view(text, view):
    secs = parse_ini(text)
    for sec, keys in view.items():
        secs[sec] = dict(keys, **secs.get(sec, {}))
    return ini(list(secs.items()))


for _t in (168, 174):
    STARTING[_t] = _with_view(PROOF_PARAMS, P5200_VIEW)
STARTING[173] = _with_view(PRINTER_PARAMS, BIZHUB_VIEW)
for _t in OCE_OKI_LISTS:
    STARTING[_t] = OCE_OKI_LISTS[_t] + OCE_OKI_PARAMS
for _t in (167, 171):  # the Oce's Advanced tab: output to print (0 TIFF, 1 print), as its radio group reads and saves it
    STARTING[_t] = _with_view(STARTING[_t] + ini([("JTPParams_Advanced", {"ADVANCED_OutputMethod": "1"})]), OCE_VIEW)
for _t in (162, 163):
    STARTING[_t] = CTP_DEFAULTS


PAGE_SPOTS = ["PANTONE 185 C", "PANTONE 286 C"]  # the spot colours the stand-in's pages hold


@page("process.aspx", "GetSeparationInfo")
def separation_info(q, body):
    """InkConvertSupport: the spot colours found in the chosen resources, comma separated (a custom one is name|...)."""
    return "0\r\n" + ",".join(PAGE_SPOTS)


def spot_outputs(q, out):
    """Ink Convert (type 87) reads [PCSpotColorParams] "page colour=output" and saves only the changed rows
    ([PCSpotColorConvertN] FZ_Name, FZ_ReplaceBy, FZ_Cyan.. or FZ_L..): a node's answer lists its pages' spot colours
    with the saved outputs (else "Separately"); a processor's defaults have no pages."""
    saved = {}
    for sec in parse_ini(out).values():
        if sec.get("FZ_Name") and sec.get("FZ_ReplaceBy"):
            keys = [("cyan", "FZ_Cyan"), ("magenta", "FZ_Magenta"), ("yellow", "FZ_Yellow"), ("black", "FZ_Black")]
            if "FZ_L" in sec:
                keys = [("l", "FZ_L"), ("a", "FZ_A"), ("b", "FZ_B")]
            saved[sec["FZ_Name"]] = sec["FZ_ReplaceBy"] if keys[0][1] not in sec else "|".join(
                ["spotName:" + sec["FZ_ReplaceBy"], "source:0"] + ["%s:%s" % (k, sec[f]) for k, f in keys])
    spots = PAGE_SPOTS if q.get("act", "").lower() == "get" else []
    return out.rstrip("\r\n") + "\r\n" + ini([("PCSpotColorParams", {c: saved.get(c, "Separately") for c in spots})])


# ============ jtpproperty.aspx / JTPCtrl.aspx: processors and their device properties
JTP_KEYS = ("JtpID", "Name", "JtpType", "JtpType2", "Status", "Version", "MachineName", "XmlPathName",
            "UseBlance", "BlanceID")

@page("jtpproperty.aspx", "listjtp")
def jtp_list_ini(q, body):
    """The Processor pane's list (JTPInfo) keeps each type modulo 256 and adds the PDF handling, ganging and clipper
    entries itself: processors of those types (402, 401, 301) are left out of it (the palette's jtplist keeps them)."""
    ps = [p for p in state()["jtps"] if int(p.get("JtpType", 0)) < 256]
    secs = [("JTP", {"Number": len(ps)})]
    secs += [("JTP%d" % i, {k: p.get(k, 0) for k in JTP_KEYS}) for i, p in enumerate(ps)]
    return lines("0") + ini(secs)

def _seed_correction(p, prefix):
    """A proof printer of the seed starts with the colour correction its type's defaults name (the first proof
    printer's, measured on the same device), once."""
    ccs, seeded = docs("cc"), kv("proofccseeded")
    first = next((k for k in sorted(ccs) if k.endswith("|Coated FOGRA")), None)
    if first and str(p["JtpID"]) not in seeded and not any(k.startswith(prefix) for k in ccs):
        ccs[prefix + "Coated FOGRA"] = dict(ccs[first])
        seeded[str(p["JtpID"])] = 1
        save_state()


@page("jtpproperty.aspx", "get", "getDeviceProperties", "getproperty", "loadProperty")
def jtp_properties(q, body):
    """A processor's device properties; a proof printer's also list the colour corrections kept for it (proofmanager
    importCC) and the proof spot colour tables kept on the server (importProofSpotTable)."""
    p = jtp(q.get("jtpID")) or {}
    out = lines("0") + p.get("properties", DEVICE_PROPERTIES) + PROOF_KIND_LISTS.get(p.get("DeviceType"), "")
    if p.get("JtpType") in PROOF_TYPES and "[ColorCorrection]" not in out:
        prefix = "%s|" % p["JtpID"]
        _seed_correction(p, prefix)
        names = sorted(k[len(prefix):] for k in state().get("docs", {}).get("cc", {}) if k.startswith(prefix))
        out += ini([_list("ColorCorrection", "ColorCorrection", *names),
                    _list("SpotColorTable", "SpotColorTable", *sorted(state().get("docs", {}).get("proofspot", {})))])
    return out

# what every output device of the stand-in offers (a processor's own "properties" text would replace it)
DEVICE_PROPERTIES = ini([
    ("Parameters", {"CutMedia": "false", "Punch": "false"}),
    ("ProcessColorModel", {"Default": 0, "Number": 2, "ProcessColorModel0": "DeviceCMYK", "ProcessColorModel1": "DeviceGray"}),
    ("Resolution", {"Default": 0, "Number": 3, "Resolution0": "2400", "Resolution1": "1200", "Resolution2": "600/4800/1"}),
    ("Media", {"Unit": "mm", "Number": 2, "Media0": "A2/A2/420 594", "Media1": "A3/A3/297 420"})])

@page("jtpproperty.aspx", "reloadCurveList")
def jtp_curves(q, body):
    names = sorted(kv("curves"))
    sec = {"Count": len(names), "Path": "curves"}
    sec.update({"Curve%d" % (i + 1): "%s:%s" % (n, n) for i, n in enumerate(names)})
    return ini([("Tone", sec), ("Calibration", sec), ("Press", sec)])

@page("jtpproperty.aspx", "loadjtpblance")
def jtp_balance(q, body):
    p = jtp(q.get("jtpID")) or {}
    return ok("%s#%s" % (p.get("UseBlance", 0), p.get("BlanceID", 0)))

@page("jtpproperty.aspx", "savejtpblance")
def jtp_save_balance(q, body):
    p = jtp(q.get("jtpID"))
    if p:
        p.update(UseBlance=int(q.get("useblance", 0)), BlanceID=int(q.get("blanceID", 0)))
        save_state()
    return ok("0")

@page("jtpproperty.aspx", "getCtpScreenFamily")
def ctp_screens(q, body):
    return ok("Round|Round|Amplitude", "Ellipse|Ellipse|Amplitude")

@page("jtpproperty.aspx", "getFam2ScreenFamily")
def fam2_screens(q, body):
    return ok("FM20|FM 20")

@page("jtpctrl.aspx", "run", "stop", "pause", "start")
def jtp_ctrl(q, body):
    """Started processors are online (0), stopped ones offline (128), as JTPInfo reads the status; paused ones 1."""
    p = jtp(q.get("processorID"))
    if p:
        p["Status"] = {"run": 0, "stop": 128}.get(q.get("act", "").lower(), 1)
        save_state()
    return lines("0")


# ============ jtparam.aspx: processor parameters (per node, the processor default, named parameter templates)
def param_key(q):
    act = q.get("act", "").lower()
    if act in ("get", "save", "submit"):
        return "node|%s|%s" % (q.get("jobID"), q.get("nodeID"))
    if act in ("getdefault", "savedefault"):
        return "default|%s" % q.get("jtpID")
    return "tpl|%s|%s" % (q.get("jtpID"), q.get("tplname", ""))

@page("jtparam.aspx", "get", "getdefault", "getparamtpl")
def param_get(q, body):
    """The saved parameters (a node without any: its processor's default). When nothing is saved: a processor's
    starting sections (getdefault, until the client saves them) and the starting parameters of the node's or
    processor's type (jtpType); a printer's device lists come with every answer; Ink Convert's page colours."""
    store, act = kv("params"), q.get("act", "").lower()
    v = store.get(param_key(q))
    if v is None and act == "get":
        g = graph(q.get("jobID")).get(q.get("nodeID"), {})
        v = store.get("default|%s" % g.get("jtpID"))
    out = lines("0") + (v or "")
    if act == "getparamtpl":
        return out
    extra = PROCESSOR_DEFAULTS.get((jtp(q.get("jtpID")) or {}).get("JtpType")) if act == "getdefault" else None
    if extra:
        section = extra.splitlines()[0]  # present once the client has saved these defaults
        stored = out.split("\r\n", 1)[1] if "\r\n" in out else ""
        if out.startswith("0") and section.lower() not in stored.lower():
            out = lines("0") + stored + for_printer(extra, jtp(q.get("jtpID")))
    try:
        jtp_type = int(q.get("jtpType", ""))
    except ValueError:
        return out
    if out.strip() == "0" and STARTING.get(jtp_type):
        return lines("0") + for_printer(STARTING[jtp_type], jtp(graph(q.get("jobID")).get(q.get("nodeID"), {}).get("jtpID")))
    if "[ListParams]" not in out:
        if jtp_type in OCE_OKI_LISTS:
            return out.rstrip("\r\n") + "\r\n" + OCE_OKI_LISTS[jtp_type]
        if jtp_type in (170, 173, 178):
            return out.rstrip("\r\n") + "\r\n" + PRINTER_LIST_PARAMS
        if jtp_type in (168, 169, 174):  # the device's choices come with every answer; a node keeps only its values
            return out + ini([("ListParams", PROOF_LIST_PARAMS)])
    if jtp_type == 87 and "[pcspotcolorparams]" not in out.lower():
        return spot_outputs(q, out)
    return out

@page("jtparam.aspx", "save", "savedefault", "saveparamtpl", "submit")
def param_save(q, body):
    kv("params")[param_key(q)] = text(body)
    save_state()
    return lines("0")

@page("jtparam.aspx", "deleteparamtpl")
def param_delete(q, body):
    kv("params").pop(param_key(q), None)
    save_state()
    return lines("0")

@page("jtparam.aspx", "getparamtpllist")
def param_templates(q, body):
    prefix = "tpl|%s|" % q.get("jtpID")
    return ok(*sorted({"default", "initial"} | {k[len(prefix):] for k in kv("params") if k.startswith(prefix)}))

@page("jtparam.aspx", "checkImposerNaming")
def imposer_naming(q, body):
    return lines("0", "OK")

@page("jtparam.aspx", "operparafilelist")
def param_file_list(q, body):
    req = parse_ini(q.get("param", "")).get("BasicParam", {})
    key = "%s|%s|%s" % (req.get("jtpID"), req.get("paramType"), req.get("attrName"))
    store = kv("paramfiles")
    if req.get("oper") == "get":
        items = store.get(key, [])
        sec = {"number": len(items)}
        sec.update({"param%d" % (i + 1): v for i, v in enumerate(items)})
        return ini([("ParamList", sec)])
    if req.get("oper") in ("add", "set", "save"):
        store.setdefault(key, []).append(req.get("value", req.get("param", "")))
        save_state()
    return ini([("Result", {"result": "0"})])

@page("jtparam.aspx", "loadtraynamelist")
def tray_names(q, body):
    return ini([("PageTypeList", {"pageType": "Plain;Coated"})])


@page("PageNumberFontList.aspx", "getFontList")
def page_number_fonts(q, body):
    # FontCombo reads [TTFont2FileMap] Number, Number1..NumberN
    fonts = ["Arial", "Times New Roman", "Courier New"]
    sec = {"Number": len(fonts)}
    sec.update({"Number%d" % (i + 1): f for i, f in enumerate(fonts)})
    return ini([("TTFont2FileMap", sec)])


