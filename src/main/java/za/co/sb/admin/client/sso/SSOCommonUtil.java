package za.co.sb.admin.client.sso;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.logging.Logger;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.http.HttpServerLink;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleDataFactory;
import za.co.sb.core.translator.FunctionActionException;

/**
 * Utility with code common to the SSO panels.
 */
public class SSOCommonUtil {

	private static final Logger log = Logger.getLogger(SSOCommonUtil.class.getName());

	private SSOCommonUtil() {
	}

	/**
	 * Sends a heartbeat request to the CoreRouter application to refresh the idle session
	 * used by external applications.
	 */
	public static void refreshCoreRouter() {

        String function = "LoginBean";//NO I18N
        String module = "core";//NO I18N
        String method = "hitNBOLHeartBeatURL";//NO I18N
        boolean remote = false;
        
        ModuleDataFactory moduleDataFactory = ModuleDataFactory.getInstance();
        ModuleData moduleData = moduleDataFactory.getModuleData(function, module, method, remote);
        
		
		HttpServerLink link = new HttpServerLink();

		try {
			link.process(moduleData);
		} catch (FunctionActionException exception) {
			log.warning("FunctionActionException in SSOCommonUtil.refreshCoreRouter()" + exception.getMessage());//NO I18N

		} catch (LoginException exception) {
			log.warning("LoginException in SSOCommonUtil.refreshCoreRouter()" + exception.getMessage());//NO I18N
		}
	}
	
	private static final String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding"; //NO I18N
	private static final String ALGORITHM = "RSA/ECB/PKCS1Padding"; //NO I18N

    /**
     * Encrypts "tokenId=<token>&userId=<user>" as UTF-8 with RSA and PKCS#1 v1.5 padding, then
     * Base64-encodes the result. Any exception is logged and null is returned. With this padding
     * the plain text can be at most the key size in bytes minus 11, so a 2048-bit key allows 245
     * bytes.
     */
    public static String encryptUsingPublicKey(final PublicKey publicKey, final  String plainTextTokenID, final String plainTextUserID) {

		byte[] cipherText = null;
		String b64encodedString = null;

		try {
			final Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			String plainText = "tokenId="+plainTextTokenID+"&userId="+plainTextUserID;//NO I18N
			
			// Encrypt the clear text
			cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));
			
			
			Base64 b64 = new Base64();
			byte [] b64encoded = b64.encode(cipherText);
			
			// Base64 output is plain ASCII, so decoding it with the platform default charset gives
			// the same text.
			b64encodedString = new String(b64encoded);

		} catch (Exception exception) {
			log.warning("Exception in SSOCommonUtil.encryptUsingPublicKey()" + exception.getMessage());//NO I18N
		}
		
		return b64encodedString;
	}
	
	/**
	 * Expects Base64 text of a DER X.509 SubjectPublicKeyInfo holding an RSA key. A null argument
	 * fails at getBytes. Bytes that are not such a key raise InvalidKeySpecException.
	 */
	public static PublicKey extractPublicKey(final String publicKeyArmored) throws NoSuchAlgorithmException, InvalidKeySpecException {
		
		Base64 b64 = new Base64();
		byte [] b64decoded = b64.decode(publicKeyArmored.getBytes());
		
		X509EncodedKeySpec spec = new X509EncodedKeySpec( b64decoded);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");//NO I18N

		return keyFactory.generatePublic(spec);
	}
	
	/**
	 * Encrypts the GLMS token, user and client ids with the given RSA public key
	 * and Base64-encodes the result.
	 * @param publicKey
	 * @param ssoTokenID
	 * @param userID
	 * @param externalId
	 * @return the Base64-encoded cipher text, or null if encryption failed
	 */
	public static String encryptGLMSUsingPublicKey(final PublicKey publicKey, final String ssoTokenID,final String userID , final String externalId) {
		byte[] cipherText = null;
		String b64encodedString = null;

		try {
			final Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			String plainText = "tokenId=" + ssoTokenID + "&userId=" + userID + "&clientID=" + externalId;//NO I18N

			// Encrypt the clear text
			cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));

			Base64 b64 = new Base64();
			byte[] b64encoded = b64.encode(cipherText);

			b64encodedString = new String(b64encoded);

		} catch (Exception exception) {
			log.warning("Exception in SSOCommonUtil.encryptUsingPublicKey()" + exception.getMessage());//NO I18N
		}

		return b64encodedString;
	}

}
