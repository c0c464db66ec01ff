#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml):
#   1. stages src/main/java minus build-tools/left-out.txt (and stubs/java, stubs/server/java)
#   2. builds stubs/native/*.c into B/native/libfentalor_safety.so
#   3. unpacks the AARs (classes into B/classes or B/test-classes), fixes their resources for aapt 1,
#      runs aapt for R.java and B/resources.ap_ (with stubs/assets), and writes Robolectric's test_config.properties
# Usage: generate.sh BASEDIR BUILD_DIR APP_PACKAGE EXTRA_R_PACKAGES(colon-separated) JAVA_HOME
set -euo pipefail
BASE=$1 B=$2 PKG=$3 EXTRA=$4 JDK=$5
TOOLS=$BASE/build-tools
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B"

# ---- 1. staging ------------------------------------------------------------------------------
ST=$B/staged-src
rm -rf "$ST"; mkdir -p "$ST/main" "$ST/stubs" "$ST/server" "$B/stage"
(cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$B/stage/all.txt"
sed -e 's/[[:space:]]*$//' -e '/^#/d' -e '/^$/d' "$TOOLS/left-out.txt" | sort -u > "$B/stage/out.txt"
comm -23 "$B/stage/all.txt" "$B/stage/out.txt" > "$B/stage/in.txt"
tar -C "$BASE/src/main/java" -cf - -T "$B/stage/in.txt" | tar -C "$ST/main" -xf -
if [ -d "$BASE/stubs/java" ]; then cp -r "$BASE/stubs/java/." "$ST/stubs/"; fi
if [ -d "$BASE/stubs/server/java" ]; then cp -r "$BASE/stubs/server/java/." "$ST/server/"; fi
# counts against the first commit's files (git when available, else every file counts as first-commit)
if root=$(git -C "$BASE" rev-list --max-parents=0 HEAD 2>/dev/null | tail -1) && [ -n "$root" ]; then
  git -C "$BASE" ls-tree -r --name-only "$root" -- src/main/java | sed 's#^src/main/java/##' | sort > "$B/stage/first.txt"
else
  cp "$B/stage/all.txt" "$B/stage/first.txt"
fi
dups=$(sed -n '/^# duplicates of library classes/,$p' "$TOOLS/left-out.txt" | grep -cv '^#\|^[[:space:]]*$' || true)
first_in=$(comm -12 "$B/stage/first.txt" "$B/stage/in.txt" | wc -l)
first_out=$(comm -12 "$B/stage/first.txt" "$B/stage/out.txt" | wc -l)
echo "[stage] first-commit files in the build: $first_in, left out: $first_out (of these $dups duplicates of library classes stay out); first commit has $(wc -l < "$B/stage/first.txt")"
echo "[stage] new files in src/main/java: $(comm -23 "$B/stage/in.txt" "$B/stage/first.txt" | wc -l); stubs/java files: $(find "$ST/stubs" -type f | wc -l)"
gone=$(comm -13 "$B/stage/all.txt" "$B/stage/out.txt")
if [ -n "$gone" ]; then echo "[stage] WARNING: left-out.txt names files that don't exist: $gone"; fi

# ---- 2. native stand-in ----------------------------------------------------------------------
mkdir -p "$B/native"
shopt -s nullglob
csrc=("$BASE"/stubs/native/*.c)
if [ ${#csrc[@]} -gt 0 ]; then
  libs=(); if grep -q '#include *<openssl/' "${csrc[@]}"; then libs=(-lcrypto); fi
  gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" -o "$B/native/libfentalor_safety.so" "${csrc[@]}" "${libs[@]}"
  echo "[native] built $B/native/libfentalor_safety.so from ${#csrc[@]} file(s)"
else
  echo "[native] no stubs/native/*.c: skipped"
fi

# ---- 3. AARs, resources, R ---------------------------------------------------------------------
mkdir -p "$B/aars"; ls "$B/aars/main"/*.aar "$B/aars/test"/*.aar 2>/dev/null | sort > "$B/aars/list.new"
if ! cmp -s "$B/aars/list.new" "$B/aars/list.txt"; then
  for scope in main test; do
    dest=$B/classes; if [ $scope = test ]; then dest=$B/test-classes; fi
    mkdir -p "$dest"
    for aar in "$B/aars/$scope"/*.aar; do
      d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    done
    # libraries built against the old support library get their names mapped to AndroidX
    "$JDK/bin/java" "$TOOLS/Jetify.java" "$B/aars/$scope"/*/
    for aar in "$B/aars/$scope"/*.aar; do
      d=${aar%.aar}
      for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -x 'META-INF/*' -d "$dest" >/dev/null 2>&1 || [ $? -eq 11 ]   # 11: no META-INF
        # Kotlin finds a library's top-level functions (e.g. core-ktx's View.isVisible) through its module file
        unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$dest" >/dev/null 2>&1 || true
      done
      if [ -d "$d/res" ]; then bash "$TOOLS/resfix.sh" "$d/res"; fi
    done
  done
  mv "$B/aars/list.new" "$B/aars/list.txt"
  rm -f "$B/resources.ap_"
fi

RES_DIRS=("$BASE/src/main/res")
if [ -d "$BASE/stubs/res" ]; then RES_DIRS+=("$BASE/stubs/res"); fi
ASSETS=(); if [ -d "$BASE/stubs/assets" ]; then ASSETS=(-A "$BASE/stubs/assets"); fi   # stand-in assets (pdf.js viewer page)
pkgs=(${EXTRA//:/ })
for d in "$B/aars/main"/*/; do
  if [ -d "$d/res" ]; then RES_DIRS+=("${d%/}/res"); fi
  # an R class only for libraries that have resources
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$PKG" | sort -u | paste -sd:)
newer=""
if [ -f "$B/resources.ap_" ]; then newer=$(find "${RES_DIRS[@]:0:2}" "$BASE/src/main/AndroidManifest.xml" ${ASSETS[@]:1} -newer "$B/resources.ap_" -print -quit 2>/dev/null); fi
if [ ! -f "$B/resources.ap_" ] || [ -n "$newer" ] || [ ! -d "$B/generated-sources/r" ]; then
  rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r"
  sargs=(); for r in "${RES_DIRS[@]}"; do sargs+=(-S "$r"); done
  aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" "${sargs[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
    -J "$B/generated-sources/r" -F "$B/resources.ap_" --extra-packages "$extra"
  echo "[aapt] R for $PKG and $(echo "$extra" | tr ':' '\n' | wc -l) other packages, $((${#RES_DIRS[@]})) res dirs"
else
  echo "[aapt] resources unchanged: skipped"
fi

# Robolectric reads the manifest itself; until the application class is in the build it gets a copy
# that names android.app.Application instead (tests could not start otherwise)
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP=base/ZaldavexHKApplication
if [ ! -f "$ST/main/${PKG//.//}/$APP.java" ] && [ ! -f "$ST/main/${PKG//.//}/$APP.kt" ]; then
  mkdir -p "$B/test-manifest"
  sed "s#android:name=\".${APP//\//.}\"#android:name=\"android.app.Application\"#" "$MANIFEST" > "$B/test-manifest/AndroidManifest.xml"
  MANIFEST=$B/test-manifest/AndroidManifest.xml
  echo "[stage] ${APP##*/} is not in the build yet: tests run under android.app.Application"
fi
mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$B/resources.ap_
android_custom_package=$PKG
EOF
