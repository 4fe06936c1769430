#!/usr/bin/env bash
# Sets up this machine, builds TMOR and runs all tests (as root).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
# the SMTP server (Debian's aiosmtpd, mail kept in the Maildir /var/lib/tmor/mail) and the Twitter
# stand-in (stubs/twitter_standin.py, statuses in /var/lib/tmor/tweets.log), each unless already up
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
up 2525 || (setsid /usr/bin/aiosmtpd -n -l 127.0.0.1:2525 -c aiosmtpd.handlers.Mailbox /var/lib/tmor/mail >>/var/lib/tmor/smtp.log 2>&1 &)
up 8099 || (setsid python3 stubs/twitter_standin.py --port 8099 >>/var/lib/tmor/twitter_standin.log 2>&1 &)
# the SFTP server of the publishing (sshd on 127.0.0.1:22; no systemd here), unless already up
up 22 || { install -d -m 755 /run/sshd; /usr/sbin/sshd; }
for i in $(seq 20); do up 2525 && up 8099 && break; sleep 0.5; done
# the tests see the base station's 1-Wire stand-in stubs/w1 at /sys/bus/w1 (own mount namespace)
bash scripts/w1-namespace.sh mvn -B package
