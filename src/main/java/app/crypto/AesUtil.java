/*
 * Decrypts hex-encoded ciphertext with AES using a key built from a 16-character string.
 * hexToBytes turns each two-character hex pair into one byte and returns null for null or
 * odd-length input.
 */
package app.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Aes解密类
 */
public class AesUtil {

    public AesUtil() {
    }

    public static String decryptAes(String hex, String key) throws Exception {
        // The length check counts characters, not bytes. key.getBytes uses the default charset, so
        // non-ASCII characters can produce a key that is not 16 bytes long.
        if (key != null && key.length() == 16) {
            byte[] keyBytes = key.getBytes();
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, keySpec);
            byte[] encrypted = hexToBytes(hex);
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted);
        } else {
            throw new Exception("key不满足条件");
        }
    }

    /**
     * For example, "0aff" gives {10, -1}. A non-hex pair makes Integer.parseInt throw
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        } else if (hex.length() % 2 == 1) {
            return null;
        } else {
            int byteCount = hex.length() / 2;
            byte[] bytes = new byte[byteCount];

            for (int index = 0; index != byteCount; ++index) {
                int offset = index * 2;
                bytes[index] = (byte) Integer.parseInt(hex.substring(offset, offset + 2), 16);
            }

            return bytes;
        }
    }
}
