package stubs;

import java.io.IOException;

/** Part of the stand-in server: the scene map, NPCs, the world map and escorts. */
final class World {
    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        default:
            return false;
        }
    }
}
