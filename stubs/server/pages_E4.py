"""Stand-in pages for the manager panes (E4): CMF files (colour correction, calibration) kept per folder and
device, and the sizes the backup wizard counts (BakMgr/Backup.aspx; its database pages are in pages_SRV2.py)."""
import os

import pages_RE2  # registered first (files load in name order), so the pages below override its own
import pages_SRV2
import pages_E1
from elecroc_server import page, state, lines, ok, ini, text, fpath, list_files, store_upload, read_file, parse_ini, HANDLERS
import managers


# ============ CmfFileManager.aspx: <path><jtpID>\ is a folder (CMF\2010\ is files/cmf_cmf_2010); names without .cmf
def cmf_area(path, jtp_id=None):
    parts = [x.lower() for x in (path or "").replace("\\", "/").split("/") if x]
    return "cmf_" + "_".join(parts + ([str(jtp_id)] if jtp_id not in (None, "") else []))


def cmf_text(device):
    """A CMF file with the keys the parameter view reads."""
    return ("[device parameter]\r\nDeviceName=%s\r\nColorPlane=4\r\nResolutionX=720\r\nResolutionY=720\r\n"
            "InkType=0\r\nBlackType=0\r\nPaperName=Glossy\r\n[Color parameter]\r\nBlackReserve=0\r\nHasSpot=0\r\n"
            "MaxInkByPercent=300\r\n[General_Infor]\r\nCoatedProof=0\r\nFMType=\r\n" % device).encode("utf-8")


def _cmf_folder(q, path_key="path"):
    """The device folder of the request; a new one starts with the seed item of its kind (pages_RE2)."""
    area = cmf_area(q.get(path_key), q.get("jtpID"))
    kind = cmf_area(q.get(path_key))
    if kind in pages_RE2.SEED and not os.path.exists(fpath(area, ".seeded")):
        store_upload(area, pages_RE2.SEED[kind][0], {}, cmf_text(os.path.splitext(pages_RE2.SEED[kind][0])[0]))
        store_upload(area, ".seeded", {}, b"")
    return area


def _cmf_names(area):
    return [os.path.splitext(n)[0] for n in list_files(area) if n.lower().endswith(".cmf")]


@page("cmffilemanager.aspx", "GetCmfFileList")
def cmf_list(q, body):
    area = _cmf_folder(q)
    names = _cmf_names(area)
    return ini([("CMFFile", {"Number": len(names)})] +
               [("Number%d" % i, {"Name": n, "ModifiedTime": managers.file_date(area, n + ".cmf")})
                for i, n in enumerate(names)])


@page("cmffilemanager.aspx", "import")
def cmf_import(q, body):
    name = q.get("fname") or (q.get("fileName", "file") + ".cmf")
    store_upload(_cmf_folder(q), os.path.splitext(name)[0] + ".cmf", q, body)
    return lines("0")


@page("cmffilemanager.aspx", "checkExists")
def cmf_exists(q, body):
    have = _cmf_names(_cmf_folder(q, "cmfPath"))
    return ok(*[n for n in text(body).splitlines() if n in have])


@page("cmffilemanager.aspx", "DeleteCmf")
def cmf_delete(q, body):
    """value= [CMFFile] Number, Number<i>=name; answers [OperationResult] Number=<failed>, Number<i>=failed name."""
    area = _cmf_folder(q)
    sec = parse_ini(q.get("value", "")).get("CMFFile", {})
    failed = []
    for i in range(int(sec.get("Number", "0") or 0)):
        n = sec.get("Number%d" % i, "")
        p = fpath(area, n + ".cmf")
        if n and os.path.exists(p):
            os.remove(p)
        else:
            failed.append(n)
    return ini([("OperationResult", dict([("Number", len(failed))] +
                                         [("Number%d" % i, n) for i, n in enumerate(failed)]))])


@page("cmffilemanager.aspx", "export")
def cmf_export(q, body):
    """path= is the device folder itself (CMF\\2010\\)."""
    return read_file(cmf_area(q.get("path")), (q.get("CmfName") or q.get("cmfName") or "") + ".cmf") or b""


_cc_get = HANDLERS[("proofmanager.aspx", "getcolorcorrection")]


@page("proofmanager.aspx", "getColorCorrection")
def cmf_params(q, body):
    """The CMF file of the path= folder (its INI lines); else the proof colour correction kept by importCC."""
    data = q.get("path") and read_file(_cmf_folder(q), q.get("ccName", ""))
    if not data:
        return _cc_get(q, body)
    return ok(*(data.decode("utf-8", "replace").splitlines() if data else []))


# ============ BakMgr/Backup.aspx statAllSize / statSize: "0", the total bytes, then "jobName=bytes[:tiffBytes]"
def _job_bytes(jid):
    d = pages_E1.job_dir(jid)
    return sum(os.path.getsize(os.path.join(d, f)) for f in pages_E1.rel_files(d) if not f.endswith("/"))


def _tiff_bytes(jid):
    total = 0
    for d, t in pages_SRV2._tiffs().items():
        if str(t.get("jobID")) == str(jid):
            total += sum(os.path.getsize(fpath("tiff_" + d, f)) for f in t["files"] if os.path.exists(fpath("tiff_" + d, f)))
    return total


def _stat(jobs):
    rows, total = [], 0
    for j in jobs:
        size, tif = _job_bytes(j["JobID"]), _tiff_bytes(j["JobID"])
        total += size + tif
        rows.append("%s=%d" % (j["JobName"], size) + (":%d" % tif if tif else ""))
    refs = pages_SRV2.ra_info({}, b"").splitlines()[1:]
    total += sum(int(r.split(":")[1]) for r in refs if r.count(":") >= 2 and r.split(":")[1].isdigit())
    return ok(total, *rows)


@page("backup.aspx", "statAllSize")
def bk_stat_all(q, body):
    return _stat(state()["jobs"])


@page("backup.aspx", "statSize")
def bk_stat(q, body):
    """Body lines: the job IDs ("|" between), their PDF flags, then the TIFF folders."""
    ids = (text(body).splitlines() or [""])[0].split("|")
    return _stat([j for j in state()["jobs"] if str(j["JobID"]) in ids])
