"""Stand-in pages for processor parameter views (area C, first half): the parameters a job ticket node of these
processor types starts with when neither the node nor its processor has saved any. STAND-IN."""
import elecroc_server as core
import pages_A3
from elecroc_server import lines, ini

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
DEVICE_LISTS = ini([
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
PRINTER_PARAMS = DEVICE_LISTS + ini([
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
TYPE_DEFAULTS = {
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
TYPE_DEFAULTS[18] = TYPE_DEFAULTS[17]
TYPE_DEFAULTS[41] = pages_A3.TYPE_DEFAULTS[41]  # a new PDF Export node: its processor's starting path
TYPE_DEFAULTS[242] = TYPE_DEFAULTS[161]


def _with_type_default(fn):
    def handler(q, body):
        out = fn(q, body)
        try:
            jtp_type = int(q.get("jtpType", ""))
        except ValueError:
            return out
        if out.strip() == "0" and TYPE_DEFAULTS.get(jtp_type):
            return lines("0") + TYPE_DEFAULTS[jtp_type]
        if jtp_type in (170, 173, 178) and "[ListParams]" not in out:
            return out.rstrip("\r\n") + "\r\n" + DEVICE_LISTS
        return out
    return handler


for _act in ("get", "getdefault"):
    core.HANDLERS[("jtparam.aspx", _act)] = _with_type_default(core.HANDLERS[("jtparam.aspx", _act)])
