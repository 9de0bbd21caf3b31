"""Stand-in pages for the manager panes of area E (processors, spot rules, proof spot tables, ICC and profiles):
spot rule data with its status line, proof spot tables as the XML the client parses, ICC imports under their full
name, profile uploads (filesysutil.aspx?act=upload) kept in the profile folders, processors stopped as offline."""
import xml.sax.saxutils as sx

import managers
from elecroc_server import page, lines, ok, text, store_upload, read_file, jtp, save_state
import pages_RE2


@page("spotcolor.aspx", "getRulesData")
def rule_data(q, body):
    """Status line "0", then the rule lines ("name|code/...") of the rule file."""
    data = read_file("spotrules", q.get("ruleFile", ""))
    return ok(*(text(data).splitlines() if data else []))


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
    name = managers.spot_table_name(q)
    d = managers.docs("proofspot").get(name)
    return proof_spot_xml(name, d["data"]) if d else ""


@page("filesysutil.aspx", "import")
def icc_import(q, body):
    """IccUploadManager sends path=icc\\CMYK\\ and fname=<full name> (fileName is the name without its extension)."""
    name = q.get("fname") or (q.get("fileName", "profile") + ("." + q["fileEx"] if q.get("fileEx") else ""))
    store_upload(managers.profile_area(q.get("path") or "icc/" + q.get("type", "")), name, q, body)
    return lines("0")


@page("filesysutil.aspx", "upload")
def profile_upload(q, body):
    """ProfileDataManager.postData: filename, type (preflight, actionlist, trap, ink, ...) and provider."""
    area = managers.profile_area(q.get("type"))
    pages_RE2.seed(area)
    store_upload(area, q.get("filename") or q.get("fileName", "profile"), q, body)
    return lines("0")


@page("jtpctrl.aspx", "run", "stop")
def jtp_ctrl(q, body):
    """Started processors are online (0), stopped ones offline (128), as JTPInfo reads the status."""
    p = jtp(q.get("processorID"))
    if p:
        p["Status"] = 0 if q.get("act", "").lower() == "run" else 128
        save_state()
    return lines("0")
