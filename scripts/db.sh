#!/bin/bash
# The project's database: a Debian MariaDB on 127.0.0.1:$NMS_DB_PORT (default 3307), data under
# target/mariadb. "start" creates it on first use and loads every */src/main/resources/db/*.sql in
# file-name order into the database nnm5 (the files may also name nnm5_comp); "stop" ends it;
# "reload" drops both databases and loads the SQL again. The user nms, password nms, owns both.
set -e
cd "$(dirname "$0")/.."
PORT=${NMS_DB_PORT:-3307}
DIR=$PWD/target/mariadb
SOCK=$DIR/mysqld.sock
client() { mariadb --socket="$SOCK" -uroot "$@"; }

load() {
    client -e "CREATE DATABASE IF NOT EXISTS nnm5 DEFAULT CHARACTER SET utf8;
        CREATE DATABASE IF NOT EXISTS nnm5_comp DEFAULT CHARACTER SET utf8;
        CREATE USER IF NOT EXISTS 'nms'@'%' IDENTIFIED BY 'nms';
        CREATE USER IF NOT EXISTS 'nms'@'localhost' IDENTIFIED BY 'nms';
        GRANT ALL ON nnm5.* TO 'nms'@'%'; GRANT ALL ON nnm5_comp.* TO 'nms'@'%';
        GRANT ALL ON nnm5.* TO 'nms'@'localhost'; GRANT ALL ON nnm5_comp.* TO 'nms'@'localhost';
        GRANT EXECUTE ON *.* TO 'nms'@'%'; GRANT EXECUTE ON *.* TO 'nms'@'localhost'; FLUSH PRIVILEGES;"
    for f in $(ls */src/main/resources/db/*.sql 2>/dev/null | awk -F/ '{print $NF"\t"$0}' | sort | cut -f2); do
        client nnm5 < "$f" || { echo "db.sh: $f failed" >&2; exit 1; }
    done
}

case "$1" in
start)
    if client -e "select 1" >/dev/null 2>&1; then echo "MariaDB already up on $PORT"; exit 0; fi
    fresh=
    if [ ! -d "$DIR/data/mysql" ]; then
        mkdir -p "$DIR/data"
        mariadb-install-db --datadir="$DIR/data" --user=root --auth-root-authentication-method=socket >/dev/null
        fresh=1
    fi
    (mariadbd --no-defaults --datadir="$DIR/data" --socket="$SOCK" --port="$PORT" --bind-address=127.0.0.1 \
        --user=root --pid-file="$DIR/mysqld.pid" --lower-case-table-names=1 --sql-mode= \
        >"$DIR/mysqld.log" 2>&1 &)
    for i in $(seq 60); do client -e "select 1" >/dev/null 2>&1 && break; sleep 0.5; done
    client -e "select 1" >/dev/null || { cat "$DIR/mysqld.log" >&2; exit 1; }
    # Load the SQL on a new database, and again whenever a SQL file is newer than the last load.
    if [ -n "$fresh" ] || [ -n "$(find */src/main/resources/db -name '*.sql' -newer "$DIR/loaded" 2>/dev/null)" ] \
        || [ ! -f "$DIR/loaded" ]; then
        client -e "DROP DATABASE IF EXISTS nnm5; DROP DATABASE IF EXISTS nnm5_comp;"
        load
        touch "$DIR/loaded"
    fi
    echo "MariaDB up on 127.0.0.1:$PORT"
    ;;
reload)
    client -e "DROP DATABASE IF EXISTS nnm5; DROP DATABASE IF EXISTS nnm5_comp;"
    load
    ;;
stop)
    if [ -f "$DIR/mysqld.pid" ]; then
        pid=$(cat "$DIR/mysqld.pid"); kill "$pid" 2>/dev/null || true
        while kill -0 "$pid" 2>/dev/null; do sleep 0.2; done
    fi
    ;;
*)
    echo "usage: $0 start|stop|reload" >&2; exit 2
    ;;
esac
