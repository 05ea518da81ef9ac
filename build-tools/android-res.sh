#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and compiles the app's resources with Debian's aapt (v1),
# which writes R into target/generated-sources/r and the resource apk that Robolectric loads.
# Called by pom.xml in generate-sources: android-res.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1 framework=$2
base=$(pwd)
aar=$target/aar
mkdir -p "$aar" "$target/classes" "$target/test-classes"

main_aars=$(tr ':' '\n' < "$target/aars-main.txt")
test_aars=$(tr ':' '\n' < "$target/aars-test.txt" | grep -vxF -f <(echo "$main_aars") || true)

unpack() { # unpack <aar> <classes dir>
    local dir=$aar/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    return 0
}

res_dirs=() res_paths=() packages=()
for f in $main_aars; do
    unpack "$f" "$target/classes"
    dir=$aar/$(basename "$f" .aar)
    if [ -d "$dir/res" ] && [ ! -d "$dir/res1" ]; then
        # aapt v1 reads neither <id name=".."/> nor a format on an android: attr in a styleable
        cp -r "$dir/res" "$dir/res1"
        find "$dir/res1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
            s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
            s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
            s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
            s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g;'
    fi
    [ -d "$dir/res1" ] && res_dirs+=(-S "$dir/res1") && res_paths+=("$dir/res1")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
    fi
done
for f in $test_aars; do unpack "$f" "$target/test-classes"; done

# aapt v1 has no navigation type: the graphs go in as xml
app=$target/app-res
rm -rf "$app" && cp -r src/main/res "$app"
if [ -d "$app/navigation" ]; then mv "$app/navigation"/* "$app/xml/" 2>/dev/null || { mkdir -p "$app/xml"; mv "$app/navigation"/* "$app/xml/"; }; rmdir "$app/navigation"; fi
find "$app" -name '*.xml' -exec perl -pi -e 's{\@navigation/}{\@xml/}g' {} +

# every id used anywhere, declared last, so that an @id/x before its @+id/x resolves
ids=$target/ids-res/values
mkdir -p "$ids"
{
    echo '<resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$app" "${res_paths[@]}" | sed 's/.*id\///' | sort -u |
        sed 's/.*/  <item type="id" name="&"\/>/'
    echo '</resources>'
} > "$ids/ids.xml"

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
    -S "$app" "${res_dirs[@]}" -S "$target/ids-res" "${assets[@]}" \
    --custom-package com.allator ${extra:+--extra-packages "$extra"} -J "$gen" -F "$target/resources.ap_"
# aapt comments every field: without them javac and kotlinc are much faster
find "$gen" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g'
