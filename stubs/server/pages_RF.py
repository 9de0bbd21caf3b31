"""Stand-in pages for a job's resources (area F): resource details, page previews, page replace, PDF page clip.

The stand-in renders nothing: a page's preview (<name>_Pre.jpg, <name>_Tmb.jpg beside its file) is a small plain
picture made here, and a clipped file is a copy of its page file that remembers the clip rectangle.
"""
import os

import elecroc_server

from elecroc_server import page, state, save_state, lines, ok, ini, text, now, www, resources, kv, HANDLERS
from pages_RB2 import png


def server_path(r):
    """The file's path as the server names it (\\\\host\\Jobs\\...), which the client's resources split at '\\'."""
    return "\\\\localhost\\" + r.get("path", "").replace("/", "\\")


def write_previews(r, rgb):
    base = os.path.splitext(r.get("path", ""))[0]
    for suffix, size in (("_Pre.jpg", (120, 170)), ("_Tmb.jpg", (30, 42))):
        p = www(base + suffix)
        if not os.path.exists(p):
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, "wb") as f:
                f.write(png(size[0], size[1], rgb))


SEEDED = []


def seed_pages():
    """Job 1002 gets its normalizer's page files (two pages and a new version of page 1), once."""
    if SEEDED:
        return
    SEEDED.append(1)
    rs = resources("1002")
    if not any(r.get("seedRF") for r in rs):
        for rid, name, no, rgb, ver in (("2", "poster_p1.pdf", 1, (230, 60, 60), "2026-01-05T10:00:00"),
                                        ("3", "poster_p2.pdf", 2, (60, 160, 60), "2026-01-05T10:00:00"),
                                        ("4", "poster_new_p1.pdf", 1, (60, 60, 230), "2026-01-06T09:30:00")):
            rs.append({"id": rid, "type": 2, "version": ver, "parent": 0, "status": 0, "prefix": "", "ref": "1",
                       "outNode": 2, "name": name, "path": "Jobs/1002/" + name, "pages": 1, "pageNo": no,
                       "size": 0, "seedRF": rgb})
        save_state()
    for rs in state().get("resources", {}).values():
        for r in rs:
            if int(r["type"]) in (2, 3, 4):
                dst = www(r.get("path"))
                if not os.path.exists(dst):  # a page file of the seed: a copy of the job's first PDF
                    base = www(os.path.dirname(r.get("path", "")))
                    pdfs = [n for n in sorted(os.listdir(base)) if n.endswith(".pdf")] if os.path.isdir(base) else []
                    if pdfs:
                        with open(os.path.join(base, pdfs[0]), "rb") as f, open(dst, "wb") as g:
                            g.write(f.read())
                write_previews(r, tuple(r.get("seedRF") or (200, 200, 200)))


@page("local.aspx", "resDetail")
def res_detail(q, body):
    """One INI section per asked resource, with the keys and number formats JobResource.updateDetail reads."""
    ids = text(body).split()
    secs = []
    for r in resources(q.get("jobID")):
        if r["id"] in ids:
            sec = {"PathName": server_path(r), "SrcFileName": r.get("name", ""), "JobID": q.get("jobID"),
                   "ColorMode": 0, "Creep": 1, "Stamped": 0, "JtpType": r.get("jtpType", 100),
                   "SubPageType": 0, "PageNo": r.get("pageNo", 1), "OrgPageNo": r.get("pageNo", 1),
                   "PageType": 0, "TypePageNo": r.get("pageNo", 1), "PageFlags": 0,
                   "PartName": r.get("part", ""), "ReplacedByName": r.get("replacedBy", ""),
                   "PageCount": r.get("pages", 1), "Size": r.get("size", 0)}
            sec.update(r.get("detail", {}))  # a screened page's or separation's own keys (resolution, colour, ...)
            secs.append((r["id"], sec))
    return lines("0") + ini(secs)


# replaceresource.aspx: one "idA|idB" line per page replaced (page A takes page B's file); the log lists them
@page("replaceresource.aspx", "ReplaceResource")
def replace_res(q, body):
    jid = q.get("jobID", "")
    rs = dict((r["id"], r) for r in resources(jid))
    pairs = [ln.strip().split("|") for ln in text(body).splitlines() if ln.strip().count("|") == 1]
    if not pairs or any(a not in rs or b not in rs for a, b in pairs):
        return lines("-1")
    log = kv("replacelog").setdefault(jid, [])
    for a, b in pairs:
        old, new = rs[a], rs[b]
        old["replacedBy"] = new.get("name", b)
        old["path"], old["version"] = new.get("path", old.get("path")), now().replace(" ", "T")
        log.append("%d|%s|%s|%s|%s" % (len(log) + 1, a, b, now(), q.get("user", "") or "-"))
    save_state()
    return lines("0")


@page("replaceresource.aspx", "GetReplacedLog")
def replaced_log(q, body):
    return ok(*kv("replacelog").get(q.get("jobID", ""), []))


# pdfclip.aspx: a clip node (type 301) takes page files as input (writeRefIn) and clips them into new files
@page("pdfclip.aspx", "writeRefIn")
def clip_ref_in(q, body):
    ids = [ln.split("|")[0] for ln in text(body).splitlines() if ln.strip()]
    kv("clipinput")["%s/%s" % (q.get("jobID"), q.get("nodeID"))] = ids
    save_state()
    return lines("0")


@page("local.aspx", "input")
def clip_input(q, body, base=HANDLERS[("local.aspx", "input")]):
    """A clip node's input also lists the page files written to it by writeRefIn."""
    out = base(q, body)
    ids = kv("clipinput").get("%s/%s" % (q.get("jobID"), q.get("nodeID")), [])
    listed = set(ln.split("|")[0] for ln in out.splitlines()[1:])
    rows = [elecroc_server.res_line(r, True) for r in resources(q.get("jobID")) if r["id"] in ids and r["id"] not in listed]
    return out + (lines(*rows) if rows else "")


def clip_outputs(jid, node):
    return [r for r in resources(jid) if str(r.get("outNode", "")) == str(node) and r.get("clip")]


@page("pdfclip.aspx", "isexisting")
def clip_exists(q, body):
    name = (q.get("name") or "").lower()
    for rs in state().get("resources", {}).values():
        for r in rs:
            if str(r.get("outNode", "")) == q.get("nodeID") and r.get("clip") and r.get("name", "").lower() == name:
                return ok("1")
    return ok("0")


@page("pdfclip.aspx", "clip")
def clip(q, body):
    """The clipped file: a new page file of the node (a copy of the page file; the rectangle is kept)."""
    jid, node, name = q.get("jobID"), q.get("nodeID"), q.get("name") or ""
    src = next((r for r in resources(jid) if r["id"] == q.get("resID")), None)
    if src is None or not os.path.isfile(www(src.get("path"))):
        return lines("2")  # the PDF file can't be opened
    try:
        rect = [float(q.get(k)) for k in ("x", "y", "w", "h")]
    except (TypeError, ValueError):
        return lines("1")
    if rect[2] <= 0 or rect[3] <= 0 or not name.strip() or any(r.get("name", "").lower() == name.lower() for r in clip_outputs(jid, node)):
        return lines("5")
    if not name.lower().endswith(".pdf"):
        name += ".pdf"
    path = os.path.dirname(src["path"]) + "/" + name
    with open(www(src["path"]), "rb") as f, open(www(path), "wb") as g:
        g.write(f.read())
    rid = str(max([int(r["id"]) for r in resources(jid) if str(r["id"]).isdigit()] + [0]) + 1)
    r = {"id": rid, "type": 2, "version": now().replace(" ", "T"), "parent": 0, "status": 0, "prefix": "", "ref": src["id"],
         "outNode": int(node), "name": name, "path": path, "pages": 1, "size": 0, "clip": rect, "created": now()}
    resources(jid).append(r)
    write_previews(r, (210, 210, 120))
    save_state()
    return lines("0")


def seeded(fn):
    def run(q, body):
        seed_pages()
        return fn(q, body)
    return run


# the seed is added on the first request that reads a job's resources (the data folder is known only then)
for _key in list(HANDLERS):
    if _key[0] in ("local.aspx", "pdf.aspx", "resourceinfo.aspx", "source.aspx", "replaceresource.aspx", "pdfclip.aspx"):
        HANDLERS[_key] = seeded(HANDLERS[_key])
