#!/usr/bin/env python3
"""Writes pom.xml's flat, pinned dependency list (between <!-- deps:begin --> and <!-- deps:end -->).

Maven can't walk the androidx graph itself (Gradle .module files, AAR types, strict ranges), so this
reads each root's .module file (Android/JVM runtime variant) or POM from Maven Central once, keeps the
highest version of every module, and lists them all with an *:* exclusion. Re-run only when versions change.
"""
import json, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = "https://repo1.maven.org/maven2/"
MAIN = """
org.jetbrains.kotlin:kotlin-stdlib:2.1.0
org.jetbrains.kotlin:kotlin-reflect:2.1.0
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0
org.jetbrains.kotlinx:kotlinx-serialization-json:1.7.3
androidx.compose.ui:ui:1.7.6
androidx.compose.foundation:foundation:1.7.6
androidx.compose.material:material:1.7.6
androidx.compose.material:material-icons-extended:1.7.6
androidx.compose.material3:material3:1.3.1
androidx.compose.material3:material3-window-size-class:1.1.2
androidx.activity:activity-compose:1.9.3
androidx.navigation:navigation-compose:2.8.5
androidx.lifecycle:lifecycle-viewmodel-compose:2.8.7
androidx.lifecycle:lifecycle-runtime-compose:2.8.7
androidx.lifecycle:lifecycle-process:2.8.7
androidx.core:core-ktx:1.15.0
androidx.appcompat:appcompat:1.7.0
androidx.browser:browser:1.8.0
androidx.datastore:datastore-preferences:1.1.1
androidx.work:work-runtime-ktx:2.10.0
androidx.security:security-crypto:1.1.0
androidx.credentials:credentials:1.3.0
androidx.credentials:credentials-play-services-auth:1.3.0
com.google.android.gms:play-services-auth:21.1.1
com.android.billingclient:billing-ktx:7.1.1
com.google.crypto.tink:tink-android:1.15.0
io.insert-koin:koin-android:4.0.1
io.insert-koin:koin-androidx-compose:4.0.1
com.squareup.retrofit2:retrofit:2.11.0
com.squareup.retrofit2:converter-kotlinx-serialization:2.11.0
com.squareup.okhttp3:okhttp:4.12.0
com.squareup.okhttp3:logging-interceptor:4.12.0
"""
TEST = """
junit:junit:4.13.2
androidx.compose.ui:ui-test-junit4:1.7.6
androidx.compose.ui:ui-test-manifest:1.7.6
androidx.test:core:1.7.0
androidx.test.ext:junit:1.3.0
com.squareup.okhttp3:mockwebserver:4.12.0
"""
# Served by Maven's own resolution (plain jar graphs) or by the JDK/android-all: left out of the walk.
SKIP = {("org.robolectric", "android-all"), ("org.jetbrains.kotlin", "kotlin-stdlib-common"),
        ("org.jetbrains.kotlin", "kotlin-stdlib-jdk7"), ("org.jetbrains.kotlin", "kotlin-stdlib-jdk8")}

cache = {}


def fetch(path):
    if path not in cache:
        try:
            with urllib.request.urlopen(REPO + path) as r:
                cache[path] = r.read()
        except Exception:
            cache[path] = None
    return cache[path]


def vkey(v):
    return [int(p) if p.isdigit() else p for p in re.split(r"[.\-]", v)]


def newer(a, b):
    try:
        return vkey(a) > vkey(b)
    except TypeError:
        return a > b


def base(g, a, v):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}"


def variant_score(var):
    at = var.get("attributes", {})
    if at.get("org.gradle.usage") not in ("java-runtime", "java-api"):
        return -1
    if at.get("org.gradle.category", "library") != "library":
        return -1
    if at.get("org.gradle.docstype"):
        return -1
    plat = at.get("org.jetbrains.kotlin.platform.type")
    s = {"androidJvm": 30, "jvm": 20, None: 10}.get(plat, -1)
    if s < 0:
        return -1
    if at.get("org.gradle.jvm.environment") == "android":
        s += 5
    return s + (2 if at.get("org.gradle.usage") == "java-runtime" else 0)


def pom_props(root, ns):
    props = {}
    p = root.find(ns + "properties")
    if p is not None:
        for c in p:
            props[c.tag.replace(ns, "")] = (c.text or "").strip()
    return props


def read_pom(g, a, v):
    data = fetch(base(g, a, v) + ".pom")
    if data is None:
        return "jar", []
    root = ET.fromstring(data)
    ns = root.tag[: root.tag.index("}") + 1] if root.tag.startswith("{") else ""
    props = pom_props(root, ns)
    props.update({"project.version": v, "version": v, "pom.version": v})
    par = root.find(ns + "parent")
    if par is not None:
        pg, pa, pv = (par.find(ns + t).text for t in ("groupId", "artifactId", "version"))
        pdata = fetch(base(pg, pa, pv) + ".pom")
        if pdata:
            proot = ET.fromstring(pdata)
            for k, val in pom_props(proot, ns).items():
                props.setdefault(k, val)
        props.setdefault("project.parent.version", pv)
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s or "")
    pk = root.find(ns + "packaging")
    packaging = sub(pk.text) if pk is not None else "jar"
    deps = []
    ds = root.find(ns + "dependencies")
    for d in ([] if ds is None else ds.findall(ns + "dependency")):
        get = lambda t: sub(d.find(ns + t).text) if d.find(ns + t) is not None else None
        if get("scope") in ("test", "provided", "system") or get("optional") == "true":
            continue
        ver = (get("version") or "").strip("[]()").split(",")[0]
        if ver and "$" not in ver:
            deps.append((get("groupId"), get("artifactId"), ver))
    if packaging not in ("aar", "pom") and fetch(base(g, a, v) + ".aar") is not None:
        packaging = "aar"
    return {"aar": "aar", "pom": "pom"}.get(packaging, "jar"), deps


def read(g, a, v):
    data = fetch(base(g, a, v) + ".module")
    if data is None:
        return read_pom(g, a, v)
    mod = json.loads(data)
    vars_ = [x for x in mod.get("variants", []) if variant_score(x) >= 0]
    if not vars_:
        return read_pom(g, a, v)
    best = max(vars_, key=variant_score)
    if "available-at" in best:
        at = best["available-at"]
        return ("redirect", [(at["group"], at["module"], at["version"])])
    files = [f["name"] for f in best.get("files", [])]
    kind = "aar" if any(f.endswith(".aar") for f in files) else ("jar" if files else "pom")
    deps = []
    for d in best.get("dependencies", []):
        ver = d.get("version", {})
        ver = ver.get("strictly") or ver.get("requires") or ver.get("prefers")
        if ver:
            deps.append((d["group"], d["module"], ver.strip("[]()").split(",")[0]))
    return kind, deps


def walk(roots, found):
    todo = list(roots)
    while todo:
        g, a, v = todo.pop()
        if (g, a) in SKIP:
            continue
        cur = found.get((g, a))
        if cur and not newer(v, cur["v"]):
            continue
        kind, deps = read(g, a, v)
        found[(g, a)] = {"v": v, "kind": kind}
        todo.extend(deps)


def coords(text):
    return [tuple(l.split(":")) for l in text.split() if l]


main, everything = {}, {}
walk(coords(MAIN), main)
walk(coords(MAIN) + coords(TEST), everything)
out = []
for (g, a), info in sorted(everything.items()):
    if info["kind"] in ("redirect", "pom"):
        continue
    scope = "" if (g, a) in main else "\n      <scope>test</scope>"
    typ = "\n      <type>aar</type>" if info["kind"] == "aar" else ""
    out.append(f"""    <dependency>
      <groupId>{g}</groupId>
      <artifactId>{a}</artifactId>
      <version>{info['v']}</version>{typ}{scope}
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
    </dependency>""")
pom = open("pom.xml").read()
begin, end = "<!-- deps:begin -->", "<!-- deps:end -->"
pom = pom[: pom.index(begin) + len(begin)] + "\n" + "\n".join(out) + "\n    " + pom[pom.index(end):]
open("pom.xml", "w").write(pom)
print(len(out), "modules", file=sys.stderr)
