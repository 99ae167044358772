#!/usr/bin/env bash
# Android resources step. Maven runs it in generate-sources (exec-maven-plugin), right after the
# gmavenplus step has unpacked the AARs; it can also be run by hand from the project root.
#
# In : src/main/AndroidManifest.xml (must have package="..."), src/main/res,
#      target/aar/libraries.txt   unpacked non-test AARs, in Maven's dependency order
#      target/aar/android-all.txt path of the android-all jar
# Out: target/generated-sources/aapt/**/R.java   app R + one small R per library package
#      target/app.ap_                            resource APK (binary manifest, resources.arsc, res/)
#      target/test-classes/com/android/tools/test_config.properties   read by Robolectric
set -euo pipefail
cd "$(dirname "$0")/.."

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # API 29 (Debian android-framework-res)
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "aapt.sh: installing Debian packages aapt and android-framework-res" >&2
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q >/dev/null
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q --no-install-recommends \
    aapt android-framework-res >/dev/null
fi

T=target
GEN=$T/generated-sources/aapt
rm -rf "$GEN" $T/aapt/app-ids && mkdir -p "$GEN" $T/aapt/app-ids/values
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n1)

# aapt 1 rejects "@id/x" when x's "@+id/x" comes later in the same file (aapt2 accepts it, and
# ConstraintLayout files do it all the time): declare every @+id of a res dir up front.
declare_ids() {  # $1 = res dir, $2 = output values file
  { echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$1" | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#' || true
    echo '</resources>'; } > "$2"
}
declare_ids src/main/res $T/aapt/app-ids/values/aapt1-ids.xml

# 1. Newer AARs use resource syntax that only aapt2 accepts. Rewrite it, once per unpacked AAR, into
#    aapt 1 syntax with the same meaning:
#    - <id name="x"/> in values        -> <item type="id" name="x"/>   (lifecycle>=2.5, activity>=1.6, ...)
#    - <attr format=".." name="android:x"/> inside a styleable: drop the format (constraintlayout 2.1)
#    - <dimen name="x">30%</dimen>      -> <item type="dimen" format="fraction"> (material >= 1.6)
#    - forward @id references           -> declare_ids (material 1.12)
#    - <macro name="m">v</macro> / @macro/m: inline v (material >= 1.9)
while IFS= read -r lib; do
  [ -d "$lib/res" ] && [ ! -f "$lib/.aapt1" ] || continue
  find "$lib/res" -path '*/values*/*.xml' -print0 | xargs -0r sed -i -E \
    -e 's#<id name="([^"]+)" ?/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  declare_ids "$lib/res" "$lib/aapt1-ids.xml"
  mkdir -p "$lib/res/values" && mv "$lib/aapt1-ids.xml" "$lib/res/values/"
  if grep -rqE '<macro name=' "$lib/res"; then
    grep -rhoE '<macro name="[^"]+">[^<]*</macro>' "$lib/res" \
      | sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([^A-Za-z0-9_.])|\2\\1|g#' > "$lib/macros.sed"
    for pass in 1 2; do grep -rlZ '@macro/' "$lib/res" | xargs -0r sed -i -E -f "$lib/macros.sed" || true; done
    find "$lib/res" -path '*/values*/*.xml' -print0 | xargs -0r sed -i -E 's#<macro name="[^"]+">[^<]*</macro>##g'
  fi
  touch "$lib/.aapt1"
done < $T/aar/libraries.txt

# 2. Framework resources newer than API 29 (android:attr/lStar used by androidx.core >= 1.7,
#    @android:color/system_* used by material >= 1.6, ...): a stub "android" package holding only
#    those names, at their real IDs, read from android-all's android.R. Passed as a second -I.
STUB=$T/aapt/android-stub.apk
if [ ! -f "$STUB" ]; then
  ANDROID_ALL=$(cat $T/aar/android-all.txt)
  rm -rf $T/aapt/stub && mkdir -p $T/aapt/stub/res/values
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
    > $T/aapt/stub/AndroidManifest.xml
  aapt dump resources "$FRAMEWORK" 2>/dev/null \
    | sed -n 's/^ *spec resource 0x[0-9a-f]* android:\([a-z]*\)\/\([A-Za-z0-9_.]*\):.*/\1 \2/p' \
    > $T/aapt/framework-names.txt
  for type in attr color dimen integer bool string; do
    javap -constants -cp "$ANDROID_ALL" "android.R\$$type" \
      | sed -n "s/.* static final int \([A-Za-z0-9_]*\) = \(-\{0,1\}[0-9]*\);/$type \1 \2/p"
  done > $T/aapt/android-all-names.txt
  awk 'BEGIN { print "<resources>"; v["color"] = "#00000000"; v["dimen"] = "0dp"; v["integer"] = "0"
               v["bool"] = "false"; v["string"] = "" }
       NR == FNR { have[$1 "/" $2] = 1; next }
       !(($1 "/" $2) in have) {
         if ($1 == "attr") printf "  <attr name=\"%s\"/>\n", $2
         else printf "  <%s name=\"%s\">%s</%s>\n", $1, $2, v[$1], $1
         printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $2, $3 }
       END { print "</resources>" }' \
    $T/aapt/framework-names.txt $T/aapt/android-all-names.txt > $T/aapt/stub/res/values/public.xml
  aapt package -f -x -M $T/aapt/stub/AndroidManifest.xml -S $T/aapt/stub/res -F "$STUB"
fi

# 3. One resource table for the app and all libraries, as in a Gradle build: -S app res first (it
#    wins), then the AARs in dependency order as overlays; every ID is an app ID (0x7f...).
RES_ARGS=(-S src/main/res -S $T/aapt/app-ids)
# The project's own packages read R too (R.layout.x in com.valdaria.im, ...): same small R classes.
PKGS=(com.valdaria.common com.valdaria.hybrid com.valdaria.im com.valdaria.map com.valdaria.clues
      com.prisavex.base.scan com.zp.z_file)
while IFS= read -r lib; do
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then RES_ARGS+=(-S "$lib/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done < $T/aar/libraries.txt

echo "aapt package -M src/main/AndroidManifest.xml $((${#RES_ARGS[@]} / 2)) res dirs -I $FRAMEWORK -I $STUB -J $GEN -F $T/app.ap_"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -I "$STUB" \
  -J "$GEN" \
  -F $T/app.ap_ \
  2> >(grep -v -e 'ResourceType W .*entry' -e 'Package not found for resource #0101' >&2 || true)

# 4. Library R classes (androidx.appcompat.R, com.google.android.material.R, com.facebook.react.R,
#    ...): each nested class extends the app's, so library bytecode reading, say,
#    androidx/appcompat/R$attr.colorPrimary resolves to the inherited static field.
#    (aapt --extra-packages would instead write a 2.6 MB copy of R.java for each of ~60 packages.)
APP_R=$GEN/${APP_PKG//.//}/R.java
sed -i 's/public static final class /public static class /' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$pkg" != "$APP_PKG" ] || continue
  mkdir -p "$GEN/${pkg//.//}"
  { echo "package $pkg;"
    echo "public final class R {"
    echo "    private R() {}"
    for t in $TYPES; do echo "    public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${pkg//.//}/R.java"
done

# 5. Robolectric's build-system API (what AGP writes with unitTests.includeAndroidResources = true).
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$APP_PKG
EOF
