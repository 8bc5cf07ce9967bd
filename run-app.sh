#!/bin/sh
# Starts the stand-in web service (stubs/server) on 127.0.0.1:$PORT, then the app in Robolectric
# against it (StartApp prints Main07's screen), and stops the server after. NO_SERVER=1 starts the
# app with no service reachable, so Main07 lists the bundled catalogue.
PORT=${PORT:-8765}
if [ -z "$NO_SERVER" ]; then
  java stubs/server/KaraokeServer.java "$PORT" ${DATA:-stubs/server/data} &
  SERVER=$!
  trap 'kill $SERVER' EXIT
  for i in $(seq 1 50); do
    (echo > /dev/tcp/127.0.0.1/$PORT) 2>/dev/null && break
    sleep 0.2
  done
  SETTING=-Dkaraoke.server=http://127.0.0.1:$PORT/
fi
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false $SETTING 2>&1 \
  | grep -vE '^(\s+at |Caused by|[A-Z][a-z]{2} [0-9]+, |INFO: |WARNING: |\[Robolectric\]|[a-z][a-z0-9_.]*\.[A-Za-z]*(Exception|Error))'
