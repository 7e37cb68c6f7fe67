// Stand-in for the bank's server (not rebuilt; a small working replacement): its reference and
// lookup functions - reference data, time zones, BIC codes, transaction types, bank and customer
// search, customer context information, bank contacts and the binary-to-canvas converter.
package za.co.sb.standin;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.converter.to.ConvertBinary2CanvasRequestTO;
import za.co.sb.core.converter.to.ConvertBinary2CanvasResultTO;
import za.co.sb.core.dashboard.to.BankContactDetailListTO;
import za.co.sb.core.dashboard.to.BankContactDetailsTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.datamodel.ModuleData;
import za.co.sb.core.navigation.to.BankLookupQueryTO;
import za.co.sb.core.navigation.to.CustomerContextInformationTO;
import za.co.sb.core.navigation.to.CustomerLookupQueryTO;
import za.co.sb.core.reference.to.BICCodeListTO;
import za.co.sb.core.reference.to.BICCodeTO;
import za.co.sb.core.reference.to.CountryListTO;
import za.co.sb.core.reference.to.CountryTO;
import za.co.sb.core.reference.to.CurrencyListTO;
import za.co.sb.core.reference.to.ReferenceDataTO;
import za.co.sb.core.reference.to.TimezoneListTO;
import za.co.sb.core.transactiontypes.to.TransactionTypeListTO;
import za.co.sb.core.translator.FunctionActionException;
import za.co.sb.standin.StandInServer.Call;
import za.co.sb.standin.StandInServer.Session;

/**
 * The stand-in's lookup functions: OwnDetailsBean.getTimezones, ReferenceBean (getReferenceData,
 * findBICCodes, getSwiftBIC, getTransactionTypes), NavigationBean (findBanks, findCustomers,
 * getCustomerContextInformation), DashboardBean.getBankContactDetails and
 * ConverterBean.convertBinary2Canvas, each answered from the in-memory bank and the request.
 */
class LookupFunctions {

    /** The bank-search status that matches every status. */
    private static final String ALL_STATUSES = "A";

    /** The status of an active bank or customer. */
    private static final String ACTIVE = "N";

    /** The customer-search action that limits the search to the given customer keys. */
    private static final String CREDIT_LIMITS_REVIEW = "CreditLimitsReviewFromDashBoard";

    private final StandInServer server;

    LookupFunctions(StandInServer server) {
        this.server = server;
    }

    void register(Map<String, Call> calls) {
        calls.put("OwnDetailsBean.getTimezones", (session, request) -> timezones());
        calls.put("ReferenceBean.getReferenceData", (session, request) -> referenceData());
        calls.put("ReferenceBean.findBICCodes", this::findBICCodes);
        calls.put("ReferenceBean.getSwiftBIC", this::swiftBIC);
        calls.put("ReferenceBean.getTransactionTypes", (session, request) -> transactionTypes());
        calls.put("NavigationBean.findBanks", this::findBanks);
        calls.put("NavigationBean.findCustomers", this::findCustomers);
        calls.put("NavigationBean.getCustomerContextInformation", (session, request) -> customerContextInformation());
        calls.put("DashboardBean.getBankContactDetails", (session, request) -> bankContactDetails());
        calls.put("ConverterBean.convertBinary2Canvas", this::convertBinary2Canvas);
    }

    /**
     * The region time zones ("Africa/Johannesburg"; no "UTC" or "SystemV/..."), sorted by id, each
     * shown as its id and short name ("Africa/Johannesburg/SAST").
     */
    private static TimezoneListTO timezones() {
        TimezoneListTO zones = new TimezoneListTO();
        String[] ids = TimeZone.getAvailableIDs();
        Arrays.sort(ids);
        for (String id : ids) {
            if (id.indexOf('/') > 0 && !id.startsWith("SystemV")) {
                zones.addTimezone(new ValueDisplayTextTO(id,
                        id + "/" + TimeZone.getTimeZone(id).getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH)));
            }
        }
        return zones;
    }

    private ReferenceDataTO referenceData() {
        CountryListTO countries = new CountryListTO();
        for (JsonNode country : server.bank().get("countries")) {
            CountryTO to = new CountryTO();
            to.setCountryCode(country.get("code").asText());
            to.setCountryName(country.get("name").asText());
            countries.getCountries().add(to);
        }
        CurrencyListTO currencies = new CurrencyListTO();
        server.bank().get("currencies").fieldNames().forEachRemaining(currencies.getCurrencies()::add);
        ReferenceDataTO reference = new ReferenceDataTO();
        reference.setCountryList(countries);
        reference.setCurrencyList(currencies);
        return reference;
    }

    /**
     * Every BIC code that matches one of the request's entries: the BIC as a prefix, bank name and
     * city as parts, the country code exactly; fields left null match anything. No entries: all.
     */
    private Object findBICCodes(Session session, ModuleData request) {
        BICCodeListTO query = (BICCodeListTO) request.getTransferObject();
        BICCodeListTO found = new BICCodeListTO();
        for (JsonNode code : server.bank().get("bicCodes")) {
            boolean match = query == null || query.getBicCodes().isEmpty();
            for (int i = 0; !match && i < query.getBicCodes().size(); i++) {
                BICCodeTO criteria = query.getBicCodes().get(i);
                match = startsWith(code.get("bic").asText(), criteria.getBic())
                        && contains(code.get("bankName").asText(), criteria.getBankName())
                        && contains(code.get("city").asText(), criteria.getCity())
                        && (criteria.getCountryCode() == null || criteria.getCountryCode().equalsIgnoreCase(code.get("countryCode").asText()));
            }
            if (match) {
                found.getBicCodes().add(bicCode(code));
            }
        }
        return found;
    }

    /**
     * The BIC code the request names; an 8-character BIC names its head office ("XXX" branch).
     * Null when the data has no such code.
     */
    private Object swiftBIC(Session session, ModuleData request) throws FunctionActionException {
        BICCodeTO query = (BICCodeTO) request.getTransferObject();
        if (query == null || query.getBic() == null) {
            throw new FunctionActionException("getSwiftBIC needs a BIC");
        }
        String bic = query.getBic().trim().toUpperCase();
        String wanted = bic.length() == 8 ? bic + "XXX" : bic;
        for (JsonNode code : server.bank().get("bicCodes")) {
            if (code.get("bic").asText().equals(wanted)) {
                return bicCode(code);
            }
        }
        return null;
    }

    private TransactionTypeListTO transactionTypes() {
        TransactionTypeListTO types = new TransactionTypeListTO();
        for (JsonNode type : server.bank().get("transactionTypes")) {
            types.getTransactionTypes().add(new ValueDisplayTextTO(type.get("value").asText(), type.get("displayText").asText()));
        }
        return types;
    }

    /**
     * The banks whose name and city contain the request's, in its country, with its status
     * ("A" or none: every status). One row per bank.
     */
    private Object findBanks(Session session, ModuleData request) {
        BankLookupQueryTO query = (BankLookupQueryTO) request.getTransferObject();
        Data rows = new Data();
        for (JsonNode bank : server.bank().get("banks")) {
            String status = bank.get("status").asText();
            if (query == null || contains(bank.get("name").asText(), query.getName())
                    && contains(bank.get("city").asText(), query.getCity())
                    && (query.getCountry() == null || query.getCountry().equalsIgnoreCase(bank.get("country").asText()))
                    && (query.getStatus() == null || ALL_STATUSES.equals(query.getStatus()) || query.getStatus().equals(status))) {
                Data row = new Data();
                row.addValue("Id", bank.get("id").asText());
                row.addValue("Name", bank.get("name").asText());
                row.addValue("Bic", bank.get("bic").asText());
                row.addValue("City", bank.get("city").asText());
                row.addValue("Country", bank.get("country").asText());
                row.addValue("Status", status);
                row.addValue("AuthoriseStatus", bank.path("authoriseStatus").asText(""));
                rows.addChild(row);
            }
        }
        return rows;
    }

    /**
     * The requested page of the customers that meet every criterion of the request; the root value
     * TotalRows is the number of all that meet them.
     */
    private Object findCustomers(Session session, ModuleData request) {
        CustomerLookupQueryTO query = (CustomerLookupQueryTO) request.getTransferObject();
        Data rows = new Data();
        int total = 0;
        int first = (query.getPageNumber() - 1) * query.getPageSize();
        for (ObjectNode customer : server.bank().customers()) {
            if (matches(customer, query)) {
                if (total >= first && total < first + query.getPageSize()) {
                    rows.addChild(customerRow(customer));
                }
                total++;
            }
        }
        rows.addValue("TotalRows", String.valueOf(total));
        return rows;
    }

    private static boolean matches(ObjectNode customer, CustomerLookupQueryTO query) {
        List<Long> keys = query.getCustomerkeys();
        if (CREDIT_LIMITS_REVIEW.equalsIgnoreCase(query.getActionName())
                && (keys == null || !keys.contains(customer.get("key").asLong()))) {
            return false;
        }
        return contains(customer.get("displayId").asText(), query.getDisplayId())
                && contains(customer.get("name").asText(), query.getName())
                && contains(customer.get("registrationNumber").asText(), query.getCompanyRegestrationNumber())
                && contains(customer.get("parent").asText(), query.getParentCustomer())
                && contains(customer.get("city").asText(), query.getCity())
                && contains(customer.get("bank").asText(), query.getBank())
                && (query.getCountry() == null || query.getCountry().equalsIgnoreCase(customer.get("country").asText()))
                && (query.getDepartmentKey() == null || query.getDepartmentKey() == customer.get("departmentKey").asLong())
                && (query.getCustomerGroupKey() == null || query.getCustomerGroupKey() == customer.get("customerGroupKey").asLong())
                && hasStatus(customer, query.getStatus());
    }

    /**
     * ACTIVE: status N and not suspended; INACTIVE: a status other than N; SUSPENDED: suspended.
     */
    private static boolean hasStatus(ObjectNode customer, String status) {
        boolean active = ACTIVE.equals(customer.get("status").asText());
        boolean suspended = customer.get("suspended").asBoolean();
        if ("ACTIVE".equals(status)) {
            return active && !suspended;
        }
        if ("INACTIVE".equals(status)) {
            return !active;
        }
        if ("SUSPENDED".equals(status)) {
            return suspended;
        }
        return true;
    }

    private static Data customerRow(ObjectNode customer) {
        Data row = new Data();
        row.addValue("Id", customer.get("key").asText());
        row.addValue("DisplayId", customer.get("displayId").asText());
        row.addValue("Name", customer.get("name").asText());
        row.addValue("City", customer.get("city").asText());
        row.addValue("CountryCode", customer.get("country").asText());
        row.addValue("Status", customer.get("status").asText());
        row.addValue("Suspended", customer.get("suspended").asText());
        row.addValue("AuthoriseStatus", customer.get("authoriseStatus").asText());
        return row;
    }

    private CustomerContextInformationTO customerContextInformation() {
        CustomerContextInformationTO information = new CustomerContextInformationTO();
        for (JsonNode department : server.bank().get("departments")) {
            information.getDepartments().add(new ValueDisplayTextTO(department.get("key").asText(), department.get("name").asText()));
        }
        for (JsonNode group : server.bank().get("customerGroups")) {
            information.getCustomerGroups().add(new ValueDisplayTextTO(group.get("key").asText(), group.get("name").asText()));
        }
        return information;
    }

    private BankContactDetailListTO bankContactDetails() {
        BankContactDetailListTO list = new BankContactDetailListTO();
        for (JsonNode contact : server.bank().get("contacts")) {
            BankContactDetailsTO to = new BankContactDetailsTO();
            to.setCountry(contact.get("country").asText());
            to.setDepartment(contact.get("department").asText());
            to.setContactName(contact.get("contactName").asText());
            to.setTelephone(contact.get("telephone").asText());
            to.setEmail(contact.get("email").asText());
            list.getBankContactDetailsList().add(to);
        }
        return list;
    }

    /**
     * Renders the file as a canvas: one line per record, numbered, its fields (split on the file
     * type's separator, decoded with its charset) joined by " | ".
     */
    private Object convertBinary2Canvas(Session session, ModuleData request) throws FunctionActionException {
        ConvertBinary2CanvasRequestTO convert = (ConvertBinary2CanvasRequestTO) request.getTransferObject();
        JsonNode fileType = server.bank().get("fileTypes").get(String.valueOf(convert.getFileType()).toUpperCase());
        if (fileType == null) {
            throw new FunctionActionException("Unknown file type " + convert.getFileType());
        }
        String text = new String(convert.getBinary(), Charset.forName(fileType.get("charset").asText()));
        String separator = fileType.get("separator").asText();
        StringBuilder canvas = new StringBuilder();
        String[] lines = text.split("\\r?\\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.append(i + 1).append(": ").append(String.join(" | ", lines[i].split(Pattern.quote(separator), -1))).append('\n');
        }
        ConvertBinary2CanvasResultTO result = new ConvertBinary2CanvasResultTO();
        result.setCanvas(canvas.toString());
        return result;
    }

    private static BICCodeTO bicCode(JsonNode code) {
        BICCodeTO to = new BICCodeTO();
        to.setBic(code.get("bic").asText());
        to.setBankName(code.get("bankName").asText());
        to.setCity(code.get("city").asText());
        to.setCountryCode(code.get("countryCode").asText());
        return to;
    }

    private static boolean contains(String text, String part) {
        return part == null || text.toLowerCase().contains(part.trim().toLowerCase());
    }

    private static boolean startsWith(String text, String prefix) {
        return prefix == null || text.toUpperCase().startsWith(prefix.trim().toUpperCase());
    }
}
