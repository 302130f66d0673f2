#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied on the class path and makes R and the
# resource package that Robolectric loads (target/resources.ap_) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=()
packages=()
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    classes=$T/classes
    [[ $aar == $T/test-aars/* ]] && classes=$T/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
    if [ -d "$dir/res" ]; then
        # forms that Debian's aapt (v1) rejects: <id name=".."/>, and in a declare-styleable an
        # android: attr with a format or an attr named twice
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
            s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
            s{(<attr\b[^>]*>)}{my $t = $1; $t =~ s/\s+format="[^"]*"// if $t =~ /name="android:/; $t}ge;
            s{(<declare-styleable\b.*?</declare-styleable>)}{my %seen; (my $b = $1) =~ s{\s*<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)}{$seen{$1}++ ? "" : $&}gse; $b}gse;
        ' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $T/generated-sources/r \
    -F $T/resources.ap_
