"""Stand-in pages for archiving (SRV2): templates, reference resources and TIFF output kept in the data folder."""
import os

from elecroc_server import (page, state, save_state, lines, ok, text, kv, fpath, list_files, store_upload, graph,
                            jtp, job, read_file)

SRV = "\\\\localhost\\Elecroc"  # the server's install folder as the client sees it (remote form, no drive colon)


def _size(area):
    return sum(os.path.getsize(fpath(area, n)) for n in list_files(area))


def _jtp_line(p):
    # JtpID|JtpName|JtpType|JtpServer
    return "%s|%s|%s|%s" % (p["JtpID"], p["Name"], p["JtpType"], p.get("MachineName", "localhost"))


def _param_tpls():
    """{jtpID: [template names]} of the processor parameter templates kept by jtparam.aspx."""
    out = {}
    for k in kv("params"):
        if k.startswith("tpl|"):
            _, jid, name = k.split("|", 2)
            out.setdefault(jid, []).append(name)
    return out


# ============ TemplateArchive.aspx (ArchiveDataManager: "name:size:count" info lines, paths, restore uploads)
@page("templatearchive.aspx", "getTemplatesInfo")
def ta_templates_info(q, body):
    tpls = _param_tpls()
    size = sum(len(kv("params")["tpl|%s|%s" % (j, n)]) for j, ns in tpls.items() for n in ns)
    return ok("jtp_template:%d:%d" % (size, sum(len(v) for v in tpls.values())))


@page("templatearchive.aspx", "getImposeTplInfo")
def ta_impose_info(q, body):
    return ok("impose_template:%d:%d" % (_size("imposetpl_archive"), len(state().get("imposeTemplates", []))))


@page("templatearchive.aspx", "getTemplateJtpInfo")
def ta_jtp_info(q, body):
    tpls = _param_tpls()
    return ok(*[_jtp_line(p) + ("|" + ":".join(tpls[str(p["JtpID"])]) if str(p["JtpID"]) in tpls else "")
                for p in state()["jtps"]])


@page("templatearchive.aspx", "getTemplatePath")
def ta_template_path(q, body):
    """"jtpName:<folder>;tpl1;tpl2" a processor (the folder's last segment names the JTP)."""
    return ok(*["%s:%s\\JTP\\%s;%s" % (jtp(j)["Name"] if jtp(j) else j, SRV, j, ";".join(ns))
                for j, ns in sorted(_param_tpls().items())])


@page("templatearchive.aspx", "getImposeTplPath")
def ta_impose_path(q, body):
    users = {u["id"]: u["name"] for u in state()["users"]}
    return ok(*["%s\\Upload\\%s\\%s" % (SRV, users.get(t.get("UserID"), "administrator"), t["Name"])
                for t in state().get("imposeTemplates", [])])


@page("templatearchive.aspx", "getUserNameIdMap")
def ta_user_map(q, body):
    return ok(*["%s=%s" % (u["name"], u["id"]) for u in state()["users"]])


@page("templatearchive.aspx", "resumeTemplate")
def ta_resume_template(q, body):
    """A restored parameter template becomes the processor's template of that name (chunked: mode=1 appends)."""
    key = "tpl|%s|%s" % (q.get("jtpID"), q.get("templateName", ""))
    if q.get("uploadPolicy") == "0" and q.get("mode") != "1" and key in kv("params"):
        return lines("0")
    kv("params")[key] = (kv("params").get(key, "") if q.get("mode") == "1" else "") + text(body)
    save_state()
    return lines("0")


@page("templatearchive.aspx", "resumeImposeTpl")
def ta_resume_impose(q, body):
    store_upload("imposetpl_archive", q.get("imposeTplName", "tpl"), q, body)
    return lines("0")


# ============ ReferenceArchive.aspx
REF_AREAS = {"marks": "marks", "curve": "curves", "proof_tonecurve": "proofcurves", "proof_spottable": "proofspot",
             "colorcorrection": "cc"}


def _ref_files():
    """Reference files named by editfilename / importRes: {type: {name: size}}."""
    return state().setdefault("refArchive", {})


@page("referencearchive.aspx", "getRefResInfo")
def ra_info(q, body):
    docs = state().get("docs", {})
    rows = []
    for t, area in REF_AREAS.items():
        d = docs.get(area, {})
        size = sum(len(str(v)) for v in d.values())
        rows.append("curve:%d:a=%d,b=0,c=0" % (size, len(d)) if t == "curve" else "%s:%d:%d" % (t, size, len(d)))
    rows.append("spottable:0:%d" % len(state().get("spotTables", {})))
    for t, files in sorted(_ref_files().items()):
        if t not in REF_AREAS and t not in ("icc", "ganging", "curve"):
            rows.append("%s:%d:%d" % (t, sum(files.values()), len(files)))
    return ok(*rows)


def _iccs():
    """(area, relative path, name) of the ICC profiles kept under files/profile_icc*."""
    import elecroc_server
    root = os.path.join(elecroc_server.DATA, "files")
    return [(d, "\\".join(d.split("_")[2:] + [n]), n) for d in sorted(os.listdir(root)) if d.startswith("profile_icc")
            for n in list_files(d) if n.lower().endswith((".icc", ".icm"))]


@page("referencearchive.aspx", "getIccInfo")
def ra_icc_info(q, body):
    icc = _iccs()
    return ok("icc:%d:%d" % (sum(os.path.getsize(fpath(d, n)) for d, _, n in icc), len(icc)))


@page("referencearchive.aspx", "getRefResJtpInfo")
def ra_jtp_info(q, body):
    return ok(*[_jtp_line(p) for p in state()["jtps"]])


@page("referencearchive.aspx", "listIcc")
def ra_list_icc(q, body):
    return ok(*["%s\\icc\\%s" % (SRV, r) for _, r, _ in _iccs()])


@page("referencearchive.aspx", "listGanging")
def ra_list_ganging(q, body):
    return ok(*["%s\\ganging\\%s" % (SRV, n) for n in sorted(_ref_files().get("ganging", {}))])


@page("referencearchive.aspx", "listResRelativePath")
def ra_list_relative(q, body):
    return ok(*["%s\\Resources\\%s" % (SRV, n) for n in sorted(_ref_files().get(q.get("type", ""), {}))])


@page("referencearchive.aspx", "importRes")
def ra_import(q, body):
    t = q.get("refType", "")
    name = q.get("path") or q.get("fileName") or "res"
    store_upload("refarchive_" + t, name, q, body)
    _ref_files().setdefault(t, {})[name] = os.path.getsize(fpath("refarchive_" + t, name))
    save_state()
    return lines("0")


@page("referencearchive.aspx", "editfilename")
def ra_edit_name(q, body):
    """mode=add / mode=del of a file name being restored (kept in a list)."""
    names = state().setdefault("refArchiveEdits", [])
    f = q.get("file", "")
    if q.get("mode") == "del":
        names[:] = [n for n in names if n != f]
    elif f not in names:
        names.append(f)
    save_state()
    return lines("0")


@page("referencearchive.aspx", "saveMarksToDB")
def ra_save_marks(q, body):
    return lines("0")


# ============ TiffArchive.aspx: output TIFFs of jobs (uploads kept under files/tiff_<dir>)
def _tiffs():
    """{tiffDirName: {"jobID": id, "files": [names], "dest": {name: path}}}."""
    return state().setdefault("tiffArchive", {})


def _screen_nodes(jid):
    """Nodes of a job whose processor is a TIFF export / screening one (type 44)."""
    out = []
    for nid, n in sorted(graph(jid).items()):
        p = jtp(n.get("jtpID"))
        if n.get("jtpType") == 44 or (p and p["JtpType"] == 44):
            out.append((nid, n.get("alias") or (p and p["Name"]) or "TIFF"))
    return out


@page("tiffarchive.aspx", "getTiffInfo")
def tf_info(q, body):
    rows = []
    for d, t in sorted(_tiffs().items()):
        if t["files"]:
            rows.append("%s:%s" % (d, "|".join("%s\\Output\\%s\\%s" % (SRV, d, f) for f in t["files"])))
    return ok(*rows)


@page("tiffarchive.aspx", "getTiffDirSize")
def tf_size(q, body):
    total = 0
    for p in q.get("paths", "").split("|"):
        d, _, f = p.rpartition("\\")
        d = d.rpartition("\\")[2]
        if os.path.exists(fpath("tiff_" + d, f)):
            total += os.path.getsize(fpath("tiff_" + d, f))
    return ok(total)


@page("tiffarchive.aspx", "findDotRes")
def tf_find(q, body):
    return ok(*["%s\\Output\\%s\\%s" % (SRV, d, f) for d, t in sorted(_tiffs().items())
                if str(t.get("jobID")) == q.get("jobID") for f in t["files"]])


@page("tiffarchive.aspx", "getScreenNodes")
def tf_screen_nodes(q, body):
    return ok(*["%s:%s:%s\\Output\\%s" % (nid, alias, SRV, q.get("jobName", "")) for nid, alias in _screen_nodes(q.get("jobID"))])


@page("tiffarchive.aspx", "containsScreenNode")
def tf_contains(q, body):
    return ok(len(_screen_nodes(q.get("jobID"))))


@page("tiffarchive.aspx", "uploadTiff")
def tf_upload(q, body):
    d, f = q.get("tifDirName", "tiff"), q.get("fileName", "tiff")
    store_upload("tiff_" + d, f, q, body)
    t = _tiffs().setdefault(d, {"jobID": "", "files": [], "dest": {}})
    if f not in t["files"]:
        t["files"].append(f)
    save_state()
    return lines("0")


@page("tiffarchive.aspx", "copyTiffToProcesser")
def tf_copy_processor(q, body):
    t = _tiffs().get(q.get("tifDirName", ""))
    if t is None or q.get("tiffName") not in t["files"]:
        return lines("-1")
    t["dest"][q.get("tiffName")] = q.get("destPath", "")
    save_state()
    return lines("0")


@page("tiffarchive.aspx", "copyTiffToServer")
def tf_copy_server(q, body):
    """The file is served from www/tifftemp/<dir>/<name> for the client to download."""
    d, f = q.get("tiffDirName", ""), q.get("tiffPath", "").rpartition("\\")[2]
    src = fpath("tiff_" + d, f)
    if not os.path.exists(src):
        return lines("-1")
    import elecroc_server
    dst = os.path.join(elecroc_server.DATA, "www", "tifftemp", os.path.basename(d))
    os.makedirs(dst, exist_ok=True)
    with open(src, "rb") as a, open(os.path.join(dst, f), "wb") as b:
        b.write(a.read())
    return lines("0")


@page("tiffarchive.aspx", "removeTempTiff")
def tf_remove_temp(q, body):
    import shutil
    import elecroc_server
    shutil.rmtree(os.path.join(elecroc_server.DATA, "www", "tifftemp", os.path.basename(q.get("tiffDirName", "_"))),
                  ignore_errors=True)
    return lines("0")


@page("tiffarchive.aspx", "uploadOutputIni")
def tf_output_ini(q, body):
    store_upload("tiffini_%s" % q.get("jobID", ""), q.get("fileName", "Output.ini"), q, body)
    return lines("0")


# ============ PDFTool.aspx: page operations are recorded (the stand-in changes no PDF: "Result=1", not done)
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
    from elecroc_server import resources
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


# ============ BakMgr/Backup.aspx, Restore.aspx, BackupDB.aspx: the Account/Role/JTPs tables as XML
DB_TABLES = {"Account": "users", "Role": "roles", "JTPs": "jtps"}


@page("backup.aspx", "backupDB")
def bk_backup_db(q, body):
    """One byte of status (the client skips it), then <Table name=..><Row>json</Row>...</Table>."""
    import json
    from xml.sax.saxutils import escape
    key = DB_TABLES.get(q.get("tableName", ""))
    if key is None:
        return ""
    rows = "".join("<Row>%s</Row>" % escape(json.dumps(r, ensure_ascii=False)) for r in state().get(key, []))
    return '0<?xml version="1.0" encoding="UTF-8"?><Table name="%s">%s</Table>' % (q.get("tableName"), rows)


def _restore_table(name, data):
    import json
    import xml.etree.ElementTree as ET
    key = DB_TABLES.get(name)
    if key is None:
        return lines("-1")
    root = ET.fromstring(data)
    state()[key] = [json.loads(r.text) for r in root.iter("Row")]
    save_state()
    return lines("0")


@page("restore.aspx", "restoreDb")
def bk_restore_db(q, body):
    """Chunked upload of one table's XML (mode=1 appends); the table is replaced once the XML is whole."""
    name = q.get("tableName", "")
    store_upload("dbrestore", name + ".xml", q, body)
    with open(fpath("dbrestore", name + ".xml"), "rb") as f:
        data = f.read()
    if not data.rstrip().endswith(b"</Table>"):
        return lines("0")
    return _restore_table(name, data)


@page("backupdb.aspx", "uploadDBData")
def bk_upload_db(q, body):
    return _restore_table(q.get("tableName", ""), body)


@page("backup.aspx", "delRestoreRes")
def bk_del_restore_res(q, body):
    """Removes the job's resources of the given type (restored ones are sent again)."""
    from elecroc_server import resources
    rs = resources(q.get("jobID"))
    rs[:] = [r for r in rs if str(r["type"]) != q.get("resType")]
    save_state()
    return lines("0")


# ============ feedback.aspx: an error report of a process, written as a text file the client fetches
@page("feedback.aspx", "genreport")
def fb_generate(q, body):
    import elecroc_server
    pid = q.get("procid", "")
    proc = next((p for p in state().get("processes", []) if str(p.get("ProcID")) == pid), None)
    d = os.path.join(elecroc_server.DATA, "www", "Reports")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "report_%s.txt" % os.path.basename(pid)), "w", encoding="utf-8") as f:
        f.write("Process %s\r\nInput resources: %s\r\n%s\r\n" % (pid, q.get("resin", "0"), proc or "unknown process"))
    state().setdefault("feedbackReports", {})[pid] = "/Reports/report_%s.txt" % os.path.basename(pid)
    save_state()
    return ok("0")


@page("feedback.aspx", "status")
def fb_status(q, body):
    """"0" then the report paths once generated; "1" (still working) before."""
    r = state().get("feedbackReports", {}).get(q.get("procid", ""))
    return ok("0", r) if r else ok("1")


# ============ process.aspx bakDataTable / restoreDataToDB: the process records as RunInfo.txt (a JSON line each)
@page("process.aspx", "bakDataTable")
def pc_backup(q, body):
    import json
    import elecroc_server
    d = os.path.join(elecroc_server.DATA, "www", "tifftemp")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "RunInfo.txt"), "w", encoding="utf-8") as f:
        f.write("".join(json.dumps(p, ensure_ascii=False) + "\r\n" for p in state().get("processes", [])))
    return lines("0")


@page("process.aspx", "restoreDataToDB")
def pc_restore(q, body):
    """The RunInfo.txt uploaded by process.aspx?act=uploadFile replaces the process records."""
    import json
    data = read_file("procupload", "RunInfo.txt")
    if data is None:
        return lines("-1")
    state()["processes"] = [json.loads(ln) for ln in data.decode("utf-8").splitlines() if ln.strip()]
    save_state()
    return lines("0")


@page("reportjobover.aspx", "resetjobstatus")
def rj_reset(q, body):
    """The job status kept by job.aspx?act=setjobstatus is cleared (getjobstatus answers NULL again)."""
    kv("jobstatus").pop(q.get("jobName", ""), None)
    save_state()
    return lines("0")
