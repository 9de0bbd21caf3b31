#!/usr/bin/env python3
"""STAND-IN, not the real workflow server.

A plain HTTP server for this machine only that lets the client run without the prepress workflow server
(which commands RIPs, platesetters and printers and is not rebuilt here). It answers the /elecroc/*.aspx
pages the client calls, in the line formats the client's parsing code reads, keeps what the client posts
in a data folder, and serves it back. Its licence answers always refuse.

    python3 stubs/server/elecroc_server.py [--port 80] [--data /tmp/elecroc-data]

The data folder starts as a copy of stubs/server/seed/ (a few users, job tickets, processors, jobs).
"""
import argparse
import json
import os
import shutil
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

SEED = os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed")
HANDLERS = {}
LOCK = threading.Lock()
DATA = None


def page(name, *acts):
    """Registers a handler for page `name` (lower case, without /elecroc/) and the given act values."""
    def register(fn):
        for act in acts or ("",):
            HANDLERS[(name.lower(), act.lower())] = fn
        return fn
    return register


def state():
    with open(os.path.join(DATA, "state.json"), encoding="utf-8") as f:
        return json.load(f)


def save_state(st):
    with open(os.path.join(DATA, "state.json"), "w", encoding="utf-8") as f:
        json.dump(st, f, ensure_ascii=False, indent=1)


def lines(*rows):
    return "\r\n".join(rows) + "\r\n"


# --- verify.aspx: connection and licence checks (the licence answers always refuse) ---
@page("verify.aspx", "isConnectedServer", "isServerRunning")
def verify_connected(q, body):
    return lines("0")


@page("verify.aspx", "isAuthorized")
def verify_authorized(q, body):
    return lines("-1")  # no licence file: the client is refused


@page("verify.aspx", "getTimeDongleInfo", "getDongleAddress")
def verify_dongle(q, body):
    return lines("-1")


@page("verify.aspx", "getServerDefaultEncoding")
def verify_encoding(q, body):
    return lines("utf-8")


@page("verify.aspx", "getServerOSVersion")
def verify_os(q, body):
    return lines("Linux")


@page("licence.aspx", "getLicence", "getExtLicence")
def licence(q, body):
    return lines("-1")  # no licence


# --- login.aspx / policy.aspx: users ---
@page("login.aspx", "login")
def login(q, body):
    import base64
    user = q.get("user", "")
    try:
        pwd = base64.b64decode(q.get("pwd", "")).decode("utf-8")
    except ValueError:
        pwd = None
    for u in state()["users"]:
        if u["name"] == user and u["password"] == pwd:
            return lines("0@%s@%d" % (u["name"], u["id"]))
    return lines("-1")


@page("policy.aspx", "listaccount")
def list_accounts(q, body):
    return lines(*["%d@%s@%s@%s@%s@%s" % (u["id"], u["name"], u["fullName"], u["created"], u["role"], u["status"])
                   for u in state()["users"]])


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.0"

    def answer(self, body):
        parts = urlsplit(self.path)
        path = parts.path.replace("//", "/")
        name = path.rsplit("/", 1)[-1].lower()
        q = {k: v[-1] for k, v in parse_qs(parts.query, keep_blank_values=True).items()}
        act = q.get("act", "").lower()
        fn = HANDLERS.get((name, act)) or HANDLERS.get((name, ""))
        if fn is None:
            self.send_error(404, "no such page in the stand-in: %s act=%s" % (name, act))
            return
        with LOCK:
            out = fn(q, body)
        data = out if isinstance(out, bytes) else out.encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "text/plain; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer(b"")

    def do_POST(self):
        n = int(self.headers.get("Content-Length") or 0)
        self.answer(self.rfile.read(n) if n else self.rfile.read())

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
