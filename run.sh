#!/usr/bin/env bash
# Starts programs from their built jars (build first: see README).
#   ./run.sh NAME...   (a name or a folder, e.g. audit-dm or 003_dm) PostgreSQL (+ the data managers' databases), RabbitMQ, the stubs app, then NAME...
#   ./run.sh stubs     the stubs app alone
#   ./run.sh all       every program whose jar is built
#   ./run.sh stop      stops what run.sh started (logs/*.pid)
# Output goes to logs/NAME.out, the process id to logs/NAME.pid.
set -u
cd "$(dirname "$0")"
JAVA=$(echo /usr/lib/jvm/temurin-25-jdk-*/bin/java)
VERSION=1.0.0-SNAPSHOT

# name (= artifactId)     folder      port  database
PROGRAMS="
stubs                     stubs       8900  -
audit-bs                  001_bs      8001  -
audit-dm                  003_dm      8003  audit_dm
discussion-bs             008_bs      8008  -
discussion-dm             009_dm      8009  discussion_dm
echo-dm                   010_dm      8010  -
event-bs                  011_bs      8011  -
event-dm                  014_dm      8014  event_dm
favourite-user-bs         015_bs      8015  -
favourite-user-dm         016_dm      8016  favourite_user_dm
favourite-search-bs       017_bs      8017  -
favourite-search-dm       018_dm      8018  favourite_search_dm
institutional-page-bs     019_bs      8019  -
institutional-page-dm     020_dm      8020  institutional_page_dm
label-dm                  021_dm      8021  label_dm
metadata-bs               022_bs      8022  -
metrics-bs                024_bs      8024  -
metrics-dm                025_dm      8025  metrics_dm
metrics-feeder            026_feeder  8026  -
news-bs                   027_bs      8027  -
news-dm                   028_dm      8028  news_dm
notification-bs           029_bs      8029  -
notification-dm           030_dm      8030  notification_dm
notification-feeder       031_bs      8031  -
search-bs                 032_bs      8032  -
search-dm                 033_dm      8033  -
spring-boot-admin         034_bs      8034  -
user-communication-dm     035_dm      8035  user_communication_dm
user-profile-bs           036_bs      8036  -
user-profile-dm           037_dm      8037  user_profile_dm
zenodo-bs                 038_bs      8038  -
"

row() { awk -v n="$1" '$1 == n || $2 == n' <<<"$PROGRAMS"; }   # by name or by folder
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
jar() { echo "$2/target/$1-$VERSION.jar"; }   # name folder

# Waits up to $2 seconds for port $1; gives up early when the process in pid file $3 has ended.
wait_port() {
    for _ in $(seq "$2"); do
        answers "$1" && return 0
        [ -n "${3:-}" ] && ! kill -0 "$(cat "$3")" 2>/dev/null && return 1
        sleep 1
    done
    return 1
}

stop_all() {
    for pidfile in logs/*.pid; do
        [ -f "$pidfile" ] || continue
        pid=$(cat "$pidfile")
        kill "$pid" 2>/dev/null && echo "stopped $(basename "$pidfile" .pid) ($pid)"
        rm -f "$pidfile"
    done
}

ensure_postgres() {
    pg_isready -q -h 127.0.0.1 || pg_ctlcluster --skip-systemctl-redirect "$(ls /etc/postgresql)" main start
    for _ in $(seq 30); do pg_isready -q -h 127.0.0.1 && break; sleep 1; done
    for db in "$@"; do
        psql -h 127.0.0.1 -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = '$db'" | grep -q 1 \
            || createdb -h 127.0.0.1 -U postgres "$db"
    done
}

ensure_rabbitmq() {
    if ! command -v rabbitmq-server >/dev/null; then
        apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q rabbitmq-server
    fi
    if ! rabbitmqctl -q status >/dev/null 2>&1; then
        rabbitmq-server -detached
        rabbitmqctl -q await_startup --timeout 120
    fi
    rabbitmq-plugins -q enable rabbitmq_stream rabbitmq_stomp >/dev/null
}

# Starts program $1 in the background unless its port already answers; sets STARTED when it did.
start() {
    local name folder port file
    read -r name folder port _ <<<"$(row "$1")"
    STARTED=
    if answers "$port"; then echo "$name: already answers on $port"; return 0; fi
    file=$(jar "$name" "$folder")
    if [ ! -f "$file" ]; then echo "$name: no jar $file (build it first)"; return 1; fi
    mkdir -p logs
    nohup "$JAVA" -jar "$file" >"logs/$name.out" 2>&1 &
    echo $! >"logs/$name.pid"
    STARTED=1
}

[ $# -gt 0 ] || { sed -n '2,7p' "$0"; exit 1; }
[ "$1" = stop ] && { stop_all; exit 0; }

names=()
if [ "$1" = all ]; then
    while read -r name folder _; do
        [ -n "$name" ] && [ "$name" != stubs ] && [ -f "$(jar "$name" "$folder")" ] && names+=("$name")
    done <<<"$PROGRAMS"
else
    for name in "$@"; do
        [ "$(row "$name" | awk '{print $1}')" = stubs ] && continue
        [ -n "$(row "$name")" ] || { echo "unknown program: $name"; exit 1; }
        names+=("$(row "$name" | awk '{print $1}')")
    done
fi

if [ ${#names[@]} -gt 0 ]; then
    dbs=()
    for name in "${names[@]}"; do
        db=$(row "$name" | awk '{print $4}')
        [ "$db" != - ] && dbs+=("$db")
    done
    ensure_postgres "${dbs[@]}"
    ensure_rabbitmq
    # search-dm: OpenSearch on 127.0.0.1:9200, a real node started by stubs/opensearch (data in a temporary folder)
    if [[ " ${names[*]} " == *" search-dm "* ]] && ! answers 9200; then
        mkdir -p logs
        nohup "$JAVA" -Xmx1g -jar "stubs/opensearch/target/opensearch-node-$VERSION.jar" >logs/opensearch.out 2>&1 &
        echo $! >logs/opensearch.pid
        wait_port 9200 120 logs/opensearch.pid || { echo "opensearch: did not start, see logs/opensearch.out"; exit 1; }
        echo "opensearch: up on 9200"
    fi
fi

[ ${#names[@]} -gt 0 ] || ensure_rabbitmq   # the stand-ins publish catalog and workspace events
start stubs || exit 1
if [ -n "$STARTED" ] && ! wait_port 8900 60 logs/stubs.pid; then
    echo "stubs: did not start, see logs/stubs.out"; exit 1
fi
[ -n "$STARTED" ] && echo "stubs: up on 8900"

failed=() started=()
for name in "${names[@]}"; do
    if ! start "$name"; then failed+=("$name"); elif [ -n "$STARTED" ]; then started+=("$name"); fi
done
for name in "${started[@]}"; do
    port=$(row "$name" | awk '{print $3}')
    if wait_port "$port" 180 "logs/$name.pid"; then echo "$name: up on $port"
    else echo "$name: did not start, see logs/$name.out"; failed+=("$name"); fi
done
[ ${#failed[@]} -eq 0 ] || { echo "failed: ${failed[*]}"; exit 1; }
