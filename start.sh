#!/usr/bin/env bash
# Builds the stand-in server (stubs/) and the plug-in, then starts the server in run/ with the
# plug-in's jar in run/plugins/. Console lines are read from standard input.
set -e
cd "$(dirname "$0")"
mvn -q -B -f stubs/pom.xml install -DskipTests
mvn -q -B package -DskipTests
mkdir -p run/plugins
cp target/NetworkLevels.jar run/plugins/
cd run
exec java -cp "../stubs/target/server.jar:../stubs/target/lib/*" standin.Console
