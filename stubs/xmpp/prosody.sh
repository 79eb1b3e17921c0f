#!/bin/bash
# Stands in for the backend's XMPP server: Debian's Prosody on 127.0.0.1:5222, host "localhost", MUC "conference.localhost".
# Usage: stubs/xmpp/prosody.sh start|stop   (work dir: $XMPP_DIR, default /tmp/standin-xmpp)
DIR=${XMPP_DIR:-/tmp/standin-xmpp}
PIDFILE=$DIR/prosody.pid
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
running() { [ -s "$PIDFILE" ] && grep -qa prosody "/proc/$(cat "$PIDFILE")/cmdline" 2>/dev/null; }

start() {
  if running; then echo "prosody already running"; return 0; fi
  if up; then echo "port 5222 is taken by another process (a system prosody? service prosody stop)" >&2; return 1; fi
  rm -rf "$DIR/data" && mkdir -p "$DIR/data" "$DIR/certs" && : > "$DIR/prosody.log"
  cat > "$DIR/prosody.cfg.lua" <<CFG
pidfile = "$PIDFILE"
data_path = "$DIR/data"
log = { info = "$DIR/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "register" }
modules_disabled = { "s2s", "s2s_auth_certs", "offline" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
registration_whitelist = { "127.0.0.1", "::1" }
VirtualHost "localhost"
Component "conference.localhost" "muc"
  restrict_room_creation = false
  muc_room_locking = false
  muc_room_default_public = true
CFG
  # as root Prosody refuses to run; drop to Debian's prosody user
  if [ "$(id -u)" = 0 ]; then
    chown -R prosody: "$DIR"
    runuser -u prosody -- prosody --config "$DIR/prosody.cfg.lua" -D
  else
    prosody --config "$DIR/prosody.cfg.lua" -D
  fi
  for i in $(seq 50); do up && { echo "prosody started (pid $(cat "$PIDFILE"))"; return 0; }; sleep 0.2; done
  echo "prosody did not start:" >&2; tail -20 "$DIR/prosody.log" >&2; return 1
}

stop() {
  running || { rm -f "$PIDFILE"; echo "prosody not running"; return 0; }
  PID=$(cat "$PIDFILE")
  kill "$PID" 2>/dev/null
  for i in $(seq 50); do kill -0 "$PID" 2>/dev/null || { rm -f "$PIDFILE"; echo "prosody stopped"; return 0; }; sleep 0.2; done
  kill -9 "$PID" 2>/dev/null; rm -f "$PIDFILE"; echo "prosody killed"
}

case "$1" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
