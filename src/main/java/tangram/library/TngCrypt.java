package tangram.library;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Desifrovanie hesiel ulozenych v INI subore (config.ini, kluc password v sekcii databazy).
 * Heslo je zasifrovane algoritmom (napr. "DES") pevnym klucom projektu a ulozene ako text Base64.
 */
public class TngCrypt
{
	/** Pevny 8-bajtovy kluc projektu. */
	private static final byte[] KEY = {'T', 'n', 'g', 'C', 'r', 'y', 'p', 't'};

	private String algorithm;

	public TngCrypt(String algorithm)
	{
		this.algorithm = algorithm;
	}

	/**
	 * @param encrypted zasifrovany text v Base64
	 * @return povodny text
	 */
	public String decrypt(String encrypted) throws Exception
	{
		SecretKeyFactory factory = SecretKeyFactory.getInstance(algorithm);
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(KEY)));
		byte[] data = cipher.doFinal(Base64.getDecoder().decode(encrypted.trim()));
		return new String(data, StandardCharsets.UTF_8);
	}
}
