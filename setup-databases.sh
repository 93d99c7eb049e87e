#!/usr/bin/env bash
# Sets up the two databases on this machine, as root; safe to run again.
# - MariaDB, the till's local store: database procaisse_local, user procaisse (password procaisse).
# - PostgreSQL 15: role procaisse, trusted from localhost, databases procaisse (Z tables)
#   and database_test (Hibernate creates its tables).
set -euo pipefail
cd "$(dirname "$0")"

if [ ! -x /usr/sbin/mariadbd ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start
fi
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS procaisse_local;
CREATE USER IF NOT EXISTS 'procaisse'@'localhost' IDENTIFIED BY 'procaisse';
CREATE USER IF NOT EXISTS 'procaisse'@'127.0.0.1' IDENTIFIED BY 'procaisse';
GRANT ALL ON procaisse_local.* TO 'procaisse'@'localhost';
GRANT ALL ON procaisse_local.* TO 'procaisse'@'127.0.0.1';
SQL
mariadb procaisse_local < src/main/resources/local_store.sql

# Connections from localhost come in without a password: the code's placeholder passwords stay.
hba=/etc/postgresql/15/main/pg_hba.conf
if ! grep -q '^host all all 127.0.0.1/32 trust' "$hba"; then
    sed -i '1i host all all 127.0.0.1/32 trust\nhost all all ::1/128 trust' "$hba"
fi
pg_ctlcluster 15 main start >/dev/null 2>&1 || pg_ctlcluster 15 main reload
until pg_isready -q -h localhost; do sleep 1; done
cd /tmp
su postgres -c psql <<'SQL'
SELECT 'CREATE ROLE procaisse LOGIN' WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'procaisse')\gexec
SELECT 'CREATE DATABASE procaisse OWNER procaisse' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'procaisse')\gexec
SELECT 'CREATE DATABASE database_test OWNER procaisse' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'database_test')\gexec
SQL
cd - >/dev/null
PGOPTIONS="--client-min-messages=warning" psql -q -h localhost -U procaisse -d procaisse -f src/main/resources/z_tables.sql
