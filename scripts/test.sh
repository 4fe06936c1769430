#!/usr/bin/env bash
# Sets up this machine, builds TMOR and runs all tests (as root).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B package
