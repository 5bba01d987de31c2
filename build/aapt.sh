#!/usr/bin/env bash
# Makes R and the resource APK with Debian's aapt, from src/main/res and the res/ of every AAR
# that Maven unpacked into target/aar/. The app's own R classes get constant ids (the code
# switches on them); the libraries' R classes get the same ids, not final, as their classes expect.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T && exec 9>$T/.lock && flock 9
FW=/usr/share/android-framework-res/framework-res.apk
own=com.lu.news:com.lu.figerflyads:com.lu.autoupdate:com.lu.recommendapp:com.valletix.baseframe
args=(-S src/main/res)
libs=()
mkdir -p $T/generated-sources/r $T/r-lib $T/classes $T/test-classes/com/android/tools
for f in $T/aar/*.aar; do
  d=${f%.aar}; mkdir -p "$d" && unzip -qo "$f" -d "$d"
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && args+=(-S "$d/res")
  [ -n "$pkg" ] && libs+=("$pkg")
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $T/classes; fi
done
common=(package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW "${args[@]}")
[ -d src/main/assets ] && common+=(-A src/main/assets)
aapt "${common[@]}" -J $T/generated-sources/r --extra-packages $own -F $T/resources.ap_
libpk=$(IFS=:; echo "${libs[*]}")
aapt "${common[@]}" -J $T/r-lib --non-constant-id --extra-packages "$libpk"
rm -rf $T/r-lib/com/lu/ashionweather
javac -nowarn -d $T/classes $(find $T/r-lib -name R.java) >/dev/null
root=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.lu.ashionweather
P
