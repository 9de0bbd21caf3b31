"""Stand-in page fixed by the main-window sweep: a process's tree status in the format ProcessDataManager.getProcessStatus reads."""
from elecroc_server import page, state, ok


@page("processop.aspx", "loadtreestatus")
def proc_tree_status(q, body):
    """Header line, then "operID@status$text/progress" of the process procid."""
    for p in state().get("processes", []):
        if str(p.get("ProcID")) == str(q.get("procid")):
            done = 100 if p.get("Finished") == "true" else 0
            return ok("%s@%s$%s/%d" % (p.get("Operator", ""), p.get("Status", 0), p.get("Status", 0), done))
    return ok()
