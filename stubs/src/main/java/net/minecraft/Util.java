// Stand-in for Minecraft (not served here): the millisecond clock, which a test may replace.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    public static LongSupplier timeSource = () -> System.nanoTime() / 1_000_000L;

    private Util() {
    }

    public static long m_137550_() { return timeSource.getAsLong(); }
}
