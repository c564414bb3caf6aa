#!/usr/bin/env bash
# Host for 005_zenrorel (JMeter): a real Apache JMeter 5.6.3 from Maven Central (the jars named in
# .ci/jmeter/pom.xml and their dependencies), laid out as a JMeter home with a `jmeter` command on PATH.
# The JMeter adapter runs `bash -c "jmeter -n -t <plan> -l <out>"`; the plans' HTTP servers are started by the tests.
set -euo pipefail
cd "$(dirname "$0")/.."

JMETER_HOME=${ABOT_JMETER_HOME:-/tmp/abot-jmeter}
VERSION=5.6.3

if [ ! -f "$JMETER_HOME/bin/ApacheJMeter.jar" ]; then
	jars=$(mktemp -d)
	mvn -B -q -f .ci/jmeter/pom.xml dependency:copy-dependencies -DoutputDirectory="$jars"
	rm -rf "$JMETER_HOME"
	mkdir -p "$JMETER_HOME/lib/ext" "$JMETER_HOME/lib/junit"
	# bin/: jmeter.properties, saveservice.properties, log4j2.xml, ... as ApacheJMeter_config ships them
	(cd "$JMETER_HOME" && jar xf "$jars/ApacheJMeter_config-$VERSION.jar" bin)
	mv "$jars/ApacheJMeter-$VERSION.jar" "$JMETER_HOME/bin/ApacheJMeter.jar"
	rm "$jars/ApacheJMeter_config-$VERSION.jar"
	# JMeter's own components go to lib/ext (where it searches for test elements), the libraries to lib/
	for part in core http components functions; do
		mv "$jars/ApacheJMeter_$part-$VERSION.jar" "$JMETER_HOME/lib/ext/ApacheJMeter_$part.jar"
	done
	mv "$jars"/*.jar "$JMETER_HOME/lib/"
	rmdir "$jars"
	# no shutdown listener on UDP 4445 (JMeter binds it on all interfaces): the tests use 127.0.0.1 only
	printf '\njmeterengine.nongui.port=0\n' >> "$JMETER_HOME/bin/user.properties"
fi

cat > "$JMETER_HOME/bin/jmeter" <<EOF
#!/usr/bin/env bash
# Apache JMeter $VERSION (laid out by .ci/host-jmeter.sh)
exec java \${JVM_ARGS:-} -jar "$JMETER_HOME/bin/ApacheJMeter.jar" "\$@"
EOF
chmod +x "$JMETER_HOME/bin/jmeter"
ln -sf "$JMETER_HOME/bin/jmeter" /usr/local/bin/jmeter
(cd "$JMETER_HOME" && jmeter --version >/dev/null)
echo "JMeter $VERSION at $JMETER_HOME, command: $(command -v jmeter)"
