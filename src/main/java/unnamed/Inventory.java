/*
 * Holds one shared list of typed values decoded from a tagged byte stream and offers typed reads
 * by position, alongside static helpers that build and send request packets. readEntries appends
 * to entries in stream order, and the getters address values by that order. Each send variant
 * writes an int opcode and then its ActionParam arguments in order into a fresh Packet, and hands
 * the bytes to Game.controller.sendPacket.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Inventory {

private static Inventory instance;
public Vector entries = new Vector();

public static Inventory getInstance() {
	if ((Inventory.instance == null)) {
		Inventory.instance = new Inventory();
	}
	return Inventory.instance;
}

/**
 * Only appends, so a second stream adds its values after those of the first.
 */
public final void readEntries(DataInputStream stream) {
	try {
		byte type;
		// Reads one tag byte per entry until read() returns -1 at end of stream; the tag decides
		// how many payload bytes follow.
		while ((type = ((byte)stream.read())) != -1) {
			switch (type) {
				// Tags 1 and 3 both carry a 2-byte short, tag 2 a byte, tags 4 and 5 a 4-byte int,
				// tag 6 a string read by Reader.readString.
				case 1: {
					this.entries.addElement(new ShortField(stream.readShort()));
					continue;
				}
				case 3: {
					this.entries.addElement(new ShortField(stream.readShort()));
					continue;
				}
				case 2: {
					this.entries.addElement(new ByteField(stream.readByte()));
					continue;
				}
				case 4: 
				case 5: {
					this.entries.addElement(new IntField(stream.readInt()));
					continue;
				}
				case 6: {
					this.entries.addElement(new StringField(Reader.readString(stream)));
					continue;
				}
				case 7: {
					// Tag 7 is a length-prefixed blob: the short length passes through
					// StringUtil.toUnsigned before sizing the array, and the raw byte[] is stored
					// without a wrapper.
					short length = stream.readShort();
					byte[] bytes = new byte[StringUtil.toUnsigned(length)];
					stream.readFully(bytes);
					this.entries.addElement(bytes);
					continue;
				}

				// An unknown tag consumes only the tag byte, so the next byte is read as a new
				// tag.
				default: {
					continue;
				}
			}
		}

		return;
	} catch (IOException e) {
		e.printStackTrace();
	}
}

/**
 * Each getter returns 0 or null past the end but casts whatever sits at the index, so the caller
 * must know the tag stored there: reading a ByteField slot with getShort throws
 * ClassCastException, and a negative index makes elementAt throw.
 */
public final byte getByte(int index) {
	if ((this.entries != null) && (index < this.entries.size())) {
		return ((ByteField)this.entries.elementAt(index)).value;
	}
	return 0;
}

public final short getShort(int index) {
	if ((this.entries != null) && (index < this.entries.size())) {
		return ((ShortField)this.entries.elementAt(index)).value;
	}
	return 0;
}

public final int getInt(int index) {
	if ((this.entries != null) && (index < this.entries.size())) {
		return ((IntField)this.entries.elementAt(index)).value;
	}
	return 0;
}

public final String getString(int index) {
	if ((this.entries != null) && (index < this.entries.size())) {
		return ((StringField)this.entries.elementAt(index)).getValue();
	}
	return null;
}

/**
 * Returns the stored array itself, so changes made by the caller show in later reads.
 */
public final byte[] getBytes(int index) {
	if ((this.entries != null) && (index < this.entries.size())) {
		return ((byte[])this.entries.elementAt(index));
	}
	return null;
}

/**
 * params[0] supplies the opcode through intValue and the remaining elements follow as arguments;
 * an empty array throws ArrayIndexOutOfBoundsException.
 */
public static void sendAll(ActionParam[] params) {
	Packet packet = new Packet();
	packet.writeInt(params[0].intValue());
	int index;
	for (index = 1; index < params.length; index++) {
		packet.writeParam(params[index]);
	}
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void sendOp(int opcode) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

/**
 * The fixed-arity overloads differ only in how many arguments they write; wire order is parameter
 * order.
 */
public static void send(int opcode, ActionParam first) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void send(int opcode, ActionParam first, ActionParam second) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void send(int opcode, ActionParam first, ActionParam second, ActionParam third) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	packet.writeParam(third);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void send(int opcode, ActionParam first, ActionParam second, ActionParam third, ActionParam fourth) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	packet.writeParam(third);
	packet.writeParam(fourth);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void send(int opcode, ActionParam first, ActionParam second, ActionParam third, ActionParam fourth, ActionParam fifth) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	packet.writeParam(third);
	packet.writeParam(fourth);
	packet.writeParam(fifth);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void send(int opcode, ActionParam first, ActionParam second, ActionParam third, ActionParam fourth, ActionParam fifth, ActionParam sixth) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	packet.writeParam(third);
	packet.writeParam(fourth);
	packet.writeParam(fifth);
	packet.writeParam(sixth);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void send(int opcode, ActionParam first, ActionParam second, ActionParam third, ActionParam fourth, ActionParam fifth, ActionParam sixth, ActionParam seventh) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	packet.writeParam(third);
	packet.writeParam(fourth);
	packet.writeParam(fifth);
	packet.writeParam(sixth);
	packet.writeParam(seventh);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void send(int opcode, ActionParam first, ActionParam second, ActionParam third, ActionParam fourth, ActionParam fifth, ActionParam sixth, ActionParam seventh, ActionParam eighth) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	packet.writeParam(third);
	packet.writeParam(fourth);
	packet.writeParam(fifth);
	packet.writeParam(sixth);
	packet.writeParam(seventh);
	packet.writeParam(eighth);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void send(int opcode, ActionParam first, ActionParam second, ActionParam third, ActionParam fourth, ActionParam fifth, ActionParam sixth, ActionParam seventh, ActionParam eighth, ActionParam ninth) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	packet.writeParam(third);
	packet.writeParam(fourth);
	packet.writeParam(fifth);
	packet.writeParam(sixth);
	packet.writeParam(seventh);
	packet.writeParam(eighth);
	packet.writeParam(ninth);
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

/**
 * Fixed arguments go before the array elements, so send(op, a, new ActionParam[] {b, c}) yields
 * the same bytes as send(op, a, b, c).
 */
public static void send(int opcode, ActionParam first, ActionParam[] rest) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	int index;
	for (index = 0; index < rest.length; index++) {
		packet.writeParam(rest[index]);
	}
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

/**
 * Same layout with two fixed arguments ahead of the array; a null rest throws before anything is
 * sent.
 */
public static void send(int opcode, ActionParam first, ActionParam second, ActionParam[] rest) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	int index;
	for (index = 0; index < rest.length; index++) {
		packet.writeParam(rest[index]);
	}
	Game.controller.sendPacket(packet.buffer.toByteArray());
}

public static void send(int opcode, ActionParam first, ActionParam second, ActionParam third, ActionParam[] rest) {
	Packet packet = new Packet();
	packet.writeInt(opcode);
	packet.writeParam(first);
	packet.writeParam(second);
	packet.writeParam(third);
	int index;
	for (index = 0; index < rest.length; index++) {
		packet.writeParam(rest[index]);
	}
	Game.controller.sendPacket(packet.buffer.toByteArray());
}
}
