#!/usr/bin/env bash
# Runs CMD with the 1-Wire stand-in (stubs/w1: fake DS18B20 sensors) at /sys/bus/w1, in a private
# mount namespace; the rest of the machine keeps its own /sys. As root:
#   bash scripts/w1-namespace.sh CMD [ARGS...]
# An argument that is a pattern matching nothing outside (e.g. /sys/bus/w1/devices/28-*) is
# expanded inside.
set -euo pipefail
stub="$(cd "$(dirname "$0")/../stubs/w1" && pwd)"
exec unshare -m --propagation private -- bash -c '
	set -e
	if [ ! -d /sys/bus/w1 ]; then
		# no w1 bus, and sysfs makes no folders: a tmpfs over /sys/bus with the buses bound back
		keep=$(mktemp -d)
		mount --bind /sys/bus "$keep"
		mount -t tmpfs -o mode=755 tmpfs /sys/bus
		for d in "$keep"/*; do mkdir "/sys/bus/${d##*/}"; mount --bind "$d" "/sys/bus/${d##*/}"; done
		umount "$keep"; rmdir "$keep"
		mkdir /sys/bus/w1
	fi
	mount --bind "$0" /sys/bus/w1
	args=(); IFS=
	for a in "$@"; do if [[ $a == *[*?[]* && ! -e $a ]]; then args+=($a); else args+=("$a"); fi; done
	exec "${args[@]}"' "$stub" "$@"
