#!/usr/bin/env python3
"""Stand-in for the Twitter REST API v1.1 (api.twitter.com) on 127.0.0.1.

It answers the calls twitter4j 4.0.7 makes for ActionTweet: POST statuses/update.json (text) and
POST statuses/update_with_media.json (text with a media file, multipart). Requests without an OAuth
Authorization header get 401 like the real API. Each status is appended as one line to the
tweets file: UTC time, status id, consumer key, the text (backslash and newline escaped as \\ and
\\n) and the names of attached media files, separated by tabs.

twitter4j is pointed here with the Java system property
    -Dtwitter4j.restBaseURL=http://127.0.0.1:8099/1.1/
(both calls go to the REST base URL; twitter4j 4.0.7 reads no upload base URL from system properties,
and ActionTweet never calls media/upload).

Usage: twitter_standin.py [--port 8099] [--tweets /var/lib/tmor/tweets.log]
"""
import argparse
import email.parser
import email.policy
import itertools
import json
import re
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ids = itertools.count(int(time.time() * 1000))
lock = threading.Lock()


def form_fields(content_type, body):
    """Fields of a urlencoded or multipart/form-data body as name -> (value, filename)."""
    if content_type.startswith("multipart/form-data"):
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
        fields = {}
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            data = part.get_payload(decode=True) or b""
            filename = part.get_filename()
            fields[name] = (data if filename else data.decode("utf-8"), filename)
        return fields
    return {k: (v[0], None) for k, v in urllib.parse.parse_qs(body.decode("utf-8"), keep_blank_values=True).items()}


class Handler(BaseHTTPRequestHandler):
    tweets = None

    def reply(self, code, obj):
        data = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json;charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        auth = self.headers.get("Authorization", "")
        key = re.search(r'oauth_consumer_key="([^"]*)"', auth)
        if not auth.startswith("OAuth ") or not key or "oauth_token=" not in auth:
            return self.reply(401, {"errors": [{"code": 32, "message": "Could not authenticate you."}]})
        fields = form_fields(self.headers.get("Content-Type", ""), body)
        path = urllib.parse.urlparse(self.path).path
        if path.endswith("/statuses/update.json") or path.endswith("/statuses/update_with_media.json"):
            status = fields.get("status", ("", None))[0]
            if not status:
                return self.reply(403, {"errors": [{"code": 170, "message": "Missing required parameter: status."}]})
            media = ",".join(f[1] for n, f in fields.items() if n.startswith("media") and f[1])
            sid = next(ids)
            now = time.gmtime()
            escaped = status.replace("\\", "\\\\").replace("\n", "\\n")
            with lock, open(self.tweets, "a", encoding="utf-8") as out:
                out.write("%s\t%d\t%s\t%s\t%s\n" % (time.strftime("%Y-%m-%dT%H:%M:%SZ", now), sid,
                                                     urllib.parse.unquote(key.group(1)), escaped, media))
            return self.reply(200, {
                "created_at": time.strftime("%a %b %d %H:%M:%S +0000 %Y", now),
                "id": sid, "id_str": str(sid), "text": status, "truncated": False,
                "user": {"id": 1, "id_str": "1", "name": "TMOR", "screen_name": "tmor"}})
        self.reply(404, {"errors": [{"code": 34, "message": "Sorry, that page does not exist."}]})


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8099)
    parser.add_argument("--tweets", default="/var/lib/tmor/tweets.log")
    args = parser.parse_args()
    Handler.tweets = args.tweets
    ThreadingHTTPServer(("127.0.0.1", args.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
