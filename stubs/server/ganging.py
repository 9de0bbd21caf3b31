"""Ganging (stand-in pages, see elecroc_server.py): Composer.aspx, ElecrocGangingInterface. The compose licence
(elecroc_server.py) refuses; a Ganging processor (type 401) and a ganging node 5 in job 1001's ticket, fed by the
normalizer (node 2), are added when a ticket, resource or processor page is first asked, so the ganging frame opened
from it lists the job's normalized pages as parts."""
from elecroc_server import page, seeds, state, save_state, lines, ini, now, fpath, graph, add_node

SEEDED = []


@seeds("local.aspx", "jt.aspx", "jtparam.aspx", "remotefs.aspx", "composer.aspx")
def seed_ganging(q):
    if SEEDED:
        return
    SEEDED.append(1)
    st = state()
    changed = False
    if not any(int(p["JtpType"]) == 401 for p in st["jtps"]):
        st["jtps"].append({"JtpID": 2013, "Name": "Ganging", "JtpType": 401, "Status": 0, "JtpType2": 0})
        changed = True
    g = graph("1001")
    if "5" not in g:
        g["5"] = {"parent": 2, "jtpID": 2013, "jtpType": 401, "alias": "Ganging", "x": 280, "y": 160,
                  "head": "False", "tail": "False", "status": 0}
        changed = True
    if changed:
        save_state()


@page("composer.aspx", "addNode")
def composer_add(q, body):
    return add_node(q.get("jobID"), q.get("jtpID", "401"), q.get("jtpType", "401"))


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
