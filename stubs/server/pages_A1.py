"""Stand-in pages (A1): ReferenceArchive.aspx list acts and restores over the records the managers keep (curves,
marks, spot tables, proof files, CMF, profiles, spot rules, ink plans, tickets), and the pages an audit of the
client's calls found unanswered. STAND-IN: it renders nothing and commands no device."""
import json
import os
import time

import pages_SRV2  # registered first (files load in name order), so the pages below override its own
from elecroc_server import (page, state, save_state, lines, ok, text, fpath, list_files, store_upload, read_file,
                            parse_ini, ini, www, now)
import elecroc_server as core
import managers

SRV = pages_SRV2.SRV  # \\localhost\Elecroc, the server's install folder as the client sees it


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
    for k, d in sorted(managers.docs("curves").items()):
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
           for k, d in sorted(managers.docs("cc").items())]
    for a in _areas("cmf_proof2_colorcorrection_"):
        out += _files(a, "Proof2/ColorCorrection/" + a[len("cmf_proof2_colorcorrection_"):])
    return out


def _restore_cc(path, data):  # "<jtpID>/<name>" (UploadColorCorrection maps the old processor to the new one)
    jid, name = (path.split("/", 1) + [""])[:2]
    if name.lower().endswith(".cc"):
        managers.put_doc("cc", "%s|%s" % (jid, name[:-3]), text(data))
    else:
        store_upload("cmf_proof2_colorcorrection_" + jid, name, {}, data)


def _proof_curves():
    return [("Proof2/ToneCurve/%s/%s.xml" % tuple(k.split("|", 1)), _b(d.get("data")))
            for k, d in sorted(managers.docs("proofcurves").items())]


def _restore_proof_curve(path, data):  # "ToneCurve/<curveType>/<name>.xml"
    parts = path.split("/")
    managers.put_doc("proofcurves", "%s|%s" % (parts[-2], os.path.splitext(parts[-1])[0]), text(data))


def _proof_spots():
    return [("Proof2/SpotTable/%s.xml" % n, _b(d.get("data"))) for n, d in sorted(managers.docs("proofspot").items())]


def _restore_proof_spot(path, data):
    managers.put_doc("proofspot", os.path.splitext(path.split("/")[-1])[0], text(data))


def _spot_tables():
    return [("Spot/%s.xml" % n, _b(managers.spot_export({"fileName": n}, b""))) for n in sorted(managers.spot_tables())]


def _restore_spot_table(path, data):
    spots = managers.parse_spots(data)
    if spots:
        managers.spot_tables()[os.path.splitext(path.split("/")[-1])[0]] = spots
        save_state()


def _marks():
    return [("marks/" + n, read_file("marks", n) or _b(d.get("data"))) for n, d in sorted(managers.docs("marks").items())]


def _restore_mark(path, data):
    name = path.split("/")[-1]
    store_upload("marks", name, {}, data)
    managers.put_doc("marks", name, "")


def _ink_plans():
    import pages_RE3
    return [("InkSave/%s.ini" % n, _b(p["ini"])) for n, p in sorted(pages_RE3.ink_plans().items())]


def _restore_ink_plan(path, data):
    import pages_RE3
    pages_RE3.ink_plans()[os.path.splitext(path.split("/")[-1])[0]] = {"ini": text(data), "time": now()}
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
    """The files of a type on the server (the restore asks whether an archived file is there already)."""
    t = q.get("type", "").lower()
    if t not in KINDS:
        return pages_SRV2.ra_list_relative(q, body)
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
    """A restored file (chunked: mode=1 appends): kept as SRV2 does, then put back into the type's records."""
    out = pages_SRV2.ra_import(q, body)
    t, path = q.get("refType", "").lower(), (q.get("path") or "").replace("\\", "/")
    if t in KINDS and path and path.lower() != "archiveinfo.xml":  # the archive's own description comes along
        data = read_file("refarchive_" + q.get("refType", ""), path) or b""
        KINDS[t][3](path, data)
        save_state()
    return out


@page("referencearchive.aspx", "saveMarksToDB")
def ra_save_marks(q, body):
    name = (q.get("path") or "").replace("\\", "/").split("/")[-1]
    if name and name not in managers.docs("marks"):
        managers.put_doc("marks", name, "")
    return lines("0")


@page("mark.aspx", "add")
def mark_add(q, body):
    """A job resource made a mark (ResourceDataManager): its PDF is kept as the mark's file."""
    out = managers.mark_add(q, body)
    r = next((r for r in core.resources(q.get("jobID")) if r["id"] == q.get("resID")), None)
    if r and os.path.isfile(www(r.get("path"))):
        with open(www(r.get("path")), "rb") as f:
            store_upload("marks", q.get("newFileName") or q.get("resID", "mark.pdf"), {}, f.read())
    return out


# ============ filesysutil.aspx: the server's folders as the job file dialogs browse them ("Root\..." is www/)
def _dir(path):
    parts = [x for x in (path or "").replace("\\", "/").split("/") if x]
    return www("/".join(parts[1:] if parts[:1] == ["Root"] else parts))


def _entries(path):
    d = _dir(path)
    return sorted(os.listdir(d)) if os.path.isdir(d) else []


@page("filesysutil.aspx", "lsdir")
def fs_dirs(q, body):
    """JobDataManager.getDirList: a status line, then "name?" a folder."""
    return ok(*[n + "?" for n in _entries(q.get("dir")) if os.path.isdir(os.path.join(_dir(q.get("dir")), n))])


@page("filesysutil.aspx", "getallfiles", "lsfile")
def fs_files(q, body):
    """JobDataManager.getFileList: a status line, then "name|size|created" a file."""
    d = _dir(q.get("dir"))
    rows = []
    for n in _entries(q.get("dir")):
        p = os.path.join(d, n)
        if os.path.isfile(p):
            rows.append("%s|%d|%s" % (n, os.path.getsize(p), time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(os.path.getmtime(p)))))
    return ok(*rows)


@page("filesysutil.aspx", "listfile")
def fs_list(q, body):
    """DirectoryChooser: no status line; "name?" a folder."""
    return lines(*[n + "?" for n in _entries(q.get("dir")) if os.path.isdir(os.path.join(_dir(q.get("dir")), n))])


@page("filesysutil.aspx", "mappath")
def fs_map(q, body):
    return ok(_dir(q.get("path")))


@page("filesysutil.aspx", "download_bin")
def fs_download_bin(q, body):
    """ProfileDataManager.downLoad_bin: two status bytes, then the profile file."""
    data = read_file(managers.profile_area(q.get("type")), q.get("filename", ""))
    return b"0\n" + data if data is not None else b""


# ============ InkSave.aspx export: the plan's settings zipped (InkSavePlanManager.exportInkSavePlan)
@page("inksave.aspx", "export")
def ink_export(q, body):
    import io
    import zipfile
    import pages_RE3
    p = pages_RE3.ink_plans().get(q.get("name", ""))
    if not p:
        return lines("-1")
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w") as z:
        z.writestr(q.get("name", "") + ".ini", p["ini"])
    return buf.getvalue()


# ============ job.aspx previewtpl: an imposition template file for the template manager's preview
@page("job.aspx", "previewtpl")
def tpl_preview(q, body):
    data = read_file("templates", q.get("tplfilepath", "").replace("\\", "/").split("/")[-1])
    return b"0\n" + data if data is not None else lines("-1")


# ============ JTP.aspx loadtraynamelist (PaperTypeSetDialog): paper names joined by form feeds, kept
@page("jtp.aspx", "")
def jtp_page(q, body):
    req = parse_ini(q.get("param", "")).get("BasicParam", {})
    if req.get("act", "").lower() != "loadtraynamelist":
        return lines("0")
    store = managers.kv("traynames")
    if req.get("oper") == "set":
        store["names"] = req.get("pageType", "")
        save_state()
        return ini([("Result", {"result": "0"})])
    return ini([("PageTypeList", {"pageType": store.get("names", "Plain\fCoated")})])


# ============ OperFont.aspx (FontFactory): the absent-font list font.aspx getfonts reads
@page("operfont.aspx", "")
def oper_font(q, body):
    req = parse_ini(q.get("param", "")).get("BasicParam", {})
    fonts, act = managers.kv("fonts").setdefault("absent", []), req.get("act", "").lower()
    if act == "addlackfont" and req.get("newlackfont") and req["newlackfont"] not in fonts:
        fonts.append(req["newlackfont"])
    elif act == "deleteabsentfont" and req.get("lackfontname") in fonts:
        fonts.remove(req["lackfontname"])
    elif act == "clearabsentfonts":
        del fonts[:]
    elif act not in ("addlackfont", "deleteabsentfont", "clearabsentfonts"):
        return ini([("OperationResult", {"isSuccessful": "false"})])
    save_state()
    return ini([("OperationResult", {"isSuccessful": "true"})])


# ============ pdf.aspx preCopy / copy: job resources pasted into a node (JobResourceUtil.pasteFiles)
def _source(jid, rid):
    """The pasted resource: in the target job, else in any job (ids arrive without their job)."""
    for j in [str(jid)] + [k for k in state().get("resources", {}) if k != str(jid)]:
        r = next((r for r in core.resources(j) if r["id"] == rid), None)
        if r:
            return r
    return None


@page("pdf.aspx", "preCopy", "copy")
def pdf_paste(q, body):
    jid, node = q.get("jobID", ""), q.get("nodeID", "0")
    rs = core.resources(jid)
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


# ============ Inx.aspx: InDesign files imported into a job (the import module's licence check still refuses)
def _inx_area(jid):
    return "inx_%s" % jid


@page("inx.aspx", "import")
def inx_import(q, body):
    store_upload(_inx_area(q.get("jobID", "")), q.get("relativePath") or managers.fname(q), q, body)
    return lines("0")


@page("inx.aspx", "getinxlist")
def inx_list(q, body):
    """InxDataManager.getInxList: [Inxinfo] num, [Inxinfo<i>] Name, Relativepath, TotalPage, CreateTime."""
    area = _inx_area(q.get("jobID", ""))
    names = [n for n in list_files(area) if not n.startswith(".")]
    secs = [("Inxinfo", {"num": len(names)})]
    secs += [("Inxinfo%d" % i, {"Name": n, "Relativepath": n, "TotalPage": 1, "FormReuseType": 0,
                                "BaseTemplatePage": 0, "EncryptType": 0, "FileNum": 0,
                                "CreateTime": managers.file_date(area, n)}) for i, n in enumerate(names)]
    return lines("0") + ini(secs)


@page("inx.aspx", "presubmit")
def inx_presubmit(q, body):
    """An InDesign file given to the job as a resource: its new resource id."""
    rs = core.resources(q.get("jobID", ""))
    rid = str(max([int(x["id"]) for x in rs if str(x["id"]).isdigit()] + [0]) + 1)
    rs.append({"id": rid, "type": 7, "version": 1, "parent": 0, "status": 0, "prefix": "", "ref": "0",
               "name": q.get("name", ""), "path": q.get("path", ""), "pages": 1, "size": 0})
    save_state()
    return ok(rid)


# ============ /jtp/<processor>_Para.xml: the proof processors' device file (ProofParamView/ProofParamData read its
# Device attribute; the printer is the one pages_RC2 names in the colour corrections' [Device Parameter])
def _with_para_files(fn):
    def handler(q, body):
        for p in state()["jtps"]:
            f = www("jtp/%s_Para.xml" % p["Name"])
            if p["JtpType"] in (164, 165) and not os.path.exists(f):
                os.makedirs(os.path.dirname(f), exist_ok=True)
                with open(f, "w", encoding="utf-8") as out:
                    out.write('<?xml version="1.0" encoding="UTF-8"?>\r\n<JTP Name="%s" Device="Epson Stylus Pro 9900"/>\r\n'
                              % p["Name"])
        return fn(q, body)
    return handler


for _key in list(core.HANDLERS):
    if _key[0] in ("jtparam.aspx", "jtpproperty.aspx"):
        core.HANDLERS[_key] = _with_para_files(core.HANDLERS[_key])
