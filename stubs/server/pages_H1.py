"""Stand-in pages for the CTP output and screening view (H1): the parameters a node of processor type 162 or 163
starts with when neither it nor its processor has saved any. STAND-IN.
A [ColorSelector] row reads (separation)/shape/output type/gray levels/angle/frequency/dot size/low/high density
(-1: none); the first row read sets the resolution ([RenderingResolution]); each spot row has a SpotInfo
(name)/output type index/replaced by/C/M/Y/K."""
import elecroc_server as core
from elecroc_server import lines, ini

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


def _with_ctp_default(fn):
    def handler(q, body):
        out = fn(q, body)
        if q.get("jtpType") in ("162", "163") and out.strip() == "0":
            return lines("0") + CTP_DEFAULTS
        return out
    return handler


for _act in ("get", "getdefault"):
    core.HANDLERS[("jtparam.aspx", _act)] = _with_ctp_default(core.HANDLERS[("jtparam.aspx", _act)])
