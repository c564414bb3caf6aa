#!/usr/bin/env bash
# Host for the OTT (004) and web (002) parts: Debian's headless Chromium and its chromedriver
# (/usr/bin/chromium, /usr/bin/chromedriver), used by ott.drivers.AbotWebDriver. Nothing to start:
# the driver is launched by the tests themselves on 127.0.0.1. Idempotent.
set -euo pipefail
if [ -x /usr/bin/chromium ] && [ -x /usr/bin/chromedriver ]; then
	exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get install -y -qq chromium chromium-driver >/dev/null
