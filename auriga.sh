#!/bin/bash
# Starts Auriga from the project root: an H2 TCP server on port 1521 stands in for the Oracle
# server (database "auriga" under data/, see config.ini), created on the first start with the
# schemas AURIGA (sql/auriga.sql) and TANGRAM (stubs/sql/tangram.sql).
# Build first with: mvn -B package -DskipTests
set -e
cd "$(dirname "$0")"

H2=target/lib/h2-2.2.224.jar
PORT=1521
URL="jdbc:h2:tcp://localhost:$PORT/auriga;MODE=Oracle"

answers() { (exec 3<>/dev/tcp/localhost/$PORT) 2>/dev/null; }

mkdir -p data
if ! answers; then
	java -cp $H2 org.h2.tools.Server -tcp -tcpPort $PORT -baseDir ./data -ifNotExists >data/h2.log 2>&1 &
	for i in $(seq 50); do answers && break; sleep 0.2; done
fi

if [ ! -f data/auriga.mv.db ]; then
	java -cp $H2 org.h2.tools.RunScript -url "$URL;INIT=CREATE SCHEMA IF NOT EXISTS AURIGA\\;SET SCHEMA AURIGA" \
		-user AURIGA -password auriga -script sql/auriga.sql
	java -cp $H2 org.h2.tools.RunScript -url "$URL;INIT=CREATE SCHEMA IF NOT EXISTS TANGRAM\\;SET SCHEMA TANGRAM" \
		-user AURIGA -password auriga -script stubs/sql/tangram.sql
fi

exec java -jar target/auriga.jar "$@"
