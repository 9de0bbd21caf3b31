"""Stand-in pages for area B (jobs, stores, previews): store items carry every field the client's StoreResource reads."""
import managers

from elecroc_server import page, lines, ini, resources


def store_res_ini(q, res):
    """One section per stored page: ids, file, size (bytes), trim box (pt), who stored it and when."""
    byid = {r["id"]: r for r in resources(q.get("JobID"))}
    secs = []
    for i, r in enumerate(res):
        jr = byid.get(r["ResID"], {})
        secs.append((r["ResID"], {"ID": i + 1, "JobID": q.get("JobID", -1), "StoreID": q.get("StoreID", -1),
                                  "ResID": r["ResID"], "ResName": jr.get("name", r["ResID"]),
                                  "FileName": jr.get("name", ""), "FilePath": jr.get("path", ""), "FileSize": 0,
                                  "SimplifiedName": jr.get("name", r["ResID"]), "ModifiedTime": r.get("StoredTime", ""),
                                  "Width": 595, "Height": 842, "Type": jr.get("type", 1), "Version": 1, "ParentID": 0,
                                  "StoredUser": r.get("StoredUser", ""), "StoredTime": r.get("StoredTime", ""),
                                  "StoredCount": 1}))
    return lines("0") + ini(secs)


@page("store.aspx", "ListStoreRes", "ListJobRes")
def store_res_list(q, body):
    s = managers.find_store(q)
    return store_res_ini(q, s["res"] if s else [])


@page("store.aspx", "FindStoreRes")
def store_res_find(q, body):
    s, ids = managers.find_store(q), managers.text(body).split()
    return store_res_ini(q, [r for r in (s["res"] if s else []) if r["ResID"] in ids])


@page("store.aspx", "FindJobResByID")
def store_job_res(q, body):
    return store_res_ini(q, [{"ResID": q.get("ResID", "")}])
