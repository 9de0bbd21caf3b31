"""Colour management (stand-in pages, see elecroc_server.py): spot colour catalogues (SpecialColor.aspx) and spot
rules (SpotColor.aspx), ICC and other profiles (filesysutil.aspx profile / import / export / upload, trap profiles'
spot colours through ProfileUtil.aspx), the proof pages (ProofManager.aspx: proof curves, naming rules, colour
corrections, proof spot tables, proof jobs), CMF files (CmfFileManager.aspx), ink saving plans (InkSave.aspx) and ink
save reports (InkSaveReport.aspx). STAND-IN: it measures, converts and prints nothing."""
import io
import os
import struct
import time
import xml.sax.saxutils as sx
import zipfile
from xml.sax.saxutils import quoteattr

from elecroc_server import (page, state, save_state, lines, ok, ini, parse_ini, now, kv, text, fpath, store_upload,
                            read_file, list_files, jtp, graph, add_node, create_job, docs, put_doc, file_page, file_date)
import elecroc_server as core


# ============ SpecialColor.aspx: spot colour catalogues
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


@page("specialcolor.aspx", "checkExists")
def spot_table_exists(q, body):
    """Of the table names posted (one a line), those that a spot table has."""
    return ok(*[n for n in text(body).splitlines() if n in spot_tables()])


@page("specialcolor.aspx", "importSpotColor", "import2CustomSpot")
def spot_import(q, body):
    spots = parse_spots(body)
    if spots:
        spot_tables()[os.path.splitext(q.get("fileName", q.get("name", "Imported")))[0]] = spots
        save_state()
    return lines("0")


# ============ SpotColor.aspx: spot rule files
file_page("spotcolor.aspx", "spotrules", ["getRuleFileList"], ["import", "saveRuleFile"], ["export"], ["deleteRuleFile"],
          ["checkExists"])


@page("spotcolor.aspx", "getRulesData")
def rule_data(q, body):
    """Status line "0", then the rule lines ("name|code/...") of the rule file."""
    data = read_file("spotrules", q.get("ruleFile", ""))
    return ok(*(text(data).splitlines() if data else []))


# ============ filesysutil.aspx: ICC and other profiles (files/profile_<type>; the seed holds a preflight and an ink one)
def profile_area(d):
    """The folder of a profile type: icc/CMYK (or icc\\CMYK\\) is files/profile_icc_cmyk, trap is files/profile_trap."""
    return "profile_" + "_".join(x.lower() for x in (d or "icc").replace("\\", "/").split("/") if x)


def _cmyk_output_profile():
    """A CMYK output profile: header and an empty tag table (the PDF colour manager needs one to choose)."""
    h = bytearray(132)
    struct.pack_into(">I", h, 0, 132)
    struct.pack_into(">I4s4s4s", h, 8, 0x02100000, b"prtr", b"CMYK", b"Lab ")
    h[36:40] = b"acsp"
    struct.pack_into(">iii", h, 68, 63190, 65536, 54061)  # D50
    return bytes(h)


def cmyk_profile():
    """The CMYK ICC folder holds a CMYK output profile when it holds none."""
    if not list_files("profile_icc_cmyk"):
        with open(fpath("profile_icc_cmyk", "StandInCMYK.icc"), "wb") as f:
            f.write(_cmyk_output_profile())


@page("filesysutil.aspx", "profile")
def profiles(q, body):
    """A profile folder's files (list, del, an upload); the CMYK ICC folder lists a CMYK output profile when it holds
    none; the trap folder always holds the server's own Default.tfc, and its listProfileSpot lists each profile's spot
    colours ("name|spot|spot...")."""
    area = profile_area(q.get("dst"))
    t = q.get("type", "list")
    if t == "list" and area == "profile_icc_cmyk":
        cmyk_profile()
    if area == "profile_trap":
        if not os.path.exists(fpath("profile_trap", "Default.tfc")):  # the server's own profile, never deleted
            with open(fpath("profile_trap", "Default.tfc"), "w", encoding="utf-8") as f:
                f.write(DEFAULT_TFC)
        if t == "listProfileSpot":
            return ok(*["|".join([n] + [c for c in _tfc_colors(n) if c not in PROCESS]) for n in list_files("profile_trap")])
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


@page("filesysutil.aspx", "import")
def icc_import(q, body):
    """IccUploadManager sends path=icc\\CMYK\\ and fname=<full name> (fileName is the name without its extension)."""
    name = q.get("fname") or (q.get("fileName", "profile") + ("." + q["fileEx"] if q.get("fileEx") else ""))
    store_upload(profile_area(q.get("path") or "icc/" + q.get("type", "")), name, q, body)
    return lines("0")


@page("filesysutil.aspx", "upload")
def profile_upload(q, body):
    """ProfileDataManager.postData: filename, type (preflight, actionlist, trap, ink, ...) and provider."""
    area = profile_area(q.get("type"))
    store_upload(area, q.get("filename") or q.get("fileName", "profile"), q, body)
    return lines("0")


@page("filesysutil.aspx", "download_bin")
def fs_download_bin(q, body):
    """ProfileDataManager.downLoad_bin: two status bytes, then the profile file."""
    data = read_file(profile_area(q.get("type")), q.get("filename", ""))
    return b"0\n" + data if data is not None else b""


# ============ ProfileUtil.aspx addSpot (TrapProfileChooserDlg): the spot colours become DocumentColor elements of
# the trap profile (.tfc, the XML ACCTrapParameter reads); filesysutil profile listProfileSpot lists them
PROCESS = ("Cyan", "Magenta", "Yellow", "Black")
DEFAULT_TFC = ('<?xml version="1.0" encoding="UTF-8"?>\n<TrapProfile Name="Default" Override="0" Discard="0" Ignore="0">'
               '<Style Name="Default" Enabled="1" TrapWidth="0.25" StepLimit="25" FromColor="" ToColor=""/>'
               + "".join('<DocumentColor Name="%s" Density="%s" Type="Normal"/>' % c for c in
                         zip(PROCESS, ("0.61", "0.76", "0.16", "1.7"))) + "</TrapProfile>\n")


def _tfc_colors(name):
    from xml.etree import ElementTree
    try:
        return [e.get("Name") for e in ElementTree.parse(fpath("profile_trap", name)).getroot().iter("DocumentColor")]
    except (ElementTree.ParseError, OSError):
        return []


@page("profileutil.aspx", "addSpot")
def trap_add_spots(q, body):
    """One name a line in the body; names already in the profile are kept once. "0" alone: all added."""
    name = q.get("profileName", "")
    p = fpath("profile_trap", name)
    if not name or not os.path.isfile(p):
        return lines("-1", "no trap profile %s" % name)
    have = _tfc_colors(name)
    new = [s for s in dict.fromkeys(text(body).splitlines()) if s.strip() and s not in have]
    with open(p, encoding="utf-8") as f:
        xml = f.read()
    add = "".join("<DocumentColor Name=%s Density=\"0\" Type=\"Normal\"/>" % quoteattr(s) for s in new)
    with open(p, "w", encoding="utf-8") as f:
        f.write(xml.replace("</TrapProfile>", add + "</TrapProfile>"))
    return lines("0")


# ============ ProofManager.aspx: proof curves, naming rules, spot tables, colour correction; ServerInfoWebInterface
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
    """The sent names (one a line; a name may hold spaces) kept for the curve type."""
    t = q.get("curveType", "") + "|"
    return ok(*[n.strip() for n in text(body).splitlines()
                if n.strip() and t + os.path.splitext(n.strip())[0] in docs("proofcurves")])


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
    """With path= (getColorCorrection): the CMF file of that folder (its INI lines); else the proof colour correction
    kept by importCC; a colour correction names the printer it was measured on ([Device Parameter])."""
    act = q.get("act", "").lower()
    data = act == "getcolorcorrection" and q.get("path") and read_file(_cmf_folder(q), q.get("ccName", ""))
    if data:
        out = ok(*data.decode("utf-8", "replace").splitlines())
    else:
        d = docs("cc").get(cc_key(q))
        out = ok(*(d["data"].splitlines() if d else []))
    if act == "getcolorcorrection" and out.strip() != "0" and "[device parameter]" not in out.lower():
        # the printer it was measured on, read by the proof view: media, ink (0 pigment, 1 dye) and black ink
        # (0 photo, 1 matte) as indexes; plain paper (media 0) goes with matte black, as the Epson views pair them
        out += lines("[Device Parameter]", "DeviceName=Epson Stylus Pro 9900", "ColorPlane=8", "ResolutionX=1440",
                     "ResolutionY=720", "MediaType=0", "InkType=0", "BlackType=1")
    return out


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


def proof_spot_xml(name, data):
    """The table as <ProofSpotTable><Spot Name C M Y K/></ProofSpotTable>; seed tables kept as "name|c|m|y|k" lines."""
    if data.lstrip().startswith("<"):
        return data
    spots = [ln.split("|") for ln in data.splitlines() if ln.count("|") == 4]
    return '<?xml version="1.0" encoding="utf-8"?>\r\n<ProofSpotTable Name=%s>%s</ProofSpotTable>\r\n' % (
        sx.quoteattr(name), "".join('<Spot Name=%s C="%s" M="%s" Y="%s" K="%s"/>' % ((sx.quoteattr(s[0]),) + tuple(s[1:]))
                                    for s in spots))


@page("proofmanager.aspx", "getSpotTableData", "exportProofSpotTable")
def proof_spot_data(q, body):
    name = spot_table_name(q)
    d = docs("proofspot").get(name)
    return proof_spot_xml(name, d["data"]) if d else ""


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


# ============ CmfFileManager.aspx: <path><jtpID>\ is a folder (CMF\2010\ is files/cmf_cmf_2010); names without .cmf
def cmf_area(path, jtp_id=None):
    parts = [x.lower() for x in (path or "").replace("\\", "/").split("/") if x]
    return "cmf_" + "_".join(parts + ([str(jtp_id)] if jtp_id not in (None, "") else []))


def cmf_text(device):
    """A CMF file with the keys the parameter view reads."""
    return ("[device parameter]\r\nDeviceName=%s\r\nColorPlane=4\r\nResolutionX=720\r\nResolutionY=720\r\n"
            "InkType=0\r\nBlackType=0\r\nPaperName=Glossy\r\n[Color parameter]\r\nBlackReserve=0\r\nHasSpot=0\r\n"
            "MaxInkByPercent=300\r\n[General_Infor]\r\nCoatedProof=0\r\nFMType=\r\n" % device).encode("utf-8")


CMF_SEED = {"cmf_cmf": "RE2 Press", "cmf_proof2_colorcorrection": "RE2 Proof"}  # the item a new device folder starts with


def _cmf_folder(q, path_key="path"):
    """The device folder of the request; a new one starts with the seed item of its kind."""
    area = cmf_area(q.get(path_key), q.get("jtpID"))
    kind = cmf_area(q.get(path_key))
    if kind in CMF_SEED and not os.path.exists(fpath(area, ".seeded")):
        store_upload(area, CMF_SEED[kind] + ".cmf", {}, cmf_text(CMF_SEED[kind]))
        store_upload(area, ".seeded", {}, b"")
    return area


def _cmf_names(area):
    return [os.path.splitext(n)[0] for n in list_files(area) if n.lower().endswith(".cmf")]


@page("cmffilemanager.aspx", "GetCmfFileList")
def cmf_list(q, body):
    area = _cmf_folder(q)
    names = _cmf_names(area)
    return ini([("CMFFile", {"Number": len(names)})] +
               [("Number%d" % i, {"Name": n, "ModifiedTime": file_date(area, n + ".cmf")})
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


@page("cmffilemanager.aspx", "getDigitalDevice")
def cmf_devices(q, body):
    return ok(*["%s:%s:%s" % (p["JtpType"], p["JtpID"], p["Name"]) for p in state()["jtps"] if p["JtpType"] in (160, 161, 241, 242)])


# ============ InkSave.aspx: ink saving plans kept by name (the seed holds the Default plan)
def ink_plans():
    """name -> {"ini": settings text, "time": modified}."""
    return state().setdefault("inkSavePlans", {})


@page("InkSave.aspx", "list")
def ink_list(q, body):
    """InkSavePlanManager.getInkSavePlanList: "name|modified time" a line."""
    return ok(*["%s|%s" % (n, p["time"]) for n, p in sorted(ink_plans().items())])


@page("InkSave.aspx", "getParam")
def ink_get(q, body):
    """The plan's settings INI as it was sent (no status line: read as a stream)."""
    p = ink_plans().get(q.get("name", ""))
    return p["ini"] if p else ""


@page("InkSave.aspx", "save")
def ink_save(q, body):
    ink_plans()[q.get("name", "")] = {"ini": text(body), "time": time.strftime("%Y-%m-%d %H:%M:%S")}
    save_state()
    return lines("0")


@page("InkSave.aspx", "delete")
def ink_delete(q, body):
    ink_plans().pop(q.get("name", ""), None)
    save_state()
    return lines("0")


@page("InkSave.aspx", "import")
def ink_import(q, body):
    """InkSaveUploadManager: an exported plan zip (<name>.ini inside, see InkSave.aspx export), sent in chunks;
    once the zip is whole, each plan in it is kept (its source ICC profile, if sent, is not)."""
    store_upload("inksave", q.get("fileName", "plan.zip"), q, body)
    try:
        z = zipfile.ZipFile(io.BytesIO(read_file("inksave", q.get("fileName", "plan.zip"))))
    except zipfile.BadZipFile:  # more chunks to come
        return lines("0")
    for n in z.namelist():
        if n.lower().endswith(".ini"):
            ink_plans()[os.path.splitext(n.replace("\\", "/").split("/")[-1])[0]] = {"ini": text(z.read(n)), "time": now()}
    save_state()
    return lines("0")


@page("InkSave.aspx", "genProgress")
def ink_progress(q, body):
    """No ICC generation runs on the stand-in: an empty answer (-1)."""
    return ok()


@page("InkSave.aspx", "export")
def ink_export(q, body):
    """The plan's settings zipped (InkSavePlanManager.exportInkSavePlan)."""
    p = ink_plans().get(q.get("name", ""))
    if not p:
        return lines("-1")
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w") as z:
        z.writestr(q.get("name", "") + ".ini", p["ini"])
    return buf.getvalue()


# ============ InkSaveReport.aspx: ink used by ink-save processes (ink save statistics dialog)
def ink_reports():
    """One record per ink-saved file: when, and the C, M, Y, K ink (ml) with and without ink saving."""
    return state().setdefault("inkSaveReports", [])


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


@page("inksavereport.aspx", "exportReport")
def ink_report_edit(q, body):
    return lines("0")
