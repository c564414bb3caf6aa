#!/usr/bin/env bash
# Host for the SSH part (006): Debian's openssh-server, its own sshd on 127.0.0.1:2222 with its own
# sshd_config and host key under /tmp/abot-sshd, and a login user "abot" (password "abot") that the
# SSH test config and example/ABotConfig.properties name (NODE1.SecureShell.*). Idempotent.
set -euo pipefail
DIR=/tmp/abot-sshd
PORT=2222
if [ -f "$DIR/sshd.pid" ] && kill -0 "$(cat "$DIR/sshd.pid")" 2>/dev/null; then
	exit 0
fi
if [ ! -x /usr/sbin/sshd ]; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get install -y -qq openssh-server >/dev/null
fi
id abot >/dev/null 2>&1 || useradd -m -s /bin/bash abot
echo 'abot:abot' | chpasswd
mkdir -p "$DIR" /run/sshd
[ -f "$DIR/ssh_host_rsa_key" ] || ssh-keygen -q -t rsa -b 3072 -N '' -f "$DIR/ssh_host_rsa_key"
cat > "$DIR/sshd_config" <<CONF
ListenAddress 127.0.0.1
Port $PORT
HostKey $DIR/ssh_host_rsa_key
PidFile $DIR/sshd.pid
PasswordAuthentication yes
KbdInteractiveAuthentication no
PubkeyAuthentication yes
UsePAM no
AllowUsers abot
Subsystem sftp internal-sftp
CONF
/usr/sbin/sshd -f "$DIR/sshd_config" -E "$DIR/sshd.log"
for _ in $(seq 50); do
	[ -f "$DIR/sshd.pid" ] && exit 0
	sleep 0.1
done
echo "sshd did not start, see $DIR/sshd.log" >&2
exit 1
