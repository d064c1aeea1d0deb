/*
 * Checks ByteFormatter.formatBytes at its unit boundaries. With false it steps by 1024 through B,
 * KiB, MiB and GiB, and with true by 1000 through B, kB and up to TB. Counts below one unit print
 * whole and larger ones with one decimal, as in 1536 / 1024 = 1.5 KiB.
 */
package com.ixsafen.vpn.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteFormatterTest {

  @Test
  public void formatBytesPicksTheUnitByMagnitude() {
    assertEquals("1023 B", ByteFormatter.formatBytes(1023, false));
    assertEquals("1.0 KiB", ByteFormatter.formatBytes(1024, false));
    assertEquals("1.5 KiB", ByteFormatter.formatBytes(1536, false));
    assertEquals("5.0 MiB", ByteFormatter.formatBytes(5L << 20, false));
    assertEquals("2.0 GiB", ByteFormatter.formatBytes(2L << 30, false));
    assertEquals("999 B", ByteFormatter.formatBytes(999, true));
    assertEquals("1.5 kB", ByteFormatter.formatBytes(1500, true));
    assertEquals("3.0 TB", ByteFormatter.formatBytes(3_000_000_000_000L, true));
  }
}
