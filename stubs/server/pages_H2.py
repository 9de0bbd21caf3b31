"""Stand-in pages (H2): the Oce VP135 (type 167) and OKI C910 (type 175) digital printers. A processor of each in
job 1001's ticket (after the imposer), the device lists ([ListParams] "Kind|x=value|y=display name") that come with
every parameter answer, and the parameters a node starts with. STAND-IN: it asks no device."""
from elecroc_server import state, save_state, graph, lines, ini, HANDLERS

PRINTERS = {167: (2167, "Oce VP135", "167"), 175: (2175, "OKI C910", "175")}  # type -> processor id, name, node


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
DEVICE_LISTS = {167: _lists("Oce135", ["Finisher|0=None|n=None", "Finisher|1=AF1|n=AF1", "Finisher|2=AF2|n=AF2"]),
                175: _lists("C910", [])}
DEVICE_LISTS[171] = DEVICE_LISTS[167]  # the other Oce view type

# values in points (paper, marks), as the view saves them
PARAMS = ini([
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


def seed_printers():
    """A processor of each type and a node of it in job 1001's ticket, when the state has none."""
    st = state()
    changed = False
    for t, (jid, name, node) in PRINTERS.items():
        if not any(int(p["JtpType"]) == t for p in st["jtps"]):
            st["jtps"].append({"JtpID": jid, "Name": name, "JtpType": t, "JtpType2": 0, "Status": 0, "Version": "4.5",
                               "MachineName": "localhost", "UseBlance": 0, "BlanceID": 0})
            changed = True
        g = graph("1001")
        if node not in g:
            g[node] = {"parent": 3, "jtpID": jid, "jtpType": t, "alias": name, "x": 400, "y": 60 + (t - 160) * 10,
                       "head": "False", "tail": "False", "status": 0}
            changed = True
    if changed:
        save_state()


def _seeded(fn):
    def run(q, body):
        seed_printers()
        return fn(q, body)
    return run


def _with_device_lists(fn):
    def handler(q, body):
        out = fn(q, body)
        try:
            t = int(q.get("jtpType", ""))
        except ValueError:
            return out
        if t not in DEVICE_LISTS:
            return out
        if out.strip() == "0":
            return lines("0") + DEVICE_LISTS[t] + PARAMS
        if "[ListParams]" not in out:
            # the device's choices come with every answer; a node keeps only its values
            return out.rstrip("\r\n") + "\r\n" + DEVICE_LISTS[t]
        return out
    return handler


for _act in ("get", "getdefault"):
    HANDLERS[("jtparam.aspx", _act)] = _with_device_lists(HANDLERS[("jtparam.aspx", _act)])
for _key in list(HANDLERS):
    if _key[0] in ("jt.aspx", "jtparam.aspx", "jtpproperty.aspx"):
        HANDLERS[_key] = _seeded(HANDLERS[_key])
