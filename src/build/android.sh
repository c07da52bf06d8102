#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: $1 = basedir, $2 = build dir (target).
# target/aar/{main,test}/*.aar were copied there by maven-dependency-plugin.
# - unpacks every AAR and puts its classes on the compile (target/classes) or test (target/test-classes) classpath
# - compiles the library's res + all main AARs' res with aapt into one resource APK, generating R.java for the
#   library package and (via --extra-packages) for every AAR package
# - writes Robolectric's com/android/tools/test_config.properties
set -euo pipefail
base=$1; out=$2
res=(); pkgs=()
for scope in main test; do
  dest=$out/classes; [ $scope = test ] && dest=$out/test-classes
  mkdir -p "$dest"
  for aar in "$out"/aar/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"  # keeps META-INF/*.kotlin_module: kotlinc needs them
    done
    if [ $scope = main ]; then
      if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # aapt (v1) does not know aapt2's <id name="x"/> shorthand
        # nor attributes newer than its framework-res.apk (API 29): android:lStar (API 31)
        sed -i -E -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
          -e 's#<attr name="android:lStar"[[:space:]]*/>##g' "$d"/res/values*/*.xml
        res+=(-S "$d/res")
      fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done
done
# The resource APK only serves the tests; Robolectric takes the activity and provider from the manifest inside it.
# ${applicationId} is filled in with the package, as an app's manifest merger does.
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
manifest=$out/AndroidManifest.xml
sed "s/\${applicationId}/$pkg/g" "$base/src/main/AndroidManifest.xml" > "$manifest"
gen=$out/generated-sources/aapt; rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$out/resources.ap_"
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
