#!/usr/bin/env bash
# Sets up this machine for TMOR (as root, idempotent, non-interactive): packages, MariaDB and
# the schema, the settings file and its folders, the web app's static files in the doc root.
set -euo pipefail
cd "$(dirname "$0")/.."
export DEBIAN_FRONTEND=noninteractive

# ---- packages
need=""
for p in mariadb-server python3-aiosmtpd openssh-server; do dpkg -s "$p" >/dev/null 2>&1 || need="$need $p"; done
if [ -n "$need" ]; then apt-get update -q && apt-get install -y -q $need; fi

# ---- settings and folders
install -D -m 644 src/main/config/tmor.properties /usr/share/tomcat/lib/tmor.properties
mkdir -p /var/lib/tmor/{TMOR,TMOR/download,tobrick,tobrickprocessed,frombrick,brickconfig,xbeestatus,pictures,status,TMOR_BATCH/ftpupload}
# the local SMTP server keeps received mail in the Maildir /var/lib/tmor/mail (new/ holds the mails)
mkdir -p /var/lib/tmor/mail/{tmp,new,cur}
cp -r src/main/webapp/. /var/lib/tmor/TMOR/

# ---- SFTP server of the publishing (Debian's openssh-server, started by start.sh / test.sh): on
# 127.0.0.1 only, the local user tmorftp (password tmorftp-local, as in its ftpservert rows) whose
# home takes the uploads; its host keys in root's (the Tomcat user's) known_hosts, as the program
# checks host keys strictly
id tmorftp >/dev/null 2>&1 || useradd -m -s /bin/sh tmorftp
echo 'tmorftp:tmorftp-local' | chpasswd
printf 'ListenAddress 127.0.0.1\nPasswordAuthentication yes\n' > /etc/ssh/sshd_config.d/tmor.conf
ssh-keygen -A >/dev/null
install -d -m 700 /root/.ssh && touch /root/.ssh/known_hosts
for k in /etc/ssh/ssh_host_*_key.pub; do
  line="127.0.0.1 $(cut -d' ' -f1,2 "$k")"
  grep -qxF "$line" /root/.ssh/known_hosts || echo "$line" >> /root/.ssh/known_hosts
done

# ---- database
# no systemd here: the init script, else mysqld_safe in the background; root logs in by unix socket
if ! mariadb-admin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null 2>&1 || { install -d -o mysql -g mysql /run/mysqld; (setsid mysqld_safe >/dev/null 2>&1 &); }
  for i in $(seq 60); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS tmor CHARACTER SET utf8mb4;
  CREATE USER IF NOT EXISTS 'tmor'@'localhost' IDENTIFIED BY 'tmor';
  GRANT ALL PRIVILEGES ON tmor.* TO 'tmor'@'localhost';"
mariadb tmor < src/main/sql/tmor-schema.sql
