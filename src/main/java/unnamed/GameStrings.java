/*
 * Holds the client's fixed data: Vietnamese interface text in string arrays, key labels and codes,
 * integer colour tables, layout offsets, and a few mutable flags and counters. Nothing here
 * computes. Every member is set once, in textual order, when the class is first touched, and the
 * only call made then is Font.getFont for smallFont. Entries carry no keys, so each is reached by
 * position. Several arrays run in parallel, where one index or a fixed offset names related text
 * in two places. Most fields are public, static and not final, so any class may replace them.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Final and holding only static members, so it is used without instances; because no constructor
 * is declared, Java still supplies a public no-argument one. None of its fields is a compile-time
 * constant: the final ones are arrays or a Font, and the rest are not final. So the first read of
 * any field, even one string, runs the whole static initialiser. That pass goes through the fields
 * top to bottom, with the static block placed between itemLabels and chatVerbs.
 */
public final class GameStrings {
	/**
	 * Help text for chat shortcodes, kept as one string with underscores between its sections.
	 * Read literally, it says b0 to b21 insert a character figure and b50 to b73 an emote. It also
	 * says a letter followed by a zero-based number names a slot: a for the bag, c for materials,
	 * r for quest items, e for pets. So a0 is bag slot 1 and, by the same rule, a4 is slot 5. The
	 * field is not final, so an assignment at run time replaces the text for every later reader.
	 */
	public static String tutorialText = "Nh\u1eadp b0~b21 hi\u1ec7n h\u00ecnh nh\u00e2n v\u1eadt: b0_nh\u1eadp b50~b73 hi\u1ec3n th\u1ecb bi\u1ec3u c\u1ea3m nh\u00e2n v\u1eadt:b50_C\u00e1ch nh\u1eadp t\u00ean v\u00e0 v\u1eadt ph\u1ea9m:_[Ch\u1eef a]V\u1eadt ph\u1ea9m t\u00fai:a0 l\u00e0 \u00f4 th\u1ee9 1 T\u00fai v\u1eadt ph\u1ea9m_[Ch\u1eef c]V\u1eadt ph\u1ea9m v\u1eadt li\u1ec7u:c0l\u00e0 \u00f4 th\u1ee9 1 v\u1eadt ph\u1ea9m v\u1eadt li\u1ec7u_[Ch\u1eef r]V\u1eadt ph\u1ea9m nhi\u1ec7m v\u1ee5:r0l\u00e0 \u00f4 th\u1ee9 1 v\u1eadt ph\u1ea9m nhi\u1ec7m v\u1ee5_[Ch\u1eef e]T\u00ean tr\u00e2n th\u00fa:e0l\u00e0 \u00f4 tr\u00e2n th\u00fa th\u1ee9 1";
	/**
	 * Short command and menu words, addressed by index: entry 0 is the word for operate and entry
	 * 1 the word for back. Some text repeats at two positions, such as the words for delete, add
	 * friend, take down and props. A search by text therefore returns the earlier index and cannot
	 * tell which copy a caller meant. The '..' entries hold positions: replacing one keeps every
	 * later index, while deleting one shifts all that follow. Colour words and material words sit
	 * in consecutive runs near the end.
	 */
	public static String[] actionLabels = new String[] { "Thao t\u00e1c", "Tr\u1edf v\u1ec1", "Xem", "D\u00f9ng",
			"Di chuy\u1ec3n", "V\u1ee9t b\u1ecf", "Ch\u1ecdn", "G\u1eedi", "L\u1ea5y", "Mua", "B\u00e1n", "Gi\u00e1m \u0111\u1ecbnh",
			"Chat", "Tuy\u1ec7t giao", "T\u00ean \u0111en", "\u0110\u1ee5c l\u1ed7", "Ch\u1ebf t\u1ea1o", "Kh\u1ea3m n\u1ea1m",
			"Th\u00eam", "G\u1ee1 xu\u1ed1ng", "Giao d\u1ecbch", "Sao ch\u00e9p", "T\u1ed5 \u0111\u1ed9i", "Th\u00eam b\u1ea1n",
			"\u1ea8n", "X\u00f3a", "H\u1ecdc", "Th\u0103ng c\u1ea5p", "Tho\u00e1t", "C\u00e0i \u0111\u1eb7t ph\u00edm t\u1eaft", "T\u1ea5n c\u00f4ng",
			"K\u0129 n\u0103ng", "Ph\u00e1p b\u1ea3o", "\u0110\u1ea1o c\u1ee5", "Tri\u1ec7u h\u1ed3i", "B\u1eaft", "Ph\u00f2ng ng\u1ef1",
			"T\u1ef1 \u0111\u1ed9ng", "B\u1ecf ch\u1ea1y", "M\u00f4n ph\u00e1i", "Thu\u1ed9c", "X\u00f3a", "Mua v\u1eadt ph\u1ea9m",
			"Xem v\u1eadt ph\u1ea9m", "Xem \u0111\u1ed1i ph\u01b0\u01a1ng", "Th\u00eam b\u1ea1n", "\u0110\u1ec1 c\u1eed",
			"\u0110\u1ea1o c\u1ee5", "V\u1eadt li\u1ec7u", "Tr\u00e2n th\u00fa", "Ti\u1ec7m Ng\u1ecdc", "\u0110\u00f3ng m\u1edf tr\u1ea1ng th\u00e1i",
			"B\u1ed9 nhi\u1ec7m", "Khai tr\u1eeb", "\u0110\u1ed3ng \u00fd", "T\u1ec9 v\u00f5 giao \u0111\u1ea5u", "Ch\u1ee7ng t\u1ed9c",
			"Li\u00ean h\u1ec7 ng\u01b0\u1eddi b\u00e1n", "Giao l\u01b0u", "Ph\u1ee5 tr\u1ee3", "\u0110\u1ed3 t\u00f4n", "Ph\u1ea3n s\u01b0",
			"\u0110\u1ea7y", "..", "Nh\u01b0\u1eddng ch\u1ee9c", "Qu\u00ean", "G\u1ee1 xu\u1ed1ng", "Kh\u1ebf \u01b0\u1edbc tr\u00e2n th\u00fa",
			"C\u1ea5p kh\u1ebf \u01b0\u1edbc:", "Hi\u1ec7u \u1ee9ng kh\u1ebf \u01b0\u1edbc:", "T\u00fai kh\u00f4ng \u0111\u1ee7 ch\u1ed7", "..",
			"..", "..", "..", "M\u1edf", "\u0110\u00f3ng", "Hi\u1ec7n m\u1ecdi nhi\u1ec7m v\u1ee5", "T\u1ef1 t\u00ecm \u0111\u01b0\u1eddng",
			"T\u1ef1 d\u1eabn \u0111\u01b0\u1eddng", "Nhi\u1ec7m v\u1ee5", "B\u1ea3n \u0111\u1ed3", "Chat", "Th\u01b0", "T\u00ecm",
			"H\u1ea3o h\u1eefu", "\u0110\u1ed3 h\u1ecda", "Ch\u1ecdn \u0111\u1ed1i t\u01b0\u1ee3ng", "Tr\u00ean", "D\u01b0\u1edbi", "Tr\u00e1i",
			"Ph\u1ea3i", "T\u1ea5n c\u00f4ng th\u01b0\u1eddng", "Ph\u00e1p thu\u1eadt", "B\u1eaft th\u00fa con", "Thi\u1ebft l\u1eadp",
			"Cao nh\u1ea5t", "PK", "V\u00f4 hi\u1ec7u", "Ch\u01b0a m\u1edf", "T\u00fai t\u1ea1m th\u1eddi", "K\u00ed kh\u1ebf \u01b0\u1edbc",
			"Chi ti\u1ebft kh\u1ebf \u01b0\u1edbc", "Th\u00f4ng tin", "Ti\u1ebfp t\u1ee5c mua", "K\u0129 n\u0103ng nh\u00e2n v\u1eadt", "T\u00fai",
			"Thu\u1ed9c", "\u0110\u1ed5i t\u00ean", "Ph\u00f3ng sinh", "S\u1ed1ng", "B\u1ed9 \u0111\u1ed3", "Tr\u1ea3", "Nh\u1eadn th\u01b0",
			"Thao Tr\u01b0\u1eddng", "X\u00e3 giao", "V\u00e0o \u0111\u1ed9i", "\u0110\u1eb7c k\u0129", "T\u1ec9 v\u00f5 giao \u0111\u1ea5u",
			"Ch\u1ec9 nam", "V\u00f5 \u0110\u1ea1o H\u1ed9i", "Trang b\u1ecb v\u1eadt ph\u1ea9m", "D.S\u00e1ch th\u00e0nh vi\u00ean",
			"H\u01b0\u1edbng nh\u00e2n v\u1eadt \u0111i", "\u0110i ch\u00e9o", "\u0110i th\u1eb3ng", "Lam", "V\u00e0ng", "X\u00e1m",
			"N\u00e2u", "L\u1ee5c", "\u0110\u1ecf", "N\u1ea1p th\u1ebb t\u00e0i kho\u1ea3n", "Kh\u00e1ch \u0111\u0103ng k\u00ed", "B\u1ea1c",
			"G\u1ed7", "\u0110\u00e1", "S\u1eaft", "Tinh Th\u1ec3", "H\u1eafc H\u1ecfa", "H\u1ed9 V\u1ec7", "\u0110\u1ed5i", "T\u00e1ch",
			"G\u1eedi", "C\u1ea5m ng\u00f4n", "G\u1eedi th\u01b0", "T\u00fai tr\u00e2n th\u00fa", "\u0110i\u1ec3m", "L\u01b0\u1ee3c Tr\u1eadn",
			"T\u00e0i li\u1ec7u", "Thu\u1ed9c t\u00ednh nh\u00e2n v\u1eadt", "Danh s\u00e1ch th\u00fa c\u01b0\u1ee1i", "Nhi\u1ec7m v\u1ee5 c\u00f3 th\u1ec3 nh\u1eadn",
			"Ti\u1ebfn \u0111\u1ed9 ph\u00f3 b\u1ea3n", "B\u1ea3n \u0111\u1ed3 Th\u1ebf Gi\u1edbi", "G\u1eedi th\u01b0", "Chat nhanh",
			"T\u1ef1 \u0111\u1ed9ng \u0111i", "Ph\u00e1p B\u1ea3o", "Hi\u1ec3n th\u1ecb", "Giao di\u1ec7n" };

	/**
	 * Window titles and panel labels, by index. Some entries carry runs of inner spaces, as in the
	 * trade, give, mentor and clan labels, and some are empty strings. Both belong to the stored
	 * text, so trimming changes what is shown and dropping an entry shifts later indices. The
	 * entries numbered '4 Chọn Icon', '2 Màu chữ', '1 Tin mới' and '3 Liên hệ gần đây' appear in
	 * that order, so their leading digit is not their position. The six channel labels follow the
	 * order of chatChannelNames 0 to 5.
	 */
	public static String[] itemLabels = new String[] { "Ti\u1ec7m", "Th\u00f4ng tin v\u1eadt ph\u1ea9m", "Kho", "\u0110\u0103ng nh\u1eadp",
			"T\u00fai", "K\u0129 thu\u1eadt ki\u1ebfn tr\u00fac", "H\u1ee3p th\u00e0nh v\u1eadt li\u1ec7u", "Thu\u1ed9c t\u00edn nh\u00e2n v\u1eadt",
			"Th\u1ee3 Gi\u00e1m \u0110\u1ecbnh", "D.s\u00e1ch h\u1ea3o h\u1eefu", "Gi\u00e1m \u0111\u1ecbnh th\u00e0nh c\u00f4ng", "\u0110\u1ee5c l\u1ed7",
			"K\u0129 n\u0103ng s\u1ed1ng", "D.S\u00e1ch s\u00e1ch gi\u00e1m \u0111\u1ecbnh", "Ng\u01b0\u1eddi ch\u01a1i xung quanh",
			"Ph\u00e2n gi\u1ea3i", "Kh\u1ea3m n\u1ea1m", "Ki\u1ec3m tra ng\u01b0\u1eddi ch\u01a1i", "C\u00e1c NPC", "Kh\u00f4ng",
			"T\u1eb7ng qu\u00e0", "Chi ti\u1ebft", "Th\u00eam b\u1ea1n", "Th\u00eam t\u00ean \u0111en", "G.d\u1ecbch v\u1eadt ph\u1ea9m",
			"G.d\u1ecbch tr\u00e2n th\u00fa", "S\u1eed d\u1ee5ng \u0111\u1ea1o c\u1ee5", "K\u00eanh th\u1ebf", "K\u00eanh ri\u00eang",
			"K\u00eanh chung", "K\u00eanh bang", "K\u00eanh \u0111\u1ed9i", "K\u00eanh h\u1eefu", "C\u00e0i \u0111\u1eb7t k\u00eanh",
			"4 Ch\u1ecdn Icon", "2 M\u00e0u ch\u1eef", "1 Tin m\u1edbi", "3 Li\u00ean h\u1ec7 g\u1ea7n \u0111\u00e2y", "", "T\u1ed5ng k\u1ebft treo m\u00e1y",
			"Th\u00e0nh vi\u00ean", "D.S\u00e1ch y\u00eau c\u1ea7u", "D.S\u00e1ch \u0111\u1ed9i ng\u0169", "B\u1ea3n \u0111\u1ed3 hi\u1ec7n t\u1ea1i",
			"H\u1ecdc c\u00f4ng th\u1ee9c", "D.s\u00e1ch c\u00f4ng th\u1ee9c", "", "", "H\u1ecdc k\u0129 n\u0103ng", "Chi ti\u1ebft k\u0129 n\u0103ng",
			"Th\u01b0\u01a1ng Nh\u00e2n K\u00ed G\u1eedi", "Th\u00f4ng tin v\u1eadt ph\u1ea9m", "D.S\u00e1ch tr\u00e2n th\u00fa", "Thu\u1ed9c t\u00ednh tr\u00e2n th\u00fa",
			"S\u1ef1 ki\u1ec7n h\u00e0ng ng\u00e0y", "Ng\u01b0\u1eddi Nu\u00f4i Linh Th\u00fa", "S\u1ed5 \u0111en", "T\u1ea1o \u0111\u1ed9i",
			"T\u1ef1 \u0111\u1ed9ng gia nh\u1eadp", "V\u00e0o \u0111\u1ed9i", "T\u1eeb ch\u1ed1i t\u1ed5 \u0111\u1ed9i", "K\u00edch kh\u1ecfi \u0111\u1ed9i", "L\u00ean l\u00e0m \u0111\u1ed9i tr\u01b0\u1edfng", "R\u1eddi \u0111\u1ed9i",
			"Xem th\u00f4ng tin", "Chat ri\u00eang", "Giao        d\u1ecbch", "Cho        ", "M\u1eddi", "S\u1ef1 ki\u1ec7n h\u00e0ng ng\u00e0y", "Th\u00f4ng tin Vi\u00ean EXP",
			"Trang b\u1ecb tr\u00e2n th\u00fa", "Nh\u00e2n v\u1eadt cao c\u1ea5p", "", "Quy t\u1eafc s\u1ef1 ki\u1ec7n", "C\u00e0i \u0111\u1eb7t ph\u00edm t\u1eaft",
			"Ch\u1ee9c n\u0103ng l\u1ef1a ch\u1ecdn", "T\u1ea9y \u0111i\u1ec3m nh\u00e2n v\u1eadt", "C\u1ea3i t\u1ea1o b\u1ed9 \u0111\u1ed3", "Th\u0103ng c\u1ea5p b\u1ed9 \u0111\u1ed3", "",
			"", "D.S\u00e1ch nhi\u1ec7m v\u1ee5", "C\u00f3 th\u1ec3 nh\u1eadn", "\u0110\u00e3 nh\u1eadn", "Nh\u00e2n v\u1eadt", "H\u1ea3o h\u1eefu", "\u0110\u1ed9i", "Nhi\u1ec7m",
			"H\u00f2m th\u01b0 k\u00ed g\u1eedi", "X\u00e3 giao nhanh", "S\u01b0        \u0111\u1ed3", "Bang h\u1ed9i", "Gia        T\u1ed9c", "Xem bang h\u1ed9i",
			"th\u00fa c\u01b0\u1ee1i Tr\u00e2n th\u00fa", "K\u0129 n\u0103ng m\u00f4n ph\u00e1i", "K\u0129 n\u0103ng tu luy\u1ec7n", "K\u0129 n\u0103ng s\u1ed1ng", "C\u00e0i \u0111\u1eb7t ph\u00edm t\u1eaft",
			"Ch\u1ee9c n\u0103ng l\u1ef1a ch\u1ecdn", "\u0110i\u1ec3m tr\u00e2n th\u00fa", "T\u0103ng \u00f4 k\u0129 n\u0103ng", "Tr\u1ea1ng th\u00e1i bang h\u1ed9i", "Qu\u1ea3n l\u00fd th\u00e0nh vi\u00ean",
			"\u0110\u1eb7t v\u00e0o", "Xem", "Danh hi\u1ec7u nh\u00e2n v\u1eadt", "Thu\u1ed9c t\u00ednh s\u1ed1ng", "L\u1ea7n t\u1ea9y \u0111i\u1ec3m n\u00e0y ti\u00eau hao",
			"Ti\u1ec1n, \u0111\u1ed3ng \u00fd t\u1ea9y \u0111i\u1ec3m kh\u00f4ng?", "B\u1ea1n ch\u01b0a s\u1eeda \u0111i\u1ec3m s\u1ed1!", "L\u1ea7n n\u00e0y t\u1ea9y \u0111i\u1ec3m mi\u1ec5n ph\u00ed! \u0110\u1ed3ng \u00fd t\u1ea9y \u0111i\u1ec3m kh\u00f4ng?",
			"Nh\u00e2n v\u1eadt tu ch\u00e2n", "Theo \u0111\u1ed9i tr\u01b0\u1edfng", "S\u01b0 \u0111\u1ed3 c\u1ee7a t\u00f4i", "..", "D.S\u00e1ch \u0111\u1ed3 t\u00f4n", "S\u01b0 \u0111\u1ed3",
			"Nh\u1eadn c\u1ed1ng hi\u1ebfn", "D.S\u00e1ch s\u01b0 \u0111\u1ed3", "B\u00e1i        S\u01b0", "Thu nh\u1eadn \u0111\u1ed3 \u0111\u1ec7", "Danh s\u00e1ch", "K\u0129 n\u0103ng",
			"Thi\u00ean ph\u00fa", "K\u0129 n\u0103ng tr\u00e2n th\u00fa", "Thi\u00ean ph\u00fa tr\u00e2n th\u00fa", "Chi ti\u1ebft thi\u00ean ph\u00fa", "D.S\u00e1ch ng\u01b0\u1eddi y\u00eau c\u1ea7u",
			"L\u01b0\u01a1ng tu\u1ea7n", "M\u1eddi gia nh\u1eadp ", "K\u0129 n\u0103ng \u0111\u00e3 h\u1ecdc", "D.S\u00e1ch \u1ea5p", "Xem tr\u01b0\u1edbc tr\u00e2n th\u00fa",
			"H\u1ee3p th\u00e0nh tr\u00e2n th\u00fa", "T\u00ean thi\u00ean ph\u00fa", "V\u1ecb tr\u00ed", "Ng\u01b0\u1eddi th\u00f4ng b\u00e1o", "C\u1ea5p", "Ho\u00e0n th\u00e0nh",
			"Th\u1ea5t b\u1ea1i", "T\u0103ng \u00f4 thi\u00ean ph\u00fa", "Bang \u0111\u1ed3ng minh", "Bang \u0111\u1ed1i \u0111\u1ecbch", "T\u00ean bang h\u1ed9i",
			"*9", "C\u1ea5p:", "*9    C\u1ea7n c\u1ea5p nh\u00e2n v\u1eadt:", "*0", "", "*9    C\u1ea7n \u0111i\u1ec3m tr\u00e2n th\u00fa:", "*2",
			"Giao \u0111\u1ea5u", "T\u00ean", "C\u1ea5p", "M\u00f4n ph\u00e1i", "PK", "D.S\u00e1ch m\u00f4n", "Th\u00f4ng tin m\u00f4n",
			"Kh\u00f4ng c\u00f3 tr\u1ee9ng \u0111ang \u1ea5p", "K\u00ed kh\u1ebf \u01b0\u1edbc", "Chi ti\u1ebft kh\u1ebf \u01b0\u1edbc", "B\u1ea3ng", "Ch\u01b0a xong",
			"C\u00f3 th\u1ec3 nh\u1eadn", "Ph\u00e1p thu\u1eadt tr\u00e2n th\u00fa", "\u1ea4p tr\u00e2n th\u00fa", "T\u00ecm \u0111\u01b0\u1eddng b\u1ea3n \u0111\u1ed3",
			"D\u1ecbch v\u1ee5 h\u1ec7 th\u1ed1ng", "Tho\u00e1t game", "H\u00e3y ch\u1ecdn v\u1eadt ph\u1ea9m tr\u1ea3", "\u0110i\u1ec3m thi \u0111\u1ea5u", "\u0110\u1ed9 t\u00edch c\u1ef1c",
			"X\u1ebfp h\u1ea1ng k\u00ec n\u00e0y", "Tr\u1ea1ng th\u00e1i hi\u1ec7n t\u1ea1i", "V\u00e0o Thao Tr\u01b0\u1eddng", "R\u1eddi Thao Tr\u01b0\u1eddng",
			"Vinh D\u1ef1 hi\u1ec7n t\u1ea1i", "S\u1ed1 tr\u1eadn trong ng\u00e0y", "Chi\u1ebfn th\u1eafng trong ng\u00e0y", "S\u1ed1 tr\u1eadn trong tu\u1ea7n",
			"Chi\u1ebfn th\u1eafng trong tu\u1ea7n", "S\u1ed1 tr\u1eadn trong k\u00ec", "Chi\u1ebfn th\u1eafng trong k\u00ec", "S\u1ed1 tr\u1eadn c\u0169",
			"Chi\u1ebfn th\u1eafng c\u0169", "Vinh d\u1ef1 c\u0169", "L\u1ecbch s\u1eed x\u1ebfp h\u1ea1ng", "\u0110i\u1ec3m c\u0169", "X\u1ebfp h\u1ea1ng", "\u0110i\u1ec3m",
			"Th\u00f4ng tin Thao Tr\u01b0\u1eddng", "B\u1ea3ng Anh H\u00f9ng", "X\u1ebfp h\u1ea1ng bang h\u1ed9i", "Quy m\u00f4 bang h\u1ed9i", "Xin gia nh\u1eadp",
			"Hi\u1ec7u \u1ee9ng tr\u1ea1ng th\u00e1i", "Th\u00f4ng b\u00e1o h\u1ec7 th\u1ed1ng", "", "Ti\u1ec7m Giao D\u1ecbch Ti\u1ec1n",
			"Tr\u00e2n th\u00fa ti\u1ebfn h\u00f3a", "Kh\u00f4ng c\u00f3 v\u1eadt li\u1ec7u", "Bang K\u0129", "An to\u00e0n t\u00e0i kho\u1ea3n",
			"B\u1ea3n \u0111\u1ed3 th\u1ebf gi\u1edbi" };

	static {
		// Rank titles; built once and never stored or read.
		String[] rankTitles = new String[] { "D\u00e2n", "V\u00f5", "D\u0169ng", "Hi\u1ec7p", "\u00day",
				"\u0110\u1ed1c", "T\u01b0\u1edbng", "V\u01b0\u01a1ng", "Ti\u00ean", "Th\u1ea7n", "\u0110\u1ebf" };
	}

	/**
	 * Eleven verbs for chat lines, each starting with a space so it can follow a name directly. A
	 * name plus entry 0 reads as the name followed by ' Nói' (says), and entry 2 gives the name
	 * followed by ' Cười' (laughs). Keep the leading space when adding or translating an entry, or
	 * the verb runs into the name with no gap.
	 */
	public static String[] chatVerbs = new String[] { " N\u00f3i", " N\u1ed5i \u0111i\u00ean", " C\u01b0\u1eddi", " e th\u1eb9n",
			" Gi\u1eadm d\u1ed7i", " An \u1ee7i", " M\u1ec7nh l\u1ec7nh", " Khuy\u00ean b\u1ea3o", " H\u1ed1i th\u00fac", " Uy hi\u1ebfp",
			" N\u00f3i m\u00f3c" };

	/**
	 * Sixteen labels. Entries 0 to 9 name digit keys 0 to 9, so keyLabels[7] is the label for key
	 * 7. Star is at 10, pound at 11 and the right key at 12. The last three entries are the
	 * four-letter text NULL, not null references, so a lookup there returns printable text and
	 * calling String methods on it works. The array reference is final, but its elements can still
	 * be reassigned by any class.
	 */
	public static final String[] keyLabels = new String[] { "Ph\u00edm 0", "Ph\u00edm 1", "Ph\u00edm 2", "Ph\u00edm 3",
			"Ph\u00edm 4", "Ph\u00edm 5", "Ph\u00edm 6", "Ph\u00edm 7", "Ph\u00edm 8", "Ph\u00edm 9", "Ph\u00edm *", "Ph\u00edm #",
			"Ph\u00edm Ph\u1ea3i", "NULL", "NULL", "NULL" };

	/**
	 * Labels for a detail panel. Entries 6 to 15 end in 'ban đầu' (initial), covering the
	 * attribute total, HP, MP and the combat stats. Entries 16 to 22 begin with 'Tư chất'
	 * (aptitude). Index 1 holds '..', index 25 is empty and index 28 is a lone percent sign.
	 * Removing any of them would shift every later label, including the five attribute names from
	 * 29 onward.
	 */
	public static final String[] attributeLabels = new String[] { "T\u00ean:", "..", "\u0110i\u1ec3m:", "Chi ti\u1ebft",
			"Ng\u1ed9 T\u00edn", "Tr\u01b0\u1edfng Th\u00e0nh", "Thu\u1ed9c t\u00ednh ban \u0111\u1ea7u", "HP ban \u0111\u1ea7u",
			"MP ban \u0111\u1ea7u", "T\u1ea5n C\u00f4ng ban \u0111\u1ea7u", "Ph\u00f2ng Th\u1ee7 ban \u0111\u1ea7u", "Ph\u00e1p C\u00f4ng ban \u0111\u1ea7u",
			"Ph\u00e1p Th\u1ee7 ban \u0111\u1ea7u", "Ch\u00ednh X\u00e1c ban \u0111\u1ea7u", "N\u00e9 Tr\u00e1nh ban \u0111\u1ea7u",
			"T\u1ed1c \u0110\u1ed9 ban \u0111\u1ea7u", "T\u01b0 ch\u1ea5t Thu\u1ed9c T\u00ednh", "T\u01b0 ch\u1ea5t T\u1ea5n C\u00f4ng",
			"T\u01b0 ch\u1ea5t Ph\u00f2ng Th\u1ee7", "T\u01b0 ch\u1ea5t Ph\u00e1p C\u00f4ng", "T\u01b0 ch\u1ea5t Ph\u00e1p Th\u1ee7", "T\u01b0 ch\u1ea5t S\u1ee9c B\u1ec1n",
			"T\u01b0 ch\u1ea5t Nhanh Nh\u1eb9n", "T\u00ean", "\u0110i\u1ec3m thu\u1ed9c t\u00ednh", "", "\u0110i\u1ec3m thu\u1ed9c t\u00ednh hi\u1ec7n t\u1ea1i",
			"C\u1ea5p:", "%", "M\u1ecb L\u1ef1c", "Th\u00f4ng Minh", "Linh Ho\u1ea1t", "S\u1ee9c M\u1ea1nh", "S\u1ee9c B\u1ec1n", "T\u00ean tr\u00e2n th\u00fa",
			"S\u1ed1 tr\u1eadn \u0111\u1ea5u c\u00f2n l\u1ea1i", "Ng\u1eebng \u1ea5p" };

	/**
	 * Seven-digit value kept as a String, not a number. String.compareTo orders by characters,
	 * which matches numeric order only while both strings have the same length. For example,
	 * "999999" sorts after "2030000" because '9' is greater than '2'. Parse with Integer.parseInt
	 * before comparing when order matters. The field is not final, so it can be overwritten at run
	 * time.
	 */
	public static String versionCode = "2030000";

	/**
	 * Seven path fragments by index. Entries 0, 1, 3 and 5 are the same one-character string, so a
	 * value read back cannot show which of those indices it came from. Entry 4 is the only one not
	 * beginning with a slash, and entries 2 and 6 add a short suffix after their slash. Appending
	 * any of them to a base that already ends in a slash produces a double slash.
	 */
	public static String[] urlPaths = new String[] { "/", "/", "/png", "/", "CMWAP1", "/", "/spng" };

	/**
	 * Message table addressed by position. The trailing comments count entries from 0, so keep
	 * them in step on every edit. Some entries are halves of one sentence split around a value.
	 * Entry 13, a slot count and entry 15 read as a request to spend 200 Ngọc to grow the bag to
	 * that many slots, capped at 45. Entry 48, a name and entry 49 put square brackets round the
	 * name. Runs of empty or '..' entries, such as 237 to 248, hold later positions. Entries 626
	 * and 627 are the text null, not null references.
	 */
	public static String[] messageTexts = new String[] {
			"wap.gamestudio.example", // 0
			"Game H\u1ea3i Ng\u01b0u", // 1
			"Thi\u00ean ph\u00fa \u0111\u00e3 \u0111\u1ea1t c\u1ea5p cao nh\u1ea5t, kh\u00f4ng th\u1ec3 th\u0103ng c\u1ea5p!", // 2
			"Xung quanh kh\u00f4ng c\u00f3 ng\u01b0\u1eddi ch\u01a1i!", // 3
			"Kh\u00f4ng c\u00f3 tr\u00e2n th\u00fa hoang th\u00edch h\u1ee3p, mu\u1ed1n giao 1 tr\u00e2n th\u00fa con kh\u00f4ng?", // 4
			"http://10.0.0.172:80", // 5
			"*9T\u00ean:", // 6
			"*9Y\u00eau c\u1ea7u c\u1ea5p:", // 7
			"*9\u0110\u1ed9 b\u1ec1n:", // 8
			"*9T\u00ean trang b\u1ecb:", // 9
			"L\u1ed7:", // 10
			"Tr\u01b0\u1edbc", // 11
			"Sau", // 12
			"*9\u0110\u1ed3ng \u00fd d\u00f9ng 200 Ng\u1ecdc m\u1edf r\u1ed9ng t\u00fai t\u1edbi", // 13
			"*0 l\u00e0 v\u1eadt ph\u1ea9m qu\u00fd, c\u00f3 v\u1ee9t b\u1ecf kh\u00f4ng?", // 14
			"\u00f4 kh\u00f4ng\uff1f(T\u00fai t\u1ed1i \u0111a 45 \u00f4)", // 15
			"*9T\u00fai \u0111\u00e3 m\u1edf r\u1ed9ng t\u1ed1i \u0111a", // 16
			"H\u00e3y nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng B\u1ea1c!", // 17
			"*9\u0110\u1ed3ng \u00fd d\u00f9ng 200 Ng\u1ecdc m\u1edf kho t\u1edbi", // 18
			" \u00f4 kh\u00f4ng? (Kho t\u1ed1i \u0111a 45 \u00f4)", // 19
			"*9Kho c\u1ee7a b\u1ea1n \u0111\u00e3 m\u1edf r\u1ed9ng t\u1ed1i \u0111a", // 20
			"Ph\u00edm 0 \u0111\u00f3ng m\u1edf c\u1eeda s\u1ed5", // 21
			"*9M\u00f4n ph\u00e1i:", // 22
			"*9B\u1ea1n \u0111\u1eddi:", // 23
			"C\u1ea5p v\u1eadt li\u1ec7u", // 24
			"*9Th\u1ef1c L\u1ef1c:", // 25
			"*9Gia t\u1ed9c:", // 26
			"*9Bang h\u1ed9i:", // 27
			"*9C\u1ea5p:", // 28
			"*9C\u00f4ng \u0110\u1ee9c:", // 29
			"\u0110ang d\u1eabn \u0111\u01b0\u1eddng", // 30
			"B\u1ea1n mu\u1ed1n t\u1eb7ng qu\u00e0 g\u00ec cho", // 31
			"*9B\u1ea1n c\u00f2n c\u1ea7n", // 32
			"T\u00ean v\u1eadt ph\u1ea9m: ", // 33
			"\u0110ang x\u1eed l\u00fd th\u00f4ng tin giao d\u1ecbch, kh\u00f4ng th\u1ec3 th\u00eam ho\u1eb7c g\u1ee1 v\u1eadt ph\u1ea9m", // 34
			"B\u1ea1c:", // 35
			"Y\u00eau c\u1ea7u th\u00eam b\u1ea1n, \u0111\u1ed3ng \u00fd kh\u00f4ng?", // 36
			"Th\u01b0\u1eddng", // 37
			"\u01afu T\u00fa", // 38
			"Tinh X\u1ea3o", // 39
			"Tr\u00e1c Vi\u1ec7t", // 40
			"Ho\u00e0n M\u1ef9", // 41
			"Y\u00eau c\u1ea7u c\u00f9ng b\u1ea1n ", // 42
			"V\u1eadt ph\u1ea9m", // 43
			"Tr\u00e2n th\u00fa", // 44
			"*1[Ri\u00eang]*0B\u1ea1n n\u00f3i v\u1edbi:*1", // 45
			"*3", // 46
			"B\u1ea1n ch\u01b0a kh\u00f3a v\u1eadt ph\u1ea9m giao d\u1ecbch", // 47
			"\u0110\u1ed3ng \u00fd ph\u00e2n gi\u1ea3i[", // 48
			"]kh\u00f4ng?", // 49
			"C\u1ea5p k\u0129 n\u0103ng kh\u00f4ng \u0111\u1ee7", // 50
			"Th\u1ec3 L\u1ef1c kh\u00f4ng \u0111\u1ee7", // 51
			"Ho\u1ea1t L\u1ef1c kh\u00f4ng \u0111\u1ee7", // 52
			"H\u00e3y ch\u1ecdn 1 b\u1ea3o th\u1ea1ch.", // 53
			"B\u1ea3o th\u1ea1ch m\u1edbi s\u1ebd thay th\u1ebf hi\u1ec7u \u1ee9ng c\u0169, kh\u1ea3m n\u1ea1m kh\u00f4ng?", // 54
			"Kh\u00f4ng th\u1ec3 d\u00f9ng ngo\u00e0i chi\u1ebfn \u0111\u1ea5u! Nh\u1ea5n ph\u00edm b\u1ea5t k\u00ec tr\u1edf v\u1ec1", // 55
			"*9HP:*0", // 56
			"*9MP:*0", // 57
			"*9N\u1ed9 Kh\u00ed:*0", // 58
			"*9Th\u1ec3 l\u1ef1c:*0", // 59
			"*9Ho\u1ea1t L\u1ef1c:*0", // 60
			"*9Tu\u1ed5i Th\u1ecd:*0", // 61
			"H\u00e3y ch\u1ecdn v\u1eadt li\u1ec7u h\u1ee3p th\u00e0nh!", // 62
			"V\u1eadt li\u1ec7u kh\u00f4ng \u0111\u1ee7!", // 63
			"H\u1ee7y h\u1ee3p th\u00e0nh...", // 64
			"H\u1ee3p th\u00e0nh th\u00e0nh c\u00f4ng", // 65
			"H\u1ee3p th\u00e0nh th\u00e2t b\u1ea1i", // 66
			"T\u00fai \u0111\u00e3 \u0111\u1ea7y,kh\u00f4ng th\u1ec3 h\u1ee3p th\u00e0nh", // 67
			"H\u1ee3p th\u00e0nh xong", // 68
			"L\u1ea7n", // 69
			"", // 70
			"t\u1ed5ng c\u1ed9ng", // 71
			"H\u1ee3p th\u00e0nh to\u00e0n b\u1ed9", // 72
			"\u0110ang h\u1ee3p th\u00e0nh...", // 73
			"[M\u1edf]", // 74
			"[\u0110\u00f3ng]", // 75
			"\u0110\u00e3 t\u1edbi v\u1ecb tr\u00ed, d\u1eebng t\u1ef1 \u0111\u1ed9ng t\u00ecm \u0111\u01b0\u1eddng", // 76
			"\u0110\u00e3 d\u1eebng t\u1ef1 \u0111\u1ed9ng t\u00ecm \u0111\u01b0\u1eddng", // 77
			"*9T\u1ecda \u0111\u1ed9 con tr\u1ecf", // 78
			"*9T\u1ecda \u0111\u1ed9 nh\u00e2n v\u1eadt", // 79
			"Kh\u00f4ng th\u1ec3 t\u1edbi ch\u1ed7 m\u1ee5c ti\u00eau", // 80
			"T\u00f4i ", // 81
			"n\u00f3i: ", // 82
			" v\u1edbi ", // 83
			"b\u1ea1n ", // 84
			"M\u1ecdi ng\u01b0\u1eddi", // 85
			"Ti\u1ec1n kh\u00f4ng \u0111\u1ee7, B\u1ea1c d\u01b0 l\u00e0:", // 86
			"V\u1ecb tr\u00ed v\u1eadt ph\u1ea9m \u0111\u00e3 \u0111\u1ea7y, kh\u00f4ng th\u1ec3 th\u00eam v\u1eadt ph\u1ea9m m\u1edbi", // 87
			"Th\u1ea5t b\u1ea1i, m\u1ed9t l\u1ea7n nhi\u1ec1u nh\u1ea5t giao d\u1ecbch 90.000.000", // 88
			"*9S\u1ed1 l\u1ea7n c\u00f2n l\u1ea1i:*3", // 89
			"*9Th\u1eddi gian c\u00f2n l\u1ea1i:*3", // 90
			"*9Th\u1eddi gian k\u1ebft th\u00fac:*3", // 91
			"Ph\u00fat", // 92
			"Ng\u00e0y", // 93
			"B\u1ea1n \u0111\u1ed3ng \u00fd r\u1eddi kh\u1ecfi game kh\u00f4ng?", // 94
			"Treo m\u00e1y", // 95
			"Gi\u1edd", // 96
			"*9C\u1ea5p nh\u00e2n v\u1eadt:*0", // 97
			"M\u1eddi b\u1ea1n v\u00e0o \u0111\u1ed9i, Ch\u1ecdn - Nh\u1eadn l\u1eddi, Tr\u1edf v\u1ec1 - T\u1eeb ch\u1ed1i!", // 98
			"M\u1eddi v\u00e0o", // 99
			"t\u1ed5 \u0111\u1ed9i", // 100
			"Ph\u1ed1i m\u00e0u UI", // 101
			"M\u00e0u kim lo\u1ea1i", // 102
			"Xem", // 103
			"Chi ti\u1ebft", // 104
			"C\u00e1ch hi\u1ec3n th\u1ecb", // 105
			"Hi\u1ec3n th\u1ecb to\u00e0n b\u1ed9", // 106
			"T\u1ef1 \u0111\u1ed9ng u\u1ed1ng thu\u1ed1c", // 107
			"S\u1ed1 d\u00f2ng chat", // 108
			"D\u00f2ng", // 109
			"\u00c2m thanh", // 110
			"Thi\u1ebft l\u1eadp k\u00eanh chat", // 111
			"Nh\u1ea5n ph\u00edm thi\u1ebft l\u1eadp", // 112
			"T\u00f9y ch\u1ecdn ph\u1ed1i m\u00e0u UI", // 113
			"To\u00e0n m\u00e0n h\u00ecnh", // 114
			"Nh\u1eadp t\u00ean", // 115
			"C\u1ea5p c\u1ee7a b\u1ea1n nh\u1ecf h\u01a1n 20 ho\u1eb7c B\u1ea1c \u00edt h\u01a1n 200", // 116
			"Kh\u00f4ng th\u1ec3 t\u1edbi n\u01a1i, ch\u1ecdn v\u1ecb tr\u00ed kh\u00e1c!", // 117
			"C\u1ea5p", // 118
			"\u0110\u1ed9 Th\u00e0nh Th\u1ea1o", // 119
			"B\u1ea1c", // 120
			"Tu Vi", // 121
			"\u0110\u1ed9 Bang C\u1ed1ng", // 122
			"*9Th\u1ec3 L\u1ef1c ti\u00eau hao", // 123
			"*9Ho\u1ea1t L\u1ef1c ti\u00eau hao", // 124
			"Ch\u1ebf t\u1ea1o th\u00e0nh c\u00f4ng!", // 125
			"Nh\u1eadn \u0111\u01b0\u1ee3c  ", // 126
			"Kh\u00f4ng c\u00f3 tr\u1ea1ng th\u00e1i ch\u00fac ph\u00fac!", // 127
			"Kh\u00f4ng th\u1ec3 d\u00f9ng treo m\u00e1y!", // 128
			"B\u1ea1n \u0111\u00e3 \u0111\u01b0\u1ee3c cho nh\u1eadp \u0111\u1ed9i!,", // 129
			"B\u1ea1n \u0111\u00e3 m\u1edf ch\u1ee9c n\u0103ng t\u1ef1 \u0111\u1ed9ng nh\u1eadp \u0111\u1ed9i!", // 130
			"B\u1ea1n \u0111\u00e3 \u0111\u00f3ng ch\u1ee9c n\u0103ng t\u1ef1 \u0111\u1ed9ng nh\u1eadp \u0111\u1ed9i!", // 131
			"*9C\u1ea5p:", // 132
			"*9\u0110\u1ed9 Th\u00e0nh Th\u1ea1o:", // 133
			"*9B\u1ea1c:", // 134
			"*9\u0110i\u1ec3m Tu Vi:", // 135
			"*9\u0110\u1ed9 Bang C\u1ed1ng:", // 136
			"X", // 137
			"kh\u00f4ng \u0111\u1ee7, kh\u00f4ng th\u1ec3 h\u1ecdc k\u0129 n\u0103ng n\u00e0y!", // 138
			"*9Tr\u1ea1ng th\u00e1i:", // 139
			"\u0110\u1ee3i l\u1ec7nh", // 140
			"Xu\u1ea5t chi\u1ebfn", // 141
			"*2Suy nh\u01b0\u1ee3c", // 142
			"Tr\u01b0\u1edfng th\u00e0nh", // 143
			"\u0110\u1ef1c", // 144
			"C\u00e1i", // 145
			"head", // 146
			"Tr\u1ea1ng th\u00e1i suy nh\u01b0\u1ee3c, kh\u00f4ng th\u1ec3 xu\u1ea5t chi\u1ebfn!", // 147
			"\u0110\u1ed3ng \u00fd v\u1ee9t b\u1ecf ", // 148
			"K\u00ed g\u1eedi v\u1eadt ph\u1ea9m th\u00e0nh c\u00f4ng!_Ti\u1ec7m k\u00ed g\u1eedi thu ph\u00ed giao d\u1ecbch gi\u00e1 10000_Th\u1eddi gian giao d\u1ecbch l\u00e0 24 gi\u1edd", // 149
			"K\u00ed g\u1eedi th\u1ea5t b\u1ea1i", // 150
			"H\u00e3y nh\u1eadp 1 t\u00ean m\u1edbi:", // 151
			"T\u00ean kh\u00f4ng th\u1ec3 tr\u1ed1ng!", // 152
			"H\u1ee7y t\u1ef1 \u0111\u1ed9ng theo \u0111\u1ed9i tr\u01b0\u1edfng!", // 153
			"M\u1edf t\u1ef1 \u0111\u1ed9ng theo \u0111\u1ed9i tr\u01b0\u1edfng!", // 154
			"\u0110\u1ed3ng \u00fd gi\u1ea3i t\u00e1n \u0111\u1ed9i?", // 155
			"\u0110\u1ed3ng \u00fd r\u1eddi \u0111\u1ed9i?", // 156
			"B\u1ea1n \u0111\u1ed3ng \u00fd \u0111em    ", // 157
			"\u0110\u1ed3ng \u00fd t\u0103ng    ", // 158
			"sao", // 159
			"l\u1ea5y v\u1ec1", // 160
			"B\u1ea1n \u0111ang thao t\u00e1c ch\u00ednh m\u00ecnh", // 161
			"\u0110\u1ed3ng \u00fd x\u00f3a", // 162
			"kh\u00f4ng?", // 163
			"\u0110\u1ed3ng \u00fd cho ", // 164
			"v\u00e0o s\u1ed5 \u0111en", // 165
			"\u0110i\u1ec3m s\u1ed1 c\u00f2n d\u01b0:", // 166
			"B\u1ea1c ti\u00eau hao:", // 167
			"B\u1ea1n mu\u1ed1n l\u1ea5y l\u1ea1i tr\u00e2n th\u00fa n\u00e0o?", // 168
			"Trang b\u1ecb", // 169
			"G\u1ee1", // 170
			"S\u1eeda \u0111i\u1ec3m s\u1ed1:", // 171
			"S\u00f2 kh\u00f4ng \u0111\u1ee7, mu\u1ed1n d\u00f9ng B\u1ea1c kh\u00f4ng?", // 172
			"Mu\u1ed1n \u0111i theo \u0111\u1ed9i tr\u01b0\u1edfng kh\u00f4ng?", // 173
			"L\u1ecdc ph\u1ea9m ch\u1ea5t", // 174
			"To\u00e0n b\u1ed9", // 175
			"Ch\u1ea5t l\u01b0\u1ee3ng k\u00e9m", // 176
			"S\u01a1 c\u1ea5p", // 177
			"Trung c\u1ea5p", // 178
			"Cao c\u1ea5p", // 179
			"Th\u00e1nh c\u1ea5p", // 180
			"Ti\u00ean c\u1ea5p", // 181
			"(X\u00e1m)", // 182
			"(Tr\u1eafng)", // 183
			"(L\u1ee5c)", // 184
			"(Lam)", // 185
			"(T\u00edm)", // 186
			"(Cam)", // 187
			"T\u00ean kh\u00f4ng th\u1ec3 tr\u1ed1ng, nh\u1eadp l\u1ea1i:", // 188
			"H\u00e3y nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mua c\u00f3 hi\u1ec7u l\u1ef1c!", // 189
			"\u0110\u1ed3ng \u00fd ch\u1ecdn gi\u00e1", // 190
			"\u0111\u1ec3 k\u00ed g\u1eedi", // 191
			"H\u00e3y nh\u1eadp gi\u00e1!", // 192
			"Th\u00eam v\u1eadt ph\u1ea9m k\u00ed g\u1eedi", // 193
			"Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng", // 194
			"T\u1ea1m kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m k\u00ed g\u1eedi c\u00f3 th\u1ec3 mua!", // 195
			"Kh\u00f4ng th\u1ec3 h\u1ecdc k\u0129 n\u0103ng n\u00e0y, h\u00e3y xem \u0111i\u1ec1u ki\u1ec7n h\u1ecdc!", // 196
			"MP ti\u00eau hao:", // 197
			"HP ti\u00eau hao:", // 198
			"N\u1ed9 Kh\u00ed ti\u00eau hao:", // 199
			"H\u00e3y nh\u1eadp l\u1ea1i gi\u00e1 tr\u1ecb!", // 200
			"C\u00f3 \u0111\u1ed3ng \u00fd", // 201
			"l\u1ea5y th\u01b0", // 202
			"V\u1ee9t b\u1ecf th\u01b0", // 203
			"L\u1ea5y to\u00e0n b\u1ed9", // 204
			"V\u1ee9t to\u00e0n b\u1ed9", // 205
			"\u0110\u1ed3ng \u00fd v\u1ee9t b\u1ecf", // 206
			"\u0110\u1ed3ng \u00fd", // 207
			"l\u1ea5y", // 208
			"to\u00e0n b\u1ed9 trong h\u00f2m th\u01b0", // 209
			"V\u1ee9t b\u1ecf", // 210
			" v\u1eadt ph\u1ea9m", // 211
			"S\u1ed1 ng\u01b0\u1eddi", // 212
			"Gi\u1ea3i t\u00e1n", // 213
			"T\u00ean", // 214
			"*0    l\u00e0    *4", // 215
			"*0kh\u00f4ng?", // 216
			"H\u00e3y nh\u1eadp s\u1ed1 B\u1ea1c b\u1ea1n mu\u1ed1n quy\u00ean g\u00f3p", // 217
			"Offline", // 218
			"Online", // 219
			"Nam", // 220
			"N\u1eef", // 221
			"*0V\u1ecb tr\u00ed n\u00e0y c\u00f3 th\u1ec3 trang b\u1ecb", // 222
			"M\u0169", // 223
			"C\u1ea7u vai", // 224
			"Kh\u00f4i gi\u00e1p", // 225
			"\u0110ai", // 226
			"Qu\u1ea7n", // 227
			"V\u00f2ng c\u1ed5", // 228
			"\u00c1o cho\u00e0ng", // 229
			"Gi\u00e1p Tay", // 230
			"G\u0103ng", // 231
			"Gi\u00e0y", // 232
			"Nh\u1eabn", // 233
			"Trang s\u1ee9c", // 234
			"V\u0169 kh\u00ed", // 235
			"V\u00f2ng", // 236
			"", // 237
			"", // 238
			"", // 239
			"", // 240
			"", // 241
			"", // 242
			"", // 243
			"", // 244
			"", // 245
			"", // 246
			"", // 247
			"", // 248
			"C\u1ed1 \u0111\u1ecbnh", // 249
			"", // 250
			"Trang b\u1ecb \u0111\u00e3 c\u1ed1 \u0111\u1ecbnh, h\u00e3y ch\u1ecdn l\u1ea1i trang b\u1ecb", // 251
			"H\u00e3y ch\u1ecdn ch\u00ednh x\u00e1c", // 252
			"", // 253
			"", // 254
			"kh\u00f3a an to\u00e0n", // 255
			"", // 256
			"B\u1ea1c mua *2", // 257
			"", // 258
			"\u0110\u1ed3ng \u00fd d\u00f9ng", // 259
			"To\u00e0n m\u00e0n h\u00ecnh", // 260
			"H\u00e3y nh\u1eadp t\u00ean ng\u01b0\u1eddi ch\u01a1i chat ri\u00eang!", // 261
			"Kh\u00f4ng th\u1ec3 g\u1eedi tin", // 262
			"Tin th\u1ebf gi\u1edbi m\u1ed7i ph\u00fat g\u1eedi 1 tin", // 263
			"X\u00f3a quan h\u1ec7 s\u01b0 \u0111\u1ed3 c\u1ee7a b\u1ea1n v\u00e0 *3", // 264
			"*0", // 265
			"c\u1ea7n l\u1ea5y *2", // 266
			"*0 ph\u00ed th\u1ee7 t\u1ee5c v\u00e0 tr\u1eeb \u0111i\u1ec3m C\u00f4ng \u0110\u1ee9c *2", // 267
			"*0 \u0111i\u1ec3m, \u0111\u1ed3ng \u00fd kh\u00f4ng?", // 268
			"*0 \u0111i\u1ec3m, \u0111\u1ed3ng th\u1eddi trong 3 ng\u00e0y kh\u00f4ng th\u1ec3 b\u00e1i s\u01b0 ph\u1ee5 kh\u00e1c, \u0111\u1ed3ng \u00fd kh\u00f4ng?", // 269
			"R\u1eddi kh\u1ecfi s\u01b0 ph\u1ee5,", // 270
			"Ph\u00ed th\u1ee7 t\u1ee5c c\u1ee7a b\u1ea1n kh\u00f4ng \u0111\u1ee7!", // 271
			"mu\u1ed1n nh\u1eadn b\u1ea1n l\u00e0m \u0111\u1ed3 \u0111\u1ec7, Ch\u1ecdn-\u0110\u1ed3ng \u00fd, Tr\u1edf v\u1ec1-T\u1eeb ch\u1ed1i!", // 272
			"mu\u1ed1n b\u00e1i b\u1ea1n l\u00e0m s\u01b0 ph\u1ee5, Ch\u1ecdn-\u0110\u1ed3ng \u00fd, Tr\u1edf v\u1ec1-T\u1eeb ch\u1ed1i!", // 273
			"Mu\u1ed1n nh\u1eadn l\u1ea1i b\u1ea1n l\u00e0m \u0111\u1ed3 \u0111\u1ec7, Ch\u1ecdn-\u0110\u1ed3ng \u00fd, Tr\u1edf v\u1ec1-T\u1eeb ch\u1ed1i!", // 274
			"mu\u1ed1n b\u00e1i l\u1ea1i b\u1ea1n l\u00e0m s\u01b0 ph\u1ee5, Ch\u1ecdn-\u0110\u1ed3ng \u00fd, Tr\u1edf v\u1ec1-T\u1eeb ch\u1ed1i!", // 275
			"*9B\u1ea1n nh\u1eadn *0  ", // 276
			"  *9 EXP \u0111\u1ed3 \u0111\u1ec7 c\u1ed1ng hi\u1ebfn!", // 277
			"Kh\u00f4ng", // 278
			"T\u01b0\u01a1ng \u0111\u01b0\u01a1ng v\u1edbi", // 279
			"EXP c\u1ee7a Vi\u00ean EXP", // 280
			"", // 281
			"B\u1ea1n \u0111\u1ed3ng \u00fd nh\u01b0\u1eddng v\u1ecb tr\u00ed bang ch\u1ee7 cho *3    ", // 282
			"H\u1ee7y nhi\u1ec7m v\u1ee5 n\u00e0y kh\u00f4ng?", // 283
			"H\u00e3y ch\u1ecdn v\u1eadt ph\u1ea9m th\u01b0\u1edfng", // 284
			"    l\u00e0m \u0111\u1ed9i tr\u01b0\u1edfng m\u1edbi kh\u00f4ng?", // 285
			"    Khai tr\u1eeb kh\u1ecfi \u0111\u1ed9i?", // 286
			"..", // 287
			"..", // 288
			".", // 289
			"..", // 290
			"..", // 291
			"..", // 292
			"..", // 293
			"..", // 294
			"Hi\u1ec7n kh\u00f4ng c\u00f3 Vi\u00ean EXP v\u00e0 \u0111i\u1ec3m Tu Vi c\u00f3 th\u1ec3 l\u1ea5y!", // 295
			"Trang b\u1ecb n\u00e0y ch\u01b0a c\u1ed1 \u0111\u1ecbnh!", // 296
			"V\u1eadt li\u1ec7u kh\u00f4ng \u0111\u1ee7", // 297
			"C\u1ea7n:", // 298
			"", // 299
			"Th\u1eddi gian y\u00eau c\u1ea7u:", // 300
			"", // 301
			"M\u1eddi b\u1ea1n gia nh\u1eadp", // 302
			"Ch\u1ecdn-\u0110\u1ed3ng \u00fd, Tr\u1edf v\u1ec1-T\u1eeb ch\u1ed1i!", // 303
			"    mu\u1ed1n k\u1ebft li\u00ean minh v\u1edbi b\u1ed5n bang,", // 304
			"\u0110ang t\u1ea3i b\u1ea3n \u0111\u1ed3...", // 305
			"Ch\u00fac m\u1eebng b\u1ea1n h\u1ecdc \u0111\u01b0\u1ee3c ", // 306
			"K\u0129 n\u0103ng t\u0103ng 1 c\u1ea5p", // 307
			"V\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng th\u1ec3 k\u00ed g\u1eedi!", // 308
			"K\u0129 n\u0103ng \u0111\u00e3 \u0111\u1ea1t c\u1ea5p t\u1ed1i \u0111a", // 309
			"\u0110\u1ed3ng \u00fd c\u00f9ng ", // 310
			"x\u00e2y d\u1ef1ng quan h\u1ec7", // 311
			"\u0111\u1ed3ng minh", // 312
			"\u0111\u1ed1i \u0111\u1ecbch", // 313
			"", // 314
			"B\u1ea1n kh\u00f4ng c\u00f3", // 315
			"Ph\u1ea3n b\u1ed9i bang h\u1ed9i", // 316
			"X\u00f3a nh\u00e2n v\u1eadt", // 317
			"body", // 318
			"whead", // 319
			"wbody", // 320
			"1", // 321
			"Ti\u1ebfp t\u1ee5c t\u1ef1 \u0111\u1ed9ng t\u00ecm \u0111\u01b0\u1eddng kh\u00f4ng? Ch\u1ecdn-Ti\u1ebfp t\u1ee5c, Tr\u1edf v\u1ec1-H\u1ee7y.", // 322
			"B\u1ea1n \u0111\u00e3 ch\u1ebft, h\u1ed3i sinh t\u1ea1i ch\u1ed7 kh\u00f4ng?", // 323
			"Xem", // 324
			"\u1ea8n", // 325
			"T\u1ef1 \u0111\u1ed9ng m\u1eddi", // 326
			"T\u1eeb ch\u1ed1i t\u1ed5 \u0111\u1ed9i", // 327
			"S\u1ed1 l\u01b0\u1ee3ng", // 328
			"T\u00ecnh h\u00ecnh", // 329
			"*9T\u00ean nhi\u1ec7m v\u1ee5:*0", // 330
			"Ch\u1ecdn", // 331
			"*9M\u1ee5c ti\u00eau:", // 332
			"*9T\u00ecnh tr\u1ea1ng ho\u00e0n th\u00e0nh:", // 333
			"H\u1ee7y nhi\u1ec7m v\u1ee5", // 334
			"Nh\u1eadn nhi\u1ec7m v\u1ee5", // 335
			"Ph\u1ea7n th\u01b0\u1edfng:", // 336
			"EXP", // 337
			"C\u1ed1ng hi\u1ebfn", // 338
			"\u0110i\u1ec3m Bang C\u1ed1ng", // 339
			"B\u1ea1n c\u00f3 th\u1ec3 nh\u1eadn \u0111\u01b0\u1ee3c:", // 340
			"B\u1ea1n c\u00f2n c\u00f3 th\u1ec3 ch\u1ecdn 1 trong nh\u1eefng v\u1eadt ph\u1ea9m sau", // 341
			"Ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5", // 342
			"\u0110i\u1ec3m C\u00f4ng \u0110\u1ee9c", // 343
			"T\u00ean nhi\u1ec7m v\u1ee5", // 344
			"T\u00ean b\u1ea3n \u0111\u1ed3", // 345
			"Ph\u00edm Ph\u1ea3i h\u1ee7y", // 346
			"T\u1eb7ng qu\u00e0", // 347
			"Xem th\u01b0", // 348
			"Xem tr\u00e2n th\u00fa", // 349
			"\u0110\u1ed5i tr\u00e2n th\u00fa", // 350
			"CMWAP", // 351
			"CMNET", // 352
			"Unicom", // 353
			"", // 354
			"", // 355
			"", // 356
			"", // 357
			"", // 358
			"Ph\u00e2n gi\u1ea3i", // 359
			"\u0110\u00e3 kh\u00f3a", // 360
			"Ch\u01b0a", // 361
			"\u0110ang m\u1edf kh\u00f3a", // 362
			"Client b\u1ea1n d\u00f9ng kh\u00f4ng ph\u1ea3i b\u1ea3n m\u1edbi nh\u1ea5t, h\u00e3y t\u1ea3i b\u1ea3n m\u1edbi nh\u1ea5t", // 363
			"V\u1eadt ph\u1ea9m n\u00e0y \u0111\u00e3 c\u1ed1 \u0111\u1ecbnh, kh\u00f4ng th\u1ec3 giao d\u1ecbch", // 364
			"", // 365
			"Th\u1ec3 L\u1ef1c ti\u00eau hao/Th\u1ec3 L\u1ef1c hi\u1ec7n t\u1ea1i:", // 366
			"Ho\u1ea1t L\u1ef1c ti\u00eau hao/Ho\u1ea1t L\u1ef1c hi\u1ec7n t\u1ea1i:", // 367
			"Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng mua", // 368
			"M\u1ee5c ti\u00eau kh\u00f4ng \u1edf trong b\u1ea3n \u0111\u1ed3 hi\u1ec7n t\u1ea1i!", // 369
			"Hi\u1ec7u l\u1ec7nh tri\u1ec7u h\u1ed3i d\u0169ng gi\u1ea3 tr\u00ean \u0111\u1ea5u tr\u01b0\u1eddng PK \u0111\u00e3 vang l\u00ean! B\u1ea1n c\u00f3 gia nh\u1eadp kh\u00f4ng?", // 370
			"H\u00e3y nh\u1eadp t\u00e0i kho\u1ea3n", // 371
			"H\u00e3y nh\u1eadp m\u1eadt m\u00e3", // 372
			"H\u00e3y nh\u1eadp tin chat", // 373
			"Nh\u1eadm t\u00ean ng\u01b0\u1eddi c\u1ea7n t\u00ecm", // 374
			"Nh\u1eadp th\u00f4ng tin", // 375
			"T\u00e0i kho\u1ea3n nh\u1eadp kh\u00f4ng th\u1ec3 tr\u1ed1ng", // 376
			"T\u00e0i kho\u1ea3n nh\u1eadp g\u1ed3m k\u00ed t\u1ef1 kh\u00f4ng h\u1ee3p l\u1ec7", // 377
			"M\u1eadt m\u00e3 kh\u00f4ng th\u1ec3 tr\u1ed1ng", // 378
			"M\u1eadt m\u00e3 g\u1ed3m k\u00ed t\u1ef1 kh\u00f4ng h\u1ee3p l\u1ec7", // 379
			"Ch\u01b0a v\u00e0o b\u1ea3ng", // 380
			"Ch\u01b0a", // 381
			"\u0110\u00e3 \u0111\u1ee3i", // 382
			"gi\u00e2y", // 383
			"*9n\u0103m k\u00ec*0", // 384
			"*9 *0", // 385
			"\u0110\u1ed3ng \u00fd d\u1eebng \u1ea5p?", // 386
			"cho \u0103n", // 387
			"Ng\u1ecdc:", // 388
			"Ng\u01b0\u1eddi ch\u01a1i kh\u00f4ng c\u00f3 tr\u00e2n th\u00fa", // 389
			"Kh\u00f4ng c\u00f3 Vi\u00ean EXP Tr\u00e2n Th\u00fa", // 390
			"Thao t\u00e1c th\u1ea5t b\u1ea1i, ti\u1ec1n giao d\u1ecbch 1 l\u1ea7n t\u1ed1i \u0111a 90.000.000", // 391
			"\u0110\u00e3 \u0111\u1eb7t tr\u00e2n th\u00fa v\u00e0o \u00f4 giao d\u1ecbch tr\u00e2n th\u00fa", // 392
			"Tr\u1ea1ng th\u00e1i xu\u1ea5t chi\u1ebfn kh\u00f4ng th\u1ec3 giao d\u1ecbch", // 393
			"Trang b\u1ecb tr\u1ea1ng th\u00e1i c\u1ed1 \u0111\u1ecbnh v\u00e0 m\u1edf c\u1ed1 \u0111\u1ecbnh kh\u00f4ng th\u1ec3 t\u1eb7ng", // 394
			"\u0110\u00f3ng giao \u0111\u1ea5u", // 395
			"Kh\u00f4ng th\u1ec3 ch\u1ecdn b\u1ea1n c\u00f9ng \u0111\u1ed9i PK!", // 396
			"M\u00f4n ph\u00e1i ch\u01b0a m\u1edf", // 397
			"C\u00e0i \u0111\u1eb7t m\u1ea1ng:", // 398
			"Ch\u1ee9c n\u0103ng n\u00e0y ch\u01b0a m\u1edf", // 399
			"T\u1eaft game, v\u00e0o di\u1ec5n \u0111\u00e0n kh\u00f4ng", // 400
			"Ch\u1ecdn server", // 401
			"T\u1ea1o nh\u00e2n v\u1eadt", // 402
			"T\u1ea1o", // 403
			"..", // 404
			"V\u1eadt li\u1ec7u c\u1ea7n:", // 405
			"V\u1eadt ph\u1ea9m c\u1ea7n", // 406
			"\u0110\u1ed3ng \u00fd \u0111\u1ec3 ", // 407
			"..", // 408
			"\u0110\u1ed3ng \u00fd b\u00e1n", // 409
			"Gi\u00e1 b\u00e1n", // 410
			"Gi\u00e1", // 411
			"Gi\u00e1 ch\u00fac ph\u00fac", // 412
			"B\u1ea1c d\u01b0", // 413
			"B\u1ea1c trong kho", // 414
			"B\u1ea1c trong t\u00fai", // 415
			"B\u1ea1c c\u00f3 th\u1ec3 l\u1ea5y:", // 416
			"B\u1ea1c c\u00f3 th\u1ec3 g\u1eedi:", // 417
			"Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng B\u1ea1c", // 418
			"\u0110\u1ed9i \u0111\u00e3 \u0111\u1ee7 ng\u01b0\u1eddi", // 419
			"1 h\u00e0ng", // 420
			"2 h\u00e0ng", // 421
			"3 h\u00e0ng", // 422
			"4 h\u00e0ng", // 423
			"To\u00e0n m\u00e0n h\u00ecnh", // 424
			"Hi\u1ec7n to\u00e0n b\u1ed9", // 425
			"Kh\u00f4ng hi\u1ec7n t\u00ean", // 426
			"Kh\u00f4ng hi\u1ec7n nh\u00e2n v\u1eadt", // 427
			"Sau khi x\u00f3a nh\u00e2n v\u1eadt, m\u1ecdi th\u00f4ng tin \u0111\u1ec1u kh\u00f4ng th\u1ec3 h\u1ed3i ph\u1ee5c, \u0111\u1ed3ng \u00fd x\u00f3a nh\u00e2n v\u1eadt hi\u1ec7n t\u1ea1i kh\u00f4ng?", // 428
			"Hi\u1ec7n t\u00ean chi\u1ebfn \u0111\u1ea5u", // 429
			"C\u00e0i \u0111\u1eb7t hi\u1ec3n th\u1ecb", // 430
			"C\u00f4ng Th\u01b0\u1eddng+", // 431
			"Th\u1ee7 Th\u01b0\u1eddng+", // 432
			"Ph\u00e1p C\u00f4ng+", // 433
			"Ph\u00e1p Th\u1ee7+", // 434
			"HP+", // 435
			"T\u1ed1c \u0110\u1ed9+", // 436
			"EXP+", // 437
			"EXP tr\u00e2n th\u00fa+", // 438
			"B\u1ea1c+", // 439
			"Tu Vi+", // 440
			"K\u00ed g\u1eedi tr\u00e2n th\u00fa", // 441
			"H\u1ed7 tr\u1ee3", // 442
			"Ch\u1ebf th\u00e0nh c\u00f4ng", // 443
			"Ng\u01b0\u1eddi trong Thao Tr\u01b0\u1eddng khi\u00eau chi\u1ebfn v\u1edbi b\u1ea1n!", // 444
			"Th\u00f4ng tin ng\u01b0\u1eddi khi\u00eau chi\u1ebfn", // 445
			"\u0110\u00e1nh", // 446
			"Nh\u1eadn thua", // 447
			"\u0110\u1ebfm ng\u01b0\u1ee3c:", // 448
			"..", // 449
			"..", // 450
			"..", // 451
			"..", // 452
			"..", // 453
			"..", // 454
			"L\u1ecdc \u0111i\u1ec3m", // 455
			"..", // 456
			"..", // 457
			"..", // 458
			"..", // 459
			"..", // 460
			"..", // 461
			"Tr\u1ea1ng th\u00e1i xu\u1ea5t chi\u1ebfn kh\u00f4ng th\u1ec3 k\u00ed g\u1eedi", // 462
			"", // 463
			"S\u1eed d\u1ee5ng ngo\u00e0i chi\u1ebfn \u0111\u1ea5u", // 464
			"S\u1eed d\u1ee5ng trong chi\u1ebfn \u0111\u1ea5u", // 465
			"S\u1eed d\u1ee5ng trong ho\u1eb7c ngo\u00e0i chi\u1ebfn \u0111\u1ea5u", // 466
			"Mi\u00eau t\u1ea3:", // 467
			"V\u1eadt ph\u1ea9m v\u1eadt li\u1ec7u", // 468
			"V\u1eadt ph\u1ea9m nhi\u1ec7m v\u1ee5", // 469
			"Ch\u01b0a", // 470
			"\u0110\u00e3", // 471
			"S\u00f2:", // 472
			"C\u1ef1 ly qu\u00e1 xa!", // 473
			"Xung quanh kh\u00f4ng c\u00f3 ng\u01b0\u1eddi ch\u01a1i c\u00f3 th\u1ec3 m\u1eddi!", // 474
			"S\u00f2", // 475
			"Vinh D\u1ef1", // 476
			"Kh\u00f4ng gi\u1edbi h\u1ea1n c\u1ea5p", // 477
			"Ph\u1ea9m ch\u1ea5t:", // 478
			"\u0110\u1ed9 B\u1ec1n:", // 479
			"", // 480
			"\u0110\u00f3ng", // 481
			"M\u1edf", // 482
			"Hi\u1ec3n th\u1ecb:", // 483
			"Kh\u00f4ng c\u00f3 Vi\u00ean EXP Nh\u00e2n V\u1eadt", // 484
			"B\u1ea1c kh\u00f4ng \u0111\u1ee7!", // 485
			"c\u1ea5p k\u0129 n\u0103ng y\u00eau c\u1ea7u", // 486
			"Ph\u00ed gi\u00e1m \u0111\u1ecbnh", // 487
			"Kho m\u1edf r\u1ed9ng l\u1ea7n ", // 488
			" c\u1ea7n", // 489
			" Ng\u1ecdc c\u00f3 th\u1ec3 m\u1edf r\u1ed9ng t\u1edbi ", // 490
			" \u00f4, \u0111\u1ed3ng \u00fd kh\u00f4ng?", // 491
			"m\u1edf r\u1ed9ng t\u00fai c\u1ea7n", // 492
			"Ng\u1ecdc, c\u00f3 th\u1ec3 m\u1edf r\u1ed9ng t\u1edbi ", // 493
			"Ng\u1ecdc m\u1edbi c\u00f3 th\u1ec3 m\u1edf r\u1ed9ng t\u00fai", // 494
			"*9Vi\u00ean EXP hi\u1ec7n t\u1ea1i \u0111\u00e3 d\u00f9ng     ", // 495
			"M\u00f4n n\u00e0y \u0111\u00e3 h\u1ecdc xong, kh\u00f4ng th\u1ec3 h\u1ecdc ti\u1ebfp!", // 496
			"M\u00f4n n\u00e0y \u0111\u00e3 h\u1ecdc xong, kh\u00f4ng c\u00f3 th\u00f4ng tin t\u01b0\u01a1ng \u1ee9ng \u0111\u1ec3 xem!", // 497
			"ta \u0111\u00e3 kh\u00f4ng th\u1ec3 truy\u1ec1n th\u1ee5 k\u0129 n\u0103ng cao h\u01a1n n\u1eefa", // 498
			"C\u1ea5p y\u00eau c\u1ea7u", // 499
			"Ph\u00e1i y\u00eau c\u1ea7u", // 500
			"Kh\u00f4ng gi\u1edbi h\u1ea1n", // 501
			"Tu Vi ti\u00eau hao", // 502
			"Bang C\u1ed1ng", // 503
			"M\u00f4n C\u1ed1ng", // 504
			"Mi\u00eau t\u1ea3 k\u0129 n\u0103ng", // 505
			"C\u1ea5p k\u0129 n\u0103ng", // 506
			"MP ti\u00eau hao", // 507
			"HP ti\u00eau hao", // 508
			"SP ti\u00eau hao", // 509
			"Hi\u1ec7u \u1ee9ng ph\u00e1p thu\u1eadt", // 510
			"\u0110\u1ed9 Th\u00e0nh Th\u1ea1o k\u0129 n\u0103ng", // 511
			"NDT", // 512
			"H\u00e3y \u0111\u1eb7t v\u1eadt ph\u1ea9m k\u00ed g\u1eedi v\u00e0o!", // 513
			"K\u00ed g\u1eedi v\u1eadt li\u1ec7u", // 514
			"Th\u00eam v\u1eadt li\u1ec7u", // 515
			"C\u00e1c v\u1eadt li\u1ec7u k\u00ed g\u1eedi", // 516
			"T\u00ean v\u1eadt li\u1ec7u", // 517
			"T\u1ea1m kh\u00f4ng c\u00f3 tr\u00e2n th\u00fa \u0111\u1ec3 mua", // 518
			"Mua tr\u00e2n th\u00fa", // 519
			"H\u00e3y ch\u1ecdn tr\u00e2n th\u00fa tham kh\u1ea3o", // 520
			"Thu\u1ed9c t\u00ednh t\u00ecm ph\u1ea3i l\u1edbn h\u01a1n ho\u1eb7c b\u1eb1ng 1%", // 521
			"H\u00e3y \u0111\u1eb7t tr\u00e2n th\u00fa k\u00ed g\u1eedi v\u00e0o", // 522
			"Ch\u00fac m\u1eebng th\u0103ng c\u1ea5p", // 523
			"\u0110i\u1ec3m", // 524
			"C\u00f2n", // 525
			"Hi\u1ec7p \u0111\u1ea5u", // 526
			"\u0110\u1ed3ng \u00fd qu\u00ean thi\u00ean ph\u00fa n\u00e0y sao?", // 527
			"H\u00e3y ch\u1ecdn tr\u00e2n th\u00fa tr\u01b0\u1edbc!", // 528
			"H\u00e3y ch\u1ecdn tr\u00e2n th\u00fa!", // 529
			"H\u00e3y ch\u1ecdn v\u1eadt ph\u1ea9m!", // 530
			"\u0110\u1ed3ng \u00fd th\u00eam \u00f4 k\u0129 n\u0103ng?", // 531
			"\u0110\u1ed3ng \u00fd th\u00eam \u00f4 thi\u00ean ph\u00fa?", // 532
			"Trang b\u1ecb n\u00e0y \u0111\u00e3 l\u00e0 c\u1ef1c ph\u1ea9m", // 533
			"V\u1eadt ph\u1ea9m n\u00e0y trong tr\u1ea1ng th\u00e1i m\u1edf c\u1ed1 \u0111\u1ecbnh", // 534
			"Ch\u1ecdn lo\u1ea1i tr\u00e2n th\u00fa b\u1ea1n mu\u1ed1n mua", // 535
			"Kh\u00e1c", // 536
			"Ch\u1ecdn lo\u1ea1i v\u1eadt li\u1ec7u b\u1ea1n mu\u1ed1n mua", // 537
			"C\u00f3 \u0111\u1ed3ng \u00fd h\u1ee3p th\u00e0nh", // 538
			"H\u00e3y \u0111\u1eb7t tr\u00e2n th\u00fa v\u00e0o \u00f4 h\u1ee3p th\u00e0nh", // 539
			"C\u1ea5p tr\u00e2n th\u00fa ch\u00ednh \u00edt nh\u1ea5t c\u1ea7n c\u1ea5p 20!", // 540
			"Tr\u00e2n th\u00fa \u0111\u00e3 \u0111\u01b0\u1ee3c \u0111\u1eb7t v\u00e0o \u00f4 ph\u1ee5", // 541
			"Tr\u00e2n th\u00fa \u0111\u00e3 \u0111\u01b0\u1ee3c \u0111\u1eb7t v\u00e0o \u00f4 ch\u00ednh", // 542
			"Tr\u00e2n th\u00fa n\u00e0y \u0111ang xu\u1ea5t chi\u1ebfn, c\u00f3 \u0111\u1ed3ng \u00fd b\u00e1n kh\u00f4ng?", // 543
			"Lo\u1ea1i tr\u00e2n th\u00fa:", // 544
			"\u0110i\u1ec3m tr\u00e2n th\u00fa:", // 545
			"Tr\u01b0\u1edfng th\u00e0nh:", // 546
			"Ch\u1ecdn lo\u1ea1i m\u1ee5c ti\u00eau kh\u00f4ng \u0111\u00fang, ch\u1ecdn l\u1ea1i", // 547
			"B\u1ecf ch\u1ea1y th\u00e0nh c\u00f4ng!", // 548
			"B\u1ecf ch\u1ea1y th\u1ea5t b\u1ea1i!", // 549
			"B\u1ea1n s\u1eed d\u1ee5ng", // 550
			" *9[5] kh\u00f4i ph\u1ee5c", // 551
			"Tr\u00e2n th\u00fa l\u1edbn h\u01a1n LV5 kh\u00f4ng th\u1ec3 xu\u1ea5t chi\u1ebfn!", // 552
			"Th\u00fa con", // 553
			"B\u1ea1n kh\u00f4ng c\u00f3 th\u01b0 m\u1edbi!", // 554
			"T\u00ecm tr\u00e2n th\u00fa", // 555
			"Bang \u0111\u1ed1i chi\u1ebfn t\u1ec9 v\u00f5", // 556
			"C\u00e0i \u0111\u1eb7t t\u1ef1 \u0111\u1ed9ng t\u1ea5n c\u00f4ng", // 557
			"Kh\u00f4ng \u0111\u1ed5i", // 558
			"(\u0110i\u1ec3m", // 559
			"C\u00e0i \u0111\u1eb7t h\u1ec7 th\u1ed1ng", // 560
			"Ki\u1ebfn tr\u00fac bang h\u1ed9i", // 561
			"K\u00ed t\u1ef1 kh\u00f4ng h\u1ee3p l\u1ec7, h\u00e3y nh\u1eadp l\u1ea1i", // 562
			"\u0110\u1ed1i ph\u01b0\u01a1ng t\u1ed5 \u0111\u1ed9i, \u0111\u1ed3ng \u00fd y\u00eau c\u1ea7u giao \u0111\u1ea5u kh\u00f4ng?", // 563
			" \u0110\u1ed3ng \u00fd d\u1eebng cho tr\u00e2n th\u00fa h\u1ecdc?", // 564
			"\u00d4 k\u0129 n\u0103ng c\u00f3 th\u1ec3 d\u00f9ng:", // 565
			"\u00d4 thi\u00ean ph\u00fa c\u00f3 th\u1ec3 d\u00f9ng:", // 566
			"H\u1ecdc k\u0129 n\u0103ng", // 567
			"Hi\u1ec7n kh\u00f4ng c\u00f3 tr\u00e2n th\u00fa!", // 568
			"\u0110\u1ed1i ph\u01b0\u01a1ng t\u1ed5 \u0111\u1ed9i, \u0111\u1ed3ng \u00fd PK kh\u00f4ng?", // 569
			" ", // 570
			" th\u0103ng l\u00ean ", // 571
			"C\u00e1c tr\u00e2n th\u00fa \u0111\u00e3 k\u00ed g\u1eedi", // 572
			"  Gi\u00e1 b\u00e1n:", // 573
			"Kh\u00f4ng t\u00ecm \u0111\u01b0\u1ee3c tr\u00e2n th\u00fa ph\u00f9 h\u1ee3p", // 574
			"M\u1ecdi k\u0129 n\u0103ng", // 575
			"Sau khi v\u00e0o Thao Tr\u01b0\u1eddng, t\u1ef1 \u0111\u1ed9ng t\u00ecm ng\u01b0\u1eddi ch\u01a1i th\u00edch h\u1ee3p \u0111\u1ed1i chi\u1ebfn v\u1edbi b\u1ea1n, ti\u1ebfp t\u1ee5c kh\u00f4ng?", // 576
			"\u0110\u1ee3i \u0111\u1ed1i ph\u01b0\u01a1ng ngh\u00eanh chi\u1ebfn!", // 577
			"Th\u1ea5t b\u1ea1i...", // 578
			"Chi\u1ebfn th\u1eafng!", // 579
			"T\u1ed5n th\u1ea5t", // 580
			"Chi\u1ebfn \u0111\u1ea5u Thao Tr\u01b0\u1eddng", // 581
			"\u0111i\u1ec3m Thi \u0110\u1ea5u!", // 582
			"H\u00e3y nh\u1eadp tin \u0111\u1ea7y \u0111\u1ee7", // 583
			"M\u1eadt m\u00e3 nh\u1eadp kh\u00f4ng gi\u1ed1ng nhau", // 584
			"M\u1eadt m\u00e3 c\u1ea5p 2 nh\u1eadp kh\u00f4ng gi\u1ed1ng nhau", // 585
			"H\u00e3y nh\u1eadp ch\u00ednh x\u00e1c", // 586
			"S\u1eeda m\u1eadt m\u00e3", // 587
			"\u0110\u0103ng k\u00ed nhanh", // 588
			"\u0110\u0103ng k\u00ed", // 589
			"V\u1eadt ph\u1ea9m kh\u00f4ng th\u1ec3 v\u1ee9t b\u1ecf.", // 590
			"V\u1eadt ph\u1ea9m kh\u00f4ng th\u1ec3 c\u1ea5t v\u00e0o kho.", // 591
			"*0 l\u00e0 v\u1eadt ph\u1ea9m qu\u00fd, c\u00f3 \u0111\u1eb7t v\u00e0o \u00f4 giao d\u1ecbch kh\u00f4ng?", // 592
			"V\u1eadt ph\u1ea9m kh\u00f4ng th\u1ec3 giao d\u1ecbch.", // 593
			"\u0110\u1ed9i tr\u01b0\u1edfng m\u1edbi c\u00f3 th\u1ec3 d\u00f9ng ch\u1ee9c n\u0103ng t\u1ef1 \u0111\u1ed9ng t\u00ecm \u0111\u01b0\u1eddng!", // 594
			"V\u1eadt ph\u1ea9m n\u00e0y kh\u00f4ng th\u1ec3 t\u1eb7ng!", // 595
			"*0 l\u00e0 v\u1eadt ph\u1ea9m qu\u00fd, \u0111\u1ed3ng \u00fd t\u1eb7ng kh\u00f4ng?", // 596
			"S\u1ed1 l\u1ea7n nhi\u1ec7m v\u1ee5 h\u00e0ng ng\u00e0y hi\u1ec7n t\u1ea1i:", // 597
			"V\u00f2ng", // 598
			"B\u1ea3n \u0111\u1ed3 n\u00e0y kh\u00f4ng th\u1ec3 th\u1ef1c hi\u1ec7n t\u1ed5 \u0111\u1ed9i!", // 599
			"*9\u0110\u1eb7c hi\u1ec7u:*4", // 600
			"*9Thu\u1ed9c t\u00ednh k\u00e8m theo:*4", // 601
			"*9B\u1ea1n c\u00f3 th\u1ec3 *3k\u00ed g\u1eedi*9 B\u1ea1c c\u1ee7a m\u00ecnh, *3\u0111\u1ed5i*9 Ng\u1ecdc c\u1ee7a ng\u01b0\u1eddi ch\u01a1i kh\u00e1c.\u3002_*9Trao \u0111\u1ed5i d\u00f9ng 100 Ng\u1ecdc l\u00e0 m\u1ed9t h\u00f3a \u0111\u01a1n v\u1ecb, g\u1ecdi l\u00e0 1 \u0111\u01a1n. N\u1ebfu trong 3 ti\u1ebfng kh\u00f4ng c\u00f3 ng\u01b0\u1eddi mua, B\u1ea1c k\u00ed g\u1eedi s\u1ebd t\u1ef1 \u0111\u1ed9ng tr\u1ea3 v\u1ec1 t\u00fai.", // 602
			"*9B\u1ea1n c\u00f3 th\u1ec3 *3k\u00ed g\u1eedi*9 Ng\u1ecdc c\u1ee7a m\u00ecnh, *3\u0111\u1ed5i*9 B\u1ea1c c\u1ee7a ng\u01b0\u1eddi ch\u01a1i kh\u00e1c._*9Trao \u0111\u1ed5i d\u00f9ng 100 Ng\u1ecdc l\u00e0 1 \u0111\u01a1n v\u1ecb, g\u1ecdi l\u00e0 1 h\u00f3a \u0111\u01a1n. N\u1ebfu trong 3 ti\u1ebfng kh\u00f4ng c\u00f3 ng\u01b0\u1eddi mua, Ng\u1ecdc c\u1ee7a b\u1ea1n s\u1ebd \u0111\u01b0\u1ee3c tr\u1ea3 v\u1ec1 t\u00fai.", // 603
			"Nh\u1eadp", // 604
			"k\u00ed g\u1eedi", // 605
			"\u0111\u1ed5i", // 606
			"B\u1ea1c", // 607
			"Ng\u1ecdc", // 608
			"H\u00e3y nh\u1eadp ch\u00ednh x\u00e1c", // 609
			"\u0110\u1ed3ng \u00fd g\u1ee1 k\u00ed g\u1eedi xu\u1ed1ng?", // 610
			"D.S\u00e1ch h\u00f3a \u0111\u01a1n k\u00ed g\u1eedi", // 611
			"\u0110\u1ed3ng \u00fd \u0111\u1ed5i h\u00f3a \u0111\u01a1n n\u00e0y?", // 612
			"Ng\u1ecdc", // 613
			"V\u00ec s\u1ef1 an to\u00e0n t\u00e0i s\u1ea3n c\u1ee7a b\u1ea1n, nhi\u1ec1u nh\u1ea5t ch\u1ec9 c\u00f3 th\u1ec3 k\u00ed g\u1eedi", // 614
			"\u0111\u01a1n hngf", // 615
			"Nh\u00e2n v\u1eadt n\u1ea1p th\u1ebb c\u1ee7a b\u1ea1n:", // 616
			"Lo\u1ea1i n\u1ea1p", // 617
			"Mua v\u00e0o", // 618
			"B\u00e1n ra", // 619
			"\u0110\u01a1n gi\u00e1", // 620
			"X\u00f3a nh\u00e2n v\u1eadt", // 621
			"\u0110\u0103ng nh\u1eadp", // 622
			"", // 623
			"", // 624
			"M\u1ee5c ti\u00eau kh\u00f4ng t\u1ed3n t\u1ea1i!", // 625
			"null", // 626
			"null", // 627
			"Hi\u1ec7u qu\u1ea3 ti\u1ebfn h\u00f3a", // 628
			"T\u1ea1m kh\u00f4ng", // 629
			"H\u00e3y ch\u1ecdn m\u1ed9t thi\u00ean ph\u00fa ti\u1ebfn h\u00f3a!", // 630
			"\u0110\u1ed3ng \u00fd d\u00f9ng thi\u00ean ph\u00fa n\u00e0y thay cho thi\u00ean ph\u00fa c\u0169 sao?", // 631
			"*9B\u1ea1n c\u00f3 nh\u1eefng \u0111\u1ed3 \u0111\u1ec7 sau c\u1ed1ng hi\u1ebfn ch\u01b0a nh\u1eadn_*9C\u1ed1ng hi\u1ebfn EXP th\u0103ng c\u1ea5p:_*0", // 632
			"*0N\u1ebfu b\u1ea1n c\u00f3 1 \u0111\u1ed3 \u0111\u1ec7, b\u1ea1n c\u00f3 th\u1ec3 nh\u1eadn EXP c\u1ee7a y", // 633
			"*0B\u1ea1n ch\u01b0a c\u00f3 \u0111\u1ed3 \u0111\u1ec7 xu\u1ea5t s\u01b0", // 634
			"V\u1eadt ph\u1ea9m c\u1ed1 \u0111\u1ecbnh kh\u00f4ng th\u1ec3 giao d\u1ecbch", // 635
			"V\u1eadt ph\u1ea9m n\u00e0y \u0111\u00e3 c\u1ed1 \u0111\u1ecbnh, kh\u00f4ng th\u1ec3 t\u1eb7ng", // 636
			"V\u1eadt ph\u1ea9m c\u1ed1 \u0111\u1ecbnh kh\u00f4ng th\u1ec3 b\u00e1n", // 637
			"V\u1eadt ph\u1ea9m n\u00e0y \u0111\u00e3 kh\u00f3a, kh\u00f4ng th\u1ec3 k\u00ed g\u1eedi", // 638
			"V\u1eadt ph\u1ea9m n\u00e0y \u0111\u00e3 c\u1ed1 \u0111\u1ecbnh, kh\u00f4ng th\u1ec3 k\u00ed g\u1eedi", // 639
			"M\u1eadt m\u00e3 kh\u00f4ng \u0111\u00fang, h\u00e3y nh\u1eadp l\u1ea1i", // 640
			"\u0110\u1ed9 h\u1ee3p th\u00e0nh", // 641
			"EXP tr\u00e2n th\u00fa", // 642
			"EXP th\u00fa c\u01b0\u1ee1i", // 643
			"Thi\u00ean Th\u01b0 T\u00e0n Quy\u1ec3n", // 644
			"V\u00e0o gia t\u1ed9c", // 645
			"T\u1ea1o gia t\u1ed9c", // 646
			"Th\u00f4ng tin gia t\u1ed9c", // 647
			"Th\u00e0nh vi\u00ean gia t\u1ed9c", // 648
			"R\u1eddi gia t\u1ed9c", // 649
			"Thu nh\u1eadn th\u00e0nh vi\u00ean", // 650
			"Ng\u01b0\u1eddi y\u00eau c\u1ea7u", // 651
			"Gi\u1ea3i t\u00e1n gia t\u1ed9c", // 652
			"Xung quanh kh\u00f4ng c\u00f3 ng\u01b0\u1eddi ch\u01a1i \u0111ang chi\u1ebfn \u0111\u1ea5u", // 653
			"B\u1ea1n \u0111\u00e3 thi\u1ebft l\u1eadp kh\u00f3a an to\u00e0n, m\u1edf kh\u00f3a r\u1ed3i thao t\u00e1c", // 654
			"ng\u01b0\u01a1i kh\u00f4ng g\u1ea1t ta ch\u1ee9! L\u00e0m sao m\u00e0 ng\u01b0\u01a1i c\u00f3 nhi\u1ec1u \u0111i\u1ec3m thu\u1ed9c t\u00ednh nh\u01b0 th\u1ebf", // 655
			"h\u00e0ng lo\u1ea1t", // 656
			"Hu\u1ef3nh Th\u00e1i", // 657
			"Huy Kim", // 658
			"Di\u1ec7u Di\u1ec7m", // 659
			"X\u00ed Di\u1ec7m", // 660
			"Ho\u00e0ng Ti\u00ean", // 661
			"\u0110\u1ec9nh C\u1ea5p", // 662
			"Tinh V\u0169 c\u1ea5p", // 663
			"Gi\u1ea3m gi\u00e1", // 664
			"Th\u1eddi gian", // 665
			"s\u1ed1" // 666
	};

	/**
	 * Profile field labels. Entries 12 to 16 (elemental attack) and 17 to 21 (elemental
	 * resistance) list the same five elements in the same order, so 12 + k and 17 + k name one
	 * element. For k = 2 these are the water attack and water resistance labels. Entries 29 to 33
	 * name a different set of five elements. Most labels wrap the name between '*9' and ':*0',
	 * while 7 to 11 are bare names ending in a colon. A new entry should copy the form of its
	 * neighbours.
	 */
	public static String[] statLabels = new String[] { "*9T\u00ean:*0", "*9C\u1ea5p:*0", "*9EXP:*0", "*9Gi\u1edbi:*0",
			"*9T\u1ed9c:*0", "*9Tu\u1ed5i th\u1ecd:*0", "*9T\u00ednh:*0", "S\u1ee9c:", "Ph\u00f2ng:", "Th\u1ec3:", "Tr\u00ed:", "Nhanh:",
			"*9Phong C\u00f4ng:*0", "*9L\u00f4i C\u00f4ng:*0", "*9Th\u1ee7y C\u00f4ng:*0", "*9H\u1ecfa C\u00f4ng:*0",
			"*9Th\u1ed5 C\u00f4ng:*0", "*9Kh\u00e1ng Phong:*0", "*9Kh\u00e1ng L\u00f4i:*0", "*9Kh\u00e1ng Th\u1ee7y:*0",
			"*9Kh\u00e1ng H\u1ecfa:*0", "*9Kh\u00e1ng Th\u1ed5:*0", "*9T\u01b0 ch\u1ea5t S\u1ee9c B\u1ec1n:*0",
			"*9T\u01b0 Ch\u1ea5t Nhanh Nh\u1eb9n:*0", "*9Tr\u01b0\u1edfng Th\u00e0nh:*0", "*9Ng\u1ed9 T\u00ednh:*0",
			"*9G\u00e2n C\u1ed1t:*0", "*9Th\u1ec3 L\u1ef1c:*0", "*9Ho\u1ea1t L\u1ef1c:*0", "Kim", "M\u1ed9c", "Th\u1ee7y", "H\u1ecfa", "Th\u1ed5",
			"/Gi\u1edd", "*9\u0110\u1ed9 No:*0", "*9\u0110\u1ed9 h\u1ea5p th\u1ee5 h\u1ee3p th\u00e0nh:*0" };

	/**
	 * Thirteen combat-stat labels. Indices 7 and 9 hold the same life word, and 8 and 10 the same
	 * mana word; the colon on 7 and 8 is the only difference. Entry 11 is the rage label and 12
	 * the word for cost. Indices 0 to 6 name the same seven stats in the same order as
	 * attributeStatLabels 0 to 6.
	 */
	public static String[] combatStatLabels = new String[] { "T\u1ea5n C\u00f4ng:", "Ph\u00e1p C\u00f4ng:", "Ph\u00f2ng Th\u1ee7:",
			"Ph\u00e1p Th\u1ee7:", "Ch\u00ednh X\u00e1c:", "N\u00e9 Tr\u00e1nh:", "T\u1ed1c \u0110\u1ed9:", "Sinh M\u1ec7nh:",
			"Ph\u00e1p L\u1ef1c:", "Sinh M\u1ec7nh", "Ph\u00e1p L\u1ef1c", "N\u1ed9 Kh\u00ed:", "Ti\u00eau hao" };

	/**
	 * Nine aptitude labels, each opening with the '*9' marker and ending in a colon. Position i,
	 * for i from 0 to 6, names the same stat as combatStatLabels[i], so one loop index can read
	 * both arrays. For example, i = 4 gives the accuracy aptitude label here and the accuracy
	 * label there. Entries 7 and 8 use HP and MP, where combatStatLabels uses the longer life and
	 * mana words at 7 and 8.
	 */
	public static String[] attributeStatLabels = new String[] { "*9T\u01b0 ch\u1ea5t T\u1ea5n C\u00f4ng:",
			"*9T\u01b0 ch\u1ea5t Ph\u00e1p C\u00f4ng:", "*9T\u01b0 ch\u1ea5t Ph\u00f2ng Th\u1ee7:", "*9T\u01b0 ch\u1ea5t Ph\u00e1p Th\u1ee7:",
			"*9T\u01b0 ch\u1ea5t Ch\u00ednh X\u00e1c:", "*9T\u01b0 ch\u1ea5t N\u00e9 Tr\u00e1nh:", "*9T\u01b0 ch\u1ea5t T\u1ed1c \u0110\u1ed9:",
			"*9T\u01b0 ch\u1ea5t HP:", "*9T\u01b0 ch\u1ea5t MP:" };

	/**
	 * Twenty-two names from several groups in one list. Entries 0 to 3 are the four races and 4 to
	 * 11 the eight sects. Entries 12 to 21 are creature kinds, with the words for male at 17 and
	 * female at 19 placed among them. Because the groups share one index space, a value for one
	 * group needs that group's offset; the third sect sits at index 6. The short sect names in
	 * sellMessages 47 to 50 swap Ảnh Vũ and Bích Vân, so the same offset does not map between the
	 * two arrays.
	 */
	public static String[] raceNames = new String[] { "Nh\u00e2n T\u1ed9c", "Y\u00eau T\u1ed9c", "H\u1ea3i T\u1ed9c", "V\u0169 T\u1ed9c",
			"V\u00f4 Song Th\u00e0nh", "\u1ea2nh V\u0169 M\u00f4n", "B\u00edch V\u00e2n Cung", "Ph\u00e1i Th\u1ee5c S\u01a1n", "Ph\u00e1i C\u00f4n L\u00f4n",
			"Ph\u00e1i B\u1ed3ng Lai", "Tinh H\u1ed3n \u0110i\u1ec7n", "Thi\u00ean Huy\u1ec1n T\u00f4ng", "H\u00ecnh Ng\u01b0\u1eddi", "Phi H\u00e0nh",
			"H\u1ea3i D\u01b0\u01a1ng", "Linh Th\u00fa", "Qu\u1ef7 H\u1ed3n", "Nam", "D\u00e3 Tr\u01b0", "N\u1eef", "Kh\u1ee7ng Th\u00fa", "Linh H\u1ed3" };

	/**
	 * Several parallel runs in one array. Entries 0 to 5 are short channel names and 21 to 26 the
	 * bracketed forms of the same six, so channel k sits at k and at 21 + k. For k = 3 that gives
	 * 'Bang ', with a trailing space, and '[Bang]'. Entries 11 to 20 each begin with a digit equal
	 * to their position minus 11, followed by a bracketed colour word, so entry 13 begins with 2.
	 * Entries 27 and 28 add two bracketed channels with no short form. The leading spaces in 6 and
	 * 7 belong to the text.
	 */
	public static String[] chatChannelNames = new String[] { "Th\u1ebf", "Ri\u00eang", "Chung", "Bang ", "\u0110\u1ed9i", "H\u1eefu",
			" Thi\u1ebft", " \u0110\u1ed3", "0M\u00e0u", "*Icon", "face", "0[Tr\u1eafng]", "1[\u0110en]", "2[\u0110\u1ecf]", "3[L\u1ee5c]",
			"4[Lam]", "5[Cam]", "6[V\u00e0ng]", "7[T\u00edm]", "8[Xanh]", "9[V\u00e0ng nh\u1ea1t]", "[Th\u1ebf]", "[Ri\u00eang]", "[Chung]",
			"[Bang]", "[\u0110\u1ed9i]", "[H\u1eefu]", "[H\u1ed7 tr\u1ee3]", "[Chuy\u1ec3n]" };

	/**
	 * Thirteen decimal amounts kept as strings. They are not sorted as a whole: entries 0 to 6
	 * rise from 10000 to 500000, then 7 to 12 rise again from 30000 to 180000. Compared as
	 * strings, "100000" comes before "20000", so parse with Integer.parseInt before comparing or
	 * summing; every entry fits in an int. For example, Integer.parseInt(priceSteps[12]) gives
	 * 180000, which is smaller than the 500000 at entry 6.
	 */
	public static String[] priceSteps = new String[] { "10000", "20000", "50000", "100000", "200000", "300000", "500000", "30000",
			"40000", "70000", "80000", "90000", "180000" };

	/**
	 * Six entries: four payment-card names at 0 to 3, then two input prompts, for a top-up code at
	 * 4 and a serial number at 5. The prompt at 5 ends in a space, so a value appended to it stays
	 * separated from the word, while the prompt at 4 has none.
	 */
	public static String[] rechargeCardTypes = new String[] { "Mobifone", "ViNa", "VietTel", "Gate", "Nh\u1eadp m\u00e3 s\u1ed1 n\u1ea1p ti\u1ec1n", "Nh\u1eadp s\u1ed1 seri " };

	/**
	 * Four titles at 0 to 3, then a welcome sentence split in two. Entry 4 ends in a space and
	 * entry 5 finishes the sentence. Joined as entry 4, a title, then entry 5, it reads: welcome,
	 * quickly find the title holder and talk to them to receive the beginner's guide. Entry 5
	 * starts with a letter, not a space, so a title placed in front of it needs its own trailing
	 * space.
	 */
	public static String[] sectTitles = new String[] { "Tr\u01b0\u1edfng Th\u00f4n Hi\u1ec7p \u1ea8n", "B\u00e0n Th\u1ea1ch C\u1ed1c Ch\u1ee7", "V\u00f4 \u01afu L\u00e3nh Ch\u1ee7", "\u0110\u1ea1p V\u00e2n Th\u00e0nh Ch\u1ee7",
			"Ch\u00e0o m\u1eebng b\u1ea1n! H\u00e3y nhanh t\u00ecm ", "\u0111\u1ed1i tho\u1ea1i \u0111\u1ec3 nh\u1eadn C\u1ea9m Nang T\u00e2n Th\u1ee7." };

	/**
	 * Eight labels. Entries 0 to 4 name shops, each beginning with 'Tiệm'. Entries 5 to 7 are
	 * actions (exchange silver, collect salary, receive Ngọc) rather than shops. tradeMessages
	 * repeats the words for receiving Ngọc and salary, and each copy is a separate literal, so
	 * editing the wording here leaves those unchanged.
	 */
	public static String[] shopCategoryNames = new String[] { "Ti\u1ec7m Xu", "Ti\u1ec7m Danh V\u1ecdng", "Ti\u1ec7m C\u00f4ng \u0110\u1ee9c", "Ti\u1ec7m Chi\u1ebfn C\u00f4ng",
			"Ti\u1ec7m B\u1ea3o B\u1ed1i", "\u0110\u1ed5i B\u1ea1c", "L\u0129nh L\u01b0\u01a1ng", "Nh\u1eadn Ng\u1ecdc" };

	/**
	 * Letters reachable from each digit key, indexed by the digit: entry d starts with d itself,
	 * then upper- and lower-case letter pairs. Entries 0 and 1 hold only their digit. Entries 7
	 * and 9 hold four pairs (nine characters) and the rest three pairs (seven characters).
	 * Example: entry 2 is "2AaBbCc", so positions 0 to 6 give 2, A, a, B, b, C, c. A press counter
	 * taken modulo length(), 7 here, stays in range.
	 */
	public static final String[] keypadLetters = new String[] { "0", "1", "2AaBbCc", "3DdEeFf", "4GgHhIi", "5JjKkLl", "6MmNnOo",
			"7PpQqRrSs", "8TtUuVv", "9WwXxYyZz" };

	/**
	 * Eleven packed ints. Every value is at most 16777215, the largest number that fits in 24
	 * bits, so the top byte of each int is zero. The array is final, but entries can still be
	 * changed in place, and such a change is seen by every reader.
	 */
	public static final int[] colorPalette = new int[] { 16777215, 6776679, 16711680, 65280, 65532, 16740616, 16776960, 16711872, 15615,
			16580532, 11053224 };

	/**
	 * A byte, so its range is -128 to 127. A compound assignment such as pageSize += 1 narrows the
	 * result back to a byte without any error. It starts at 8 and is not final, so a change made
	 * for one screen holds for every screen.
	 */
	public static byte pageSize = 8;
	/**
	 * Also a byte, and it starts at 1 rather than 0. Incrementing it past 127 with ++ wraps it to
	 * -128 without an exception, so a count that can exceed 127 needs a wider type.
	 */
	public static byte pageIndex = 1;

	/**
	 * Forty-six key codes, addressed by position. The values 42, 35 and 48 to 57 equal the MIDP
	 * Canvas constants KEY_STAR, KEY_POUND and KEY_NUM0 to KEY_NUM9. The negative values and 58 to
	 * 74 are not Canvas constants. Codes 49 to 57 occur twice, at positions 10 to 18 and again at
	 * 19 to 27. A first-match search for 49 therefore finds position 10, never 19, and a lookup
	 * from code to position cannot reach the second copy.
	 */
	public static final short[] keyCodes = new short[] { -7, -6, -3, -4, -1, -2, -5, 42, 35, 48, 49, 50, 51, 52, 53, 54, 55, 56,
			57, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, -8 };

	/**
	 * Seven rows of exactly ten ints each, so [r][c] is valid for r from 0 to 6 and c from 0 to 9;
	 * anything outside that throws ArrayIndexOutOfBoundsException. Row 0 begins with the same four
	 * numbers that the default fields below start with, and it is the only row holding a 0, at
	 * column 4. The outer reference is final, yet both the rows and their elements can be
	 * replaced.
	 */
	public static final int[][] colorThemes = new int[][] {
			{ 601151, 11730943, 2072236, 1951375, 0, 4569052, 3046293, 601151, 11333367, 8837347 },
			{ 6903116, 16312995, 11049555, 5588736, 10392672, 16771956, 12553830, 10458448, 16777215, 16773997 },
			{ 5261920, 13617866, 9728657, 4340036, 5392744, 11904934, 10647710, 5263210, 16777215, 14848725 },
			{ 5918001, 16509335, 6497034, 131844, 7954742, 16509335, 13610074, 1595015, 5024470, 16777215 },
			{ 3356724, 10333555, 6115113, 3355166, 4540988, 11057041, 10662794, 7832926, 15002075, 15725799 },
			{ 5838614, 14839355, 9848354, 7025182, 3805713, 14839355, 12668749, 12668749, 15658734, 15039352 },
			{ 6553623, 14155825, 10354724, 6553623, 14155825, 16743936, 16743936, 14163456, 16767744, 16767744 } };

	/**
	 * Starts equal to colorThemes[0][0]. It is a separate int with its own literal, so a later
	 * write to either place leaves the other unchanged.
	 */
	public static int defaultBorderColor = 601151;
	/**
	 * Starts equal to colorThemes[0][1], kept as its own copy in the same way.
	 */
	public static int defaultFillColor = 11730943;
	/**
	 * Starts equal to colorThemes[0][2]; editing row 0 of the table does not update it.
	 */
	public static int defaultTextColor = 2072236;
	/**
	 * Starts equal to colorThemes[0][3], the last of the four values copied from row 0.
	 */
	public static int defaultHighlightColor = 1951375;

	/**
	 * First of six ints declared one by one rather than in an array, so no loop can visit them by
	 * index. None of the six numbers appears in colorThemes, so reading another row there leaves
	 * these unchanged.
	 */
	public static int barColorHp = 4686754;
	/**
	 * Plain mutable int like its neighbours; a write from any class is seen by every later reader.
	 */
	public static int barColorMp = 5742274;
	public static int barColorNeutral = 3763592;
	public static int barColorExp = 5551307;
	public static int barColorBackground = 10547957;
	/**
	 * Last of the six separate values; all six start with different numbers.
	 */
	public static int barColorEdge = 5022134;

	/**
	 * Shared UI state, global to the class. Every screen that reads these must reset them,
	 * or it will see the last screen's value.
	 */
	public static int popupParent = 0;
	/**
	 * Starts at 0 and has no bound here, so any code indexing an array with it must check the
	 * range itself.
	 */
	public static int selectedColumn = 0;
	/**
	 * Also starts at 0 and is unbounded. It is plain static, not volatile, so a write from another
	 * thread has no visibility guarantee, unlike connectionActive and loginPending.
	 */
	public static int selectedTab = 0;

	/**
	 * Dotted version text, separate from versionCode, and nothing ties the two together, so
	 * editing one leaves the other as it was. Compared as strings, "1.100" sorts before "1.56", so
	 * split at the dot and compare the parts as numbers.
	 */
	public static String clientVersion = "1.56";

	/**
	 * Obtained once through Font.getFont during class initialisation and shared by every reader.
	 * MIDP Font has no setters, so one instance can be shared. The field is final, so another face
	 * or size needs a new call to Font.getFont rather than a change to this field.
	 */
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Two rows of ten shorts that line up by column. Each row is two groups of five spread
	 * alternately around a first value. Row 0 goes 98, 127, 68, 156, 38, moving out by 29 or 30 to
	 * each side, and entries 5 to 9 repeat that pattern starting 18 lower at 80. Row 1 moves by
	 * 13, and its first step goes the opposite way to row 0's. Changing one entry breaks the even
	 * spread unless its partners move too.
	 */
	public static short[][] slotOffsetsA = new short[][] {
			{ 98, 127, 68, 156, 38, 80, 109, 50, 138, 20 }, { 163, 150, 176, 137, 189, 142, 129, 155, 116, 168 } };

	/**
	 * Same two-by-ten shape and alternating spread as slotOffsetsA, with wider steps. Row 0 moves
	 * by 38 (213, 175, 251, 137, 289), and entries 5 to 9 repeat it from 186. Row 1 moves by 17 or
	 * 18 from 186, and its second group starts at 152. The largest value, 289, still fits in a
	 * short, as does every entry.
	 */
	public static short[][] slotOffsetsB = new short[][] {
			{ 213, 175, 251, 137, 289, 186, 148, 224, 110, 262 }, { 186, 204, 169, 221, 152, 152, 170, 135, 187, 118 } };

	/**
	 * Same shape again. Row 0 steps by 27 or 28 (101, 73, 128, 45, 155, then from 76). Row 1 steps
	 * by 10 (90, 100, 80, 110, 70, then from 64), with its first step going up where row 0's goes
	 * down, just as in slotOffsetsA.
	 */
	public static short[][] slotOffsetsC = new short[][] {
			{ 101, 73, 128, 45, 155, 76, 48, 103, 20, 130 }, { 90, 100, 80, 110, 70, 64, 74, 54, 84, 44 } };

	/**
	 * Same shape, with row 0 stepping by 38 (134, 96, 172, 58, 210, then from 110) and row 1 by 15
	 * (113, 128, 98, 143, 83, then from 77). As in the other tables, row 1's first step goes the
	 * opposite way to row 0's.
	 */
	public static short[][] slotOffsetsD = new short[][] {
			{ 134, 96, 172, 58, 210, 110, 72, 148, 34, 186 }, { 113, 128, 98, 143, 83, 77, 92, 62, 107, 47 } };

	/**
	 * Starts at 100. It is a plain mutable int with no bound here, so zero or a negative value can
	 * be stored by any class.
	 */
	public static int maxHp = 100;
	/**
	 * Same starting value and the same lack of bounds as maxHp; the two fields are independent.
	 */
	public static int maxMp = 100;

	/**
	 * Two-entry toggle notice: index 0 says automatic invite was turned on and index 1 that it was
	 * turned off, so on maps to 0. messageTexts 130 and 131 use the same on-then-off order for
	 * automatic team joining.
	 */
	public static final String[] autoInviteMessages = new String[] { "B\u1ea1n \u0111\u00e3 m\u1edf ch\u1ee9c n\u0103ng m\u1eddi t\u1ef1 \u0111\u1ed9ng",
			"B\u1ea1n \u0111\u00e3 \u0111\u00f3ng ch\u1ee9c n\u0103ng m\u1eddi t\u1ef1 \u0111\u1ed9ng" };

	/**
	 * Same on-then-off layout for the refuse-group setting. A boolean b picks index b ? 0 : 1, not
	 * the reverse.
	 */
	public static final String[] refuseGroupMessages = new String[] { "B\u1ea1n \u0111\u00e3 m\u1edf ch\u1ee9c n\u0103ng t\u1eeb ch\u1ed1i nh\u00f3m",
			"B\u1ea1n \u0111\u00e3 \u0111\u00f3ng ch\u1ee9c n\u0103ng t\u1eeb ch\u1ed1i nh\u00f3m" };

	/**
	 * volatile makes a write by one thread visible to reads in other threads. It does not make a
	 * read followed by a write atomic, so two threads can both see false and both go on to set it.
	 */
	public static volatile boolean connectionActive = false;
	/**
	 * Volatile like connectionActive, with the same limit: each single read or write is visible
	 * across threads, but checking it and then setting it are two separate steps.
	 */
	public static volatile boolean loginPending = false;

	/**
	 * Starts false and, unlike the two flags above, is not volatile, so a change made on another
	 * thread has no visibility guarantee.
	 */
	public static boolean debugMode = false;

	/**
	 * Sprite id of the default battle cursor, loaded as a sprite file name like the other cursor
	 * ids 2190000, 2200000 and 2210000.
	 */
	public static String cursorImage = "2190000";

	/**
	 * While on, the battle screen asks for more queued messages as long as fewer than five wait.
	 */
	public static boolean autoFetch = true;

	/**
	 * Number of the screen that opened the item panel; the panel returns its choice to it.
	 */
	public static int returnScreenId = 0;

	/**
	 * Initial input mode handed to the text entry form of the chat fields; null is the device
	 * default.
	 */
	public static String inputMode = null;

	/**
	 * Nine full rank names at 0 to 8, then their short forms at 9 to 17, so rank r has its short
	 * form at r + 9; for example, rank 5 maps to index 14. The short forms of ranks 1 and 3 are
	 * empty strings, so a lookup there yields text of length 0, not null. The full names at 1 and
	 * 3 are the spouse titles of ranks 0 and 2.
	 */
	public static final String[] guildRankNames = new String[] { "Bang ch\u1ee7", "Bang Ch\u1ee7 Phu Nh\u00e2n", "Ph\u00f3 Bang",
			"Ph\u00f3 Bang Phu Nh\u00e2n", "H\u1ed9 Ph\u00e1p", "\u0110\u01b0\u1eddng Ch\u1ee7", "Tinh Anh", "Bang Ch\u00fang", "Ki\u1ebfn T\u1eadp",
			"*Ch\u1ee7", "", "*Ph\u00f3", "", "*H\u1ed9", "*\u0110\u01b0\u1eddng", "*Tinh", "*Ch\u00fang", "*T\u1eadp" };

	/**
	 * Menu labels after a leading run of '..' entries. The real labels begin with the
	 * '*9Offline/Online:*0' entry, and two more '..' entries close the array. The dotted entries
	 * keep the later labels at fixed positions, so a new label either goes at the end or takes the
	 * place of a dotted entry; inserting one shifts the rest.
	 */
	public static final String[] guildMenuLabels = new String[] { "..", "..", "..", "..", "..", "..", "..", "..", "..", "..", "..",
			"..", "..", "..", "..", "..", "..", "..", "*9Offline/Online:*0", "Thu nh\u1eadn th\u00e0nh vi\u00ean",
			"Qu\u1ea3n l\u00fd th\u00e0nh vi\u00ean", "Y\u00eau c\u1ea7u", "Gi\u1ea3i t\u00e1n bang h\u1ed9i", "T\u00f4n ch\u1ec9",
			"C\u00e1o th\u1ecb bang h\u1ed9i", "\u0110\u1ea1i s\u1ef1 bang h\u1ed9i", "Quy\u00ean g\u00f3p bang h\u1ed9i", "Xem th\u00e0nh vi\u00ean",
			"Xem l\u01b0\u01a1ng", "R\u1eddi bang", "Nh\u01b0\u1ee3ng ch\u1ee9c", "Qu\u1ea3n l\u00fd", "Th\u00f4ng b\u00e1o", "Quan h\u1ec7",
			"Thi\u1ebft l\u1eadp \u0111\u1ed3ng minh", "Thi\u1ebft l\u1eadp \u0111\u1ed1i \u0111\u1ecbch", "Gi\u1ea3i tr\u1eeb \u0111\u1ed3ng minh",
			"Gi\u1ea3i tr\u1eeb \u0111\u1ed1i \u0111\u1ecbch", "Bang H\u1ed9i Th\u00e1ch Chi\u1ebfn", "..", ".." };

	/**
	 * Starts at 320 and is not final, so a value set at run time replaces it for all readers.
	 * Nothing in this class keeps it in step with any other field.
	 */
	public static int screenWidth = 320;
	/**
	 * Host and port share one string, joined by a colon, so a port change is an edit inside the
	 * literal. Splitting at the last colon separates the two parts.
	 */
	public static String serverAddress = "account.gamestudio.example:5911";

	/**
	 * Network, login and many later labels in one table. Some entries are pieces joined around a
	 * value: entry 18 ends in a space, and with a number and entry 19 it reads as 'not more than N
	 * characters!'. Ten consecutive entries, 21 to 30, hold the plain digits 1 to 10. Entry 2
	 * opens with a fullwidth comma, U+FF0C. Several texts recur at different positions, the login
	 * and exit words among them, so a search by text finds only the first copy.
	 */
	public static String[] networkMessages = new String[] { "K\u1ebft n\u1ed1i qu\u00e1 l\u00e2u!", "Thi\u1ebft l\u1eadp m\u1ea1ng th\u00e0nh c\u00f4ng, hi\u1ec7n d\u00f9ng:",
			"\uff0cH\u00e3y \u0111\u0103ng nh\u1eadp l\u1ea1i", "K\u1ebft n\u1ed1i m\u1ea1ng l\u1ed7i!", "Ng\u1eaft k\u1ebft n\u1ed1i!", "Kh\u00f4ng c\u00f3 k\u1ebft n\u1ed1i!",
			"Truy\u1ec1n d\u1eef li\u1ec7u l\u1ed7i!", "G\u1eedi d\u1eef li\u1ec7u th\u1ea5t b\u1ea1i!", "G\u1eedi tin l\u1ed7i!", "Ngh\u1ec9", "H\u1ed3i sinh", "C\u1ef1 ly qu\u00e1 xa",
			"T\u1ea1m r\u1eddi", "T\u00ecm", "D\u1ecbch chuy\u1ec3n", "Minh", "\u0110\u1ecbch", "H\u00e3y nh\u1eadp m\u1eadt m\u00e3 t\u00e0i kho\u1ea3n",
			"Kh\u00f4ng qu\u00e1 ", "k\u00ed t\u1ef1!", "T\u1ea1m", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X\u00e1c nh\u1eadn ph\u00ed",
			"V\u1ea5n \u0111\u1ec1 timeout", "C\u00e0i \u0111\u1eb7t m\u1ea1ng th\u00e0nh c\u00f4ng, hi\u1ec7n d\u00f9ng:", "Qu\u1ed1c", " Ngh\u1ec9 = ",
			"K\u00eanh", "C\u01a1 b\u1ea3n", "\u1ea8n to\u00e0n b\u1ed9", "T\u1ef1 \u0111\u1ed9ng \u1ea9n", "B\u1ea1c:", "V\u1eadt ph\u1ea9m",
			"Ph\u00e2n gi\u1ea3i th\u1ea5t b\u1ea1i, nh\u1eadn \u0111\u01b0\u1ee3c:", "Ph\u00e2n gi\u1ea3i th\u00e0nh c\u00f4ng, nh\u1eadn \u0111\u01b0\u1ee3c:",
			"Thu nh\u1eadn", "\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u giao d\u1ecbch", "G.d\u1ecbch th\u00fa c\u01b0\u1ee1i", "Thu nh\u1eadn",
			"*2(V\u1eadt ph\u1ea9m n\u00e0y sau khi mua s\u1ebd", "c\u1ed1 \u0111\u1ecbnh, kh\u00f4ng th\u1ec3 giao d\u1ecbch!)", "Kh\u00f4ng th\u1ec3 ph\u00e2n gi\u1ea3i!)",
			"V\u1eadt ph\u1ea9m \u0111\u00e3 kh\u00f3a, kh\u00f4ng th\u1ec3 b\u00e1n", "\u0110\u1eb7c bi\u1ec7t", "S\u1ed1 l\u01b0\u1ee3ng:",
			"Kh\u00f4ng c\u00f3 quy\u1ec1n c\u1ea5t v\u00e0o kho!", "Kh\u00f4ng c\u00f3 quy\u1ec1n l\u1ea5y trong kho!", "T\u1ed1i \u0111a c\u00f3 th\u1ec3 c\u1ea5t:",
			"Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng c\u1ea5t v\u00e0o:", "T\u1ed1i \u0111a c\u00f3 th\u1ec3 l\u1ea5y:", "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng l\u1ea5y ra:",
			"H\u00e3y nh\u1eadp s\u1ed1 ch\u00ednh x\u00e1c!", "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng t\u00e1ch", "D.S\u00e1ch th\u00fa c\u01b0\u1ee1i",
			"\u0110\u1ed5i server", "\u0110ang \u0111\u0103ng k\u00ed",
			"CMwap: Th\u00edch h\u1ee3p m\u1ea1ng CMwap. CMnet: Th\u00edch h\u1ee3p m\u1ea1ng CMnet,Unicom, Telecom,wifi", "Kh\u00e1ch",
			"\u0110ang c\u00e0i \u0111\u1eb7t m\u1ea1ng! H\u00e3y \u0111\u1ee3i!", "( B\u1ea3o tr\u00ec )", "( T\u1ed1t )", "( B\u1eadn )", "( \u0110\u1ea7y )",
			"Ch\u1ecdn nh\u00e2n v\u1eadt", "T\u00ean", "C\u1ea5p", "Ph\u00e1i", "T\u1ed9c", "Gi\u1edbi", "Kh\u00f4ng", "N\u1eef", "Nam", "Kh\u00f4ng",
			"Nh\u1eadp s\u1ed1 l\u1ea7n", " Hu\u1ea5n luy\u1ec7n?", " \u0110i h\u1ecdc?", "\u0110\u1ed3ng \u00fd d\u00f9ng 100000 \u0111\u1ec3", "nh\u1eadn t\u01b0 c\u00e1ch?",
			"Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m n\u00e0y", "H\u00e3y nh\u1eadp m\u1ee9c t\u1ed1i \u0111a v\u1eadt ph\u1ea9m h\u00e0ng ng\u00e0y c\u00f3 th\u1ec3 l\u1ea5y:",
			"Cho ph\u00e9p", "Kh\u00f4ng cho ph\u00e9p", "H\u1ee7y", "\u0110\u1ed3ng \u00fd s\u1eeda quy\u1ec1n h\u1ea1n c\u1ee7a*3",
			"*0kh\u00f4ng?", "H\u00e3y ch\u1ecdn trang b\u1ecb!", "Th\u00f4ng tin kh\u00f4ng d\u1ed9i tr\u01b0\u1edfng.", "Ng\u1ecdc", "Gi\u00e1 (Ng\u1ecdc)",
			"B\u1ea1c", "Xem ph\u00e1p thu\u1eadt", "LV t\u1ed1i \u0111a", "\u0110ang th\u0103ng c\u1ea5p", "\u0110\u00e3 xong", "M\u1ee9c th\u1ea5p", "B\u00e1n",
			"*9kh\u00f4ng?", "MP kh\u00f4ng \u0111\u1ee7", "HP kh\u00f4ng \u0111\u1ee7", "SP kh\u00f4ng \u0111\u1ee7", "*9T\u00ean:*0", "_*9C\u1ea5p:*0",
			"c\u1ea5p_*9Ti\u00eau hao:*0", "c\u1ea5p_", "*9Th\u1ec3 L\u1ef1c ti\u00eau hao:*0", "_*9Ho\u1ea1t L\u1ef1c ti\u00eau hao:*0",
			"_*9Ti\u1ebfn \u0111\u1ed9 t\u0103ng:*0", "_*9Bang C\u1ed1ng t\u0103ng:*0", "_\u0110\u1ed3ng \u00fd d\u1ef1ng ki\u1ebfn tr\u00fac n\u00e0y?",
			"_\u0110\u1ed3ng \u00fd th\u0103ng c\u1ea5p ki\u1ebfn tr\u00fac?", "_\u0110\u1ed3ng \u00fd nghi\u00ean c\u1ee9u k\u0129 n\u0103ng n\u00e0y?",
			"_\u0110\u1ed3ng \u00fd l\u00e0m thu\u00ea?", "Th\u00f4ng tin k\u0129 n\u0103ng", "*9Ki\u1ebfn tr\u00fac", "T\u00ean:*0", "C\u1ea5p:*0",
			"Y\u00eau c\u1ea7u:*0", "Ti\u1ebfn \u0111\u1ed9:*0", "Ti\u00eau hao:*0", "Tu S\u1eeda:*0", "Ch\u1ee9c n\u0103ng:*0", "B\u1ea1c/Gi\u1edd_",
			"*9K\u0129 thu\u1eadt", "Hi\u1ec7u \u1ee9ng:*0", "Tr\u1ea1ng th\u00e1i:*0", "*9Th\u1eddi gian c\u00f2n l\u1ea1i:*0", "gi\u1edd", "ph\u00fat",
			"Xem", "Ng\u1eebng \u1ea5p", "L\u1ea5y", "T\u00ean ki\u1ebfn tr\u00fac:", "C\u1ea5p ki\u1ebfn tr\u00fac:", "Ki\u1ebfn tr\u00fac y\u00eau c\u1ea7u:",
			"Ki\u1ebfn tr\u00fac ti\u00eau hao:", "Tu s\u1eeda ki\u1ebfn tr\u00fac:", "Ch\u1ee9c n\u0103ng:", "*9T\u00ean ki\u1ebfn tr\u00fac:",
			"*9C\u1ea5p ki\u1ebfn tr\u00fac:", "*9Tr\u1ea1ng th\u00e1i ki\u1ebfn tr\u00fac:", "*9Th\u1eddi gian c\u00f2n l\u1ea1i:", "*9Tu s\u1eeda ki\u1ebfn tr\u00fac:",
			"*9Ch\u1ee9c n\u0103ng:", "*9T\u00ean k\u0129 n\u0103ng:", "*9C\u1ea5p k\u0129 n\u0103ng:", "*9K\u0129 n\u0103ng y\u00eau c\u1ea7u:",
			"*9Ti\u1ebfn \u0111\u1ed9 k\u0129 n\u0103ng:", "*9K\u0129 n\u0103ng ti\u00eau hao:", "*9Hi\u1ec7u qu\u1ea3 k\u0129 n\u0103ng:", "C\u1ea5p", "Danh s\u00e1ch th\u00f9 h\u1eadn",
			"Thao t\u00e1c", "\u0110\u1ed3ng \u00fd k\u1ebft b\u00e1i th\u00e0nh ", "? C\u00f3 ph\u00fac c\u00f9ng h\u01b0\u1edfng, c\u00f3 h\u1ecda c\u00f9ng ch\u1ecbu.",
			"\u0110\u0103ng k\u00ed th\u00e0nh c\u00f4ng, h\u00e3y g\u1eedi m\u1ed9t tin nh\u1eafn cho nh\u00e0 ph\u00e1t h\u00e0nh \u0111\u1ea3m b\u1ea3o an to\u00e0n t\u00e0i kho\u1ea3n. Nh\u00e0 m\u1ea1ng thu 0.1NDT, ngo\u00e0i ra mi\u1ec5n ph\u00ed",
			"X\u00f3a nh\u00e2n v\u1eadt th\u00e0nh c\u00f4ng", "*9Phi\u00ean b\u1ea3n hi\u1ec7n t\u1ea1i:", "Update nhi\u1ec1u l\u1ea7n",
			"*9Treo m\u00e1y b\u1ea1n v\u00e0 tr\u00e2n th\u00fa \u0111\u1ec1u c\u00f3 th\u1ec3 t\u0103ng EXP.", "*9Th\u1eddi gian treo m\u00e1y c\u00f2n l\u1ea1i:_*3",
			"*2Nh\u1ea5n ph\u00edm b\u1ea5t k\u00ec \u0111\u1ec3 tho\u00e1t", "EXP th\u00fa c\u01b0\u1ee1i+", "Nh\u00e2n kh\u00ed+", "Nh\u00e2n Kh\u00ed",
			"Thu\u1ed9c t\u00ednh s\u1ed1ng th\u00fa c\u01b0\u1ee1i", "D.S\u00e1ch th\u00fa c\u01b0\u1ee1i", "\u0110\u0103ng nh\u1eadp l\u1ea1i",
			"\u0110\u1ed5i tuy\u1ebfn \u0111\u0103ng nh\u1eadp", "Tho\u00e1t game", "Update phi\u00ean b\u1ea3n", "Th\u00f4ng b\u00e1o h\u1ec7 th\u1ed1ng",
			"Li\u00ean h\u1ec7 GM", "Kh\u00e1ch", "Gia T\u1ed9c", "V\u00f5 Th\u1ea7n \u0110\u00e0n", "C\u1ea7n \u0111\u1ea1t c\u1ea5p 20 m\u1edbi c\u00f3 th\u1ec3 v\u00e0o Thao Tr\u01b0\u1eddng!",
			"Quy t\u1eafc", "T\u00ecnh h\u00ecnh b\u00e1o danh", "Xen \u0111i\u1ec3m", "Xem gh\u00e9p \u0111\u00f4i", "Log chi\u1ebfn t\u00edch", "B\u1ea3ng",
			"Tho\u00e1t game!!", "Ph\u00edm ph\u1ea3i", "Th\u00f4ng tin chi\u1ebfn tr\u01b0\u1eddng", "Giao d\u1ecbch th\u00fa c\u01b0\u1ee1i",
			"\u0110\u00f3ng m\u1edf giao d\u1ecbch", "V\u1ec1 \u0111\u1ed9i", "-", "MP hi\u1ec7n t\u1ea1i   ", "HP hi\u1ec7n t\u1ea1i   ", "SP hi\u1ec7n t\u1ea1i   ",
			"S\u1eeda xong m\u1eadt m\u00e3", "\u0110\u0103ng k\u00ed th\u1ea5t b\u1ea1i", "K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i", "\u0110\u0103ng k\u00ed th\u00e0nh c\u00f4ng",
			"[L\u1ecbch s\u1eed update]", "[Update phi\u00ean b\u1ea3n]", "S\u1ef1 ki\u1ec7n \u0111\u1ec1 c\u1eed m\u1ed7i ng\u00e0y", "Update", "T\u1ea3i h\u00ecnh l\u1ed7i",
			"\u0110\u1ee3i l\u1ec7nh", "C\u01b0\u1ee1i", "C\u01b0\u1edbp Tr\u1eadn", "*9\u0110i\u1ec1u khi\u1ec3n:", "Kh\u00f4ng", "Ph\u1ee5 ch\u1ee7",
			"_Tr\u1ecb s\u1ed1 trong ngo\u1eb7c s\u1ebd t\u0103ng \u0111i\u1ec3m thu\u1ed9c t\u00ednh t\u01b0\u01a1ng \u1ee9ng c\u1ee7a ch\u1ee7 nh\u00e2n th\u00fa c\u01b0\u1ee1i.",
			"\u0110i\u1ec1u khi\u1ec3n",
			"_Trang b\u1ecb th\u00fa c\u01b0\u1ee1i c\u00f9ng \u0111\u1ed9 \u0111i\u1ec1u khi\u1ec3n thu\u1eadt c\u01b0\u1ee1i s\u1ebd t\u0103ng thu\u1ed9c t\u00ednh \u0111\u1ed1i \u1ee9ng c\u1ee7a tr\u00e2n th\u00fa \u0111\u01b0\u1ee3c \u0111i\u1ec1u khi\u1ec3n.",
			"Th\u1ee7 H\u1ed9 Th\u00fa", "Th\u00fa c\u01b0\u1ee1i", "Tr\u00e2n th\u00fa", "D.S\u00e1ch tr\u00e2n th\u00fa", "Ch\u1ecdn", "2", "B\u1ea3ng", "Tr\u1edf v\u1ec1", "V\u00e0o di\u1ec5n \u0111\u00e0n game kh\u00f4ng",
			"Tho\u00e1t", "Truy c\u1eadp", "Th\u00e0nh t\u1ef1u", "T\u1ed5 \u0111\u1ed9i", "T\u1eeb ch\u1ed1i giao d\u1ecbch", "Xem chi\u1ebfn",
			"Giao d\u1ecbch tr\u00e2n th\u00fa", "Giao d\u1ecbch v\u1eadt ph\u1ea9m", "V\u00e0o bang h\u1ed9i", "Th\u00f4ng tin b\u1ed5n bang", "Bang kh\u00e1c",
			"Ti\u1ebfn \u0111\u1ed9 ph\u00f3 b\u1ea3n", "N\u1ed9i dung ph\u00f3 b\u1ea3n", "Bang Chi\u1ebfn", "Th\u00f4ng tin th\u00e0nh tr\u00ec",
			"Th\u00e0nh t\u1ef1u nh\u00e2n v\u1eadt", "Bang h\u1ed9i tuy\u00ean chi\u1ebfn", "Xem bang s\u1ef1",
			"Ph\u1ea3i \u0111\u1ea1t c\u1ea5p 10 tr\u1edf l\u00ean m\u1edbi c\u00f3 th\u1ec3 v\u00e0o Ti\u1ec7m Ng\u1ecdc!", "Ch\u00ednh th\u1ee9c", "K\u1ebb th\u00f9",
			"*9Nh\u00e3n:", "*9\u00d4 k\u0129 n\u0103ng c\u00f3 th\u1ec3 d\u00f9ng:", "*9\u0110i\u1ec1u khi\u1ec3n:", "\u0110i\u1ec3m", "\u0110i\u1ec1u khi\u1ec3n",
			"\u0110ang t\u1ea3i ", "Nguy\u1ec7t H\u1ea1 L\u00e3o Nh\u00e2n", "Chi\u1ebfn l\u1ee3i ph\u1ea9m", "C\u00e0i \u0111\u1eb7t x\u01b0ng h\u00f4", "H\u1ed7 tr\u1ee3", "B\u1ecf qua",
			"*0publisher.example_\u0110i\u1ec7n tho\u1ea1i CS:19000000_\u0110i\u1ec7n tho\u1ea1i kh\u00f4ng ph\u1ea3i c\u1ea3m \u1ee9ng:_Ph\u00edm \u0111i\u1ec1u h\u01b0\u1edbng l\u00e0 ph\u00edm ph\u01b0\u01a1ng h\u01b0\u1edbng_Ph\u00edm tr\u00e1i v\u00e0 ph\u00edm gi\u1eefa d\u00f9ng x\u00e1c nh\u1eadn_Ph\u00edm 2, 4, 6, 8 l\u00e0 ph\u00edm ph\u01b0\u01a1ng h\u01b0\u1edbng_Ph\u00edm 1, 3, 7, 9 l\u00e0 ph\u00edm t\u1eaft b\u1ea3ng_Ch\u1ee9c n\u0103ng ph\u00edm 1-9 c\u00f3 th\u1ec3 s\u1eeda t\u1ea1i h\u1ec7 th\u1ed1ng_B\u1ea3ng thi\u1ebft l\u1eadp_Ph\u00edm * v\u00e0o giao di\u1ec7n chat",
			"C\u1ea3m \u1ee9ng", "OpenBeta:", "Ph\u00edm 0 \u0111\u0103ng nh\u1eadp", "H\u00e3y nh\u1eadp", "T\u00ednh gi\u1edd chi\u1ebfn tr\u01b0\u1eddng:",
			"*0Trong v\u00f2ng", "gi\u00e2y h\u00e3y ch\u1ecdn c\u00f3 \u0111\u1ed3ng \u00fd c\u00f9ng \u0111\u1ed3ng \u0111\u1ed9i chi c\u00e1c v\u1eadt ph\u1ea9m sau kh\u00f4ng:",
			"Ti\u1ec1n t\u1ed5 ph\u1ea3i l\u00e0 ti\u1ebfng Trung!", "H\u00e3y nh\u1eadp ti\u1ec1n t\u1ed1 danh hi\u1ec7u", "Qu\u00e1 tr\u00ecnh h\u1ecdc",
			"H\u00e3y nh\u1eadp s\u1ed1 ch\u00ednh x\u00e1c!", "\u0110\u00e3 l\u00e0 trang \u0111\u1ea7u", "\u0110\u00e3 l\u00e0 trang cu\u1ed1i",
			"M\u1eadt m\u00e3 c\u1ea5p 2 sai", "C\u1ed1 \u0111\u1ecbnh \u0111i\u1ec7n tho\u1ea1i", "C\u1ed1 \u0111\u1ecbnh h\u00f2m th\u01b0",
			"H\u00e3y nh\u1eadp m\u1eadt m\u00e3 c\u1ea5p 2 \u1edf h\u00e0ng 1_ \u1ede h\u00e0ng 2 h\u00e3y nh\u1eadp c\u1ed1 \u0111\u1ecbnh", "C\u1ed1 \u0111\u1ecbnh \u0111i\u1ec7n tho\u1ea1i",
			"C\u1ed1 \u0111\u1ecbnh h\u00f2m th\u01b0", "Nh\u1eadp th\u1eddi gian ch\u00ednh x\u00e1c", "T\u00fai", "V\u1eadt li\u1ec7u", "Nhi\u1ec7m",
			"Th\u00eam", "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i kh\u00f4ng \u0111\u00fang", "H\u00f2m th\u01b0 l\u1ed7i", "M\u1eabu s\u1eed d\u1ee5ng", "B\u00e1o danh tham gia",
			"H\u1ee7y s\u1ef1 ki\u1ec7n", " kh\u00f4ng \u0111\u1ee7, kh\u00f4ng th\u1ec3 mua!", "*9D\u01b0 ", " D\u01b0 ", " Ph\u00edm[5] h\u1ed3i ph\u1ee5c ",
			"M\u1ee5c ti\u00eau kh\u00f4ng th\u1ec3 b\u1eaft!", "\u0110ang \u0111\u1ee3i", "K\u0129 n\u0103ng n\u00e0y c\u1ea7n sau",
			"hi\u1ec7p \u0111\u1ea5u m\u1edbi c\u00f3 th\u1ec3 d\u00f9ng!", "X\u00e2y d\u1ef1ng", "Nghi\u00ean c\u1ee9u", "L\u00e0m thu\u00ea", "L\u1eadp t\u1ee9c ho\u00e0n th\u00e0nh",
			"\u0110\u1ed3ng \u00fd d\u00f9ng", "Ng\u1ecdc ho\u00e0n th\u00e0nh ki\u1ebfn tr\u00fac", "Ng\u1ecdc ho\u00e0n th\u00e0nh k\u0129 thu\u1eadt",
			"B\u1ea1n kh\u00f4ng c\u00f3 tr\u1ea1ng th\u00e1i ch\u00fac ph\u00fac\uff0ckh\u00f4ng th\u1ec3 s\u1eed d\u1ee5ng ch\u1ee9c n\u0103ng icon!",
			"K\u00ed t\u1ef1 v\u01b0\u1ee3t quy \u0111\u1ecbnh, nh\u1eadp l\u1ea1i", "H\u1ec7 th\u1ed1ng", "Nh\u1eadp", "\u1ea8n to\u00e0n b\u1ed9", "T\u1ef1 \u0111\u1ed9ng \u1ea9n",
			"Ch\u00fac m\u1eebng", "Tr\u00e2n th\u00fa v\u00e0 th\u00fa c\u01b0\u1ee1i kh\u00f4ng th\u1ec3 \u0111\u1ed5i nh\u00e3n cho nhau!",
			"K\u0129 thu\u1eadt \u0111ang th\u0103ng c\u1ea5p", "K\u0129 thu\u1eadt \u0111\u00e3 \u0111\u1ea7y c\u1ea5p", "H\u00e3y nh\u1eadp s\u1ed1 trang",
			"Xem ph\u00e1p thu\u1eadt", "T\u00ean kh\u00f4ng th\u1ec3 th\u00eam d\u1ea5u +", "T\u1ea1o nh\u00e2n v\u1eadt", "\u0110\u0103ng nh\u1eadp",
			"X\u00f3a nh\u00e2n v\u1eadt", "H\u1ed3i ph\u1ee5c\u3000  ", "Ti\u00eau hao\u3000  ", "H\u1ed3i ph\u1ee5c t\u1ed5ng", "Ti\u00eau hao t\u1ed5ng",
			"MP", "HP", "SP", "H\u1ed3i ph\u1ee5c:", "*2\u0110\u00e3", "Ch\u1ec9 s\u1eed d\u1ee5ng khi \u0111\u00e1nh qu\u00e1i",
			"Ch\u1ec9 s\u1eed d\u1ee5ng khi PK", "Ch\u1ec9 s\u1eed d\u1ee5ng khi giao \u0111\u1ea5u", "Ch\u1ec9 s\u1eed d\u1ee5ng khi t\u1ec9 v\u00f5",
			"B\u1eaft \u0111\u1ea7u game", "N\u1ea1p th\u1ebb t\u00e0i kho\u1ea3n", "\u0110\u0103ng k\u00ed nhanh", "Di\u1ec5n \u0111\u00e0n", "H\u1ed7 tr\u1ee3", "Tho\u00e1t",
			"Ch\u01a1i th\u1eed", "T\u1ef1 \u0111\u1ed9ng update", "Bang h\u1ed9i xung quanh", "Quy\u1ec1n h\u1ea1n", "Thi\u1ebft l\u1eadp quy\u1ec1n h\u1ea1n",
			"Thi\u1ebft l\u1eadp thu\u1ebf", "Nh\u1eadp ti\u1ec1n", "Thu\u1ebf m\u1edbi(\u0110\u01a1i v\u1ecb:1/1000):",
			"H\u00e3y nh\u1eadp thu\u1ebf ch\u00ednh x\u00e1c!", "\u0110\u1ed3ng \u00fd thi\u1ebft l\u1eadp thu\u1ebf m\u1edbi l\u00e0 *2", "%*0 kh\u00f4ng",
			"D.S\u00e1ch bang h\u1ed9i", "D.S\u00e1ch th\u00e0nh tr\u00ec", "D.S\u00e1ch bang chi\u1ebfn", "Th\u00e0nh Chi\u1ebfn", "B\u00e1o danh",
			"Tuy\u00ean chi\u1ebfn", "G\u1ee3i \u00fd \u1ee9ng chi\u1ebfn", "Th\u00f4ng tin bang chi\u1ebfn", "H\u00e3y nh\u1eadp s\u1ed1 gi\u1edd ch\u00ednh x\u00e1c!",
			"H\u00e3y nh\u1eadp ch\u00ednh x\u00e1c", "Ti\u1ec1n c\u01b0\u1ee3c bang h\u1ed9i tuy\u00ean chi\u1ebfn nh\u1ecf nh\u1ea5t l\u00e0 1000000\uff01",
			"*0B\u1ea1n \u0111\u1ed3ng \u00fd g\u1eedi bang *2", "*0 chi\u1ebfn th\u01b0?", "B\u1ea1n \u0111\u1ed3ng \u00fd *2",
			"B\u1ea1n ch\u1ea5p nh\u1eadn khi\u00eau chi\u1ebfn c\u1ee7a *2", "*0 kh\u00f4ng?", "N\u1ea1p Th\u1ebb Th\u1ea7n Ch\u00e2u (\u0110\u1ec1 c\u1eed)",
			"N\u1ea1p th\u1ebb Unicom (\u0110\u1ec1 c\u1eed)", "N\u1ea1p th\u1ebb Telecom (\u0110\u1ec1 c\u1eed)", "N\u1ea1p SMS", "N\u1ea1p wap",
			"N\u1ea1p th\u1ebb ng\u00e2n h\u00e0ng (\u0110\u1ec1 c\u1eed)", "N\u1ea1p th\u1ebb Unicom", "Nh\u1eadp m\u00e3 s\u1ed1 n\u1ea1p ti\u1ec1n:",
			"Nh\u1eadp s\u1ed1 seri Mobi:", "N\u1ea1p th\u1ebb Th\u1ea7n Ch\u00e2u", "H\u00e3y nh\u1eadp s\u1ed1 th\u1ebb Th\u1ea7n Ch\u00e2u:",
			"H\u00e3y nh\u1eadp m\u1eadt m\u00e3 th\u1ebb:", "N\u1ea1p th\u1ebb Telecom", "H\u00e3y nh\u1eadp s\u1ed1 th\u1ebb Telecom:",
			"H\u00e3y nh\u1eadp m\u1eadt m\u00e3 th\u1ebb:", "N\u1ea1p th\u1ebb ng\u00e2n h\u00e0ng", "H\u00e3y ch\u1ecdn s\u1ed1 ti\u1ec1n n\u1ea1p",
			"H\u00e3y ch\u1ecdn m\u1ec7nh gi\u00e1 th\u1ebb", "H\u00e3y ch\u1ecdn c\u00e1ch n\u1ea1p th\u00edch h\u1ee3p", "T\u00e0i kho\u1ea3n kh\u00f4ng th\u1ec3 tr\u1ed1ng!",
			"M\u1eadt m\u00e3 kh\u00f4ng th\u1ec3 tr\u1ed1ng!", "S\u1ed1 ti\u1ec1n kh\u00f4ng th\u1ec3 tr\u1ed1ng!", "_Lo\u1ea1i n\u1ea1p: ",
			"N\u1ea1p th\u1ebb Th\u1ea7n Ch\u00e2u", "N\u1ea1p th\u1ebb Unicom", "N\u1ea1p th\u1ebb Telecom", "_M\u1ec7nh gi\u00e1 th\u1ebb n\u1ea1p: ",
			"_*2Ch\u1ecdn m\u1ec7nh gi\u00e1 th\u1ebb v\u00e0 s\u1ed1 ti\u1ec1n mua gi\u1ed1ng nhau, tr\u00e1nh t\u00ecnh tr\u1ea1ng n\u1ea1p th\u1ea5t b\u1ea1i, \u0111\u00f4ng \u00fd ch\u1ee9?",
			"_Lo\u1ea1i n\u1ea1p: N\u1ea1p SMS_*2N\u1ea1p ti\u1ec1n:", ", \u0111\u1ed1ng \u00fd kh\u00f4ng?", "T\u00ecm t\u01b0 ch\u1ea5t",
			"\u0110ang t\u1ea1o tr\u00e2n th\u00fa...", "H\u1ee3p th\u00e0nh Th\u1ee7 H\u1ed9 Th\u00fa", "Hi\u1ec7n kh\u00f4ng c\u00f3 th\u00fa c\u01b0\u1ee1i",
			"Ch\u00fa \u00fd, b\u1ea1n \u0111\u00e3 v\u00e0o chi\u1ebfn \u0111\u1ea5u", "Theo \u0111\u1ed9i tr\u01b0\u1edfng v\u00e0o tr\u1ea1ng th\u00e1i xem chi\u1ebfn",
			"Ch\u00fac m\u1eebng t\u0103ng l\u00ean 1 c\u1ea5p, b\u1ea1n c\u00f3 th\u1ec3 v\u00e0o Tinh Linh K\u1ef3 Ti\u00ean \u0111\u1ec3 t\u00ecm hi\u1ec3u c\u00e1c vi\u1ec7c c\u00f3 th\u1ec3 l\u00e0m.",
			"V\u00e0o \u0111\u1ed9i", " *0 c\u1ea7u h\u00f4n b\u1ea1n!", "Ta \u0111\u1ed3ng \u00fd", "Kh\u00f4ng \u0111\u1ed3ng  \u00fd", "\u0110\u1ee3i \u0111\u1ed1i ph\u01b0\u01a1ng", " )",
			"Th\u00f4ng tin k\u0129 n\u0103ng" };

	/**
	 * Trade, lock and miscellaneous labels by index. Entries 4 and 6 are the same word. Entry 7
	 * states the trade limit as 9000 vạn; one vạn is ten thousand, so that is the same 90,000,000
	 * written out in messageTexts 88 and 391. Changing the limit wording means editing all three
	 * literals.
	 */
	public static String[] tradeMessages = new String[] { "Tr\u1ea1ng",
			"\u0110i\u1ec3m b\u1ea1n nh\u1eadp v\u01b0\u1ee3t qu\u00e1 ph\u1ea1m vi c\u00f3 th\u1ec3 s\u1eeda \u0111\u1ed5i", "Kh\u00f3a",
			"C\u1ed1 \u0111\u1ecbnh", "Kh\u00f4ng th\u1ec3", "\u0110\u00e3 c\u1ed1 \u0111\u1ecbnh", "Kh\u00f4ng th\u1ec3",
			"Giao d\u1ecbch B\u1ea1c l\u1edbn h\u01a1n 9000 v\u1ea1n, kh\u00f4ng th\u1ec3 kh\u00f3a", "Thu\u00ea", "Tr\u1ea3", "Giao d\u1ecbch",
			"V\u1eadt ph\u1ea9m \u0111\u00e3 kh\u00f3a, kh\u00f4ng th\u1ec3 giao d\u1ecbch", "\u0110\u1ed5i", "G\u1ee1 xu\u1ed1ng",
			"\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u thu\u00ea tr\u00e2n th\u00fa", "Khi\u00eau chi\u1ebfn", "Mua l\u1ea1i",
			"V\u1eadt ph\u1ea9m ch\u1ecdn kh\u00f4ng th\u1ec3 b\u00e1n ra, h\u00e3y ch\u1ecdn l\u1ea1i!", "N\u1ea1p ti\u1ec1n", "Gi\u1edbi h\u1ea1n mua",
			"S\u00f2 c\u00f2n", "\u0110\u1ebfn T\u00fai", "T\u1ea1m kh\u00f4ng m\u1edf trang n\u00e0y", "T\u00fai th\u1ebb", "S\u1eafp x\u1ebfp",
			"Nh\u1eadp t\u00e0i kho\u1ea3n. d\u01b0\u1edbi 20 ch\u1eef s\u1ed1", "Nh\u1eadp m\u1eadt m\u00e3. 5-20 ch\u1eef s\u1ed1",
			"x\u00e1c nh\u1eadn x\u00f3a t\u00e0i kho\u1ea3n n\u00e0y trong danh s\u00e1ch?", "C\u1ea5p \u0111\u00e3 \u0111\u1ea7y, kh\u00f4ng th\u1ec3 th\u0103ng c\u1ea5p.",
			"X\u00e1c nh\u1eadn th\u0103ng c\u1ea5p?",
			"V\u1eadt li\u1ec7u c\u1ed1 \u0111\u1ecbnh kh\u00f4ng \u0111\u1ee7, d\u00f9ng v\u1eadt li\u1ec7u h\u1ee3p th\u00e0nh kh\u00f4ng c\u1ed1 \u0111\u1ecbnh ch\u1ee9",
			"Sau khi h\u1ee3p th\u00e0nh l\u00e0 v\u1eadt li\u1ec7u c\u1ed1 \u0111\u1ecbnh trong kho", "T\u1ea9y \u0111i\u1ec3m", "D\u00e3 Sinh", "Tr\u00e2n th\u00fa v\u1eadt li\u1ec7u",
			"Ch\u1ecdn tr\u01b0\u1edbc", "Trang b\u1ecb ch\u00ednh", "Trang b\u1ecb ph\u1ee5", "S\u01a1", "Trung", "Cao", "Ti\u00ean", "Th\u1ea7n",
			"Th\u1ed1ng k\u00ea l\u01b0u l\u01b0\u1ee3ng", "X\u00f3a", "Th\u1eddi gian online", "D\u1eef li\u1ec7u nh\u1eadn", "G\u1eedi d\u1eef li\u1ec7u",
			"T\u1ed5ng th\u1eddi gian", "\u0110\u0103ng nh\u1eadp l\u1ea1i", "Nh\u1eadp m\u1eadt m\u00e3 \u0111\u1ec3 ki\u1ec3m ch\u1ee9ng",
			"Ch\u1ecdn v\u1ecb tr\u00ed trong chi\u1ebfn \u0111\u1ea5u c\u1ee7a tr\u00e2n th\u00fa xu\u1ea5t chi\u1ebfn", "Ti\u1ec1n ph\u01b0\u01a1ng", "H\u1eadu ph\u01b0\u01a1ng",
			"Ch\u1ecdn", "Chi\u1ebfn \u0111\u1ea5u", "Thi\u00ean/K\u1ef9", "T\u1ea3i", "Th\u01b0", "Ng\u01b0\u01a1i kh\u00f4ng gia nh\u1eadp \u0111\u1ed9i ng\u0169",
			"T\u00fai qu\u00e0", "Ma H\u1ed3n", "Li\u1ec7p Ma", "\u0110\u1eb7c quy\u1ec1n", "Gi\u1edbi thi\u1ec7u", "Tra xem", "Phi\u00ean b\u1ea3n", "Kh\u00f3a an to\u00e0n",
			"Xem chi\u1ebfn", "Chi\u1ebfn t\u00edch quy\u1ebft \u0111\u1ea5u", "Nh\u1eadn Ng\u1ecdc", "Nh\u1eadn L\u01b0\u01a1ng", "Ti\u1ec7m kh\u00e1c",
			"Ti\u1ec7m S\u00f2", "Ph\u00edm 1 chi\u00eau h\u1eefu", "Tra l\u01b0u l\u01b0\u1ee3ng", "Thi\u1ebft l\u1eadp ph\u00edm", "Ch\u1ee9c n\u0103ng", "M\u1edf kh\u00f3a", "Nh\u1eadp m\u1eadt m\u00e3 2", "B\u1ea1n ch\u01b0a kh\u00f3a",
			"Hi\u1ec7n \u0111\u00e3 m\u1edf kh\u00f3a", "L\u1ea5y v\u1eadt ph\u1ea9m", "L\u1ea5y h\u1ebft", "X\u00f3a h\u1ebft", "Qui t\u1eafc", "Xem gh\u00e9p \u0111\u00f4i", "Log chi\u1ebfn t\u00edch",
			"V\u1eadt ph\u1ea9m n\u00e0y ch\u1ec9 c\u00f3 th\u1ec3 d\u00f9ng cho qu\u00e1i c\u1ed1 \u0111\u1ecbnh", "Tr\u00e2n th\u00fa kh\u00f4ng th\u1ec3 d\u00f9ng k\u00ed n\u0103ng n\u00e0y",
			"K\u0129 n\u0103ng c\u1ea7n d\u00f9ng", "T\u1ed5ng h\u1ee3p", "Qu\u00e0" };

	/**
	 * Entries 0 to 7 are the long forms of start-menu words whose short forms sit at sellMessages
	 * 13 to 20 in the same order, so tabLabels[k] pairs with sellMessages[13 + k]. For example, k
	 * = 6 gives the exit word in both. Entry 8 is a full warning sentence among short labels.
	 * Entry 13 begins with a space, like chatVerbs[0].
	 */
	public static String[] tabLabels = new String[] { "B\u1eaft \u0111\u1ea7u ch\u01a1i", "C\u1eadp nh\u1eadt phi\u00ean b\u1ea3n", "N\u1ea1p ti\u1ec1n t\u00e0i kho\u1ea3n",
			"\u0110\u0103ng k\u00ed nhanh", "X\u00e3 giao", "H\u1ed7 tr\u1ee3", "Tho\u00e1t", "Ch\u01a1i th\u1eed",
			"V\u1ecb tr\u00ed ch\u1ec9 c\u00f3 th\u1ec3 \u0111\u1eb7t Bang H\u1ed9i H\u1ed9 Th\u00fa!", "Xem", "\u0110\u1ed5i", "Ta", "H\u1ec7 th\u1ed1ng", " N\u00f3i", "Nh\u1eadp", "D\u00e1n", "Hi\u1ec3n th\u1ecb t\u00ean m\u00ecnh",
			"Th\u00f4ng tin h\u1ed7 tr\u1ee3 h\u1ec7 th\u1ed1ng", "T\u00fai", "Nh\u00e2n v\u1eadt", "V\u1eadt li\u1ec7u", "V\u1eadt ph\u1ea9m trong tr\u1ea1ng th\u00e1i m\u1edf kh\u00f3a" };

	/**
	 * Mixed labels. Entry 31 writes its accents as combining marks, U+0300 and U+0309, instead of
	 * precomposed letters. String.equals against the same words typed with precomposed letters
	 * therefore returns false. Entries 13 to 20 are the short start-menu words paired with
	 * tabLabels 0 to 7. Entries 6 and 12 hold the same word, 27 is empty, and 47 to 50 are four
	 * short sect names.
	 */
	public static String[] sellMessages = new String[] { "Nhi\u1ec1u", "Mu\u1ed1n l\u1eeba ta! Ng\u01b0\u01a1i l\u00e0m g\u00ec c\u00f3 nhi\u1ec1u \u0111i\u1ec3m thu\u1ed9c t\u00ednh v\u1eady",
			"\u0110\u00e3 kh\u00f3a an to\u00e0n, m\u1edf kh\u00f3a r\u1ed3i ti\u1ebfn h\u00e0nh thao t\u00e1c", "Khuy\u1ebfn m\u00e3i", "s\u1ed1", "LV Tinh V\u0169",
			"\u0110\u1ec9nh C\u1ea5p", "Hu\u1ef3nh Th\u00e1i", "Huy Kim", "Di\u1ec7u Di\u1ec7p", "X\u00ed Di\u1ec7m", "Ho\u00e0ng Ti\u00ean", "\u0110\u1ec9nh C\u1ea5p", "B\u1eaft \u0111\u1ea7u", "C\u1eadp nh\u1eadt",
			"N\u1ea1p th\u1ebb", "V\u00e0o nhanh", "X\u00e3 Giao", "H\u1ed7 tr\u1ee3", "Tho\u00e1t", "Ch\u01a1i th\u1eed", "Danh s\u00e1ch \u0111en", "Thao t\u00e1c",
			"Xem thu\u1ed9c t\u00ednh", "Ng\u01b0\u01a1i", "Th\u00f4ng b\u00e1o t\u00ecnh b\u1ea1n", "C\u1ea7u h\u00f4n", "", "th\u00fa c\u01b0\u1ee1i", "G\u1eedi",
			"Tho\u00e1t", "Va\u0300o trang chu\u0309", "C\u1ea3m \u1ee9ng", "T\u1ea9y \u0111i\u1ec3m tr\u00e2n th\u00fa", "\u0110\u1ec1 c\u1eed", "\u0110\u1ea1o c\u1ee5",
			"V\u1eadt li\u1ec7u", "Tr\u00e2n th\u00fa", "Kh\u00f4ng", "Ng\u01b0ng \u1ea5p tr\u1ee9ng", "Nh\u1eadn", "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng",
			"X\u00e1c nh\u1eadn xo\u00e1 s\u1ed1 li\u1ec7u \u0111\u1ec3 th\u1ed1ng k\u00ea l\u1ea1i", "Nh\u1eadp m\u1eadt m\u00e3 x\u00e1c nh\u1eadn",
			"Hu\u1ef7 t\u1ef1 \u0111\u1ed9ng k\u00ed kh\u1ebf \u01b0\u1edbc", "Truy c\u1eadp trang ch\u1ee7", "L\u00f4ng V\u0169 m\u1edbi s\u1ebd thay th\u1ebf hi\u1ec7u \u1ee9ng v\u1ed1n c\u00f3, \u0111\u1ed3ng \u00fd kh\u1ea3m n\u1ea1m?",
			"V\u00f4 Song", "B\u00edch V\u00e2n", "\u1ea2nh V\u0169", "Th\u1ee5c S\u01a1n", "Hi\u1ec7n ch\u01b0a \u0111\u1ee7 \u0111i\u1ec3m s\u1ed1 \u0111\u1ec3 ph\u00e2n b\u1ed1",
			"Kh\u00f4ng \u0111\u1ee7 S\u00f2 th\u00ec d\u00f9ng b\u1ea1c \u0111\u1ec3 mua kh\u00f4ng?", "Kh\u00f4ng \u0111\u1ee7 Ng\u1ecdc, v\u00e0o giao di\u1ec7n n\u1ea1p ti\u1ec1n?", "T\u1ed5ng B\u1ea1c nh\u1eadn",
			"T\u1ed5ng S\u00f2 nh\u1eadn", "Hi\u1ec7n v\u1eabn ch\u01b0a ch\u1ecdn v\u1eadt ph\u1ea9m \u0111\u1ec3 b\u00e1n" };

	/**
	 * Short menu titles by index. Entries 3 and 4 are the same word, so two menu slots show
	 * identical text and only the index tells them apart. Several words here also appear in
	 * tradeMessages and networkMessages as separate literals, so each copy has to be edited on its
	 * own.
	 */
	public static String[] menuLabels = new String[] { "H\u00e0ng", "Th\u00f4ng tin h\u1ec7 th\u1ed1ng", "N\u1ea1p th\u1ebb", "Thu\u1ed9c t\u00ednh",
			"Thu\u1ed9c t\u00ednh", "K\u0129 n\u0103ng", "Cao c\u1ea5p", "Th\u00e0nh t\u1ef1u", "B\u1ea3ng tr\u00e2n th\u00fa", "\u1ea4p tr\u00e2n th\u00fa",
			"Kh\u1ebf \u01b0\u1edbc", "B\u1ea3ng th\u00fa c\u01b0\u1ee1i", "Thu\u00ea tr\u00e2n th\u00fa", "T\u1ea1m th\u1eddi", "Ch\u00ednh th\u1ee9c", "T\u00ecm ng\u01b0\u1eddi",
			"Ch\u1ecdn", "T\u1ef1 \u0111\u1ed9ng", "T\u1eeb ch\u1ed1i", "V\u1eadt ph\u1ea9m", "Tr\u00e2n th\u00fa", "Th\u00fa c\u01b0\u1ee1i", "\u0110\u00f3ng/M\u1edf",
			"Tr\u00e2n th\u00fa B\u1ed9 \u0111\u1ed3", "N\u1ed9 Kh\u00ed:", "K\u00eanh", "L\u01b0u l\u01b0\u1ee3ng", "Th\u00f4ng b\u00e1o", "Update", "Ph\u00edm t\u1eaft",
			"C\u00e0i \u0111\u1eb7t", "Kh\u00f3a", "Th\u00e0nh tr\u00ec", "S\u1ef1 ki\u1ec7n", "Ti\u1ebfn \u0111\u1ed9 PB", "N\u1ed9i dung PB", "C\u1ed1ng hi\u1ebfn",
			"Danh S\u00e1ch", "B\u00e1i S\u01b0", "Thu nh\u1eadn" };
}
