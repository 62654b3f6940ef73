/*
 * Collects integer id sets as public static final int arrays named attrsN and, for many of them,
 * int constants named attrsNIndexK whose value is the position K of one entry inside attrsN.
 * Nothing is computed and there are no methods. The one rule tying members together is that each
 * index constant must stay below the length of its own array and keep pointing at the same entry
 * whenever that array is edited. The index constants are compile-time constants, so their values
 * are copied into any code that uses them, while the arrays are built once when the class is
 * initialized. Every array here lists its values in ascending order.
 */
package app.res;

/**
 * Attribute id sets used when reading styled view attributes, and for each set the
 * positions of its attributes (attrsNIndexK is the position K within attrsN).
 */
public final class ResourceIds {

    /**
     * The index constants are interleaved across sets rather than grouped by array, so find them
     * by name. This one is written in decimal while the rest use hex; both forms give the same
     * int. Its value 1 selects the second entry of attrs46, 2130968665, because positions start at
     * 0.
     */
    public static final int attrs46Index1 = 1;

    /**
     * Selects attrs69[5], the value 16843237, which is the last of the smaller values opening that
     * set; position 6 starts the run beginning at 2130968665. attrs69 has constants for positions
     * 0 through 16 and for 19 and 20, but none for 17 or 18.
     */
    public static final int attrs69Index5 = 0x5;

    public static final int attrs123Index4 = 0x4;

    /**
     * 0x3a is 3 × 16 + 10 = 58. attrs123 is laid out with 9 values on its first line and 8 on each
     * later line, so position 57 opens the last line and 58 is the second value there, 2130969816.
     */
    public static final int attrs123Index58 = 0x3a;

    public static final int attrs46Index2 = 0x2;

    public static final int attrs69Index6 = 0x6;

    /**
     * attrs76 holds the same two values in the same order as attrs74, but the two are separate
     * array objects. This constant and attrs74Index0 both hold 0, and each is meaningful only
     * against the array named in it.
     */
    public static final int attrs76Index0 = 0x0;

    /**
     * attrs119 has three entries, and constants name all three positions, 0 to 2. Its position 0
     * value, 16842754, is also the first entry of attrs83, which has no index constants of its
     * own.
     */
    public static final int attrs119Index0 = 0x0;

    public static final int attrs123Index5 = 0x5;

    public static final int attrs123Index59 = 0x3b;

    /**
     * This is the only constant for attrs25, so of that set's 13 entries only position 3, the
     * value 2130968739, is named. Any entry inserted before position 3 would shift what this
     * constant reaches, while entries added after it leave it unchanged.
     */
    public static final int attrs25Index3 = 0x3;

    /**
     * attrs29 has exactly two entries, so attrs29Index0 and attrs29Index1 cover it fully. A third
     * value appended at the end would need a new constant with value 2 to be reachable by name.
     */
    public static final int attrs29Index0 = 0x0;

    public static final int attrs46Index3 = 0x3;

    public static final int attrs69Index7 = 0x7;

    public static final int attrs76Index1 = 0x1;

    public static final int attrs119Index1 = 0x1;

    public static final int attrs123Index6 = 0x6;

    /**
     * 0x3c is 60. Counting from 57, which opens the last line of attrs123, 60 is the fourth value
     * on that line, 2130969818.
     */
    public static final int attrs123Index60 = 0x3c;

    public static final int attrs29Index1 = 0x1;

    public static final int attrs46Index4 = 0x4;

    /**
     * Selects attrs69[8], the value 2130968978. This sits between the values at positions 7 and 9,
     * so a value inserted anywhere before it would move it to 9 and leave this constant pointing
     * at the wrong entry.
     */
    public static final int attrs69Index8 = 0x8;

    public static final int attrs119Index2 = 0x2;

    public static final int attrs123Index7 = 0x7;

    public static final int attrs123Index61 = 0x3d;

    public static final int attrs19Index0 = 0x0;

    public static final int attrs26Index0 = 0x0;

    public static final int attrs46Index5 = 0x5;

    /**
     * attrs69[9] is 2130969078. The same value is attrs46[4], reached through attrs46Index4, and
     * attrs43[0], so one id can sit at different positions in different sets. That is why every
     * position constant names its own set.
     */
    public static final int attrs69Index9 = 0x9;

    public static final int attrs77Index0 = 0x0;

    public static final int attrs123Index8 = 0x8;

    public static final int attrs123Index62 = 0x3e;

    public static final int attrs19Index1 = 0x1;

    public static final int attrs26Index1 = 0x1;

    public static final int attrs30Index0 = 0x0;

    public static final int attrs46Index8 = 0x8;

    public static final int attrs69Index10 = 0xa;

    public static final int attrs77Index1 = 0x1;

    /**
     * attrs100 holds a single value, 2130969487, which is also attrs30[1] and is reached there
     * through attrs30Index1. Both constants are needed because they index different arrays, even
     * though they lead to the same id.
     */
    public static final int attrs100Index0 = 0x0;

    public static final int attrs120Index0 = 0x0;

    public static final int attrs123Index9 = 0x9;

    public static final int attrs123Index63 = 0x3f;

    public static final int attrs19Index2 = 0x2;

    public static final int attrs26Index3 = 0x3;

    public static final int attrs30Index1 = 0x1;

    /**
     * 0x10 is 16. attrs46 has 8 values per line, so the first line covers positions 0 to 7 and the
     * second 8 to 15. Position 16 therefore opens the third line: 2130969135.
     */
    public static final int attrs46Index16 = 0x10;

    public static final int attrs69Index11 = 0xb;

    public static final int attrs120Index1 = 0x1;

    public static final int attrs123Index10 = 0xa;

    /**
     * 0x40 is 64, the last slot of attrs123. That array has 9 + 7 × 8 = 65 entries, so valid
     * positions run from 0 to 64, and any larger value used as an index would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int attrs123Index64 = 0x40;

    public static final int attrs19Index3 = 0x3;

    public static final int attrs26Index4 = 0x4;

    public static final int attrs30Index2 = 0x2;

    /**
     * 0x16 is 22. The third line of attrs46 covers positions 16 to 23, and its seventh value,
     * 2130969218, is position 22. attrs46 has no constants for positions 6, 7, 9 to 15, 17 to 21,
     * 27 or 28.
     */
    public static final int attrs46Index22 = 0x16;

    public static final int attrs69Index12 = 0xc;

    public static final int attrs78Index0 = 0x0;

    public static final int attrs120Index2 = 0x2;

    public static final int attrs123Index11 = 0xb;

    public static final int attrs19Index4 = 0x4;

    public static final int attrs26Index5 = 0x5;

    public static final int attrs46Index23 = 0x17;

    public static final int attrs69Index13 = 0xd;

    public static final int attrs78Index1 = 0x1;

    public static final int attrs120Index3 = 0x3;

    public static final int attrs123Index12 = 0xc;

    /**
     * attrs124 has three entries, and attrs124Index0 to attrs124Index2 name all of them. Its first
     * value, 16842804, also opens attrs16, attrs17 and attrs79.
     */
    public static final int attrs124Index0 = 0x0;

    public static final int attrs19Index5 = 0x5;

    public static final int attrs26Index6 = 0x6;

    public static final int attrs31Index0 = 0x0;

    /**
     * 0x18 is 24, the first value on the fourth line of attrs46: 2130969502.
     */
    public static final int attrs46Index24 = 0x18;

    public static final int attrs69Index14 = 0xe;

    public static final int attrs78Index2 = 0x2;

    public static final int attrs120Index4 = 0x4;

    public static final int attrs123Index13 = 0xd;

    public static final int attrs124Index1 = 0x1;

    public static final int attrs19Index6 = 0x6;

    public static final int attrs26Index7 = 0x7;

    public static final int attrs31Index1 = 0x1;

    public static final int attrs46Index25 = 0x19;

    public static final int attrs69Index15 = 0xf;

    public static final int attrs120Index5 = 0x5;

    public static final int attrs123Index14 = 0xe;

    public static final int attrs124Index2 = 0x2;

    public static final int attrs19Index7 = 0x7;

    public static final int attrs26Index8 = 0x8;

    public static final int attrs31Index2 = 0x2;

    public static final int attrs46Index26 = 0x1a;

    public static final int attrs69Index16 = 0x10;

    public static final int attrs79Index0 = 0x0;

    /**
     * attrs105 holds one value, 2130968685, so 0 is its only valid position.
     */
    public static final int attrs105Index0 = 0x0;

    public static final int attrs120Index6 = 0x6;

    public static final int attrs123Index15 = 0xf;

    public static final int attrs19Index8 = 0x8;

    public static final int attrs26Index9 = 0x9;

    public static final int attrs31Index3 = 0x3;

    /**
     * 0x1d is 29. The fourth line of attrs46 covers positions 24 to 30, which puts 2130969784 at
     * position 29.
     */
    public static final int attrs46Index29 = 0x1d;

    /**
     * 0x13 is 19. attrs69 has 9 values on its first line (0 to 8) and 8 on its second (9 to 16),
     * so its third line covers 17 to 20. Position 19 there is 2130969830.
     */
    public static final int attrs69Index19 = 0x13;

    public static final int attrs79Index1 = 0x1;

    public static final int attrs120Index7 = 0x7;

    public static final int attrs123Index16 = 0x10;

    public static final int attrs19Index9 = 0x9;

    public static final int attrs26Index10 = 0xa;

    public static final int attrs31Index4 = 0x4;

    /**
     * 0x1e is 30, the last position of attrs46, which holds 31 entries. The value there is
     * 2130970073.
     */
    public static final int attrs46Index30 = 0x1e;

    /**
     * 0x14 is 20, the last of the 21 positions in attrs69. The value there is 2130969831.
     */
    public static final int attrs69Index20 = 0x14;

    public static final int attrs79Index2 = 0x2;

    public static final int attrs120Index8 = 0x8;

    public static final int attrs123Index17 = 0x11;

    public static final int attrs19Index10 = 0xa;

    public static final int attrs26Index11 = 0xb;

    public static final int attrs31Index5 = 0x5;

    public static final int attrs107Index0 = 0x0;

    public static final int attrs120Index9 = 0x9;

    public static final int attrs123Index18 = 0x12;

    public static final int attrs19Index11 = 0xb;

    public static final int attrs26Index12 = 0xc;

    public static final int attrs31Index6 = 0x6;

    /**
     * attrs47 holds the single value 2130968678. The same value is attrs45[0], reached through
     * attrs45Index0.
     */
    public static final int attrs47Index0 = 0x0;

    public static final int attrs70Index0 = 0x0;

    public static final int attrs107Index1 = 0x1;

    public static final int attrs120Index10 = 0xa;

    public static final int attrs123Index19 = 0x13;

    public static final int attrs26Index13 = 0xd;

    public static final int attrs31Index7 = 0x7;

    public static final int attrs70Index1 = 0x1;

    /**
     * attrs81 has three entries, and attrs81Index0 to attrs81Index2 cover all of them.
     */
    public static final int attrs81Index0 = 0x0;

    public static final int attrs107Index2 = 0x2;

    public static final int attrs120Index11 = 0xb;

    public static final int attrs123Index20 = 0x14;

    public static final int attrs26Index14 = 0xe;

    public static final int attrs31Index8 = 0x8;

    /**
     * attrs48 has seven entries, but only positions 0 and 1 have constants. Positions 2 to 6 must
     * be counted by hand if they are ever read.
     */
    public static final int attrs48Index0 = 0x0;

    public static final int attrs70Index2 = 0x2;

    public static final int attrs81Index1 = 0x1;

    public static final int attrs107Index3 = 0x3;

    public static final int attrs120Index12 = 0xc;

    public static final int attrs123Index21 = 0x15;

    public static final int attrs21Index0 = 0x0;

    public static final int attrs26Index15 = 0xf;

    public static final int attrs31Index9 = 0x9;

    public static final int attrs48Index1 = 0x1;

    public static final int attrs81Index2 = 0x2;

    public static final int attrs107Index4 = 0x4;

    public static final int attrs120Index13 = 0xd;

    public static final int attrs123Index22 = 0x16;

    public static final int attrs21Index1 = 0x1;

    public static final int attrs26Index16 = 0x10;

    public static final int attrs31Index10 = 0xa;

    /**
     * attrs71 has ten entries. Constants exist for positions 1 to 4 and 6 to 9, but none for 0 or
     * 5.
     */
    public static final int attrs71Index1 = 0x1;

    public static final int attrs107Index5 = 0x5;

    public static final int attrs120Index14 = 0xe;

    public static final int attrs123Index23 = 0x17;

    public static final int attrs21Index2 = 0x2;

    public static final int attrs26Index17 = 0x11;

    public static final int attrs31Index11 = 0xb;

    public static final int attrs71Index2 = 0x2;

    public static final int attrs107Index6 = 0x6;

    public static final int attrs120Index15 = 0xf;

    public static final int attrs123Index24 = 0x18;

    public static final int attrs21Index3 = 0x3;

    public static final int attrs26Index18 = 0x12;

    public static final int attrs31Index12 = 0xc;

    public static final int attrs71Index3 = 0x3;

    public static final int attrs107Index7 = 0x7;

    public static final int attrs120Index16 = 0x10;

    public static final int attrs123Index25 = 0x19;

    public static final int attrs21Index4 = 0x4;

    public static final int attrs26Index19 = 0x13;

    public static final int attrs31Index13 = 0xd;

    /**
     * attrs51 has three entries, and attrs51Index0 to attrs51Index2 cover all of them.
     */
    public static final int attrs51Index0 = 0x0;

    public static final int attrs71Index4 = 0x4;

    public static final int attrs107Index8 = 0x8;

    public static final int attrs120Index17 = 0x11;

    public static final int attrs123Index26 = 0x1a;

    public static final int attrs21Index5 = 0x5;

    public static final int attrs26Index20 = 0x14;

    public static final int attrs31Index14 = 0xe;

    public static final int attrs51Index1 = 0x1;

    /**
     * Selects attrs71[6], the value 2130969689. Position 5 just before it, 2130969582, has no
     * constant.
     */
    public static final int attrs71Index6 = 0x6;

    public static final int attrs107Index9 = 0x9;

    public static final int attrs120Index18 = 0x12;

    public static final int attrs123Index27 = 0x1b;

    public static final int attrs21Index6 = 0x6;

    public static final int attrs26Index21 = 0x15;

    public static final int attrs31Index15 = 0xf;

    public static final int attrs51Index2 = 0x2;

    public static final int attrs71Index7 = 0x7;

    public static final int attrs120Index19 = 0x13;

    public static final int attrs123Index28 = 0x1c;

    public static final int attrs21Index7 = 0x7;

    public static final int attrs26Index22 = 0x16;

    public static final int attrs31Index16 = 0x10;

    public static final int attrs71Index8 = 0x8;

    /**
     * attrs108 has eleven entries. Constants name positions 0 to 6, 9 and 10, but not 7 or 8.
     */
    public static final int attrs108Index0 = 0x0;

    public static final int attrs120Index20 = 0x14;

    public static final int attrs123Index29 = 0x1d;

    public static final int attrs21Index8 = 0x8;

    public static final int attrs26Index23 = 0x17;

    public static final int attrs31Index17 = 0x11;

    public static final int attrs71Index9 = 0x9;

    public static final int attrs108Index1 = 0x1;

    public static final int attrs120Index21 = 0x15;

    public static final int attrs123Index30 = 0x1e;

    public static final int attrs21Index9 = 0x9;

    public static final int attrs26Index24 = 0x18;

    public static final int attrs31Index18 = 0x12;

    public static final int attrs108Index2 = 0x2;

    public static final int attrs120Index22 = 0x16;

    public static final int attrs123Index31 = 0x1f;

    public static final int attrs21Index10 = 0xa;

    public static final int attrs26Index25 = 0x19;

    public static final int attrs31Index19 = 0x13;

    /**
     * attrs72 has ten entries, and constants attrs72Index0 to attrs72Index9 name every one of
     * them.
     */
    public static final int attrs72Index0 = 0x0;

    public static final int attrs108Index3 = 0x3;

    public static final int attrs120Index23 = 0x17;

    public static final int attrs123Index32 = 0x20;

    public static final int attrs21Index11 = 0xb;

    public static final int attrs26Index26 = 0x1a;

    public static final int attrs31Index20 = 0x14;

    /**
     * attrs55 has four entries. Constants name positions 0 to 2, leaving the last value,
     * 2130969606, without a constant.
     */
    public static final int attrs55Index0 = 0x0;

    public static final int attrs72Index1 = 0x1;

    /**
     * attrs91 has five entries, and attrs91Index0 to attrs91Index4 cover all of them.
     */
    public static final int attrs91Index0 = 0x0;

    public static final int attrs108Index4 = 0x4;

    public static final int attrs120Index24 = 0x18;

    public static final int attrs123Index33 = 0x21;

    public static final int attrs26Index27 = 0x1b;

    public static final int attrs31Index21 = 0x15;

    public static final int attrs55Index1 = 0x1;

    public static final int attrs72Index2 = 0x2;

    public static final int attrs91Index1 = 0x1;

    public static final int attrs108Index5 = 0x5;

    public static final int attrs120Index25 = 0x19;

    public static final int attrs123Index34 = 0x22;

    /**
     * attrs22 holds two values, 16843072 and 2130969270, and attrs22Index0 and attrs22Index1 name
     * both.
     */
    public static final int attrs22Index0 = 0x0;

    public static final int attrs26Index28 = 0x1c;

    public static final int attrs31Index22 = 0x16;

    public static final int attrs55Index2 = 0x2;

    public static final int attrs72Index3 = 0x3;

    public static final int attrs91Index2 = 0x2;

    public static final int attrs108Index6 = 0x6;

    public static final int attrs123Index35 = 0x23;

    public static final int attrs22Index1 = 0x1;

    public static final int attrs26Index29 = 0x1d;

    public static final int attrs72Index4 = 0x4;

    public static final int attrs91Index3 = 0x3;

    /**
     * attrs108 has 8 values on its first line (0 to 7) and 3 on its second (8 to 10), so position
     * 9 is 2130969830.
     */
    public static final int attrs108Index9 = 0x9;

    /**
     * attrs121 has 16 entries. Constants name positions 0 to 10, 12 and 14, but not 11, 13 or 15.
     */
    public static final int attrs121Index0 = 0x0;

    public static final int attrs123Index36 = 0x24;

    public static final int attrs26Index30 = 0x1e;

    /**
     * attrs32 has two entries, and both are named by attrs32Index0 and attrs32Index1.
     */
    public static final int attrs32Index0 = 0x0;

    public static final int attrs72Index5 = 0x5;

    public static final int attrs91Index4 = 0x4;

    public static final int attrs108Index10 = 0xa;

    public static final int attrs121Index1 = 0x1;

    public static final int attrs123Index37 = 0x25;

    /**
     * attrs23 has 19 entries. Constants name positions 0 to 17, so the last value, 2130969772 at
     * position 18, has none.
     */
    public static final int attrs23Index0 = 0x0;

    public static final int attrs26Index31 = 0x1f;

    public static final int attrs32Index1 = 0x1;

    public static final int attrs72Index6 = 0x6;

    public static final int attrs121Index2 = 0x2;

    public static final int attrs123Index38 = 0x26;

    public static final int attrs23Index1 = 0x1;

    public static final int attrs26Index32 = 0x20;

    public static final int attrs72Index7 = 0x7;

    public static final int attrs92Index0 = 0x0;

    public static final int attrs121Index3 = 0x3;

    public static final int attrs123Index39 = 0x27;

    public static final int attrs23Index2 = 0x2;

    public static final int attrs26Index33 = 0x21;

    public static final int attrs72Index8 = 0x8;

    public static final int attrs92Index1 = 0x1;

    public static final int attrs121Index4 = 0x4;

    public static final int attrs123Index40 = 0x28;

    /**
     * attrs11 has eight entries, and attrs11Index0 to attrs11Index7 cover all of them.
     */
    public static final int attrs11Index0 = 0x0;

    public static final int attrs23Index3 = 0x3;

    public static final int attrs26Index34 = 0x22;

    public static final int attrs72Index9 = 0x9;

    public static final int attrs92Index2 = 0x2;

    /**
     * attrs111 has eight entries, and attrs111Index0 to attrs111Index7 name every position.
     */
    public static final int attrs111Index0 = 0x0;

    public static final int attrs121Index5 = 0x5;

    public static final int attrs123Index41 = 0x29;

    public static final int attrs11Index1 = 0x1;

    public static final int attrs23Index4 = 0x4;

    public static final int attrs26Index35 = 0x23;

    public static final int attrs92Index3 = 0x3;

    public static final int attrs111Index1 = 0x1;

    public static final int attrs121Index6 = 0x6;

    public static final int attrs123Index42 = 0x2a;

    public static final int attrs11Index2 = 0x2;

    public static final int attrs23Index5 = 0x5;

    public static final int attrs26Index36 = 0x24;

    /**
     * attrs73 has twelve entries. Constants name positions 0 to 6, 10 and 11, but not 7 to 9.
     */
    public static final int attrs73Index0 = 0x0;

    public static final int attrs92Index4 = 0x4;

    public static final int attrs111Index2 = 0x2;

    public static final int attrs121Index7 = 0x7;

    public static final int attrs123Index43 = 0x2b;

    public static final int attrs11Index3 = 0x3;

    public static final int attrs23Index6 = 0x6;

    public static final int attrs26Index37 = 0x25;

    public static final int attrs73Index1 = 0x1;

    public static final int attrs92Index5 = 0x5;

    public static final int attrs111Index3 = 0x3;

    public static final int attrs121Index8 = 0x8;

    public static final int attrs123Index44 = 0x2c;

    public static final int attrs11Index4 = 0x4;

    public static final int attrs23Index7 = 0x7;

    /**
     * 0x27 is 39. attrs26 has 9 values on its first line and 8 on each later line, so its fifth
     * line covers positions 33 to 40, and 2130969784 falls at 39. attrs26 has no constant for
     * positions 2 or 38.
     */
    public static final int attrs26Index39 = 0x27;

    public static final int attrs73Index2 = 0x2;

    public static final int attrs92Index6 = 0x6;

    public static final int attrs111Index4 = 0x4;

    public static final int attrs121Index9 = 0x9;

    public static final int attrs123Index45 = 0x2d;

    public static final int attrs11Index5 = 0x5;

    public static final int attrs23Index8 = 0x8;

    public static final int attrs26Index40 = 0x28;

    public static final int attrs73Index3 = 0x3;

    public static final int attrs92Index7 = 0x7;

    public static final int attrs111Index5 = 0x5;

    public static final int attrs121Index10 = 0xa;

    public static final int attrs123Index46 = 0x2e;

    public static final int attrs11Index6 = 0x6;

    public static final int attrs23Index9 = 0x9;

    /**
     * 0x29 is 41. The lone value on the last line of attrs26, 2130969960, is the last of its 42
     * positions.
     */
    public static final int attrs26Index41 = 0x29;

    public static final int attrs73Index4 = 0x4;

    public static final int attrs92Index8 = 0x8;

    public static final int attrs111Index6 = 0x6;

    /**
     * 0xc is 12. attrs121 has 9 values on its first line (0 to 8), and its second line covers 9 to
     * 15, so 2130969190 is at position 12.
     */
    public static final int attrs121Index12 = 0xc;

    public static final int attrs123Index47 = 0x2f;

    public static final int attrs11Index7 = 0x7;

    public static final int attrs23Index10 = 0xa;

    public static final int attrs73Index5 = 0x5;

    public static final int attrs92Index9 = 0x9;

    public static final int attrs111Index7 = 0x7;

    public static final int attrs121Index14 = 0xe;

    public static final int attrs123Index48 = 0x30;

    public static final int attrs23Index11 = 0xb;

    /**
     * attrs27 has seven entries, and attrs27Index0 to attrs27Index6 cover all of them.
     */
    public static final int attrs27Index0 = 0x0;

    /**
     * attrs68 holds one value, 16843296, so 0 is its only valid position.
     */
    public static final int attrs68Index0 = 0x0;

    public static final int attrs73Index6 = 0x6;

    public static final int attrs92Index10 = 0xa;

    public static final int attrs123Index49 = 0x31;

    public static final int attrs23Index12 = 0xc;

    public static final int attrs27Index1 = 0x1;

    /**
     * 0xa is 10. attrs73's second line covers positions 8 to 11, which puts 2130969830 at position
     * 10. The same value sits at attrs69[19] and attrs108[9].
     */
    public static final int attrs73Index10 = 0xa;

    public static final int attrs92Index11 = 0xb;

    /**
     * attrs122 has one entry, so this constant reaches its only value, 2130969948.
     */
    public static final int attrs122Index0 = 0x0;

    public static final int attrs123Index50 = 0x32;

    /**
     * attrs13 has three entries, and attrs13Index0 to attrs13Index2 cover all of them.
     */
    public static final int attrs13Index0 = 0x0;

    public static final int attrs23Index13 = 0xd;

    public static final int attrs27Index2 = 0x2;

    public static final int attrs69Index0 = 0x0;

    public static final int attrs73Index11 = 0xb;

    public static final int attrs92Index12 = 0xc;

    public static final int attrs123Index51 = 0x33;

    public static final int attrs13Index1 = 0x1;

    public static final int attrs23Index14 = 0xe;

    public static final int attrs27Index3 = 0x3;

    /**
     * attrs45 holds two values, and attrs45Index0 and attrs45Index1 name both.
     */
    public static final int attrs45Index0 = 0x0;

    public static final int attrs69Index1 = 0x1;

    public static final int attrs92Index13 = 0xd;

    public static final int attrs123Index0 = 0x0;

    public static final int attrs123Index52 = 0x34;

    public static final int attrs13Index2 = 0x2;

    public static final int attrs23Index15 = 0xf;

    public static final int attrs27Index4 = 0x4;

    public static final int attrs45Index1 = 0x1;

    public static final int attrs69Index2 = 0x2;

    /**
     * Together with attrs74Index1, this covers both entries of attrs74. attrs76 holds the same
     * values and has its own pair of constants.
     */
    public static final int attrs74Index0 = 0x0;

    public static final int attrs123Index1 = 0x1;

    public static final int attrs123Index53 = 0x35;

    public static final int attrs23Index16 = 0x10;

    public static final int attrs27Index5 = 0x5;

    public static final int attrs69Index3 = 0x3;

    public static final int attrs74Index1 = 0x1;

    public static final int attrs123Index2 = 0x2;

    public static final int attrs123Index54 = 0x36;

    public static final int attrs23Index17 = 0x11;

    public static final int attrs27Index6 = 0x6;

    /**
     * Selects the first entry of attrs46, 16842766, which is also the first entry of attrs109.
     */
    public static final int attrs46Index0 = 0x0;

    public static final int attrs69Index4 = 0x4;

    public static final int attrs123Index3 = 0x3;

    /**
     * 0x39 is 57, the first value on the last line of attrs123: 2130969815. attrs123 has no
     * constants for positions 55 and 56, which hold 2130969769 and 2130969772.
     */
    public static final int attrs123Index57 = 0x39;

    /**
     * attrs1 has 29 entries, and no index constant refers to it, so any position in it must be
     * counted by hand.
     */
    public static final int[] attrs1 = {
            2130968655, 2130968663, 2130968664, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960,
            2130968961, 2130969007, 2130969031, 2130969032, 2130969078, 2130969212, 2130969219, 2130969225,
            2130969226, 2130969230, 2130969251, 2130969276, 2130969436, 2130969577, 2130969664, 2130969675,
            2130969676, 2130969840, 2130969844, 2130969990, 2130970003
    };

    /**
     * attrs2 holds one value, 16842931, which is also the first entry of attrs40, attrs63 and
     * attrs94. final fixes only the array reference, so any write to an element would be seen by
     * every reader of the array.
     */
    public static final int[] attrs2 = {
            16842931
    };

    public static final int[] attrs3 = {
            16843071
    };

    /**
     * attrs4 is a zero-length array rather than null. Any index into it throws
     * ArrayIndexOutOfBoundsException, and no index constant refers to it.
     */
    public static final int[] attrs4 = {};

    public static final int[] attrs5 = {
            2130968655, 2130968663, 2130968861, 2130969212, 2130969844, 2130970003
    };

    public static final int[] attrs6 = {
            2130969102, 2130969258
    };

    public static final int[] attrs7 = {
            16842994, 2130968722, 2130968723, 2130969424, 2130969425, 2130969572, 2130969788, 2130969790
    };

    /**
     * attrs8 and attrs114 hold the same six values in the same order but are separate array
     * objects. Neither has index constants here.
     */
    public static final int[] attrs8 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static final int[] attrs9 = {
            16842960, 16843161
    };

    public static final int[] attrs10 = {
            16843161, 16843849, 16843850, 16843851
    };

    public static final int[] attrs11 = {
            16842964, 16843919, 16844096, 2130969078, 2130969103, 2130969414, 2130969415, 2130969827
    };

    public static final int[] attrs12 = {
            2130969821, 2130969822, 2130969824, 2130969825
    };

    public static final int[] attrs13 = {
            2130969409, 2130969410, 2130969411
    };

    public static final int[] attrs14 = {
            16843033, 2130969810, 2130969988, 2130969989
    };

    public static final int[] attrs15 = {
            16843074, 2130969981, 2130969982, 2130969983
    };

    public static final int[] attrs16 = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    public static final int[] attrs17 = {
            16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130969058, 2130969059,
            2130969060, 2130969061, 2130969063, 2130969064, 2130969065, 2130969066, 2130969082, 2130969156,
            2130969190, 2130969199, 2130969333, 2130969417, 2130969897, 2130969954
    };

    /**
     * attrs18 has no index constants, so a caller that needs one of its entries must count
     * positions itself and recount after any edit to the array.
     */
    public static final int[] attrs18 = {
            16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968615, 2130968620, 2130968621, 2130968622, 2130968623, 2130968647,
            2130968695, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968726, 2130968727,
            2130968806, 2130968816, 2130968874, 2130968875, 2130968876, 2130968878, 2130968879, 2130968880,
            2130968881, 2130968898, 2130968900, 2130968911, 2130968971, 2130969028, 2130969029, 2130969030,
            2130969034, 2130969039, 2130969070, 2130969071, 2130969075, 2130969076, 2130969077, 2130969225,
            2130969243, 2130969420, 2130969421, 2130969422, 2130969423, 2130969426, 2130969427, 2130969428,
            2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969609, 2130969610,
            2130969611, 2130969663, 2130969665, 2130969688, 2130969690, 2130969691, 2130969692, 2130969760,
            2130969761, 2130969762, 2130969763, 2130969801, 2130969802, 2130969851, 2130969920, 2130969922,
            2130969923, 2130969924, 2130969926, 2130969927, 2130969928, 2130969929, 2130969941, 2130969942,
            2130970005, 2130970006, 2130970008, 2130970009, 2130970080, 2130970113, 2130970114, 2130970115,
            2130970116, 2130970117, 2130970118, 2130970119, 2130970120, 2130970121, 2130970122
    };

    public static final int[] attrs19 = {
            2130968656, 2130968667, 2130968668, 2130968670, 2130968671, 2130968672, 2130969227, 2130969228,
            2130969499, 2130969584, 2130970077, 2130970078
    };

    public static final int[] attrs20 = {
            16843065, 2130969217, 2130969252, 2130969533, 2130969776, 2130969778, 2130970017, 2130970020,
            2130970022
    };

    public static final int[] attrs21 = {
            2130968665, 2130969078, 2130969120, 2130969122, 2130969124, 2130969125, 2130969126, 2130969220,
            2130969576, 2130969600, 2130969602, 2130969603
    };

    public static final int[] attrs22 = {
            16843072, 2130969270
    };

    public static final int[] attrs23 = {
            16843039, 16843040, 16843840, 2130968665, 2130968680, 2130968681, 2130968682, 2130968683,
            2130968684, 2130968686, 2130968687, 2130968688, 2130969205, 2130969600, 2130969602, 2130969603,
            2130969606, 2130969769, 2130969772
    };

    public static final int[] attrs24 = {
            2130968624
    };

    public static final int[] attrs25 = {
            16843071, 16843072, 2130968738, 2130968739, 2130968740, 2130968742, 2130968743, 2130968744,
            2130968962, 2130968963, 2130968965, 2130968966, 2130968968
    };

    /**
     * attrs26 has 42 entries. Its first 7 values are smaller than the rest, and its positions line
     * up with the attrs26IndexK constants counted from 0.
     */
    public static final int[] attrs26 = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968810, 2130968811,
            2130968814, 2130968815, 2130968818, 2130968819, 2130968820, 2130968822, 2130968823, 2130968824,
            2130968825, 2130968826, 2130968827, 2130968828, 2130968833, 2130968834, 2130968835, 2130968837,
            2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130969092,
            2130969218, 2130969231, 2130969235, 2130969711, 2130969769, 2130969772, 2130969784, 2130969943,
            2130969960
    };

    public static final int[] attrs27 = {
            2130968809, 2130968829, 2130968830, 2130968831, 2130969765, 2130969791, 2130969792
    };

    public static final int[] attrs28 = {
            2130969253, 2130969255, 2130969256
    };

    public static final int[] attrs29 = {
            2130968850, 2130968853
    };

    public static final int[] attrs30 = {
            2130968851, 2130969487, 2130969766
    };

    public static final int[] attrs31 = {
            2130968865, 2130968866, 2130968867, 2130968969, 2130969105, 2130969106, 2130969107, 2130969108,
            2130969109, 2130969110, 2130969111, 2130969112, 2130969119, 2130969201, 2130969503, 2130969755,
            2130969757, 2130969828, 2130969990, 2130969992, 2130969993, 2130970000, 2130970004
    };

    public static final int[] attrs32 = {
            2130969346, 2130969347
    };

    public static final int[] attrs33 = {
            16843173, 16843551, 16844359, 2130968626, 2130969329
    };

    public static final int[] attrs34 = {
            16843015, 2130968719, 2130968728, 2130968729
    };

    public static final int[] attrs35 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968632,
            2130968674, 2130968675, 2130968676, 2130968801, 2130968951, 2130968952, 2130969057, 2130969170,
            2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178,
            2130969179, 2130969180, 2130969181, 2130969182, 2130969184, 2130969185, 2130969186, 2130969187,
            2130969188, 2130969208, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
            2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
            2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369,
            2130969370, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377,
            2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385,
            2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393,
            2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402,
            2130969403, 2130969406, 2130969412, 2130969566, 2130969567, 2130969617, 2130969650, 2130969657,
            2130969681, 2130969682, 2130969683, 2130970025, 2130970027, 2130970029, 2130970085
    };

    public static final int[] attrs36 = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968674, 2130968675, 2130968676,
            2130968801, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968948, 2130968951,
            2130968952, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
            2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969184, 2130969185,
            2130969186, 2130969187, 2130969188, 2130969208, 2130969340, 2130969348, 2130969349, 2130969350,
            2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358,
            2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366,
            2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
            2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
            2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390,
            2130969391, 2130969392, 2130969393, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399,
            2130969400, 2130969401, 2130969402, 2130969403, 2130969406, 2130969407, 2130969412
    };

    public static final int[] attrs37 = {
            2130968954, 2130969656
    };

    public static final int[] attrs38 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968631, 2130968632, 2130968674, 2130968675, 2130968676, 2130968801, 2130968947, 2130968951,
            2130968952, 2130969026, 2130969057, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
            2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
            2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969208, 2130969348, 2130969349,
            2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357,
            2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365,
            2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969374,
            2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382,
            2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969390, 2130969391,
            2130969392, 2130969393, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400,
            2130969401, 2130969402, 2130969403, 2130969406, 2130969412, 2130969566, 2130969567, 2130969617,
            2130969650, 2130969657, 2130969683, 2130970027, 2130970029
    };

    public static final int[] attrs39 = {
            2130969328, 2130969826
    };

    public static final int[] attrs40 = {
            16842931, 2130969343, 2130969344, 2130969345, 2130969394, 2130969404, 2130969405
    };

    public static final int[] attrs41 = {
            2130968645, 2130969001, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969008,
            2130969009, 2130969010, 2130969529
    };

    public static final int[] attrs42 = {
            2130968642, 2130968643, 2130968673, 2130968873, 2130969062, 2130969204, 2130969800, 2130969967
    };

    public static final int[] attrs43 = {
            2130969078
    };

    public static final int[] attrs44 = {
            2130968864, 2130969078, 2130969113, 2130969218, 2130969784, 2130969789
    };

    public static final int[] attrs45 = {
            2130968678, 2130968679
    };

    /**
     * attrs46 has 31 entries. attrs46Index4 picks 2130969078, and attrs46Index30 picks the last
     * value, 2130970073.
     */
    public static final int[] attrs46 = {
            16842766, 2130968665, 2130968666, 2130968694, 2130969078, 2130969092, 2130969121, 2130969123,
            2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
            2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969218, 2130969229,
            2130969502, 2130969671, 2130969711, 2130969769, 2130969772, 2130969784, 2130970073
    };

    public static final int[] attrs47 = {
            2130968678
    };

    public static final int[] attrs48 = {
            2130969287, 2130969418, 2130969885, 2130969886, 2130969887, 2130969891, 2130969892
    };

    public static final int[] attrs49 = {
            2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197
    };

    public static final int[] attrs50 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969189, 2130969198, 2130969199, 2130969200,
            2130970034
    };

    public static final int[] attrs51 = {
            16843017, 16843264, 2130969202
    };

    public static final int[] attrs52 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };

    public static final int[] attrs53 = {
            16843173, 16844052
    };

    public static final int[] attrs54 = {
            2130968628, 2130968690, 2130968712, 2130968970, 2130968990, 2130969244, 2130969245, 2130969247,
            2130969248, 2130969597, 2130969713, 2130969719, 2130969729, 2130970087
    };

    public static final int[] attrs55 = {
            2130969600, 2130969602, 2130969603, 2130969606
    };

    public static final int[] attrs56 = {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130969000, 2130969203, 2130969566, 2130969568, 2130970025, 2130970027,
            2130970029
    };

    public static final int[] attrs57 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130969000, 2130969203, 2130969566, 2130969568, 2130970027, 2130970029, 2130970089,
            2130970090, 2130970091, 2130970092, 2130970093
    };

    public static final int[] attrs58 = {
            2130969000, 2130969057, 2130969203, 2130969326, 2130969568, 2130969617, 2130969620, 2130969621,
            2130969622, 2130969623, 2130969793, 2130970027
    };

    public static final int[] attrs59 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130969000, 2130969203, 2130969566, 2130969568, 2130970027, 2130970029, 2130970088,
            2130970089, 2130970090, 2130970091, 2130970092
    };

    public static final int[] attrs60 = {
            2130969203, 2130969568, 2130969569, 2130969570, 2130969586, 2130969588, 2130969589, 2130970031,
            2130970032, 2130970033, 2130970082, 2130970083, 2130970084
    };

    public static final int[] attrs61 = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968674, 2130968675, 2130968676, 2130968801, 2130968951, 2130968952, 2130969208, 2130969348,
            2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356,
            2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364,
            2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372,
            2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380,
            2130969381, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389,
            2130969390, 2130969391, 2130969392, 2130969393, 2130969395, 2130969396, 2130969397, 2130969398,
            2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969406, 2130969412, 2130969500,
            2130969506, 2130969532, 2130969536
    };

    public static final int[] attrs62 = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130969032, 2130969037, 2130969526, 2130969783
    };

    public static final int[] attrs63 = {
            16842931, 16842996, 16842997, 16843137
    };

    public static final int[] attrs64 = {
            2130969250, 2130969254
    };

    public static final int[] attrs65 = {
            16843436, 16843437
    };

    public static final int[] attrs66 = {
            2130968658, 2130968659, 2130968660, 2130968661
    };

    public static final int[] attrs67 = {
            2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464
    };

    public static final int[] attrs68 = {
            16843296
    };

    /**
     * attrs69 has 21 entries. The values at positions 17 and 18, 2130969769 and 2130969772, have
     * no constants; the same two values make up all of attrs77.
     */
    public static final int[] attrs69 = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968665, 2130968666, 2130968978,
            2130969078, 2130969230, 2130969232, 2130969233, 2130969234, 2130969236, 2130969237, 2130969711,
            2130969769, 2130969772, 2130969830, 2130969831
    };

    public static final int[] attrs70 = {
            2130968808, 2130969765, 2130969792
    };

    public static final int[] attrs71 = {
            16843277, 2130969014, 2130969015, 2130969016, 2130969017, 2130969582, 2130969689, 2130970123,
            2130970124, 2130970125
    };

    public static final int[] attrs72 = {
            16843191, 16843192, 16843193, 16843194, 2130969268, 2130969280, 2130969281, 2130969288,
            2130969289, 2130969293
    };

    public static final int[] attrs73 = {
            16843237, 2130968741, 2130968810, 2130968812, 2130968813, 2130968814, 2130969711, 2130969769,
            2130969772, 2130969823, 2130969830, 2130969831
    };

    public static final int[] attrs74 = {
            2130968728, 2130970074
    };

    public static final int[] attrs75 = {
            2130969033, 2130969035, 2130969036, 2130969038
    };

    /**
     * attrs76 holds the same values as attrs74, and constants are declared for both. An edit to
     * one array does not change the other.
     */
    public static final int[] attrs76 = {
            2130968728, 2130970074
    };

    /**
     * Both values in attrs77 also appear at positions 55 and 56 of attrs123 and at 17 and 18 of
     * attrs69. attrs77Index0 and attrs77Index1 name them only within this array.
     */
    public static final int[] attrs77 = {
            2130969769, 2130969772
    };

    /**
     * attrs78 and attrs79 differ only at position 0. That means attrs78Index1 and attrs79Index1
     * reach the same value, 16844159, and the Index2 constants both reach 2130969417.
     */
    public static final int[] attrs78 = {
            16843958, 16844159, 2130969417
    };

    public static final int[] attrs79 = {
            16842804, 16844159, 2130969417
    };

    public static final int[] attrs80 = {
            2130968852, 2130969327
    };

    public static final int[] attrs81 = {
            2130969576, 2130969841, 2130969991
    };

    public static final int[] attrs82 = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    public static final int[] attrs83 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968627, 2130968955,
            2130969236, 2130969237, 2130969585, 2130969777, 2130970011
    };

    public static final int[] attrs84 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969669, 2130969834
    };

    public static final int[] attrs85 = {
            2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542
    };

    public static final int[] attrs86 = {
            2130968631, 2130968632, 2130969057, 2130969565, 2130969567, 2130969617, 2130969681, 2130969682,
            2130969683, 2130970027
    };

    public static final int[] attrs87 = {
            2130969587, 2130969590
    };

    public static final int[] attrs88 = {
            2130968639, 2130968999, 2130969340, 2130969543, 2130969566, 2130969786
    };

    public static final int[] attrs89 = {
            2130969018, 2130969341
    };

    public static final int[] attrs90 = {
            2130969893, 2130969894, 2130969895
    };

    public static final int[] attrs91 = {
            16843093, 16843097, 16843173, 2130969457, 2130969769
    };

    public static final int[] attrs92 = {
            2130968665, 2130969078, 2130969266, 2130969267, 2130969272, 2130969273, 2130969277, 2130969278,
            2130969279, 2130969291, 2130969292, 2130969293, 2130969332, 2130969527
    };

    public static final int[] attrs93 = {
            2130969211, 2130969275, 2130969528
    };

    public static final int[] attrs94 = {
            16842931, 16842964, 16842973, 16843039, 2130968697, 2130969035, 2130969036, 2130969068,
            2130969078, 2130969211, 2130969267, 2130969269, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969290,
            2130969293, 2130969294, 2130969527, 2130969769, 2130969772, 2130969835, 2130969836, 2130969837,
            2130969838, 2130970012
    };

    public static final int[] attrs95 = {
            2130968849, 2130969882
    };

    public static final int[] attrs96 = {
            2130968646, 2130969049, 2130969055, 2130969056, 2130969416, 2130969496, 2130969505, 2130969571,
            2130969580, 2130969592, 2130969712, 2130969804, 2130969805, 2130969806, 2130969807, 2130969808,
            2130970013, 2130970014, 2130970015
    };

    public static final int[] attrs97 = {
            16843126, 16843465, 2130969596
    };

    public static final int[] attrs98 = {
            2130969820
    };

    public static final int[] attrs99 = {
            16842972, 16843551, 2130969382, 2130969566, 2130970085
    };

    /**
     * The single value here, 2130969487, is also attrs30[1].
     */
    public static final int[] attrs100 = {
            2130969487
    };

    public static final int[] attrs101 = {
            2130969534, 2130970076
    };

    public static final int[] attrs102 = {
            2130969599, 2130969605
    };

    public static final int[] attrs103 = {
            16842948, 16842987, 16842993, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
            2130969342, 2130969710, 2130969799, 2130969811
    };

    public static final int[] attrs104 = {
            2130969261
    };

    public static final int[] attrs105 = {
            2130968685
    };

    public static final int[] attrs106 = {
            16842970, 16843039, 16843296, 16843364, 2130968854, 2130968931, 2130969020, 2130969206,
            2130969238, 2130969339, 2130969684, 2130969685, 2130969758, 2130969759, 2130969839, 2130969848,
            2130970086
    };

    public static final int[] attrs107 = {
            2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980, 2130968981,
            2130968982, 2130968983
    };

    public static final int[] attrs108 = {
            2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130969769,
            2130969772, 2130969830, 2130969831
    };

    public static final int[] attrs109 = {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969209, 2130969210, 2130969330, 2130969331,
            2130969968, 2130969969, 2130969970, 2130969971, 2130969972, 2130969977, 2130969978, 2130969979,
            2130969985, 2130970017, 2130970018, 2130970019, 2130970021
    };

    public static final int[] attrs110 = {
            2130969796, 2130969797, 2130969798
    };

    public static final int[] attrs111 = {
            16843039, 2130968613, 2130968634, 2130968662, 2130968665, 2130968666, 2130969078, 2130969497
    };

    public static final int[] attrs112 = {
            16842930, 16843126, 16843131, 16843362, 2130969664
    };

    public static final int[] attrs113 = {
            16842960, 2130968953
    };

    public static final int[] attrs114 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static final int[] attrs115 = {
            16843161
    };

    public static final int[] attrs116 = {
            2130969021
    };

    public static final int[] attrs117 = {
            16843044, 16843045, 16843074, 2130969787, 2130969803, 2130969849, 2130969850, 2130969852,
            2130969973, 2130969974, 2130969975, 2130970016, 2130970023, 2130970024
    };

    public static final int[] attrs118 = {
            2130970074
    };

    public static final int[] attrs119 = {
            16842754, 16842994, 16843087
    };

    /**
     * attrs120 has 26 entries, and every position from 0 to 25 has a constant, the last being
     * attrs120Index25 with the value 0x19.
     */
    public static final int[] attrs120 = {
            2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860,
            2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868,
            2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969876, 2130969878,
            2130969879, 2130969880
    };

    /**
     * attrs121 has 12 smaller values followed by 4 larger ones. The constant for position 12, the
     * first of the larger values, is attrs121Index12.
     */
    public static final int[] attrs121 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969190, 2130969199, 2130969897, 2130969954
    };

    public static final int[] attrs122 = {
            2130969948
    };

    /**
     * attrs123 has 65 entries, laid out as 9 values followed by 7 lines of 8. That layout is what
     * the worked positions for attrs123Index57 to attrs123Index64 rely on.
     */
    public static final int[] attrs123 = {
            16842766, 16842906, 16843039, 16843071, 16843088, 2130968701, 2130968702, 2130968703, 2130968704,
            2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968984,
            2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130969084, 2130969085, 2130969086,
            2130969087, 2130969088, 2130969089, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
            2130969099, 2130969100, 2130969104, 2130969213, 2130969214, 2130969215, 2130969216, 2130969221,
            2130969222, 2130969223, 2130969224, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616,
            2130969653, 2130969654, 2130969655, 2130969666, 2130969667, 2130969668, 2130969769, 2130969772,
            2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969845, 2130969846, 2130969847
    };

    /**
     * attrs124 has three entries, each named by attrs124Index0 to attrs124Index2.
     */
    public static final int[] attrs124 = {
            16842804, 2130969090, 2130969091
    };

    /**
     * No index constant refers to attrs125 or to any later array in this class, so their entries
     * can only be reached by counting.
     */
    public static final int[] attrs125 = {
            16842927, 16843072, 2130968721, 2130968862, 2130968863, 2130968956, 2130968957, 2130968958,
            2130968959, 2130968960, 2130968961, 2130969436, 2130969437, 2130969498, 2130969527, 2130969574,
            2130969575, 2130969664, 2130969840, 2130969842, 2130969843, 2130969990, 2130969994, 2130969995,
            2130969996, 2130969997, 2130969998, 2130969999, 2130970001, 2130970002
    };

    public static final int[] attrs126 = {
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968665
    };

    public static final int[] attrs127 = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130970025
    };

    public static final int[] attrs128 = {
            16842960, 2130968653, 2130968949, 2130968950, 2130969073, 2130969341, 2130969563, 2130969617,
            2130969812, 2130970026, 2130970028
    };

    public static final int[] attrs129 = {
            2130968953, 2130969699, 2130969700, 2130969701, 2130969702
    };

    public static final int[] attrs130 = {
            16842752, 16842970, 2130969601, 2130969604, 2130969965
    };

    public static final int[] attrs131 = {
            16842964, 2130968665, 2130968666
    };

    public static final int[] attrs132 = {
            16842948
    };

    /**
     * attrs133 has three entries and no index constants. An edit to it cannot move the position of
     * any constant declared in this class.
     */
    public static final int[] attrs133 = {
            16842960, 16842994, 16842995
    };

}
