"""Stand-in defaults (A3) for the seeded processors the Processor pane opens: the values their parameter views
check on Update (Normalizer media size, PDF Export path, Proof colour correction), the proof printer's driver kind
(which the pane's Load balance compares) and its device description (/jtp/<processor name>_Para.xml). STAND-IN."""
import os

import elecroc_server as core
from elecroc_server import lines, ini, jtp

# the proof printer's driver kind and model (read by its Advanced tab and the Processor pane's Load balance)
PROOF_DRIVER = ("Proof2_AdvancedParams", {"FZ_DeviceType": "Epson", "FZ_DeviceName": "9900", "FZ_FeedNum": "0"})
# processor type -> sections a processor's default parameters hold until the client saves them (first one checked)
TYPE_DEFAULTS = {
    100: ini([("PSToPDFConversion", {"FZ_DefaultPageSize": "595.2756 841.8898", "FZ_PageSelector": "All",
                                     "FZ_Resolution": "2400"})]),
    41: ini([("ExportRealm", {"FZ_RetainOrigFileName": "true", "FZ_ManyPages": "false", "FZ_OverrideName": "true",
                              "FZ_ExportPDFPath": "\\\\localhost\\Export\\PDF\\"})]),
    164: ini([("Proof2_ColorSetting", {"FZ_ColorCorrection": "Coated FOGRA"}),
              ("Media", {"UserMediaType": "A3", "Dimension": "841.89 1190.55"}),
              PROOF_DRIVER]),
}
TYPE_DEFAULTS[165] = TYPE_DEFAULTS[164]
PROOF_DEVICE = "Epson Stylus Pro 9900"


def _para_xml(p):
    """The device description a proof printer's parameters name (ProofParamData reads its Device attribute)."""
    f = os.path.join(core.DATA, "www", "jtp", "%s_Para.xml" % p["Name"])
    if not os.path.exists(f):
        os.makedirs(os.path.dirname(f), exist_ok=True)
        with open(f, "w", encoding="utf-8") as out:
            out.write('<?xml version="1.0" encoding="UTF-8"?>\r\n<JTPParam Device="%s"/>\r\n' % PROOF_DEVICE)


def _with_defaults(fn):
    def handler(q, body):
        out = fn(q, body)
        p = jtp(q.get("jtpID")) or {}
        extra = TYPE_DEFAULTS.get(p.get("JtpType"))
        if p.get("JtpType") in (164, 165):
            _para_xml(p)
        if not extra:
            return out
        section = extra.splitlines()[0]  # present once the client has saved these defaults
        stored = out.split("\r\n", 1)[1] if "\r\n" in out else ""
        if out.startswith("0") and section.lower() not in stored.lower():
            return lines("0") + stored + extra
        return out
    return handler


core.HANDLERS[("jtparam.aspx", "getdefault")] = _with_defaults(core.HANDLERS[("jtparam.aspx", "getdefault")])
