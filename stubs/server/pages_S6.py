"""Stand-in pages (S6): FAM screens by processor, a printer's tray status, linked PDF pages, number previews, office
documents to PostScript, spot colours added to trap profiles, TIFF nodes of a restored job; and the job ticket and
mark lists in the field counts of each of their client readers. STAND-IN: it renders and converts nothing (a preview
is a copy of the page's preview picture, a converted document a plain one-page file) and asks no device."""
import os
import shutil
from xml.sax.saxutils import quoteattr

import elecroc_server as core
from elecroc_server import page, state, save_state, lines, ok, ini, parse_ini, text, www, jtp, resources, fpath, \
    list_files, HANDLERS


def _www_of(path):
    """A server path (\\\\host\\share\\... or C:\\...) as a file under www/ (host or drive dropped)."""
    p = (path or "").replace("\\", "/")
    if p.startswith("//"):
        p = p[2:].partition("/")[2]
    elif p[1:2] == ":":
        p = p[2:]
    return www(p)


# ============ CurveManager.aspx getEagleFamScreen (OutputUtil.getFam2ScreenFamily): "0", then "jtpID|id|name"
@page("curvemanager.aspx", "getEagleFamScreen")
def eagle_fam_screens(q, body):
    fam = HANDLERS[("jtpproperty.aspx", "getfam2screenfamily")]({"act": "getFam2ScreenFamily"}, b"")
    return ok(*["%s|%s" % (q.get("jtpID", ""), ln) for ln in fam.splitlines()[1:] if ln.strip()])


# ============ Device.aspx getsnmpstatus (AbsTrayStatusPanel): "Status=" then "key=value;..." of the input trays
def _device_lists(jid):
    """The "Kind|..." entries of the processor's device lists ([ListParams] of its parameters; a digital printer's
    when the processor is not in the state)."""
    p = jtp(jid) or {}
    out = HANDLERS[("jtparam.aspx", "getdefault")]({"act": "getdefault", "jtpID": str(jid),
                                                     "jtpType": str(p.get("JtpType", 173))}, b"")
    lists = parse_ini(text(out)).get("ListParams", {})
    return [lists[k] for k in sorted((k for k in lists if k.startswith("Param")), key=lambda k: int(k[5:] or 0))]


@page("device.aspx", "getsnmpstatus")
def snmp_status(q, body):
    jid = parse_ini(q.get("param", "")).get("BasicParam", {}).get("jtpID", q.get("jtpID", ""))
    entries = [e.split("|") for e in _device_lists(jid)]
    trays = [e[-1].partition("=")[2] for e in entries if e[0] == "InputTray"]
    media = next((e for e in entries if e[0] == "Media"), ["Media", "=A4", "Size=210 297"])
    paper = next((e[1].partition("=")[2] for e in entries if e[0] == "PaperType"), "Plain")
    size = (next((f.partition("=")[2] for f in media if f.lower().startswith("size=")), "") or "210 297").split()
    out = []
    for i, name in enumerate(trays[:9], 1):
        out += ["InputTray%dName=%s" % (i, name), "InputTray%dPaperName=%s(%s)" % (i, paper, media[1].partition("=")[2]),
                "Tray%dMediaSizeX=%d" % (i, float(size[0]) * 1000), "Tray%dMediaSizeY=%d" % (i, float(size[-1]) * 1000),
                "InputTray%dMaxCapacity=500" % i, "InputTray%dCurrentLevel=500" % i]
    return "Status=" + ";".join(out)


# ============ LinkPDF.aspx insert (ImportPDFDataManager.insertPDFPage): the page is kept, one status line
@page("linkpdf.aspx", "insert")
def link_pdf_insert(q, body):
    state().setdefault("linkedPdfPages", []).append({k: v for k, v in q.items() if k != "act"})
    save_state()
    return lines("0")


# ============ NumberPreview.aspx numberpreview (NumberPreviewer): "0", then the server path of the marked picture
@page("numberpreview.aspx", "numberpreview")
def number_preview(q, body):
    """The picture is a copy of the page's preview (<name>_Num.jpg beside it, the posted marking data as _Num.ini)."""
    import pages_RF
    data = parse_ini(text(body))
    rid = data.get("Submit_Data", {}).get("Id%s" % q.get("pageIndex", "0"))
    r = next((r for r in resources(q.get("jobID")) if rid and r["id"] == rid), None)
    base = os.path.splitext(r["path"])[0] if r else "Jobs/%s/NumberPreview/blank_%s" % (q.get("jobID"), q.get("pageIndex"))
    dst = www(base + "_Num.jpg")
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    if os.path.exists(www(base + "_Pre.jpg")):
        shutil.copyfile(www(base + "_Pre.jpg"), dst)
    else:
        with open(dst, "wb") as f:
            f.write(pages_RF.png(120, 170, (255, 255, 255)))
    with open(www(base + "_Num.ini"), "w", encoding="utf-8") as f:
        f.write(text(body))
    return ok("\\\\localhost\\" + (base + "_Num.jpg").replace("/", "\\"))


# ============ Office2PSConvert.aspx office2ps (ResourceDataManager.OfficeDoc2PS): [OperationResult] isSuccessful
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
    src, dst = _www_of(basic.get("srcfilename")), _www_of(basic.get("dstfilename"))
    done = os.path.isfile(src) and dst != www("")
    if done:
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        with open(dst, "wb") as f:
            f.write(_one_page_pdf() if dst.lower().endswith(".pdf") else
                    ("%%!PS-Adobe-3.0\n%%%%Title: %s\n%%%%Creator: %s\n%%%%Pages: 1\n%%%%EndComments\n%%%%Page: 1 1\n"
                     "showpage\n%%%%EOF\n" % (os.path.basename(src), basic.get("printername", ""))).encode("utf-8"))
    return ini([("OperationResult", {"isSuccessful": "true" if done else "false"})])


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


def _with_trap_spots(fn):
    def handler(q, body):
        import managers
        if managers.profile_area(q.get("dst")) != "profile_trap":
            return fn(q, body)
        if not os.path.exists(fpath("profile_trap", "Default.tfc")):  # the server's own profile, never deleted
            with open(fpath("profile_trap", "Default.tfc"), "w", encoding="utf-8") as f:
                f.write(DEFAULT_TFC)
        if q.get("type") == "listProfileSpot":  # "name|spot|spot..." a profile
            return ok(*["|".join([n] + [c for c in _tfc_colors(n) if c not in PROCESS]) for n in list_files("profile_trap")])
        return fn(q, body)
    return handler


core.HANDLERS[("filesysutil.aspx", "profile")] = _with_trap_spots(core.HANDLERS[("filesysutil.aspx", "profile")])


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


# ============ TiffArchive.aspx getTiffNodes (JobUploadTask): "nodeID:alias:output folder", as getScreenNodes
@page("tiffarchive.aspx", "getTiffNodes")
def tiff_nodes(q, body):
    return HANDLERS[("tiffarchive.aspx", "getscreennodes")](q, body)


# ============ one answer, two readers: each node / mark is given in each reader's field count
def _jt_both(fn):
    """jt.aspx load: JTDataManager takes 10 tokens (StringTokenizer skips the empty field), BasicGlobalResView and
    ArchiveDataManager 11 split fields (0-5 read) of the same line; ColorCorrectionCtrl takes the second line, 11 tokens
    ending with the device type (12 split fields, which the split readers skip)."""
    def handler(q, body):
        rows = fn(q, body).splitlines()
        if not rows or rows[0] != "0":
            return lines(*rows)
        out = []
        for r in rows[1:]:
            f = r.split("|")
            if len(f) != 10:
                out.append(r)
                continue
            out += ["|".join(f[:9] + ["", f[9]]), "|".join(f + ["", (jtp(f[2]) or {}).get("DeviceType") or "-"])]
        return ok(*out)
    return handler


def _marks_both(fn):
    """mark.aspx list: the mark manager reads 4 tokens (id|name|thumbnail|date), the template editor 3 (id|name|thumbnail)."""
    def handler(q, body):
        rows = fn(q, body).splitlines()
        if rows[:1] != ["0"]:
            return lines(*rows)
        out = []
        for r in rows[1:]:
            out += [r, r.rsplit("|", 1)[0]] if r.count("|") == 3 else [r]
        return ok(*out)
    return handler


core.HANDLERS[("jt.aspx", "load")] = _jt_both(core.HANDLERS[("jt.aspx", "load")])
core.HANDLERS[("mark.aspx", "list")] = _marks_both(core.HANDLERS[("mark.aspx", "list")])
