"""Stand-in pages for area B (jobs, stores, previews): store items carry every field the client's StoreResource reads."""
import os
import struct
import time
import zlib

import managers

from elecroc_server import page, state, save_state, lines, ini, parse_ini, resources, www


def store_res_ini(q, res):
    """One section per stored page: ids, file, size (bytes), trim box (pt), who stored it and when."""
    byid = {r["id"]: r for r in resources(q.get("JobID"))}
    secs = []
    for i, r in enumerate(res):
        jr = byid.get(r["ResID"], {})
        secs.append((r["ResID"], {"ID": i + 1, "JobID": q.get("JobID", -1), "StoreID": q.get("StoreID", -1),
                                  "ResID": r["ResID"], "ResName": jr.get("name", r["ResID"]),
                                  "FileName": jr.get("name", ""), "FilePath": jr.get("path", ""), "FileSize": 0,
                                  "SimplifiedName": jr.get("name", r["ResID"]), "ModifiedTime": r.get("StoredTime", ""),
                                  "Width": 595, "Height": 842, "Type": jr.get("type", 1), "Version": 1, "ParentID": 0,
                                  "StoredUser": r.get("StoredUser", ""), "StoredTime": r.get("StoredTime", ""),
                                  "StoredCount": 1}))
    return lines("0") + ini(secs)


@page("store.aspx", "ListStoreRes", "ListJobRes")
def store_res_list(q, body):
    s = managers.find_store(q)
    return store_res_ini(q, s["res"] if s else [])


@page("store.aspx", "FindStoreRes")
def store_res_find(q, body):
    s, ids = managers.find_store(q), managers.text(body).split()
    return store_res_ini(q, [r for r in (s["res"] if s else []) if r["ResID"] in ids])


@page("store.aspx", "FindJobResByID")
def store_job_res(q, body):
    return store_res_ini(q, [{"ResID": q.get("ResID", "")}])


# ============ InkSaveReport.aspx: ink used by ink-save processes (ink save statistics dialog)
def ink_reports():
    """One record per ink-saved file: when, and the C, M, Y, K ink (ml) with and without ink saving."""
    return state().setdefault("inkSaveReports", [
        {"Time": "2026-03-02 09:30:00", "ResIDs": ["1202", "1203", "1204", "1205"], "Save": [410, 380, 395, 520], "NoSave": [480, 450, 460, 700]},
        {"Time": "2026-03-05 15:10:00", "Save": [205, 190, 200, 260], "NoSave": [240, 225, 230, 350]}])


@page("inksavereport.aspx", "SumReport")
def ink_sum_report(q, body):
    """Status, file count, then ink saving C M Y K Total, without ink saving C M Y K Total, saving percent of each."""
    start, end = q.get("starttime", "0000-00-00"), q.get("endtime", "9999-99-99")
    return ink_report_lines([r for r in ink_reports() if start <= r["Time"][:10] <= end])


@page("inksavereport.aspx", "getReport")
def ink_res_report(q, body):
    """As SumReport, for the ink-saved files of the asked separations (resID=id|id|...)."""
    ids = q.get("resID", "").split("|")
    return ink_report_lines([r for r in ink_reports() if set(r.get("ResIDs", [])) & set(ids)])


def ink_report_lines(recs):
    save = [sum(r["Save"][i] for r in recs) for i in range(4)]
    nosave = [sum(r["NoSave"][i] for r in recs) for i in range(4)]
    save, nosave = save + [sum(save)], nosave + [sum(nosave)]
    pct = ["%.1f%%" % ((n - s) * 100.0 / n) if n else "0.0%" for s, n in zip(save, nosave)]
    names = ("C", "M", "Y", "K", "Total")
    return lines("0", len(recs), *(["Save%s=%s" % (n, v) for n, v in zip(names, save)] +
                                   ["NoSave%s=%s" % (n, v) for n, v in zip(names, nosave)] +
                                   ["Percent%s=%s" % (n, v) for n, v in zip(names, pct)]))


@page("inksavereport.aspx", "deleteReport")
def ink_delete_report(q, body):
    """Removes the records older than daynum days."""
    limit = time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(time.time() - 86400 * int(q.get("daynum", "0") or 0)))
    state()["inkSaveReports"] = [r for r in ink_reports() if r["Time"] >= limit]
    save_state()
    return lines("0")


# ============ TiffPreview.aspx: a screened TIFF's preview session (dot preview frame)
# The stand-in keeps no screened TIFF data: each session shows a plain four-colour plate of a fixed size.
DOT_SIZE = (2400, 1800)  # pixels of the whole TIFF at its own resolution
PLATE_COLORS = (("Cyan", "100,0,0,0"), ("Magenta", "0,100,0,0"), ("Yellow", "0,0,100,0"), ("Black", "0,0,0,100"))


def png(w, h, rgb):
    """A plain one-colour PNG."""
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def size_arg(q, name, default):
    try:
        return max(1, min(int(q.get(name, default)) or default, 2000))
    except ValueError:
        return default


@page("tiffpreview.aspx", "createSession")
def tiff_create_session(q, body):
    return lines("0", "%s-%s-%d" % (q.get("jobID", 0), q.get("nodeID", 0), int(time.time() * 1000)))


@page("tiffpreview.aspx", "checkSession", "setColorComposite", "setSporColors")
def tiff_session_ok(q, body):
    return lines("0")


@page("tiffpreview.aspx", "getDotImageSize")
def tiff_dot_size(q, body):
    return lines("0", "%d,%d" % DOT_SIZE)


@page("tiffpreview.aspx", "getThumbSize")
def tiff_thumb_size(q, body):
    """The whole TIFF scaled to the asked thumbnail resolution (the TIFF counts as 1200 dpi)."""
    res = size_arg(q, "resolution", 72)
    return lines("0", "%d,%d" % (max(1, DOT_SIZE[0] * res // 1200), max(1, DOT_SIZE[1] * res // 1200)))


@page("tiffpreview.aspx", "getColorNames")
def tiff_colors(q, body):
    return lines("0", *[n for n, _ in PLATE_COLORS])


@page("tiffpreview.aspx", "getColorCMYKValues")
def tiff_color_values(q, body):
    return lines("0", *["%s=%s" % c for c in PLATE_COLORS])


@page("tiffpreview.aspx", "createDotImage", "createThumbImage")
def tiff_image(q, body):
    """Status "0", CR LF, then a plain grey PNG of the asked size (the whole thumbnail when no size is asked)."""
    w, h = size_arg(q, "width", 0), size_arg(q, "height", 0)
    if q.get("act", "").lower() == "createthumbimage" and q.get("width", "0") == "0":
        res = size_arg(q, "resolution", 72)
        w, h = max(1, DOT_SIZE[0] * res // 1200), max(1, DOT_SIZE[1] * res // 1200)
    return b"0\r\n" + png(w, h, (200, 200, 200))


# ============ Tiff.aspx: digital TIFF preview (plates combined into one picture, a screened detail, curve calibration)
def www_path_of(dest):
    """The client names the picture by a server path (install dir or \\\\host prefix) and reads it back by its /Jobs/... part."""
    dest = (dest or "").replace("\\", "/")
    i = dest.find("/Jobs/")
    return dest[i:] if i >= 0 else "/Jobs/" + dest.rsplit("/", 1)[-1]


@page("tiff.aspx", "")
def tiff_digital(q, body):
    """The INI in param= names the act; a combined or screened picture is written where strDesFile says."""
    basic = parse_ini(q.get("param", "")).get("BasicParam", {})
    act = basic.get("act", "").lower()
    if act in ("getcombinpath", "getscreendotimage"):
        p = www(www_path_of(basic.get("strDesFile")))
        os.makedirs(os.path.dirname(p), exist_ok=True)
        w, h = (size_arg(basic, "W", 200), size_arg(basic, "H", 200)) if act == "getscreendotimage" else (400, 300)
        with open(p, "wb") as f:
            f.write(png(w, h, (200, 200, 200)))
    return lines("Result=1")
