#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): the Android parts that Maven has no plugin for.

1. Unzips each AAR's classes.jar (and libs/*.jar) into target/classes, or target/test-classes for test-only AARs.
2. Links src/main/res with the AARs' res by Debian's aapt into target/resources.ap_, and writes the app's R.
3. Writes each library's R class from its R.txt, with the ids of the merged table.
Usage: android_res.py BUILD_DIR FRAMEWORK_RES_APK
"""
import glob, os, re, shutil, subprocess, sys, zipfile

build, framework = sys.argv[1], sys.argv[2]
root = os.path.dirname(build)
work = os.path.join(build, "aar-unpacked")
gen = os.path.join(build, "generated-r")
os.makedirs(work, exist_ok=True)


def unpack(aar, classes_dir):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(work, name)
    if not os.path.exists(os.path.join(dest, ".done")):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        for values in glob.glob(os.path.join(dest, "res", "values*", "*.xml")):
            text = open(values, encoding="utf-8").read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            # Debian's framework-res.apk (API 29) has no android:lStar; the styleable goes without it.
            fixed = re.sub(r'<attr name="android:lStar"\s*/>', "", fixed)
            if fixed != text:
                open(values, "w", encoding="utf-8").write(fixed)
        open(os.path.join(dest, ".done"), "w").close()
    stamp = os.path.join(classes_dir, ".aar-" + name)
    if not os.path.exists(stamp):
        jars = [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar"))
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")
                                                or n.startswith("META-INF/services/") or n.endswith(".kotlin_module")])
        os.makedirs(classes_dir, exist_ok=True)
        open(stamp, "w").close()
    return dest


main_aars = sorted(glob.glob(os.path.join(build, "aars", "main", "*.aar")))
main_names = {os.path.basename(a) for a in main_aars}
libs = [unpack(a, os.path.join(build, "classes")) for a in main_aars]
for a in sorted(glob.glob(os.path.join(build, "aars", "all", "*.aar"))):
    if os.path.basename(a) not in main_names:
        unpack(a, os.path.join(build, "test-classes"))

# Link the resources: the app's own first, so that they win over the libraries'.
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
res_dirs = [os.path.join(root, "src", "main", "res")] + [
    os.path.join(l, "res") for l in libs if os.path.isdir(os.path.join(l, "res"))]
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"), "-I", framework,
       "-F", os.path.join(build, "resources.ap_"), "-J", gen, "--output-text-symbols", build]
for d in res_dirs:
    cmd += ["-S", d]
subprocess.run(cmd, check=True)

# The libraries' R classes, from their R.txt, with the merged ids.
merged = {}
for line in open(os.path.join(build, "R.txt"), encoding="utf-8"):
    parts = line.split(" ", 3)
    if len(parts) == 4:
        merged[(parts[1], parts[2])] = line.rstrip("\n")
app_package = re.search(r'package="([^"]+)"', open(os.path.join(root, "src", "main", "AndroidManifest.xml")).read()).group(1)
packages = {}
for l in libs:
    rtxt = os.path.join(l, "R.txt")
    manifest = os.path.join(l, "AndroidManifest.xml")
    if not (os.path.exists(rtxt) and os.path.exists(manifest)) or os.path.getsize(rtxt) == 0:
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    if pkg == app_package:
        continue
    entries = packages.setdefault(pkg, {})
    for line in open(rtxt, encoding="utf-8"):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4:
            entries[(parts[1], parts[2])] = merged.get((parts[1], parts[2]), " ".join(parts))
for pkg, entries in packages.items():
    by_type = {}
    for (rtype, name), line in sorted(entries.items()):
        kind, _, _, value = line.split(" ", 3)
        decl = ("int[] " if kind == "int[]" else "int ") + name + " = " + (
            "new int[] " + value if kind == "int[]" else value)
        by_type.setdefault(rtype, []).append("    public static " + decl + ";")
    out = ["package " + pkg + ";", "", "public final class R {"]
    for rtype, decls in by_type.items():
        out += ["  public static final class " + rtype + " {"] + decls + ["  }"]
    out.append("}")
    path = os.path.join(gen, *pkg.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w", encoding="utf-8").write("\n".join(out) + "\n")
