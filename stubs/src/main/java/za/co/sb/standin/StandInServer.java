// Stand-in for the bank's server (not rebuilt; a small working replacement): an HTTP server on
// 127.0.0.1 that reads the Java-serialised ModuleData the client posts, dispatches it on
// module/function/method and answers from the in-memory bank, plus the web pages and endpoints the
// client opens or posts to.
package za.co.sb.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import za.co.sb.core.client.comms.JNLPValues;
import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.translator.FunctionActionException;

/**
 * The stand-in for the bank's server. {@link #start(int)} starts it in-process;
 * {@link #applyClientSettings()} points the client's settings at it. Server calls are posted to
 * /server; every call but the login must carry the id of a session the login opened, else the reply
 * is a SessionExpiredError. Errors travel as the reply object: a LoginException for a refused login,
 * a FunctionActionException for an unknown or failed function.
 */
public class StandInServer {

    /** The stand-in's log. */
    static final Logger LOG = Logger.getLogger("za.co.sb.standin");

    /** The port used when main is given none. */
    private static final int DEFAULT_PORT = 8765;

    /** The only module the client calls. */
    private static final String MODULE = "core";

    /** The call that needs no session. */
    private static final String LOGIN = "LoginBean.login";

    /** A server function: answers one (function, method) from the session and the request. */
    interface Call {
        Object answer(Session session, ModuleData request) throws Exception;
    }

    /** A logged-in user's session. */
    static class Session {

        final UUID id = UUID.randomUUID();

        final String userId;

        /** The user's login time before this session's login. */
        final Date previousLogin;

        Session(String userId, Date previousLogin) {
            this.userId = userId;
            this.previousLogin = previousLogin;
        }
    }

    private final Bank bank;

    private final HttpServer httpServer;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Map<String, Call> calls = new HashMap<String, Call>();

    private final Map<UUID, Session> sessions = new ConcurrentHashMap<UUID, Session>();

    private final AtomicInteger requestCount = new AtomicInteger();

    private final List<UserMetadataEvent> userMetadataEvents = new CopyOnWriteArrayList<UserMetadataEvent>();

    private final List<String> awsCallMetrics = new CopyOnWriteArrayList<String>();

    private final List<String> awsReports = new CopyOnWriteArrayList<String>();

    private StandInServer(Bank bank, int port) throws IOException {
        this.bank = bank;
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpServer.setExecutor(executor);
        httpServer.createContext("/server", this::serve);
        httpServer.createContext("/aws/callmetrics", exchange -> recordAwsPost(exchange, awsCallMetrics));
        httpServer.createContext("/aws/reports", exchange -> recordAwsPost(exchange, awsReports));
        new UserFunctions(this).register(calls);
        new LookupFunctions(this).register(calls);
        new DashboardFunctions(this).register(calls);
        new ExternalPages(this).register(calls, httpServer);
    }

    /**
     * Loads the bank from its data file and starts the server on 127.0.0.1.
     *
     * @param port the port, 0 for a free one
     * @return the running server
     * @throws IOException when the data cannot be read or the port cannot be bound
     */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(Bank.load(), port);
        server.httpServer.start();
        LOG.info("Stand-in bank server at " + server.getBaseUrl() + "/server");
        return server;
    }

    /**
     * Starts the server and leaves it running.
     *
     * @param args the port (default 8765)
     * @throws IOException when the server cannot start
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println(server.getBaseUrl() + "/server");
    }

    /**
     * Sets the client's settings (system properties) to this server: the server location, the AWS
     * call-metrics and report endpoints and the contact-details page.
     */
    public void applyClientSettings() {
        System.setProperty(JNLPValues.SERVER_LOCATION.toString(), getBaseUrl() + "/server");
        System.setProperty(JNLPValues.AWS_CALL_METRICS_ENDPOINT.toString(), getBaseUrl() + "/aws/callmetrics");
        System.setProperty(JNLPValues.AWS_REPORTS_ENDPOINT.toString(), getBaseUrl() + "/aws/reports");
        System.setProperty(JNLPValues.CONTACT_DETAILS_LOCATION.toString(), getBaseUrl() + "/contact");
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return httpServer.getAddress().getPort();
    }

    /**
     * @return the number of server calls (posts to /server) received so far
     */
    public int getRequestCount() {
        return requestCount.get();
    }

    /**
     * @return the user-metadata events logged so far
     */
    public List<UserMetadataEvent> getUserMetadataEvents() {
        return new ArrayList<UserMetadataEvent>(userMetadataEvents);
    }

    /**
     * @return the JSON texts posted to the AWS call-metrics endpoint so far
     */
    public List<String> getAwsCallMetrics() {
        return new ArrayList<String>(awsCallMetrics);
    }

    /**
     * @return the JSON texts posted to the AWS report endpoint so far
     */
    public List<String> getAwsReports() {
        return new ArrayList<String>(awsReports);
    }

    String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * @return the in-memory bank, whose records tests may change
     */
    public Bank bank() {
        return bank;
    }

    Session openSession(String userId, Date previousLogin) {
        Session session = new Session(userId, previousLogin);
        sessions.put(session.id, session);
        return session;
    }

    void endSession(Session session) {
        sessions.remove(session.id);
    }

    void recordUserMetadataEvent(UserMetadataEvent event) {
        userMetadataEvents.add(event);
        LOG.info("User-metadata event: " + event);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object reply;
        try (ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody())) {
            ModuleData request = (ModuleData) in.readObject();
            requestCount.incrementAndGet();
            reply = dispatch(request);
        } catch (ClassNotFoundException | ClassCastException e) {
            reply = new FunctionActionException("Unreadable request: " + e);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(reply);
        }
        send(exchange, 200, "application/x-java-serialized-object", bytes.toByteArray());
    }

    private Object dispatch(ModuleData request) {
        String key = request.getFunction() + "." + request.getMethod();
        Call call = calls.get(key);
        if (!MODULE.equals(request.getModule()) || call == null) {
            return new FunctionActionException("Unknown function " + request.getModule() + "/" + key);
        }
        Session session = null;
        if (!LOGIN.equals(key)) {
            session = sessions.get(request.getSessionId());
            if (session == null) {
                return new SessionExpiredError("Session " + request.getSessionId() + " is unknown or has ended");
            }
        }
        LOG.fine("Call " + key + (session == null ? "" : " by " + session.userId));
        try {
            synchronized (bank) {
                return call.answer(session, request);
            }
        } catch (LoginException | FunctionActionException e) {
            return e;
        } catch (Exception e) {
            LOG.log(Level.WARNING, key + " failed", e);
            return new FunctionActionException(key + " failed: " + e);
        }
    }

    private void recordAwsPost(HttpExchange exchange, List<String> posts) throws IOException {
        String json = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        posts.add(json);
        LOG.info("AWS post to " + exchange.getRequestURI().getPath() + ": " + json);
        send(exchange, 200, "application/json", "{\"successful\":\"Successful\"}".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends a whole reply and closes the exchange.
     */
    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
