#!/bin/bash
# Lays out the client's run folder and starts com.velsano.nms.platform.client.Run in it.
#   bash scripts/run-client.sh [isDebug]
# The folder is target/run/NNM5/client (NMS_RUN_DIR overrides target/run/NNM5): 004 GlobalConfigUtils
# needs a working directory under a folder named NNM5, whose globalconfig/System.properties comes
# from 004_nms. The client reads its config/ from the class path (the built classes); the settings it
# saves go to config/ in the run folder, which comes first on the class path, so they are read
# next time. resource/ (images, sounds) and the message-bus files (config/msgmw, config/activemq) are
# copied there for the code that opens them as files.
# Ports, from the environment (unset: the configured ones, the server's defaults): NMS_MQ_PORT (61616),
# NMS_COMMAND_PORT (9304), NMS_EVENT_PORT (9302), NMS_RMI_PORT (9362), NMS_RMI_OUTERPORT (9367); set,
# they go into the run folder's copies of the settings (as scripts/services/30-server.sh derives them).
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
sed -i "s#nio://127.0.0.1:[0-9]*#nio://127.0.0.1:${NMS_MQ_PORT:-61616}#" "$CLIENT/config/msgmw/msg_mv.properties"
sed -i "s/^MQ_Outer_Port=.*/MQ_Outer_Port=${NMS_MQ_PORT:-61616}/" "$NNM5/globalconfig/System.properties"
if [ -n "$NMS_COMMAND_PORT$NMS_EVENT_PORT" ]; then
	[ -f "$CLIENT/config/SystemServices.xml" ] || cp target/classes/config/SystemServices.xml "$CLIENT/config/"
	sed -i -e "/CommandServer/s/Port=\"[0-9]*\"/Port=\"${NMS_COMMAND_PORT:-9304}\"/" \
		-e "/EventServer/s/Port=\"[0-9]*\"/Port=\"${NMS_EVENT_PORT:-9302}\"/" "$CLIENT/config/SystemServices.xml"
	sed -i -e "s/^Port.InstanceServer.Command=.*/Port.InstanceServer.Command=${NMS_COMMAND_PORT:-9304}/" \
		-e "s/^Port.InstanceServer.Event=.*/Port.InstanceServer.Event=${NMS_EVENT_PORT:-9302}/" "$NNM5/globalconfig/System.properties"
fi
cd "$CLIENT"
exec java ${NMS_CLIENT_JAVA_OPTS} -Dnms.rmi.port="${NMS_RMI_PORT:-9362}" -Dnms.rmi.outerport="${NMS_RMI_OUTERPORT:-9367}" -cp "$CLIENT:$ROOT/target/classes:$(cat "$ROOT/target/client.classpath")" \
	com.velsano.nms.platform.client.Run "$@"
