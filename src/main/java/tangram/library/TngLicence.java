/*
 * Derives a machine number from the network adapter address printed by "ipconfig /all" and turns a
 * 32-bit key bound to that number into a ten-character base-32 string and back. Encoding mixes the
 * key's two 16-bit words, plus a checksum word, with words derived from the lock, then writes the
 * 48-bit result five bits per character. Decoding reverses both steps and rejects a string whose
 * recomputed checksum differs. The machine number is cached in a static field after the first
 * lookup.
 */
package tangram.library;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>Tento interný komponent umožňuje definovať lock-key (číslo strojového zariadenia)
 * a kľúč pre uzamknutie programu na zadané zariadenie.
*/

public class TngLicence {

  // definicia miesta kodu (na kodovanie sa pouziva len DWORD)

  protected static final int RX32_LENGHT = 10;

  protected static final int IDX_DATA1 = 0;  //  w[0]
  protected static final int IDX_DATA2 = 1;  //  w[1]
  protected static final int IDX_CRC = 2;    //  w[2]

  //--------------------------------------------------------------------------------------------------------------------------

  private static long lockId = 0;

  /**
   * Vráti MAC adresu strojového zariadenia ako číslo
   * @return long
   */
  protected static long getLockId()
  {
    // Zero means not yet determined; once an address or the fallback is stored, later calls skip
    // the command.
    if (lockId != 0) // ak uz je zistene
    {
      return lockId;
    }

    try
    {
      String mac = getMacAddress();

      // Without dashes the twelve hex digits form a 48-bit number, which parses as a positive
      // long.
      mac = mac.replaceAll("-","");

      lockId = Long.parseLong(mac, 16); // transformacia do bin formatu
    }

    catch (Throwable e)
    {
      // When no adapter matched, the address is null and replaceAll throws; the error is only
      // logged.
      TngUtilities.exceptionLog(e);
    }

    if (lockId == 0)
    {
      // The nonzero fallback keeps the cache working when no address could be read.
      lockId = 0x1A2B3C4D5E6FL;
    }

    return lockId;
  }

  /**
   * Zakóduje uvedený key do 10-znakového reťazca v tvare 0-9,A-V
   * @param key long
   * @param lock long
   * @return String
   */
  protected static String cryptKeyTo32RX(long key, long lock)
  {
    long crypted64 = recrypt(key, lock, true);

    return longToRx32(crypted64);
  }

  protected static long decrypt32RXToKey(String keyRx32, long lock)
      throws Exception
  {
    long crypted64 = Rx32ToLong(keyRx32);

    long decrypted64 = recrypt(crypted64, lock, false);

    // Words 0 and 1 carry the key and word 2 the checksum, so the checksum is recomputed from the
    // decoded data words.
    int crc1 = calcCrc(getWord(decrypted64,IDX_DATA1), getWord(decrypted64,IDX_DATA2));

    int crc2 = getWord(decrypted64,IDX_CRC);

    if (crc1 != crc2)
    {
      throw new Exception("Kľúč " + keyRx32 + " obsahuje chybné CRC.");
    }

    return decrypted64 & 0xffffffffL; // odstranit CRC
  }

  private static long Rx32ToLong(String keyRx32)
      throws Exception
  {
    if (keyRx32 == null || keyRx32.length() != RX32_LENGHT)
    {
      throw new Exception("Kľúč " + keyRx32 + " nemá správnu veľkosť.");
    }

    long value = 0;

    // Reading from the last character and shifting left makes the first character the least
    // significant digit, so "1100000000" gives (1 << 5) + 1 = 33.
    for (int i=RX32_LENGHT-1; i>=0; i--)
    {
      int h = keyRx32.charAt(i);

      h -= (h > '9'? 'A'-10 : '0');

      // Letters past V and lowercase letters give values above 31; for example 'a' gives 42.
      if (h > 31) // ak je znak mimo rozsah A-V
      {
        throw new Exception("Kľúč " + keyRx32 + " obsahuje chybný znak " + keyRx32.charAt(i) + '.');
      }

      value <<= 5;

      value += h;
    }

    return value;
  }

  private static String longToRx32(long value)
  {
    char[] r = new char[RX32_LENGHT];

    for (int i=0; i<RX32_LENGHT; i++)
    {
      // Five bits per character, least significant first, so 33 becomes "1100000000"; ten
      // characters hold 50 bits, which covers the 48-bit packed value.
      int h = (int) (value & 0x1f);

      h += (h > 9 ? 'A'-10 : '0'); // ASCII offset

      r[i] = (char) h;

      value >>>= 5;
    }

    return new String(r);
  }

  private static long recrypt(long key, long lock, boolean calcCrc)
  {
    // Only the low 32 bits of the lock take part in the mix.
    int L1 = getWord(lock,0);

    int L2 = getWord(lock,1);

    int Lcrc = calcCrc(L1, L2);

    // Masking keeps only the low 16 bits, which int overflow in the product cannot change.
    L1 = L1 * 38239 & 0x0ffff;

    L2 = L2 * 48973 & 0x0ffff;

    Lcrc = Lcrc * 63317 & 0x0ffff;

    int d1 = getWord(key,0);

    int d2 = getWord(key,1);

    // When encoding, the checksum comes from the plain words; when decoding, the stored masked
    // word is taken, and the same XOR below restores it.
    int crc = (calcCrc? calcCrc(d1, d2) : getWord(key,IDX_CRC));

    // XOR with lock
    d1 ^= L1;

    d2 ^= L2;

    crc ^= Lcrc;

    // pack words together (low-hi)

    long value = ((long)d1 << 0) + ((long)d2 << 16) + ((long)crc << 32);

    return value;
  }

  private static int calcCrc(int d1, int d2)
  {
    d1 = d1 * 37967 & 0xffff;

    d2 = d2 * 51439 & 0xffff;

    return (d1 + d2) & 0xffff;
  }

  protected static int getWord(long value, int index)
  {
    int h = (int) (value >>> (index*16) & 0xffff);

    return h;
  }

  protected static int getByte(long value, int index)
  {
    return (int) (value >>> (index*8)&0xff);
  }

  ///////////////////////////////////////////////////////////////////

  /**
   * Vráti MAC adresu zariadenia
   * @throws java.lang.Exception
   * @return String
   */
  public static String getMacAddress()
      throws Exception
  {
    BufferedReader in = null;

    try
    {
      String macAddress = null;

      String previousLine = "";

      Pattern p = Pattern.compile(".*(: )(\\p{XDigit}\\p{XDigit}-\\p{XDigit}\\p{XDigit}-\\p{XDigit}\\p{XDigit}-\\p{XDigit}\\p{XDigit}-\\p{XDigit}\\p{XDigit}-\\p{XDigit}\\p{XDigit})");

      Process pid = Runtime.getRuntime().exec("ipconfig /all");

      in = new BufferedReader(new InputStreamReader(pid.getInputStream()));

      for (;;)
      {
        String line = in.readLine();

        if (line == null)
        {
          return macAddress;
        }

        line = line.trim();

        Matcher m = p.matcher(line);

        if (m.matches())
        {
          // The line just before an address line is checked, so addresses listed under a tunnel or
          // virtual adapter are skipped.
          previousLine = previousLine.toLowerCase();

          // vynechat MAC adresy tunelovacich a virtualnych adapterov

          if (previousLine.indexOf("tunnel") >= 0 || previousLine.indexOf("virtual") >= 0)
          {
            //ignore
          }
          else
          {
            // Later matches overwrite earlier ones, so the last accepted address is returned, or
            // null if none.
            macAddress = m.group(2);
          }
        }

        previousLine = line;
      }
    }
    finally
    {
      if (in != null)
      {
        in.close();
      }
    }
  }
}
