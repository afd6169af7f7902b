package com.zenbetro.business;

import java.util.Date;
import java.util.StringTokenizer;

/**
 * Time differences as text ("2d 3h 15m", "-45s", "0s") and back, and null-safe date comparison.
 */
public class TimeUtils {

  private static final String[] UNITS = {"d", "h", "m", "s", "ms"};

  private static final long[] MILLIS = {24L * 60 * 60 * 1000, 60L * 60 * 1000, 60L * 1000, 1000L, 1L};

  /** The time from d1 to d2; a missing date counts as no difference. */
  public static String getDiferenceAsString(Date d1, Date d2) {
    if (d1 == null || d2 == null)
      return getDiferenceAsString(0);
    return getDiferenceAsString(d2.getTime() - d1.getTime());
  }

  public static String getDiferenceAsString(long millis) {
    if (millis == 0)
      return "0s";
    StringBuffer res = new StringBuffer();
    long rest = Math.abs(millis);
    for (int i = 0; i < UNITS.length; i++) {
      if (rest >= MILLIS[i]) {
        res.append(res.length() > 0 ? " " : "").append(rest / MILLIS[i]).append(UNITS[i]);
        rest %= MILLIS[i];
      }
    }
    return (millis < 0 ? "-" : "") + res;
  }

  /**
   * Reads the text written by getDiferenceAsString; a number without unit counts as milliseconds.
   * Throws NumberFormatException for an unknown unit.
   */
  public static long getDiferenceAsLong(String text) {
    String s = text.trim();
    boolean negative = s.startsWith("-");
    long res = 0;
    for (StringTokenizer st = new StringTokenizer(negative ? s.substring(1) : s); st.hasMoreTokens(); ) {
      String token = st.nextToken();
      int i = 0;
      while (i < token.length() && Character.isDigit(token.charAt(i)))
        i++;
      String unit = token.substring(i);
      long factor = unit.length() == 0 ? 1 : -1;
      for (int u = 0; u < UNITS.length; u++)
        if (UNITS[u].equals(unit))
          factor = MILLIS[u];
      if (factor < 0)
        throw new NumberFormatException("Unknown time unit in '" + text + "'.");
      res += Long.parseLong(token.substring(0, i)) * factor;
    }
    return negative ? -res : res;
  }

  /** Orders dates in time; a null date comes after every date. */
  public static int compareDates(Date d1, Date d2) {
    if (d1 == null)
      return d2 == null ? 0 : 1;
    if (d2 == null)
      return -1;
    return d1.compareTo(d2);
  }
}
