"""Ganging (stand-in pages, see elecroc_server.py): Composer.aspx, ElecrocGangingInterface. The compose licence
(elecroc_server.py) refuses. The seed's Ganging processor 2013 (type 401) has a node 5 in job 1001's ticket, fed by the
normalizer (node 2), so the ganging frame opened from it lists the job's normalized pages as parts."""
from elecroc_server import page, lines, ini, now, fpath, add_node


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
