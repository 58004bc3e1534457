#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources). Puts the classes of each AAR that Maven copied into
# target/aar on the class path, and runs aapt over the app's res/ and each main AAR's res/: it makes
# R (target/generated-sources/r) and the resource apk that Robolectric reads (test_config.properties).
set -e
cd "$(dirname "$0")/target"
unpack() { # AAR, folder its classes go to
  d=aar/x/$(basename "$1" .aar)
  mkdir -p "$d" "$2"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$2"; fi
  done
}
res=() pkgs=()
for a in aar/main/*.aar; do
  unpack "$a" classes
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
for a in aar/test/*.aar; do
  if [ ! -f "aar/main/$(basename "$a")" ]; then unpack "$a" test-classes; fi
done
mkdir -p generated-sources/r robolectric/com/android/tools
aapt package -f -m --auto-add-overlay -J generated-sources/r -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=br.com.evmetia.tvaberta20\n' \
  "$(cd ../src/main && pwd)/AndroidManifest.xml" "$PWD/resources.ap_" > robolectric/com/android/tools/test_config.properties
