#!/usr/bin/env python3
"""Writes the app's placeholder art and sounds (run once from the project root; the files are
committed). Each image is one solid shape, one colour a kind; animation frames move the shape.
Sounds are short silent WAVs."""
import colorsys, os, struct, wave, zlib

RES = "src/main/res"
ASSETS = "src/main/assets"


def png(path, w, h, rgba, shape="full", offset=0):
    """A w x h PNG holding one shape: full, rect (inset) or ellipse, moved right by offset px."""
    rows = []
    for y in range(h):
        row = bytearray(b"\0")
        for x in range(w):
            cx, cy = (x - offset - w / 2) / (w / 2), (y - h / 2) / (h / 2)
            inside = (shape == "full" or (shape == "rect" and abs(cx) < 0.75 and abs(cy) < 0.75)
                      or (shape == "ellipse" and cx * cx + cy * cy < 0.8))
            row += bytes(rgba if inside else (0, 0, 0, 0))
        rows.append(bytes(row))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(b"".join(rows), 9)) + chunk(b"IEND", b""))


def hue(i, n, s=0.7, v=0.9):
    r, g, b = colorsys.hsv_to_rgb((i % n) / n, s, v)
    return (int(r * 255), int(g * 255), int(b * 255), 255)


def constant_list(name):
    """The values in one array of WTConstant."""
    src = open("src/main/java/com/sylavio/webtoonvideo/constant/WTConstant.java").read()
    body = src[src.index("[] " + name + " ="):]
    body = body[body.index("{") + 1:body.index("}")]
    return [s.strip().strip('"') for s in body.split(",") if s.strip()]


WHITE, GREY, RED, GREEN, BLUE = (255, 255, 255, 255), (150, 150, 150, 255), (220, 40, 40, 255), (40, 170, 70, 255), (40, 90, 220, 255)

# Drawables
d = RES + "/drawable/"
png(d + "default_bg_01.png", 8, 8, WHITE)
png(d + "main_activity_title.png", 240, 80, RED, "rect")
png(d + "main_activity_title_en.png", 240, 80, BLUE, "rect")
png(d + "btn_style_delete.png", 48, 48, RED, "rect")
png(d + "contents_maker_deleete_btn.png", 48, 48, RED, "rect")
png(d + "btn_style_sound_on.png", 48, 48, GREEN)
png(d + "btn_style_sound_off.png", 48, 48, GREY)
png(d + "btn_style_odd_eye_on.png", 48, 48, GREEN, "ellipse")
png(d + "btn_style_odd_eye_off.png", 48, 48, GREY, "ellipse")
png(d + "progress_01.png", 48, 48, BLUE, "ellipse", -8)
png(d + "progress_02.png", 48, 48, BLUE, "ellipse", 8)
for i, tab in enumerate(constant_list("tab_thumb")):
    png(d + tab + ".png", 48, 48, hue(i, 8))

# Toon screen items
for i, name in enumerate(constant_list("anim_bg_value")[1:]):
    png(ASSETS + "/anim_bg/%s.png" % name, 16, 16, hue(i, 24, 0.5))
for i, name in enumerate(constant_list("anim_fg_value")[1:]):
    for f in range(2):
        png(ASSETS + "/anim_fg/%s_%02d.png" % (name, f + 1), 72, 72, hue(i, 12, 0.9, 0.6), "rect", f * 4)
counts = [int(c) for c in constant_list("liner_count_value")]
for i, name in enumerate(constant_list("liner_value")[1:]):
    for f in range(counts[i]):
        png(ASSETS + "/liner/%s_%02d.png" % (name, f + 1), 72, 72, (30, 30, 30, 255), "ellipse", f)
for i, name in enumerate(constant_list("moving_text_value")[1:]):
    for f in range(3):
        png(ASSETS + "/moving_text/%s_%02d.png" % (name, f + 1), 72, 72, (250, 200, 0, 255), "rect", f * 6)
for folder, names, color, shape in (("bubble", "bubble_value", WHITE, "ellipse"), ("sticker", "item_value", (250, 120, 0, 255), "ellipse"),
                                    ("alphabet", "alpha_number_value", (120, 0, 200, 255), "rect"), ("hangul", "hangul_value", (0, 150, 150, 255), "rect")):
    for name in constant_list(names):
        png("%s/%s/%s.png" % (ASSETS, folder, name), 120, 120, color, shape)

# Emoji sets: the intro's frames SS_II_FF (sets 02-06, items 01-30, frames 01-05), tabs, thumbs
for s in range(2, 7):
    png(ASSETS + "/emojiset/%02d_tab.png" % s, 48, 48, hue(s, 6))
    for i in range(1, 31):
        if i <= 2:
            png(ASSETS + "/emojiset/%02d_%02d_thumb.png" % (s, i), 48, 48, hue(s, 6), "ellipse")
        for f in range(1, 6):
            png(ASSETS + "/emojiset/%02d_%02d_%02d.png" % (s, i, f), 96, 96, hue(s, 6), "ellipse", (f - 3) * 3)

# Style maker webtoona: parts, thumbs, tabs, eye colours, backhair_default
parts = ["backhair", "backbody", "skin", "eyes", "pants", "top", "top2", "dress", "fronthair", "smallhair",
         "cap", "mask", "glass", "hairdeco", "bag", "scarf", "earring", "necklace", "glove"]
light = ("skin", "backhair", "fronthair", "smallhair")
w = ASSETS + "/webtoona/"
png(w + "backhair_default.png", 120, 120, (235, 235, 235, 255), "ellipse")
for p, part in enumerate(parts):
    color = (235, 235, 235, 255) if part in light else hue(p, len(parts))
    png(w + part + "_tab.png", 48, 48, color)
    for n in (1, 2):
        base = "%s%s_%02d" % (w, part, n)
        png(base + "_01.png", 120, 120, color, "ellipse" if n == 1 else "rect")
        png(base + "_01_thumb.png", 48, 48, color, "ellipse" if n == 1 else "rect")
        if part == "backbody":
            png(base + "_02.png", 120, 120, color, "rect")
        if part == "eyes":
            for c in range(23):
                png("%s_01_%02d.png" % (base, c + 1), 120, 120, hue(c, 23), "rect")

# Characters: list thumbs, free characters' parts, paid thumbs
for cid, color in (("boy", (250, 220, 190, 255)), ("cat", (200, 200, 200, 255))):
    png(ASSETS + "/character_list_thumb/%s_thumb.png" % cid, 64, 64, color, "ellipse")
    c = ASSETS + "/characterset/" + cid
    emotions = ("", "happy_", "angry_") if cid == "boy" else ("",)
    png(c + "_skin.png", 150, 300, color, "ellipse")
    png(c + "_nose.png", 20, 20, (200, 120, 100, 255), "ellipse")
    png(c + "_hair.png", 200, 120, (60, 40, 20, 110), "rect")
    for e, emotion in enumerate(emotions):
        eye, mouth = ((0, 0, 0, 255), GREEN, RED)[e], ((150, 0, 0, 255), GREEN, RED)[e]
        for n in (1, 2):
            png("%s_%seyes_%02d.png" % (c, emotion, n), 100, 24 if n == 1 else 6, eye, "rect")
            png("%s_%smouth_%02d.png" % (c, emotion, n), 50, 14 if n == 1 else 24, mouth, "rect")
        for f in range(3):
            png("%s_%sbody_%02d.png" % (c, emotion, f + 1), 160, 200, (hue(4, 6), GREEN, RED)[e], "rect", f * 3)
for cid in ("beta1", "paid_1_cocomong", "paid_2"):
    png(ASSETS + "/characterset_paid/%s_thumb.png" % cid, 64, 64, (255, 200, 0, 255), "rect")

# Sounds: 0.1 s of silence each
os.makedirs(RES + "/raw", exist_ok=True)
for sound in ("random", "reset", "save", "spacegirl_bgm", "tab", "tab_item"):
    with wave.open(RES + "/raw/%s.wav" % sound, "wb") as f:
        f.setnchannels(1)
        f.setsampwidth(2)
        f.setframerate(8000)
        f.writeframes(b"\0\0" * 800)
