#!/usr/bin/env python3
"""STAND-IN, not the real workflow server.

A plain HTTP server for this machine only (127.0.0.1) that lets the client run without the prepress workflow
server (which commands RIPs, platesetters and printers and is not rebuilt here). It answers the /elecroc/*.aspx
pages and web interfaces the client calls, in the formats the client's parsing code reads, keeps what the
client posts in a data folder, and serves it back. It renders, rips and prints nothing. Its licence answers
(verify.aspx isAuthorized, Licence.aspx, dongles, the compose licence, the InDesign module) always refuse.

    python3 stubs/server/elecroc_server.py [--port 80] [--data /tmp/elecroc-data]

The data folder starts as a copy of stubs/server/seed/: state.json (users, roles, processors, jobs and their
tickets and resources, templates, curves, spot colours, parameters), www/ (plain files served by path, e.g.
/Jobs/1001/brochure.pdf, /jt/jt.ini) and files/ (uploaded manager files). Requests arrive as
/elecroc/<page>.aspx//<session>//?act=...; a page or act it does not know is answered "0" (the plainest status
the client's parsers accept) and logged. This file holds the start-up (licence, login, users and rights), job,
ticket and process pages; the other pages are in one file per area, named after what they serve (processors.py,
devices.py, resources.py, previews.py, curves.py, colours.py, templates.py, files.py, archives.py, ganging.py).
"""
import argparse
import base64
import json
import os
import shutil
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote_plus, urlsplit

SEED = os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed")
HANDLERS = {}
LOCK = threading.Lock()
DATA = None
ST = None

def page(name, *acts):
    """Registers a handler for page `name` (lower case, without /elecroc/) and the given act values."""
    def register(fn):
        for act in acts or ("",):
            HANDLERS[(name.lower(), act.lower())] = fn
        return fn
    return register

def call(name, act, q, body=b""):
    """The answer of page `name` (lower case) to `act`, as a request gets it."""
    return (HANDLERS.get((name, act)) or HANDLERS.get((name, "")))(q, body)

def state():
    global ST
    if ST is None:
        with open(os.path.join(DATA, "state.json"), encoding="utf-8") as f:
            ST = json.load(f)
    return ST

def save_state():
    with open(os.path.join(DATA, "state.json"), "w", encoding="utf-8") as f:
        json.dump(state(), f, ensure_ascii=False, indent=1)

def lines(*rows):
    return "\r\n".join(str(r) for r in rows) + "\r\n"

def ok(*rows):
    """Status line "0" followed by the rows."""
    return lines("0", *rows)

def ini(sections):
    """An INI text from [(section, {key: value}), ...]."""
    out = []
    for sec, kv in sections:
        out.append("[%s]" % sec)
        out.extend("%s=%s" % (k, v) for k, v in kv.items())
    return "\r\n".join(out) + "\r\n"

def parse_ini(text):
    secs, cur = {}, None
    for ln in text.splitlines():
        ln = ln.strip()
        if ln.startswith("[") and ln.endswith("]"):
            cur = secs.setdefault(ln[1:-1], {})
        elif "=" in ln and cur is not None:
            k, v = ln.split("=", 1)
            cur[k.strip()] = v.strip()
    return secs

def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")

def kv(area):
    """A named store kept in state.json: {key: value}."""
    return state().setdefault("kv", {}).setdefault(area, {})

def text(body):
    return body.decode("utf-8", "replace") if isinstance(body, bytes) else body

def fpath(area, name):
    """A file kept in the data folder under files/<area>/<name> (names are flattened)."""
    d = os.path.join(DATA, "files", area)
    os.makedirs(d, exist_ok=True)
    return os.path.join(d, os.path.basename(name.replace("\\", "/")) or "_")

def store_upload(area, name, q, body):
    """Chunked uploads: mode=0 (or absent) rewrites, mode=1 appends."""
    with open(fpath(area, name), "ab" if q.get("mode") == "1" else "wb") as f:
        f.write(body)

def read_file(area, name):
    p = fpath(area, name)
    if os.path.exists(p):
        with open(p, "rb") as f:
            return f.read()
    return None

def list_files(area):
    d = os.path.join(DATA, "files", area)
    return sorted(os.listdir(d)) if os.path.isdir(d) else []

def fname(q):
    """The file name a manager's upload, export or removal names."""
    return q.get("fileName") or q.get("fname") or q.get("curveName") or q.get("CmfName") or q.get("cmfName") or \
        q.get("ruleFile") or q.get("ticketName") or q.get("name") or "file"

def file_date(area, n):
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(os.path.getmtime(fpath(area, n))))

def file_page(pg, area, lists=(), imports=(), exports=(), removes=(), exists=(), dated=True):
    """Registers list / import / export / remove / exists acts of a manager page that keeps uploaded files."""
    def listing(q, body):
        return ok(*[n + "@" + file_date(area, n) if dated else n for n in list_files(area)])

    def importing(q, body):
        store_upload(area, fname(q), q, body)
        return lines("0")

    def exporting(q, body):
        return read_file(area, fname(q)) or b""

    def removing(q, body):
        p = fpath(area, fname(q))
        if os.path.exists(p):
            os.remove(p)
        return lines("0")

    def existing(q, body):
        # one name a line, answered as posted (with its extension: the upload keeps the name without it)
        stored = list_files(area)
        return ok(*[n for n in text(body).splitlines() if n and (n in stored or os.path.splitext(n)[0] in stored)])

    for acts, fn in ((lists, listing), (imports, importing), (exports, exporting), (removes, removing), (exists, existing)):
        if acts:
            page(pg, *acts)(fn)

def docs(area):
    """Named documents a manager keeps: {name: {"data": text, "date": ..., more}}."""
    return state().setdefault("docs", {}).setdefault(area, {})

def put_doc(area, name, data, **more):
    d = {"data": data, "date": now()}
    d.update(more)
    docs(area)[name] = d
    save_state()

def www(path):
    p = os.path.realpath(os.path.join(DATA, "www", *[s for s in (path or "").replace("\\", "/").split("/") if s and s != ".."]))
    return p if p.startswith(os.path.realpath(os.path.join(DATA, "www"))) else os.path.join(DATA, "www")

def user(name):
    for u in state()["users"]:
        if u["name"] == name:
            return u
    return None

def user_line(u):
    # id@name@description@createTime@roles@status (the fields User(...) takes, in its order)
    return "%d@%s@%s@%s@%s@%s" % (u["id"], u["name"], u.get("comment") or u["name"], u["created"],
                                  ",".join(u.get("roles", [])) or "-", u["status"])

def job(jid):
    for j in state()["jobs"]:
        if str(j["JobID"]) == str(jid):
            return j
    return None

def jtp(jid):
    for p in state()["jtps"]:
        if str(p["JtpID"]) == str(jid):
            return p
    return None

def next_id(key):
    st = state()
    st.setdefault("ids", {})
    st["ids"][key] = st["ids"].get(key, 100) + 1
    return st["ids"][key]


# ============ verify.aspx / Licence.aspx: connection and licence checks (the licence answers always refuse)
@page("verify.aspx", "isConnectedServer", "isServerRunning")
def verify_connected(q, body):
    return lines("0")

@page("verify.aspx", "isAuthorized")
def verify_authorized(q, body):
    return lines("-1")  # no licence file: LoginDataManager.checkClientAuth refuses

@page("verify.aspx", "getTimeDongleInfo")
def verify_time_dongle(q, body):
    return lines("-1", "", "0")  # no time dongle: every reader of this answer refuses

@page("verify.aspx", "getDongleAddress", "setDongleAddress", "checkDongle", "isDongleExist")
def verify_dongle(q, body):
    return lines("-1")

@page("verify.aspx", "getServerDefaultEncoding")
def verify_encoding(q, body):
    return lines("utf-8")

@page("verify.aspx", "getServerOSVersion")
def verify_os(q, body):
    return lines("2008")

@page("verify.aspx", "PollAsync")
def verify_poll(q, body):
    return lines("100", "0")  # every asynchronous server task is done at once

@page("licence.aspx", "")
def licence(q, body):
    return lines("-1")  # no licence of any kind

@page("composer.aspx", "getComposeLicense")
def compose_licence(q, body):
    return lines("-1")  # GangingLicenceService: refused (the web proxy answers its error value)


# ============ login.aspx / ClientManager.aspx / policy.aspx: users, roles, rights
@page("login.aspx", "login")
def login(q, body):
    try:
        pwd = base64.b64decode(q.get("pwd", "")).decode("utf-8")
    except ValueError:
        pwd = None
    u = user(q.get("user", ""))
    if u and u["password"] == pwd:
        return lines("0@%s@%d" % (u["name"], u["id"]))
    return lines("-1")

@page("clientmanager.aspx", "save", "kick", "kickbyguid")
def client_save(q, body):
    if q.get("act", "").lower() == "save":
        kv("clients")[q.get("guid") or q.get("ip", "")] = "%s|%s|%s|%s" % (q.get("ip", ""), q.get("machinename", ""),
                                                                       q.get("guid", ""), now())
    else:
        kv("clients").pop(q.get("guid", ""), None)
    save_state()
    return lines("0")

@page("clientmanager.aspx", "list")
def client_list(q, body):
    """The connected clients, one ClientItem JSON object a line (manager.client.ClientDataManager reads them with gson)."""
    rows = []
    for i, v in enumerate(kv("clients").values()):
        ip, machine, guid, login_time = (v.split("|") + ["", "", "", ""])[:4]
        rows.append(json.dumps({"id": i + 1, "machineName": machine, "ip": ip, "guid": guid, "loginTime": login_time}))
    return ok(*rows)

@page("policy.aspx", "listaccount")
def list_accounts(q, body):
    return lines(*[user_line(u) for u in state()["users"]])

@page("policy.aspx", "getuserslist")
def users_list(q, body):
    return lines(*[u["name"] for u in state()["users"]])

@page("policy.aspx", "listrole")
def list_roles(q, body):
    return lines(*["%d@%s@%s@%s" % (r["id"], r["name"], r.get("comment") or "-", r["created"]) for r in state()["roles"]])

@page("policy.aspx", "getrolelist")
def role_names(q, body):
    return lines(*[r["name"] for r in state()["roles"]])

@page("policy.aspx", "usergroup")
def user_groups(q, body):
    u = user(q.get("user", ""))
    roles = u.get("roles", []) if u else []
    return ok(",".join(roles) if roles else "NULL")

@page("policy.aspx", "getadministratorrolename")
def admin_role(q, body):
    return lines("Administrators")

@page("policy.aspx", "getpolicydef")
def policy_def(q, body):
    return lines(*["%d@%d@%s@%d" % tuple(p) for p in state()["policyDef"]])

def role(name):
    for r in state()["roles"]:
        if r["name"] == name:
            return r
    return None

@page("policy.aspx", "getuserpermission")
def user_permission(q, body):
    u = user(q.get("name", ""))
    rows = [u.get("permission", "")] if u else []
    rows += [role(r)["permission"] for r in (u.get("roles", []) if u else []) if role(r)]
    return lines(*[r for r in rows if r])

@page("policy.aspx", "getrolepermission")
def role_permission(q, body):
    r = role(q.get("role", ""))
    return lines(r["permission"] if r else "")

@page("policy.aspx", "getuserright")
def user_right(q, body):
    # type 1: a role, else a user; the answer is a status line and the right string
    items = state()["roles"] if q.get("type") == "1" else state()["users"]
    for it in items:
        if str(it["id"]) == q.get("id"):
            return ok(it.get("permission", ""))
    return ok("")

@page("policy.aspx", "updatepermission")
def update_permission(q, body):
    items = state()["roles"] if q.get("type") == "1" else state()["users"]
    for it in items:
        if str(it["id"]) == q.get("id"):
            it["permission"] = q.get("permission", "")
    save_state()
    return lines("0")

@page("policy.aspx", "getAllPolicy")
def all_policy(q, body):
    return ok(kv("policy").get("all", "@#"))

@page("policy.aspx", "updatepolicy")
def update_policy(q, body):
    """The Rights dialog's OK: the rights of a role (type 1) or a user (type 0), by name; the same rights that
    getuserpermission, getrolepermission and getuserright answer."""
    it = role(q.get("name", "")) if q.get("type") == "1" else user(q.get("name", ""))
    if it:
        it["permission"] = q.get("permission", "")
        save_state()
    return lines("0")

@page("policy.aspx", "loadpolicy")
def load_policy(q, body):
    """name@rights of every role and user (PolicyDialog looks them up by name); ";" stands for no rights."""
    return lines(*["%s@%s" % (it["name"], it.get("permission") or ";") for it in state()["roles"] + state()["users"]])

@page("policy.aspx", "getJtpListFromJT")
def jtp_list_from_jt(q, body):
    return lines(",".join(str(p["JtpID"]) for p in state()["jtps"]) or "NULL")

@page("policy.aspx", "isnameexist")
def name_exists(q, body):
    return lines("YES" if user(q.get("name", "")) or role(q.get("name", "")) else "NO")

@page("policy.aspx", "AccountNumber")
def account_number(q, body):
    """The number of users after the status line, with no line end (RightDataManager parses AccessURL's rest as is)."""
    return "0\r\n%d" % len(state()["users"])

@page("policy.aspx", "policy")
def policy_value(q, body):
    """A policy value (AccountLimit, DefaultGroup) after the status line, with no line end: AccessURL.readUrl
    hands the rest of the answer over as it is (RightDataManager parses it as a number or sends it as a role)."""
    return "0\r\n" + {"AccountLimit": "100", "DefaultGroup": "Operators"}.get(q.get("key"), "")

@page("policy.aspx", "createaccount")
def create_account(q, body):
    if user(q.get("UserName", "")):
        return lines("-1")
    try:
        pwd = base64.b64decode(q.get("UserPassword", "")).decode("utf-8")
    except ValueError:
        pwd = ""
    u = {"id": next_id("user"), "name": q.get("UserName", ""), "password": pwd,
         "comment": q.get("UserComment", ""), "created": now(), "status": "0",
         "roles": [r for r in q.get("UserRole", "").split(",") if r], "permission": ""}
    state()["users"].append(u)
    save_state()
    return lines(user_line(u))

@page("policy.aspx", "updateaccount")
def update_account(q, body):
    u = user(q.get("username", ""))
    if not u:
        return lines("-1")
    if "userrole" in q:
        u["roles"] = [r for r in q["userrole"].split(",") if r]
    for k in ("usercomment", "comment"):
        if k in q:
            u["comment"] = q[k]
    save_state()
    return lines("0")

@page("policy.aspx", "deleteaccount")
def delete_account(q, body):
    st = state()
    st["users"] = [u for u in st["users"] if u["name"] != q.get("username")]
    save_state()
    return lines("0")

@page("policy.aspx", "changepassword")
def change_password(q, body):
    u = user(q.get("user", ""))
    if not u:
        return lines("-1")
    u["password"] = base64.b64decode(q.get("pwd", "")).decode("utf-8")
    save_state()
    return lines("0")

@page("policy.aspx", "createrole")
def create_role(q, body):
    if role(q.get("RoleName", "")):
        return lines("-1")
    r = {"id": next_id("role"), "name": q.get("RoleName", ""), "comment": q.get("RoleComment", ""),
         "created": now(), "permission": ""}
    state()["roles"].append(r)
    save_state()
    return lines("%d@%s@%s@%s" % (r["id"], r["name"], r["comment"] or "-", r["created"]))

@page("policy.aspx", "updaterole")
def update_role(q, body):
    r = role(q.get("rolename", ""))
    if not r:
        return lines("-1")
    r["comment"] = q.get("rolecomment", "")
    save_state()
    return lines("0")

@page("policy.aspx", "deleterole")
def delete_role(q, body):
    st = state()
    st["roles"] = [r for r in st["roles"] if r["name"] != q.get("rolename")]
    save_state()
    return lines("0")

@page("policy.aspx", "userconfig")
def user_config(q, body):
    name = q.get("user", "")
    if q.get("type") == "load":
        v = kv("userconfig").get(name)
        return v if v else lines("-1")
    kv("userconfig")[name] = text(body)
    save_state()
    return lines("0")


# ============ job.aspx / jobStatus.aspx: the job list
JOB_KEYS = ("JobID", "JobName", "Creator", "CreateTime", "JobBillNo", "Comment", "CustomName", "ContractNo",
            "PlanFinishTime", "UserID")

def job_list_ini(jobs):
    secs = [("Job", {"Number": len(jobs)})]
    secs += [("Job%d" % i, {k: j.get(k, "") for k in JOB_KEYS}) for i, j in enumerate(jobs)]
    return lines("0") + ini(secs)

@page("job.aspx", "listjob", "loadPolicyJobs", "listPolicyJobsByTime")
def list_jobs(q, body):
    jobs = state()["jobs"]
    if q.get("type") == "bak":
        jobs = [j for j in state().get("bakJobs", [])]
    elif q.get("act", "").lower() == "loadpolicyjobs" and q.get("startID", "0") not in ("0", ""):
        jobs = [j for j in jobs if int(j["JobID"]) > int(q["startID"])]
    return job_list_ini(jobs)

def job_from_request(q, body):
    info = parse_ini(text(body)).get("JobInfo", {}) if body else {}
    names = {"jobname": "JobName", "username": "Creator", "userid": "UserID", "comment": "Comment",
             "jobbillno": "JobBillNo", "contractno": "ContractNo", "customname": "CustomName",
             "planfinishtime": "PlanFinishTime", "jobid": "JobID"}
    for k, v in q.items():
        if k.lower() in names:
            info.setdefault(names[k.lower()], v)
    return info

@page("job.aspx", "create")
def create_job(q, body):
    info = job_from_request(q, body)
    if not info.get("JobName") or any(j["JobName"] == info["JobName"] for j in state()["jobs"]):
        return lines("-1", "JOB EXIST!")
    j = {k: info.get(k, "") for k in JOB_KEYS}
    j["JobID"] = next_id("job")
    j["CreateTime"] = j["CreateTime"] or now()
    state()["jobs"].append(j)
    state().setdefault("graphs", {})[str(j["JobID"])] = {}
    save_state()
    return lines("0") + ini([("JobInfo", j)])

@page("job.aspx", "update")
def update_job(q, body):
    info = job_from_request(q, body)
    j = job(info.get("JobID"))
    if not j:
        return lines("-1")
    j.update({k: v for k, v in info.items() if k in JOB_KEYS and k != "JobID"})
    save_state()
    return lines("0")

@page("job.aspx", "remove")
def remove_job(q, body):
    st = state()
    jid = q.get("jobid") or q.get("jobID", "")
    st["jobs"] = [j for j in st["jobs"] if str(j["JobID"]) != jid]
    st.get("graphs", {}).pop(jid, None)
    st.get("resources", {}).pop(jid, None)
    save_state()
    return "0\r\nJOB%s" % jid  # the asynchronous callers poll verify.aspx?act=PollAsync with this id

@page("job.aspx", "getJobInfo")
def job_info(q, body):
    j = job(q.get("jobId") or q.get("jobID"))
    if not j:
        return lines("-1")
    return ok(*["%s=%s" % (k, j.get(k, "")) for k in JOB_KEYS])

@page("job.aspx", "jobisexist")
def job_exists(q, body):
    return lines("0" if any(j["JobName"] == q.get("jobname") for j in state()["jobs"]) else "JOB NOT EXIST!")

@page("job.aspx", "getAllJobCreator")
def job_creators(q, body):
    return ok(*["%d|%s" % (u["id"], u["name"]) for u in state()["users"]])

@page("job.aspx", "getjobcreator")
def job_creator(q, body):
    j = job(q.get("jobid"))
    return lines(j["Creator"] if j else "NULL")

@page("job.aspx", "loadCustomer")
def customers(q, body):
    return ok(*sorted({j["CustomName"] for j in state()["jobs"] if j.get("CustomName")}))

@page("job.aspx", "setjobstatus")
def set_job_status(q, body):
    kv("jobstatus")[q.get("JobName", "")] = q.get("JobStatus", "")
    save_state()
    return lines("0")

@page("jobstatus.aspx", "getjobstatus")
def get_job_status(q, body):
    return ok(kv("jobstatus").get(q.get("JobName", "")) or "NULL")

@page("job.aspx", "setuserstatus")
def set_user_status(q, body):
    u = user(q.get("userName", ""))
    if u:
        u["status"] = q.get("userStatus", "0")
        save_state()
    return lines("0")

@page("job.aspx", "clearsinglejob")
def clear_job(q, body):
    state().get("resources", {}).pop(q.get("jobID", ""), None)
    save_state()
    return lines("0")


# ============ jt.aspx / Portal.aspx: a job's ticket (the graph of processor nodes) and ticket templates
def graph(jid):
    return state().setdefault("graphs", {}).setdefault(str(jid), {})

@page("jt.aspx", "jtplist")
def jt_processors(q, body):
    return ok(*["%s|%s|%s|%s|%s" % (p["JtpID"], p["Name"], p["JtpType"], p["Status"], p.get("JtpType2", 0))
                for p in state()["jtps"]])

@page("jt.aspx", "load")
def jt_load(q, body):
    """nodeID|parentID|jtpID|jtpType|jobNodeID|alias|x,y|headHold|tailHold|status a node, in the field counts of each
    reader: JTDataManager takes 10 tokens (StringTokenizer skips the empty field), BasicGlobalResView and
    ArchiveDataManager 11 split fields (0-5 read) of the first line; ColorCorrectionCtrl takes the second line, 11
    tokens ending with the device type (12 split fields, which the split readers skip)."""
    rows = []
    for nid, n in sorted(graph(q.get("jobID")).items(), key=lambda e: int(e[0])):
        r = "%s|%s|%s|%s|%s|%s|%s,%s|%s|%s|%s" % (nid, n["parent"], n["jtpID"], n["jtpType"], nid, n["alias"] or "-",
                                                n["x"], n["y"], n["head"], n["tail"], n["status"])
        f = r.split("|")
        if len(f) != 10:
            rows.append(r)
            continue
        rows += ["|".join(f[:9] + ["", f[9]]), "|".join(f + ["", (jtp(f[2]) or {}).get("DeviceType") or "-"])]
    return ok(*rows)

def add_node(jid, jtp_id, jtp_type):
    g = graph(jid)
    nid = str(max([int(k) for k in g] + [0]) + 1)
    p = jtp(jtp_id)
    g[nid] = {"parent": 0, "jtpID": int(jtp_id), "jtpType": int(jtp_type), "alias": p["Name"] if p else "Node" + nid,
              "x": 40 + 120 * (int(nid) - 1), "y": 60, "head": "False", "tail": "False", "status": 0}
    save_state()
    return ok(nid)

@page("jt.aspx", "add")
def jt_add(q, body):
    return add_node(q.get("jobID"), q.get("jtpID", "-1"), q.get("jtpType", "-1"))

@page("jt.aspx", "hotfolder")
def jt_hotfolder(q, body):
    return add_node(q.get("jobID"), -1, -1)

@page("jt.aspx", "remove", "connect", "disconnect", "rename", "hold", "replace", "save")
def jt_edit(q, body):
    g, act = graph(q.get("jobID")), q.get("act", "").lower()
    if act == "remove":
        g.pop(q.get("nodeID"), None)
        for n in g.values():
            if str(n["parent"]) == q.get("nodeID"):
                n["parent"] = 0
    elif act in ("connect", "disconnect") and q.get("childID") in g:
        g[q["childID"]]["parent"] = int(q.get("parentID", 0)) if act == "connect" else 0
    elif act == "rename" and q.get("nodeID") in g:
        g[q["nodeID"]]["alias"] = q.get("alias", "")
    elif act == "hold" and q.get("nodeID") in g:
        g[q["nodeID"]]["head" if q.get("direction") == "0" else "tail"] = q.get("value", "False")
    elif act == "replace" and q.get("nodeID") in g:
        g[q["nodeID"]].update(jtpID=int(q.get("jtpID", 0)), jtpType=int(q.get("jtpType", 0)))
    elif act == "save":
        for ln in text(body).split():  # nodeID_x_y
            parts = ln.split("_")
            if len(parts) == 3 and parts[0] in g:
                g[parts[0]].update(x=int(parts[1]), y=int(parts[2]))
    save_state()
    return lines("0")

@page("jt.aspx", "status")
def jt_status(q, body):
    return ok(*["%s-%s" % (nid, n["status"]) for nid, n in graph(q.get("jobID")).items()])

@page("jt.aspx", "savelinecondition")
def jt_save_line_condition(q, body):
    kv("linecondition")["%s|%s|%s" % (q.get("jobID"), q.get("head"), q.get("end"))] = text(body).replace("\r", "").replace("\n", "")
    save_state()
    return lines("0")

@page("jt.aspx", "getlinecondition")
def jt_line_condition(q, body):
    return ok(kv("linecondition").get("%s|%s|%s" % (q.get("jobID"), q.get("head"), q.get("end")), " "))

@page("jt.aspx", "savetemplate")
def jt_save_template(q, body):
    state().setdefault("ticketTemplates", {})[q.get("name", "")] = {
        "date": q.get("date", now()), "user": q.get("userName", ""), "graph": dict(graph(q.get("jobID")))}
    save_state()
    return lines("0")

@page("jt.aspx", "listtemplate")
def jt_list_templates(q, body):
    # name|date|creator; the descriptions are read from the plain file /jt/jt.ini (see saveTicketDes)
    return ok(*["%s|%s|%s" % (n, t["date"], t["user"]) for n, t in sorted(state().get("ticketTemplates", {}).items())])

@page("jt.aspx", "loadtemplate")
def jt_load_template(q, body):
    t = state().get("ticketTemplates", {}).get(q.get("name", ""))
    if t is None:
        return lines("-1")
    g = graph(q.get("jobID"))
    base = max([int(k) for k in g] + [0])
    for nid, n in t["graph"].items():
        n = dict(n)
        n["parent"] = int(n["parent"]) + base if int(n["parent"]) > 0 else 0
        g[str(int(nid) + base)] = n
    save_state()
    return lines("0")

@page("jt.aspx", "deletetemplate")
def jt_delete_template(q, body):
    state().get("ticketTemplates", {}).pop(q.get("name", ""), None)
    save_state()
    return lines("0")

@page("jt.aspx", "saveTicketDes")
def jt_template_description(q, body):
    """The whole description INI ([ticket] des=...) is posted; it is served back as /jt/jt.ini."""
    os.makedirs(os.path.join(DATA, "www", "jt"), exist_ok=True)
    with open(os.path.join(DATA, "www", "jt", "jt.ini"), "wb") as f:
        f.write(body)
    return lines("0")

@page("portal.aspx", "list")
def portal_list(q, body):
    return ok()  # no shared nodes

@page("portal.aspx", "Add", "Delete", "getConnectId", "import")
def portal_edit(q, body):
    return ok()

@page("roominfo.aspx", "getJobRoomSize")
def room_size(q, body):
    return ok("1024000", "204800")


# ============ process.aspx / ProcessOp.aspx: the process monitor
PROC_KEYS = ("ProcID", "NodeID", "JTPID", "JobID", "SubmitMode", "SubmitTime", "OverTime", "Priority", "Status",
             "Error", "Finished", "Canceled", "Operator")

@page("process.aspx", "runlist", "subprocess")
def process_list(q, body):
    procs = state().get("processes", [])
    if q.get("act", "").lower() == "runlist":
        for k, f in (("jtpID", "JTPID"), ("jobID", "JobID"), ("status", "Status"), ("submitMode", "SubmitMode")):
            if q.get(k, "-1") not in ("-1", ""):
                procs = [p for p in procs if str(p[f]) == q[k]]
        # the date range (yyyy-MM-dd) against the submit date
        procs = [p for p in procs if q.get("startTime", "") <= p["SubmitTime"][:10] <= (q.get("endTime") or "9999")]
    else:
        procs = []
    secs = [("ProcessList", {"Number": len(procs)})]
    secs += [("Process%d" % i, {k: p.get(k, "") for k in PROC_KEYS}) for i, p in enumerate(procs)]
    return lines("0") + ini(secs)

@page("process.aspx", "getruninfo")
def process_run_info(q, body):
    """The process's run info lines after `infoid` (the last one the client read): "id|time|type|user|text", the submit,
    then its end once it has ended."""
    for p in state().get("processes", []):
        if str(p["ProcID"]) == q.get("processid"):
            info = [(p["SubmitTime"], "submitted")]
            if p["Finished"] == "true":
                info.append((p["OverTime"], "cancelled" if p["Canceled"] == "true" else "finished"))
            return lines(*["%d|%s|Info|%s|%s" % (i + 1, t, p["Operator"], what) for i, (t, what) in enumerate(info)
                           if i + 1 > int(q.get("infoid") or 0)])
    return lines()

@page("process.aspx", "getresourcelist")
def process_resources(q, body):
    return ok(*[r["name"] for r in resources(q.get("jobid"))])

@page("process.aspx", "manager")
def process_backups(q, body):
    if q.get("type") == "del":
        p = fpath("procbackup", q.get("file", ""))
        if os.path.exists(p):
            os.remove(p)
        return lines("0")
    return ok(*["%s|%s" % (n, time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(os.path.getmtime(fpath("procbackup", n)))))
                for n in list_files("procbackup")])

@page("process.aspx", "backup")
def process_backup(q, body):
    with open(fpath("procbackup", q.get("backupName", "backup")), "w") as f:
        f.write(json.dumps(state().get("processes", [])))
    return lines("0")

@page("process.aspx", "deleteRecord")
def process_delete(q, body):
    st = state()
    ids = set(q.get("processIDs", "").split(","))
    n = len(st.get("processes", []))
    st["processes"] = [p for p in st.get("processes", []) if str(p["ProcID"]) not in ids]
    save_state()
    return lines("0", n - len(st["processes"]))

@page("process.aspx", "submit")
def process_submit(q, body):
    """A node is run: the stand-in records a finished process at once (nothing is rendered); its submit mode is the
    submitting user's id (0: the hot folder)."""
    st = state()
    g = graph(q.get("jobID")).get(q.get("nodeID"), {})
    proc = {"ProcID": next_id("proc"), "NodeID": q.get("nodeID", 0), "JTPID": g.get("jtpID", 0), "JobID": q.get("jobID", 0),
            "SubmitMode": int(q.get("userID") or 0), "SubmitTime": now(), "OverTime": now(), "Priority": 0, "Status": 2, "Error": "false",
            "Finished": "true", "Canceled": "false", "Operator": (user_by_id(q.get("userID")) or {}).get("name", "")}
    st.setdefault("processes", []).append(proc)
    save_state()
    return lines("0") + ini([("Process", proc)])

@page("process.aspx", "checkonline")
def process_online(q, body):
    return lines("0", "0")

@page("process.aspx", "removeinfo")
def process_remove_info(q, body):
    st, ids = state(), set(text(body).split())
    st["processes"] = [p for p in st.get("processes", []) if str(p["ProcID"]) not in ids]
    save_state()
    return lines("0")

def user_by_id(uid):
    for u in state()["users"]:
        if str(u["id"]) == str(uid):
            return u
    return None

@page("process.aspx", "uploadFile")
def process_upload(q, body):
    store_upload("procupload", q.get("name", "upload"), q, body)
    return lines("0")

@page("process.aspx", "gang")
def process_gang(q, body):
    return ok("surface%s.pdf" % q.get("index", "0"))

@page("process.aspx", "ImportExternRes")
def import_extern(q, body):
    return lines("0")

@page("processop.aspx", "loadtreestatus")
def proc_tree_status(q, body):
    """Header line, then "operID@status$text/progress" of the process procid (ProcessDataManager.getProcessStatus)."""
    for p in state().get("processes", []):
        if str(p.get("ProcID")) == str(q.get("procid")):
            done = 100 if p.get("Finished") == "true" else 0
            return ok("%s@%s$%s/%d" % (p.get("Operator", ""), p.get("Status", 0), p.get("Status", 0), done))
    return ok()

@page("processop.aspx", "canceljob", "promonitor", "abortNode")
def proc_op(q, body):
    """promonitor keeps a process's new priority; canceljob ends a process as cancelled."""
    act = q.get("act", "").lower()
    for p in state().get("processes", []):
        if act == "promonitor" and str(p["ProcID"]) == q.get("processID"):
            p["Priority"] = int(q.get("priority", 0))
        elif act == "canceljob" and str(p["ProcID"]) == q.get("processid") and p["Finished"] != "true":
            p.update(Status=3, Finished="true", Canceled="true", OverTime=now())
    save_state()
    return lines("0")


# ============ a job's resources (their pages are in resources.py; files live in the data folder)
def resources(jid):
    return state().setdefault("resources", {}).setdefault(str(jid), [])

def res_line(r, full):
    base = "%s|%s|%s|%s" % (r["id"], r["type"], r.get("version", 1), r.get("parent", 0))
    if not full:
        return base
    # id|type|version|parentId|status[|prefix]|refId (empty fields would vanish in the client's tokenizer)
    return base + "|%s%s|%s" % (r.get("status", 0), "|" + r["prefix"] if r.get("prefix") else "", r.get("ref") or "0")


# ============ the other pages, one file per area (each registers its handlers into this module)
sys.modules.setdefault("elecroc_server", sys.modules[__name__])
import importlib  # noqa: E402
for _m in ("previews", "resources", "curves", "colours", "templates", "files", "archives", "ganging", "processors",
           "devices"):
    importlib.import_module(_m)


# ============ the HTTP side
def parse_request(raw_path, body, ctype):
    """The page name (lower case), the query (last value of each name, also "param=" form bodies) and the body."""
    parts = urlsplit(raw_path)
    path = unquote_plus(parts.path)
    segs = [s for s in path.replace("\\", "/").split("/") if s]
    name = next((s.lower() for s in segs if s.lower().endswith((".aspx", ".asp"))), None)  # also /menu/*.asp
    query = parts.query
    if "?" in path and not query:  # "//?act=..." after the session id
        query = path.split("?", 1)[1]
    q = {k: v[-1] for k, v in parse_qs(query, keep_blank_values=True).items()}
    if body[:6] == b"param=":  # Communication.doPost sends the INI as one form field
        q.update({k: v[-1] for k, v in parse_qs(body.decode("utf-8", "replace")).items()})
    return name, segs, q

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.0"

    def send(self, data, ctype="text/plain; charset=utf-8", code=200):
        data = data if isinstance(data, bytes) else data.encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def answer(self, body):
        name, segs, q = parse_request(self.path, body, self.headers.get("Content-Type"))
        if name is None:  # a plain file of the data folder (previews, job files, downloads)
            p = os.path.realpath(os.path.join(DATA, "www", *segs))
            if p.startswith(os.path.realpath(DATA)) and os.path.isfile(p):
                with open(p, "rb") as f:
                    return self.send(f.read(), "application/octet-stream")
            return self.send("not found", code=404)
        act = q.get("act", "").lower()
        if not act and "param" in q:  # /EasiService/*.aspx: the act stands in the INI of param= ([BasicParam] act=)
            act = parse_ini(q["param"]).get("BasicParam", {}).get("act", "").lower()
        with LOCK:
            if (name, act) not in HANDLERS and (name, "") not in HANDLERS:
                sys.stderr.write("stand-in: no handler for %s act=%s, answering 0\n" % (name, act))
                out = lines("0")
            else:
                try:
                    out = call(name, act, q, body)
                except Exception as e:  # a request the stand-in cannot make sense of
                    sys.stderr.write("stand-in: %s act=%s failed: %r\n" % (name, act, e))
                    out = lines("-1")
        self.send(out)

    def do_GET(self):
        self.answer(b"")

    def do_POST(self):
        n = int(self.headers.get("Content-Length") or 0)
        if n:
            body = self.rfile.read(n)
        elif "chunked" in (self.headers.get("Transfer-Encoding") or ""):
            body = b""
            while True:
                size = int(self.rfile.readline().strip() or b"0", 16)
                if size == 0:
                    self.rfile.readline()
                    break
                body += self.rfile.read(size)
                self.rfile.readline()
        else:
            body = b""
        self.answer(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("stand-in: " + (fmt % args) + "\n")

def main():
    global DATA
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=80)
    ap.add_argument("--data", default="/tmp/elecroc-data")
    a = ap.parse_args()
    DATA = a.data
    if not os.path.exists(os.path.join(DATA, "state.json")):
        shutil.copytree(SEED, DATA, dirs_exist_ok=True)
    ThreadingHTTPServer(("127.0.0.1", a.port), Handler).serve_forever()

if __name__ == "__main__":
    main()
