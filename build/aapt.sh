#!/bin/bash
# Puts each unpacked AAR's classes where javac and surefire see them, then merges the app's and the
# AARs' resources with Debian's aapt into R (app and library packages) and a resources file that
# Robolectric loads through com/android/tools/test_config.properties.
set -e
target=$1
framework=$2
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for file in "$target"/aar-files/*.aar "$target"/test-aar-files/*.aar; do
    [ -f "$file" ] || continue
    dir="$(dirname "$file")"
    dir="${dir%-files}s/$(basename "$file" .aar)"
    [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$file" -d "$dir"; }
done
res=()
packages=()
for aar in "$target"/aars/* "$target"/test-aars/*; do
    [ -d "$aar" ] || continue
    case "$aar" in
        "$target"/test-aars/*) out="$target/test-classes" ;;
        *) out="$target/classes" ;;
    esac
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
    if [ "$out" = "$target/classes" ] && [ -d "$aar/res" ]; then
        res+=(-S "$aar/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id \
    -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$framework" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dorvovex.newweatherapp2019
PROPS
