package stubs;

import java.io.IOException;

/** Part of the stand-in server: chat, private messages, friends and notices. */
final class Chat {
    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        default:
            return false;
        }
    }
}
