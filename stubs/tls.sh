#!/usr/bin/env bash
# Stand-in settings: a self-signed certificate for the server stand-in's https port, naming every
# host of stubs/hosts, and a trust store holding it (the tests and the run command trust it).
# Usage: tls.sh <out dir> <hosts file> <java.home>
set -euo pipefail
OUT="$1"; HOSTS="$2"; KT="$3/bin/keytool"
[ -f "$OUT/truststore.p12" ] && [ "$OUT/truststore.p12" -nt "$HOSTS" ] && exit 0
rm -rf "$OUT"; mkdir -p "$OUT"
san="ip:127.0.0.1$(awk '!/^#/ && NF>1 && $1 ~ /^127\./ {printf ",dns:%s",$2}' "$HOSTS")"
"$KT" -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$OUT/server.p12" -storepass changeit -keypass changeit
"$KT" -exportcert -alias standin -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/server.crt"
"$KT" -importcert -noprompt -alias standin -file "$OUT/server.crt" -storetype PKCS12 -keystore "$OUT/truststore.p12" -storepass changeit
