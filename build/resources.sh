#!/bin/bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path,
# links all resources with Debian's aapt into R classes and a resource apk, builds the stand-in
# native library from stubs/native, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AARS=$T/aars
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/native $T/test-classes/com/android/tools

for aar in $(find $AARS -name '*.aar'); do
  [ -d "${aar%.aar}" ] || unzip -q -o "$aar" -d "${aar%.aar}"
done

res_args=()
packages=()
for manifest in $(find $AARS -name AndroidManifest.xml | sort); do
  dir=$(dirname "$manifest")
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d $T/classes 2>/dev/null
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes 2>/dev/null; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    case "$pkg" in androidx.recyclerview|androidx.cardview) ;; *) packages+=("$pkg");; esac
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" --auto-add-overlay \
  -A src/main/assets -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"

JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  stubs/native/*.c -o $T/native/libNativeImageProcessor.so

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.jalvalio.sandbox
PROPS
