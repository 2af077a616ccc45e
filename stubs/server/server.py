#!/usr/bin/env python3
"""STAND-IN for the app's backend HTTP API, which cannot be had: for local runs only.

A small working replacement, Python 3 standard library only. Every answer is computed from
data.json (beside this file, read once at start and never written) and from the request; tickets
posted to /score/GetUserScore are kept in memory only and are lost when the server stops.

Run:  python3 stubs/server/server.py [--port N]      (binds 127.0.0.1, default port 8090)

Endpoints (replies are UTF-8 JSON):
  GET  /score/GetMineCourseScore?subjectParentId=P&userId=U   the user's ticket and scores
  GET  /score/GetInfoByProvId?provinceId=A&examDateId=D       the region's config (IsOpen, Need*)
  POST /score/GetUserScore  (form: ProvinceId, examdateid, IDCard, UserId, Username, ExamTicks,
                             UserPwd, Sign)                   check and store a ticket
  GET  /practice/report?subjectId=S                           totals of the practice history
  GET  /practice/finished?pageIndex=I&subjectId=S             finished practice, page I (from 1)
  GET  /practice/unfinished?pageIndex=I&subjectId=S           unfinished practice, page I
  GET  /subject/list                                          subjects of the parent subject
  GET  /unlock/chapter?code=X, /unlock/chapterNew, /unlock/papers
                                                              purchase gate: always refused
Anything else: 404 {"S":0,"Msg":"not found"}.
"""
import argparse
import hashlib
import json
import math
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PAGE_SIZE = 10
SIGN_SALT = "SIGN_SALT_PLACEHOLDER"  # the same salt the app's TicketActivity signs with

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

TICKETS = {}  # userId -> ticket dict, in memory only
TICKETS_LOCK = threading.Lock()


def to_int(value, default=None):
    try:
        return int(str(value).strip())
    except (TypeError, ValueError):
        return default


def md5_upper(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest().upper()


def expected_sign(p, d):
    inner = md5_upper(f"{p}_{d}_{SIGN_SALT}").lower()
    return md5_upper(f"{p}_{d}_" + inner)


def province_name(pid):
    names = DATA["provinces"]
    return names[pid - 1] if isinstance(pid, int) and 1 <= pid <= len(names) else ""


def date_name(did):
    return DATA["examDates"].get(str(did), "")


def find_config(p, d):
    for c in DATA["configs"]:
        if c["ProvinceId"] == p and c["ExamDateId"] == d:
            return c
    return None


def find_scores(p, d, ticks, idcard):
    """Scores are keyed by (ProvinceId, ExamDateId, ExamTicks or IDCard)."""
    keys = {k for k in (ticks, idcard) if k}
    for s in DATA["scores"]:
        if s["ProvinceId"] == p and s["ExamDateId"] == d and s["Key"] in keys:
            return [{"CourseName": name, "Score": score} for name, score in s["List"]]
    return None


def subject_ids():
    return {sid for parent in DATA["parents"].values() for sid, _ in parent["Subjects"]}


# ---- score ---------------------------------------------------------------------------------

def get_mine_course_score(q):
    p, user = q.get("subjectParentId", "").strip(), q.get("userId", "").strip()
    parent = DATA["parents"].get(p)
    if parent is None:
        return {"S": 0, "Msg": "未知的科目"}
    record = {"IDCard": "", "State": parent["State"], "ExamTicks": "", "ProvinceId": 0,
              "ProvinceName": "", "ExamDateId": parent["ExamDateId"], "ExamDateName": "", "UserName": "",
              "UserPwd": "", "SubjectName": ""}
    saved = DATA["users"].get(user, {}).get(p)
    with TICKETS_LOCK:
        ticket = TICKETS.get(user)
    for source in (saved, ticket):
        if source:
            record.update(source)
            record["SubjectName"] = parent["Name"]
    record["ProvinceName"] = province_name(record["ProvinceId"])
    record["ExamDateName"] = date_name(record["ExamDateId"])
    found = find_scores(record["ProvinceId"], record["ExamDateId"], record["ExamTicks"], record["IDCard"])
    record["listScore"] = found or []
    return {"S": 1, "Msg": "", "Data": record}


def get_info_by_prov_id(q):
    c = find_config(to_int(q.get("provinceId")), to_int(q.get("examDateId")))
    if c is None:
        return {"S": 0, "Msg": "该地区暂无配置"}
    return {"S": 1, "Msg": "", "Data": dict(c)}


NEEDED = (("NeedUserName", "Username"), ("NeedExamTicks", "ExamTicks"),
          ("NeedIdCard", "IDCard"), ("NeedPwd", "UserPwd"))


def get_user_score(q):
    p, d = q.get("ProvinceId", ""), q.get("examdateid", "")
    if q.get("Sign", "") != expected_sign(p, d):
        return {"S": -1, "Msg": "签名错误"}
    pid, did = to_int(p), to_int(d)
    c = find_config(pid, did)
    if c is None:
        return {"S": -2, "Msg": "该地区暂无配置"}
    if c["IsOpen"] not in (0, 1):
        return {"S": -3, "Msg": "该地区暂未开通"}
    for flag, field in NEEDED:
        if c[flag] and not q.get(field, "").strip():
            return {"S": -4, "Msg": "缺少" + field}
    user = q.get("UserId", "").strip()
    if not user:
        return {"S": -4, "Msg": "缺少UserId"}
    ticket = {"ProvinceId": pid, "ExamDateId": did, "ExamTicks": q.get("ExamTicks", "").strip(),
              "IDCard": q.get("IDCard", "").strip(), "UserName": q.get("Username", "").strip(),
              "UserPwd": q.get("UserPwd", "")}
    with TICKETS_LOCK:
        TICKETS[user] = ticket
    if find_scores(pid, did, ticket["ExamTicks"], ticket["IDCard"]):
        return {"S": 1, "Msg": "查询成功"}
    return {"S": -300, "Msg": "已保存，成绩尚未公布"}


# ---- practice ------------------------------------------------------------------------------

def records(subject, kind):
    """Expands data.json's compact rows (see its "recordFields") into the app's record shape."""
    out = []
    for row in DATA["practice"].get(str(subject), {}).get(kind, []):
        uid, pid, title, typ, gen, elapsed, right, total, done, date = row[:10]
        if typ == 3:  # a scored exam: Rate is the score, Progress score/100
            score = row[10] if len(row) > 10 else right
            rate, progress = str(score), score / 100
        else:
            progress = right / total if total else 0
            rate = str(round(progress * 100))
        out.append({
            "ElapsedTime": elapsed, "DateFormatStr": date, "Label": DATA["labels"][str(typ)],
            "Progress": round(progress, 4), "Rate": rate, "Title": title, "Type": typ,
            "UserExamPaper": {
                "ExamPaperType": typ, "IsGenerate": gen, "LastQuestionNumber": done,
                "PaperId": pid, "PaperName": title, "RightQuestionsCount": right,
                "SubjectId": subject, "TotalQuestionsCount": total, "UserExamPaperId": uid,
                "UserQuestionCount": done}})
    return out


def practice_report(q):
    subject = to_int(q.get("subjectId"))
    if subject not in subject_ids():
        return {"S": 0, "Msg": "未知的科目"}
    finished, unfinished = records(subject, "finished"), records(subject, "unfinished")
    return {"S": 1, "Msg": "",
            "ExamPaperStatistics": {"DurationLen": sum(r["ElapsedTime"] for r in finished),
                                    "ExamCount": len(finished) + len(unfinished)},
            "AnswerStatistics": {"TotalCount": sum(r["UserExamPaper"]["UserQuestionCount"]
                                                   for r in finished + unfinished)}}


def practice_page(kind):
    def handler(q):
        subject = to_int(q.get("subjectId"))
        if subject not in subject_ids():
            return {"S": "0", "Msg": "未知的科目"}
        page = max(to_int(q.get("pageIndex"), 1), 1)
        rows = records(subject, kind)
        return {"S": "1", "Msg": "", "PageIndex": page,
                "PageCount": math.ceil(len(rows) / PAGE_SIZE),
                "Data": rows[(page - 1) * PAGE_SIZE: page * PAGE_SIZE]}
    return handler


# ---- subjects and unlock gate --------------------------------------------------------------

def subject_list(q):
    parent = DATA["parents"][str(DATA["subjectListParent"])]
    return {"S": 1, "Msg": "", "Data": [{"SubjectID": sid, "ExamName": name}
                                        for sid, name in parent["Subjects"]]}


def unlock(what):
    def handler(q):
        if what == "chapter" and not q.get("code", "").strip():
            return {"MsgCode": 0, "Msg": "请输入激活码"}
        if what == "chapter":
            return {"MsgCode": 0, "Msg": "激活码无效"}
        return {"MsgCode": 0, "Msg": "尚未解锁" + ("章节" if what == "chapterNew" else "历年真题")}
    return handler


ROUTES = {
    ("GET", "/score/GetMineCourseScore"): get_mine_course_score,
    ("GET", "/score/GetInfoByProvId"): get_info_by_prov_id,
    ("POST", "/score/GetUserScore"): get_user_score,
    ("GET", "/practice/report"): practice_report,
    ("GET", "/practice/finished"): practice_page("finished"),
    ("GET", "/practice/unfinished"): practice_page("unfinished"),
    ("GET", "/subject/list"): subject_list,
    ("GET", "/unlock/chapter"): unlock("chapter"),
    ("GET", "/unlock/chapterNew"): unlock("chapterNew"),
    ("GET", "/unlock/papers"): unlock("papers"),
}


class Handler(BaseHTTPRequestHandler):
    def answer(self, method):
        url = urlsplit(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if method == "POST":
            length = to_int(self.headers.get("Content-Length"), 0)
            body = self.rfile.read(length).decode("utf-8", "replace") if length > 0 else ""
            params.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        route = ROUTES.get((method, url.path))
        status, reply = (200, route(params)) if route else (404, {"S": 0, "Msg": "not found"})
        raw = json.dumps(reply, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def do_GET(self):
        self.answer("GET")

    def do_POST(self):
        self.answer("POST")


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's backend HTTP API (local runs).")
    ap.add_argument("--port", type=int, default=8090)
    port = ap.parse_args().port
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"stand-in backend on http://127.0.0.1:{port}/", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
