#!/bin/sh
# Run by Maven (pom.xml) once it has copied the AARs to target/aar: unpacks each, puts the classes
# of the main ones beside the app's and those of the test ones beside the tests', then links the
# app's res/ with the main AARs' by Debian's aapt into R classes, for the app and for each library
# that has resources, and into the resource APK that Robolectric loads (test_config.properties).
set -e
cd target
mkdir -p classes test-classes generated-sources/r
res=
packages=
for aar in aar/main/*.aar aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q "$aar" -d "$dir"
    case $aar in aar/main/*) classes=classes ;; *) classes=test-classes ;; esac
    unzip -q -o "$dir/classes.jar" -d "$classes"
    if [ $classes = classes ] && [ -d "$dir/res" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S ../src/main/res $res \
    --extra-packages "${packages#:}" \
    -J generated-sources/r \
    -F resources.ap_
