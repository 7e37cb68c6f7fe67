package za.co.sb.admin.client.sso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.standin.StandInServer;

class SSOCommonUtilTest {

    /**
     * Shared by all tests; only decrypt uses its private half.
     */
    private static KeyPair keyPair;

    /** The public key as a caller has it: extracted from the armored form the server sends. */
    private static PublicKey publicKey;

    @BeforeAll
    static void makeKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        // getEncoded gives the X.509 form of the public key, and its Base64 text is what
        // extractPublicKey parses, so the encrypt tests depend on that parsing as well.
        publicKey = SSOCommonUtil.extractPublicKey(Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
    }

    @Test
    void heartbeatReachesTheServer() throws Exception {
        StandInServer server = RunningProgram.start();
        // Comparing with a baseline keeps requests made during start-up or by other tests from
        // counting.
        int before = server.getRequestCount();

        SSOCommonUtil.refreshCoreRouter();

        assertTrue(server.getRequestCount() > before);
    }

    @Test
    void encryptUsingPublicKeyGivesTheTokenAndUserToThePrivateKey() throws Exception {
        // The plaintext joins token and user as tokenId=...&userId=..., in that order.
        assertEquals("tokenId=7f3a-01&userId=demo", decrypt(SSOCommonUtil.encryptUsingPublicKey(publicKey, "7f3a-01", "demo")));
    }

    @Test
    void encryptGLMSUsingPublicKeyGivesTheTokenUserAndClientToThePrivateKey() throws Exception {
        assertEquals("tokenId=7f3a-01&userId=demo&clientID=GLMS-9",
                decrypt(SSOCommonUtil.encryptGLMSUsingPublicKey(publicKey, "7f3a-01", "demo", "GLMS-9")));
    }

    private static String decrypt(String encrypted) throws Exception {
        // PKCS#1 v1.5 padding is randomized, so two encryptions of one text differ; the test
        // therefore decrypts rather than comparing ciphertexts.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
    }
}
