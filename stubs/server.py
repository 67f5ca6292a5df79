#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had: a small working HTTP server.

It answers the calls of com.talvivik.app.url.HttpPost (POST /<call> with a JSON body and the
user's token in the "token" header) with {"code", "msg", "data"}, working from the products in
products.json and keeping users, clicks, applications and complaints in memory.
Code 0 is success, 33 an unknown token (the app sends the user to login), 1 a refused request.

    python3 stubs/server.py [--port 8765] [--ab 1] [--list-skip-type 0] [--banner-skip-type 0]
"""
import argparse
import json
import os
import re
import secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "products.json"), encoding="utf-8") as f:
    DATA = json.load(f)
PRODUCTS = {p["productId"]: p for p in DATA["products"]}
users_by_phone = {}
users_by_token = {}
complaints = []


def product_list(options, products):
    return {"productList": products, "listSkipType": options.list_skip_type,
            "bannerSkipType": options.banner_skip_type}


def list_type(n):
    return [p for p in DATA["products"] if p["listType"] == n]


def login(options, user, body):
    phone = str(body.get("phone", ""))
    if not re.fullmatch(r"\d{11}", phone):
        return 1, "请输入正确的11位手机号", None
    if phone not in users_by_phone:
        new = {"phone": phone, "token": secrets.token_hex(16), "status": 0, "name": "", "city": "",
               "clicks": [], "applied": []}
        users_by_phone[phone] = users_by_token[new["token"]] = new
    return 0, "登录成功", {"token": users_by_phone[phone]["token"]}


def getab(options, user, body):
    return 0, "ok", {"ab": options.ab}


def get_user_status(options, user, body):
    return 0, "ok", {"status": user["status"]}


def check_city(options, user, body):
    city = body.get("city") or user["city"]
    return 0, "ok", {"checkCurrentCityRes": not city or city in DATA["cities"]}


def complaint(options, user, body):
    fields = [str(body.get(k, "")).strip() for k in ("name", "phone", "product", "content")]
    if not all(fields):
        return 1, "请填写完整的投诉信息", None
    complaints.append(fields)
    print("complaint from %s: name=%s phone=%s product=%s content=%s" % (user["phone"], *fields), flush=True)
    return 0, "已收到您的投诉", None


def get_product_list(options, user, body):
    return 0, "ok", product_list(options, list_type(body.get("type", 0)))


def user_click(options, user, body):
    seen = []
    for pid in reversed(user["clicks"]):
        if pid not in seen:
            seen.append(pid)
    return 0, "ok", product_list(options, [PRODUCTS[pid] for pid in seen])


def add_record(options, user, body):
    pid = body.get("productId")
    if pid not in PRODUCTS:
        return 1, "产品不存在", None
    user["clicks"].append(pid)
    return 0, "ok", {"url": PRODUCTS[pid]["url"]}


def send_product(options, user, body):
    try:
        ids = [int(i) for i in str(body.get("productIds", "")).split(",")]
    except ValueError:
        ids = []
    if not ids or any(i not in PRODUCTS for i in ids):
        return 1, "产品不存在", None
    user["applied"].extend(ids)
    user["status"] = 2
    return 0, "申请已提交", None


def basic_info(options, user, body):
    name, city = str(body.get("name", "")).strip(), str(body.get("city", "")).strip()
    if not name or not city:
        return 1, "请填写姓名和城市", None
    user.update(name=name, city=city, status=max(user["status"], 1))
    return 0, "ok", product_list(options, list_type(0))


def product_details(options, user, body):
    product = PRODUCTS.get(body.get("productId"))
    if product is None:
        return 1, "产品不存在", None
    return 0, "ok", product


CALLS = {"getab": getab, "getUserStatus": get_user_status, "checkCurrentCityForIns": check_city,
         "complaint": complaint, "getProductList": get_product_list, "productListUserClick": user_click,
         "addRecord": add_record, "SendProduct": send_product, "basicInfo": basic_info,
         "productDetails": product_details}


class Handler(BaseHTTPRequestHandler):
    options = None

    def do_POST(self):
        call = self.path.strip("/")
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            body = {}
        user = users_by_token.get(self.headers.get("token", ""))
        if call == "login":
            code, msg, data = login(self.options, user, body)
        elif call not in CALLS:
            self.send_error(404)
            return
        elif user is None:
            code, msg, data = 33, "请先登录", None
        else:
            code, msg, data = CALLS[call](self.options, user, body)
        answer = json.dumps({"code": code, "msg": msg, "data": data}, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(answer)))
        self.end_headers()
        self.wfile.write(answer)


def main():
    parser = argparse.ArgumentParser(description="Stand-in backend of the app")
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--ab", type=int, default=1)
    parser.add_argument("--list-skip-type", type=int, default=0)
    parser.add_argument("--banner-skip-type", type=int, default=0)
    Handler.options = parser.parse_args()
    server = ThreadingHTTPServer(("localhost", Handler.options.port), Handler)
    print("stand-in backend on http://localhost:%d/" % Handler.options.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
