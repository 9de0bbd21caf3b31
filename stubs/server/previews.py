"""Preview pictures (stand-in pages, see elecroc_server.py): screened TIFF preview sessions (TiffPreview.aspx: plates
and plain grey pictures), digital TIFF previews (Tiff.aspx), number previews. STAND-IN: it renders nothing, every
picture is a small plain one made here."""
import os
import shutil
import struct
import time
import zlib

from elecroc_server import page, lines, ok, parse_ini, text, www, resources


# ============ TiffPreview.aspx: a screened TIFF's preview session (dot preview frame)
# The stand-in keeps no screened TIFF data: each session shows a plain four-colour plate of a fixed size.
DOT_SIZE = (2400, 1800)  # pixels of the whole TIFF at its own resolution
PLATE_COLORS = (("Cyan", "100,0,0,0"), ("Magenta", "0,100,0,0"), ("Yellow", "0,0,100,0"), ("Black", "0,0,0,100"))


def png(w, h, rgb):
    """A plain one-colour PNG."""
    def chunk(tag, data):
        return struct.pack(">I", len(data)) + tag + data + struct.pack(">I", zlib.crc32(tag + data) & 0xffffffff)
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def size_arg(q, name, default):
    try:
        return max(1, min(int(q.get(name, default)) or default, 2000))
    except ValueError:
        return default


@page("tiffpreview.aspx", "createSession")
def tiff_create_session(q, body):
    return lines("0", "%s-%s-%d" % (q.get("jobID", 0), q.get("nodeID", 0), int(time.time() * 1000)))


@page("tiffpreview.aspx", "checkSession", "setColorComposite", "setSporColors")
def tiff_session_ok(q, body):
    return lines("0")


@page("tiffpreview.aspx", "getDotImageSize")
def tiff_dot_size(q, body):
    return lines("0", "%d,%d" % DOT_SIZE)


@page("tiffpreview.aspx", "getThumbSize")
def tiff_thumb_size(q, body):
    """The whole TIFF scaled to the asked thumbnail resolution (the TIFF counts as 1200 dpi)."""
    res = size_arg(q, "resolution", 72)
    return lines("0", "%d,%d" % (max(1, DOT_SIZE[0] * res // 1200), max(1, DOT_SIZE[1] * res // 1200)))


@page("tiffpreview.aspx", "getColorNames")
def tiff_colors(q, body):
    return lines("0", *[n for n, _ in PLATE_COLORS])


@page("tiffpreview.aspx", "getColorCMYKValues")
def tiff_color_values(q, body):
    return lines("0", *["%s=%s" % c for c in PLATE_COLORS])


@page("tiffpreview.aspx", "createDotImage", "createThumbImage")
def tiff_image(q, body):
    """Status "0", CR LF, then a plain grey PNG of the asked size (the whole thumbnail when no size is asked)."""
    w, h = size_arg(q, "width", 0), size_arg(q, "height", 0)
    if q.get("act", "").lower() == "createthumbimage" and q.get("width", "0") == "0":
        res = size_arg(q, "resolution", 72)
        w, h = max(1, DOT_SIZE[0] * res // 1200), max(1, DOT_SIZE[1] * res // 1200)
    return b"0\r\n" + png(w, h, (200, 200, 200))


# ============ Tiff.aspx: digital TIFF preview (plates combined into one picture, a screened detail, curve calibration)
def www_path_of(dest):
    """The client names the picture by a server path (install dir or \\\\host prefix) and reads it back by its /Jobs/... part."""
    dest = (dest or "").replace("\\", "/")
    i = dest.find("/Jobs/")
    return dest[i:] if i >= 0 else "/Jobs/" + dest.rsplit("/", 1)[-1]


@page("tiff.aspx", "")
def tiff_digital(q, body):
    """The INI in param= names the act; a combined or screened picture is written where strDesFile says."""
    basic = parse_ini(q.get("param", "")).get("BasicParam", {})
    act = basic.get("act", "").lower()
    if act in ("getcombinpath", "getscreendotimage"):
        p = www(www_path_of(basic.get("strDesFile")))
        os.makedirs(os.path.dirname(p), exist_ok=True)
        w, h = (size_arg(basic, "W", 200), size_arg(basic, "H", 200)) if act == "getscreendotimage" else (400, 300)
        with open(p, "wb") as f:
            f.write(png(w, h, (200, 200, 200)))
    return lines("Result=1")


INK_GREY = 64  # the plain grey of every separation preview (the ink histogram's ink coverage: 1 - 64/255)


def write_thumb(q, name):
    p = www("/TiffPreview/%s/%s/%s/%s" % (q.get("jobID", 0), q.get("nodeID", 0), q.get("tiffName", ""), name))
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, "wb") as f:
        f.write(png(200, 150, (INK_GREY, INK_GREY, INK_GREY)))


@page("tiffpreview.aspx", "getThumbImage", "getThumbImage2")
def ink_thumb(q, body):
    """Writes the separation (or combined) preview where the client then reads it: /TiffPreview/job/node/tiff/thumb."""
    write_thumb(q, q.get("thumbName", "thumb.jpeg"))
    return lines("0")


# ============ NumberPreview.aspx numberpreview (NumberPreviewer): "0", then the server path of the marked picture
@page("numberpreview.aspx", "numberpreview")
def number_preview(q, body):
    """The picture is a copy of the page's preview (<name>_Num.jpg beside it, the posted marking data as _Num.ini)."""
    data = parse_ini(text(body))
    rid = data.get("Submit_Data", {}).get("Id%s" % q.get("pageIndex", "0"))
    r = next((r for r in resources(q.get("jobID")) if rid and r["id"] == rid), None)
    base = os.path.splitext(r["path"])[0] if r else "Jobs/%s/NumberPreview/blank_%s" % (q.get("jobID"), q.get("pageIndex"))
    dst = www(base + "_Num.jpg")
    os.makedirs(os.path.dirname(dst), exist_ok=True)
    if os.path.exists(www(base + "_Pre.jpg")):
        shutil.copyfile(www(base + "_Pre.jpg"), dst)
    else:
        with open(dst, "wb") as f:
            f.write(png(120, 170, (255, 255, 255)))
    with open(www(base + "_Num.ini"), "w", encoding="utf-8") as f:
        f.write(text(body))
    return ok("\\\\localhost\\" + (base + "_Num.jpg").replace("/", "\\"))
