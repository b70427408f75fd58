#!/usr/bin/env bash
# Run by Maven (generate-sources): explodes the AARs that the dependency plugin copied, puts their
# classes on the class paths, runs Debian's aapt over the app's and the AARs' resources (R classes
# into target/generated-sources/aapt, the resource table into target/resources.ap_) and writes the
# config that tells Robolectric where the manifest and resources are. It also links the sources
# that are in the build into target/sources, which both compilers read: the files kept out of the
# build (README) stay where they are, and Kotlin's Maven plugin can't exclude files.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
target=$top/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar/exploded" "$target/generated-sources/aapt" "$target/sources"
(cd src/main/java && find . -name '*.java' -o -name '*.kt') | grep -Ev '^\./com/(ixmeno/ads/|ironsource/|fyber/fairbid/l1\.kt|ixmeno/lib/exchange/(common/PacketsCommon|files/FileBase)\.java|ixmeno/wifispot/(ad/(AdService\.kt|IAdService\.kt|adapters/)|gdpr/))' |
while read -r file; do
    mkdir -p "$target/sources/$(dirname "$file")"
    ln -s "$top/src/main/java/$file" "$target/sources/$file"
done
mkdir -p "$target/aar/exploded" "$target/classes" "$target/test-classes" "$target/generated-sources/aapt"

extract() { # archive folder
    mkdir -p "$2"
    if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

res_dirs=()
packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/exploded/$(basename "$aar" .aar)
        extract "$aar" "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && extract "$jar" "$classes"
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            res_dirs+=("$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
            fi
        fi
    done
done

java tools/FixValues.java "${res_dirs[@]}"

args=()
for dir in "${res_dirs[@]}"; do args+=(-S "$dir"); done
extra=$(IFS=:; echo "com.service.sdk:${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${args[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/aapt" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixmeno.wifispot
EOF
