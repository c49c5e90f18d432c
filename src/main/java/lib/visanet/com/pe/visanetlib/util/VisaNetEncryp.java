package lib.visanet.com.pe.visanetlib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request body with a key from the security keys call.
 */
public class VisaNetEncryp {

    /**
     * AES/CBC/PKCS5Padding with the key and IV given as Base64; returns the ciphertext as Base64
     * without line wraps.
     */
    public static String encrypt(String baseKey, String iv, String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(Base64.decode(baseKey, Base64.DEFAULT), "AES"),
                    new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
            return Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("encrypt: " + e.getMessage(), e);
        }
    }
}
