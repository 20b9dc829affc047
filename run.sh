#!/usr/bin/env bash
# Builds the client, starts the stand-in game server (stubs/) on 127.0.0.1:5911, which
# /connect_b.o points at, and the client in MicroEmulator's phone window.
set -e
cd "$(dirname "$0")"
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/run.cp \
    -Dmdep.includeScope=test -DexcludeArtifactIds=cldcapi11,midpapi20,junit,hamcrest-core
# The stand-in reads the client's text tables (GameStrings), which need lcdui from the emulator's jar.
java -cp "target/test-classes:target/classes:$(cat target/run.cp)" stubs.GameServer 5911 &
trap 'kill $!' EXIT
# target/test-classes brings the SMS stand-in (stubs/), which takes the place of the jar's one.
java -cp "target/classes:target/test-classes:$(cat target/run.cp)" org.microemu.app.Main unnamed.GameCore
