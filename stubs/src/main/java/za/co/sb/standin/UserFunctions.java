// Stand-in for the bank's server (not rebuilt; a small working replacement): its user functions -
// login, heartbeat and logout, own details, change password and the user-metadata log.
package za.co.sb.standin;

import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import za.co.sb.core.client.comms.LoginException;
import za.co.sb.core.client.components.usermetadata.utils.UserMetadataEvent;
import za.co.sb.core.client.utils.locale.LocaleFactory;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.ResultTO;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.owndetails.to.ChangePasswordCRUDTO;
import za.co.sb.core.owndetails.to.OwnDetailsCRUDTO;
import za.co.sb.core.owndetails.to.OwnDetailsDetailTO;
import za.co.sb.core.reference.to.AvailableLanguageListTO;
import za.co.sb.core.translator.DataTranslator;
import za.co.sb.core.translator.FunctionActionException;
import za.co.sb.standin.StandInServer.Call;
import za.co.sb.standin.StandInServer.Session;

/**
 * The stand-in's functions about the logged-in user: LoginBean (login, hitNBOLHeartBeatURL,
 * logout), OwnDetailsBean (getOwnDetails, getAvailableLanguages, updateOwnDetails, changePassword)
 * and UserMetadataBean (logEvent). They read and update the users of the in-memory bank.
 */
class UserFunctions {

    /** The issue code of a change-password request by a user whose password is locked. */
    private static final String PASSWORD_LOCKED = "ERRlogin.error.PasswordLocked.changepassword";

    /** The issue code, a message key of the client, of a new password found in the history. */
    private static final String PASSWORD_IN_HISTORY = "ERRloginPasswordExistsInHistoryList";

    private static final String UPDATE = "update";

    private final StandInServer server;

    UserFunctions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Call> calls) {
        calls.put("LoginBean.login", this::login);
        calls.put("LoginBean.hitNBOLHeartBeatURL", (session, request) -> null);
        calls.put("LoginBean.logout", this::logout);
        calls.put("OwnDetailsBean.getOwnDetails", (session, request) -> ownDetails(user(session)));
        calls.put("OwnDetailsBean.getAvailableLanguages", this::availableLanguages);
        calls.put("OwnDetailsBean.updateOwnDetails", this::updateOwnDetails);
        calls.put("OwnDetailsBean.changePassword", this::changePassword);
        calls.put("UserMetadataBean.logEvent", this::logEvent);
    }

    /**
     * Checks the user id and password against the data and opens a session. The reply carries the
     * user's profile, permissions, previous login time and the session id.
     */
    private Object login(Session none, ModuleData request) throws LoginException {
        ObjectNode user = server.bank().user((String) request.getParameter("UserId"));
        if (user == null || !user.get("password").asText().equals(request.getParameter("Password"))) {
            throw new LoginException("Unknown user id or wrong password");
        }
        Date previousLogin = user.has("lastLogin") ? new Date(user.get("lastLogin").asLong())
                : Bank.toDate(server.bank().day(user.get("lastLoginDay").asInt()));
        user.put("lastLogin", System.currentTimeMillis());
        Session session = server.openSession(user.get("userId").asText(), previousLogin);
        Locale locale = locale(user);
        Data reply = new Data();
        reply.addValue("PersonId", user.get("userId").asText());
        reply.addValue("PersonKey", user.get("personKey").asText());
        reply.addValue("CustomerKey", user.get("customerKey").asText());
        reply.addValue("Name", user.get("name").asText());
        reply.addValue("BankUser", user.get("bankUser").asText());
        reply.addValue("Language", locale.getLanguage());
        reply.addValue("Country", locale.getCountry());
        reply.addValue("Timezone", user.get("timezone").asText());
        reply.addValue("PreviousLoginTime", String.valueOf(previousLogin.getTime()));
        reply.addValue("SessionId", session.id.toString());
        Data permissions = new Data("Permissions");
        for (JsonNode name : user.get("permissions")) {
            Data permission = new Data();
            permission.addValue("Name", name.asText());
            permissions.addChild(permission);
        }
        reply.addChild(permissions);
        StandInServer.LOG.info("Login of " + session.userId + ", session " + session.id);
        return reply;
    }

    private Object logout(Session session, ModuleData request) {
        server.endSession(session);
        StandInServer.LOG.info("Logout of " + session.userId + ", session " + session.id);
        return null;
    }

    /**
     * @return the user's own details as a Data for OwnDetailsDetailTO
     */
    private Data ownDetails(ObjectNode user) {
        Data details = new Data();
        details.addValue(DataTranslator.CLASS_KEY, OwnDetailsDetailTO.class.getName());
        details.addValue("userId", user.get("userId").asText());
        details.addValue("name", user.get("name").asText());
        details.addValue("email", user.get("email").asText());
        details.addValue("emailNotification", user.get("emailNotification").asText());
        details.addValue("passwordCredentialAssignedToUser", "true");
        details.addValue("passwordLastChangedOn", String.valueOf(passwordLastChanged(user)));
        details.addValue("versionNumber", user.get("versionNumber").asText());
        String zone = user.get("timezone").asText();
        details.addChild(valueDisplayText("timezone", zone,
                zone + "/" + TimeZone.getTimeZone(zone).getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH)));
        String language = user.get("language").asText();
        details.addChild(valueDisplayText("language", language, languageName(language)));
        return details;
    }

    private Object availableLanguages(Session session, ModuleData request) {
        Data reply = new Data();
        reply.addValue(DataTranslator.CLASS_KEY, AvailableLanguageListTO.class.getName());
        Data list = new Data("availableLanguages");
        for (JsonNode language : server.bank().get("languages")) {
            list.addChild(valueDisplayText(null, language.get("value").asText(), language.get("displayText").asText()));
        }
        reply.addChild(list);
        return reply;
    }

    /**
     * Saves email, notification, time zone and language when the request's version number is the
     * stored one, and bumps the version; a stale version gives an issue and changes nothing.
     */
    private Object updateOwnDetails(Session session, ModuleData request) throws FunctionActionException {
        OwnDetailsCRUDTO update = (OwnDetailsCRUDTO) request.getTransferObject();
        checkUpdate(update.getAction());
        ObjectNode user = user(session);
        ResultTO result = new ResultTO();
        if (update.getVersionNumber() == null || update.getVersionNumber() != user.get("versionNumber").asLong()) {
            result.getIssues().add(issue("OwnDetails", "ERRrecordChangedByAnotherUser",
                    "Your details were changed since you opened them; open them again"));
            return result;
        }
        user.put("email", update.getEmail());
        user.put("emailNotification", update.isEmailNotification());
        user.put("timezone", update.getTimezone().getValue());
        user.put("language", update.getLanguage().toString());
        user.put("versionNumber", user.get("versionNumber").asLong() + 1);
        result.setTransferObject(DataTranslator.populateTransferObjectWith(ownDetails(user)));
        return result;
    }

    /**
     * Changes the password when the old one matches and the new one is in neither the current
     * password nor the history, and puts the old one in the history; a locked password gives the
     * locked issue. A new password equal to the current one gives an issue without domain and code
     * (the client names it itself), one from the history an issue whose code is the client's
     * message key.
     */
    private Object changePassword(Session session, ModuleData request) throws FunctionActionException {
        ChangePasswordCRUDTO change = (ChangePasswordCRUDTO) request.getTransferObject();
        checkUpdate(change.getAction());
        ObjectNode user = user(session);
        ResultTO result = new ResultTO();
        ArrayNode history = (ArrayNode) user.get("passwordHistory");
        if (user.get("passwordLocked").asBoolean()) {
            result.getIssues().add(issue(null, PASSWORD_LOCKED, "The password is locked"));
        } else if (!user.get("password").asText().equals(change.getOldPassword())) {
            result.getIssues().add(issue("OwnDetails", "ERRoldPasswordIncorrect", "The old password is incorrect"));
        } else if (user.get("password").asText().equals(change.getNewPassword())) {
            result.getIssues().add(issue(null, null, "The new password was used before"));
        } else if (contains(history, change.getNewPassword())) {
            result.getIssues().add(issue("OwnDetails", PASSWORD_IN_HISTORY, null));
        } else {
            history.add(user.get("password").asText());
            user.put("password", change.getNewPassword());
            user.put("passwordChangedOn", System.currentTimeMillis());
        }
        return result;
    }

    private Object logEvent(Session session, ModuleData request) {
        server.recordUserMetadataEvent((UserMetadataEvent) request.getParameter("event"));
        return null;
    }

    private ObjectNode user(Session session) {
        return server.bank().user(session.userId);
    }

    private long passwordLastChanged(ObjectNode user) {
        return user.has("passwordChangedOn") ? user.get("passwordChangedOn").asLong()
                : Bank.toDate(server.bank().day(user.get("passwordChangedDay").asInt())).getTime();
    }

    private String languageName(String value) {
        for (JsonNode language : server.bank().get("languages")) {
            if (language.get("value").asText().equals(value)) {
                return language.get("displayText").asText();
            }
        }
        return value;
    }

    private static Locale locale(ObjectNode user) {
        return LocaleFactory.createLocaleFromLocaleString(user.get("language").asText());
    }

    private static Data valueDisplayText(String name, String value, String displayText) {
        Data data = new Data(name);
        data.addValue(DataTranslator.CLASS_KEY, ValueDisplayTextTO.class.getName());
        data.addValue("value", value);
        data.addValue("displayText", displayText);
        return data;
    }

    private static boolean contains(ArrayNode list, String text) {
        for (JsonNode element : list) {
            if (element.asText().equals(text)) {
                return true;
            }
        }
        return false;
    }

    private static IssueTO issue(String domain, String code, String message) {
        IssueTO issue = new IssueTO();
        issue.setDomain(domain);
        issue.setMessageCode(code);
        issue.setMessage(message);
        issue.setIssueType("ERROR");
        return issue;
    }

    private static void checkUpdate(String action) throws FunctionActionException {
        if (!UPDATE.equals(action)) {
            throw new FunctionActionException("Unsupported action " + action);
        }
    }
}
