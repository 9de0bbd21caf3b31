"""A job's resources (stand-in pages, see elecroc_server.py): local.aspx / source.aspx / resourceinfo.aspx (a node's
input and output, details, page files), pdf.aspx and impos.aspx (pages and surfaces), stores, page replace, PDF page
clip, InDesign files, linked PDF pages, office documents, the PDF tools' page edits. The files live in the data folder.
STAND-IN: it renders and converts nothing (a page's preview is a small plain picture, a clipped file a copy of its
page file that remembers the clip rectangle, a converted document a plain one-page file)."""
import os
import time

from elecroc_server import (page, state, save_state, lines, ok, ini, parse_ini, text, now, kv, list_files,
                            store_upload, www, graph, resources, res_line, add_node, next_id, fname, file_date)
from previews import png

SRV = "\\\\localhost\\Elecroc"  # the server's install folder as the client sees it (remote form, no drive colon)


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


INK_JOB = "9301"  # the ink histogram: node 9302 holds one screened page RB3DP1 with a Black separation RB3D1


# ============ local.aspx / source.aspx / resourceinfo.aspx: a node's resources
@page("local.aspx", "input")
def res_input(q, body):
    """The node's input resources (also the page files written to a clip node by writeRefIn)."""
    g = graph(q.get("jobID"))
    n = g.get(q.get("nodeID"), {})
    parent = str(n.get("parent", 0))
    rs = [r for r in resources(q.get("jobID"))
          if str(r.get("node", 0)) == q.get("nodeID") or (parent != "0" and str(r.get("outNode", "")) == parent)]
    ids = kv("clipinput").get("%s/%s" % (q.get("jobID"), q.get("nodeID")), [])
    listed = {r["id"] for r in rs}
    rs += [r for r in resources(q.get("jobID")) if r["id"] in ids and r["id"] not in listed]
    return ok(*[res_line(r, True) for r in rs])


@page("local.aspx", "output", "normOutput", "preflightOutput")
def res_output(q, body):
    return ok(*[res_line(r, False) for r in resources(q.get("jobID")) if str(r.get("outNode", "")) == q.get("nodeID")])


@page("local.aspx", "resDetail")
def res_detail(q, body):
    """One INI section per asked resource, with the keys and number formats JobResource.updateDetail reads (the ink
    histogram's job: the plain keys and each resource's own detail keys: separation, resolution, page name)."""
    ids = text(body).split()
    secs = []
    if q.get("jobID") == INK_JOB:
        for r in resources(INK_JOB):
            if r["id"] in ids:
                sec = {"PathName": r.get("path", ""), "SrcFileName": r.get("name", ""), "JobID": q.get("jobID"),
                       "ColorMode": r.get("colorMode", "CMYK"), "Creep": "0", "Stamped": "0",
                       "JtpType": r.get("jtpType", 100), "SubPageType": "0", "PageCount": r.get("pages", 1),
                       "Size": r.get("size", 0)}
                sec.update(r.get("detail", {}))
                secs.append((r["id"], sec))
        return lines("0") + ini(secs)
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


@page("local.aspx", "save", "newImposeSave", "adjustinput", "newImposeAdjustinput", "putentry", "importjob")
def res_save(q, body):
    # one "id|prefix|refId" line per resource now given to the node as its input
    rs = resources(q.get("jobID"))
    ids = [ln.split("|")[0] for ln in text(body).splitlines() if ln.strip()]
    for r in rs:
        if r["id"] in ids:
            r["node"] = int(q.get("nodeID", 0))
    save_state()
    return ok()


@page("local.aspx", "saveoutput", "saveHotfolderOutputRes", "adjustoutput")
def res_save_output(q, body):
    ids = [ln.split("|")[0] for ln in text(body).splitlines() if ln.strip()]
    for r in resources(q.get("jobID")):
        if r["id"] in ids:
            r["outNode"] = int(q.get("nodeID", 0))
    save_state()
    return ok()


@page("local.aspx", "delete", "deleteManualRes", "deleteDigitalRes", "deleteNormOutputRes", "deleteHotfolderRes",
      "deleteImposeRes", "deleteAccPreflight", "deletePitstopPreflight", "deleteCheckLine")
def res_delete(q, body):
    ids = set(q.get("resID", q.get("resId", q.get("ids", ""))).split("|")) | set(text(body).split())
    jid = q.get("jobID")
    if jid:
        st = state()
        st["resources"][jid] = [r for r in resources(jid) if r["id"] not in ids]
        save_state()
    return lines("0")


@page("local.aspx", "addSrcFile")
def res_add_source(q, body):
    """A new source file (type 1) of the node per posted "folder\\name" line; after the status line (AccessURL.writeUrl
    reads it), "id|type|version|parentId|status" a line (ResourceDataManager.addSrcFile)."""
    rs, out = resources(q.get("jobID")), []
    for ln in text(body).splitlines():
        if "\\" not in ln:
            continue  # a page id (nodes of type 301 send those first)
        folder, name = ln.rsplit("\\", 1)
        folder = folder.replace("\\", "/")
        if folder.startswith("//"):  # \\host\<folder> (the form mappath and the source list answer): the data folder's www/
            folder = "/".join(folder.split("/")[3:])
        r = {"id": str(max([int(x["id"]) for x in rs if str(x["id"]).isdigit()] + [0]) + 1), "type": 1, "version": 1,
             "parent": 0, "status": 0, "prefix": "", "ref": "0", "node": int(q.get("nodeID", 0)), "name": name,
             "path": folder + "/" + name, "pages": 1, "size": 0}
        rs.append(r)
        out.append("%s|%s" % (res_line(r, False), r["status"]))
    save_state()
    return ok(*out)


@page("source.aspx", "load")
def source_load(q, body):
    # id|type|version|parentId|status: ResourceDataManager.getSourceData skips lines of fewer than 4 fields
    return ok(*["%s|%s" % (res_line(r, False), r.get("status", 0)) for r in resources(q.get("jobID")) if r["type"] == 1])


@page("local.aspx", "getDotColors")
def dot_colors(q, body):
    return ok("Cyan", "Magenta", "Yellow", "Black")


@page("local.aspx", "getBlankID")
def blank_id(q, body):
    return ok("-1")


@page("local.aspx", "checkPageResExists", "checkSurfaceExist")
def res_exists(q, body):
    return ok("0")


@page("local.aspx", "getPreflightStatus")
def preflight_status(q, body):
    return ok("0")


@page("local.aspx", "lookup")
def res_lookup(q, body):
    return ok()


@page("local.aspx", "move")
def res_move(q, body):
    return ok("0")


@page("local.aspx", "customPageType", "customPart")
def res_custom(q, body):
    ids = [ln.split("|")[0] for ln in text(body).splitlines() if ln.strip()]
    for r in resources(q.get("jobID")):
        if r["id"] in ids:
            r[q.get("act", "").lower()] = q.get("pageType", q.get("part", q.get("value", "")))
    save_state()
    return lines("0", "0")


@page("local.aspx", "renamePageRes", "renameSurface")
def res_rename(q, body):
    for r in resources(q.get("jobID")):
        if r["id"] == q.get("resID"):
            r["name"] = q.get("newName", q.get("name", r.get("name", "")))
    save_state()
    return lines("0")


@page("local.aspx", "generatePreview")
def res_preview(q, body):
    return lines("false")  # the stand-in renders no PDF pages


@page("local.aspx", "deleteTempOfTiffPreview")
def res_tiff_temp(q, body):
    return lines("0")


@page("resourceinfo.aspx", "")
def res_info(q, body):
    """viewpage / viewsurface: "Key=value" lines of one resource after the status line."""
    r = next((r for r in resources(q.get("jobID")) if r["id"] == q.get("resID")), None)
    if not r:
        return lines("-1")
    size = os.path.getsize(www(r.get("path"))) if os.path.isfile(www(r.get("path"))) else 0
    return ok("PDLFile=%s" % r.get("name", ""), "PDFFile=%s" % r.get("path", ""), "PageNumber=%s" % r.get("pages", 1),
              "PDFFileSize=%d" % size, "X0=0", "Y0=0", "X1=595", "Y1=842", "LastUpdate=%s" % now(),
              "SeparateColor=Cyan|Magenta|Yellow|Black")


@page("resourceinfo.aspx", "viewdotinfo")
def ink_dot_info(q, body):
    """Status, then the dot file's pixel size, resolution, separation, screen frequency, angle and dot shape (the
    seed's plates), and the size and modified time of its file."""
    r = next((r for r in resources(q.get("jobID")) if r["id"] == q.get("resID") and "dot" in r), None)
    if not r:
        return lines("-1")
    info = dict(r["dot"])
    f = www(r.get("path"))
    if os.path.isfile(f):
        info.update(FileSize=os.path.getsize(f),
                    ModifyTime=time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(os.path.getmtime(f))))
    return lines("0", *["%s=%s" % kv_ for kv_ in sorted(info.items())])


# ============ impos.aspx / pdf.aspx: a job's surfaces and PDF pages (the resource rows of the job)
@page("impos.aspx", "load", "loadForPDFTool")
def impos_load(q, body):
    return ok(*[res_line(r, False) for r in resources(q.get("jobID")) if int(r["type"]) in (8, 12)])


@page("pdf.aspx", "load")
def pdf_load(q, body):
    return ok(*[res_line(r, False) for r in resources(q.get("jobID")) if int(r["type"]) in (1, 2, 4)])


@page("pdf.aspx", "changeColor", "changeCreep")
def pdf_change(q, body):
    key = "colorMode" if q.get("act", "").lower() == "changecolor" else "creep"
    ids = text(body).split()
    for rs in state().get("resources", {}).values():
        for r in rs:
            if r["id"] in ids:
                r[key] = q.get("color", q.get("creep", ""))
    save_state()
    return lines("0", "0")


def _source(jid, rid):
    """The pasted resource: in the target job, else in any job (ids arrive without their job)."""
    for j in [str(jid)] + [k for k in state().get("resources", {}) if k != str(jid)]:
        r = next((r for r in resources(j) if r["id"] == rid), None)
        if r:
            return r
    return None


@page("pdf.aspx", "preCopy", "copy")
def pdf_paste(q, body):
    """Job resources pasted into a node (JobResourceUtil.pasteFiles)."""
    jid, node = q.get("jobID", ""), q.get("nodeID", "0")
    rs = resources(jid)
    there = {r.get("name") for r in rs if str(r.get("node", "")) == node}
    src = [r for r in (_source(jid, i) for i in text(body).split()) if r]
    if q.get("act", "").lower() == "precopy":
        return ok(*[r["id"] for r in src if r.get("name") in there])
    ids = []
    for r in src:
        old = next((x for x in rs if x.get("name") == r.get("name") and str(x.get("node", "")) == node), None)
        if old is not None:
            rs.remove(old)
        c = {k: v for k, v in r.items() if k not in ("outNode",)}
        c["id"] = str(max([int(x["id"]) for x in rs if str(x["id"]).isdigit()] + [0]) + 1)
        c["node"] = int(node)
        rs.append(c)
        ids.append(c["id"])
    save_state()
    return ok(*ids)


@page("impos.aspx", "getPreviewName")
def impos_preview(q, body):
    return ok("-1")


@page("impos.aspx", "checkManualNameParam", "checkSurfaceExist")
def impos_check(q, body):
    return lines("false")


@page("impos.aspx", "checkName")
def impos_name(q, body):
    return ok("None")


@page("impos.aspx", "updateManualName")
def impos_manual_name(q, body):
    return lines("0")


# ============ Store.aspx (StoreWebInterface): a job's resource stores, INI answers behind a "0" status line
def stores(jid):
    return state().setdefault("stores", {}).setdefault(str(jid), [])


def find_store(q):
    return next((s for s in stores(q.get("JobID")) if str(s["ID"]) == q.get("StoreID")
                 or (q.get("Name") and s["Name"] == q.get("Name"))), None)


def store_ini(s):
    return ini([("Store", {k: v for k, v in s.items() if k != "res"})])


@page("store.aspx", "AddStore")
def store_add(q, body):
    info = parse_ini(text(body))
    info = info.get("Store") or next(iter(info.values()), {})
    s = {"ID": next_id("store"), "JobID": info.get("JobID", q.get("JobID", "")), "Name": info.get("Name", "Store"),
         "Creator": info.get("Creator", ""), "CreateTime": now(), "Description": info.get("Description", ""),
         "StorePath": "Stores/%s" % info.get("Name", "Store"), "Index": 0, "res": []}
    stores(s["JobID"]).append(s)
    save_state()
    return lines("0") + store_ini(s)


@page("store.aspx", "ListStore")
def store_list(q, body):
    return lines("0") + ini([("Store%d" % i, {k: v for k, v in s.items() if k != "res"})
                             for i, s in enumerate(stores(q.get("JobID")))])


@page("store.aspx", "FindStoreByName", "FindStoreByID")
def store_find(q, body):
    s = find_store(q)
    return lines("0") + (store_ini(s) if s else "")


@page("store.aspx", "UpdateStore")
def store_update(q, body):
    s = find_store(q)
    if s:
        s.update(Description=q.get("Description", s["Description"]), Index=q.get("Index", s["Index"]))
        save_state()
    return lines("0")


@page("store.aspx", "DeleteStore")
def store_delete(q, body):
    st = state()
    st["stores"][q.get("JobID", "")] = [s for s in stores(q.get("JobID")) if str(s["ID"]) != q.get("StoreID")]
    save_state()
    return lines("0", "true")


@page("store.aspx", "AddStoreRes", "DeleteStoreRes", "EmptyStoreRes")
def store_res_edit(q, body):
    s, act = find_store(q), q.get("act", "").lower()
    if s:
        ids = text(body).split()
        if act == "addstoreres":
            s["res"] += [{"ResID": i, "StoredUser": q.get("StoredUser", ""), "StoredTime": now()} for i in ids]
        else:
            s["res"] = [r for r in s["res"] if act == "deletestoreres" and r["ResID"] not in ids]
        save_state()
    return lines("0", "true")


def store_res_ini(q, res):
    """One section per stored page: ids, file, size (bytes), trim box (pt), who stored it and when (every field the
    client's StoreResource reads)."""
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
    s = find_store(q)
    return store_res_ini(q, s["res"] if s else [])


@page("store.aspx", "FindStoreRes")
def store_res_find(q, body):
    s, ids = find_store(q), text(body).split()
    return store_res_ini(q, [r for r in (s["res"] if s else []) if r["ResID"] in ids])


@page("store.aspx", "FindJobResByID")
def store_job_res(q, body):
    return store_res_ini(q, [{"ResID": q.get("ResID", "")}])


@page("store.aspx", "VerifyStore")
def store_verify(q, body):
    return lines("0", "true")


# ============ replaceresource.aspx: one "idA|idB" line per page replaced (page A takes page B's file); the log lists them
@page("replaceresource.aspx", "GetReplacedLog")
def replaced_log(q, body):
    return ok(*kv("replacelog").get(q.get("jobID", ""), []))


@page("replaceresource.aspx", "ClearReplacedLog")
def replaced_clear(q, body):
    kv("replacelog").pop(q.get("jobID", ""), None)
    save_state()
    return lines("0")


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


# ============ pdfclip.aspx: a clip node (type 301) takes page files as input (writeRefIn) and clips them into new files
@page("pdfclip.aspx", "addNode")
def clip_add(q, body):
    return add_node(q.get("jobID"), 301, 301)


@page("pdfclip.aspx", "writeRefIn")
def clip_ref_in(q, body):
    ids = [ln.split("|")[0] for ln in text(body).splitlines() if ln.strip()]
    kv("clipinput")["%s/%s" % (q.get("jobID"), q.get("nodeID"))] = ids
    save_state()
    return lines("0")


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


# ============ Inx.aspx: InDesign files imported into a job (the import module's licence check refuses)
@page("inx.aspx", "checklicence")
def inx_licence(q, body):
    return lines("-1")  # the InDesign import module is not licensed


@page("inx.aspx", "deleteinxlist", "getinxpage", "emptyInx")
def inx_edit(q, body):
    return lines("0") + ini([("Content", {"Result": "0", "Message": ""})])


@page("inx.aspx", "checkExists")
def inx_exists(q, body):
    return ok(*[n for n in text(body).split() if n in list_files("inx")])


def _inx_area(jid):
    return "inx_%s" % jid


@page("inx.aspx", "import")
def inx_import(q, body):
    store_upload(_inx_area(q.get("jobID", "")), q.get("relativePath") or fname(q), q, body)
    return lines("0")


@page("inx.aspx", "getinxlist")
def inx_list(q, body):
    """InxDataManager.getInxList: [Inxinfo] num, [Inxinfo<i>] Name, Relativepath, TotalPage, CreateTime."""
    area = _inx_area(q.get("jobID", ""))
    names = [n for n in list_files(area) if not n.startswith(".")]
    secs = [("Inxinfo", {"num": len(names)})]
    secs += [("Inxinfo%d" % i, {"Name": n, "Relativepath": n, "TotalPage": 1, "FormReuseType": 0,
                                "BaseTemplatePage": 0, "EncryptType": 0, "FileNum": 0,
                                "CreateTime": file_date(area, n)}) for i, n in enumerate(names)]
    return lines("0") + ini(secs)


@page("inx.aspx", "presubmit")
def inx_presubmit(q, body):
    """An InDesign file given to the job as a resource: its new resource id."""
    rs = resources(q.get("jobID", ""))
    rid = str(max([int(x["id"]) for x in rs if str(x["id"]).isdigit()] + [0]) + 1)
    rs.append({"id": rid, "type": 7, "version": 1, "parent": 0, "status": 0, "prefix": "", "ref": "0",
               "name": q.get("name", ""), "path": q.get("path", ""), "pages": 1, "size": 0})
    save_state()
    return ok(rid)


# ============ LinkPDF.aspx insert (ImportPDFDataManager.insertPDFPage): the page is kept, one status line
@page("linkpdf.aspx", "insert")
def link_pdf_insert(q, body):
    state().setdefault("linkedPdfPages", []).append({k: v for k, v in q.items() if k != "act"})
    save_state()
    return lines("0")


# ============ Office2PSConvert.aspx office2ps (ResourceDataManager.OfficeDoc2PS): [OperationResult] isSuccessful
def www_of(path):
    """A server path (\\\\host\\share\\... or C:\\...) as a file under www/ (host or drive dropped)."""
    p = (path or "").replace("\\", "/")
    if p.startswith("//"):
        p = p[2:].partition("/")[2]
    elif p[1:2] == ":":
        p = p[2:]
    return www(p)


def _one_page_pdf():
    objs = ["<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>"]
    out, offs = b"%PDF-1.4\n", []
    for i, o in enumerate(objs, 1):
        offs.append(len(out))
        out += ("%d 0 obj\n%s\nendobj\n" % (i, o)).encode()
    xref = ("xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1)) + "".join("%010d 00000 n \n" % o for o in offs)
    return out + ("%strailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (xref, len(objs) + 1, len(out))).encode()


@page("office2psconvert.aspx", "office2ps")
def office_to_ps(q, body):
    """A source that is on the server becomes a plain one-page PostScript file (an .ofd one a one-page PDF)."""
    basic = parse_ini(q.get("param", "")).get("BasicParam", {})
    src, dst = www_of(basic.get("srcfilename")), www_of(basic.get("dstfilename"))
    done = os.path.isfile(src) and dst != www("")
    if done:
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        with open(dst, "wb") as f:
            f.write(_one_page_pdf() if dst.lower().endswith(".pdf") else
                    ("%%!PS-Adobe-3.0\n%%%%Title: %s\n%%%%Creator: %s\n%%%%Pages: 1\n%%%%EndComments\n%%%%Page: 1 1\n"
                     "showpage\n%%%%EOF\n" % (os.path.basename(src), basic.get("printername", ""))).encode("utf-8"))
    return ini([("OperationResult", {"isSuccessful": "true" if done else "false"})])


# ============ PDFTool.aspx: page operations are recorded (the stand-in changes no PDF: "Result=1", not done)
@page("pdftool.aspx", "gettpllist", "GetStampList", "GetStampUsers")
def pdftool_lists(q, body):
    return ok()


@page("pdftool.aspx", "isExisting")
def pdftool_exists(q, body):
    return ok("false")


def _pdf_ops():
    return state().setdefault("pdfToolOps", [])


@page("pdftool.aspx", "stamppdfex", "mergePage", "rotatezoompage", "splitpage", "submit", "delregion", "translatepage")
def pt_operation(q, body):
    """SubmitWorker reads "0" and "Result=<code>"; the request is kept, and stamps are kept by job and file."""
    _pdf_ops().append(dict(q))
    if q.get("act", "").lower() == "stamppdfex":
        state().setdefault("pdfStamps", {})["%s|%s" % (q.get("jobID"), q.get("PDFFileName"))] = q.get("stampxywhs", "")
    save_state()
    return ok("Result=1")


@page("pdftool.aspx", "getStampInfo")
def pt_stamp_info(q, body):
    """[StampsPosition] info= the stamps kept for the file, '@' between them."""
    v = state().get("pdfStamps", {}).get("%s|%s" % (q.get("jobID"), q.get("fileName")), "")
    return lines("0", "[StampsPosition]", "info=%s" % v)


@page("pdftool.aspx", "getprogpath", "gettplpath")
def pt_paths(q, body):
    sub = "PDFTool" if q.get("act", "").lower() == "getprogpath" else "PDFTool\\Templates"
    return lines("0", "[OperationInfo]", "info=%s\\%s" % (SRV, sub))


@page("pdftool.aspx", "deletetpl", "gettplpreviewsize")
def pt_template(q, body):
    """No DocuDefend templates are kept (gettpllist is empty): the named one is not found."""
    return lines("0", "[OperationInfo]", "info=Failed")


# ============ pdfmerge.aspx / PDFRotate.aspx
def _res(jid, rid):
    return next((r for r in resources(jid) if r["id"] == rid), None)


@page("pdfmerge.aspx", "info")
def pm_info(q, body):
    """"0", "fileName|firstPage|lastPage", the files merged into it so far ("|" between)."""
    r = _res(q.get("jobID"), q.get("resID"))
    if r is None:
        return lines("-1")
    return lines("0", "%s|1|%s" % (r.get("name", ""), r.get("pages", 1)), "|".join(r.get("mergedFiles", [])))


@page("pdfmerge.aspx", "merge")
def pm_merge(q, body):
    """The files to insert after page `page` are kept on the resource (the PDF itself is not rewritten)."""
    r = _res(q.get("jobID"), q.get("resID"))
    if r is None:
        return lines("-1")
    r["mergedFiles"] = [f for f in q.get("files", "").split("|") if f]
    r["mergeAfterPage"] = q.get("page", "")
    save_state()
    return lines("0")


@page("pdfrotate.aspx", "rotate")
def pr_rotate(q, body):
    """The posted rotation INI is kept by job."""
    state().setdefault("pdfRotate", {})[q.get("jobID", "")] = text(body)
    save_state()
    return lines("0")
