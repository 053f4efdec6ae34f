#!/usr/bin/env bash
# Android resource/AAR step for the plain-Maven build (run by exec-maven-plugin in generate-sources).
#
#  1. extracts classes.jar (+ libs/*.jar) of every main AAR into target/classes and of every
#     test-only AAR (e.g. androidx.test:monitor) into target/test-classes;
#  2. compiles the app's res/ and each AAR's res/ with aapt2 and links them (app overrides libraries)
#     into one resource APK (.ap_) for Robolectric's binary-resources mode;
#  3. keeps aapt2's R.java only for the AAR packages (library code needs them); the app's own
#     R classes are the committed, hand-written ones, so aapt2's R for the app package is thrown away;
#  4. pins every resource named in the committed R.java files to its committed id (aapt2 --stable-ids,
#     generated from those files) and fails the build if a resource that exists got another id;
#  5. writes com/android/tools/test_config.properties, the file Robolectric reads.
#
# All inputs come from environment variables set in pom.xml.
set -euo pipefail

: "${AAPT2:=aapt2}"
: "${ANDROID_JAR:=/usr/share/android-framework-res/framework-res.apk}"
: "${BASEDIR:?}" "${BUILD_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
: "${MAIN_AAR_LIST:?}" "${TEST_AAR_LIST:?}" "${GEN_R_DIR:?}" "${COMMITTED_R:=}"
MANIFEST="${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}"
RES_DIR="${RES_DIR:-$BASEDIR/src/main/res}"
ASSETS_DIR="${ASSETS_DIR:-$BASEDIR/src/main/assets}"

WORK="$BUILD_DIR/android"
APK="$WORK/resources.ap_"

die() { echo "android-resources: $*" >&2; exit 1; }
command -v "$AAPT2" >/dev/null || die "$AAPT2 not found (apt-get install -y aapt android-framework-res)"
[ -f "$ANDROID_JAR" ] || die "$ANDROID_JAR not found (apt-get install -y android-framework-res)"

# extract <archive> <dest-dir> [file-or-dir...]   (all if none; unzip if present, else the JDK's jar)
extract() {
  local archive=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v "${UNZIP:-unzip}" >/dev/null; then
    local args=() m out
    for m in "$@"; do args+=("$m" "$m/*"); done
    # exit code 11 = nothing matched (e.g. an AAR without res/): not an error
    out=$("${UNZIP:-unzip}" -qqo "$archive" ${args[@]+"${args[@]}"} -x META-INF/MANIFEST.MF -d "$dest" 2>&1) ||
      [ $? -eq 11 ] || { echo "$out" >&2; return 1; }
  else
    (cd "$dest" && jar xf "$archive" "$@")
  fi
}

# the dependency plugin writes the ordered list as one ':'-separated line
aars() { [ -f "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }

# extract every classes.jar / libs/*.jar of the listed AARs into <dest>
unpack_classes() {
  local list=$1 dest=$2 aar tmp jar
  mkdir -p "$dest"
  while IFS= read -r aar; do
    tmp=$(mktemp -d "$WORK/tmp.XXXXXX")
    extract "$aar" "$tmp" classes.jar libs
    for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$dest"; fi
    done
    rm -rf "$tmp"
  done < <(aars "$list")
}

rm -rf "$WORK" "$GEN_R_DIR"
mkdir -p "$WORK/aars" "$WORK/flat" "$WORK/r-all" "$GEN_R_DIR"

unpack_classes "$MAIN_AAR_LIST" "$CLASSES_DIR"
unpack_classes "$TEST_AAR_LIST" "$TEST_CLASSES_DIR"

# ---- resources ---------------------------------------------------------------------------------
app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
[ -n "$app_pkg" ] || die "no package attribute in $MANIFEST"

overlays=()   # -R arguments, in dependency order (first = highest priority)
packages=()   # Java packages of the AARs (for --extra-packages)
i=0
while IFS= read -r aar; do
  i=$((i + 1))
  name=$(printf '%03d-%s' "$i" "$(basename "$aar" .aar)")
  dir="$WORK/aars/$name"
  extract "$aar" "$dir" AndroidManifest.xml res
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    "$AAPT2" compile --dir "$dir/res" -o "$WORK/flat/$name.zip"
    overlays+=("$WORK/flat/$name.zip")
  fi
done < <(aars "$MAIN_AAR_LIST")

"$AAPT2" compile --dir "$RES_DIR" -o "$WORK/flat/app.zip"

# the committed R files' ids, as aapt2 stable ids (lines like pkg:string/name = 0x7f120108)
for r in $COMMITTED_R; do
  awk -v pkg="$app_pkg" '
    match($0, /static[[:space:]]+final[[:space:]]+class[[:space:]]+[A-Za-z_0-9]+/) {
      n = split(substr($0, RSTART, RLENGTH), w, /[[:space:]]+/); type = w[n]; next }
    type != "styleable" && match($0, /int[[:space:]]+[A-Za-z_0-9]+[[:space:]]*=[[:space:]]*(0[xX][0-9a-fA-F]+|[0-9]+)/) {
      s = substr($0, RSTART + 3, RLENGTH - 3); gsub(/[[:space:]]/, "", s); split(s, kv, "=")
      v = kv[2]; if (v ~ /^0[xX]/) v = tolower(v); else v = sprintf("0x%08x", v)
      printf "%s:%s/%s = %s\n", pkg, type, kv[1], v }
  ' "$r"
done | sort -u > "$WORK/stable-ids.txt"

link=("$AAPT2" link -o "$APK" --manifest "$MANIFEST" -I "$ANDROID_JAR" --auto-add-overlay
      --java "$WORK/r-all" --emit-ids "$WORK/ids.txt" --stable-ids "$WORK/stable-ids.txt")
[ -d "$ASSETS_DIR" ] && link+=(-A "$ASSETS_DIR")
# -R: the last one given wins, so lowest priority (deepest dependency) first and the app last
for ((j = ${#overlays[@]} - 1; j >= 0; j--)); do link+=(-R "${overlays[j]}"); done
link+=(-R "$WORK/flat/app.zip")
if [ ${#packages[@]} -gt 0 ]; then
  link+=(--extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)")
fi
"${link[@]}"

# keep only the libraries' R.java; the app's R classes are the committed ones
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  rel="${pkg//.//}/R.java"
  mkdir -p "$GEN_R_DIR/$(dirname "$rel")"
  cp "$WORK/r-all/$rel" "$GEN_R_DIR/$rel"
done

# ---- the committed R.java ids must be exactly the ids aapt2 assigned -----------------------------
# ids.txt lines look like: com.example.app:string/greeting = 0x7f100108
status=0
for r in $COMMITTED_R; do
  [ -f "$r" ] || die "committed R not found: $r"
  awk -v pkg="$app_pkg" -v src="$r" '
    FNR == NR { split($1, a, ":"); ids[a[2]] = tolower($3); next }
    match($0, /static[[:space:]]+final[[:space:]]+class[[:space:]]+[A-Za-z_0-9]+/) {
      n = split(substr($0, RSTART, RLENGTH), w, /[[:space:]]+/); type = w[n]; next }
    type != "styleable" && match($0, /int[[:space:]]+[A-Za-z_0-9]+[[:space:]]*=[[:space:]]*(0[xX][0-9a-fA-F]+|[0-9]+)/) {
      s = substr($0, RSTART + 3, RLENGTH - 3); gsub(/[[:space:]]/, "", s); split(s, kv, "=")
      v = kv[2]; if (v ~ /^0[xX]/) v = tolower(v); else v = sprintf("0x%08x", v)
      key = type "/" kv[1]
      if (!(key in ids)) { missing++ }
      else if (ids[key] != v) { printf "%s: %s = %s but aapt2 assigned %s (pin it in res/values/public.xml)\n", src, key, v, ids[key] > "/dev/stderr"; bad++ }
      checked++ }
    END { printf "android-resources: %s: %d ids checked, %d not defined, %d differ from the resource table\n", src, checked, missing, bad > "/dev/stderr"; exit (bad > 0) }
  ' "$WORK/ids.txt" "$r" || status=1
done
[ $status -eq 0 ] || die "committed R ids differ from the resource table"

# ---- Robolectric build-system API config -------------------------------------------------------
cfg="$WORK/test-config/com/android/tools/test_config.properties"
mkdir -p "$(dirname "$cfg")"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$APK"
  echo "android_custom_package=$app_pkg"
} > "$cfg"

echo "android-resources: linked ${#overlays[@]} AAR res dirs + app res into $APK" >&2
