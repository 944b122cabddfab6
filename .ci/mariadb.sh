#!/usr/bin/env bash
# MariaDB on localhost for the Doris job: Doris speaks the MySQL protocol, so its JDBC side runs here.
# Idempotent, run as root, reads no standard input. Installs mariadb-server if missing, starts it if it
# is not answering, waits for it, then creates the database and user that
# src/main/resources/DBConnection.properties names. It stops nothing.
set -euo pipefail
DB=fah_doris
DB_USER=fah
DB_PWD=fah_pwd
export DEBIAN_FRONTEND=noninteractive

if ! dpkg -s mariadb-server >/dev/null 2>&1; then
  apt-get update -q </dev/null
  apt-get install -y -q mariadb-server </dev/null
fi

ping_db() { mariadb-admin --protocol=socket ping >/dev/null 2>&1 || mysqladmin ping >/dev/null 2>&1; }

if ! ping_db; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  if ! service mariadb start </dev/null >/dev/null 2>&1; then
    nohup mysqld_safe --bind-address=127.0.0.1 </dev/null >/tmp/mariadb-start.log 2>&1 &
  fi
  for _ in $(seq 1 60); do ping_db && break; sleep 1; done
  ping_db || { echo "MariaDB did not start" >&2; exit 1; }
fi

mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PWD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PWD';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB ready: database $DB, user $DB_USER on localhost"
