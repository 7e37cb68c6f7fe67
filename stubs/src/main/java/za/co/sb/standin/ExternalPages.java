// Stand-in for the bank's server (not rebuilt; a small working replacement): the single sign-on
// token service with the external "SSA" page it signs into, the training materials behind a signed
// URL and cookies, and the bank's contact page.
package za.co.sb.standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import za.co.sb.core.authentication.to.SingleSignOnTO;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.reference.to.S3URLAndCookiesTO;
import za.co.sb.core.translator.FunctionActionException;
import za.co.sb.standin.StandInServer.Call;
import za.co.sb.standin.StandInServer.Session;

/**
 * The stand-in's SingleSignOnBean.getSSOToken and GeneralInformationBean.getTrainingMaterialsURL,
 * and the pages they lead to: /ssa (the external system "SSA", which decrypts the token id with the
 * private key of the RSA pair made at start), /training (200 only with cookies it issued, or with
 * the query of a signed URL it issued) and /contact (the bank's contacts).
 */
class ExternalPages {

    private static final String TRAINING_PAGE = "/training/index.html";

    private final StandInServer server;

    private final KeyPair keyPair;

    /** The live SSO tokens with the user each was issued to. */
    private final Map<String, String> tokens = new HashMap<String, String>();

    /** The cookie sets issued for the training page, each with the user it was issued to. */
    private final Map<Set<String>, String> trainingCookies = new HashMap<Set<String>, String>();

    /** The signatures of the signed URLs issued for the training page, each with its user. */
    private final Map<String, String> trainingSignatures = new HashMap<String, String>();

    ExternalPages(StandInServer server) {
        this.server = server;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("No RSA key pair", e);
        }
    }

    void register(Map<String, Call> calls, HttpServer httpServer) {
        calls.put("SingleSignOnBean.getSSOToken", this::ssoToken);
        calls.put("GeneralInformationBean.getTrainingMaterialsURL", this::trainingMaterials);
        httpServer.createContext("/ssa", this::ssaPage);
        httpServer.createContext("/training", this::trainingPage);
        httpServer.createContext("/contact", this::contactPage);
    }

    /**
     * Issues a new token for the user (ending the old one the request names), with the external
     * system's URL and the public key to encrypt the token with.
     */
    private Object ssoToken(Session session, ModuleData request) throws FunctionActionException {
        SingleSignOnTO sso = (SingleSignOnTO) request.getTransferObject();
        JsonNode path = server.bank().get("externalSystems").get(String.valueOf(sso.getExternalSystemName()));
        if (path == null) {
            throw new FunctionActionException("Unknown external system " + sso.getExternalSystemName());
        }
        synchronized (tokens) {
            if (sso.getOldSSOTokenID() != null) {
                tokens.remove(sso.getOldSSOTokenID());
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, session.userId);
            SingleSignOnTO reply = new SingleSignOnTO();
            reply.setExternalSystemName(sso.getExternalSystemName());
            reply.setNewSSOTokenID(token);
            reply.setExternalSystemURL(server.getBaseUrl() + path.asText());
            reply.setPublicKeyArmored(Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
            return reply;
        }
    }

    /**
     * Issues CloudFront-style cookies and a signed URL for the training page.
     */
    private Object trainingMaterials(Session session, ModuleData request) {
        String expires = String.valueOf(System.currentTimeMillis() / 1000 + 3600);
        String signature = UUID.randomUUID().toString().replace("-", "");
        String keyPairId = "STANDIN" + server.getPort();
        List<String> cookies = new ArrayList<String>();
        cookies.add("CloudFront-Policy=" + Base64.getUrlEncoder().withoutPadding().encodeToString(
                ("{\"Expires\":" + expires + ",\"User\":\"" + session.userId + "\"}").getBytes(StandardCharsets.UTF_8)));
        cookies.add("CloudFront-Signature=" + signature);
        cookies.add("CloudFront-Key-Pair-Id=" + keyPairId);
        synchronized (trainingCookies) {
            trainingCookies.put(new HashSet<String>(cookies), session.userId);
            trainingSignatures.put(signature, session.userId);
        }
        S3URLAndCookiesTO to = new S3URLAndCookiesTO();
        to.setUrl(server.getBaseUrl() + TRAINING_PAGE);
        to.setCookies(cookies);
        to.setSignedURL(to.getUrl() + "?Expires=" + expires + "&Signature=" + signature + "&Key-Pair-Id=" + keyPairId);
        to.setUserId(session.userId);
        return to;
    }

    /**
     * Decrypts the token id ("tokenId=&lt;t&gt;&amp;userId=&lt;u&gt;") and shows the user and
     * whether the token is the one issued to that user.
     */
    private void ssaPage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try {
            String encrypted = URLDecoder.decode(query.substring(query.indexOf("tokenId=") + "tokenId=".length()), "ISO-8859-1");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
            Map<String, String> values = new HashMap<String, String>();
            for (String pair : plain.split("&")) {
                values.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            boolean issued;
            synchronized (tokens) {
                issued = values.get("userId").equals(tokens.get(values.get("tokenId")));
            }
            body = "<h1>SSA</h1><p>User: <b id=\"userId\">" + html(values.get("userId")) + "</b></p><p>Token: <b id=\"token\">"
                    + (issued ? "valid, issued by Business Online" : "not recognised") + "</b></p>";
        } catch (RuntimeException | GeneralSecurityException e) {
            body = "<h1>SSA</h1><p>Token: <b id=\"token\">unreadable</b></p>";
        }
        sendPage(exchange, 200, "SSA", body);
    }

    private void trainingPage(HttpExchange exchange) throws IOException {
        Set<String> sent = new HashSet<String>();
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                sent.add(cookie.trim());
            }
        }
        String userId = null;
        synchronized (trainingCookies) {
            for (Map.Entry<Set<String>, String> issued : trainingCookies.entrySet()) {
                if (sent.containsAll(issued.getKey())) {
                    userId = issued.getValue();
                }
            }
            String query = exchange.getRequestURI().getQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                if (userId == null && parameter.startsWith("Signature=")) {
                    userId = trainingSignatures.get(parameter.substring("Signature=".length()));
                }
            }
        }
        if (userId == null) {
            sendPage(exchange, 403, "Access denied", "<h1>Access denied</h1>");
            return;
        }
        StringBuilder body = new StringBuilder("<h1>Training materials</h1><p>For " + html(userId) + "</p><ul>");
        for (JsonNode title : server.bank().get("trainingMaterials")) {
            body.append("<li>").append(html(title.asText())).append("</li>");
        }
        sendPage(exchange, 200, "Training materials", body.append("</ul>").toString());
    }

    private void contactPage(HttpExchange exchange) throws IOException {
        StringBuilder body = new StringBuilder("<h1>Client care</h1><table>");
        for (JsonNode contact : server.bank().get("contacts")) {
            body.append("<tr>");
            for (String field : new String[] {"country", "department", "contactName", "telephone", "email"}) {
                body.append("<td>").append(html(contact.get(field).asText())).append("</td>");
            }
            body.append("</tr>");
        }
        sendPage(exchange, 200, "Client care", body.append("</table>").toString());
    }

    private static void sendPage(HttpExchange exchange, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        StandInServer.send(exchange, status, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
