#!/bin/sh
# Android pipeline for the Maven build (generate-sources): unpacks the AARs that
# maven-dependency-plugin copied into target/aar (classes into target/classes),
# then Debian's aapt makes R for the app, the AARs and the project's library
# packages from src/main/res and the AARs' res, and the resource table that
# Robolectric loads (target/resources.ap_).
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
RES=""
PKGS=""
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -f "$d/AndroidManifest.xml" ] || [ "$aar" -nt "$d/AndroidManifest.xml" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
# R packages the project's code reads (the first commit's fixed-number R classes are left out).
PKGS="$PKGS:com.norvarel.cydarex.ui:com.norvarel.framework.ui:com.norvarel.bridge:com.norvarel.open.averse"
PKGS="$PKGS:com.norvarel.open.biz.login.ui:com.norvarel.qu.open:com.norvarel.qu.open.lite:com.heitu.na.rqwmhs:com.quaveza.gcenter.sdk"
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay --non-constant-id -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res $RES $ASSETS --extra-packages "${PKGS#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
# ButterKnife's R2: a compile-time constant copy of the login screens' R.
R=$T/generated-sources/r/com/norvarel/open/biz/login/ui
sed -e 's/public final class R /public final class R2 /' -e 's/public static int /public static final int /' $R/R.java > $R/R2.java
# The login screens' ButterKnife annotations also name R (not R2) of these packages: constant ids there too.
for p in com/norvarel/open/biz/login/ui com/heitu/na/rqwmhs com/norvarel/bridge com/norvarel/qu/open; do
  sed -i 's/public static int /public static final int /' $T/generated-sources/r/$p/R.java
done
