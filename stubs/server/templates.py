"""Templates and marks (stand-in pages, see elecroc_server.py): marks (Mark.aspx), imposition templates of the template
manager (Template.aspx, job.aspx previewtpl), job ticket templates' files (TicketManager.aspx: www/jt/<name>/, <name>.jt
being the template kept in state.json). The impose, preps and ganging templates and their folders live in
www/ganging/{imposetpl,prepsjdf,template}/ and are read through RemoteFS.aspx (files.py); the seed holds one of each
kind (.tplx, .jdf, .gang), and the right that guards them (policy 100, "Imposition and ganging templates")."""
import json
import os

from elecroc_server import (page, state, save_state, lines, ok, ini, parse_ini, now, text, store_upload, read_file,
                            list_files, www, user, next_id, resources, docs, put_doc, fname)


# ============ mark.aspx: marks (their files under files/marks/)
@page("mark.aspx", "list")
def mark_list(q, body):
    """Each mark in the field counts of both readers: the mark manager reads 4 tokens (id|name|thumbnail|date), the
    template editor 3 (id|name|thumbnail)."""
    rows = []
    for n, d in sorted(docs("marks").items()):
        r = "%s|%s|%s|%s" % (n, n, "Marks/" + n, d["date"])
        rows += [r, r.rsplit("|", 1)[0]] if r.count("|") == 3 else [r]
    return ok(*rows)


@page("mark.aspx", "info")
def mark_info(q, body):
    d = docs("marks").get(q.get("resID", ""))
    if d is None:
        return lines("-1")
    return ok("PDFFile=%s" % q.get("resID"), "PDFFileSize=%d" % len(d["data"]), "Separation=Black",
              "X0=0", "Y0=0", "X1=20", "Y1=20")


@page("mark.aspx", "getID")
def mark_id(q, body):
    names = sorted(docs("marks"))
    return ok(names.index(q.get("name")) + 1 if q.get("name") in names else -1)


@page("mark.aspx", "add")
def mark_add(q, body):
    """A job resource made a mark (ResourceDataManager): its PDF is kept as the mark's file."""
    name = q.get("newFileName") or q.get("resID", "mark.pdf")
    put_doc("marks", name, "", job=q.get("jobID"))
    r = next((r for r in resources(q.get("jobID")) if r["id"] == q.get("resID")), None)
    if r and os.path.isfile(www(r.get("path"))):
        with open(www(r.get("path")), "rb") as f:
            store_upload("marks", name, {}, f.read())
    return lines("0")


@page("mark.aspx", "delete")
def mark_delete(q, body):
    docs("marks").pop(q.get("resID", ""), None)
    save_state()
    return lines("0")


@page("mark.aspx", "resJobMap")
def mark_jobs(q, body):
    return ok()  # no job uses a mark


# ============ template.aspx: imposition templates of the template manager
TPL_KEYS = ("ID", "Name", "Path", "UserID", "Comment", "PicPath", "SignInfo", "PageNumber")


def tpl_list_ini():
    tpls, dirs = state().setdefault("imposeTemplates", []), state().setdefault("templateDirs", [])
    secs = [("Template", {"Number": len(tpls)})]
    secs += [("Template%d" % i, {k: t.get(k, "") for k in TPL_KEYS}) for i, t in enumerate(tpls)]
    secs.append(("Directory", {"Dir%d" % i: d for i, d in enumerate(dirs)}))
    return lines("0") + ini(secs)


@page("template.aspx", "listtpl")
def tpl_list(q, body):
    return tpl_list_ini()


@page("template.aspx", "updatetpl", "removetpl")
def tpl_edit(q, body):
    sent = [sec for name, sec in parse_ini(text(body)).items() if name.startswith("Template") and name != "Template"]
    ids = {str(t.get("ID")) for t in sent}
    st = state()
    tpls = [t for t in st.setdefault("imposeTemplates", []) if str(t["ID"]) not in ids]
    if q.get("act", "").lower() == "updatetpl":
        tpls += [{k: t.get(k, "") for k in TPL_KEYS} for t in sent]
    st["imposeTemplates"] = tpls
    save_state()
    return ok()


@page("template.aspx", "")
def tpl_upload(q, body):
    """The template manager's upload (template.aspx?user=...&fileName=...&mode=..): a new template file."""
    name = fname(q)
    store_upload("templates", name, q, body)
    tpls = state().setdefault("imposeTemplates", [])
    if q.get("mode") != "1" and not any(t["Name"] == name for t in tpls):
        u = user(q.get("user", "")) or {}
        tpls.append({"ID": next_id("tpl"), "Name": name, "Path": "Templates\\" + name, "UserID": u.get("id", 1),
                     "Comment": "", "PicPath": "", "SignInfo": "", "PageNumber": 1})
        save_state()
    return lines("0")


@page("template.aspx", "registtpl", "uploadToJob")
def tpl_register(q, body):
    if body:
        store_upload("templates", fname(q) if q.get("act", "").lower() == "uploadtojob" else q.get("filename", "tpl"), q, body)
    return lines("0")


@page("template.aspx", "addTPLDir", "removeTPLDir", "renameTPLDir")
def tpl_dirs(q, body):
    dirs, act = state().setdefault("templateDirs", []), q.get("act", "").lower()
    path = q.get("path", "")
    if act == "addtpldir" and path not in dirs:
        dirs.append(path)
    elif path in dirs:
        dirs.remove(path)
        if act == "renametpldir":
            dirs.append(q.get("newPath", ""))
    save_state()
    return lines("0")


@page("template.aspx", "checkexist")
def tpl_exists(q, body):
    return ok(*[n for n in text(body).split() if n in list_files("templates")])


@page("job.aspx", "previewtpl")
def tpl_preview(q, body):
    """An imposition template file for the template manager's preview."""
    data = read_file("templates", q.get("tplfilepath", "").replace("\\", "/").split("/")[-1])
    return b"0\n" + data if data is not None else lines("-1")


# ============ TicketManager.aspx: a ticket template's files live in www/jt/<name>/ (<name>.jt: the template kept in state.json)
@page("ticketmanager.aspx", "listTicketFiles")
def ticket_files(q, body):
    """The named ticket's files as \\\\host\\Elecroc\\jt\\<name>\\<file> lines (TicketManager.exportTicket zips them)."""
    name = q.get("ticketName", "")
    t = state().get("ticketTemplates", {}).get(name)
    if not name or t is None:
        return ok()
    d = www("jt/" + name)
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, name + ".jt"), "w", encoding="utf-8") as f:
        json.dump(t, f, ensure_ascii=False)
    return ok(*["\\\\localhost\\Elecroc\\jt\\%s\\%s" % (name, n) for n in sorted(os.listdir(d))])


@page("ticketmanager.aspx", "importTicket")
def ticket_import(q, body):
    """One file of an imported ticket (path=<name>/<file>, chunked); a whole <name>.jt adds the ticket to the list."""
    path = q.get("path", "").replace("\\", "/")
    p = www("jt/" + path)
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "ab" if q.get("mode") == "1" else "wb") as f:
        f.write(body)
    name = path.split("/")[0]
    if p.endswith(".jt") and name:
        try:
            with open(p, encoding="utf-8") as f:
                t = json.load(f)
        except ValueError:  # not whole yet
            return lines("0")
        if isinstance(t, dict) and "graph" in t:  # as listTicketFiles writes it
            state().setdefault("ticketTemplates", {})[name] = dict(t, date=t.get("date", now()), user=t.get("user", ""))
            save_state()
    return lines("0")


@page("ticketmanager.aspx", "checkExists")
def ticket_exists(q, body):
    """The posted <name>/<file> paths that are already there."""
    return ok(*[n for n in text(body).splitlines() if n.strip() and os.path.isfile(www("jt/" + n.replace("\\", "/")))])
