#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar-main (target/aar-test: the same and the test-only
# ones) onto the class paths, then compiles the app's manifest and resources with theirs by Debian's
# aapt: R for every package and target/app.ap_, the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
framework=/usr/share/android-framework-res/framework-res.apk
res=()
packages=()
mkdir -p $t/classes $t/test-classes $t/tmp $t/generated-sources/r
for aar in $t/aar-main/*.aar $t/aar-test/*.aar; do
    case $aar in $t/aar-test/*) [ -f "$t/aar-main/${aar##*/}" ] && continue ;; esac
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case $aar in $t/aar-test/*) classes=$t/test-classes ;; *) classes=$t/classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    [ "$classes" = $t/classes ] || continue
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework \
    -S src/main/res "${res[@]}" -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/app.ap_
