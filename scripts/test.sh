#!/bin/bash
# The test command: starts the services the tests use (scripts/db.sh, then each scripts/services/*.sh), runs the JUnit tests under
# Xvfb, and stops the services again.
cd "$(dirname "$0")/.."
bash scripts/db.sh start || exit 1
for s in scripts/services/*.sh; do [ -f "$s" ] && { bash "$s" start || exit 1; }; done
xvfb-run -a mvn -B test -Dnms.db.port="${NMS_DB_PORT:-3307}" "$@"
rc=$?
for s in scripts/services/*.sh; do [ -f "$s" ] && bash "$s" stop; done
bash scripts/db.sh stop
exit $rc
