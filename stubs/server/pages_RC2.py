"""Stand-in pages for processor parameter views (area C, second half): the PDF manager's font list, ink saving
plans, and the processor-type defaults that a new job ticket node of these types starts from. STAND-IN."""
import struct

import elecroc_server as core
import managers
import pages_A3
from elecroc_server import page, lines, ok, ini, fpath, list_files, jtp

# parameters a node of these processor types starts with when neither it nor its processor has saved any
TYPE_DEFAULTS = {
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
}
# proof printers driven by a device parameter file: [ListParams] gives the choices (kind|value=..|text=..), the
# other sections the values (the list's paper sizes in mm, the values in points)
DEVICE_LISTS = ["Media|name=A4|size=210 297", "Media|name=A3|size=297 420", "Resolution|value=600|text=600 dpi",
                "Resolution|value=1200|text=1200 dpi", "ColorMode|value=0|text=CMYK", "ColorIntent|value=0|text=Perceptual",
                "ColorIntent|value=1|text=Saturation", "PaperType|value=Plain|text=Plain", "InputTray|value=0|text=Tray 1",
                "Duplex|value=0|text=Simplex", "Duplex|value=1|text=Duplex"]
DEVICE_PARAM_LISTS = dict([("number", len(DEVICE_LISTS))] + [("Param%d" % (i + 1), v) for i, v in enumerate(DEVICE_LISTS)])
DEVICE_PARAMS = ini([
    ("ListParams", DEVICE_PARAM_LISTS),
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
    TYPE_DEFAULTS[_t] = DEVICE_PARAMS
# a new proof node: the user chooses its colour correction
TYPE_DEFAULTS[164] = TYPE_DEFAULTS[165] = ini([("Media", {"UserMediaType": "A3", "Dimension": "841.89 1190.55"}),
                                               pages_A3.PROOF_DRIVER])
PROOF_TYPES = (164, 165, 168, 169, 174)


def _with_type_default(fn):
    def handler(q, body):
        out = fn(q, body)
        try:
            jtp_type = int(q.get("jtpType", ""))
        except ValueError:
            return out
        if out.strip() == "0" and jtp_type in TYPE_DEFAULTS:
            return lines("0") + TYPE_DEFAULTS[jtp_type]
        if jtp_type in (168, 169, 174) and "[ListParams]" not in out:
            # the device's choices come with every answer; a node keeps only its values
            return out + ini([("ListParams", DEVICE_PARAM_LISTS)])
        return out
    return handler


for _act in ("get", "getdefault"):
    core.HANDLERS[("jtparam.aspx", _act)] = _with_type_default(core.HANDLERS[("jtparam.aspx", _act)])


@page("PageNumberFontList.aspx", "getFontList")
def page_number_fonts(q, body):
    # FontCombo reads [TTFont2FileMap] Number, Number1..NumberN
    fonts = ["Arial", "Times New Roman", "Courier New"]
    sec = {"Number": len(fonts)}
    sec.update({"Number%d" % (i + 1): f for i, f in enumerate(fonts)})
    return ini([("TTFont2FileMap", sec)])


if ("inksave.aspx", "list") not in core.HANDLERS:
    @page("InkSave.aspx", "list")
    def ink_save_plans(q, body):
        # InkSavePlanManager.getInkSavePlanList: "name|modified time" a line
        return ok("Default|2026-01-05 10:00:00")


def _seed_correction(p, prefix):
    """A proof printer of the seed starts with the colour correction its type's defaults name (the first proof
    printer's, measured on the same device), once."""
    ccs, seeded = managers.docs("cc"), core.kv("proofccseeded")
    first = next((k for k in sorted(ccs) if k.endswith("|Coated FOGRA")), None)
    if first and str(p["JtpID"]) not in seeded and not any(k.startswith(prefix) for k in ccs):
        ccs[prefix + "Coated FOGRA"] = dict(ccs[first])
        seeded[str(p["JtpID"])] = 1
        core.save_state()


def _with_proof_corrections(fn):
    """A proof printer's device properties list the colour corrections kept for it (proofmanager importCC)."""
    def handler(q, body):
        out = fn(q, body)
        p = jtp(q.get("jtpID")) or {}
        if p.get("JtpType") in PROOF_TYPES and "[ColorCorrection]" not in out:
            prefix = "%s|" % p["JtpID"]
            _seed_correction(p, prefix)
            names = sorted(k[len(prefix):] for k in core.state().get("docs", {}).get("cc", {}) if k.startswith(prefix))
            sec = {"Number": len(names)}
            sec.update({"ColorCorrection%d" % i: n for i, n in enumerate(names)})
            out += ini([("ColorCorrection", sec)])
            # and the proof spot colour tables kept on the server (proofmanager importProofSpotTable)
            tables = sorted(core.state().get("docs", {}).get("proofspot", {}))
            sec = {"Number": len(tables)}
            sec.update({"SpotColorTable%d" % i: n for i, n in enumerate(tables)})
            out += ini([("SpotColorTable", sec)])
        return out
    return handler


for _act in ("get", "getdeviceproperties", "getproperty", "loadproperty"):
    core.HANDLERS[("jtpproperty.aspx", _act)] = _with_proof_corrections(core.HANDLERS[("jtpproperty.aspx", _act)])


def _cmyk_output_profile():
    """A CMYK output profile: header and an empty tag table (the PDF colour manager needs one to choose)."""
    h = bytearray(132)
    struct.pack_into(">I", h, 0, 132)
    struct.pack_into(">I4s4s4s", h, 8, 0x02100000, b"prtr", b"CMYK", b"Lab ")
    h[36:40] = b"acsp"
    struct.pack_into(">iii", h, 68, 63190, 65536, 54061)  # D50
    return bytes(h)


def _with_cmyk_profile(fn):
    def handler(q, body):
        if q.get("type", "list") == "list" and managers.profile_area(q.get("dst")) == "profile_icc_cmyk":
            if not list_files("profile_icc_cmyk"):
                with open(fpath("profile_icc_cmyk", "StandInCMYK.icc"), "wb") as f:
                    f.write(_cmyk_output_profile())
        return fn(q, body)
    return handler


core.HANDLERS[("filesysutil.aspx", "profile")] = _with_cmyk_profile(core.HANDLERS[("filesysutil.aspx", "profile")])


@page("Device.aspx", "loadindigores")
def device_resources(q, body):
    """The proof printer's resource files (P5200.setParamToCombo): [Linearization] Number, Number0.. as server paths."""
    return ini([("Linearization", {"Number": 1, "Number0": "\\\\localhost\\Elecroc\\Resources\\Linearization\\StandIn.lin"})])


PAGE_SPOTS = ["PANTONE 185 C", "PANTONE 286 C"]  # the spot colours the stand-in's pages hold


@page("process.aspx", "GetSeparationInfo")
def separation_info(q, body):
    """InkConvertSupport: the spot colours found in the chosen resources, comma separated (a custom one is name|...)."""
    return "0\r\n" + ",".join(PAGE_SPOTS)


def _with_spot_outputs(fn):
    """Ink Convert (type 87) reads [PCSpotColorParams] "page colour=output" and saves only the changed rows
    ([PCSpotColorConvertN] FZ_Name, FZ_ReplaceBy, FZ_Cyan.. or FZ_L..): a node's answer lists its pages' spot colours
    with the saved outputs (else "Separately"); a processor's defaults have no pages."""
    def handler(q, body):
        out = fn(q, body)
        if q.get("jtpType") != "87" or "[pcspotcolorparams]" in out.lower():
            return out
        saved = {}
        for sec in core.parse_ini(out).values():
            if sec.get("FZ_Name") and sec.get("FZ_ReplaceBy"):
                keys = [("cyan", "FZ_Cyan"), ("magenta", "FZ_Magenta"), ("yellow", "FZ_Yellow"), ("black", "FZ_Black")]
                if "FZ_L" in sec:
                    keys = [("l", "FZ_L"), ("a", "FZ_A"), ("b", "FZ_B")]
                saved[sec["FZ_Name"]] = sec["FZ_ReplaceBy"] if keys[0][1] not in sec else "|".join(
                    ["spotName:" + sec["FZ_ReplaceBy"], "source:0"] + ["%s:%s" % (k, sec[f]) for k, f in keys])
        spots = PAGE_SPOTS if q.get("act", "").lower() == "get" else []
        outputs = {c: saved.get(c, "Separately") for c in spots}
        return out.rstrip("\r\n") + "\r\n" + ini([("PCSpotColorParams", outputs)])
    return handler


for _act in ("get", "getdefault"):
    core.HANDLERS[("jtparam.aspx", _act)] = _with_spot_outputs(core.HANDLERS[("jtparam.aspx", _act)])


def _with_cc_device(fn):
    """A colour correction names the printer it was measured on ([Device Parameter], read by the proof view: media,
    ink (0 pigment, 1 dye) and black ink (0 photo, 1 matte) as indexes)."""
    def handler(q, body):
        out = fn(q, body)
        if out.strip() != "0" and "[device parameter]" not in out.lower():
            out += lines("[Device Parameter]", "DeviceName=Epson Stylus Pro 9900", "ColorPlane=8", "ResolutionX=1440",
                         "ResolutionY=720", "MediaType=0", "InkType=0", "BlackType=0")
        return out
    return handler


core.HANDLERS[("proofmanager.aspx", "getcolorcorrection")] = _with_cc_device(core.HANDLERS[("proofmanager.aspx", "getcolorcorrection")])


def _without_client_types(fn):
    """The Processor pane's list (JTPInfo) keeps each type modulo 256 and adds the PDF handling, ganging and clipper
    entries itself: processors of those types (402, 401, 301) are left out of it (the palette's jtplist keeps them)."""
    def handler(q, body):
        secs = core.parse_ini(fn(q, body))
        ps = [secs["JTP%d" % i] for i in range(int(secs.get("JTP", {}).get("Number", 0)))]
        ps = [p for p in ps if int(p.get("JtpType", 0)) < 256]
        return lines("0") + ini([("JTP", {"Number": len(ps)})] + [("JTP%d" % i, p) for i, p in enumerate(ps)])
    return handler


core.HANDLERS[("jtpproperty.aspx", "listjtp")] = _without_client_types(core.HANDLERS[("jtpproperty.aspx", "listjtp")])
