package stubs;

import java.io.IOException;

/** Part of the stand-in server: bags, items and pets. */
final class Bags {
    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        default:
            return false;
        }
    }
}
