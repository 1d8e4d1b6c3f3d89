#!/bin/bash
# The start: builds, then runs com.lannovia.sharereader.AppLauncher (the replacement server on 127.0.0.1 and the
# app under Robolectric) with this shell's standard input, so commands typed or piped in from the first run's
# protocol dialog on drive the app. Usage: bash build/start.sh [< commands.txt]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt < /dev/null >&2
exec java -Djava.security.manager=allow -Drobolectric.usePreinstrumentedJars=false \
  -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.lannovia.sharereader.AppLauncher
