"""Stand-in pages for the manager panes (area E): an output device's colour models for the curve managers."""
from elecroc_server import page, lines


@page("loadOutputJTP.aspx")
def output_jtp(q, body):
    """The output processor's settings (INI), read by DeviceProperties.loadDeviceParam for its colour modes."""
    return lines("[ProcessColorModel]", "Default=0", "Number=2", "ProcessColorModel0=CMYK", "ProcessColorModel1=Gray")


@page("clientmanager.aspx", "list")
def client_list_json(q, body):
    """The connected clients, one ClientItem JSON object a line (manager.client.ClientDataManager reads them with gson)."""
    import json
    from elecroc_server import ok, kv
    rows = []
    for i, v in enumerate(kv("clients").values()):
        ip, machine, guid = (v.split("|") + ["", "", ""])[:3]
        rows.append(json.dumps({"id": i + 1, "machineName": machine, "ip": ip, "guid": guid, "loginTime": ""}))
    return ok(*rows)


@page("policy.aspx", "policy")
def policy_value_bare(q, body):
    """A policy value (AccountLimit, DefaultGroup) after the status line, with no line end: AccessURL.readUrl
    hands the rest of the answer over as it is (RightDataManager parses it as a number or sends it as a role)."""
    return "0\r\n" + {"AccountLimit": "100", "DefaultGroup": "Operators"}.get(q.get("key"), "")


def _sent_names(body):
    """The names HttpUtil.writeCharData2 sends, one a line (a name may hold spaces)."""
    from elecroc_server import text
    return [n.strip() for n in text(body).splitlines() if n.strip()]


@page("curvemanager2.aspx", "checkExists")
def curve_exists_by_line(q, body):
    import managers
    from elecroc_server import ok
    dev = q.get("deviceID", "") + "|"
    return ok(*[n for n in _sent_names(body) if dev + n in managers.docs("curves")])


@page("proofmanager.aspx", "checkProofCurveExists")
def proof_curve_exists_by_line(q, body):
    import os
    import managers
    from elecroc_server import ok
    t = q.get("curveType", "") + "|"
    return ok(*[n for n in _sent_names(body) if t + os.path.splitext(n)[0] in managers.docs("proofcurves")])
