#!/usr/bin/env bash
# Android resources for a Maven + Robolectric build (no Android SDK, no Gradle).
# Run by Maven (exec-maven-plugin, phase generate-sources); can also be run by hand:
#   tools/android-resources.sh <basedir> <build dir> <file with the AAR paths>
# It
#  1. unpacks every AAR dependency into <build>/aar/<name>/ and unzips its classes.jar
#     (and libs/*.jar) into <build>/classes, so javac, kotlinc and the tests see them;
#  2. rewrites, in those unpacked copies only, what Debian's aapt (v1) does not accept:
#     aapt2-only syntax in androidx/material AARs, and attr definitions of the old
#     com.android.support AARs that androidx defines too;
#  3. runs aapt once: app res first, then every AAR's res as an overlay, linked against
#     Debian's framework-res.apk (Android 10, API 29); writes R.java for the manifest
#     package, every library package and every package listed in r-packages.txt, plus
#     <build>/resources.ap_ (compiled resources, binary manifest, assets);
#  4. writes <build>/test-classes/com/android/tools/test_config.properties, which tells
#     Robolectric (binary resources mode) where the compiled resources and manifest are.
set -euo pipefail

BASE=${1:?basedir}
OUT=${2:?build directory}
AAR_LIST=${3:?file listing the AAR paths}

MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
R_PACKAGES_FILE=$BASE/r-packages.txt
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

AAR_DIR=$OUT/aar
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes
APK=$OUT/resources.ap_
TEST_CONFIG=$OUT/test-classes/com/android/tools/test_config.properties

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
[ -f "$MANIFEST" ] || { echo "$MANIFEST missing" >&2; exit 1; }

manifest_package() { perl -0ne 'print $1 if /<manifest\b[^>]*?\bpackage="([^"]+)"/s' "$1"; }

mkdir -p "$AAR_DIR" "$CLASSES"

# --- 1. unpack the AARs (the list comes from dependency:build-classpath, ':'-separated) ---
IFS=':' read -r -a AARS <<< "$(tr -d '\n' < "$AAR_LIST")"
DIRS=()
SUPPORT_DIRS=()
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  # <last group segment>.<artifact>-<version>: android.arch.core:runtime:1.1.1 and
  # android.arch.lifecycle:runtime:1.1.1 are both runtime-1.1.1.aar
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")").$(basename "$aar" .aar)
  dir=$AAR_DIR/$name
  case " ${DIRS[*]} " in *" $dir "*) name=$name-$(echo "$aar" | md5sum | cut -c1-8); dir=$AAR_DIR/$name ;; esac
  DIRS+=("$dir")
  case "$aar" in */com/android/support/*) SUPPORT_DIRS+=("$dir") ;; esac
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # 2a. aapt2-only syntax -> aapt1 syntax:
    #   <id name="x"/>                          -> <item type="id" name="x"/>
    #   <attr name="android:foo" format="..."/> -> <attr name="android:foo"/>  (format of a framework attr)
    #   "@id/x" in layouts                       -> "@+id/x"  (aapt1 cannot refer to an id declared later)
    if [ -d "$dir/res" ] && [ "${AAR_RES_REWRITE:-1}" = 1 ]; then
      find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        s{(<attr\b[^>]*name="android:[^"]*"[^>]*/>)}{ (my $x = $1) =~ s/\s+format="[^"]*"//; $x }ge'
      find "$dir/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
    fi
    touch "$dir/.unpacked"
  fi
  # classes.jar (+ libs/*.jar) -> target/classes; redone whenever target/classes was cleaned
  marker=$CLASSES/META-INF/aar-classes/$name
  if [ ! -f "$marker" ] || [ "$dir/.unpacked" -nt "$marker" ]; then
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$CLASSES"; fi
    done
    mkdir -p "$(dirname "$marker")" && touch "$marker"
  fi
done

# --- 2b. old support library next to androidx: the same attrs are defined in both, which
# aapt rejects ("already defined with incompatible format"). In the support AARs, drop the
# definition of every attr that a non-support AAR declares (R.txt); keep a bare reference
# inside <declare-styleable> so that the support R.styleable arrays still exist.
if [ ${#SUPPORT_DIRS[@]} -gt 0 ]; then
  ATTRS=$AAR_DIR/androidx-attrs.txt
  for dir in "${DIRS[@]}"; do
    case " ${SUPPORT_DIRS[*]} " in *" $dir "*) continue ;; esac
    if [ -f "$dir/R.txt" ]; then awk '$2 == "attr" { print $3 }' "$dir/R.txt"; fi
  done | sort -u > "$ATTRS"
  for dir in "${SUPPORT_DIRS[@]}"; do
    if [ -d "$dir/res" ] && { [ ! -f "$dir/.attrs-stripped" ] || [ "$ATTRS" -nt "$dir/.attrs-stripped" ]; }; then
      find "$dir/res" -path '*/values*/*.xml' -print0 | ATTRS="$ATTRS" xargs -0 -r perl -0pi -e '
        BEGIN { local $/ = "\n"; open my $f, "<", $ENV{ATTRS} or die; while (<$f>) { chomp; $known{$_} = 1 } }
        s{(<declare-styleable\b.*?</declare-styleable>)}{ my $b = $1;
          $b =~ s{<attr\b[^>]*?\bname="([^"]+)"[^>]*?/>}{ $known{$1} ? qq(<ATTR name="$1"/>) : $& }ge;
          $b =~ s{<attr\b[^>/]*?\bname="([^"]+)"[^>/]*>.*?</attr>}{ $known{$1} ? qq(<ATTR name="$1"/>) : $& }gse;
          $b }gse;
        s{<attr\b[^>]*?\bname="([^"]+)"[^>]*?/>}{ $known{$1} ? "" : $& }ge;
        s{<attr\b[^>/]*?\bname="([^"]+)"[^>/]*>.*?</attr>}{ $known{$1} ? "" : $& }gse;
        s{<ATTR }{<attr }g'
      touch "$dir/.attrs-stripped"
    fi
  done
fi

# --- 3. one aapt run ---
LIB_RES=()
LIB_PACKAGES=()
for dir in "${DIRS[@]}"; do
  if [ -d "$dir/res" ]; then LIB_RES+=(-S "$dir/res"); fi
  pkg=$(manifest_package "$dir/AndroidManifest.xml")
  if [ -n "$pkg" ]; then LIB_PACKAGES+=("$pkg"); fi
done
APP_PACKAGE=$(manifest_package "$MANIFEST")
APP_R_PACKAGES=()
if [ -f "$R_PACKAGES_FILE" ]; then
  while IFS= read -r line; do
    line=${line%%#*}; line=$(echo "$line" | tr -d '[:space:]')
    if [ -n "$line" ]; then APP_R_PACKAGES+=("$line"); fi
  done < "$R_PACKAGES_FILE"
fi
EXTRA=$(printf '%s\n' "${LIB_PACKAGES[@]}" "${APP_R_PACKAGES[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)

APP_RES=()
if [ -d "$RES" ]; then APP_RES=(-S "$RES"); fi
ASSET_ARGS=()
if [ -d "$ASSETS" ]; then ASSET_ARGS=(-A "$ASSETS"); fi

rm -rf "$GEN" && mkdir -p "$GEN"
# -S order = priority: the app's res win over every library's (first match wins);
# --auto-add-overlay: accept resources that only a library defines.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${APP_RES[@]}" "${LIB_RES[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$APK"

# aapt writes long javadoc into every R.java; drop it (about 6x less for javac to read).
find "$GEN" -name R.java -print0 | xargs -0 -r perl -0pi -e 's{/\*.*?\*/}{}gs'

# --- 4. tell Robolectric where the compiled resources are ---
mkdir -p "$(dirname "$TEST_CONFIG")"
cat > "$TEST_CONFIG" <<EOF
# Written by tools/android-resources.sh; read by Robolectric (RobolectricTestRunner / DefaultManifestFactory).
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PACKAGE
EOF

echo "android-resources: ${#DIRS[@]} AARs (${#SUPPORT_DIRS[@]} com.android.support), $(find "$GEN" -name R.java | wc -l) R classes, package $APP_PACKAGE -> $APK"
