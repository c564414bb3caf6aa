#!/usr/bin/env bash
# Host for the mobile part (003) in the example suite: the Appium stand-in (stubs/.../AppiumStandIn.java, a phone
# with platform version 11 running the THEOplayer example app) on 127.0.0.1:4723. The 003 tests start their own.
# Idempotent: does nothing when the port already answers.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=4723
if (exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null; then
	exit 0
fi
OUT=/tmp/abot-appium-standin
mkdir -p "$OUT"
javac -nowarn -d "$OUT" stubs/src/main/java/com/zenrorel/stubs/AppiumStandIn.java
nohup java -cp "$OUT" com.zenrorel.stubs.AppiumStandIn $PORT 11 >"$OUT/standin.log" 2>&1 &
for _ in $(seq 50); do
	(exec 3<>/dev/tcp/127.0.0.1/$PORT) 2>/dev/null && exit 0
	sleep 0.2
done
echo "Appium stand-in did not start: $(cat "$OUT/standin.log")" >&2
exit 1
