"""Stand-in pages for the start and the main window (area B): a user of its own for the menu test, whose password it changes."""
import elecroc_server
from elecroc_server import page, state, save_state, user, now, next_id

MENU_USER = {"name": "menutest", "password": "menu", "comment": "Menu test user", "status": "0",
             "roles": ["Operators"], "permission": ""}


def ensure_menu_user():
    """Adds the user "menutest" (password "menu") when the state has none."""
    if not user(MENU_USER["name"]):
        u = dict(MENU_USER, id=next_id("user"), created=now())
        state()["users"].append(u)
        save_state()


_login = elecroc_server.HANDLERS[("login.aspx", "login")]


@page("login.aspx", "login")
def login(q, body):
    ensure_menu_user()
    return _login(q, body)
