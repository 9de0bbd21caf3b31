"""The manager pages of the stand-in server (see elecroc_server.py): marks, curves, spot colours, ICC and other
profiles, proof, stores, archive, templates, remote files, page tools. Imported by elecroc_server.py."""
import json
import os
import shutil
import time

from elecroc_server import (page, state, save_state, lines, ok, ini, parse_ini, now, kv, text, fpath, store_upload,
                            read_file, list_files, www, user, jtp, next_id, graph, add_node, resources, job_list_ini,
                            create_job, res_line)
import elecroc_server as core  # core.DATA is the data folder, set when the server starts


# ============ managers: marks, curves, spot colours, ICC profiles, proof, ink save, archive, store
def docs(area):
    """Named documents a manager keeps: {name: {"data": text, "date": ..., more}}."""
    return state().setdefault("docs", {}).setdefault(area, {})

def put_doc(area, name, data, **more):
    d = {"data": data, "date": now()}
    d.update(more)
    docs(area)[name] = d
    save_state()

@page("mark.aspx", "list")
def mark_list(q, body):
    return ok(*["%s|%s|%s|%s" % (n, n, "Marks/" + n, d["date"]) for n, d in sorted(docs("marks").items())])

@page("mark.aspx", "info")
def mark_info(q, body):
    d = docs("marks").get(q.get("resID", ""))
    if d is None:
        return lines("-1")
    return ok("PDFFile=%s" % q.get("resID"), "PDFFileSize=%d" % len(d["data"]), "Separation=Black",
              "X0=0", "Y0=0", "X1=20", "Y1=20")

@page("mark.aspx", "getID")
def mark_id(q, body):
    names = sorted(docs("marks"))
    return ok(names.index(q.get("name")) + 1 if q.get("name") in names else -1)

@page("mark.aspx", "add")
def mark_add(q, body):
    put_doc("marks", q.get("newFileName") or q.get("resID", "mark.pdf"), "", job=q.get("jobID"))
    return lines("0")

@page("mark.aspx", "delete")
def mark_delete(q, body):
    docs("marks").pop(q.get("resID", ""), None)
    save_state()
    return lines("0")

@page("mark.aspx", "resJobMap")
def mark_jobs(q, body):
    return ok()  # no job uses a mark

def curve_key(q):
    return "%s|%s" % (q.get("deviceID", "-2"), q.get("curveName") or q.get("fileName", ""))

@page("curvemanager2.aspx", "getCurveList")
def curve_list(q, body):
    dev = q.get("deviceID", "") + "|"
    items = ["%s:%s:%s:%s" % (k[len(dev):], d.get("colorMode") or q.get("colorMode", "CMYK"), d["date"], "-")
             for k, d in sorted(docs("curves").items()) if k.startswith(dev)]
    return ok(*(items or ["NONE"]))

@page("curvemanager2.aspx", "getToneCurveList")
def tone_curve_list(q, body):
    return ok(*["%s@%s" % (k.split("|", 1)[1], d["date"]) for k, d in sorted(docs("curves").items()) if k.startswith("-2|")])

@page("curvemanager2.aspx", "getCurve", "exportCurve")
def curve_get(q, body):
    d = docs("curves").get(curve_key(q))
    return d["data"] if d else '<?xml version="1.0" encoding="utf-8"?><ToneCurve Name="%s"/>' % q.get("curveName", "")

@page("curvemanager2.aspx", "saveCurve", "updateCurve", "importCurve")
def curve_save(q, body):
    put_doc("curves", curve_key(q), text(body), colorMode=q.get("colorMode", "CMYK"))
    return lines("0")

@page("curvemanager2.aspx", "saveAs")
def curve_save_as(q, body):
    d = docs("curves").get(curve_key(q))
    if d:
        put_doc("curves", "%s|%s" % (q.get("deviceID", "-2"), q.get("newName", q.get("newCurveName", ""))), d["data"])
    return lines("0")

@page("curvemanager2.aspx", "removeCurve")
def curve_remove(q, body):
    docs("curves").pop(curve_key(q), None)
    save_state()
    return lines("0")

@page("curvemanager2.aspx", "checkExists")
def curve_exists(q, body):
    dev = q.get("deviceID", "") + "|"
    return ok(*[n for n in text(body).split() if dev + n in docs("curves")])

def spot_tables():
    return state().setdefault("spotTables", {})

@page("specialcolor.aspx", "getCustomTable")
def spot_catalogs(q, body):
    return ok(*["%s:%d" % (n, len(t)) for n, t in sorted(spot_tables().items())])

@page("specialcolor.aspx", "getSpotColorList")
def spot_list(q, body):
    return ok(*[":".join(str(v) for v in s) for s in spot_tables().get(q.get("catalog", ""), [])])

def parse_spots(body):
    import xml.etree.ElementTree as ET
    try:
        root = ET.fromstring(body)
    except ET.ParseError:
        return []
    return [[e.get("Name", "")] + (e.get("Value", "") or "").split() for e in root.iter("Spot")]

@page("specialcolor.aspx", "addCustomSpotTable", "updateCustomSpotTable")
def spot_table_save(q, body):
    name = q.get("catalog", "")
    spots = parse_spots(body)
    if q.get("appendMode") == "true":
        spots = spot_tables().get(name, []) + spots
    spot_tables()[name] = spots
    save_state()
    return lines("0")

@page("specialcolor.aspx", "removeCustomSpotTable")
def spot_table_remove(q, body):
    spot_tables().pop(q.get("catalog", ""), None)
    save_state()
    return lines("0")

@page("specialcolor.aspx", "addCustomSpot")
def spot_add(q, body):
    t = spot_tables().setdefault(q.get("catalog", ""), [])
    t.append([q.get("spotName", "")] + [q.get(c, "0") for c in "cmyk"])
    save_state()
    return ok(len(t))

@page("specialcolor.aspx", "getSpotValueFromCustom")
def spot_values(q, body):
    names = set(text(body).split())
    return ok(*[":".join(str(v) for v in s) for s in spot_tables().get(q.get("catName", ""), []) if s[0] in names])

@page("specialcolor.aspx", "refresh")
def spot_names(q, body):
    return lines("specialcolor Start", *["colorname=" + sp[0] for t in spot_tables().values() for sp in t])

@page("specialcolor.aspx", "getSpotValue")
def spot_value(q, body):
    sp = next((sp for t in spot_tables().values() for sp in t if sp[0] == q.get("spotName")), None)
    return ok(*(sp[1:] if sp else []))

@page("specialcolor.aspx", "getSpotFromJob")
def spot_from_job(q, body):
    return ok()

@page("specialcolor.aspx", "exportSpotColor")
def spot_export(q, body):
    t = spot_tables().get(q.get("fileName", ""), [])
    return '<?xml version="1.0" encoding="utf-8"?>\r\n<SpotSet num="%d" name="%s">%s</SpotSet>\r\n' % (
        len(t), q.get("fileName", ""), "".join('<Spot Name="%s" Value="%s"/>' % (s[0], " ".join(s[1:])) for s in t))

@page("specialcolor.aspx", "importSpotColor", "import2CustomSpot")
def spot_import(q, body):
    spots = parse_spots(body)
    if spots:
        spot_tables()[os.path.splitext(q.get("fileName", q.get("name", "Imported")))[0]] = spots
        save_state()
    return lines("0")

# filesysutil.aspx: ICC and other profiles, paths of the server's file system
def profile_area(d):
    """The folder of a profile type: icc/CMYK (or icc\\CMYK\\) is files/profile_icc_cmyk, trap is files/profile_trap."""
    return "profile_" + "_".join(x.lower() for x in (d or "icc").replace("\\", "/").split("/") if x)

@page("filesysutil.aspx", "profile")
def profiles(q, body):
    area = profile_area(q.get("dst"))
    t = q.get("type", "list")
    if t == "list":
        return ok(*["%s|%s" % (n, time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(os.path.getmtime(fpath(area, n)))))
                    for n in list_files(area)])
    if t == "del":
        p = fpath(area, q.get("file", ""))
        if os.path.exists(p):
            os.remove(p)
        return lines("0")
    store_upload(area, q.get("file") or q.get("fileName", "profile"), q, body)
    return lines("0")

@page("filesysutil.aspx", "import")
def icc_import(q, body):
    store_upload(profile_area(q.get("path") or "icc/" + q.get("type", "")), q.get("fileName", "profile.icc"), q, body)
    return lines("0")

@page("filesysutil.aspx", "export", "download")
def icc_export(q, body):
    if q.get("act", "").lower() == "download":  # ProfileDataManager: type is the profile folder, e.g. "trap"
        area = profile_area(q.get("type"))
    else:
        area = profile_area(q.get("path") or "icc/" + q.get("type", ""))
    return read_file(area, q.get("iccName") or q.get("filename") or q.get("fileName", "")) or b""

@page("filesysutil.aspx", "checkIccExists")
def icc_exists(q, body):
    names = {n for d in os.listdir(os.path.join(core.DATA, "files")) if d.startswith("profile_icc")
             for n in list_files(d)} if os.path.isdir(os.path.join(core.DATA, "files")) else set()
    return ok(*[n for n in text(body).split() if n in names])

@page("filesysutil.aspx", "iccColorMode")
def icc_mode(q, body):
    return ok("CMYK")

@page("filesysutil.aspx", "pathExists", "localPathExists", "netPathExists")
def path_exists(q, body):
    return lines("0")

@page("filesysutil.aspx", "mappath")
def map_path(q, body):
    return ok(os.path.join(core.DATA, "www"))

@page("filesysutil.aspx", "lsdir", "lsdrive")
def ls_dir(q, body):
    return ok()

# ProofManager.aspx: proof curves, naming rules, spot tables, colour correction; ServerInfoWebInterface
@page("proofmanager.aspx", "getProofCurveList")
def proof_curves(q, body):
    t = q.get("curveType", "") + "|"
    return ok(*["%s@%s" % (k[len(t):], d["date"]) for k, d in sorted(docs("proofcurves").items()) if k.startswith(t)])

def proof_curve_key(q):
    return "%s|%s" % (q.get("curveType", ""), q.get("curveName") or os.path.splitext(q.get("fileName", ""))[0])

@page("proofmanager.aspx", "addProofCurve", "importProofCurve")
def proof_curve_add(q, body):
    put_doc("proofcurves", proof_curve_key(q), text(body))
    return lines("0")

@page("proofmanager.aspx", "getProofToneCurve", "exportProofCurve")
def proof_curve_get(q, body):
    d = docs("proofcurves").get(proof_curve_key(q))
    return d["data"] if d and d["data"] else '<?xml version="1.0" encoding="utf-8"?><ToneCurve SameValue="true"/>'

@page("proofmanager.aspx", "removeProofCurve")
def proof_curve_remove(q, body):
    docs("proofcurves").pop(proof_curve_key(q), None)
    save_state()
    return lines("0")

@page("proofmanager.aspx", "checkProofCurveExists")
def proof_curve_exists(q, body):
    t = q.get("curveType", "") + "|"
    return ok(*[n for n in text(body).split() if t + os.path.splitext(n)[0] in docs("proofcurves")])

@page("proofmanager.aspx", "getBasicNamingRule")
def naming_rules(q, body):
    return ok(*kv("naming").get("basic", ["C|M|Y|K"]))

@page("proofmanager.aspx", "saveBasicNamingRule")
def naming_rules_save(q, body):
    kv("naming")["basic"] = text(body).split()
    save_state()
    return lines("0")

@page("proofmanager.aspx", "getColorToolsPath")
def color_tools(q, body):
    return lines("0", kv("colortools").get("path", ""))

@page("proofmanager.aspx", "getColorToolsInfo", "saveColorTools")
def color_tools_save(q, body):
    info = parse_ini(text(body))
    kv("colortools")["path"] = next((v for sec in info.values() for k, v in sec.items() if "path" in k.lower()), "")
    save_state()
    return lines("0") + text(body)

@page("proofmanager.aspx", "getProofDevice")
def proof_devices(q, body):
    return ok(*["%s:%s:%s" % (p["JtpType"], p["JtpID"], p["Name"]) for p in state()["jtps"] if p["JtpType"] in (164, 165)])

def cc_key(q):
    return "%s|%s" % (q.get("jtpID", ""), q.get("ccName") or os.path.splitext(q.get("fileName", ""))[0])

@page("proofmanager.aspx", "getAllCCInfo")
def cc_list(q, body):
    t = q.get("jtpID", "") + "|"
    return ok(*["%s|%s" % (k[len(t):], d["date"]) for k, d in sorted(docs("cc").items()) if k.startswith(t)])

@page("proofmanager.aspx", "listCC")
def cc_files(q, body):
    return ok(*([q.get("ccName", "")] if cc_key(q) in docs("cc") else []))

@page("proofmanager.aspx", "importCC")
def cc_import(q, body):
    put_doc("cc", cc_key(q), text(body))
    return lines("0")

@page("proofmanager.aspx", "removeCC")
def cc_remove(q, body):
    docs("cc").pop(cc_key(q), None)
    save_state()
    return lines("0")

@page("proofmanager.aspx", "checkCCExists")
def cc_exists(q, body):
    t = q.get("jtpID", "") + "|"
    return ok(*[n for n in text(body).split() if t + os.path.splitext(n)[0] in docs("cc")])

@page("proofmanager.aspx", "getCCSize")
def cc_size(q, body):
    d = docs("cc").get(cc_key(q))
    return ok(len(d["data"]) if d else 0)

@page("proofmanager.aspx", "getColorCorrection", "getPaperWhite", "getProofDriver")
def cc_get(q, body):
    d = docs("cc").get(cc_key(q))
    return ok(*(d["data"].splitlines() if d else []))

@page("proofmanager.aspx", "getProofSpotFileList")
def proof_spot_list(q, body):
    return ok(*["%s@%s" % (n, d["date"]) for n, d in sorted(docs("proofspot").items())])

def spot_table_name(q):
    return q.get("tableName") or os.path.splitext(q.get("fileName", "table"))[0]

@page("proofmanager.aspx", "saveProofSpotTable", "importProofSpotTable")
def proof_spot_save(q, body):
    put_doc("proofspot", spot_table_name(q), text(body))
    return lines("0")

@page("proofmanager.aspx", "delProofSpotTable")
def proof_spot_remove(q, body):
    docs("proofspot").pop(spot_table_name(q), None)
    save_state()
    return lines("0")

@page("proofmanager.aspx", "getSpotTableData")
def proof_spot_get(q, body):
    d = docs("proofspot").get(spot_table_name(q))
    return ok(*(d["data"].splitlines() if d else []))

@page("proofmanager.aspx", "exportProofSpotTable")
def proof_spot_export(q, body):
    d = docs("proofspot").get(spot_table_name(q))
    return d["data"] if d else ""

@page("proofmanager.aspx", "checkjobexist")
def proof_job_exists(q, body):
    return lines("0" if any(j["JobName"] == q.get("jtpname") for j in state()["jobs"]) else "JOB NOT EXIST!")

@page("proofmanager.aspx", "createprooffile")
def proof_job(q, body):
    """A proof job ([ProofInfo]) with a hot folder and the proof processor in its ticket."""
    info = parse_ini(text(body)).get("ProofInfo", {})
    out = create_job({}, ("[JobInfo]\r\n" + "".join("%s=%s\r\n" % kv_ for kv_ in info.items())).encode())
    j = next((j for j in state()["jobs"] if j["JobName"] == info.get("JobName")), None)
    if j and info.get("JtpID") and not graph(j["JobID"]):
        add_node(j["JobID"], -1, -1)
        p = jtp(info["JtpID"]) or {}
        add_node(j["JobID"], info["JtpID"], p.get("JtpType", 164))
        graph(j["JobID"])["2"]["parent"] = 1
        save_state()
    return out

@page("proofmanager.aspx", "reset")
def proof_reset(q, body):
    return lines("0")

# Store.aspx (StoreWebInterface): a job's resource stores, INI answers behind a "0" status line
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
    byid = {r["id"]: r for r in resources(q.get("JobID"))}
    secs = []
    for r in res:
        jr = byid.get(r["ResID"], {})
        secs.append((r["ResID"], {"ResID": r["ResID"], "ResName": jr.get("name", r["ResID"]), "FileName": jr.get("name", ""),
                                  "FilePath": jr.get("path", ""), "Type": jr.get("type", 1), "Version": 1, "ParentID": 0,
                                  "StoredUser": r.get("StoredUser", ""), "StoredTime": r.get("StoredTime", ""), "StoredCount": 1}))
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

# Archive2.aspx (JobResumeCommandService), backup and restore: accepted, nothing to restore from
def job_size(jid):
    total = 0
    for root, _, files in os.walk(os.path.join(core.DATA, "www", "Jobs", str(jid))):
        total += sum(os.path.getsize(os.path.join(root, f)) for f in files)
    return "%.2f" % (total / 1048576.0)

@page("archive2.aspx", "getJobInfo")
def archive_jobs(q, body):
    return job_list_ini(state()["jobs"])

@page("archive2.aspx", "getJobSize")
def archive_job_size(q, body):
    return ok(job_size(q.get("jobID", "")))

@page("archive2.aspx", "getJobID")
def archive_job_id(q, body):
    return ok(next((j["JobID"] for j in state()["jobs"] if j["JobName"] == q.get("jobName")), -1))

@page("archive2.aspx", "getJtpInfo")
def archive_jtps(q, body):
    return ok(*["%s|%s|%s" % (p["JtpID"], p["Name"], p["JtpType"]) for p in state()["jtps"]])

@page("archive2.aspx", "uploadOldArc", "uploadJob")
def archive_upload(q, body):
    store_upload("archive", q.get("filename") or "job%s.arc" % q.get("jobID", ""), q, body)
    return lines("0")

@page("archive2.aspx", "getSiblingJtpInfo", "getAllJtpInfo")
def archive_jtp_info(q, body):
    return lines("0") + ini([("Info", {"JtpType": "0"})])

@page("archive2.aspx", "listJobDir", "getJobResFileName")
def archive_dirs(q, body):
    return ok()

@page("archive2.aspx", "reassign", "delNodeXml", "deleteJobResFile", "clearDotRes", "convertPdfResource",
      "convertPdfResource41")
def archive_steps(q, body):
    return lines("0")

# uploaded files of the other managers (curves of digital presses, calibrations, CMF, tickets, spot rules, ICC)
def fname(q):
    return q.get("fileName") or q.get("fname") or q.get("curveName") or q.get("CmfName") or q.get("cmfName") or \
        q.get("ruleFile") or q.get("ticketName") or q.get("name") or "file"

def file_date(area, n):
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(os.path.getmtime(fpath(area, n))))

def file_page(pg, area, lists=(), imports=(), exports=(), removes=(), exists=(), dated=True):
    """Registers list / import / export / remove / exists acts of a manager page that keeps uploaded files."""
    def listing(q, body):
        return ok(*[n + "@" + file_date(area, n) if dated else n for n in list_files(area)])

    def importing(q, body):
        store_upload(area, fname(q), q, body)
        return lines("0")

    def exporting(q, body):
        return read_file(area, fname(q)) or b""

    def removing(q, body):
        p = fpath(area, fname(q))
        if os.path.exists(p):
            os.remove(p)
        return lines("0")

    def existing(q, body):
        return ok(*[n for n in text(body).split() if n in list_files(area)])

    for acts, fn in ((lists, listing), (imports, importing), (exports, exporting), (removes, removing), (exists, existing)):
        if acts:
            page(pg, *acts)(fn)

file_page("digicurvemanager.aspx", "digicurves", ["getDigiCurveList"], ["importDigiCurve", "addDigiCurve"],
          ["exportDigiCurve", "getDigiCurve"], ["removeDigiCurve"],
          ["checkDigiCurveExists", "checkDigiCurveExistsEx", "checkDigiLinearCurveExists"])
file_page("digitcalibmanager.aspx", "digicalib", ["getDigiCalibList"], ["importDigiCalib", "addDigiCalib"],
          ["exportDigiCalib", "getDigiCalib"], ["removeDigiCalib"], ["checkDigiCalibExists", "checkDigiCalibExistsEx"])
file_page("cmffilemanager.aspx", "cmf", [], ["import"], ["export"], ["DeleteCmf"], ["checkExists"])

# TicketManager.aspx: a ticket template's files live in www/jt/<name>/ (<name>.jt: the template kept in state.json)
@page("ticketmanager.aspx", "listTicketFiles")
def ticket_files(q, body):
    """The named ticket's files as \\\\host\\Elecroc\\jt\\<name>\\<file> lines (TicketManager.exportTicket zips them)."""
    name = q.get("ticketName", "")
    t = state().get("ticketTemplates", {}).get(name)
    if not name or t is None:
        return ok()
    d = www("jt/" + name)
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, name + ".jt"), "w", encoding="utf-8") as f:
        json.dump(t, f, ensure_ascii=False)
    return ok(*["\\\\localhost\\Elecroc\\jt\\%s\\%s" % (name, n) for n in sorted(os.listdir(d))])

@page("ticketmanager.aspx", "importTicket")
def ticket_import(q, body):
    """One file of an imported ticket (path=<name>/<file>, chunked); a whole <name>.jt adds the ticket to the list."""
    path = q.get("path", "").replace("\\", "/")
    p = www("jt/" + path)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "ab" if q.get("mode") == "1" else "wb") as f:
        f.write(body)
    name = path.split("/")[0]
    if p.endswith(".jt") and name:
        try:
            with open(p, encoding="utf-8") as f:
                t = json.load(f)
        except ValueError:  # not whole yet
            return lines("0")
        if isinstance(t, dict) and "graph" in t:  # as listTicketFiles writes it
            state().setdefault("ticketTemplates", {})[name] = dict(t, date=t.get("date", now()), user=t.get("user", ""))
            save_state()
    return lines("0")

@page("ticketmanager.aspx", "checkExists")
def ticket_exists(q, body):
    """The posted <name>/<file> paths that are already there."""
    return ok(*[n for n in text(body).splitlines() if n.strip() and os.path.isfile(www("jt/" + n.replace("\\", "/")))])

file_page("spotcolor.aspx", "spotrules", ["getRuleFileList"], ["import", "saveRuleFile"], ["export", "getRulesData"],
          ["deleteRuleFile"], ["checkExists"])
file_page("inx.aspx", "inx", [], ["import"], [], [], ["checkExists"])

@page("cmffilemanager.aspx", "GetCmfFileList")
def cmf_list(q, body):
    names = list_files("cmf")
    return ini([("CMFFile", {"Number": len(names)})] +
               [("Number%d" % i, {"Name": n, "ModifiedTime": file_date("cmf", n)}) for i, n in enumerate(names)])

@page("cmffilemanager.aspx", "getDigitalDevice")
def cmf_devices(q, body):
    return ok(*["%s:%s:%s" % (p["JtpType"], p["JtpID"], p["Name"]) for p in state()["jtps"] if p["JtpType"] in (160, 161, 241, 242)])

@page("inx.aspx", "checklicence")
def inx_licence(q, body):
    return lines("-1")  # the InDesign import module is not licensed

@page("inx.aspx", "deleteinxlist", "getinxpage", "emptyInx")
def inx_edit(q, body):
    return lines("0") + ini([("Content", {"Result": "0", "Message": ""})])

@page("font.aspx", "getfonts")
def absent_fonts(q, body):
    return lines("|".join(kv("fonts").get("absent", [])))

@page("font.aspx", "getallfonts")
def all_fonts(q, body):
    return lines("Helvetica|Times-Roman|Courier|Symbol|ZapfDingbats")

@page("font.aspx", "addlackfont", "deletelackfont", "clearabsentfont")
def edit_fonts(q, body):
    fonts, act = kv("fonts").setdefault("absent", []), q.get("act", "").lower()
    if act == "addlackfont" and q.get("newlackfont") not in fonts:
        fonts.append(q.get("newlackfont", ""))
    elif act == "deletelackfont" and q.get("lackfont") in fonts:
        fonts.remove(q["lackfont"])
    elif act == "clearabsentfont":
        fonts.clear()
    save_state()
    return lines("0")

# impos.aspx / pdf.aspx: a job's surfaces and PDF pages (the resource rows of the job)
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

@page("inksavereport.aspx", "SumReport", "getReport")
def ink_report(q, body):
    return ok()

@page("inksavereport.aspx", "deleteReport", "exportReport")
def ink_report_edit(q, body):
    return lines("0")

# template.aspx: imposition templates of the template manager
TPL_KEYS = ("ID", "Name", "Path", "UserID", "Comment", "PicPath", "SignInfo", "PageNumber")

def tpl_list_ini():
    tpls, dirs = state().setdefault("imposeTemplates", []), state().setdefault("templateDirs", [])
    secs = [("Template", {"Number": len(tpls)})]
    secs += [("Template%d" % i, {k: t.get(k, "") for k in TPL_KEYS}) for i, t in enumerate(tpls)]
    secs.append(("Directory", {"Dir%d" % i: d for i, d in enumerate(dirs)}))
    return lines("0") + ini(secs)

@page("template.aspx", "listtpl")
def tpl_list(q, body):
    return tpl_list_ini()

@page("template.aspx", "updatetpl", "removetpl")
def tpl_edit(q, body):
    sent = [sec for name, sec in parse_ini(text(body)).items() if name.startswith("Template") and name != "Template"]
    ids = {str(t.get("ID")) for t in sent}
    st = state()
    tpls = [t for t in st.setdefault("imposeTemplates", []) if str(t["ID"]) not in ids]
    if q.get("act", "").lower() == "updatetpl":
        tpls += [{k: t.get(k, "") for k in TPL_KEYS} for t in sent]
    st["imposeTemplates"] = tpls
    save_state()
    return ok()

@page("template.aspx", "")
def tpl_upload(q, body):
    """The template manager's upload (template.aspx?user=...&fileName=...&mode=..): a new template file."""
    name = fname(q)
    store_upload("templates", name, q, body)
    tpls = state().setdefault("imposeTemplates", [])
    if q.get("mode") != "1" and not any(t["Name"] == name for t in tpls):
        u = user(q.get("user", "")) or {}
        tpls.append({"ID": next_id("tpl"), "Name": name, "Path": "Templates\\" + name, "UserID": u.get("id", 1),
                     "Comment": "", "PicPath": "", "SignInfo": "", "PageNumber": 1})
        save_state()
    return lines("0")

@page("template.aspx", "registtpl", "uploadToJob")
def tpl_register(q, body):
    if body:
        store_upload("templates", fname(q) if q.get("act", "").lower() == "uploadtojob" else q.get("filename", "tpl"), q, body)
    return lines("0")

@page("template.aspx", "addTPLDir", "removeTPLDir", "renameTPLDir")
def tpl_dirs(q, body):
    dirs, act = state().setdefault("templateDirs", []), q.get("act", "").lower()
    path = q.get("path", "")
    if act == "addtpldir" and path not in dirs:
        dirs.append(path)
    elif path in dirs:
        dirs.remove(path)
        if act == "renametpldir":
            dirs.append(q.get("newPath", ""))
    save_state()
    return lines("0")

@page("template.aspx", "checkexist")
def tpl_exists(q, body):
    return ok(*[n for n in text(body).split() if n in list_files("templates")])

# replaceresource.aspx, pdftool.aspx, pdfclip.aspx, pdfmerge.aspx: page edits done by the server's PDF engine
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
    kv("replacelog").setdefault(q.get("jobID", ""), []).append("%s|%s|%s" % (now(), q.get("resID", ""), q.get("newResID", "")))
    save_state()
    return lines("0")

@page("pdftool.aspx", "gettpllist", "GetStampList", "GetStampUsers")
def pdftool_lists(q, body):
    return ok()

@page("pdftool.aspx", "isExisting")
def pdftool_exists(q, body):
    return ok("false")

@page("pdfclip.aspx", "isexisting")
def clip_exists(q, body):
    return ok("false")

@page("tiffpreview.aspx", "createSession", "checkSession")
def tiff_session(q, body):
    return lines("-1")  # no screened TIFF data: the preview is refused

# RemoteFS.aspx: the server's file system as the client's remote file choosers see it (the data folder's www/)
@page("remotefs.aspx", "list")
def rfs_list(q, body):
    d = www(q.get("path"))
    names = sorted(os.listdir(d)) if os.path.isdir(d) else []
    dirs = [n for n in names if os.path.isdir(os.path.join(d, n))] if q.get("dir", "1") == "1" else []
    files = [n for n in names if os.path.isfile(os.path.join(d, n))] if q.get("file", "1") == "1" else []
    return lines("0") + ini([("Dirs", dict([("Number", len(dirs))] + [("Dir%d" % i, n) for i, n in enumerate(dirs)])),
                             ("Files", dict([("Number", len(files))] + [("File%d" % i, n) for i, n in enumerate(files)]))])

@page("remotefs.aspx", "download", "url")
def rfs_download(q, body):
    p = www(q.get("path"))
    if not os.path.isfile(p):
        return lines("-1")
    with open(p, "rb") as f:
        return (b"0\r\n" if q.get("act", "").lower() == "download" else b"") + f.read()

@page("remotefs.aspx", "upload")
def rfs_upload(q, body):
    p = www(q.get("path"))
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "ab" if q.get("mode") == "1" else "wb") as f:
        f.write(body)
    return lines("0")

@page("remotefs.aspx", "mkdir", "delete", "move", "copyfile", "exists")
def rfs_edit(q, body):
    p, act = www(q.get("path")), q.get("act", "").lower()
    if act == "exists":
        return lines("0", "true" if os.path.exists(p) else "false")
    if act == "mkdir":
        os.makedirs(p, exist_ok=True)
    elif act == "delete" and os.path.exists(p):
        shutil.rmtree(p) if os.path.isdir(p) else os.remove(p)
    elif act in ("move", "copyfile") and os.path.exists(p):
        (shutil.move if act == "move" else shutil.copyfile)(p, www(q.get("destpath")))
    return lines("0")


# ============ ganging (Composer.aspx, ElecrocGangingInterface): the compose licence above refuses
@page("composer.aspx", "writeRefIn")
def composer(q, body):
    return lines("-1")

@page("composer.aspx", "doCompose", "analyseSurface")
def compose_request(q, body):
    """Work requests, not licence checks: kept in files/compose/requests.ini (one section each) and accepted.
    doCompose (the surface file to gang, xmlPathName) answers the request as its INI; analyseSurface the status only
    (its proxy reads a body of "0" as false)."""
    sec = ("%s %s" % (q.get("act"), now()), {k: v for k, v in q.items() if k not in ("act", "CurrentUserID")})
    with open(fpath("compose", "requests.ini"), "a", encoding="utf-8") as f:
        f.write(ini([sec]))
    return lines("0") + (ini([("Compose", sec[1])]) if q.get("act", "").lower() == "docompose" else "")
