#!/usr/bin/env bash
# Starts, afresh, what the program needs beside it:
#  - the project's own MariaDB: data folder run/db, 127.0.0.1:3307, lower_case_table_names=1,
#    schema (src/main/resources/bd/esquema.sql) and sample data (stubs/datos/muestra.sql) loaded anew;
#  - unless the argument "bd" is given, the GreenMail standalone SMTP server on 127.0.0.1:3025
#    (IMAP on 3143), from Maven Central.
# Instances started by an earlier run are stopped first. Usage: scripts/servicios.sh [bd]
set -euo pipefail
cd "$(dirname "$0")/.."
RUN="$PWD/run"
SOCK="$RUN/mariadb.sock"

for pid in "$RUN"/*.pid; do
    [ -f "$pid" ] || continue
    n=$(cat "$pid")
    kill "$n" 2>/dev/null || true
    while kill -0 "$n" 2>/dev/null; do sleep 0.2; done
done
rm -rf "$RUN"
mkdir -p "$RUN/plantillas"
cp stubs/datos/plantillas/* "$RUN/plantillas/"

mariadb-install-db --no-defaults --user="$(id -un)" --datadir="$RUN/db" --skip-test-db \
    --lower-case-table-names=1 > "$RUN/mariadb-install.log" 2>&1
setsid mariadbd --no-defaults --user="$(id -un)" --datadir="$RUN/db" --socket="$SOCK" \
    --port=3307 --bind-address=127.0.0.1 --lower-case-table-names=1 --character-set-server=utf8mb4 \
    --pid-file="$RUN/mariadb.pid" --log-error="$RUN/mariadb.log" < /dev/null > /dev/null 2>&1 &
for _ in $(seq 1 100); do
    mariadb-admin --socket="$SOCK" -uroot ping > /dev/null 2>&1 && break
    sleep 0.3
done
mariadb --socket="$SOCK" -uroot <<'SQL'
CREATE DATABASE cfdi CHARACTER SET utf8mb4;
CREATE USER 'cfdi'@'127.0.0.1' IDENTIFIED BY 'cfdi';
CREATE USER 'cfdi'@'localhost' IDENTIFIED BY 'cfdi';
GRANT ALL ON cfdi.* TO 'cfdi'@'127.0.0.1';
GRANT ALL ON cfdi.* TO 'cfdi'@'localhost';
SQL
mariadb --socket="$SOCK" -uroot --default-character-set=utf8mb4 cfdi < src/main/resources/bd/esquema.sql
sed "s|@RUN@|$RUN|g" stubs/datos/muestra.sql | mariadb --socket="$SOCK" -uroot --default-character-set=utf8mb4 cfdi
echo "MariaDB lista en 127.0.0.1:3307 (base cfdi)."

if [ "${1:-}" != "bd" ]; then
    mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:2.1.13 -DoutputDirectory="$RUN"
    setsid java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.imap -Dgreenmail.hostname=127.0.0.1 \
        -Dgreenmail.auth.disabled -jar "$RUN/greenmail-standalone-2.1.13.jar" < /dev/null > "$RUN/greenmail.log" 2>&1 &
    echo $! > "$RUN/greenmail.pid"
    for _ in $(seq 1 100); do
        (exec 3<>/dev/tcp/127.0.0.1/3025) 2> /dev/null && break
        sleep 0.3
    done
    echo "GreenMail SMTP listo en 127.0.0.1:3025 (IMAP 3143)."
fi
