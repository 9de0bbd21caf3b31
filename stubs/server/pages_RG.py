"""Stand-in seed for ganging (area G): a Ganging processor (type 401) and a ganging node 5 in job 1001's ticket,
fed by the normalizer (node 2), so the ganging frame opened from it lists the job's normalized pages as parts."""
from elecroc_server import state, save_state, graph, HANDLERS

SEEDED = []


def seed_ganging():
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


def seeded(fn):
    def run(q, body):
        seed_ganging()
        return fn(q, body)
    return run


# seeded on the first request that reads processors, tickets or resources (the data folder is known only then)
for _key in list(HANDLERS):
    if _key[0] in ("local.aspx", "jt.aspx", "jtparam.aspx", "remotefs.aspx", "composer.aspx"):
        HANDLERS[_key] = seeded(HANDLERS[_key])
