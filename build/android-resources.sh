#!/usr/bin/env bash
# Unpacks the AAR libraries onto the class path and generates R with Debian's aapt.
# Usage: android-resources.sh <project dir> <target dir>
set -euo pipefail
shopt -s nullglob
base=$1; target=$2; aars=$target/aars
rm -rf "$aars/x"; mkdir -p "$target/classes" "$target/test-classes" "$target/no-sourcepath"
S=(); pkgs=()
unpack() { # aar, classes dir; prints the aar's res dir and package
  local d=$aars/x/$(basename "$1" .aar)
  mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x META-INF/MANIFEST.MF 2>/dev/null
  for j in "$d"/libs/*.jar; do unzip -q -o "$j" -d "$2" -x META-INF/MANIFEST.MF 2>/dev/null; done
  true
}
for aar in "$aars"/main/*.aar; do
  unpack "$aar" "$target/classes"
  d=$aars/x/$(basename "$aar" .aar)
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  pkgs+=("$pkg")
  # the support library 28 declares the attrs of androidx again in other formats: its R comes from the same table
  case $pkg in android.support.*|android.arch.*) continue ;; esac
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    S+=(-S "$d/res")
  fi
done
# aapt1 wants an id declared before a layout names it as @id/: declare the libraries' ids in values
ids=$aars/x/ids/res/values; mkdir -p "$ids"
{ echo '<resources>'
  for r in "${S[@]}"; do [ "$r" = -S ] || grep -rhoE '@\+id/[A-Za-z0-9_]+' "$r" || true; done \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$ids/ids.xml"
S+=(-S "$aars/x/ids/res")
for aar in "$aars"/test/*.aar; do unpack "$aar" "$target/test-classes"; done
# R packages that the code imports and no library serves: the same table under their names
pkgs+=(com.cam.ami_app com.garnotro tv.danmaku.ijk.media.player2 com.ym.ecpark.logutil com.ym.ecpark.stathelper)
[ -f "$base/build/r-packages.txt" ] && while read -r p; do [ -n "$p" ] && pkgs+=("$p"); done < "$base/build/r-packages.txt"
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^com\.ym\.ecpark\.obd$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${S[@]}" -A "$base/src/main/assets" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
