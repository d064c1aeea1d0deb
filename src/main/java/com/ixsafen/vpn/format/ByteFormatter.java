/*
 * Static helpers that turn byte counts into text: whole megabytes, or a one-decimal value with an
 * SI or binary prefix.
 */
package com.ixsafen.vpn.format;

import java.util.Locale;

public class ByteFormatter {

  public interface StringCallback {
    void onResult(String value);
  }

  public static String formatMegabytes(long bytes) {
    double megabyte = bytes / 1024.0 / 1024.0;
    return String.format(Locale.getDefault(), "%.0f", megabyte);
  }

  public static String formatBytes(long bytes, boolean si) {
    int unit = si ? 1000 : 1024;
    // Values under one unit keep plain bytes, e.g. 999 with si gives "999 B".
    if (bytes < unit) return bytes + " B";
    // For 1536 bytes, binary: log(1536)/log(1024) ≈ 1.06, so exp 1 picks "K"+"i", giving "1.5
    // KiB".
    int exp = (int) (Math.log(bytes) / Math.log(unit));
    String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
    return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
  }
}
