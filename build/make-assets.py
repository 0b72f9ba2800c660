#!/usr/bin/env python3
"""Makes the data files in src/main/assets (run by hand; its outputs are committed): the Bible database split
into databases/tagalog1..25.zip, readingplan.sqlite, BibleQuizNew and the fonts. The verse text is sample text
put together here from a small word list; only the chapter counts and book names are facts."""
import os, random, shutil, sqlite3, zipfile

A = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets")
CH = [50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10, 42, 150, 31, 12, 8, 66, 52, 5, 48, 12, 14, 3, 9,
      1, 4, 7, 3, 3, 3, 2, 14, 4, 28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4, 5, 3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22]
NAMES = ("Genesis|Exodo|Levitico|Mga Bilang|Deuteronomio|Josue|Mga Hukom|Ruth|1 Samuel|2 Samuel|1 Mga Hari|2 Mga Hari|"
         "1 Mga Cronica|2 Mga Cronica|Ezra|Nehemias|Ester|Job|Mga Awit|Mga Kawikaan|Eclesiastes|Awit ni Solomon|Isaias|"
         "Jeremias|Mga Panaghoy|Ezekiel|Daniel|Oseas|Joel|Amos|Obadias|Jonas|Mikas|Nahum|Habakuk|Zefanias|Hagai|"
         "Zacarias|Malakias|Mateo|Marcos|Lucas|Juan|Mga Gawa|Roma|1 Corinto|2 Corinto|Galacia|Efeso|Filipos|Colosas|"
         "1 Tesalonica|2 Tesalonica|1 Timoteo|2 Timoteo|Tito|Filemon|Hebreo|Santiago|1 Pedro|2 Pedro|1 Juan|2 Juan|"
         "3 Juan|Judas|Pahayag").split("|")
SUBJ = "ang bayan|ang mga anak|ang pastol|ang hari|ang mga tao|ang propeta|ang ina|ang mga alagad|ang matanda".split("|")
VERB = "lumakad|umawit|nanalangin|nagpahinga|naghintay|nagtanim|tumawag|bumalik|nagpasalamat".split("|")
NOUN = "daan|bundok|ilog|bukid|lungsod|tahanan|dagat|ilang|halamanan|pintuan".split("|")
GOOD = "liwanag|pag-ibig|kapayapaan|biyaya|katotohanan|awa|buhay|pag-asa".split("|")
rnd = random.Random(1)


def db(name, ddl, version):
    p = os.path.join(A, name)
    if os.path.exists(p): os.remove(p)
    c = sqlite3.connect(p)
    c.executescript(ddl + "CREATE TABLE android_metadata (locale TEXT); INSERT INTO android_metadata VALUES ('en_US');"
                    "PRAGMA user_version = %d;" % version)
    return c, p


def done(c):
    c.commit(); c.execute("VACUUM"); c.close()


def verse(b, c, v):
    s = "%s ay %s sa %s ng %s" % (rnd.choice(SUBJ), rnd.choice(VERB), rnd.choice(NOUN), rnd.choice(GOOD))
    br = v == 3 and c % 5 == 1
    if br or rnd.random() < .5:
        s += (", <br>at " if br else ", at ") + "%s ay %s sa %s" % (
            rnd.choice(SUBJ), rnd.choice(VERB), rnd.choice(NOUN))
    return "%s%s. (%d:%d:%d)" % (s[0].upper(), s[1:], b, c, v)


# 1. Bible: bible(ID, Book, Chapter, Version = verse number, TB = text) and the user tables, empty.
con, path = db("tagalog.sqlite", """
CREATE TABLE bible (ID INTEGER PRIMARY KEY, Book INTEGER, Chapter INTEGER, Version INTEGER, TB TEXT);
CREATE TABLE bookmark (id INTEGER PRIMARY KEY, column3 TEXT, status TEXT, Date TEXT);
CREATE TABLE notes (id INTEGER PRIMARY KEY, column3 TEXT, status TEXT, Book TEXT);
CREATE TABLE playlist1 (id INTEGER PRIMARY KEY, chapter TEXT, verse TEXT, status TEXT, speech TEXT);
CREATE TABLE playlist (id INTEGER, Book TEXT, chapter TEXT, verse TEXT);
CREATE TABLE dailyverse (id INTEGER PRIMARY KEY, Book TEXT, chapter TEXT, verse TEXT);
CREATE TABLE localnotification (id INTEGER PRIMARY KEY, time TEXT);
CREATE TABLE versehistory (id INTEGER PRIMARY KEY, date TEXT, verse TEXT, bookchapter TEXT);
CREATE TABLE chapterBookmark (id INTEGER PRIMARY KEY, Book TEXT, chapter TEXT, status TEXT, date TEXT);
CREATE TABLE highlight (id INTEGER PRIMARY KEY, Book TEXT, Chapter TEXT, Verse TEXT, high_light TEXT);
""", 200500)
rows = []
for b, n in enumerate(CH, 1):
    for c in range(1, n + 1):
        k = 5 + (b * 7 + c * 3) % 8
        rows += [(len(rows) + v, b, c, v, verse(b, c, v)) for v in range(1, k + 1)]
con.executemany("INSERT INTO bible VALUES (?,?,?,?,?)", rows)
done(con)
data = open(path, "rb").read(); os.remove(path)
os.makedirs(os.path.join(A, "databases"), exist_ok=True)
part = -(-len(data) // 25)
for i in range(25):
    with zipfile.ZipFile(os.path.join(A, "databases", "tagalog%d.zip" % (i + 1)), "w", zipfile.ZIP_DEFLATED) as z:
        z.writestr(zipfile.ZipInfo("tagalog.sqlite", (1980, 1, 1, 0, 0, 0)), data[i * part:(i + 1) * part],
                   zipfile.ZIP_DEFLATED)


# 2. Reading plans. plan(books, days) splits the chapters of the books evenly over the days and gives, per day,
# its readings (book, from, to), to None for a single chapter.
def plan(books, days):
    seq = [(b, c) for b in books for c in range(1, CH[b - 1] + 1)]
    out = []
    for d in range(days):
        day = []
        for b, c in seq[d * len(seq) // days:(d + 1) * len(seq) // days]:
            if day and day[-1][0] == b: day[-1][2] = c
            else: day.append([b, c, None])
        out.append([(b, f, t if t != f else None) for b, f, t in day])
    return out


ALL = range(1, 67)
CHRONO = [1, 18, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13, 19, 11, 20, 21, 22, 12, 14, 29, 32, 30, 28, 23, 33, 36, 34, 35, 24,
          25, 31, 26, 27, 17, 15, 37, 38, 16, 39, 40, 41, 42, 43, 44, 59, 48, 52, 53, 46, 47, 45, 49, 50, 51, 57, 54,
          56, 55, 60, 61, 62, 58, 65, 63, 64, 66]
assert sorted(CHRONO) == list(ALL)
con, path = db("readingplan.sqlite", "".join(
    "CREATE TABLE %s (%sDay INTEGER, Book INTEGER, Fromchapter INTEGER, Tochapter INTEGER);" % (t, "Week INTEGER, " * w)
    for t, w in (("readingplanoftwoyear", 0), ("readingplanofchronologicalbible", 0), ("readingplanhistorical", 0),
                 ("readingplanfiftytwoweek", 1), ("readingbibleplanoffiveday", 1))), 1)
for table, books, days in (("readingplanoftwoyear", ALL, 730), ("readingplanofchronologicalbible", CHRONO, 365),
                           ("readingplanhistorical", list(range(1, 18)) + list(range(40, 45)), 365)):
    con.executemany("INSERT INTO %s VALUES (?,?,?,?)" % table,
                    [(d + 1,) + r for d, day in enumerate(plan(books, days)) for r in day])
con.executemany("INSERT INTO readingbibleplanoffiveday VALUES (?,?,?,?,?)",
                [(d // 5 + 1, d % 5 + 1) + r for d, day in enumerate(plan(ALL, 260)) for r in day])
# The 52-week plan reads one row a day, so each day stays within one book: each book gets a share of the 364 days.
share = [1] * 66
for _ in range(364 - 66):
    share[max(range(66), key=lambda i: CH[i] / share[i])] += 1
week = [r for b in ALL for day in plan([b], share[b - 1]) for r in day]
assert len(week) == 364
con.executemany("INSERT INTO readingplanfiftytwoweek VALUES (?,?,?,?,?)",
                [(d // 7 + 1, d % 7 + 1) + r for d, r in enumerate(week)])
done(con)


# 3. Quiz: BibleQuiz(id, question, four choices, answer = number 1-4 of the right choice); level N is rows
# (N-1)*10+1 .. N*10. All 100 levels. A choice never repeats a name in the question.
def ask(q, right, pool):
    opts = rnd.sample([o for o in dict.fromkeys(pool) if o != right and str(o) not in q], 3)
    k = rnd.randrange(4); opts.insert(k, right)
    return [q] + [str(o) for o in opts] + [k + 1]


qs = []
for b in range(1, 67):
    name = NAMES[b - 1]
    qs.append(ask("Ilang kabanata mayroon ang aklat ng %s?" % name, CH[b - 1], CH + list(range(1, 30))))
    qs.append(ask("Pang-ilang aklat ng Bibliya ang %s?" % name, b, range(1, 67)))
    if b < 66: qs.append(ask("Anong aklat ang kasunod ng %s?" % name, NAMES[b], NAMES))
    if b > 1: qs.append(ask("Anong aklat ang nauuna sa %s?" % name, NAMES[b - 2], NAMES))
    qs += [ask("Ilang talata mayroon ang %s %d?" % (name, c), 5 + (b * 7 + c * 3) % 8, range(5, 13)) for c in range(1, CH[b - 1] + 1)]
rnd.shuffle(qs)
con, path = db("BibleQuizNew", "CREATE TABLE BibleQuiz (id INTEGER PRIMARY KEY, question TEXT, optionA TEXT, "
               "optionB TEXT, optionC TEXT, optionD TEXT, answer INTEGER);", 1)
con.executemany("INSERT INTO BibleQuiz VALUES (?,?,?,?,?,?,?)", [[i + 1] + q for i, q in enumerate(qs[:1000])])
done(con)

# 4. Fonts: the nine names AdManager loads, each a copy of a DejaVu font of this machine.
os.makedirs(os.path.join(A, "fonts"), exist_ok=True)
for f in ("MyriadProRegular.ttf PlayfairDisplay-Regular.ttf GenBasR.ttf Lobster-Regular.ttf RobotoSlab-Regular.ttf "
          "Gabriola.ttf GreatVibes-Regular.ttf MinionPro-Regular.otf FHACondFrenchNC.otf").split():
    shutil.copyfile("/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf", os.path.join(A, "fonts", f))
