#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied to target/aars (main and
# test scope), puts their classes where javac and surefire see them, and compiles src/main/res
# with the AARs' res/ by Debian's aapt into R classes and a resource apk for Robolectric.
set -euo pipefail
t=target
res=(-S src/main/res)
pkgs=()
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
for scope in main test; do
  for aar in "$t/aars/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    [ "$scope" = test ] && [ -e "$t/aars/main/$name.aar" ] && continue
    dir="$t/aar/$name"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/$([ "$scope" = main ] && echo classes || echo test-classes)"
    if [ "$scope" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
