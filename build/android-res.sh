#!/usr/bin/env bash
# Maven's generate-sources step (pom.xml): unpacks the AAR libraries that maven-dependency-plugin copied
# into target/aar-libs, compiles src/main/res with theirs through Debian's aapt into target/resources.ap_
# (the apk Robolectric reads), and writes R.java for the app and one for each AAR package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf $T/aar $T/aar-test $GEN $T/ids-overlay
mkdir -p $T/aar $T/aar-test $T/classes $T/test-classes $GEN $T/ids-overlay/values

# 1. Each AAR into target/aar[-test]/NAME, its classes.jar and libs/*.jar into the class folder.
unpack() {
    local f n d j
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        n=$(basename "$f" .aar); d="$2/$n"
        mkdir -p "$d"; unzip -qo "$f" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$3"
        for j in "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -qo "$j" -d "$3"
        done
    done
    return 0
}
unpack $T/aar-libs/main $T/aar $T/classes
unpack $T/aar-libs/test $T/aar-test $T/test-classes

# 2. What aapt 1 rejects in the AARs' values: <id name="x"/>, and a format on android: attributes.
#    Ids that layouts use as @id/x before any @+id/x get declared in an overlay.
find $T/aar -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
    s#(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)#$1$2#g;
    s#(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"#$1#g;'
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+id/[A-Za-z0-9_]+' $T/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u \
        | sed 's#.*#    <item type="id" name="&"/>#'
    echo '</resources>'
} > $T/ids-overlay/values/ids.xml

# 3. aapt: the app's res first, so it wins over the libraries'.
res=(-S src/main/res)
for d in $T/aar/*/res; do
    [ -d "$d" ] && res+=(-S "$d")
done
res+=(-S $T/ids-overlay)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -I $FW -J $GEN --output-text-symbols $T -F $T/resources.ap_

# 4. An R.java for each AAR package: its own R.txt's symbols, with the values the app's R.txt gives them.
for d in $T/aar/*; do
    [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ ! -f "$GEN/${pkg//.//}/R.java" ] || continue
    mkdir -p "$GEN/${pkg//.//}"
    awk -v pkg="$pkg" '
        NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
        {
            k = $2 " " $3
            v = (k in val) ? val[k] : ($1 == "int[]") ? "{ }" : "0"
            if (!($2 in seen)) { seen[$2] = 1; order[++n] = $2 }
            body[$2] = body[$2] "        public static " $1 " " $3 " = " v ";\n"
        }
        END {
            print "package " pkg ";\n\npublic final class R {"
            for (i = 1; i <= n; i++) print "    public static final class " order[i] " {\n" body[order[i]] "    }"
            print "}"
        }' $T/R.txt "$d/R.txt" > "$GEN/${pkg//.//}/R.java"
done
