"""Stand-in pages for the template manager (area E, Impose / Preps / Ganging panes): the imposition and ganging
resources right (policy 100, which the toolbox's resource view and the template folders' actions check), defined
and granted to the role Administrators when the state has none."""
import elecroc_server
from elecroc_server import page, state, save_state, role

IMPOSER_RIGHT = [[100, 0, "Imposition and ganging templates", 0],
                 [1001, 100, "Imposition and ganging templates: view", 1],
                 [1002, 100, "Imposition and ganging templates: edit", 2]]


def ensure_imposer_right():
    """Adds policy 100 to the definitions and "100,2;" to Administrators when missing."""
    st, changed = state(), False
    if not any(p[0] == 100 for p in st["policyDef"]):
        st["policyDef"].extend(IMPOSER_RIGHT)
        changed = True
    admins = role("Administrators")
    if admins is not None and ";100," not in ";" + admins.get("permission", ""):
        admins["permission"] = admins.get("permission", "") + "100,2;"
        changed = True
    if changed:
        save_state()


def _wrap(act):
    handler = elecroc_server.HANDLERS[("policy.aspx", act.lower())]

    @page("policy.aspx", act)
    def wrapped(q, body):
        ensure_imposer_right()
        return handler(q, body)


for _act in ("getpolicydef", "getuserpermission", "getrolepermission", "getuserright", "loadpolicy"):
    _wrap(_act)
