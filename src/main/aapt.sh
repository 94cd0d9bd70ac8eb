#!/bin/bash
# Run by the pom before compile. Puts the classes of each unpacked AAR on the class path (test AARs on
# the test run's class path), links the app's resources with the AARs' through Debian's aapt into R (one per
# library package) and a resource apk, and writes the test config through which Robolectric finds them.
set -e
target="$1"
base="$(cd "$(dirname "$0")/../.." && pwd)"
res=(-S "$base/src/main/res")
packages=ss.com.bannerslider
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
for file in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
    mkdir -p "${file%.aar}" && (cd "${file%.aar}" && jar xf "$file")
done
for aar in "$target"/aar/*/; do
    [ ! -f "$aar/classes.jar" ] || (cd "$target/classes" && jar xf "$aar/classes.jar")
    if [ -d "$aar/res" ]; then
        res+=(-S "$aar/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
    fi
done
for aar in "$target"/aar-test/*/; do
    [ ! -f "$aar/classes.jar" ] || (cd "$target/aar-test-classes" && jar xf "$aar/classes.jar")
done
rm -rf "$target/classes/META-INF" "$target/aar-test-classes/META-INF"
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.aldetra.almatjar
PROPS
