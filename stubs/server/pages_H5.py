"""Stand-in pages (H5): the .asp pages under /menu/ - the proof packages of the L-series printers (the proof calibration
pane: getproofpackages.asp, SendProofPackageInfo.aspx) and upload.asp (an info text kept at its path under www/).
STAND-IN: a proof package is a record in state.json; nothing is measured or printed."""
import os

from elecroc_server import page, state, save_state, lines, ini, kv, jtp, now, www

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

