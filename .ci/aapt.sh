#!/bin/sh
# Makes R (constant ids) and the resources apk from src/main with the unpacked AARs' resources.
# Usage: sh .ci/aapt.sh BUILD_DIR [FRAMEWORK_RES_APK]   (run from the project folder)
b=$1; fw=${2:-/usr/share/android-framework-res/framework-res.apk}
set --
pk=
for r in "$b"/aar/*/res; do
  [ -n "$(ls -A "$r" 2>/dev/null)" ] || continue
  set -- "$@" -S "$r"
  pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$r/../AndroidManifest.xml" | head -n 1)"
done
mkdir -p "$b/generated-sources/r"
exec aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
  "$@" --extra-packages "${pk#:}" -I "$fw" -J "$b/generated-sources/r" -F "$b/resources.ap_"
