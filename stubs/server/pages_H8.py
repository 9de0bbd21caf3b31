"""Stand-in pages (H8): curves stored without sampling data (the seeded "Linear" tone curve and "Plate 2400" device
curve, the seeded digital curves and calibrations) are answered with linear TransferCurve entries (and the default
Parameter of a device curve), as the curve editors read them; the user count without a line end. STAND-IN."""
import elecroc_server as core
from elecroc_server import read_file
from managers import fname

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


def _tone_filled(fn):
    def handler(q, body):
        out = fn(q, body)
        if isinstance(out, str) and "<Curve " in out and "<TransferCurveSet" not in out and out.rstrip().endswith("/>"):
            return _device_curve(out.rstrip(), q.get("colorMode") or "CMYK")
        if isinstance(out, str) and "<ToneCurve" in out and "<TransferCurve " not in out:
            mode = "Gray" if 'DeviceColorMode="Gray"' in out else "CMYK"
            out = out.replace("<TransferCurveSet/>", "<TransferCurveSet>%s</TransferCurveSet>" % _transfer(mode))
        return out
    return handler


def _digi_filled(area, kind):
    def handler(q, body):
        data = read_file(area, fname(q))
        if data and data.strip():
            return data
        return ('<?xml version="1.0" encoding="utf-8"?><ProofCurve CurveType="%s" DeviceID="-2" SameValue="false">'
                '<TransferCurveSet>%s</TransferCurveSet></ProofCurve>' % (q.get("curveType", kind), _transfer("CMYK")))
    return handler


for _act in ("getcurve", "exportcurve"):
    core.HANDLERS[("curvemanager2.aspx", _act)] = _tone_filled(core.HANDLERS[("curvemanager2.aspx", _act)])
for _pg, _acts, _area, _kind in (("digicurvemanager.aspx", ("getdigicurve", "exportdigicurve"), "digicurves", "DIGI_TONE_CMYK"),
                                 ("digitcalibmanager.aspx", ("getdigicalib", "exportdigicalib"), "digicalib", "DIGI_CALIB_GRAY")):
    for _act in _acts:
        core.HANDLERS[(_pg, _act)] = _digi_filled(_area, _kind)



@core.page("policy.aspx", "AccountNumber")
def account_number_bare(q, body):
    """The number of users after the status line, with no line end (RightDataManager parses AccessURL's rest as is)."""
    return "0\r\n%d" % len(core.state()["users"])
