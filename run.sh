#!/usr/bin/env bash
# Starts the tea shop application, or one of its main() programs inside the platform, with plain java and Equinox
# on the configuration that 002_shop's build generates (built first when missing or older than the sources).
#
#   ./run.sh [options] [Eclipse options]       the application
#   ./run.sh [options] -main CLASS [ARGS...]   CLASS's main() from the application bundle, inside the platform
#
# options:
#   -data DIR            workspace: database, backups, logs, reports (default ~/pokladna)
#   -configuration DIR   configuration: config.ini is copied there, preferences stay there
#                        (default 002_shop/target/configuration)
#   -set NODE KEY=VALUE  writes a preference into the configuration first (DIR/.settings/NODE.prefs), e.g.
#                        -set PrestashopPreferences prestashop-api-url=http://127.0.0.1:8089/api
# Without a DISPLAY it runs under Xvfb.
set -euo pipefail
if [ -z "${DISPLAY:-}" ]; then
	exec xvfb-run -a -s "-screen 0 1280x1024x24" "$0" "$@"
fi
root="$(cd "$(dirname "$0")" && pwd)"
target="$root/002_shop/target"
workspace="$HOME/pokladna"
configuration="$target/configuration"
main=""
prefs=()
eclipse_args=()
while [ $# -gt 0 ]; do
	case "$1" in
		-data) workspace="$2"; shift 2 ;;
		-configuration) configuration="$2"; shift 2 ;;
		-set) prefs+=("$2" "$3"); shift 3 ;;
		-main) main="$2"; shift 2; break ;;
		*) eclipse_args+=("$1"); shift ;;
	esac
done

jar="$target/shop-1.0.0-SNAPSHOT.jar"
if [ ! -f "$target/configuration/config.ini" ] || [ ! -f "$jar" ] \
		|| [ -n "$(find "$root"/00*/src/main "$root/002_shop/META-INF" "$root"/*/pom.xml "$root/pom.xml" -newer "$target/configuration/config.ini" -type f | head -1)" ]; then
	(cd "$root" && mvn -B -q package -DskipTests)
fi
# shellcheck source=/dev/null
. "$target/run.env"

mkdir -p "$workspace" "$configuration"
workspace="$(cd "$workspace" && pwd)"
configuration="$(cd "$configuration" && pwd)"
[ "$configuration" = "$target/configuration" ] || cp "$target/configuration/config.ini" "$configuration/"
i=0
while [ $i -lt ${#prefs[@]} ]; do
	file="$configuration/.settings/${prefs[$i]}.prefs"
	key="${prefs[$((i + 1))]%%=*}"
	mkdir -p "$configuration/.settings"
	touch "$file"
	grep -q '^eclipse.preferences.version=' "$file" || echo "eclipse.preferences.version=1" >>"$file"
	grep -v "^$key=" "$file" >"$file.new" || true
	echo "${prefs[$((i + 1))]}" >>"$file.new"
	mv "$file.new" "$file"
	i=$((i + 2))
done

if [ -n "$main" ]; then
	exec java -cp "$FRAMEWORK_JAR" "$root/002_shop/src/launch/RunMain.java" \
		"file:$configuration/" "$workspace" "$main" "$@"
fi
# the user location (logs, reports) is the workspace too; prices are written and parsed in the Czech locale
# (space grouping, decimal comma), so it is the default (-nl given later overrides it)
exec java -jar "$LAUNCHER_JAR" -install "file:$target/" -configuration "file:$configuration/" \
	-data "$workspace" -user "$workspace" -nl cs_CZ ${eclipse_args[@]+"${eclipse_args[@]}"}
