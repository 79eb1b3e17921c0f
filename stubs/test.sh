#!/usr/bin/env bash
# The README's test command: starts the XMPP stand-in (Prosody), runs every test, stops it again.
# The backend and price-compare stand-ins run inside the test JVM (src/test/.../StandIns.java).
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/xmpp/prosody.sh start
trap 'bash stubs/xmpp/prosody.sh stop' EXIT
mvn -B -ntp test "$@"
