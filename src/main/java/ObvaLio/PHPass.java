package ObvaLio;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PHPass {
	/**------------------------------------------------------
	 *         CHECK OF A PHPASS "PORTABLE" HASH ($P$)
	 * -------------------------------------------------------
	 */

	//=========================================================
	//PROPERTIES
	//=========================================================
	private static final String itoa64 = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	//=========================================================
	//CONSTRUCTOR
	//=========================================================
	/**
	 * @param iteration_count_log2 iterations of new hashes; a check takes its count from the stored hash
	 */
	public PHPass(int iteration_count_log2) {
	}

	//=========================================================
	//METHODS
	//=========================================================
	/**
	 * The stored hash is "$P$", the base-2 log of the iteration count as one itoa64 character,
	 * an 8-character salt, then the MD5 digest written in itoa64.
	 */
	public boolean CheckPassword(String password, String storedHash) {
		// A null hash is rejected without hashing; a malformed one gives a failure marker that
		// never equals it.
		return storedHash != null && cryptPrivate(password, storedHash).equals(storedHash);
	}

	private String cryptPrivate(String password, String setting) {
		// The marker is picked to differ from the setting, so a failure can't match the stored
		// hash.
		String output = setting.startsWith("*0") ? "*1" : "*0";

		// Twelve characters: three of prefix, one of count, eight of salt. $H$ is read the same
		// way.
		if (setting.length() < 12 || !(setting.startsWith("$P$") || setting.startsWith("$H$"))) return output;

		int count_log2 = itoa64.indexOf(setting.charAt(3));
		// The count is the character's itoa64 position, e.g. '9' is 11, giving 2048 rounds; 30
		// keeps 1 << 30 a positive int.
		if (count_log2 < 7 || count_log2 > 30) return output;

		String salt = setting.substring(4, 12);
		byte[] pass = password.getBytes(StandardCharsets.UTF_8);

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(salt.getBytes(StandardCharsets.UTF_8));
			byte[] hash = md5.digest(pass);
			// Each round is MD5 of the previous digest then the password; digest() resets md5
			// between rounds.
			for (int count = 1 << count_log2; count > 0; count--) {
				md5.update(hash);
				hash = md5.digest(pass);
			}
			// The 16-byte digest encodes to 22 characters, so a full hash is 34 long.
			return setting.substring(0, 12) + encode64(hash);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return output;
		}
	}

	// Three bytes give four characters, the low bits first
	private String encode64(byte[] input) {
		StringBuilder output = new StringBuilder();
		for (int i = 0; i < input.length; i += 3) {
			int value = input[i] & 0xff;
			if (i + 1 < input.length) value |= (input[i + 1] & 0xff) << 8;
			if (i + 2 < input.length) value |= (input[i + 2] & 0xff) << 16;

			// One byte left gives 2 characters, two give 3, three or more give 4.
			int chars = Math.min(4, input.length - i + 1);
			for (int c = 0; c < chars; c++) {
				output.append(itoa64.charAt((value >> (6 * c)) & 0x3f));
			}
		}
		return output.toString();
	}
}
