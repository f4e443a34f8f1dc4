#!/usr/bin/env bash
# Runs every job's script in the stand-in game, each in its own game dir run/<script>; see each script's first lines.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q package -DskipTests
for script in examples/*.txt; do
    name=$(basename "$script" .txt)
    rm -rf "run/$name" && mkdir -p "run/$name/config"
    case "$name" in
        config-repair) cp examples/keyshift-hand-edited.json "run/$name/config/keyshift.json" ;;
        config-corrupt) echo '{ not json' > "run/$name/config/keyshift.json" ;;
    esac
    echo "=== $script"
    java -cp "target/classes:$(cat target/classpath.txt)" standin.Launcher --gameDir "run/$name" < "$script" 2>&1
done
