"""Stand-in seed for the Impose processor view (area C): an Impose processor (type 9) and its node 6 in job 1001's
ticket, and the job's signature template folder holding one small imposition template (one sheet: page 1 front,
page 2 back), so the view's page total is not 0. STAND-IN."""
import itertools
import os
import re
import uuid

import elecroc_server as core
from elecroc_server import HANDLERS, state, save_state, graph


_N = itertools.count()


def _fixed(tag, v):
    return '<%s><FixedValue CalcValue="%s" Value="%s" id="fv%d"/></%s>' % (tag, v, v, next(_N), tag)


_EL = ('ElementAnchorPoint="BOTTOM_LEFT" Enabled="true" HorizontalMirror="false" LockState="NOT_LOCKED" '
       'MirrorOnBack="false" Name="" ParentAnchorPoint="BOTTOM_LEFT" Rotation="R0" SymmetricOnBack="true" '
       'VerticalMirror="false" VerticalMirrorOnBackSide="false" WhiteSubstrate="false"')


def _content(cid, side, no):
    return ('<PageContent %s EnableObj="1" PageNo="%d" VisableSide="%s" id="%s">%s%s<Parent><Page idref="pg1"/></Parent>'
            '<Part Custom="false" ID="1" Name="1" id="pt%s"/></PageContent>' % (_EL, no, side, cid, _fixed("XOffset", "0.0"),
                                                                                 _fixed("YOffset", "0.0"), cid))


PAGE = ('<Page %s LinkFrontAndBack="false" VisableSide="FRONT_AND_BACK" id="pg1">%s%s<Parent><Paper idref="pp1"/></Parent>'
        '<ChildElements>%s%s</ChildElements>%s%s%s%s%s%s<Part Custom="false" ID="1" Name="1" id="pt1"/>'
        '<FrontPageContent><PageContent idref="pc1"/></FrontPageContent><BackPageContent><PageContent idref="pc2"/>'
        '</BackPageContent></Page>') % (
    _EL, _fixed("XOffset", "36.0"), _fixed("YOffset", "36.0"), _content("pc1", "FRONT", 1), _content("pc2", "BACK", 2),
    _fixed("Width", "595.0"), _fixed("Height", "842.0"), _fixed("TopBleed", "0.0"), _fixed("LeftBleed", "0.0"),
    _fixed("BottomBleed", "0.0"), _fixed("RightBleed", "0.0"))
TEMPLATE = ('<?xml version="1.0" encoding="UTF-8" standalone="no"?>\n'
            '<Template Comment="" CreateDate="2026-12-17 00:00:00" Creator="administrator" From="" '
            'ModifyDate="2026-12-17 00:00:00" Name="RC3_Signature" Type="IMPOSE" id="tp1"><Signature id="sg1"><Sheets>'
            '<Sheet Name="Sheet1" WorkStyle="SHEETWISE" id="sh1"><SmartMarks/><RootElement>'
            '<Paper %s VisableSide="FRONT_AND_BACK" id="pp1">%s%s<Parent/><ChildElements>%s</ChildElements>'
            '<Listeners><Sheet idref="sh1"/></Listeners><Stock Height="1190.0" Manufacturer="" Name="" StockColor="" '
            'Thickness="0.0" Width="842.0" id="st1"/></Paper></RootElement><Listeners/></Sheet></Sheets></Signature>'
            '</Template>\n') % (_EL, _fixed("XOffset", "0.0"), _fixed("YOffset", "0.0"), PAGE)
# the loader wants a UUID for every id
TEMPLATE = re.sub(r'(id|idref)="(\w+)"', lambda m: '%s="%s"' % (m.group(1), uuid.uuid5(uuid.NAMESPACE_URL, "rc3/" + m.group(2))),
                  TEMPLATE)
# where the view looks: job_imposetpl/ of job 1001 (hex 000003e9)
TPL_DIRS = ("jobs/000003e9/imposetpl", "Jobs/000003e9/imposetpl")


def seed_impose_templates():
    st = state()
    changed = False
    if not any(int(p["JtpType"]) == 9 for p in st["jtps"]):
        st["jtps"].append({"JtpID": 2014, "Name": "Impose", "JtpType": 9, "Status": 0, "JtpType2": 0})
        changed = True
    g = graph("1001")
    if "6" not in g:
        g["6"] = {"parent": 2, "jtpID": 2014, "jtpType": 9, "alias": "Impose", "x": 280, "y": 260,
                  "head": "False", "tail": "False", "status": 0}
        changed = True
    if changed:
        save_state()
    for d in TPL_DIRS:
        p = os.path.join(core.DATA, "www", *d.split("/"))
        if not os.path.isfile(os.path.join(p, "RC3_Signature.tplx")):
            os.makedirs(p, exist_ok=True)
            with open(os.path.join(p, "RC3_Signature.tplx"), "w", encoding="utf-8") as f:
                f.write(TEMPLATE)


def _seeded(fn):
    def run(q, body):
        seed_impose_templates()
        return fn(q, body)
    return run


for _key in list(HANDLERS):
    if _key[0] in ("local.aspx", "jt.aspx", "jtparam.aspx", "remotefs.aspx"):
        HANDLERS[_key] = _seeded(HANDLERS[_key])
