/*
 * Supplies four overridden values: two strings built by a private decoder, a bq wrapped around one
 * of those strings, and the FairBid class object. Each public method first steps the static
 * counters ﾒ and ﾇ, keeping them within 0 to 127, and in the string methods the parity of the
 * counter picks which decoder call runs. The decoder copies a slice of the static char table ﻐ and
 * reshapes it while holding a lock on h.ﾒ, using h.ﾇ as its loop index.
 */
package com.ironsource.adqualitysdk.sdk.i;

import com.fyber.FairBid;

public final class gd extends gi {

    /**
     * Counter advanced by a fixed step in the methods below and reduced mod 128; it starts at 1.
     */
    private static int ﾒ = 1;

    /**
     * Shared character table that the decoder slices by offset and length.
     */
    private static char[] ﻐ = {};

    private static int ﾇ;

    // Rebuilds a string from a slice of the shared character table: optional bit mask,
    // rotation, reversal and a constant offset subtracted from every character.
    private static String ﻐ(boolean reverse, int[] params, String mask) {
        try {
            byte[] maskBytes = (byte[]) (mask != null ? mask.getBytes("") : mask);
            // The loop index is the shared field h.ﾇ, so holding this lock stops decodes that take
            // the same lock from overwriting each other's index.
            synchronized (h.ﾒ) {
                // params holds the start offset, the length, the amount to subtract and the
                // rotation, in that order; the mask, rotation, reversal and subtraction steps
                // always run in that order.
                int offset = params[0];
                int length = params[1];
                int delta = params[2];
                int rotation = params[3];
                char[] source = ﻐ;
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                if (maskBytes != null) {
                    char[] decoded = new char[length];
                    h.ﾇ = 0;
                    char previous = 0;
                    while (h.ﾇ < length) {
                        if (maskBytes[h.ﾇ] != 1) {
                            // Each output char is twice the table char, plus 1 where the mask byte
                            // is 1, minus the previous output char; for table chars 3 and 4 with
                            // mask bytes 0 and 1 this gives 6, then 8+1-6=3.
                            decoded[h.ﾇ] = (char) ((chars[h.ﾇ] << 1) - previous);
                        } else {
                            decoded[h.ﾇ] = (char) (((chars[h.ﾇ] << 1) + 1) - previous);
                        }
                        previous = decoded[h.ﾇ];
                        h.ﾇ++;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // Rotates left by the rotation count: with length 5 and rotation 2, abcde
                    // becomes cdeab.
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    h.ﾇ = 0;
                    while (h.ﾇ < length) {
                        reversed[h.ﾇ] = chars[(length - h.ﾇ) - 1];
                        h.ﾇ++;
                    }
                    chars = reversed;
                }
                // A zero or negative amount leaves the chars unchanged.
                if (delta > 0) {
                    h.ﾇ = 0;
                    while (h.ﾇ < length) {
                        chars[h.ﾇ] = (char) (chars[h.ﾇ] - params[2]);
                        h.ﾇ++;
                    }
                }
                return new String(chars);
            }
        } catch (Throwable throwable) {
            // Any failure, checked or unchecked, propagates to the caller unchanged.
            throw rethrow(throwable);
        }
    }

    @Override
    public final String ﻐ() {
        int i = ﾒ + 47;
        ﾇ = i % 128;
        // With ﾒ at its start value of 1, i is 48, so ﾇ becomes 48 and the even branch decodes
        // with reversal turned on.
        String result = (i % 2 != 0 ? ﻐ(false, new int[]{}, "") : ﻐ(true, new int[]{}, "")).intern();
        int i2 = ﾇ + 29;
        ﾒ = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 76 / 0;
        }
        return result;
    }

    @Override
    public final bg ﾇ() {
        bq info = new bq(ﻛ());
        int i = ﾒ + 31;
        ﾇ = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return info;
    }

    @Override
    public final String ﻛ() {
        int i2 = ﾒ + 25;
        ﾇ = i2 % 128;
        return (i2 % 2 != 0 ? ﻐ(false, new int[]{}, "") : ﻐ(false, new int[]{}, "")).intern();
    }

    @Override
    public final Class ｋ() {
        int i = ﾒ + 117;
        int i2 = i % 128;
        ﾇ = i2;
        if (i % 2 != 0) {
            ((gd) null).superHashCode();
            throw null;
        }
        i2 += 3;
        ﾒ = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 65 / 0;
        }
        // Returns the class object of the imported FairBid type.
        return FairBid.class;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave a method that declares none, and the
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
