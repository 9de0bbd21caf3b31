"""Stand-in pages for the manager panes (area E, second part): a seeded preflight and trap (ink) profile, and
colour correction / calibration files (CmfFileManager) listed by their folder path."""
import os

import managers
from elecroc_server import page, lines, ini, store_upload, list_files
import elecroc_server as core

# area -> (file name, content) seeded once: a folder that is missing gets its item, a deleted item stays deleted
SEED = {
    "profile_preflight": ("RE2 Check.ppp", b"PitStop profile stand-in\r\n"),
    "profile_ink": ("RE2 Press.ink", b"[Cyan]\r\nfDensity=1.4\r\nnInkType=0\r\n"),
    "cmf_cmf": ("RE2 Press.cmf", b"[CMF]\r\nName=RE2 Press\r\n"),
    "cmf_proof2_colorcorrection": ("RE2 Proof.cmf", b"[CMF]\r\nName=RE2 Proof\r\n"),
}


def seed(area):
    """Fills the area's folder with its seed item when the folder is missing."""
    if area in SEED and not os.path.isdir(os.path.join(core.DATA, "files", area)):
        store_upload(area, SEED[area][0], {}, SEED[area][1])


def _seeded(fn):
    """Wraps the handler registered so far (other pages files wrap it too), seeding the profile folder first."""
    def handler(q, body):
        seed(managers.profile_area(q.get("dst")))
        return fn(q, body)
    return handler


core.HANDLERS[("filesysutil.aspx", "profile")] = _seeded(core.HANDLERS[("filesysutil.aspx", "profile")])


def cmf_area(q):
    """CMF\\ is files/cmf_cmf, Proof2\\ColorCorrection\\ is files/cmf_proof2_colorcorrection."""
    return "cmf_" + "_".join(x.lower() for x in q.get("path", "").replace("\\", "/").split("/") if x)


@page("cmffilemanager.aspx", "GetCmfFileList")
def cmf_list_by_path(q, body):
    area = cmf_area(q)
    seed(area)
    names = list_files(area)
    return ini([("CMFFile", {"Number": len(names)})] +
               [("Number%d" % i, {"Name": n, "ModifiedTime": managers.file_date(area, n)}) for i, n in enumerate(names)])
