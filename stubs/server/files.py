"""Files (stand-in pages, see elecroc_server.py): the server's file system as the client's remote file choosers
(RemoteFS.aspx) and job file dialogs (filesysutil.aspx) see it, i.e. the data folder's www/; plain uploads
(upload.aspx); absent fonts (font.aspx, OperFont.aspx)."""
import fnmatch
import os
import shutil
import time

from elecroc_server import page, save_state, lines, ok, ini, parse_ini, kv, store_upload, www


# ============ RemoteFS.aspx: the server's file system as the client's remote file choosers see it (the data folder's www/)
@page("remotefs.aspx", "list")
def rfs_list(q, body):
    """The folder's folders and the files matching the pattern the client sends (RemoteDir.list(pattern), e.g. "*?.jdf"
    for the impose view's JDF templates), as the server's file search does."""
    d = www(q.get("path"))
    names = sorted(os.listdir(d)) if os.path.isdir(d) else []
    dirs = [n for n in names if os.path.isdir(os.path.join(d, n))] if q.get("dir", "1") == "1" else []
    files = [n for n in names if os.path.isfile(os.path.join(d, n))] if q.get("file", "1") == "1" else []
    pats = [p.strip() for p in q.get("pattern", "").lower().split(";") if p.strip() not in ("", "*", "*.*")]
    if pats:
        files = [n for n in files if any(fnmatch.fnmatchcase(n.lower(), p) for p in pats)]
    return lines("0") + ini([("Dirs", dict([("Number", len(dirs))] + [("Dir%d" % i, n) for i, n in enumerate(dirs)])),
                             ("Files", dict([("Number", len(files))] + [("File%d" % i, n) for i, n in enumerate(files)]))])


@page("remotefs.aspx", "download", "url")
def rfs_download(q, body):
    p = www(q.get("path"))
    if not os.path.isfile(p):
        return lines("-1")
    with open(p, "rb") as f:
        return (b"0\r\n" if q.get("act", "").lower() == "download" else b"") + f.read()


@page("remotefs.aspx", "upload")
def rfs_upload(q, body):
    p = www(q.get("path"))
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "ab" if q.get("mode") == "1" else "wb") as f:
        f.write(body)
    return lines("0")


@page("remotefs.aspx", "mkdir", "delete", "move", "copyfile", "exists")
def rfs_edit(q, body):
    p, act = www(q.get("path")), q.get("act", "").lower()
    if act == "exists":
        return lines("0", "true" if os.path.exists(p) else "false")
    if act == "mkdir":
        os.makedirs(p, exist_ok=True)
    elif act == "delete" and os.path.exists(p):
        shutil.rmtree(p) if os.path.isdir(p) else os.remove(p)
    elif act in ("move", "copyfile") and os.path.exists(p):
        (shutil.move if act == "move" else shutil.copyfile)(p, www(q.get("destpath")))
    return lines("0")


# ============ filesysutil.aspx: the server's folders as the job file dialogs browse them ("Root\..." is www/)
@page("filesysutil.aspx", "pathExists", "localPathExists", "netPathExists")
def path_exists(q, body):
    return lines("0")


@page("filesysutil.aspx", "lsdrive")
def ls_drive(q, body):
    return ok()


def _dir(path):
    parts = [x for x in (path or "").replace("\\", "/").split("/") if x]
    return www("/".join(parts[1:] if parts[:1] == ["Root"] else parts))


def _entries(path):
    d = _dir(path)
    return sorted(os.listdir(d)) if os.path.isdir(d) else []


@page("filesysutil.aspx", "lsdir")
def fs_dirs(q, body):
    """JobDataManager.getDirList: a status line, then "name?" a folder."""
    return ok(*[n + "?" for n in _entries(q.get("dir")) if os.path.isdir(os.path.join(_dir(q.get("dir")), n))])


@page("filesysutil.aspx", "getallfiles", "lsfile")
def fs_files(q, body):
    """JobDataManager.getFileList: a status line, then "name|size|created" a file."""
    d = _dir(q.get("dir"))
    rows = []
    for n in _entries(q.get("dir")):
        p = os.path.join(d, n)
        if os.path.isfile(p):
            rows.append("%s|%d|%s" % (n, os.path.getsize(p), time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(os.path.getmtime(p)))))
    return ok(*rows)


@page("filesysutil.aspx", "listfile")
def fs_list(q, body):
    """DirectoryChooser: no status line; "name?" a folder."""
    return lines(*[n + "?" for n in _entries(q.get("dir")) if os.path.isdir(os.path.join(_dir(q.get("dir")), n))])


@page("filesysutil.aspx", "mappath")
def fs_map(q, body):
    """A root folder's path as the server names its files (\\\\localhost\\<folder>, the form the source list answers)."""
    parts = [x for x in (q.get("path") or "").replace("\\", "/").split("/") if x]
    return ok("\\\\localhost\\" + "\\".join(parts[1:] if parts[:1] == ["Root"] else parts))


# ============ font.aspx / OperFont.aspx (FontFactory): the absent-font list font.aspx getfonts reads
@page("font.aspx", "getfonts")
def absent_fonts(q, body):
    return lines("|".join(kv("fonts").get("absent", [])))


@page("font.aspx", "getallfonts")
def all_fonts(q, body):
    return lines("Helvetica|Times-Roman|Courier|Symbol|ZapfDingbats")


@page("font.aspx", "addlackfont", "deletelackfont", "clearabsentfont")
def edit_fonts(q, body):
    fonts, act = kv("fonts").setdefault("absent", []), q.get("act", "").lower()
    if act == "addlackfont" and q.get("newlackfont") not in fonts:
        fonts.append(q.get("newlackfont", ""))
    elif act == "deletelackfont" and q.get("lackfont") in fonts:
        fonts.remove(q["lackfont"])
    elif act == "clearabsentfont":
        fonts.clear()
    save_state()
    return lines("0")


@page("operfont.aspx", "")
def oper_font(q, body):
    req = parse_ini(q.get("param", "")).get("BasicParam", {})
    fonts, act = kv("fonts").setdefault("absent", []), req.get("act", "").lower()
    if act == "addlackfont" and req.get("newlackfont") and req["newlackfont"] not in fonts:
        fonts.append(req["newlackfont"])
    elif act == "deleteabsentfont" and req.get("lackfontname") in fonts:
        fonts.remove(req["lackfontname"])
    elif act == "clearabsentfonts":
        del fonts[:]
    elif act not in ("addlackfont", "deleteabsentfont", "clearabsentfonts"):
        return ini([("OperationResult", {"isSuccessful": "false"})])
    save_state()
    return ini([("OperationResult", {"isSuccessful": "true"})])


@page("upload.aspx", "")
def upload(q, body):
    store_upload("upload", q.get("name", q.get("fileName", "upload")), q, body)
    return lines("0")
