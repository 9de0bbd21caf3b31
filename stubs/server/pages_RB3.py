"""Stand-in pages for job B8 (ink histogram): a job node holding one screened page with a Black separation and its preview."""
import os

from elecroc_server import page, state, save_state, lines, ini, text, resources, www, res_input, HANDLERS
from pages_RB2 import png

INK_JOB, INK_NODE = "9301", "9302"
INK_GREY = 64  # the plain grey of every separation preview: ink coverage 1 - 64/255


def ink_resources():
    """Adds the screened page RB3DP1 and its Black separation RB3D1 to job 9301, node 9302, when missing."""
    rs = resources(INK_JOB)
    if not any(r["id"] == "RB3DP1" for r in rs):
        rs.append({"id": "RB3DP1", "type": 12, "version": 1, "parent": 0, "node": int(INK_NODE), "status": 0, "ref": "0",
                   "name": "ink.tif", "detail": {"ResX": "72", "ResY": "72", "PageName": "D:\\Jobs\\9301\\ink.tif",
                                                 "BBox": "0 0 2000 1500", "isInner": "true", "DisplayType": "12",
                                                 "DisplayName0": "ink.tif"}})
        rs.append({"id": "RB3D1", "type": 13, "version": 1, "parent": "RB3DP1", "node": int(INK_NODE), "status": 0,
                   "ref": "0", "name": "ink.tif", "detail": {"PathName": "D:\\Jobs\\9301\\ink.tif", "Color": "Black",
                                                              "isInner": "true", "JobID": INK_JOB, "JtpType": "0"},
                   "dot": {"Width": 2000, "Height": 1500, "Resolution": 72}})
        save_state()
    return rs


@page("local.aspx", "input")
def ink_input(q, body):
    """The shared input page, after the ink histogram's resources are added when missing."""
    ink_resources()
    prev = HANDLERS[("local.aspx", "resdetail")]
    if getattr(prev, "__name__", "") != "ink_detail_first":  # resDetail of a later file stays for other jobs
        def ink_detail_first(q, body):
            return ink_res_detail(q, body) if q.get("jobID") == INK_JOB else prev(q, body)
        HANDLERS[("local.aspx", "resdetail")] = ink_detail_first
    return res_input(q, body)


def ink_res_detail(q, body):
    """As the shared page, plus each resource's own detail keys (separation, resolution, page name)."""
    ink_resources()
    ids = text(body).split()
    secs = []
    for r in resources(q.get("jobID")):
        if r["id"] in ids:
            sec = {"PathName": r.get("path", ""), "SrcFileName": r.get("name", ""), "JobID": q.get("jobID"),
                   "ColorMode": r.get("colorMode", "CMYK"), "Creep": "0", "Stamped": "0",
                   "JtpType": r.get("jtpType", 100), "SubPageType": "0", "PageCount": r.get("pages", 1),
                   "Size": r.get("size", 0)}
            sec.update(r.get("detail", {}))
            secs.append((r["id"], sec))
    return lines("0") + ini(secs)


@page("resourceinfo.aspx", "viewdotinfo")
def ink_dot_info(q, body):
    """Status, then the dot file's pixel size and resolution."""
    r = next((r for r in resources(q.get("jobID")) if r["id"] == q.get("resID") and "dot" in r), None)
    if not r:
        return lines("-1")
    return lines("0", *["%s=%s" % kv for kv in sorted(r["dot"].items())])


def write_thumb(q, name):
    p = www("/TiffPreview/%s/%s/%s/%s" % (q.get("jobID", 0), q.get("nodeID", 0), q.get("tiffName", ""), name))
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "wb") as f:
        f.write(png(200, 150, (INK_GREY, INK_GREY, INK_GREY)))


@page("tiffpreview.aspx", "getThumbImage", "getThumbImage2")
def ink_thumb(q, body):
    """Writes the separation (or combined) preview where the client then reads it: /TiffPreview/job/node/tiff/thumb."""
    write_thumb(q, q.get("thumbName", "thumb.jpeg"))
    return lines("0")
