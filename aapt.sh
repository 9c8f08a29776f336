#!/usr/bin/env bash
# Unzips the AARs that maven-dependency-plugin copied into target/ and makes R and the
# resource apk with Debian's aapt; writes the config that tells Robolectric where they are.
set -e
target=$1
root=$(dirname "$target")
res=()
for aar in "$target"/test-aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$target/aars/$name.aar" ]; then
    unzip -qo "$dir/classes.jar" -d "$target/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
  else
    unzip -qo "$dir/classes.jar" -d "$target/test-classes"
  fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core \
  -M "$root/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$root/src/main/res" "${res[@]}" -J "$target/generated-sources/r" -F "$target/resources.apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$root/src/main/AndroidManifest.xml" \
  "$target/resources.apk" > "$target/test-classes/com/android/tools/test_config.properties"
