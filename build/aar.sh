#!/usr/bin/env bash
# Run by the pom at generate-sources: puts the classes of the AARs (copied to target/aar by
# maven-dependency-plugin) into target/classes, and makes R and the resource package with aapt.
set -euo pipefail
base=$(pwd)
target=$base/target
unpacked=$target/aar-unpacked
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$unpacked" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=(com.dj.drawbill com.ha.cjy.common com.cyvofen.xkvideolibrary meeting.confcloud.cn.bizaudiosdk)
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$j" ] && (cd "$target/classes" && jar xf "$j")
        done
        rm -rf "$target/classes/META-INF"
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done

# AARs that Robolectric needs at test time go to the test class path only.
mkdir -p "$target/test-classes"
for aar in "$target"/aar-test/*.aar; do
    dir=$unpacked/test-$(basename "$aar" .aar)
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$target/test-classes" && jar xf "$dir/classes.jar")
        rm -rf "$target/test-classes/META-INF"
        touch "$dir/.done"
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# com.dj.health.Manifest is a source file: keep only the generated R classes.
find "$target/generated-sources/r" -name Manifest.java -delete

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.dj.health
PROPS
