#!/usr/bin/env bash
# The app's start: the stand-ins, then the launcher activity in Robolectric, printing each screen
# it reaches with its visible text. Usage: bash stubs/start-app.sh [MOBILE]  (MOBILE: a stored session)
set -euo pipefail
cd "$(dirname "$0")/.."
bash stubs/xmpp/prosody.sh start
trap 'bash stubs/xmpp/prosody.sh stop' EXIT
mvn -B -ntp -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dsession="${1:-}" \
  -Dsurefire.useFile=false -DtrimStackTrace=false 2>&1 | grep -v '^\[\(INFO\|WARNING\)\]' || true
