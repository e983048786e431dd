#!/bin/sh
# The start command: builds, then runs com.nro.android.AndroidLauncher under Robolectric through the
# stand-in host stubs/com/nro/android/Start.java, with the stand-in game server on 127.0.0.1.
# Host commands (frames N, key CODE, down CODE, up CODE, type TEXT, touch X Y, drag X1 Y1 X2 Y2,
# resize W H, pause, resume, quit) are read from standard input, one a line. Arguments go to Java, e.g.
# -Dnro.updateHost=http://127.0.0.1:PORT.
set -e
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED "$@" \
    -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.nro.android.Start
