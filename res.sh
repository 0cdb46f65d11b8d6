# AARs onto the class path, R from Debian's aapt.
set -e
t=$PWD/target m=$PWD/src/main/AndroidManifest.xml S= P=
mkdir -p $t/aar $t/gen $t/classes/com/android/tools
for a in $(grep -o '/.*\.aar$' $t/deps.properties); do
  d=$t/aar/${a##*/}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $t/classes
  [ ! -d $d/res ] || S="$S -S $d/res"
  [ ! -s $d/R.txt ] || P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
aapt package -f -m --auto-add-overlay -M $m -S src/main/res $S -J $t/gen -F $t/res.ap_ --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk
javac -d $t/classes $(find $t/gen -name '*.java')
printf "android_merged_manifest=$m\nandroid_resource_apk=$t/res.ap_\n" > $t/classes/com/android/tools/test_config.properties
