package stubs;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import javax.imageio.ImageIO;

import unnamed.Game;

/**
 * Part of the stand-in server: settings, ranking, buildings, codes and downloads. It keeps the
 * level of the guild building of the player's map (World.buildingId) per session and computes
 * each answer from the request. Top-ups are not credited: a top-up only gets the SMS to send.
 */
final class Misc {
    // Client opcodes (unnamed.Game, ShopMenu).
    static final int OP_ROLE = 1010;
    static final int OP_TIME = 1030;
    static final int OP_CHOICE = 1604;
    static final int OP_RANKING = 1607;
    // Last value of 1010 that deletes the character.
    static final int DELETE_ROLE = 149;
    // Places on the ranking board; the known names take them in name order.
    static final int PLACES = 40;
    static final String BUILDING = "Kho Bang";
    static final String[] NETWORKS = {"Mobifone", "ViNa", "VietTel"};

    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        case OP_RANKING:
            ranking(s, r.intAt(1), r.intAt(2));
            return true;
        case Game.OP_TYPED_COMMAND:
            // System command (type 3): code 9 the guild building, code 0 the top-up question.
            if (r.intAt(0) == 3 && r.intAt(1) == Game.CMD_BUILDING) {
                if (r.intAt(2) == 0) {
                    details(s);
                } else {
                    costs(s, r.intAt(2));
                }
                return true;
            }
            if (r.intAt(0) == 3 && r.intAt(1) == 0) {
                s.send(new Reply(Game.MSG_CHOICE).putByte(10).putString("N\u1ea1p 10000 b\u1eb1ng SMS, m\u1ea1ng:")
                        .putString(String.join(";", NETWORKS)).putInt(10000).putInt(0));
                return true;
            }
            return false;
        case Game.OP_BUILD:
            build(s, r.intAt(0));
            return true;
        case OP_ROLE:
            if (r.intAt(r.size() - 1) != DELETE_ROLE) return false;
            s.server.accounts.remove(s.user);
            s.server.roles.remove(s.user);
            s.server.bindings.remove(s.user);
            s.user = null;
            s.send(new Reply(Game.MSG_ROLE_DELETED));
            return true;
        case OP_TIME:
            // Actions 10 and 11 carry a time: year, month, day, hour, minute.
            if (r.intAt(0) != 10 && r.intAt(0) != 11) return false;
            s.sendText(2023, String.format("%d: %04d-%02d-%02d %02d:%02d", r.intAt(0), r.intAt(1), r.intAt(2), r.intAt(3),
                    r.intAt(4), r.intAt(5)), "", "", 50, 0);
            return true;
        case OP_CHOICE:
            choice(s, r);
            return true;
        case Game.OP_IMAGE:
            image(s, r.intAt(0));
            return true;
        default:
            return false;
        }
    }

    /** A page of the board: rows places from (page - 1) * rows on, and the player's own place. */
    private static void ranking(Session s, int page, int rows) throws IOException {
        Vector names;
        synchronized (s.server.accounts) {
            names = new Vector(s.server.accounts.keySet());
        }
        Collections.sort(names);
        int own = names.indexOf(s.user);
        Reply reply = new Reply(Game.MSG_RANKING).putByte((PLACES + rows - 1) / rows)
                .putString(own >= 0 && own < PLACES ? (own + 1) + ". " + s.user : "");
        for (int i = (page - 1) * rows; i < page * rows && i < PLACES; i++) {
            reply.putString((i + 1) + ". " + (i < names.size() ? names.elementAt(i) : "-"));
        }
        s.send(reply);
    }

    // Kind 1 (a building): name, level, requirement, progress, cost, repair, function.
    private static void details(Session s) throws IOException {
        int level = s.buildingLevel;
        s.send(new Reply(Game.MSG_BUILDING_DETAIL).putByte(1).putString(BUILDING).putInt(level)
                .putString("Bang c\u1ea5p " + level).putString(level * 10 + "%").putInt(1000 * level).putInt(10 * level)
                .putString("Gi\u1eef v\u1eadt ph\u1ea9m bang"));
    }

    // Steps 3, 7 and 11 cost name, level, silver; hiring (19, 20) stamina, activity, progress, contribution.
    private static void costs(Session s, int kind) throws IOException {
        int level = s.buildingLevel;
        Reply reply = new Reply(Game.MSG_BUILDING_COST).putByte(kind).putInt(World.buildingId(s));
        if (kind == 3 || kind == 7 || kind == 11) {
            reply.putString(BUILDING).putInt(level).putInt(1000 * (level + 1));
        } else {
            reply.putInt(5 * level).putInt(3 * level).putInt(level).putInt(2 * level);
        }
        s.send(reply);
    }

    /**
     * An agreed step. An upgrade raises the building a level; its level (2000 a building level)
     * goes to the map's store keeper (NPC map * 1000 + 1), above whom its level aura shows.
     */
    private static void build(Session s, int kind) throws IOException {
        if (kind == 7) {
            s.buildingLevel++;
        }
        s.sendText(2023, BUILDING + " c\u1ea5p " + s.buildingLevel, "", "", 50, 0);
        details(s);
        if (kind == 7) {
            s.send(new Reply(Game.MSG_LEVEL).putInt(s.mapId * 1000 + 1).putInt(2000 * s.buildingLevel));
        }
    }

    /**
     * A multi-choice answer: short code, [parameter 8 for codes 4 and 13], byte choice, byte 7
     * [, int value for codes 40 and 43]. A top-up (40, 43) gets the SMS to send for the chosen
     * network; nothing is credited.
     */
    private static void choice(Session s, Request r) throws IOException {
        int code = r.intAt(0);
        int choice = r.intAt(code == 4 || code == 13 ? 2 : 1);
        if (code == 40 || code == 43) {
            s.send(new Reply(Game.MSG_SMS).putString("8" + (choice + 1) + "79")
                    .putString("NAP " + NETWORKS[choice % NETWORKS.length] + " " + s.user + " " + r.intAt(3)));
            return;
        }
        s.sendText(2023, "\u0110\u00e3 ch\u1ecdn " + (choice + 1), "", "", 50, 0);
    }

    /** A blank PNG of the frame size the id names (16 x 16 when it names none). */
    private static void image(Session s, int id) throws IOException {
        int w = id / 100 % 100;
        int h = id % 100;
        BufferedImage img = new BufferedImage(w > 0 ? w : 16, h > 0 ? h : 16, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        s.send(new Reply(Game.MSG_IMAGE).putInt(id).putBytes(png.toByteArray()));
    }
}
