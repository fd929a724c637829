#!/usr/bin/env bash
# Makes R.java (the app's and each library package's) and the resource package that Robolectric reads,
# with Debian's aapt against its framework-res.apk.  Usage: aapt.sh REPO_ROOT UNZIPPED_AARS_DIR TARGET_DIR
set -euo pipefail
root=$1 aars=$2 target=$3
framework=/usr/share/android-framework-res/framework-res.apk
staged=$target/staged-res
gen=$target/generated-sources/r
rm -rf "$staged" "$gen"; mkdir -p "$staged" "$gen"

# Each AAR's res/, with the aapt2-era syntax that aapt v1 can't read rewritten in a copy. androidx.core's
# android:lStar (API 31, unknown to this framework-res) becomes an app attribute that keeps the R field's name.
args=() pkgs=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  cp -r "$dir/res" "$staged/$name"
  find "$staged/$name" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
    -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g'
  find "$staged/$name" \( -path '*/layout*/*.xml' -o -path '*/menu*/*.xml' -o -path '*/xml*/*.xml' \) -print0 \
    | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  args+=(-S "$staged/$name")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

# The old in-tree SDK and the ICBC wrapper read their R from the app's resources.
pkgs+=(com.nortalin.sdk com.icbc.ndf.jft)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" -A "$root/src/main/assets" \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra" 2>&1 | grep -v 'libpng warning' || true
[ -f "$gen/com/evnetix/cailgou/R.java" ] || { echo "aapt failed" >&2; exit 1; }
rm -f "$gen/com/evnetix/cailgou/Manifest.java"  # the project keeps its own Manifest class

# Where Robolectric finds the resources and the manifest.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.evnetix.cailgou
PROPS
