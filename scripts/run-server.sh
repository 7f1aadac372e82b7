#!/bin/bash
# Runs the NMS server stand-in (standin.server.NmsServer, stubs/standin/server) in the foreground
# against the project's database: starts the database when it is not up (scripts/db.sh start),
# builds, and runs the server from a copy of the built classes with its working files (JMX login logs)
# under target/server and 004's globalconfig/System.properties in target/globalconfig.
# Settings, from the environment (default):
#   NMS_DB_PORT      database port                      (3307)
#   NMS_MQ_PORT      message broker, nio://127.0.0.1    (61616)
#   NMS_COMMAND_PORT cnet command server                (9304)
#   NMS_EVENT_PORT   cnet event server                  (9302)
#   NMS_RMI_PORT     resource-model backend over RMI    (9362)
#   NMS_RMI_OUTERPORT the same for clients on the outer address (9367)
#   NMS_JMX_PORT     JMX                                (9400)
# Further arguments go to java as options (e.g. -Dnms.server.ip=ADDRESS, the address the clients are
# told, default 127.0.0.1). Stop it with Ctrl-C.
set -e
cd "$(dirname "$0")/.."
bash scripts/db.sh start
DIR=$PWD/target/server
mkdir -p "$DIR" target/globalconfig
# the server's globalconfig, where its selfm get_system_properties looks (../globalconfig/System.properties)
cp 004_nms/src/main/resources/globalconfig/System.properties target/globalconfig/
# it runs from its own copy of the classes (target/server/own-classes; scripts/services/30-server.sh hands
# in target/server/classes), so a rebuild of target/classes (scripts/run-client.sh) does not touch it
if [ -z "$NMS_SERVER_CLASSES" ]; then
    mvn -q -B compile
    rm -rf "$DIR/own-classes" && cp -r target/classes "$DIR/own-classes"
    NMS_SERVER_CLASSES=$DIR/own-classes
fi
[ -s "$DIR/classpath.txt" ] && [ "$DIR/classpath.txt" -nt pom.xml ] || \
    mvn -q -B dependency:build-classpath -Dmdep.outputFile="$DIR/classpath.txt" >/dev/null
cd "$DIR"
exec java -cp "$NMS_SERVER_CLASSES:$(cat classpath.txt)" \
    -Dnms.db.port="${NMS_DB_PORT:-3307}" -Dnms.mq.port="${NMS_MQ_PORT:-61616}" \
    -Dnms.command.port="${NMS_COMMAND_PORT:-9304}" -Dnms.event.port="${NMS_EVENT_PORT:-9302}" \
    -Dnms.rmi.port="${NMS_RMI_PORT:-9362}" -Dnms.rmi.outerport="${NMS_RMI_OUTERPORT:-9367}" \
    -Dnms.jmx.port="${NMS_JMX_PORT:-9400}" \
    "$@" standin.server.NmsServer
