#!/bin/sh
# Extracts classes.jar from each AAR in $1 into the class folder $2 (Maven puts no AAR on a class path).
set -e
mkdir -p "$2"
for aar in "$1"/*.aar; do
  [ -e "$aar" ] || continue
  tmp=$(mktemp -d)
  (cd "$tmp" && jar xf "$aar" classes.jar 2>/dev/null || true)
  if [ -f "$tmp/classes.jar" ]; then (cd "$2" && jar xf "$tmp/classes.jar"); fi
  rm -rf "$tmp"
done
rm -rf "$2/META-INF"
