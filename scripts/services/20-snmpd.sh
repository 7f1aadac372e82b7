#!/bin/bash
# The SNMP agent of the tests and the 002 mains: a Debian snmpd on udp 127.0.0.1:$NMS_SNMP_PORT
# (default NMS_DB_PORT + 13000, so 16307; each worktree gets its own), config, pid, log and
# persistent state under target/snmpd. Communities: public (read), private and rcft (read-write);
# SNMPv3 user nmsuser (SHA "nmsauth123", AES "nmspriv123", read-write). The RCFT device OIDs that
# org.branotec.test.RCSnmp reads are served by override lines. "start" writes the config and
# starts it, "stop" ends it.
cd "$(dirname "$0")/../.."
PORT=${NMS_SNMP_PORT:-$(( ${NMS_DB_PORT:-3307} + 13000 ))}
DIR=$PWD/target/snmpd

case "$1" in
start)
    bash "$0" stop
    mkdir -p "$DIR/persist"
    rm -f "$DIR/persist/snmpd.conf"
    cat > "$DIR/snmpd.conf" <<CONF
agentAddress udp:127.0.0.1:$PORT
rocommunity public 127.0.0.1
rwcommunity private 127.0.0.1
rwcommunity rcft 127.0.0.1
createUser nmsuser SHA "nmsauth123" AES "nmspriv123"
rwuser nmsuser priv
# a get-bulk answer fits the 1472-byte receive buffer of SnmpTarget
maxGetbulkResponses 12
# RCFT device (enterprise 8886): system scalars, shelf 1 power 1, fan 3, card 5
override 1.3.6.1.4.1.8886.2.1.1.1.0 integer 1
override 1.3.6.1.4.1.8886.2.1.1.2.0 integer 1
override 1.3.6.1.4.1.8886.2.1.1.3.0 integer 1
override 1.3.6.1.4.1.8886.2.1.1.4.0 integer 0
override -rw 1.3.6.1.4.1.8886.2.1.1.5.0 integer 60
override 1.3.6.1.4.1.8886.2.1.1.6.0 integer 1
override 1.3.6.1.4.1.8886.2.1.3.1.1.2.1.1 integer 1
override 1.3.6.1.4.1.8886.2.1.3.1.1.3.1.1 integer 1
override 1.3.6.1.4.1.8886.2.1.3.1.1.4.1.1 integer 1
override 1.3.6.1.4.1.8886.2.1.4.1.1.2.1.3 octet_str "shelf1-fan3"
override 1.3.6.1.4.1.8886.2.1.4.1.1.3.1.3 integer 1
override 1.3.6.1.4.1.8886.2.1.5.1.1.3.1.5 integer 5
override 1.3.6.1.4.1.8886.2.1.5.1.1.4.1.5 integer 1
CONF
    MIBS= MIBDIRS=/nonexistent SNMP_PERSISTENT_DIR="$DIR/persist" snmpd -C -c "$DIR/snmpd.conf" -p "$DIR/snmpd.pid" \
        -Lf "$DIR/snmpd.log" || { cat "$DIR/snmpd.log" >&2; exit 1; }
    for i in $(seq 40); do
        snmpget -v2c -c public -t 0.5 -r 0 127.0.0.1:$PORT 1.3.6.1.2.1.1.3.0 >/dev/null 2>&1 && break
        sleep 0.25
    done
    snmpget -v2c -c public -t 1 -r 1 127.0.0.1:$PORT 1.3.6.1.2.1.1.3.0 >/dev/null \
        || { cat "$DIR/snmpd.log" >&2; exit 1; }
    echo "snmpd up on udp 127.0.0.1:$PORT"
    ;;
stop)
    if [ -f "$DIR/snmpd.pid" ]; then
        pid=$(cat "$DIR/snmpd.pid"); kill "$pid" 2>/dev/null || true
        while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
        rm -f "$DIR/snmpd.pid"
    fi
    ;;
*)
    echo "usage: $0 start|stop" >&2; exit 2
    ;;
esac
