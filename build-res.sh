#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/, compiles the app's and the libraries' resources with aapt
# into R classes and target/resources.ap_, and puts the libraries' classes on the class paths.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"

unpack() { # $1 = aar, $2 = class output dir; prints the unpacked dir
  local d="$T/aar/$(basename "$1" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$1")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$2" && jar xf "$OLDPWD/$j"); fi
  done
  rm -rf "$2/META-INF"
  echo "$d"
}

res_args=() packages=()
for a in "$T"/aars/*.aar; do
  d=$(unpack "$a" "$T/classes")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
for a in "$T"/test-aars/*.aar; do unpack "$a" "$T/test-aar-classes" >/dev/null; done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
touch "$T/BUILD_READY"
