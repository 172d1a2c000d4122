#!/usr/bin/env bash
# The Android steps Maven can't do, run by pom.xml before compiling: unpacks the AARs that
# copy-dependencies put in target/aar, puts their classes into target/classes, links the
# resources and R classes with aapt2, and writes Robolectric's test_config.properties.
set -euo pipefail
root=$(pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-x" "$t/res-zips" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/res-zips" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

overlays=()
packages=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar-x/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$t/classes" && jar xf "$jar")
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$t/res-zips/$name.zip"
        overlays+=(-R "$t/res-zips/$name.zip")
    fi
done

aapt2 compile --dir "$root/src/main/res" -o "$t/res-zips/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd:)
aapt2 link -o "$t/resources.ap_" --manifest "$root/src/main/AndroidManifest.xml" -I "$framework" \
    "${overlays[@]}" -R "$t/res-zips/app.zip" --auto-add-overlay \
    --java "$t/generated-sources/r" --extra-packages "$extra" --stable-ids "$root/src/main/stable-ids.txt"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.meldeLio.statusSaver.videoimage
EOF
