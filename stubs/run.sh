#!/usr/bin/env bash
# Stand-in for the phone (no device here): the run command. Builds the app, starts the server stand-in
# (its log, with the SMS codes it "sends", goes to standard error), then launches the app from its
# launcher activity in Robolectric, reading commands from standard input (see stubs/host/standin/RunApp.java).
# Usage: bash stubs/run.sh [newest version code the server offers]   e.g. bash stubs/run.sh < commands.txt
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/run-cp.txt -Dmdep.includeScope=test >&2
CP="target/test-classes:target/classes:$(cat target/run-cp.txt)"
java -Djdk.net.hosts.file=stubs/hosts -cp "$CP" standin.StandInServer stubs/server/seed.json target/test-tls/server.p12 "$@" >&2 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 50); do (echo > /dev/tcp/$(awk '$2=="app.shop.example"{print $1}' stubs/hosts)/80) 2>/dev/null && break; sleep 0.2; done
java -Xmx2g -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=target/test-tls/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Djavax.net.ssl.trustStoreType=PKCS12 -cp "$CP" org.junit.runner.JUnitCore standin.RunApp
