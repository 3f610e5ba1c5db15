#!/usr/bin/env python3
"""Android build steps Maven has no plugin for, run in generate-sources.

1. Unpacks each AAR's classes.jar onto the class path (main AARs into target/classes, AARs that
   only the tests bring into target/test-classes) and keeps each main AAR's res/ for aapt.
2. Runs aapt: R.java for the app and for each library package, and the resource apk.
3. Writes com/android/tools/test_config.properties, which tells Robolectric where they are.

Usage: android.py <project dir> <target dir> <framework-res.apk>
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

PACKAGE = "jp.co.dradania.exilimalbum"


def unpack_aar(aar, classes_dir, res_root):
    """Extracts the AAR's classes and res/; returns its package name."""
    name = os.path.splitext(os.path.basename(aar))[0]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        if "classes.jar" in names:
            with zipfile.ZipFile(io.BytesIO(z.read("classes.jar"))) as jar:
                for entry in jar.namelist():
                    if entry.endswith(".class"):
                        jar.extract(entry, classes_dir)
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
        if res_root is not None and res:
            dest = os.path.join(res_root, name)
            shutil.rmtree(dest, ignore_errors=True)
            for entry in res:
                z.extract(entry, dest)
            res_dir = os.path.join(dest, "res")
        else:
            res_dir = None
        manifest = z.read("AndroidManifest.xml").decode("utf-8")
    package = re.search(r'package\s*=\s*"([^"]+)"', manifest).group(1)
    return package, res_dir


def main(project, target, framework_res):
    main_aars = sorted(os.listdir(os.path.join(target, "aar", "main")))
    test_dir = os.path.join(target, "aar", "test")
    test_aars = [a for a in sorted(os.listdir(test_dir)) if a not in main_aars]

    classes = os.path.join(target, "classes")
    test_classes = os.path.join(target, "test-classes")
    res_root = os.path.join(target, "aar", "res")
    packages, res_dirs = [], []
    for aar in main_aars:
        package, res_dir = unpack_aar(os.path.join(target, "aar", "main", aar), classes, res_root)
        packages.append(package)
        if res_dir:
            res_dirs.append(res_dir)
    for aar in test_aars:
        unpack_aar(os.path.join(test_dir, aar), test_classes, None)

    manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
    assets = os.path.join(project, "src", "main", "assets")
    gen = os.path.join(target, "generated-sources", "r")
    apk = os.path.join(target, "exilimalbum.ap_")
    os.makedirs(gen, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-S", os.path.join(project, "src", "main", "res")]
    for res_dir in res_dirs:
        cmd += ["-S", res_dir]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", framework_res, "-J", gen,
            "--extra-packages", ":".join(sorted(set(packages) - {PACKAGE})), "-F", apk]
    subprocess.run(cmd, check=True)

    config_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_merged_assets=%s\n" % assets)
        f.write("android_custom_package=%s\n" % PACKAGE)


if __name__ == "__main__":
    main(*sys.argv[1:4])
