#!/usr/bin/env bash
# Sets up this machine for TMOR (as root, idempotent, non-interactive): packages, MariaDB and
# the schema, the settings file and its folders, the web app's static files in the doc root.
set -euo pipefail
cd "$(dirname "$0")/.."
export DEBIAN_FRONTEND=noninteractive

# ---- packages
need=""
for p in mariadb-server; do dpkg -s "$p" >/dev/null 2>&1 || need="$need $p"; done
if [ -n "$need" ]; then apt-get update -q && apt-get install -y -q $need; fi

# ---- settings and folders
install -D -m 644 src/main/config/tmor.properties /usr/share/tomcat/lib/tmor.properties
mkdir -p /var/lib/tmor/{TMOR,tobrick,tobrickprocessed,frombrick,brickconfig,xbeestatus,pictures,status,TMOR_BATCH/ftpupload}
cp -r src/main/webapp/. /var/lib/tmor/TMOR/

# ---- database (issue 4)
