#!/usr/bin/env bash
# Builds the client, starts the bank server stand-in on 127.0.0.1, then starts the client logged in
# as a user of the stand-in's data (USER_ID/PASSWORD, default the customer user demo).
set -euo pipefail
cd "$(dirname "$0")"
PORT="${PORT:-8765}"
USER_ID="${USER_ID:-demo}"
PASSWORD="${PASSWORD:-Welcome1}"
BASE="http://127.0.0.1:$PORT"

mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"

java -cp "$CP" za.co.sb.standin.StandInServer "$PORT" &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; do sleep 0.5; done

java -cp "$CP" \
    -Djnlp.serverLocation="$BASE/server" \
    -Djnlp.awsCallMetricsEndpoint="$BASE/aws/callmetrics" \
    -Djnlp.awsReportsEndpoint="$BASE/aws/reports" \
    -Djnlp.contactDetailsLocation="$BASE/contact" \
    -Djnlp.userId="$USER_ID" -Djnlp.password="$PASSWORD" \
    za.co.sb.core.client.launcher.ClientLauncher
