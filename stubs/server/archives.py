"""Archives (stand-in pages, see elecroc_server.py): jobs archived and restored (Archive2.aspx, Archive.aspx),
processor and imposition templates (TemplateArchive.aspx), reference resources (ReferenceArchive.aspx), output TIFFs
(TiffArchive.aspx), the database tables and sizes of the backup wizard (Backup.aspx, Restore.aspx, BackupDB.aspx),
process records (process.aspx bakDataTable / restoreDataToDB), error reports (feedback.aspx), job status resets.

A job's files are www/Jobs/<JobID>/; the client downloads them as /jobs/<hex JobID>/<file>, so getJobResFileName
copies them there and adds the job's description file (its ticket graph and resources as JSON), which the
archive carries. A restore uploads the files to www/Jobs/<new JobID>/, and "reassign" reads the description back
into the new job. Archive.aspx import unpacks an old (.arc) archive uploaded by uploadOldArc; GetProgress answers 1
once it is done. Reference resources are the records the managers keep (curves, marks, proof curves/spot tables,
colour corrections and CMF files, spot tables, spot rules, profiles, ink plans, ticket templates, digital curves),
written as files under www/Resources/, www/marks/, www/jt/Template/ and listed as \\\\localhost\\Elecroc\\... paths, so
resource archives (Operation pane, backup wizard) hold the real files. STAND-IN: it renders nothing.
"""
import json
import os
import shutil
import xml.etree.ElementTree as ET
import zipfile
from xml.sax.saxutils import escape

import colours
import elecroc_server as core
from elecroc_server import (page, state, save_state, lines, ok, ini, text, kv, fpath, list_files, store_upload, read_file,
                            www, now, graph, jtp, resources, job_list_ini, docs, put_doc)

SRV = "\\\\localhost\\Elecroc"  # the server's install folder as the client sees it (remote form, no drive colon)


# ============ Archive2.aspx / Archive.aspx: a job archived from its files and restored into a new job
@page("archive2.aspx", "getJobInfo")
def archive_jobs(q, body):
    return job_list_ini(state()["jobs"])


@page("archive2.aspx", "getJobID")
def archive_job_id(q, body):
    return ok(next((j["JobID"] for j in state()["jobs"] if j["JobName"] == q.get("jobName")), -1))


@page("archive2.aspx", "uploadOldArc")
def archive_upload(q, body):
    store_upload("archive", q.get("filename") or "job%s.arc" % q.get("jobID", ""), q, body)
    return lines("0")


@page("archive2.aspx", "getSiblingJtpInfo", "getAllJtpInfo")
def archive_jtp_info(q, body):
    return lines("0") + ini([("Info", {"JtpType": "0"})])


@page("archive2.aspx", "delNodeXml", "clearDotRes", "convertPdfResource", "convertPdfResource41")
def archive_steps(q, body):
    return lines("0")


RES_FILE = "JobRes.json"


def job_dir(jid):
    return os.path.join(core.DATA, "www", "Jobs", str(jid))


def hex_dir(jid):
    return os.path.join(core.DATA, "www", "jobs", "%08x" % int(jid))


def rel_files(d):
    out = []
    for root, dirs, files in os.walk(d):
        rel = os.path.relpath(root, d).replace("\\", "/")
        pre = "" if rel == "." else rel + "/"
        out += [pre + x + "/" for x in sorted(dirs)] + [pre + f for f in sorted(files)]
    return out


@page("archive2.aspx", "getJobSize")
def archive_job_size(q, body):
    """Bytes of the job's files (the client shows it as a readable size and counts progress in bytes)."""
    d = job_dir(q.get("jobID", "0"))
    return ok(sum(os.path.getsize(os.path.join(d, f)) for f in rel_files(d) if not f.endswith("/")))


@page("archive2.aspx", "getJtpInfo")
def archive_jtps(q, body):
    """ArchiveDataManager.getJtpInfo: JtpID|Name|JtpType|JtpType2|server|version (six fields)."""
    return ok(*["%s|%s|%s|%s|%s|%s" % (p["JtpID"], p["Name"], p["JtpType"], p.get("JtpType2", 0),
                                       p.get("MachineName", "localhost"), p.get("Version", "")) for p in state()["jtps"]])


@page("archive2.aspx", "getJobResFileName")
def archive_res_file(q, body):
    jid = q.get("jobID", "0")
    src, dst = job_dir(jid), hex_dir(jid)
    os.makedirs(dst, exist_ok=True)
    if os.path.isdir(src):
        shutil.copytree(src, dst, dirs_exist_ok=True)
    with open(os.path.join(dst, RES_FILE), "w", encoding="utf-8") as f:
        json.dump({"JobID": jid, "graph": graph(jid), "resources": resources(jid)}, f)
    return ok(RES_FILE)


@page("archive2.aspx", "listJobDir")
def archive_list_dir(q, body):
    return ok(*rel_files(hex_dir(q.get("jobID", "0"))))


@page("archive2.aspx", "deleteJobResFile")
def archive_delete_res(q, body):
    name = os.path.basename(q.get("resFileName", "").replace("\\", "/"))
    for d in (job_dir(q.get("jobID", "0")), hex_dir(q.get("jobID", "0"))):
        if name and os.path.isfile(os.path.join(d, name)):
            os.remove(os.path.join(d, name))
    return lines("0")


@page("archive2.aspx", "uploadJob")
def archive_upload_job(q, body):
    """One file of a restored job, in chunks (mode=0 rewrites, mode=1 appends)."""
    d = os.path.realpath(job_dir(q.get("jobID", "0")))
    p = os.path.realpath(os.path.join(d, q.get("path", "").replace("\\", "/").lstrip("/")))
    if not p.startswith(d + os.sep):
        return lines("-1")
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "ab" if q.get("mode") == "1" else "wb") as f:
        f.write(body)
    return lines("0")


@page("archive2.aspx", "reassign")
def archive_reassign(q, body):
    """The restored job takes the archived ticket and resources; the body maps nodes to processors: 2=2001,3=2002."""
    new = q.get("jobID", "0")
    p = os.path.join(job_dir(new), os.path.basename(q.get("nodeResFile", "") or RES_FILE))
    if os.path.isfile(p):
        with open(p, encoding="utf-8") as f:
            info = json.load(f)
        old = "Jobs/%s/" % info.get("JobID", q.get("oldJobID", ""))
        state().setdefault("graphs", {})[new] = info.get("graph", {})
        state().setdefault("resources", {})[new] = [dict(r, path=r.get("path", "").replace(old, "Jobs/%s/" % new))
                                                    for r in info.get("resources", [])]
    g = graph(new)
    for pair in core.text(body).split(","):
        node, _, jtp_id = pair.partition("=")
        if node.strip() in g and jtp_id.strip().lstrip("-").isdigit():
            g[node.strip()]["jtpID"] = int(jtp_id)
    save_state()
    return ok("true")


@page("archive.aspx", "import")
def archive_import(q, body):
    """Unpacks the old archive uploaded by uploadOldArc into the job (a zip is extracted, other files kept whole)."""
    src, d = fpath("archive", q.get("SrcFile", "")), job_dir(q.get("jobID", "0"))
    os.makedirs(d, exist_ok=True)
    if zipfile.is_zipfile(src):
        with zipfile.ZipFile(src) as z:
            for n in z.namelist():
                t = os.path.realpath(os.path.join(d, n))
                if t.startswith(os.path.realpath(d) + os.sep) and not n.endswith("/"):
                    os.makedirs(os.path.dirname(t), exist_ok=True)
                    with open(t, "wb") as f:
                        f.write(z.read(n))
    elif os.path.isfile(src):
        shutil.copy(src, os.path.join(d, os.path.basename(src)))
    kv("archiveImports")[q.get("ArcID", "")] = "1" if os.path.isfile(src) else "-6.951"
    save_state()
    return lines("0")


@page("archive.aspx", "GetProgress")
def archive_import_progress(q, body):
    """Share of the import done (1 = finished); -6.951 for an unknown import, the client's end value (k == -625)."""
    return lines(kv("archiveImports").get(q.get("ArcID", ""), "-6.951"))


# ============ TemplateArchive.aspx (ArchiveDataManager: "name:size:count" info lines, paths, restore uploads)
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


# ============ ReferenceArchive.aspx: each reference type's files, listed and restored
REF_AREAS = {"marks": "marks", "curve": "curves", "proof_tonecurve": "proofcurves", "proof_spottable": "proofspot",
             "colorcorrection": "cc"}


def _ref_files():
    """Reference files named by editfilename / importRes: {type: {name: size}}."""
    return state().setdefault("refArchive", {})


def kept_ref_sizes():
    """"type:size:count" of the records the managers keep and the files restored by importRes (the backup sizes)."""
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
    return rows


def _iccs():
    """(area, relative path, name) of the ICC profiles kept under files/profile_icc*."""
    root = os.path.join(core.DATA, "files")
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


def _b(s):
    return s if isinstance(s, bytes) else (s or "").encode("utf-8")


def _areas(prefix):
    root = os.path.join(core.DATA, "files")
    return sorted(d for d in os.listdir(root) if d.startswith(prefix)) if os.path.isdir(root) else []


def _files(area, folder):
    return [(folder + "/" + n, read_file(area, n) or b"") for n in list_files(area) if not n.startswith(".")]


# ============ each reference type: (list act, root folder, items() -> [(relative path, bytes)], restore(path, bytes))
def _curves():
    out = []
    for k, d in sorted(docs("curves").items()):
        dev, name = k.split("|", 1)
        cm = d.get("colorMode") or "CMYK"
        sub = {"-2": "Tone", "-1": "Press"}.get(dev)
        out.append(("Curve/%s/%s/%s.crv" % (sub, cm, name) if sub else "Curve/Calibration/%s/%s/%s.crv" % (dev, cm, name),
                    _b(d.get("data"))))
    return out


def _restore_curve(path, data):  # the client restores curves through CurveManager2.aspx importCurve
    return True


def _cc():
    out = [("Proof2/ColorCorrection/%s/%s.cc" % tuple(k.split("|", 1)), _b(d.get("data")))
           for k, d in sorted(docs("cc").items())]
    for a in _areas("cmf_proof2_colorcorrection_"):
        out += _files(a, "Proof2/ColorCorrection/" + a[len("cmf_proof2_colorcorrection_"):])
    return out


def _restore_cc(path, data):  # "<jtpID>/<name>" (UploadColorCorrection maps the old processor to the new one)
    jid, name = (path.split("/", 1) + [""])[:2]
    if name.lower().endswith(".cc"):
        put_doc("cc", "%s|%s" % (jid, name[:-3]), text(data))
    else:
        store_upload("cmf_proof2_colorcorrection_" + jid, name, {}, data)


def _proof_curves():
    return [("Proof2/ToneCurve/%s/%s.xml" % tuple(k.split("|", 1)), _b(d.get("data")))
            for k, d in sorted(docs("proofcurves").items())]


def _restore_proof_curve(path, data):  # "ToneCurve/<curveType>/<name>.xml"
    parts = path.split("/")
    put_doc("proofcurves", "%s|%s" % (parts[-2], os.path.splitext(parts[-1])[0]), text(data))


def _proof_spots():
    return [("Proof2/SpotTable/%s.xml" % n, _b(d.get("data"))) for n, d in sorted(docs("proofspot").items())]


def _restore_proof_spot(path, data):
    put_doc("proofspot", os.path.splitext(path.split("/")[-1])[0], text(data))


def _spot_tables():
    return [("Spot/%s.xml" % n, _b(colours.spot_export({"fileName": n}, b""))) for n in sorted(colours.spot_tables())]


def _restore_spot_table(path, data):
    spots = colours.parse_spots(data)
    if spots:
        colours.spot_tables()[os.path.splitext(path.split("/")[-1])[0]] = spots
        save_state()


def _marks():
    return [("marks/" + n, read_file("marks", n) or _b(d.get("data"))) for n, d in sorted(docs("marks").items())]


def _restore_mark(path, data):
    name = path.split("/")[-1]
    store_upload("marks", name, {}, data)
    put_doc("marks", name, "")


def _ink_plans():
    return [("InkSave/%s.ini" % n, _b(p["ini"])) for n, p in sorted(colours.ink_plans().items())]


def _restore_ink_plan(path, data):
    colours.ink_plans()[os.path.splitext(path.split("/")[-1])[0]] = {"ini": text(data), "time": now()}
    save_state()


def _tickets():
    return [("Template/%s.jt" % n, _b(json.dumps(t, ensure_ascii=False)))
            for n, t in sorted(state().get("ticketTemplates", {}).items())] + _files("tickets", "Ticket")


def _restore_ticket(path, data):
    if path.endswith(".jt"):
        try:
            state().setdefault("ticketTemplates", {})[os.path.splitext(path.split("/")[-1])[0]] = json.loads(text(data))
            save_state()
        except ValueError:
            pass
    else:
        store_upload("tickets", path.split("/")[-1], {}, data)


def _digital_cmf():
    return [x for a in _areas("cmf_") if not a.startswith("cmf_proof2_colorcorrection_")
            for x in _files(a, "CMF/" + a[4:])]


def _to_area(prefix, path, data):
    """"<area suffix>/<name>" back into files/<prefix><area suffix>/<name>."""
    sub, name = (path.rsplit("/", 1) if "/" in path else ("", path))
    store_upload(prefix + sub.replace("/", "_"), name, {}, data)


KINDS = {
    "marks": ("listCustomMark", "", _marks, _restore_mark),
    "preflight": ("listPreflyProfile", "Resources", lambda: _files("profile_preflight", "Preflight"),
                  lambda p, d: _to_area("profile_preflight", p.split("/")[-1], d)),
    "trap": ("listTrapProfile", "Resources", lambda: _files("profile_trap", "Trap"),
             lambda p, d: _to_area("profile_trap", p.split("/")[-1], d)),
    "colorcorrection": ("listProofColorCorrection", "Resources", _cc, _restore_cc),
    "proof_tonecurve": ("listProofToneCurve", "Resources", _proof_curves, _restore_proof_curve),
    "proof_spottable": ("listProofSpotTable", "Resources", _proof_spots, _restore_proof_spot),
    "curve": ("listCurve", "Resources", _curves, _restore_curve),
    "spottable": ("listSpots", "Resources", _spot_tables, _restore_spot_table),
    "spotrule": ("listSpotRule", "Resources", lambda: _files("spotrules", "SpotRule"),
                 lambda p, d: _to_area("spotrules", p.split("/")[-1], d)),
    "ftrapinkfile": ("listinkfile", "Resources", lambda: _files("profile_ink", "Ink"),
                     lambda p, d: _to_area("profile_ink", p.split("/")[-1], d)),
    "inksave": ("listInkSave", "Resources", _ink_plans, _restore_ink_plan),
    "ticket": ("listTicket", "jt", _tickets, _restore_ticket),
    "digital_tonecurve": ("listDigitalToneCurve", "Resources",
                          lambda: _files("digicurves", "DigitalCurve/Tone") + _files("digicalib", "DigitalCurve/Calibration"),
                          lambda p, d: _to_area("digicalib" if "Calibration/" in p else "digicurves",
                                                p.split("/")[-1], d)),
    "digital_cmf": ("listDigitalCMF", "Resources", _digital_cmf, lambda p, d: _to_area("cmf_", p, d)),
}


def _published(kind):
    """The type's files written under the data folder's www/ (where the client downloads them) and their lines
    \\\\localhost\\Elecroc\\<root>\\<path>, the form ArchiveDataManager.getResReourceHttpPath reads (without the
    optional "@<modified>": the backup wizard zips the types in parallel and their dates share one date parser)."""
    _, root, items, _ = KINDS[kind]
    rows = []
    for rel, data in items():
        p = www("/".join(x for x in (root, rel) if x))
        os.makedirs(os.path.dirname(p), exist_ok=True)
        if not os.path.exists(p) or open(p, "rb").read() != data:
            with open(p, "wb") as f:
                f.write(data)
        rows.append("\\".join(x for x in (SRV, root, rel.replace("/", "\\")) if x))
    return rows


def _lister(kind):
    def handler(q, body):
        return ok(*_published(kind))
    return handler


for _kind, (_act, _root, _items, _restore) in KINDS.items():
    page("referencearchive.aspx", _act)(_lister(_kind))


@page("referencearchive.aspx", "listResDir")
def ra_list_all(q, body):
    return ok(*[p for k, v in KINDS.items() if v[1] == "Resources" for p in _published(k)])


@page("referencearchive.aspx", "listResRelativePath")
def ra_list_relative(q, body):
    """The files of a type on the server (the restore asks whether an archived file is there already); of another
    type, the files restored by importRes."""
    t = q.get("type", "").lower()
    if t not in KINDS:
        return ok(*["%s\\Resources\\%s" % (SRV, n) for n in sorted(_ref_files().get(q.get("type", ""), {}))])
    return ok(*_published(t))


@page("referencearchive.aspx", "getRefResInfo")
def ra_info(q, body):
    """"type:size:count" lines (curves: a=device calibration, b=tone, c=press; digital: a=tone, b=calibration)."""
    rows = []
    for kind in ("marks", "preflight", "colorcorrection", "proof_tonecurve", "proof_spottable", "curve", "spottable",
                 "spotrule", "ftrapinkfile", "inksave", "ticket", "digital_tonecurve", "digital_cmf"):
        items = KINDS[kind][2]()
        size = sum(len(d) for _, d in items)
        if kind == "curve":
            n = lambda s: len([r for r, _ in items if r.startswith("Curve/%s/" % s)])
            rows.append("curve:%d:a=%d,b=%d,c=%d" % (size, n("Calibration"), n("Tone"), n("Press")))
        elif kind == "digital_tonecurve":
            rows.append("digital_tonecurve:%d:a=%d,b=%d" % (size, len(list_files("digicurves")), len(list_files("digicalib"))))
        else:
            rows.append("%s:%d:%d" % (kind, size, len(items)))
    return ok(*rows)


@page("referencearchive.aspx", "importRes")
def ra_import(q, body):
    """A restored file (chunked: mode=1 appends): kept under files/refarchive_<type> (its size listed), then put back
    into the type's records."""
    name = q.get("path") or q.get("fileName") or "res"
    store_upload("refarchive_" + q.get("refType", ""), name, q, body)
    _ref_files().setdefault(q.get("refType", ""), {})[name] = os.path.getsize(fpath("refarchive_" + q.get("refType", ""), name))
    save_state()
    t, path = q.get("refType", "").lower(), (q.get("path") or "").replace("\\", "/")
    if t in KINDS and path and path.lower() != "archiveinfo.xml":  # the archive's own description comes along
        data = read_file("refarchive_" + q.get("refType", ""), path) or b""
        KINDS[t][3](path, data)
        save_state()
    return lines("0")


@page("referencearchive.aspx", "saveMarksToDB")
def ra_save_marks(q, body):
    name = (q.get("path") or "").replace("\\", "/").split("/")[-1]
    if name and name not in docs("marks"):
        put_doc("marks", name, "")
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


@page("tiffarchive.aspx", "getScreenNodes", "getTiffNodes")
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
    dst = os.path.join(core.DATA, "www", "tifftemp", os.path.basename(d))
    os.makedirs(dst, exist_ok=True)
    with open(src, "rb") as a, open(os.path.join(dst, f), "wb") as b:
        b.write(a.read())
    return lines("0")


@page("tiffarchive.aspx", "removeTempTiff")
def tf_remove_temp(q, body):
    shutil.rmtree(os.path.join(core.DATA, "www", "tifftemp", os.path.basename(q.get("tiffDirName", "_"))),
                  ignore_errors=True)
    return lines("0")


@page("tiffarchive.aspx", "uploadOutputIni")
def tf_output_ini(q, body):
    store_upload("tiffini_%s" % q.get("jobID", ""), q.get("fileName", "Output.ini"), q, body)
    return lines("0")


# ============ BakMgr/Backup.aspx, Restore.aspx, BackupDB.aspx: the Account/Role/JTPs tables as XML
DB_TABLES = {"Account": "users", "Role": "roles", "JTPs": "jtps"}


@page("backup.aspx", "backupDB")
def bk_backup_db(q, body):
    """One byte of status (the client skips it), then <Table name=..><Row>json</Row>...</Table>."""
    key = DB_TABLES.get(q.get("tableName", ""))
    if key is None:
        return ""
    rows = "".join("<Row>%s</Row>" % escape(json.dumps(r, ensure_ascii=False)) for r in state().get(key, []))
    return '0<?xml version="1.0" encoding="UTF-8"?><Table name="%s">%s</Table>' % (q.get("tableName"), rows)


def _restore_table(name, data):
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
    rs = resources(q.get("jobID"))
    rs[:] = [r for r in rs if str(r["type"]) != q.get("resType")]
    save_state()
    return lines("0")


# ============ BakMgr/Backup.aspx statAllSize / statSize: "0", the total bytes, then "jobName=bytes[:tiffBytes]"
def _job_bytes(jid):
    d = job_dir(jid)
    return sum(os.path.getsize(os.path.join(d, f)) for f in rel_files(d) if not f.endswith("/"))


def _tiff_bytes(jid):
    total = 0
    for d, t in _tiffs().items():
        if str(t.get("jobID")) == str(jid):
            total += sum(os.path.getsize(fpath("tiff_" + d, f)) for f in t["files"] if os.path.exists(fpath("tiff_" + d, f)))
    return total


def _stat(jobs):
    rows, total = [], 0
    for j in jobs:
        size, tif = _job_bytes(j["JobID"]), _tiff_bytes(j["JobID"])
        total += size + tif
        rows.append("%s=%d" % (j["JobName"], size) + (":%d" % tif if tif else ""))
    refs = kept_ref_sizes()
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


# ============ feedback.aspx: an error report of a process, written as a text file the client fetches
@page("feedback.aspx", "genreport")
def fb_generate(q, body):
    pid = q.get("procid", "")
    proc = next((p for p in state().get("processes", []) if str(p.get("ProcID")) == pid), None)
    d = os.path.join(core.DATA, "www", "Reports")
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
    d = os.path.join(core.DATA, "www", "tifftemp")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "RunInfo.txt"), "w", encoding="utf-8") as f:
        f.write("".join(json.dumps(p, ensure_ascii=False) + "\r\n" for p in state().get("processes", [])))
    return lines("0")


@page("process.aspx", "restoreDataToDB")
def pc_restore(q, body):
    """The RunInfo.txt uploaded by process.aspx?act=uploadFile replaces the process records."""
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
