#!/usr/bin/env bash
# Maven runs this in generate-sources. It unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes where the compiler and the tests find them, and has Debian's aapt
# make the R classes and target/resources.ap_ from src/main/res and the AARs' resources.
set -e
cd target
res=() packages=()
for aar in aar/*/*.aar; do
    dir=aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    classes=classes; [[ $aar == aar/test/* ]] && classes=test-classes
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
mkdir -p generated-sources/r
IFS=:
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    --extra-packages "${packages[*]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
