#!/bin/bash
# The test command: starts the services the tests use (scripts/db.sh), runs the JUnit tests under
# Xvfb, and stops the services again.
cd "$(dirname "$0")/.."
bash scripts/db.sh start || exit 1
xvfb-run -a mvn -B test "$@"
rc=$?
bash scripts/db.sh stop
exit $rc
