#!/usr/bin/env bash
# Runs at generate-sources (maven-antrun-plugin). Needs Debian's aapt and android-framework-res.
#  1. unpacks each AAR that maven-dependency-plugin copied into target/aar/<groupId>.<artifactId>/
#  2. merges each AAR's classes.jar (and libs/*.jar) into target/classes (test-only AARs into
#     target/test-classes): Maven puts no AAR on a class path, but the output folders are on it
#  3. aapt: R.java for the app package, the app's extra packages and every AAR package that has
#     resources, linked together; and target/resources.ap_ for Robolectric
# Usage: android-prep.sh <basedir> <buildDir> <extraPackages a:b:c>
set -euo pipefail
BASE="$1"; BUILD="$2"; APP_EXTRA="${3:-}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

unpack_all() {   # <dir of .aar files> <unpack root> <class output dir>
  local src="$1" root="$2" out="$3" f d j
  mkdir -p "$root" "$out"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    d="$root/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*'
    done
  done
  return 0
}
unpack_all "$BUILD/aar-files" "$BUILD/aar" "$BUILD/classes"
unpack_all "$BUILD/aar-test-files" "$BUILD/aar-test" "$BUILD/test-classes"

GEN="$BUILD/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
res_args=(-S "$BASE/src/main/res")
pkgs="$APP_EXTRA"
for d in "$BUILD"/aar/*/; do
  d="${d%/}"
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then   # the library's classes read <its package>.R at run time
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ -n "$p" ] && case ":$pkgs:" in *":$p:"*) ;; *) pkgs="${pkgs:+$pkgs:}$p" ;; esac
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$BUILD/resources.ap_" \
  --extra-packages "$pkgs"
