"""Stand-in pages for the manager panes (RE3): ink saving plans kept by name, seeded digital curves."""
import os

import managers

from elecroc_server import page, state, save_state, lines, ok, text, fpath, list_files, store_upload, read_file, now


def ink_plans():
    """name -> {"ini": settings text, "time": modified}; the Default plan when none is kept yet."""
    return state().setdefault("inkSavePlans", {"Default": {"ini": "[InkSaveParam]\r\nName=Default\r\nSrcIcc=StandInCMYK.icc\r\n",
                                                           "time": "2026-01-05 10:00:00"}})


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
    import time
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
    import io
    import zipfile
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


def _seeded(area, name, fn):
    """The list page of a curve area holds two seed curves when neither is there."""
    def handler(q, body):
        if not [n for n in list_files(area) if n.startswith(name)]:
            for n in (name, name + " 2"):
                with open(fpath(area, n), "w") as f:
                    f.write("")
        return fn(q, body)
    return handler


import elecroc_server as _core
for _pg, _act, _area, _name in (("digicurvemanager.aspx", "getdigicurvelist", "digicurves", "RE3 Digital Curve"),
                                ("digitcalibmanager.aspx", "getdigicaliblist", "digicalib", "RE3 Calibration")):
    _core.HANDLERS[(_pg, _act)] = _seeded(_area, _name, _core.HANDLERS[(_pg, _act)])


_client_list = _core.HANDLERS[("clientmanager.aspx", "list")]


@page("clientmanager.aspx", "list")
def client_list_seeded(q, body):
    """The connected clients, with two stand-in workstations when neither is listed ("ip|machine|guid")."""
    clients = _core.kv("clients")
    if not [g for g in clients if g.startswith("re3-guid-")]:
        for i in ("1", "2"):
            clients["re3-guid-" + i] = "10.0.0.%s|RE3-PC%s|re3-guid-%s" % (i, i, i)
        save_state()
    return _client_list(q, body)
