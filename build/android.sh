#!/usr/bin/env bash
# Puts the AARs' classes on the class path (SmartRefreshLayout jetified), then runs Debian's aapt over the
# app's res/ and the AARs' res/ to make R.java for the app and each library package, and the resource APK
# that Robolectric reads. Argument: the build directory (target/).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes" "$gen"

# Done once per set of AARs: the stamp lists them.
if [ "$(ls "$target"/aars)" != "$(cat "$aars/.done" 2>/dev/null)" ]; then
  rm -rf "$aars" && mkdir -p "$aars"
  for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$aars/$name
    mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
    case $name in
      refresh-*) java -cp "$target/jetifier/*" "$base/build/Jetify.java" "$dir/classes.jar" "$dir/classes-jetified.jar" 2>/dev/null
                 mv "$dir/classes-jetified.jar" "$dir/classes.jar" ;;
    esac
    # androidx.test's monitor comes with Robolectric, for the tests only.
    case $name in monitor-*) out=$target/test-classes ;; *) out=$target/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out" > /dev/null 2>&1
    done
    if [ -d "$dir/res" ]; then
      # aapt is older than the AARs: <id name=".."/> becomes <item type="id" .../>, and constraintlayout's
      # android: attributes lose their format and are kept once in each declare-styleable.
      find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
      # Layouts that name an id before the view defining it (PictureSelector's) declare it there instead.
      find "$dir/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
      for values in "$dir"/res/values/values.xml; do
        [ -f "$values" ] && python3 - "$values" <<'PY'
import re, sys
path = sys.argv[1]
text = open(path, encoding='utf-8').read()
def dedupe(m):
    seen = set()
    def one(a):
        name = a.group(1)
        if name in seen:
            return ''
        seen.add(name)
        return a.group(0)
    return re.sub(r'<attr name="([^"]+)"\s*/>', one, m.group(0))
open(path, 'w', encoding='utf-8').write(re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S))
PY
      done
    fi
  done
  ls "$target"/aars > "$aars/.done"
fi

res_args=() packages=()
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] || continue
  case $dir in */monitor-*) continue ;; esac
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# com.hjq.base: the stand-in in stubs/ reads its own R.
packages+=(com.hjq.base)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"

mkdir -p "$target/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.vallelor.contacts\n' \
  "$target/resources.ap_" "$base/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
