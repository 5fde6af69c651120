#!/usr/bin/env bash
# Runs the given command beside the local Parse Server that the house ads read: a private
# PostgreSQL cluster and parse-server (npm) at http://127.0.0.1:1337/parse/, with the app id and
# client key of src/main/assets/adpps_settings.json. The class init_predes_v12 is seeded from
# scripts/predes-seed.json. Both are stopped when the command ends.
set -euo pipefail
cd "$(dirname "$0")/.."
APP_ID=adpps-local
CLIENT_KEY=adpps-local-client-key
MASTER_KEY=adpps-local-master-key
PG_PORT=55432
URL=http://127.0.0.1:1337/parse
PG_BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
WORK=$(mktemp -d)
chmod 755 "$WORK"
as_postgres() { if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi; }
[ "$(id -u)" = 0 ] && chown postgres "$WORK"

stop() {
    [ -n "${PARSE_PID:-}" ] && kill "$PARSE_PID" 2>/dev/null && wait "$PARSE_PID" 2>/dev/null || true
    as_postgres "$PG_BIN/pg_ctl" -D "$WORK/pg" -m fast stop >/dev/null 2>&1 || true
    rm -rf "$WORK"
}
trap stop EXIT

as_postgres "$PG_BIN/initdb" -D "$WORK/pg" -U postgres -A trust >/dev/null
as_postgres "$PG_BIN/pg_ctl" -D "$WORK/pg" -l "$WORK/pg.log" -w \
    -o "-h 127.0.0.1 -p $PG_PORT -k $WORK" start >/dev/null
as_postgres "$PG_BIN/createdb" -h 127.0.0.1 -p "$PG_PORT" -U postgres parse

PARSE_SERVER_LOGS_FOLDER="$WORK/logs" node node_modules/parse-server/bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" \
    --clientKey "$CLIENT_KEY" --databaseURI "postgres://postgres@127.0.0.1:$PG_PORT/parse" \
    --host 127.0.0.1 --port 1337 --mountPath /parse --serverURL "$URL" \
    --logsFolder "$WORK/logs" >"$WORK/parse.log" 2>&1 &
PARSE_PID=$!
for _ in $(seq 60); do
    curl -sf "$URL/health" >/dev/null && break
    sleep 1
done
curl -sf "$URL/health" >/dev/null || { cat "$WORK/parse.log"; exit 1; }

node -e '
const rows = require("./scripts/predes-seed.json");
const [url, appId, masterKey] = process.argv.slice(1);
(async () => {
  for (const row of rows) {
    const res = await fetch(url + "/classes/init_predes_v12", {method: "POST", body: JSON.stringify(row),
      headers: {"X-Parse-Application-Id": appId, "X-Parse-Master-Key": masterKey, "Content-Type": "application/json"}});
    if (!res.ok) throw new Error(await res.text());
  }
})().catch(e => { console.error(e); process.exit(1); });
' "$URL" "$APP_ID" "$MASTER_KEY"

"$@"
