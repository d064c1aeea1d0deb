#!/usr/bin/env bash
# Build step that Maven runs at generate-sources (see pom.xml); argument: the JDK home.
# Unpacks the AARs copied to target/aar, puts their classes into target/classes, makes R.java and
# the resources apk with Debian's aapt, and compiles native-lib for this machine.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/native $T/ids/values
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt v1 rejects <id name=.../> and a format on an android: attr inside declare-styleable.
find $T/aar-x -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
  -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' {} +
# Every @id/x, declared once, so a use before its @+id/x links.
{
  echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' src/main/res $T/aar-x/*/res 2>/dev/null | sort -u |
    sed -E 's#"@id/(.*)"#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > $T/ids/values/ids.xml
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -S $T/ids \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" \
  src/main/cpp/native-lib.c -o $T/native/libnative-lib.so
