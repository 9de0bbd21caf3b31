"""Stand-in pages for the curve managers (E2): curve lists in the columns CurveManagePane and ToneCurveManagePane read."""
import xml.etree.ElementTree as ET

import managers
from elecroc_server import page, ok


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


@page("curvemanager2.aspx", "getCurveList")
def curve_list_columns(q, body):
    """A device's curves, "name:resolution:dot type:frequency" a line (CurveDataManager.getCurveList); NONE if none."""
    dev = q.get("deviceID", "") + "|"
    items = [":".join((k[len(dev):],) + _columns(_root(d)))
             for k, d in sorted(managers.docs("curves").items()) if k.startswith(dev)]
    return ok(*(items or ["NONE"]))


@page("curvemanager2.aspx", "getToneCurveList")
def tone_curve_list_by_mode(q, body):
    """The tone curves of the chosen colour mode, "name@modified" a line."""
    mode = q.get("colorMode", "")
    return ok(*["%s@%s" % (k.split("|", 1)[1], d["date"]) for k, d in sorted(managers.docs("curves").items())
                if k.startswith("-2|") and (not mode or _root(d).get("DeviceColorMode", mode) == mode)])
