#!/usr/bin/env bash
# Sets up this machine, builds TMOR and starts it in Tomcat 9 on http://localhost:8080/TMOR/ (as root).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B -q package -DskipTests
cp -r target/TMOR/. /var/lib/tmor/TMOR/
mvn -B cargo:run
