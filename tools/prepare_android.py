#!/usr/bin/env python3
"""Puts the Android libraries on the class paths and compiles the resources with Debian's aapt.

Maven can neither put an AAR on a class path nor unpack one, so this runs after
`dependency:copy-dependencies` has copied every AAR into target/aar:
  1. each AAR's classes.jar (and libs/*.jar) is unpacked into target/classes,
     Robolectric's own test AARs (androidx.test) into target/test-classes;
  2. each AAR's res/ is copied and rewritten into what aapt 1 accepts;
  3. aapt makes R for the app and for every library package, and the resources apk
     that Robolectric loads (named in src/test/resources/com/android/tools/test_config.properties).
  4. aapt packs the test icon pack (src/test/iconpack) into target/android/iconpack.apk.
Usage: prepare_android.py <project dir> <build dir>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# folders for API levels that aapt 1 (API 29) does not know
NEW_API = re.compile(r'-v([3-9]\d)(-|$)')


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with zipfile.ZipFile(z.open(name)) as jar:
                    for entry in jar.namelist():
                        if entry.endswith('.class'):
                            jar.extract(entry, dest)


def rewrite_res(aar, dest):
    """Copies res/ out of the AAR in aapt 1's rules; returns the package when it has resources."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        r_txt = z.read('R.txt').decode() if 'R.txt' in names else ''
        if not res:
            return None
        package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        for name in res:
            folder = name.split('/')[1]
            if NEW_API.search(folder):
                continue
            data = z.read(name)
            if name.endswith('.xml'):
                text = data.decode('utf-8')
                if folder.startswith('values'):
                    text = re.sub(r'<dimen( name="[^"]+")>([^<]*%)</dimen>',
                                  r'<item type="dimen" format="fraction"\1>\2</item>', text)
                    text = re.sub(r'<id( name="[^"]+")\s*/>', r'<item type="id"\1/>', text)
                    text = re.sub(r'<id( name="[^"]+")>\s*</id>', r'<item type="id"\1/>', text)
                    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
                    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode('utf-8')
            path = os.path.join(dest, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(data)
        return package if r_txt.strip() else None


def main(project, build):
    aar_dir = os.path.join(build, 'aar')
    res_root = os.path.join(build, 'aar-res')
    classes = os.path.join(build, 'classes')
    test_classes = os.path.join(build, 'test-classes')
    stamp = os.path.join(build, 'aar-res', '.packages')
    aars = sorted(f for f in os.listdir(aar_dir) if f.endswith('.aar')) if os.path.isdir(aar_dir) else []
    if os.path.exists(stamp) and os.path.exists(os.path.join(classes, 'androidx')):
        packages = [p for p in open(stamp).read().split() if p]
    else:
        shutil.rmtree(res_root, ignore_errors=True)
        os.makedirs(res_root)
        packages = []
        for aar in aars:
            path = os.path.join(aar_dir, aar)
            if aar.startswith('androidx.test.'):
                unpack_classes(path, test_classes)
                continue
            unpack_classes(path, classes)
            package = rewrite_res(path, os.path.join(res_root, aar[:-4]))
            if package and package not in packages:
                packages.append(package)
        with open(stamp, 'w') as f:
            f.write('\n'.join(packages))

    gen = os.path.join(build, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(os.path.join(build, 'android'), exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', os.path.join(project, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(project, 'src/main/res')]
    for folder in sorted(os.listdir(res_root)):
        if os.path.isdir(os.path.join(res_root, folder, 'res')):
            cmd += ['-S', os.path.join(res_root, folder, 'res')]
    assets = os.path.join(project, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '-F', os.path.join(build, 'android', 'resources.ap_')]
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)

    # the icon pack that the tests install beside the apps
    pack = os.path.join(project, 'src/test/iconpack')
    subprocess.run(['aapt', 'package', '-f', '-M', os.path.join(pack, 'AndroidManifest.xml'),
                    '-S', os.path.join(pack, 'res'), '-I', FRAMEWORK,
                    '-F', os.path.join(build, 'android', 'iconpack.apk')], check=True)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
