"""Stand-in pages for the archive panes (E1): a job archived from its files and restored into a new job.

A job's files are www/Jobs/<JobID>/; the client downloads them as /jobs/<hex JobID>/<file>, so getJobResFileName
copies them there and adds the job's description file (its ticket graph and resources as JSON), which the
archive carries. A restore uploads the files to www/Jobs/<new JobID>/, and "reassign" reads the description back
into the new job. Archive.aspx import unpacks an old (.arc) archive uploaded by uploadOldArc; GetProgress answers 1
once it is done.
"""
import json
import os
import shutil
import zipfile

import elecroc_server as core
from elecroc_server import page, state, save_state, lines, ok, kv, fpath, graph, resources

RES_FILE = "JobRes.json"


def job_dir(jid):
    return os.path.join(core.DATA, "www", "Jobs", str(jid))


def hex_dir(jid):
    return os.path.join(core.DATA, "www", "jobs", "%08x" % int(jid))


def rel_files(d):
    out = []
    for root, dirs, files in os.walk(d):
        rel = os.path.relpath(root, d).replace("\\", "/")
        pre = "" if rel == "." else rel + "/"
        out += [pre + x + "/" for x in sorted(dirs)] + [pre + f for f in sorted(files)]
    return out


@page("archive2.aspx", "getJobSize")
def e1_job_size(q, body):
    """Bytes of the job's files (the client shows it as a readable size and counts progress in bytes)."""
    d = job_dir(q.get("jobID", "0"))
    return ok(sum(os.path.getsize(os.path.join(d, f)) for f in rel_files(d) if not f.endswith("/")))


@page("archive2.aspx", "getJtpInfo")
def e1_jtps(q, body):
    """ArchiveDataManager.getJtpInfo: JtpID|Name|JtpType|JtpType2|server|version (six fields)."""
    return ok(*["%s|%s|%s|%s|%s|%s" % (p["JtpID"], p["Name"], p["JtpType"], p.get("JtpType2", 0),
                                       p.get("MachineName", "localhost"), p.get("Version", "")) for p in state()["jtps"]])


@page("archive2.aspx", "getJobResFileName")
def e1_res_file(q, body):
    jid = q.get("jobID", "0")
    src, dst = job_dir(jid), hex_dir(jid)
    os.makedirs(dst, exist_ok=True)
    if os.path.isdir(src):
        shutil.copytree(src, dst, dirs_exist_ok=True)
    with open(os.path.join(dst, RES_FILE), "w", encoding="utf-8") as f:
        json.dump({"JobID": jid, "graph": graph(jid), "resources": resources(jid)}, f)
    return ok(RES_FILE)


@page("archive2.aspx", "listJobDir")
def e1_list_dir(q, body):
    return ok(*rel_files(hex_dir(q.get("jobID", "0"))))


@page("archive2.aspx", "deleteJobResFile")
def e1_delete_res(q, body):
    name = os.path.basename(q.get("resFileName", "").replace("\\", "/"))
    for d in (job_dir(q.get("jobID", "0")), hex_dir(q.get("jobID", "0"))):
        if name and os.path.isfile(os.path.join(d, name)):
            os.remove(os.path.join(d, name))
    return lines("0")


@page("archive2.aspx", "uploadJob")
def e1_upload_job(q, body):
    """One file of a restored job, in chunks (mode=0 rewrites, mode=1 appends)."""
    d = os.path.realpath(job_dir(q.get("jobID", "0")))
    p = os.path.realpath(os.path.join(d, q.get("path", "").replace("\\", "/").lstrip("/")))
    if not p.startswith(d + os.sep):
        return lines("-1")
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "ab" if q.get("mode") == "1" else "wb") as f:
        f.write(body)
    return lines("0")


@page("archive2.aspx", "reassign")
def e1_reassign(q, body):
    """The restored job takes the archived ticket and resources; the body maps nodes to processors: 2=2001,3=2002."""
    new = q.get("jobID", "0")
    p = os.path.join(job_dir(new), os.path.basename(q.get("nodeResFile", "") or RES_FILE))
    if os.path.isfile(p):
        with open(p, encoding="utf-8") as f:
            info = json.load(f)
        old = "Jobs/%s/" % info.get("JobID", q.get("oldJobID", ""))
        state().setdefault("graphs", {})[new] = info.get("graph", {})
        state().setdefault("resources", {})[new] = [dict(r, path=r.get("path", "").replace(old, "Jobs/%s/" % new))
                                                    for r in info.get("resources", [])]
    g = graph(new)
    for pair in core.text(body).split(","):
        node, _, jtp_id = pair.partition("=")
        if node.strip() in g and jtp_id.strip().lstrip("-").isdigit():
            g[node.strip()]["jtpID"] = int(jtp_id)
    save_state()
    return ok("true")


@page("archive.aspx", "import")
def e1_import_old(q, body):
    """Unpacks the old archive uploaded by uploadOldArc into the job (a zip is extracted, other files kept whole)."""
    src, d = fpath("archive", q.get("SrcFile", "")), job_dir(q.get("jobID", "0"))
    os.makedirs(d, exist_ok=True)
    if zipfile.is_zipfile(src):
        with zipfile.ZipFile(src) as z:
            for n in z.namelist():
                t = os.path.realpath(os.path.join(d, n))
                if t.startswith(os.path.realpath(d) + os.sep) and not n.endswith("/"):
                    os.makedirs(os.path.dirname(t), exist_ok=True)
                    with open(t, "wb") as f:
                        f.write(z.read(n))
    elif os.path.isfile(src):
        shutil.copy(src, os.path.join(d, os.path.basename(src)))
    kv("archiveImports")[q.get("ArcID", "")] = "1" if os.path.isfile(src) else "-6.951"
    save_state()
    return lines("0")


@page("archive.aspx", "GetProgress")
def e1_import_progress(q, body):
    """Share of the import done (1 = finished); -6.951 for an unknown import, the client's end value (k == -625)."""
    return lines(kv("archiveImports").get(q.get("ArcID", ""), "-6.951"))
