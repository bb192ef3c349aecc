#!/usr/bin/env bash
# generate-sources step, run by exec-maven-plugin:
#  1. unzip each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     into target/aar/<groupId.artifactId>/ and extract its classes.jar (+ libs/*.jar)
#     into target/classes (main) or target/test-classes (test) so javac/surefire see them;
#  2. run Debian's aapt over the app's res + the AARs' res: R.java for the app and the
#     library packages -> target/generated-sources/r, resource apk -> target/resources.ap_.
# Usage: android-resources.sh ${project.basedir} ${project.build.directory}
set -euo pipefail
base=$1; target=$2
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

extract() {  # $1 = zip, $2 = dir. unzip is much faster than one JVM per jar.
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
unpack() {   # $1 = dir of *.aar files, $2 = class output dir
  local aar dir lib
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    if [ ! -e "$aar" ]; then continue; fi
    dir=$target/aar/$(basename "$aar" .aar)
    rm -rf "$dir"; mkdir -p "$dir"
    extract "$aar" "$dir"
    if [ -f "$dir/classes.jar" ]; then extract "$dir/classes.jar" "$2"; fi
    for lib in "$dir"/libs/*.jar; do
      if [ -e "$lib" ]; then extract "$lib" "$2"; fi
    done
  done
  rm -rf "$2/META-INF"
}
unpack "$target/aar-files/main" "$target/classes"
unpack "$target/aar-files/test" "$target/test-classes"

# App res first: with several -S, aapt lets the leftmost definition win.
# A library gets an R class (--extra-packages) when its AAR ships resources; in support
# 28.0.0 exactly those AARs' classes reference their own R: android.support.v7.appcompat,
# .compat, .mediacompat, .coordinatorlayout, .design, .transition, .v7.cardview, .v7.recyclerview.
res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$target"/aar-files/main/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"
