"""Curves (stand-in pages, see elecroc_server.py): tone, device and press curves (CurveManager2.aspx), FAM screens by
processor (CurveManager.aspx), digital tone curves and calibrations (DigiCurveManager.aspx, DigitCalibManager.aspx).
A curve kept without sampling data (the seeded "Linear" tone curve and "Plate 2400" device curve, the seeded digital
curves and calibrations) is answered with linear TransferCurve entries (and the default Parameter of a device
curve), as the curve editors read them."""
import xml.etree.ElementTree as ET

from elecroc_server import page, call, lines, ok, text, read_file, docs, put_doc, save_state, fname, file_page

_X36 = [float(i) for i in range(1, 10)] + [float(i * 5) for i in range(2, 19)] + [float(i) for i in range(91, 101)]


def _transfer(mode):
    seps = ["Gray", "Default Separation"] if mode == "Gray" else ["Cyan", "Magenta", "Yellow", "Black", "Default Separation"]
    c36, c256 = " ".join(str(v) for v in _X36), " ".join(str(float(v)) for v in range(256))
    return "".join('<TransferCurve Separation="%s" Curve="%s" Curve256="%s" UICtrlPoints="0,0 100,100"/>' % (s, c36, c256)
                   for s in seps)


_DEVICE_CURVE = "0.0 1.0 3.0 5.0 10.0 15.0 20.0 25.0 30.0 35.0 40.0 45.0 50.0 55.0 60.0 65.0 70.0 75.0 80.0 85.0 90.0 95.0 98.0 100.0"


def _device_curve(out, mode):
    """A device curve (Curve root, as Curve.toXml writes it) given its default parameters and linear separations."""
    attrs = out[out.index("<Curve ") + 7:out.rindex("/>")]
    if "DeviceColorMode=" not in attrs:
        attrs += ' DeviceColorMode="%s"' % mode
    seps = ["Gray", "Default Separation"] if mode == "Gray" else ["Default Separation", "Cyan", "Magenta", "Yellow", "Black"]
    return ('<?xml version="1.0" encoding="utf-8"?><Curve %s><Parameter><ResParam IgnoreRes="true" MediaSize="" '
            'ResX="2400.0" ResY="2400.0"/><ScreenParam DisplayName="" DotType="" IgnoreDotType="true" IgnoreFreq="true" '
            'ScreenFreq="175.0"/></Parameter><TransferCurveSet>%s</TransferCurveSet></Curve>' %
            (attrs, "".join('<TransferCurve Curve="%s" Info="16777215" Separation="%s"/>' % (_DEVICE_CURVE, s)
                            for s in seps)))


def digi_filled(area, kind):
    def handler(q, body):
        data = read_file(area, fname(q))
        if data and data.strip():
            return data
        return ('<?xml version="1.0" encoding="utf-8"?><ProofCurve CurveType="%s" DeviceID="-2" SameValue="false">'
                '<TransferCurveSet>%s</TransferCurveSet></ProofCurve>' % (q.get("curveType", kind), _transfer("CMYK")))
    return handler


def _root(d):
    try:
        return ET.fromstring(d["data"].encode("utf-8"))
    except (ET.ParseError, AttributeError):
        return ET.Element("Curve")


def _num(v):
    try:
        return str(int(round(float(v))))
    except ValueError:
        return v


def _columns(root):
    """Resolution, dot type and frequency the curve is made for ("Any" where ignored), as CurveEditDlg shows them."""
    res, scn = root.find("./Parameter/ResParam"), root.find("./Parameter/ScreenParam")
    r = "Any" if res is None or res.get("IgnoreRes", "true") == "true" else \
        "%s x %s dpi" % (_num(res.get("ResX", "")), _num(res.get("ResY", "")))
    dot = "Any" if scn is None or scn.get("IgnoreDotType", "true") == "true" else \
        (scn.get("DisplayName") or scn.get("DotType", ""))
    f = "Any" if scn is None or scn.get("IgnoreFreq", "true") == "true" else "%s lpi" % _num(scn.get("ScreenFreq", ""))
    return r, dot, f


# ============ CurveManager2.aspx: curves kept by device ("-2|name" tone, "-1|name" press, "<jtpID>|name" calibration)
def curve_key(q):
    return "%s|%s" % (q.get("deviceID", "-2"), q.get("curveName") or q.get("fileName", ""))


@page("curvemanager2.aspx", "getCurveList")
def curve_list(q, body):
    """A device's curves, "name:resolution:dot type:frequency" a line (CurveDataManager.getCurveList); NONE if none."""
    dev = q.get("deviceID", "") + "|"
    items = [":".join((k[len(dev):],) + _columns(_root(d)))
             for k, d in sorted(docs("curves").items()) if k.startswith(dev)]
    return ok(*(items or ["NONE"]))


@page("curvemanager2.aspx", "getToneCurveList")
def tone_curve_list(q, body):
    """The tone curves of the chosen colour mode, "name@modified" a line."""
    mode = q.get("colorMode", "")
    return ok(*["%s@%s" % (k.split("|", 1)[1], d["date"]) for k, d in sorted(docs("curves").items())
                if k.startswith("-2|") and (not mode or _root(d).get("DeviceColorMode", mode) == mode)])


@page("curvemanager2.aspx", "getCurve", "exportCurve")
def curve_get(q, body):
    out = docs("curves").get(curve_key(q))
    out = out["data"] if out else '<?xml version="1.0" encoding="utf-8"?><ToneCurve Name="%s"/>' % q.get("curveName", "")
    if "<Curve " in out and "<TransferCurveSet" not in out and out.rstrip().endswith("/>"):
        return _device_curve(out.rstrip(), q.get("colorMode") or "CMYK")
    if "<ToneCurve" in out and "<TransferCurve " not in out:
        mode = "Gray" if 'DeviceColorMode="Gray"' in out else "CMYK"
        out = out.replace("<TransferCurveSet/>", "<TransferCurveSet>%s</TransferCurveSet>" % _transfer(mode))
    return out


@page("curvemanager2.aspx", "saveCurve", "updateCurve", "importCurve")
def curve_save(q, body):
    put_doc("curves", curve_key(q), text(body), colorMode=q.get("colorMode", "CMYK"))
    return lines("0")


@page("curvemanager2.aspx", "saveAs")
def curve_save_as(q, body):
    d = docs("curves").get(curve_key(q))
    if d:
        put_doc("curves", "%s|%s" % (q.get("deviceID", "-2"), q.get("newName", q.get("newCurveName", ""))), d["data"])
    return lines("0")


@page("curvemanager2.aspx", "removeCurve")
def curve_remove(q, body):
    docs("curves").pop(curve_key(q), None)
    save_state()
    return lines("0")


@page("curvemanager2.aspx", "checkExists")
def curve_exists(q, body):
    """The sent names (one a line, HttpUtil.writeCharData2; a name may hold spaces) the device has."""
    dev = q.get("deviceID", "") + "|"
    return ok(*[n.strip() for n in text(body).splitlines() if n.strip() and dev + n.strip() in docs("curves")])


# ============ CurveManager.aspx getEagleFamScreen (OutputUtil.getFam2ScreenFamily): "0", then "jtpID|id|name"
@page("curvemanager.aspx", "getEagleFamScreen")
def eagle_fam_screens(q, body):
    fam = call("jtpproperty.aspx", "getfam2screenfamily", {"act": "getFam2ScreenFamily"})
    return ok(*["%s|%s" % (q.get("jtpID", ""), ln) for ln in fam.splitlines()[1:] if ln.strip()])


# ============ DigiCurveManager.aspx / DigitCalibManager.aspx: uploaded files (the seed holds two of each)
file_page("digicurvemanager.aspx", "digicurves", ["getDigiCurveList"], ["importDigiCurve", "addDigiCurve"], [],
          ["removeDigiCurve"], ["checkDigiCurveExists", "checkDigiCurveExistsEx", "checkDigiLinearCurveExists"])
file_page("digitcalibmanager.aspx", "digicalib", ["getDigiCalibList"], ["importDigiCalib", "addDigiCalib"], [],
          ["removeDigiCalib"], ["checkDigiCalibExists", "checkDigiCalibExistsEx"])
page("digicurvemanager.aspx", "getDigiCurve", "exportDigiCurve")(digi_filled("digicurves", "DIGI_TONE_CMYK"))
page("digitcalibmanager.aspx", "getDigiCalib", "exportDigiCalib")(digi_filled("digicalib", "DIGI_CALIB_GRAY"))
