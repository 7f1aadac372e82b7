#!/bin/bash
# The NMS server stand-in for the tests (scripts/run-server.sh in the background), on ports of its
# own derived from NMS_DB_PORT so parallel worktrees don't clash: base = 30000 + (NMS_DB_PORT -
# 3300) * 10 (30070 for 3307), then broker base, command base+1, event base+2, RMI base+3, JMX base+4,
# outer RMI base+5.
# It runs from a copy of target/classes (target/server/classes), so a rebuild during the tests does
# not touch it; log and pid under target/server. "start" waits until it answers, "stop" ends it.
cd "$(dirname "$0")/../.."
DB=${NMS_DB_PORT:-3307}
BASE=$(( 30000 + (DB - 3300) * 10 ))
DIR=$PWD/target/server

case "$1" in
start)
    bash "$0" stop
    mkdir -p "$DIR"
    mvn -q -B compile || exit 1
    rm -rf "$DIR/classes" && cp -r target/classes "$DIR/classes"
    NMS_SERVER_CLASSES=$DIR/classes NMS_DB_PORT=$DB NMS_MQ_PORT=$BASE NMS_COMMAND_PORT=$((BASE + 1)) \
        NMS_EVENT_PORT=$((BASE + 2)) NMS_RMI_PORT=$((BASE + 3)) NMS_JMX_PORT=$((BASE + 4)) NMS_RMI_OUTERPORT=$((BASE + 5)) \
        setsid bash scripts/run-server.sh >"$DIR/server.log" 2>&1 &
    echo $! >"$DIR/server.pid"
    for i in $(seq 120); do
        grep -q "NMS server stand-in up" "$DIR/server.log" && { echo "NMS server stand-in up on $BASE-$((BASE + 5))"; exit 0; }
        kill -0 "$(cat "$DIR/server.pid")" 2>/dev/null || break
        sleep 0.5
    done
    echo "NMS server stand-in did not start:" >&2; tail -30 "$DIR/server.log" >&2
    exit 1
    ;;
stop)
    if [ -f "$DIR/server.pid" ]; then
        pid=$(cat "$DIR/server.pid"); kill "$pid" 2>/dev/null || true
        while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
        rm -f "$DIR/server.pid"
    fi
    ;;
*)
    echo "usage: $0 start|stop" >&2; exit 2
    ;;
esac
