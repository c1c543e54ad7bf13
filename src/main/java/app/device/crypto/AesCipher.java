/*
 * Encrypts strings to Base64 text and decrypts them back with AES in CBC mode with PKCS7 padding.
 * Both directions derive the key from the static secretKey through buildKey and use the same fixed
 * 16-byte IV, so text decrypts only under the secretKey it was encrypted with. Caught crypto
 * failures are printed and turned into an empty string.
 */
package app.device.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * Changing this value changes the derived key, so data encrypted before can no longer be
     * decrypted.
     */
    public static String secretKey = "AES_SECRET_KEY_PLACEHOLDER";

    /**
     * Null or empty input returns an empty string, but an empty secretKey throws
     * NullPointerException first; an empty result is also what any caught crypto failure gives, so
     * callers can't tell bad input from empty data.
     */
    public static String decrypt(String encodedData)
            throws NullPointerException{
        if (secretKey == null || secretKey.length() == 0) {
            throw new NullPointerException("Please give Password");
        }

        if (encodedData == null || encodedData.length() == 0) {
            return "";
        }

        try {
            SecretKeySpec key = buildKey();

            byte[] initVector = new byte[16];
            Arrays.fill(initVector, (byte) 0x00);
            IvParameterSpec iv = new IvParameterSpec(initVector);

            // Input must be Base64 without line breaks, matching the output of encrypt.
            byte[] encryptedTextBytes = Base64.decode(encodedData, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] decryptedTextBytes = cipher.doFinal(encryptedTextBytes);

            return new String(decryptedTextBytes);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Unlike decrypt, null or empty text throws NullPointerException. A 5-byte text pads to one
     * 16-byte block, which encodes to 24 Base64 characters.
     */
    public static String encrypt(String sourceText)
            throws NullPointerException{
        if (sourceText == null || sourceText.length() == 0) {
            throw new NullPointerException("Please give text");
        }

        try {

            SecretKeySpec key = buildKey();
            byte[] clean = sourceText.getBytes(StandardCharsets.UTF_8);

            byte[] initVector = new byte[16];
            Arrays.fill(initVector, (byte) 0x00);
            IvParameterSpec iv = new IvParameterSpec(initVector);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            byte[] encrypted = cipher.doFinal(clean);

            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Copies the UTF-8 bytes of secretKey into a 32-byte zero-filled array, giving a 256-bit AES
     * key: a 10-byte password fills bytes 0 to 9 and leaves 22 zeros, while a 40-byte one keeps
     * only its first 32 bytes.
     */
    public static SecretKeySpec buildKey() throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[32];
        Arrays.fill(keyBytes, (byte) 0x00);
        byte[] password = secretKey.getBytes(StandardCharsets.UTF_8);
        int length = password.length < keyBytes.length ? password.length : keyBytes.length;
        System.arraycopy(password, 0, keyBytes, 0, length);
        return new SecretKeySpec(keyBytes, "AES");
    }
}
