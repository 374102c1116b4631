#!/bin/bash
# Builds the program and starts it: the web application on http://127.0.0.1:8080/ .
set -e
cd "$(dirname "$0")"
mvn -q -B install -DskipTests
exec mvn -q -B -pl 003_metadata jetty:run
