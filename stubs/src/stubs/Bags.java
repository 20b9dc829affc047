package stubs;

import java.io.IOException;
import java.util.Vector;

import unnamed.Game;
import unnamed.GameStrings;

/**
 * Part of the stand-in server: bags, items and pets. At the session start (1006) the player's
 * items and pets are made from the name and the id; the requests change them, and each reply is
 * computed from the request and that state.
 */
final class Bags {
    // Client opcodes (unnamed.Game and the senders of the client).
    static final int OP_START = 1006;
    static final int OP_FUNCTION = 1608;
    static final int OP_PET = 1130;
    static final int OP_PET_INFO = 1127;
    static final int OP_RETURN = 1403;
    static final int OP_UNEQUIP = 1081;
    static final int OP_VIEW = 1032;
    // Action names the client compares with its own texts.
    static final String[] KEPT_ACTIONS = {GameStrings.actionLabels[107], GameStrings.actionLabels[21], GameStrings.actionLabels[112]};
    // The materials in the bag, which skills cost in battle (Battles).
    static final int MATERIAL = 1050000206;
    static final String MATERIAL_NAME = "V\u1eadt li\u1ec7u";

    static final class Item {
        int id, slot, type, quantity, grade, bind, attributes, level;
        String name;
        // Use in battle: the target rule (140 any own unit), 0 none.
        int use;

        Item(int id, int slot, int type, int quantity, int grade, int bind, int attributes, int level, String name) {
            this.id = id;
            this.slot = slot;
            this.type = type;
            this.quantity = quantity;
            this.grade = grade;
            this.bind = bind;
            this.attributes = attributes;
            this.level = level;
            this.name = name;
        }
    }

    static final class Pet {
        int id, icon, level, status, list;
        String name;
        // Equipment: Object[] {Integer id, String name}.
        Vector equipment = new Vector();

        Pet(int id, int list, String name, int level, int status) {
            this.id = id;
            this.list = list;
            this.icon = 200 + id % 100;
            this.name = name;
            this.level = level;
            this.status = status;
            equipment.addElement(new Object[] {Integer.valueOf(id * 10 + 1), "Gi\u00e1p " + name});
            equipment.addElement(new Object[] {Integer.valueOf(id * 10 + 2), "V\u00f2ng " + name});
        }
    }

    /** The items and pets of the player of a session. */
    static final class Kit {
        final Vector items = new Vector();
        // Own pets (list 0), mounts (8), kept pets (3).
        final Vector pets = new Vector();
        int nextPet;
        // The pet to copy once an item is chosen for it.
        int copying;

        Kit(Session s) {
            int id = s.playerId * 100;
            int nameLength = s.user.length();
            Item potion = new Item(id + 1, 0, 1024000201, 2 + nameLength % 5, 0, 0, 0x80, 1, "B\u00ecnh m\u00e1u");
            potion.use = 140;
            items.addElement(potion);
            items.addElement(new Item(id + 2, 1, 2100010202, 1, 1, 0, 0, 5, "Ki\u1ebfm " + s.user));
            items.addElement(new Item(id + 3, 2, 2067000203, 1, 0, 0, 4, 1, "Ng\u1ecdc kh\u00f3a"));
            items.addElement(new Item(id + 4, 3, 2012000204, 1, 0, 3, 0, 1, "Nh\u1eabn c\u1ed1 \u0111\u1ecbnh"));
            items.addElement(new Item(id + 5, 4, 1030000205, 1, 0, 0, 0, 1, "Kh\u1ebf \u01b0\u1edbc"));
            items.addElement(new Item(id + 6, 100, MATERIAL, 3 + nameLength % 4, 0, 0, 0x80, 1, MATERIAL_NAME));
            // The second and third pets are level 1, low enough for any player to summon in
            // battle; the second is too weak to fight (state 2).
            for (int k = 1; k <= 5; k++) {
                pets.addElement(new Pet(id + k, 0, s.user + " " + k, k == 2 || k == 3 ? 1 : 5 * k + nameLength, k == 1 ? 1 : k == 2 ? 2 : 0));
            }
            pets.addElement(new Pet(id + 6, 8, "Ng\u1ef1a " + s.user, 10 + nameLength, 0));
            pets.addElement(new Pet(id + 7, 8, "H\u1ed5 " + s.user, 12 + nameLength, 0));
            pets.addElement(new Pet(id + 8, 3, "G\u1eedi " + s.user, 8 + nameLength, 0));
            nextPet = id + 9;
        }

        Item item(int id) {
            for (int i = 0; i < items.size(); i++) {
                if (((Item) items.elementAt(i)).id == id) return (Item) items.elementAt(i);
            }
            return null;
        }

        Pet pet(int id) {
            for (int i = 0; i < pets.size(); i++) {
                if (((Pet) pets.elementAt(i)).id == id) return (Pet) pets.elementAt(i);
            }
            return null;
        }

        Vector list(int list) {
            Vector v = new Vector();
            for (int i = 0; i < pets.size(); i++) {
                if (((Pet) pets.elementAt(i)).list == list) v.addElement(pets.elementAt(i));
            }
            return v;
        }

        // Takes amount of the item; false when there are not that many.
        boolean take(Item it, int amount) {
            if (it == null || amount < 1 || amount > it.quantity) return false;
            it.quantity -= amount;
            if (it.quantity == 0) items.removeElement(it);
            return true;
        }
    }

    static boolean handle(Session s, Request r) throws IOException {
        if (r.opcode == OP_START) {
            s.bags = new Kit(s);
            sendItems(s);
            sendList(s, 0, 0);
            sendList(s, 0, 8);
            return true;
        }
        Kit kit = s.bags;
        if (kit == null) return false;
        switch (r.opcode) {
        case OP_FUNCTION:
            function(s, kit, r);
            return true;
        case OP_PET: {
            Pet pet = kit.pet(r.intAt(1));
            if (r.intAt(0) == 64) {
                // A copy takes a contract item (type 30): the client is asked to choose one.
                kit.copying = r.intAt(1);
                s.send(new Reply(Game.MSG_PICK_ITEM).putInt(64).putInt(30));
            } else if (pet != null) {
                pet.status = r.intAt(2);
                sendList(s, pet.list == 3 ? 3 : 1, pet.list);
            }
            return true;
        }
        case OP_PET_INFO:
            sendInfo(s, kit.pet(r.intAt(1)), r.intAt(1));
            return true;
        case OP_RETURN: {
            // (18, 0, six kept values, 1, pet id): the kept pet goes back to the own pets.
            Pet pet = kit.pet(r.intAt(r.size() - 1));
            if (pet != null && pet.list == 3) {
                pet.list = 0;
                sendList(s, 0, 0);
                sendList(s, 3, 3);
                s.sendText(2023, "Tr\u1ea3 " + pet.name + " (" + r.intAt(2) + ")", "SYSTEM", "", 0, 0);
            }
            return true;
        }
        case OP_UNEQUIP:
            for (int i = 0; i < kit.pets.size(); i++) {
                Pet pet = (Pet) kit.pets.elementAt(i);
                for (int j = 0; j < pet.equipment.size(); j++) {
                    Object[] row = (Object[]) pet.equipment.elementAt(j);
                    if (((Integer) row[0]).intValue() == r.intAt(0)) {
                        pet.equipment.removeElementAt(j);
                        sendEquipment(s, pet);
                        s.sendText(2023, "Th\u00e1o " + row[1], "SYSTEM", "", 0, 0);
                        return true;
                    }
                }
            }
            return true;
        case OP_VIEW: {
            Item it = kit.item(r.intAt(1));
            if (it != null) {
                s.sendText(2023, it.name + ": " + it.quantity + " / c\u1ea5p " + it.level, "SYSTEM", "", 0, 0);
            }
            return true;
        }
        case Game.OP_RELEASE_PET: {
            Pet pet = kit.pet(r.intAt(0));
            if (pet != null) {
                kit.pets.removeElement(pet);
                sendList(s, pet.list == 3 ? 3 : 1, pet.list);
            }
            return true;
        }
        case Game.OP_CONSIGN: {
            Item it = kit.item(r.intAt(0));
            boolean ok = it != null && (it.attributes & 4) == 0 && it.grade == 0 && it.bind != 3 && kit.take(it, r.intAt(1));
            s.send(new Reply(Game.MSG_CONSIGNED).putByte(ok ? 1 : 0));
            if (ok) sendItems(s);
            return true;
        }
        default:
            return false;
        }
    }

    // 1608 (2, function, ...): lists, pet equipment and points, items chosen for an action, the
    // pet search and the point functions (a cell count below 1000 first).
    private static void function(Session s, Kit kit, Request r) throws IOException {
        int fn = r.intAt(1);
        if (fn == 200000) {
            int list = r.intAt(2);
            if (list == 24) {
                // The own pets to take a reference from, with their type, points and growth.
                Reply refs = new Reply(Game.MSG_PET_REFS);
                Vector own = kit.list(0);
                for (int i = 0; i < own.size(); i++) {
                    Pet pet = (Pet) own.elementAt(i);
                    refs.putInt(pet.id).putInt(pet.id % 100).putInt(pet.level * 2).putInt(pet.level + 10);
                }
                s.send(refs);
                sendPets(s, 1, 5, own);
            } else {
                sendList(s, list == 3 ? 3 : 1, list == 1 ? 0 : list);
            }
        } else if (fn == 352000) {
            Pet pet = kit.pet(r.intAt(2));
            if (pet != null) sendEquipment(s, pet);
        } else if (fn == 123099) {
            Pet pet = kit.pet(r.intAt(2));
            if (pet != null) {
                String[] names = {"S\u1ee9c m\u1ea1nh +1", "Nhanh nh\u1eb9n +1", "Th\u1ec3 ch\u1ea5t +1"};
                Reply cells = new Reply(Game.MSG_PET_FUNCTIONS);
                for (int i = 0; i < names.length; i++) {
                    cells.putString(names[i]).putInt(i + 1).putInt(pet.id).putInt(1).putInt(0);
                }
                s.send(cells);
            }
        } else if (fn == 93005) {
            // (93005, action, item id): the item is used up for the action.
            Item it = kit.item(r.intAt(3));
            Pet pet = kit.pet(kit.copying);
            if (it != null && kit.take(it, 1)) {
                if (r.intAt(2) == 64 && pet != null) {
                    kit.pets.addElement(new Pet(kit.nextPet++, 0, pet.name + "*", pet.level, 0));
                    sendList(s, 1, 0);
                }
                sendItems(s);
                s.sendText(2023, "D\u00f9ng " + it.name, "SYSTEM", "", 0, 0);
            }
        } else if (fn == 72020) {
            // (72020, reference pet, 2 or 1, percent, kind): pets like the reference one.
            Pet ref = kit.pet(r.intAt(2));
            Vector found = new Vector();
            for (int i = 1; ref != null && i <= 3 - r.intAt(3); i++) {
                found.addElement(new Pet(ref.id * 10 + i, 4, ref.name + " " + r.intAt(4) * i + "%", ref.level + i, 0));
            }
            sendPets(s, 1, 4, found);
        } else if (fn < 1000) {
            // (cells, function, pet id, amount, 0) from the point functions of screen 215.
            Pet pet = kit.pet(r.intAt(3));
            if (pet != null) {
                pet.level += r.intAt(4);
                s.sendText(2023, pet.name + ": " + r.intAt(2) + " +" + r.intAt(4), "SYSTEM", "", 0, 0);
            }
        }
    }

    static void sendItems(Session s) throws IOException {
        Reply out = new Reply(Game.MSG_ITEMS);
        for (int i = 0; i < s.bags.items.size(); i++) {
            Item it = (Item) s.bags.items.elementAt(i);
            out.putInt(it.id).putShort(it.slot).putInt(it.type).putShort(it.quantity).putByte(it.grade).putByte(it.bind)
                    .putInt(it.attributes).putShort(it.level).putInt(0).putInt(2000).putString(it.name)
                    .putShort(it.use);
        }
        s.send(out);
    }

    // One of the player's lists: page type (0 data only), list (0 own, 8 mounts, 3 kept).
    static void sendList(Session s, int type, int list) throws IOException {
        sendPets(s, type, list, s.bags.list(list));
    }

    static void sendPets(Session s, int type, int sub, Vector pets) throws IOException {
        Reply out = new Reply(Game.MSG_PETS).putByte(type).putInt(sub).putByte(pets.size());
        for (int i = 0; i < pets.size(); i++) {
            Pet p = (Pet) pets.elementAt(i);
            out.putInt(p.id).putInt(s.playerId).putInt(p.icon).putString(p.name).putByte(p.id % 5).putShort(p.level)
                    .putByte(p.status).putString("");
        }
        if (sub == 3) {
            // The kept pets' actions, and the keeper's values a return sends back.
            out.putByte(KEPT_ACTIONS.length);
            for (int i = 0; i < KEPT_ACTIONS.length; i++) out.putString(KEPT_ACTIONS[i]);
            out.putInt(s.mapId).putInt(s.playerId).putInt(s.mapId).putInt(s.x).putInt(s.y).putInt(3).putInt(0).putInt(0);
        } else {
            out.putByte(0);
        }
        s.send(out);
    }

    static void sendEquipment(Session s, Pet pet) throws IOException {
        Reply out = new Reply(Game.MSG_PET_EQUIPMENT);
        for (int i = 0; i < pet.equipment.size(); i++) {
            Object[] row = (Object[]) pet.equipment.elementAt(i);
            out.putInt(((Integer) row[0]).intValue()).putString((String) row[1]);
        }
        s.send(out);
    }

    // Attributes for screen 8: [0] id, [1] icon, [2] level, [3..8] stats, [9] colour, [10] two
    // bars (growth and loyalty as amount, kind), then four descriptions.
    static void sendInfo(Session s, Pet pet, int id) throws IOException {
        String name = pet != null ? pet.name : "#" + id;
        int level = pet != null ? pet.level : id % 50;
        Reply out = new Reply(Game.MSG_PET_INFO).putInt(id).putInt(200 + id % 100).putInt(level);
        for (int i = 1; i <= 6; i++) out.putInt(level * i);
        out.putInt(id % 5).putInt(2).putInt(level + 40).putInt(1).putInt(60).putInt(2);
        out.putString(name + ", c\u1ea5p " + level).putString("S\u1ee9c m\u1ea1nh " + level * 2)
                .putString("Ph\u00f2ng th\u1ee7 " + level * 3).putString("Tr\u01b0\u1edfng th\u00e0nh " + (level + 10));
        s.send(out);
    }
}
