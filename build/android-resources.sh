#!/usr/bin/env bash
# Run by Maven: unpacks the AARs and makes R and Robolectric's resource package with Debian's aapt.
set -euo pipefail
cd target
mkdir -p classes generated-sources/r
res=() packages=()
for aar in aars/*.aar; do
    d=aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../../$aar")
    [ ! -f "$d/classes.jar" ] || (cd classes && jar xf "../$d/classes.jar")
    [ -d "$d/res" ] || continue
    # aapt 1 rejects <id name="x"/> in values files.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
