#!/usr/bin/env bash
# Unpacks the copied AARs' classes onto the classpath and makes R and the resource package
# (target/resources.ap_, with the assets) with Debian's aapt. Run by Maven in generate-sources.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
  x=$t/aar-x/$(basename "$aar" .aar)
  rm -rf "$x" && mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
  out=$t/classes; [[ $aar == */aar-test/* ]] && out=$t/test-classes
  for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $out; done
  if [ -d "$x/res" ] && [[ $aar != */aar-test/* ]]; then
    # aapt 1 can't read a few newer forms in the AARs' XML.
    find "$x/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$x/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$x/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
