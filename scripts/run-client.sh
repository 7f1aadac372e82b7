#!/bin/bash
# Lays out the client's run folder and starts com.velsano.nms.platform.client.Run in it.
#   bash scripts/run-client.sh [isDebug]
# The folder is target/run/NNM5/client (NMS_RUN_DIR overrides target/run/NNM5): 004 GlobalConfigUtils
# needs a working directory under a folder named NNM5, whose globalconfig/System.properties comes
# from 004_nms. The client reads its config/ from the class path (the built classes); the settings it
# saves go to config/ in the run folder, which comes first on the class path, so they are read
# next time. resource/ (images, sounds) and the message-bus files (config/msgmw, config/activemq) are
# copied there for the code that opens them as files.
set -e
cd "$(dirname "$0")/.."
ROOT=$(pwd)
mvn -q -B compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile="$ROOT/target/client.classpath" >/dev/null
NNM5=${NMS_RUN_DIR:-$ROOT/target/run/NNM5}
CLIENT=$NNM5/client
mkdir -p "$NNM5/globalconfig" "$CLIENT/config" "$CLIENT/resource" "$CLIENT/log"
cp 004_nms/src/main/resources/globalconfig/System.properties "$NNM5/globalconfig/"
cp -rn target/classes/resource/. "$CLIENT/resource/"
for d in msgmw activemq; do mkdir -p "$CLIENT/config/$d"; cp -rn "target/classes/config/$d/." "$CLIENT/config/$d/"; done
cd "$CLIENT"
exec java ${NMS_CLIENT_JAVA_OPTS} -cp "$CLIENT:$ROOT/target/classes:$(cat "$ROOT/target/client.classpath")" \
	com.velsano.nms.platform.client.Run "$@"
