package stubs;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Game;

/**
 * Part of the stand-in server: battles. No game engine: a battle keeps its units and the
 * commands of the open turn; each round's outcome is computed from the command, actor and target
 * sent in 1041 by the plain rules below, sent to be played, and the next turn waits for 1040.
 *
 * A walk (1005) onto a tile whose x and y are both 10 modulo 20 meets the monsters there (two
 * or three, levels 1, 2, 3; the last cannot be caught); onto a tile with x 10 and y 0 modulo 20
 * the player watches a fighter and two monsters fight there.
 * Rules: an attack takes 10 + 5 x level HP, a skill that times its power, and misses a target two
 * levels or more above the attacker; defending halves the damage taken, a guard takes the hits
 * meant for its ally; an item heals an ally or hurts an enemy by 30; a capture succeeds at half
 * HP or less, a flight at half HP or more; a unit at 0 HP dies. Monsters attack the player (every
 * second one the pet). A command sent with the auto flag is repeated each round of the battle
 * until 201 (the client sends it again in its next battle). A skill needs the bag's materials its
 * cost names; the client checks that.
 */
final class Battles {
    // Client opcodes (unnamed.GameController, BattleScreen).
    static final int OP_WALK = 1005;
    static final int OP_ROUND_SHOWN = 1040;
    static final int OP_BATTLE = 1041;
    static final int TURN_SECONDS = 20;
    // Every player is level 1 (Accounts).
    static final int PLAYER_LEVEL = 1;
    // Skills: id, power, cooldown in rounds, list (0 skills, 1 special skills, 2 magic weapons),
    // materials needed (the bag holds 3 to 6 at the start).
    static final int[][] SKILLS = {{101, 2, 2, 0, 1}, {102, 1, 0, 0, 9}, {201, 3, 3, 1, 1}, {301, 2, 0, 2, 1}};
    static final String[] SKILL_NAMES = {"H\u1ecfa C\u1ea7u", "B\u0103ng Ti\u1ec5n", "Cu\u1ed3ng N\u1ed9", "Phi Ki\u1ebfm"};

    static final class Unit {
        int id;
        int kind;
        int team;
        int slot;
        int level;
        int hp;
        int maxHp;
        int capture;
        int owner;
        String name;
        int[] cooldowns = new int[SKILLS.length];
        boolean defending;
        Unit guard;
    }

    private final Session s;
    private final int id;
    // 0 in one's own battle, else the team watched.
    private final int team;
    private final Vector units = new Vector();
    // Commands of the open turn: actor id -> {command, target, p1, p2}.
    private final Hashtable commands = new Hashtable();
    // Auto-battle commands by unit id.
    private final Hashtable autos = new Hashtable();
    // Captured units, dropped once the round is shown.
    private final Vector leaving = new Vector();
    private boolean turnOpen;
    private int round;
    private int group;
    private String over;

    private Battles(Session s, int team) {
        this.s = s;
        this.team = team;
        this.id = s.battles++ % 100 + 1;
    }

    static boolean handle(Session s, Request r) throws IOException {
        switch (r.opcode) {
        case OP_WALK:
            if (s.battle == null) {
                start(s, r.intAt(3), r.intAt(4));
            }
            // The walk itself is answered by World.
            return false;
        case OP_BATTLE:
            if (s.battle != null) {
                s.battle.command(r);
            }
            return true;
        case OP_ROUND_SHOWN:
            if (s.battle != null && r.intAt(1) == s.battle.round && !s.battle.turnOpen) {
                s.battle.shown();
            }
            return true;
        default:
            return false;
        }
    }

    private static void start(Session s, int x, int y) throws IOException {
        boolean own = x % 20 == 10 && y % 20 == 10;
        if (!own && !(x % 20 == 10 && y % 20 == 0)) {
            return;
        }
        Battles battle = new Battles(s, own ? 0 : 1);
        s.battle = battle;
        if (own) {
            battle.add(s.playerId, 1, 1, 3, PLAYER_LEVEL, s.user, 0, s.playerId);
        } else {
            battle.add(s.server.newId(), 1, 1, 3, 3, "V\u00f5 S\u0129", 0, 0);
        }
        int monsters = 2 + (x + y) / 20 % 2;
        for (int i = 0; i < monsters; i++) {
            battle.add(s.server.newId(), 4, 2, i + 1, i + 1, "Y\u00eau Qu\u00e1i " + (i + 1), i == monsters - 1 ? 100 : 2, 0);
        }
        for (int i = 0; i < battle.units.size(); i++) {
            battle.sendUnit((Unit) battle.units.elementAt(i));
        }
        if (own) {
            for (int list = 0; list < 3; list++) {
                Reply rows = new Reply(Game.MSG_BATTLE_LIST).putByte(list).putByte(13);
                for (int k = 0; k < SKILLS.length; k++) {
                    if (SKILLS[k][3] == list) {
                        // name, id, level, 4 unused, target mode, target type (one enemy), 2 unused,
                        // flags (0: cooldown and costs checked), extra (magic weapons are used up)
                        rows.putString(SKILL_NAMES[k]).putInt(SKILLS[k][0]).putInt(1).putInt(0).putInt(0).putInt(0).putInt(0)
                                .putInt(0).putInt(21).putInt(0).putInt(0).putInt(0).putInt(list == 2 ? 1 : 0);
                    }
                }
                s.send(rows);
            }
            // Shortcut keys: 1 the first skill, 2 defend, the others empty (100).
            Reply keys = new Reply(Game.MSG_BATTLE_LIST).putByte(3).putByte(3);
            for (int k = 0; k < 10; k++) {
                int code = k == 1 ? 90000000 + SKILLS[0][0] * 10 : k == 2 ? 20 : 100;
                keys.putInt(code).putInt(0).putString(k == 2 ? "Ph\u00f2ng ng\u1ef1" : "");
            }
            s.send(keys);
            // Skill costs: skill id x 1000, item type, item name, count.
            Reply costs = new Reply(Game.MSG_BATTLE_LIST).putByte(4).putByte(4);
            for (int k = 0; k < SKILLS.length; k++) {
                costs.putInt(SKILLS[k][0] * 1000).putInt(Bags.MATERIAL).putString(Bags.MATERIAL_NAME).putInt(SKILLS[k][4]);
            }
            s.send(costs);
        }
        s.send(new Reply(Game.MSG_BATTLE_START).putByte(0).putInt(battle.team).putInt(battle.id));
        if (own) {
            battle.openTurn();
        } else {
            battle.resolve();
        }
    }

    private Unit add(int unitId, int kind, int side, int slot, int level, String name, int capture, int owner) {
        Unit u = new Unit();
        u.id = unitId;
        u.kind = kind;
        u.team = side;
        u.slot = slot;
        u.level = level;
        u.maxHp = u.hp = kind == 4 ? 20 + 10 * level : 300;
        u.capture = capture;
        u.owner = owner;
        u.name = name;
        units.addElement(u);
        return u;
    }

    // Attributes 0..19 as BattleUnit reads them.
    private void sendUnit(Unit u) throws IOException {
        s.send(new Reply(Game.MSG_BATTLE_UNIT).putInt(u.id).putInt(u.kind == 2 ? u.owner : 0)
                .putInt(u.kind == 4 ? 2100000 : 1100000 + u.kind * 100000).putString(u.name).putInt(0).putInt(u.hp)
                .putByte(u.level).putInt(0).putShort(u.team).putInt(0).putInt(0).putInt(0).putShort(0).putShort(u.kind)
                .putShort(u.slot).putInt(u.id).putInt(10 * u.level).putInt(u.maxHp).putInt(10 * u.level).putByte(u.capture)
                .putInt(u.team));
    }

    private Unit find(int unitId) {
        for (int i = 0; i < units.size(); i++) {
            Unit u = (Unit) units.elementAt(i);
            if (u.id == unitId) {
                return u;
            }
        }
        return null;
    }

    // The player and the player's pet choose each turn.
    private boolean choosing(Unit u) {
        return u.hp > 0 && (u.id == s.playerId || u.kind == 2 && u.owner == s.playerId);
    }

    private void openTurn() throws IOException {
        commands.clear();
        turnOpen = true;
        s.send(new Reply(Game.MSG_BATTLE_TURN).putShort(TURN_SECONDS));
        for (int i = 0; i < units.size(); i++) {
            Unit u = (Unit) units.elementAt(i);
            if (choosing(u) && autos.containsKey(new Integer(u.id))) {
                commands.put(new Integer(u.id), autos.get(new Integer(u.id)));
            }
        }
        resolveWhenChosen();
    }

    private void resolveWhenChosen() throws IOException {
        for (int i = 0; i < units.size(); i++) {
            Unit u = (Unit) units.elementAt(i);
            if (choosing(u) && !commands.containsKey(new Integer(u.id))) {
                return;
            }
        }
        resolve();
    }

    private void command(Request r) throws IOException {
        int cmd = r.intAt(0);
        if (cmd == 10) {
            // The watcher leaves.
            if (team != 0) {
                end();
            }
            return;
        }
        if (cmd == 201) {
            autos.remove(new Integer(r.intAt(2)));
            return;
        }
        Unit actor = find(r.intAt(2));
        if (actor == null || !choosing(actor)) {
            return;
        }
        int[] c = {cmd, r.intAt(4), r.size() > 6 ? r.intAt(6) : 0, r.size() > 7 ? r.intAt(7) : 0};
        if (r.size() > 8 && r.intAt(8) == 1) {
            autos.put(new Integer(actor.id), c);
        }
        if (!turnOpen) {
            return;
        }
        commands.put(new Integer(actor.id), c);
        resolveWhenChosen();
    }

    /** Plays out the round: the choosing units' commands, the others attack. */
    private void resolve() throws IOException {
        turnOpen = false;
        round++;
        for (int i = 0; i < units.size(); i++) {
            Unit u = (Unit) units.elementAt(i);
            u.defending = false;
            u.guard = null;
        }
        Unit[] order = new Unit[units.size()];
        units.copyInto(order);
        for (int i = 0; i < order.length; i++) {
            int[] c = (int[]) commands.get(new Integer(order[i].id));
            if (c != null && c[0] == 2) {
                order[i].defending = true;
            } else if (c != null && c[0] == 9 && find(c[1]) != null) {
                find(c[1]).guard = order[i];
            }
        }
        for (int i = 0; i < order.length && over == null; i++) {
            Unit u = order[i];
            if (u.hp > 0 && units.contains(u)) {
                int[] c = (int[]) commands.get(new Integer(u.id));
                act(u, c != null ? c : new int[] {1, 0, 0, 0}, i);
                if (enemyOf(u, true) == null) {
                    over = u.team == 1 ? "Chi\u1ebfn th\u1eafng!" : "Th\u1ea5t b\u1ea1i!";
                }
            }
        }
        Unit player = find(s.playerId);
        if (over == null && team == 0 && (player == null || player.hp <= 0)) {
            over = "Th\u1ea5t b\u1ea1i!";
        }
        s.send(new Reply(Game.MSG_BATTLE_ROUND).putInt(round));
    }

    // The first living unit of the other side (the pet for every second attacker when wanted).
    private Unit enemyOf(Unit u, boolean any) {
        Unit found = null;
        for (int i = 0; i < units.size(); i++) {
            Unit t = (Unit) units.elementAt(i);
            if (t.team != u.team && t.hp > 0) {
                if (!any && t.kind == 2) {
                    return t;
                }
                if (found == null) {
                    found = t;
                }
            }
        }
        return found;
    }

    private void act(Unit u, int[] c, int index) throws IOException {
        Unit t = find(c[1]);
        if (t == null && c[0] != 1 && c[0] != 99) {
            t = enemyOf(u, true);
        }
        switch (c[0]) {
        case 1:
        case 99: {
            if (t == null || t.hp <= 0 || t.team == u.team) {
                t = enemyOf(u, c[0] == 1 && index % 2 == 0);
            }
            int power = 1;
            String what = " t\u1ea5n c\u00f4ng ";
            if (c[0] == 99) {
                int k = skill(c[2]);
                if (k < 0 || u.cooldowns[k] > 0) {
                    action(u, u, 0, 0, 0, (k < 0 ? "" : SKILL_NAMES[k]) + " ch\u01b0a d\u00f9ng \u0111\u01b0\u1ee3c");
                    return;
                }
                power = SKILLS[k][1];
                // Counted down as each round is shown, this one included.
                u.cooldowns[k] = SKILLS[k][2] + 1;
                what = " d\u00f9ng " + SKILL_NAMES[k] + " l\u00ean ";
            }
            if (t.guard != null && t.guard.hp > 0) {
                t = t.guard;
            }
            if (t.level >= u.level + 2) {
                action(u, t, c[0], 0, 0, u.name + what + t.name + ": tr\u01b0\u1ee3t");
                return;
            }
            int damage = (10 + 5 * u.level) * power / (t.defending ? 2 : 1);
            action(u, t, c[0], 22, -damage, u.name + what + t.name + ": -" + damage);
            return;
        }
        case 4: {
            int amount = t.team == u.team ? 30 : -30;
            action(u, t, 4, 22, amount, u.name + " d\u00f9ng v\u1eadt ph\u1ea9m l\u00ean " + t.name + ": " + amount);
            return;
        }
        case 2:
            action(u, u, 2, 0, 0, u.name + " ph\u00f2ng ng\u1ef1");
            return;
        case 9:
            action(u, t, 9, 0, 0, u.name + " h\u1ed9 v\u1ec7 " + t.name);
            return;
        case 3: {
            boolean caught = t.kind == 4 && t.capture <= 99 && t.hp * 2 <= t.maxHp;
            if (caught) {
                units.removeElement(t);
                leaving.addElement(new Integer(t.id));
            }
            String what = caught ? " b\u1eaft \u0111\u01b0\u1ee3c " + t.name + "!" : " b\u1eaft " + t.name + " th\u1ea5t b\u1ea1i";
            action(u, t, 3, 0, 0, u.name + what);
            return;
        }
        case 6: {
            boolean fled = u.hp * 2 >= u.maxHp;
            action(u, u, 6, 0, fled ? 1 : 0, u.name + (fled ? " b\u1ecf ch\u1ea1y th\u00e0nh c\u00f4ng" : " b\u1ecf ch\u1ea1y th\u1ea5t b\u1ea1i"));
            if (fled) {
                over = "B\u1ecf ch\u1ea1y th\u00e0nh c\u00f4ng!";
            }
            return;
        }
        case 7:
        case 8: {
            // The pet out is called back; with 7 the pet chosen takes its place.
            for (int i = units.size() - 1; i >= 0; i--) {
                Unit p = (Unit) units.elementAt(i);
                if (p.kind == 2 && p.owner == u.id) {
                    units.removeElement(p);
                    s.send(new Reply(Game.MSG_BATTLE_LEAVE).putInt(p.id));
                }
            }
            if (c[0] == 8) {
                action(u, u, 8, 0, 0, u.name + " g\u1ecdi tr\u00e2n th\u00fa v\u1ec1");
                return;
            }
            // Its name and level as the player's bag holds them (Bags).
            Bags.Pet own = s.bags == null ? null : s.bags.pet(c[1]);
            Unit pet = add(c[1], 2, u.team, u.slot + 5, own == null ? u.level : own.level,
                    own == null ? "Tr\u00e2n th\u00fa " + c[1] : own.name, 0, u.id);
            sendUnit(pet);
            action(u, pet, 7, 0, 0, pet.name + " xu\u1ea5t chi\u1ebfn");
            return;
        }
        default:
            return;
        }
    }

    private static int skill(int skillId) {
        for (int k = 0; k < SKILLS.length; k++) {
            if (SKILLS[k][0] == skillId) {
                return k;
            }
        }
        return -1;
    }

    /**
     * One action with one target: the HP change (effect 22) is applied here and a unit that
     * reaches 0 dies (status 2). The text also goes to the battle log.
     */
    private void action(Unit u, Unit t, int result, int effect, int amount, String text) throws IOException {
        if (effect == 22) {
            t.hp = Math.max(0, Math.min(t.maxHp, t.hp + amount));
        }
        group++;
        s.send(new Reply(Game.MSG_BATTLE_ACTION).putInt(id).putInt(u.id).putInt(t.id).putInt(0).putInt(0)
                .putInt(result).putInt(0).putInt(1).putInt(0).putInt(0).putInt(group).putString(text)
                .putInt(1).putInt(t.id).putInt(t.hp).putInt(t.hp > 0 ? 0 : 2).putInt(effect).putInt(amount).putString("")
                .putInt(1));
        s.send(new Reply(Game.MSG_BATTLE_LOG).putString(text));
    }

    /** The round has been shown: captured units leave, then the battle ends or the next turn opens. */
    private void shown() throws IOException {
        for (int i = 0; i < leaving.size(); i++) {
            s.send(new Reply(Game.MSG_BATTLE_LEAVE).putInt(((Integer) leaving.elementAt(i)).intValue()));
        }
        leaving.removeAllElements();
        if (over != null) {
            s.send(new Reply(Game.MSG_BATTLE_LOG).putString(over));
            end();
            return;
        }
        if (team != 0) {
            resolve();
            return;
        }
        // Skills cooling down: name, skill id x 1000, rounds left, value, kind 37, icon.
        for (int i = 0; i < units.size(); i++) {
            Unit u = (Unit) units.elementAt(i);
            for (int k = 0; k < SKILLS.length; k++) {
                if (u.cooldowns[k] > 0) {
                    u.cooldowns[k]--;
                }
            }
            if (choosing(u)) {
                Reply status = new Reply(Game.MSG_BATTLE_STATUS).putInt(u.id);
                for (int k = 0; k < SKILLS.length; k++) {
                    if (u.cooldowns[k] > 0) {
                        status.putString(SKILL_NAMES[k]).putString(Integer.toString(SKILLS[k][0] * 1000))
                                .putString(Integer.toString(u.cooldowns[k])).putString("0").putString("37").putString("0");
                    }
                }
                s.send(status);
            }
        }
        openTurn();
    }

    private void end() throws IOException {
        s.battle = null;
        s.send(new Reply(Game.MSG_BATTLE_END));
    }
}
