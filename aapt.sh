#!/bin/sh
# Run by the build (pom.xml) with framework-res.apk and the build folder. The AARs that Maven
# copied to <build>/aar are unpacked: their classes go to <build>/classes, where javac and the
# tests find them, and aapt makes R for the app and each library, and the binary resources that
# Robolectric loads, from the app's res and theirs.
set -e
framework=$1; build=$2
mkdir -p "$build/generated-sources/r" "$build/res" "$build/classes"
res="-S src/main/res"; packages=""
for aar in "$build"/aar/*.aar; do
  dir=${aar%.aar}
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  (cd "$build/classes" && jar xf "$dir/classes.jar")
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -J "$build/generated-sources/r" \
  -M src/main/AndroidManifest.xml $res -I "$framework" -F "$build/res/resources.apk"
