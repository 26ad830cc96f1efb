#!/bin/bash
# Makes the data assets: the version-1 database PixelUnicornDb16.db (SQLiteHelper's upgrade
# scripts bring it to version 7 on first open), metadata.json and the placeholder pictures
# data/<name>.webp. Needs python3, sqlite3 and cwebp (Debian: apt-get install sqlite3 webp).
set -e
A=$(cd "$(dirname "$0")/.." && pwd)/src/main/assets
mkdir -p "$A/data"
rm -f "$A/PixelUnicornDb16.db"
sqlite3 "$A/PixelUnicornDb16.db" <<'SQL'
CREATE TABLE original (_id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, file_path TEXT,
  modified_on INTEGER, is_asset INTEGER DEFAULT 0, is_favourite INTEGER NOT NULL DEFAULT 0,
  is_new INTEGER DEFAULT 0, is_locked INTEGER DEFAULT 0, is_finished INTEGER DEFAULT 0, message TEXT);
CREATE TABLE color (_id INTEGER PRIMARY KEY AUTOINCREMENT, filename TEXT, file_path TEXT,
  modified_on INTEGER, deleted INTEGER NOT NULL DEFAULT 0, gallery_id INTEGER DEFAULT 0);
PRAGMA user_version = 1;
SQL
# Each picture: 16x16 cells, solid rectangles (x y w h colour) on a transparent background.
N=$(python3 - "$A" <<'PY'
import sys, zlib, struct, json
pics = {
 "house":  [(3,7,10,8,"#C0392B"),(2,3,12,4,"#34495E"),(7,10,3,5,"#8E5A2B"),(4,9,2,2,"#F1C40F")],
 "tree":   [(3,1,10,9,"#27AE60"),(7,10,2,5,"#8E5A2B")],
 "flower": [(6,2,4,4,"#E84393"),(7,6,2,8,"#2ECC71"),(4,9,3,2,"#27AE60"),(7,3,2,2,"#F1C40F")],
 "car":    [(1,6,14,5,"#2980B9"),(4,3,8,3,"#85C1E9"),(3,11,3,3,"#2C3E50"),(10,11,3,3,"#2C3E50"),(13,7,2,2,"#F39C12")],
 "fish":   [(3,5,8,6,"#E67E22"),(11,4,3,8,"#D35400"),(5,7,1,1,"#1B2631")],
 "robot":  [(4,2,8,6,"#95A5A6"),(5,4,2,2,"#E74C3C"),(9,4,2,2,"#E74C3C"),(3,9,10,6,"#7F8C8D"),(6,11,4,2,"#3498DB")],
 "heart":  [(2,3,5,5,"#E74C3C"),(9,3,5,5,"#E74C3C"),(3,8,10,3,"#C0392B"),(5,11,6,3,"#922B21")],
 "star":   [(7,1,2,14,"#F4D03F"),(1,6,14,3,"#F4D03F"),(5,5,6,5,"#F39C12"),(7,7,2,1,"#B9770E")],
}
for name, rects in pics.items():
    px = [[(0, 0, 0, 0)] * 16 for _ in range(16)]
    for x, y, w, h, c in rects:
        for j in range(y, y + h):
            for i in range(x, x + w):
                px[j][i] = (int(c[1:3], 16), int(c[3:5], 16), int(c[5:7], 16), 255)
    raw = b"".join(b"\0" + bytes(v for p in row for v in p) for row in px)
    ch = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    open(f"/tmp/{name}.png", "wb").write(b"\x89PNG\r\n\x1a\n" + ch(b"IHDR", struct.pack(">IIBBBBB", 16, 16, 8, 6, 0, 0, 0))
        + ch(b"IDAT", zlib.compress(raw, 9)) + ch(b"IEND", b""))
meta = {"images": list(pics), "locked": ["robot", "star"], "secret": ["heart"]}
open(sys.argv[1] + "/metadata.json", "w").write(json.dumps(meta) + "\n")
print(" ".join(pics))
PY
)
for n in $N; do
  cwebp -quiet -lossless -exact "/tmp/$n.png" -o "$A/data/$n.webp"; rm "/tmp/$n.png"
done
