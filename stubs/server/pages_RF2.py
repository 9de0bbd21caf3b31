"""Stand-in pages for the PDF handling node (type 402): job 9402 whose node 2 takes two normalized PDF pages."""
from elecroc_server import page, save_state, resources, graph, HANDLERS

PH_JOB, PH_NODE = "9402", "2"


def ph_resources():
    """Adds the node's two input pages (PDFS, type 2) when missing."""
    rs = resources(PH_JOB)
    if not any(r["id"] == "RF2P1" for r in rs):
        graph(PH_JOB).setdefault(PH_NODE, {"parent": 0, "jtpID": -1, "jtpType": 402, "alias": "PDF Handling", "x": 40,
                                           "y": 60, "head": "False", "tail": "False", "status": 0})
        for rid, name in (("RF2P1", "handling_p1.pdf"), ("RF2P2", "handling_p2.pdf")):
            rs.append({"id": rid, "type": 2, "version": 1, "parent": 0, "status": 0, "prefix": "", "ref": "0",
                       "node": int(PH_NODE), "name": name, "path": "Jobs/9402/" + name, "pages": 1, "size": 0})
        save_state()
    return rs


@page("local.aspx", "input")
def ph_input(q, body, base=HANDLERS[("local.aspx", "input")]):
    """The shared input page, after the PDF handling node's pages are added when missing."""
    if q.get("jobID") == PH_JOB:
        ph_resources()
    return base(q, body)
