#!/usr/bin/env bash
# Rewrites an unpacked library's res/ in place so that Debian's aapt (aapt 1, API 29 framework) takes it.
# Usage: resfix.sh RES_DIR
set -euo pipefail
RES=$1
# resource dirs for API 30 and up use attributes the API-29 framework doesn't have
find "$RES" -mindepth 1 -maxdepth 1 -type d | { grep -E -- '-v(3[0-9]|[4-9][0-9])($|-)' || true; } | xargs -r rm -rf
find "$RES" -type f -name '*.xml' -print0 | xargs -0 -r perl -0777 -pi -e '
  s/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;              # aapt2-only <id name=.../>
  s/<attr\s+format="[^"]*"\s+(name="android:)/<attr $1/g;                 # re-declared android: attrs
  s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
'
# forward references to ids declared later in the same layout
find "$RES" -path '*/layout*/*.xml' -print0 | xargs -0 -r perl -pi -e 's/"\@id\//"\@+id\//g'
