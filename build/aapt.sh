#!/usr/bin/env bash
# Unpacks the AARs Maven copied to target/aars, puts their classes on the class path (target/classes),
# links the app's resources with theirs through Debian's aapt (R.java for every package), and writes
# BuildConfig and Robolectric's test_config.properties.
# Usage: build/aapt.sh <target dir> <flavor> <version code> <version name>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1; flavor=$2; code=$3; name=$4
aars=$target/aars; out=$target/aar-exploded; gen=$target/generated-sources/r
mkdir -p "$out" "$gen" "$target/classes"
res_args=(); pkgs=()
for aar in "$aars"/*.aar; do
  dir=$out/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # aapt 1 rejects <id name="x"/> in values files
    [ -d "$dir/res" ] && find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name=|<item type="id" name=|g' {} +
    [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*'; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  --version-code "$code" --version-name "$name" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
mkdir -p "$gen/com/jalvodex/journey" "$target/classes/com/android/tools"
cat > "$gen/com/jalvodex/journey/BuildConfig.java" <<JAVA
package com.jalvodex.journey;

public final class BuildConfig {
    public static final String FLAVOR = "$flavor";
    public static final int VERSION_CODE = $code;
}
JAVA
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
PROPS
