#!/usr/bin/env bash
# Sets up this machine, builds TMOR and starts it in Tomcat 9 on http://localhost:8080/TMOR/ (as root).
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/setup.sh
mvn -B -q package -Dmaven.test.skip=true
# the exploded WAR goes into the doc root /var/lib/tmor/TMOR/, which Tomcat serves as /TMOR
# (files the program writes there stay; only the old classes and jars are replaced)
rm -rf /var/lib/tmor/TMOR/WEB-INF
cp -r target/TMOR/. /var/lib/tmor/TMOR/

# ---- stand-ins
# the SMTP server (Debian's aiosmtpd, mail kept in the Maildir /var/lib/tmor/mail) and the Twitter
# stand-in (stubs/twitter_standin.py, statuses in /var/lib/tmor/tweets.log), each unless already up
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
up 2525 || (setsid /usr/bin/aiosmtpd -n -l 127.0.0.1:2525 -c aiosmtpd.handlers.Mailbox /var/lib/tmor/mail >>/var/lib/tmor/smtp.log 2>&1 &)
up 8099 || (setsid python3 stubs/twitter_standin.py --port 8099 >>/var/lib/tmor/twitter_standin.log 2>&1 &)
# the SFTP server of the publishing (sshd on 127.0.0.1:22; no systemd here), unless already up
up 22 || { install -d -m 755 /run/sshd; /usr/sbin/sshd; }
for i in $(seq 20); do up 2525 && up 8099 && break; sleep 0.5; done
# the XBee gateway stand-in (answers the command files in tobrick), until this script ends
python3 stubs/xbee_gateway.py >>/var/lib/tmor/xbee_gateway.log 2>&1 &
trap "kill $! 2>/dev/null" EXIT

# ---- Tomcat 9 on port 8080 until Ctrl-C or `kill <pid of this script>`: both stop Tomcat cleanly
# (with the base station's 1-Wire stand-in stubs/w1 at /sys/bus/w1, in its own mount namespace)
bash scripts/w1-namespace.sh mvn -B cargo:run &
tomcat=$!
trap 'kill $tomcat; wait $tomcat' INT TERM
wait $tomcat
