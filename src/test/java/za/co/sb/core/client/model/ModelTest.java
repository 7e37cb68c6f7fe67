/*
 * Logs in directly to an in-process StandInServer through HttpServerLink, without the client UI,
 * and stores the returned session id for the Model calls. The tests check three things. A request
 * comes back as a filled transfer object. A cacheable model asked twice inside its refresh time
 * makes no second request. An unknown session id reaches the caller as SessionExpiredError. The
 * server is started once before all tests and stopped after them.
 */
package za.co.sb.core.client.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import za.co.sb.core.client.biccode.model.SwiftBICModel;
import za.co.sb.core.client.comms.SessionExpiredError;
import za.co.sb.core.client.comms.http.HttpServerLink;
import za.co.sb.core.client.customerlookup.model.CustomerContextInformationModel;
import za.co.sb.core.client.logging.SessionIDHolder;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.datamodel.ModuleDataFactory;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.standin.StandInServer;

/**
 * Tests the rules of {@link Model} against the stand-in server, started in-process.
 */
class ModelTest {

    private static StandInServer server;

    @BeforeAll
    static void startServerAndLogIn() throws Exception {
        server = StandInServer.start(0);
        server.applyClientSettings();
        ModuleData login = ModuleDataFactory.getInstance().getModuleData("LoginBean", "core", "login", false);
        login.addParameter("UserId", "demo");
        login.addParameter("Password", "Welcome1");
        Data reply = (Data) new HttpServerLink().process(login);
        // The SessionId value of the login reply is parsed as a UUID and kept in SessionIDHolder
        // for every later request of this class.
        SessionIDHolder.setSessionId(UUID.fromString(reply.getValue("SessionId")));
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    @Test
    void requestReachesItsFunctionAndTheReplyComesBackAsTheTransferObject() {
        BICCodeTO query = new BICCodeTO();
        query.setBic("SBNMNANX");
        BICCodeTO reply = new SwiftBICModel("core", "ReferenceBean", "getSwiftBIC", false).getTransferObject(query);
        assertEquals("Standard Bank Namibia", reply.getBankName());
    }

    @Test
    void cacheableModelInsideItsRefreshRateDoesNotCallAgain() {
        // Built with 60_000 and true, which this test relies on as a one-minute refresh time with
        // caching on.
        Model model = new CustomerContextInformationModel("core", "NavigationBean", "getCustomerContextInformation",
                60_000, true, false);
        model.getTransferObject();
        // The count is read after the first call, so the second call must add no request at all.
        int calls = server.getRequestCount();
        model.getTransferObject();
        assertEquals(calls, server.getRequestCount());
    }

    @Test
    void unknownSessionReachesTheCallerAsSessionExpiredError() {
        Model model = new CustomerContextInformationModel("core", "NavigationBean", "getCustomerContextInformation", false);
        UUID session = SessionIDHolder.getSessionId();
        // A random UUID is a session the server has never issued. Restoring the real one in
        // finally keeps the other tests working whatever order they run in.
        SessionIDHolder.setSessionId(UUID.randomUUID());
        try {
            assertThrows(SessionExpiredError.class, model::getTransferObject);
        } finally {
            SessionIDHolder.setSessionId(session);
        }
    }
}
