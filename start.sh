#!/bin/bash
# Builds the program and starts it: the stand-in metadata server on 127.0.0.1:8089 (the address
# web.xml gives the catalog), then the web application on http://127.0.0.1:8080/ .
set -e
cd "$(dirname "$0")"
mvn -q -B install -DskipTests
java -cp stubs/target/classes standin.mdserver.MetadataServer 8089 &
MD_PID=$!
trap 'kill $MD_PID' EXIT
mvn -q -B -pl 003_metadata jetty:run
