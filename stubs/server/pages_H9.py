"""Stand-in fixes (H9) found by the processor view sweep. STAND-IN.
RemoteFS.aspx list: the files answered are those matching the pattern the client sends (RemoteDir.list(pattern),
e.g. "*?.jdf" for the impose view's JDF templates), as the server's file search does."""
import fnmatch

from elecroc_server import lines, ini, parse_ini, HANDLERS


def _with_pattern(fn):
    def handler(q, body):
        out = fn(q, body)
        pats = [p for p in q.get("pattern", "").lower().split(";") if p.strip() not in ("", "*", "*.*")]
        if not pats or not isinstance(out, str) or not out.startswith("0"):
            return out
        secs = parse_ini(out.split("\n", 1)[1] if "\n" in out else "")
        dirs, files = secs.get("Dirs", {"Number": 0}), secs.get("Files", {})
        names = [files.get("File%d" % i, "") for i in range(int(files.get("Number", 0)))]
        names = [n for n in names if any(fnmatch.fnmatchcase(n.lower(), p.strip()) for p in pats)]
        return lines("0") + ini([("Dirs", dirs),
                                 ("Files", dict([("Number", len(names))] + [("File%d" % i, n) for i, n in enumerate(names)]))])
    return handler


HANDLERS[("remotefs.aspx", "list")] = _with_pattern(HANDLERS[("remotefs.aspx", "list")])
