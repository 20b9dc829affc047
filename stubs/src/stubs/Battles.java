package stubs;

import java.io.IOException;

/** Part of the stand-in server: battles. */
final class Battles {
    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        default:
            return false;
        }
    }
}
