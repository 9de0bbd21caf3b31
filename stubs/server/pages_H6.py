"""Stand-in pages (H6): Device.aspx act=loadindigores, the resource files a digital printer's colour settings choose
from (CalibrationPanel, P5200, Bizhub/Oce advanced panes; /EasiService/Device.aspx sends the act inside param=).
Each section lists the files the managers keep: [Dotgain] the digital tone curves, [Linearization] the digital
calibration curves, [CMFSource] the CMF files of the asking processor (jtpID), the ICC sections the ICC profiles.
STAND-IN: nothing is measured or printed."""
import os

import pages_RC2  # registered first (files load in name order), so the page below overrides its own
import pages_E4
from elecroc_server import page, ini, list_files, HANDLERS

SRV = "\\\\localhost\\Elecroc"  # the server's install folder as the client sees it
# section -> (list page and act that seed the manager's folder (or None), folder under files/, server folder, extension)
SECTIONS = [
    ("Dotgain", ("digicurvemanager.aspx", "getdigicurvelist", {}), "digicurves", "Resources\\DigiCurve", ".crv"),
    ("Linearization", ("digitcalibmanager.aspx", "getdigicaliblist", {}), "digicalib", "Resources\\DigiCalib", ".luv"),
    ("CMYKSource", ("filesysutil.aspx", "profile", {"dst": "icc/CMYK"}), "profile_icc_cmyk", "icc\\CMYK", ""),
    ("RGBSource", None, "profile_icc_rgb", "icc\\RGB", ""),
    ("Rgb2Cmyk", None, "profile_icc_rgblink", "icc\\RGBLink", ""),
    ("Devicetarget", None, "profile_icc_cmyk", "icc\\CMYK", ""),
    ("HighQuality", None, "profile_icc_cmyk", "icc\\CMYK", ""),
]


def _section(name, names, folder, ext):
    """[name] Number, Number0..Number(n-1): \\\\host\\Elecroc\\<folder>\\<file> (setParamToCombo keeps the file name)."""
    sec = {"Number": len(names)}
    sec.update({"Number%d" % i: "%s\\%s\\%s" % (SRV, folder, n if os.path.splitext(n)[1] or not ext else n + ext)
                for i, n in enumerate(names)})
    return (name, sec)


@page("Device.aspx", "loadindigores")
def device_resources(q, body):
    out = []
    for name, seed, area, folder, ext in SECTIONS:
        if seed:
            HANDLERS[seed[:2]](seed[2], b"")  # the manager's list page fills an unused folder with its seed items
        out.append(_section(name, [n for n in list_files(area) if not n.startswith(".")], folder, ext))
    jid = q.get("jtpID", "")
    cmf = pages_E4._cmf_names(pages_E4._cmf_folder({"path": "CMF\\", "jtpID": jid})) if jid else []
    out.append(_section("CMFSource", [n + ".cmf" for n in cmf], "Resources\\CMF\\" + jid, ""))
    return ini(out)
