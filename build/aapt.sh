#!/usr/bin/env bash
# Unpacks the AARs (and the ViewPagerIndicator apklib) that maven-dependency-plugin copied to target/aar,
# puts their classes into target/classes and runs Debian's aapt once over the app's res and theirs,
# writing R into target/generated-sources/r and the resource table to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x $T/generated-sources/r $T/generated-sources/vpi
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/generated-sources/vpi/com/viewpagerindicator
res=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
vpi=$T/aar-x/vpi
unzip -q -o $T/aar/com.viewpagerindicator.library-*.apklib -d $vpi
cp $vpi/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java $T/generated-sources/vpi/com/viewpagerindicator/
res+=(-S $vpi/res)
pkgs+=(com.viewpagerindicator)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
# src/main/java holds the Manifest class that aapt writes for the manifest's <permission>
rm -f $T/generated-sources/r/talrovia/tops/com/talrovia/Manifest.java
