#!/usr/bin/env bash
# Run by Maven in generate-sources, with the build directory as $1. Maven puts no AAR on a class
# path: this unzips each AAR that the dependency plugin listed (aar-main.txt, aar-test.txt), puts
# its classes in target/classes (test-only AARs in target/test-classes), and runs aapt once over
# the app's and the AARs' resources. That makes com.selmetia.myjob.R, com.pelbeza.library.R and
# each AAR's R in target/generated-sources/r, and the resource package that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
out=$target/aar
gen=$target/generated-sources/r
rm -rf "$out" "$gen"
mkdir -p "$out" "$gen" "$target/classes" "$target/test-classes"

IFS=: read -ra main_aars <<< "$(cat "$target/aar-main.txt")"
IFS=: read -ra test_aars <<< "$(cat "$target/aar-test.txt")"

res=()
packages=com.pelbeza.library
n=0
unpack() { # aar, classes folder
  n=$((n + 1))
  dir=$out/$n-$(basename "$1" .aar)
  unzip -q -o "$1" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
}
for aar in "${main_aars[@]}"; do
  unpack "$aar" "$target/classes"
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  fi
done
for aar in "${test_aars[@]}"; do
  case ":$(cat "$target/aar-main.txt"):" in
    *":$aar:"*) ;;
    *) unpack "$aar" "$target/test-classes" ;;
  esac
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" \
  -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$packages"
