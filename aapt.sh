#!/bin/sh
# Android resources + AAR code for a plain Maven build. Run by exec-maven-plugin in
# generate-sources from ${basedir}, after maven-dependency-plugin copied each AAR
# to target/aar/<scope>/<artifactId>-<version>.aar
set -e
MANIFEST=src/main/AndroidManifest.xml RES=src/main/res ASSETS=src/main/assets T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
S="" PKGS=""
for aar in $T/aar/*/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  case $aar in
    $T/aar/test/*) out=$T/test-classes ;;
    *) out=$T/classes
       if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
       PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)" ;;
  esac
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
done
# App res first (wins over the AARs' res, which aapt treats as overlays), assets into
# the APK (Robolectric 4.18 reads assets only from it), one R per AAR package, same ids.
exec aapt package -f -m --auto-add-overlay -M $MANIFEST -S $RES $S -A $ASSETS \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${PKGS#:}" -J $T/generated-sources/r -F $T/resources.ap_
