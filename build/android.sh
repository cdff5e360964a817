#!/usr/bin/env bash
# Build step that Maven cannot do itself: unpacks the classes of the AARs that the dependency
# plugin copied (main: into target/classes; test: into target/test-classes) and, for main, runs
# Debian's aapt to make R and the resource apk that Robolectric loads.
set -euo pipefail
kind=$1
cd "$(dirname "$0")/.."
if [ "$kind" = main ]; then classes="$TARGET/classes"; else classes="$TARGET/test-classes"; fi
mkdir -p "$classes"
res=()
for aar in "$TARGET/aars/$kind"/*.aar; do
    dir="$TARGET/aars/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'; fi
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
done
if [ "$kind" = main ]; then
    mkdir -p "$TARGET/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
        -A src/main/assets -I "$FRAMEWORK_RES" -J "$TARGET/generated-sources/r" \
        --extra-packages "$AAR_PACKAGES" -F "$RESOURCE_APK"
fi
