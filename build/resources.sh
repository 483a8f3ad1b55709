#!/usr/bin/env bash
# Explodes the AARs that Maven copied, puts their jars into the class folders,
# and makes R and the resource apk with aapt from src/main/res, src/main/assets and the support libraries' res.
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
for scope in main test; do
    classes=$out/classes; [ $scope = test ] && classes=$out/test-classes
    mkdir -p "$classes" "$out/aar/$scope"
    for aar in "$out"/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
        done
    done
done
# Library res that the app inflates or reads (support library, constraint layout, WorkManager); the other androidx ones need a newer framework.
res=(-S "$base/src/main/res")
packages=com.videogo.add:com.renririx:com.oblatix.opensdk:com.hikvision.hikconnect.push
for dir in "$out"/aar/main/com.android.support* "$out"/aar/main/androidx.work.work-runtime-*; do
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages=$packages:$pkg
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" -I "$fw" \
    -J "$out/generated-sources/r" -F "$out/oblatix.ap_" --extra-packages "$packages"
