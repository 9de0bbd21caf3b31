"""Devices (stand-in pages, see elecroc_server.py): a printer's tray status (Device.aspx getsnmpstatus, from the
processor's device lists), its paper type names (JTP.aspx loadtraynamelist). STAND-IN: it asks no device."""
from elecroc_server import page, call, save_state, lines, ini, parse_ini, kv, text, jtp


# ============ Device.aspx getsnmpstatus (AbsTrayStatusPanel): "Status=" then "key=value;..." of the input trays
def _device_lists(jid):
    """The "Kind|..." entries of the processor's device lists ([ListParams] of its parameters; a digital printer's
    when the processor is not in the state)."""
    p = jtp(jid) or {}
    out = call("jtparam.aspx", "getdefault", {"act": "getdefault", "jtpID": str(jid), "jtpType": str(p.get("JtpType", 173))})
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


# ============ JTP.aspx loadtraynamelist (PaperTypeSetDialog): paper names joined by form feeds, kept
@page("jtp.aspx", "")
def jtp_page(q, body):
    req = parse_ini(q.get("param", "")).get("BasicParam", {})
    if req.get("act", "").lower() != "loadtraynamelist":
        return lines("0")
    store = kv("traynames")
    if req.get("oper") == "set":
        store["names"] = req.get("pageType", "")
        save_state()
        return ini([("Result", {"result": "0"})])
    return ini([("PageTypeList", {"pageType": store.get("names", "Plain\fCoated")})])
