"""Devices (stand-in pages, see elecroc_server.py): a digital printer's resource files (Device.aspx loadindigores; also
/EasiService/, the act in param=) and tray status (Device.aspx getsnmpstatus, from the processor's device lists), its
paper type names (JTP.aspx loadtraynamelist), an output device's colour modes (loadOutputJTP.aspx), the proof
packages of the L-series printers and the info texts the /menu/*.asp pages keep. STAND-IN: a proof package is a
record in state.json; it asks, measures and prints nothing."""
import os

import colours
from elecroc_server import page, call, state, save_state, lines, ini, parse_ini, kv, text, list_files, jtp, now, www


# ============ Device.aspx getsnmpstatus (AbsTrayStatusPanel): "Status=" then "key=value;..." of the input trays
def _device_lists(jid):
    """The "Kind|..." entries of the processor's device lists ([ListParams] of its parameters; a digital printer's
    when the processor is not in the state)."""
    p = jtp(jid) or {}
    out = call("jtparam.aspx", "getdefault", {"act": "getdefault", "jtpID": str(jid), "jtpType": str(p.get("JtpType", 173))})
    lists = parse_ini(text(out)).get("ListParams", {})
    return [lists[k] for k in sorted((k for k in lists if k.startswith("Param")), key=lambda k: int(k[5:] or 0))]


@page("device.aspx", "getsnmpstatus")
def snmp_status(q, body):
    jid = parse_ini(q.get("param", "")).get("BasicParam", {}).get("jtpID", q.get("jtpID", ""))
    entries = [e.split("|") for e in _device_lists(jid)]
    trays = [e[-1].partition("=")[2] for e in entries if e[0] == "InputTray"]
    media = next((e for e in entries if e[0] == "Media"), ["Media", "=A4", "Size=210 297"])
    paper = next((e[1].partition("=")[2] for e in entries if e[0] == "PaperType"), "Plain")
    size = (next((f.partition("=")[2] for f in media if f.lower().startswith("size=")), "") or "210 297").split()
    out = []
    for i, name in enumerate(trays[:9], 1):
        out += ["InputTray%dName=%s" % (i, name), "InputTray%dPaperName=%s(%s)" % (i, paper, media[1].partition("=")[2]),
                "Tray%dMediaSizeX=%d" % (i, float(size[0]) * 1000), "Tray%dMediaSizeY=%d" % (i, float(size[-1]) * 1000),
                "InputTray%dMaxCapacity=500" % i, "InputTray%dCurrentLevel=500" % i]
    return "Status=" + ";".join(out)


# ============ JTP.aspx loadtraynamelist (PaperTypeSetDialog): paper names joined by form feeds, kept
@page("jtp.aspx", "")
def jtp_page(q, body):
    req = parse_ini(q.get("param", "")).get("BasicParam", {})
    if req.get("act", "").lower() != "loadtraynamelist":
        return lines("0")
    store = kv("traynames")
    if req.get("oper") == "set":
        store["names"] = req.get("pageType", "")
        save_state()
        return ini([("Result", {"result": "0"})])
    return ini([("PageTypeList", {"pageType": store.get("names", "Plain\fCoated")})])


# ============ Device.aspx loadindigores
SRV = "\\\\localhost\\Elecroc"  # the server's install folder as the client sees it
# section -> (folder under files/, server folder, extension)
SECTIONS = [
    ("Dotgain", "digicurves", "Resources\\DigiCurve", ".crv"),
    ("Linearization", "digicalib", "Resources\\DigiCalib", ".luv"),
    ("CMYKSource", "profile_icc_cmyk", "icc\\CMYK", ""),
    ("RGBSource", "profile_icc_rgb", "icc\\RGB", ""),
    ("Rgb2Cmyk", "profile_icc_rgblink", "icc\\RGBLink", ""),
    ("Devicetarget", "profile_icc_cmyk", "icc\\CMYK", ""),
    ("HighQuality", "profile_icc_cmyk", "icc\\CMYK", ""),
]


def _section(name, names, folder, ext):
    """[name] Number, Number0..Number(n-1): \\\\host\\Elecroc\\<folder>\\<file> (setParamToCombo keeps the file name)."""
    sec = {"Number": len(names)}
    sec.update({"Number%d" % i: "%s\\%s\\%s" % (SRV, folder, n if os.path.splitext(n)[1] or not ext else n + ext)
                for i, n in enumerate(names)})
    return (name, sec)


@page("Device.aspx", "loadindigores")
def device_resources(q, body):
    """The resource files a digital printer's colour settings choose from (CalibrationPanel, P5200, Bizhub/Oce
    advanced panes): [Dotgain] the digital tone curves, [Linearization] the digital calibration curves, [CMFSource]
    the CMF files of the asking processor (jtpID), the ICC sections the ICC profiles the managers keep."""
    colours.cmyk_profile()
    out = []
    for name, area, folder, ext in SECTIONS:
        out.append(_section(name, [n for n in list_files(area) if not n.startswith(".")], folder, ext))
    jid = q.get("jtpID", "")
    cmf = colours._cmf_names(colours._cmf_folder({"path": "CMF\\", "jtpID": jid})) if jid else []
    out.append(_section("CMFSource", [n + ".cmf" for n in cmf], "Resources\\CMF\\" + jid, ""))
    return ini(out)


# ============ loadOutputJTP.aspx
@page("loadOutputJTP.aspx")
def output_jtp(q, body):
    """The output processor's settings (INI), read by DeviceProperties.loadDeviceParam for its colour modes."""
    return lines("[ProcessColorModel]", "Default=0", "Number=2", "ProcessColorModel0=CMYK", "ProcessColorModel1=Gray")


# ============ /menu/*.asp: the proof packages of the L-series printers (the proof calibration pane), upload.asp
# the printer type the pane asks for (JTPType=110) is the L-series printer view's processor type
ASP_TYPES = {"110": 174}
L_SERIAL = {"JtpID": 2015, "Name": "L-Series Printer", "JtpType": 174, "JtpType2": 0, "Status": 0, "Version": "4.5",
            "MachineName": "localhost", "XmlPathName": "JTP\\LSerial.xml", "UseBlance": 0, "BlanceID": 0}
PACKAGES = [{"Name": "L-Series Coated 1440", "Media": "Coated", "Resolution": "1440 x 720 dpi", "InkSet": "CMYK",
             "Linearization": "StandIn.lin"},
            {"Name": "L-Series Matte 720", "Media": "Matte", "Resolution": "720 x 720 dpi", "InkSet": "CMYK",
             "Linearization": "StandIn.lin"}]


def _printer(jtp_type):
    """The first processor of the type; an L-series printer and its packages are seeded when the state has none."""
    st = state()
    p = next((p for p in st["jtps"] if int(p["JtpType"]) == jtp_type), None)
    if p is None and jtp_type == 174:
        p = dict(L_SERIAL)
        st["jtps"].append(p)
    packs = kv("proofpackages")
    if p is not None and str(p["JtpID"]) not in packs and jtp_type == 174:
        packs[str(p["JtpID"])] = [dict(r, Created=now()) for r in PACKAGES]
        save_state()
    return p


@page("getproofpackages.asp", "")
def proof_packages(q, body):
    """ProofCalibrationPane.setProofParamToCombo: [ProofPath] jtpID, Number, Number0..Number(n-1) (package names)."""
    p = _printer(ASP_TYPES.get(q.get("JTPType"), -1))
    names = [r["Name"] for r in kv("proofpackages").get(str(p["JtpID"]), [])] if p else []
    sec = {"jtpID": p["JtpID"] if p else 0, "Number": len(names)}
    sec.update({"Number%d" % i: n for i, n in enumerate(names)})
    return ini([("ProofPath", sec)])


@page("sendproofpackageinfo.aspx", "")
def proof_package_info(q, body):
    """ProofCalibrationPane.getProofPackInfo: [info] count, number0..number(n-1), "key=value" lines of the package."""
    r = next((r for r in kv("proofpackages").get(q.get("jtpID", ""), []) if r["Name"] == q.get("packageName")), None)
    p = jtp(q.get("jtpID"))
    rows = []
    if r:
        rows = ["Package=%s" % r["Name"], "Printer=%s (%s)" % (p["Name"] if p else "", q.get("jtpID")),
                "Media=%s" % r["Media"], "Resolution=%s" % r["Resolution"], "InkSet=%s" % r["InkSet"],
                "Linearization=%s" % r["Linearization"], "Created=%s" % r["Created"]]
    sec = {"count": len(rows)}
    sec.update({"number%d" % i: v for i, v in enumerate(rows)})
    return ini([("info", sec)])


@page("upload.asp", "")
def upload_info(q, body):
    """AspUtil.uploadInfo: strInfo kept as infoPath under www/ (\\\\host\\share\\x or C:\\x as x), served by path."""
    p = q.get("infoPath", "").replace("\\", "/")
    p = p[2:].split("/", 2)[-1] if p.startswith("//") else p[2:] if p[1:2] == ":" else p
    path = www(p)
    if os.path.isdir(path):
        return lines("-1")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(q.get("strInfo", ""))
    return lines("0")
