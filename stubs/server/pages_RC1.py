"""Stand-in pages for processor parameter views (area C, first half): the parameters a job ticket node of these
processor types starts with when neither the node nor its processor has saved any. STAND-IN."""
import elecroc_server as core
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

# parameters a node of these processor types starts with (processor type -> text the view's parser reads)
TYPE_DEFAULTS = {
    -1: ini([("HotFolder", {"FZ_Path": "\\\\localhost\\HotFolder\\In", "FZ_Filter": "PS|EPS|PDF", "FZ_SubDir": "no",
                            "FZ_HFPriority": "60", "FZ_PostProcess": "Nothing", "FZ_IsOverride": "false"})]),
    20: ini([("DoubleBurn", {"FZ_Position": "0", "FZ_Deltx": "2.0", "FZ_Delty": "0.0", "FZ_GenPreviewThumbnail": "true",
                             "FZ_ReserveInput": "false", "FZ_EnableAdClip": "false", "FZ_MatchRule": "0",
                             "FZ_RepeatLastPage": "false"})]),
    22: ini([("MarginClip", {"FZ_Auto": "true", "FZ_Bleed": "false", "FZ_AutoSize": "3.0 3.0 3.0 3.0",
                             "FZ_BleedHorzSymmetric": "false", "FZ_BleedSize": "0 0 0 0", "FZ_SpecifyPage": "false",
                             "FZ_StartPos": "0", "FZ_SpecifyPageSize": "0 0"})]),
    29: ini([("OutputParams", {"FZ_CIPPathEnable": "false", "FZ_CIPPath": "", "FZ_DeleteJobNameInfo": "true",
                               "FZ_DeleteSourceInkFile": "true", "FZ_OutputRename": "false", "FZ_OutputName": "",
                               "FZ_OverrideName": "true"}),
             ("InkZoneCalculation", {"FZ_Version": "3.0", "Rotate": "90", "ImageEncode": "ASCII"})]),
    40: DATA_EXPORT_XML,
    43: ini([("Pdf2Eps", {"FZ_OutputPath": "\\\\localhost\\Output\\EPS", "FZ_RetainOrigFileName": "true",
                          "FZ_ManyPages": "false", "FZ_OutputNewName": "", "FZ_OverrideName": "true", "FZ_PSLevel": "2",
                          "FZ_IncludePreview": "false", "FZ_EmbedFonts": "true"})]),
    83: ini([("Marker", {"FZ_TplFileName": "\\\\localhost\\Marker\\Template\\Default.tpl", "FZ_VariableFileName": "",
                         "FZ_PdfOutPath": "", "FZ_DrawBorder": "1", "FZ_DrawTrimLine": "0"})]),
}
TYPE_DEFAULTS[18] = TYPE_DEFAULTS.get(17)


def _with_type_default(fn):
    def handler(q, body):
        out = fn(q, body)
        try:
            jtp_type = int(q.get("jtpType", ""))
        except ValueError:
            return out
        if out.strip() == "0" and TYPE_DEFAULTS.get(jtp_type):
            return lines("0") + TYPE_DEFAULTS[jtp_type]
        return out
    return handler


for _act in ("get", "getdefault"):
    core.HANDLERS[("jtparam.aspx", _act)] = _with_type_default(core.HANDLERS[("jtparam.aspx", _act)])
