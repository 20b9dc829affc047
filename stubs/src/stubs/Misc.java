package stubs;

import java.io.IOException;

/** Part of the stand-in server: settings, ranking, buildings, codes and downloads. */
final class Misc {
    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        default:
            return false;
        }
    }
}
