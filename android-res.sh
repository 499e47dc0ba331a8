#!/bin/bash
# Android steps Maven can't do. Run by exec-maven-plugin in generate-sources, cwd = project dir, after
# dependency:copy-dependencies has put the AARs in target/aar/{compile,test}.
#  1. AAR classes.jar (+ libs/*.jar) -> target/classes (compile scope) or target/test-classes (test scope)
#  2. aapt: src/main/res + each library res/ -> R.java for the app and every library package, plus target/resources.ap_
#  3. com/android/tools/test_config.properties for Robolectric (binary resources)
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FW ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-upgrade aapt android-framework-res unzip
fi
T=$PWD/target
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
res=(); pkgs=()
for scope in compile runtime test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  mkdir -p "$dest"
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/unpacked/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    # a library with resources needs its own R class (android.support.design.R, ...)
    if [ $scope = compile ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
gen=$T/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW -J "$gen" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "com.example.scannerdemo.scannerlibrary:${pkgs[*]}")"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
