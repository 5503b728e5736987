#!/usr/bin/env bash
# Unpacks the AndroidX AARs (classes into target/classes, res kept apart) and runs aapt once for R
# and the resource package that Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/generated-sources/r"
res=() packages=()
for aar in "$t"/aars/*.aar; do
    d="$t/aar/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$OLDPWD/$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$t/classes" && jar xf "$OLDPWD/$d/classes.jar"); fi
    if [ -d "$d/res" ]; then
        # Debian's aapt 1 rejects <id name="x"/> in values files.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
