#!/usr/bin/env bash
# End-to-end tests of the message flows between the programs, which the modules' own tests (with WireMock
# and single services) can't show. Starts the programs from their built jars the README way (./run.sh),
# acts through a producer's API (or the catalog stand-in) and polls the consumer's effect.
# The programs run on their own RabbitMQ virtual host and PostgreSQL databases (<db>_e2e), both removed at
# the end with the programs this script started. Needs the jars (mvn install) and free ports.
#   bash tests/e2e/flows.sh
set -u
cd "$(dirname "$0")/../.."
VHOST=e2e
PROGRAMS="audit-bs audit-dm discussion-bs discussion-dm institutional-page-bs institutional-page-dm metrics-bs metrics-dm
          metrics-feeder news-bs news-dm notification-bs notification-dm notification-feeder search-bs search-dm
          user-profile-bs user-profile-dm"
STARTED=()
FAILED=0

port() { awk -v n="$1" '$1 == n {print $3}' run.sh; }
db() { awk -v n="$1" '$1 == n && NF == 4 && $4 ~ /^[a-z_]+$/ {print $4}' run.sh; }
DBS=$(for name in $PROGRAMS; do db "$name"; done)   # the programs' databases
answers() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
psql_() { PGOPTIONS='-c client_min_messages=warning' psql -h 127.0.0.1 -U postgres -qtAc "$1"; }

cleanup() {
    for name in "${STARTED[@]}" opensearch; do
        [ -f "logs/$name.pid" ] && kill "$(cat "logs/$name.pid")" 2>/dev/null && rm -f "logs/$name.pid"
    done
    for name in "${STARTED[@]}"; do
        for _ in $(seq 30); do answers "$(port "$name")" || break; sleep 1; done
    done
    for d in $DBS; do psql_ "DROP DATABASE IF EXISTS ${d}_e2e WITH (FORCE)"; done
    rabbitmqctl -q delete_vhost "$VHOST" >/dev/null 2>&1
}

# ./run.sh NAME with this script's broker virtual host and database
run() {
    local d
    d=$(db "$1")
    # (a JIT that compiles less: the programs start faster side by side)
    env JAVA_TOOL_OPTIONS="-XX:TieredStopAtLevel=1 -XX:+UseSerialGC" MESSAGING_VIRTUALHOST="$VHOST" ${d:+SPRING_DATASOURCE_URL=jdbc:postgresql://127.0.0.1:5432/${d}_e2e} \
        ./run.sh "$1" >"logs/e2e-$1.out" 2>&1
}

# poll DESCRIPTION SECONDS COMMAND...: PASS when the command succeeds within the time, else FAIL
poll() {
    local what=$1 seconds=$2
    shift 2
    for _ in $(seq "$seconds"); do
        if "$@" >/dev/null 2>&1; then echo "PASS $what"; return 0; fi
        sleep 1
    done
    echo "FAIL $what"
    FAILED=1
    return 1
}

token() {   # token SUB ROLES
    curl -sf "http://127.0.0.1:8900/auth/user-token?sub=$1&preferred_username=u${1:0:8}&name=E2E%20User&given_name=E2E&family_name=User&email=${1:0:8}@example.org&roles=$2"
}
call() {    # call TOKEN METHOD URL [JSON]
    curl -sf -X "$2" -H "Authorization: Bearer $1" ${4:+-H Content-Type:application/json -d "$4"} "$3"
}

uuid() { cat /proc/sys/kernel/random/uuid; }
# has URL TOKEN JQ: the JSON at URL (called with TOKEN) satisfies the jq test
# profile TOKEN: the token's user gets a user profile (user-profile-bs), which the services look up
profile() { call "$1" POST http://127.0.0.1:8036/profile '{"language": "EN"}' >/dev/null; }
has() { local json; json=$(call "$2" GET "$1") && jq -e "$3" <<<"$json"; }

pg_isready -q -h 127.0.0.1 && rabbitmqctl -q status >/dev/null 2>&1 \
    || { echo "FAIL PostgreSQL and RabbitMQ must be up (bash .ci/run or ./run.sh stubs starts them)"; exit 1; }
answers 9200 && { echo "FAIL port 9200 (OpenSearch, started with search-dm) is in use: stop it first"; exit 1; }
for name in stubs $PROGRAMS; do
    if answers "$(port "$name")"; then echo "FAIL port $(port "$name") of $name is in use: stop it first"; exit 1; fi
done
trap cleanup EXIT
mkdir -p logs
rabbitmqctl -q delete_vhost "$VHOST" >/dev/null 2>&1
rabbitmqctl -q add_vhost "$VHOST" && rabbitmqctl -q set_permissions -p "$VHOST" guest '.*' '.*' '.*' || exit 1
for d in $DBS; do psql_ "DROP DATABASE IF EXISTS ${d}_e2e WITH (FORCE)" && psql_ "CREATE DATABASE ${d}_e2e" || exit 1; done

STARTED+=(stubs)
run stubs || { echo "FAIL stubs did not start: logs/stubs.out"; exit 1; }
pids=()
for name in $PROGRAMS; do STARTED+=("$name"); run "$name" & pids+=($!); done
for i in "${!pids[@]}"; do
    name=${STARTED[$((i + 1))]}
    wait "${pids[$i]}" || { echo "FAIL $name did not start:"; tail -20 "logs/$name.out"; exit 1; }
done
echo "started: ${STARTED[*]}"

# Flow 14: a catalog item approved on creation (catalog stand-in) opens its discussion (discussion-bs ->
# discussion-dm), and the maintainer is notified (notification-feeder -> notification-bs -> notification-dm).
maintainer=$(uuid)
tm=$(token "$maintainer" "")
profile "$tm"
item=$(call "$tm" POST http://127.0.0.1:8900/catalog/items '{"title": "E2E item", "status": "approved"}' | jq -r .id)
poll "catalog item approved -> its discussion in discussion-dm" 90 \
    has "http://127.0.0.1:8009/discussion/resource/$item?resourceType=item" "$tm" ".resourceId == \"$item\""
poll "catalog item approved -> a notification to its maintainer in notification-dm" 90 \
    has "http://127.0.0.1:8030/notification/notifications" "$tm" ".content | length > 0"

# Flow 2: a thread another user adds to that discussion in discussion-bs counts a catalog item comment
# (discussion-events -> metrics-feeder -> metrics-bs -> metrics-dm; the maintainer's own comments don't count).
discussion=$(call "$tm" GET "http://127.0.0.1:8009/discussion/resource/$item?resourceType=item" | jq -r .id)
call "$(token "$(uuid)" "")" POST "http://127.0.0.1:8008/discussion/$discussion/threads" '{"content": "E2E thread"}' >/dev/null
poll "thread added in discussion-bs -> a catalog item comment metric in metrics-dm" 90 \
    has "http://127.0.0.1:8025/metrics/metrics/CATALOG_ITEM_COMMENT/events?pageSize=100" "$tm" \
    "[.content[] | select(.resourceId == \"$item\")] | length > 0"

# Flow 10: news created in news-bs opens its discussion and is written to the audit log (audit-bs -> audit-dm).
author=$(uuid)
ta=$(token "$author" "")
news=$(call "$ta" POST http://127.0.0.1:8027/news/news '{"title": "E2E news", "newsType": "Event", "content": "Body"}' | jq -r .id)
poll "news created in news-bs -> its discussion in discussion-dm" 90 \
    has "http://127.0.0.1:8009/discussion/resource/$news?resourceType=news" "$ta" ".resourceId == \"$news\""
poll "news created in news-bs -> an audit log in audit-dm" 90 \
    has "http://127.0.0.1:8003/audit/audit-logs?pageSize=100&sort=creationTime" "$ta" \
    "[.content[] | select(.eventType == \"news.created\" and .resource.id == \"$news\")] | length > 0"

# Flows 6 and 5: an institutional page approved in institutional-page-bs (over institutional-page-dm) opens its
# discussion (institutional-page-notifications -> discussion-bs -> discussion-dm) and is indexed
# (institutional-page-resources -> search-bs -> search-dm).
lead=$(uuid)
tl=$(token "$lead" "")
tmod=$(token "$(uuid)" "institutional-page-dm:ip-m")
profile "$tl"
profile "$tmod"
pages=http://127.0.0.1:8019/institutional-page/institutional-pages
page=$(curl -sf -H "Authorization: Bearer $tl" -F 'institutionalPageDto={"name": "E2E page", "category": "tool", "published": true,
    "abstractContent": "About", "copyright": {"text": "Us", "year": 2025}};type=application/json' "$pages" | jq -r .id)
call "$tl" PUT "$pages/$page/request-moderation" >/dev/null
call "$tmod" PATCH "$pages/moderation/$page" '{"approved": true}' >/dev/null
poll "institutional page approved in institutional-page-bs -> its discussion in discussion-dm" 90 \
    has "http://127.0.0.1:8009/discussion/resource/$page?resourceType=institutional-page" "$tl" ".resourceId == \"$page\""
poll "institutional page approved in institutional-page-bs -> its document in search-dm" 90 \
    has "http://127.0.0.1:8033/institutional-page/$page" "$tl" ".id == \"$page\""

exit $FAILED
