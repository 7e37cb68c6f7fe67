// Stand-in for the bank's server (not rebuilt; a small working replacement): its in-memory bank,
// loaded from the plain data file standin/bank.json, which the stand-in's functions read and update.
package za.co.sb.standin;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.cfg.JsonNodeFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The stand-in's bank: users, reference data, banks, customers, accounts with their transactions,
 * pending items and the rest of the data file, held in memory as the file's JSON tree. Updates
 * change the tree. Customers are generated from the file's customer rule, recurring transactions
 * from their rules; day offsets in the file count from today.
 */
public class Bank {

    /** One booked transaction of an account. A positive amount is incoming, a negative outgoing. */
    public record Transaction(LocalDate day, BigDecimal amount, String description, String reference) {
    }

    private final JsonNode root;

    private final LocalDate today = LocalDate.now();

    private final List<ObjectNode> customers = new ArrayList<ObjectNode>();

    private final Map<Long, List<Transaction>> transactions = new LinkedHashMap<Long, List<Transaction>>();

    private Bank(JsonNode root) {
        this.root = root;
        generateCustomers(root.get("customerRule"));
        for (JsonNode account : root.get("accounts")) {
            transactions.put(account.get("key").asLong(), bookings(account));
        }
    }

    /**
     * Loads the bank from the data file on the class path.
     *
     * @return the bank
     * @throws IOException when the file cannot be read
     */
    public static Bank load() throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(JsonParser.Feature.ALLOW_COMMENTS);
        mapper.enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
        mapper.configure(JsonNodeFeature.STRIP_TRAILING_BIGDECIMAL_ZEROES, false);
        try (InputStream in = Bank.class.getResourceAsStream("/standin/bank.json")) {
            if (in == null) {
                throw new IOException("standin/bank.json is not on the class path");
            }
            return new Bank(mapper.readTree(in));
        }
    }

    /**
     * @param name a top-level entry of the data file, e.g. "banks"
     * @return the entry
     */
    public JsonNode get(String name) {
        return root.get(name);
    }

    /**
     * @param userId the user id
     * @return the user's record (changes to it are kept), or null for an unknown user
     */
    public ObjectNode user(String userId) {
        for (JsonNode user : root.get("users")) {
            if (user.get("userId").asText().equals(userId)) {
                return (ObjectNode) user;
            }
        }
        return null;
    }

    /**
     * @return the customers generated from the customer rule, in key order
     */
    public List<ObjectNode> customers() {
        return customers;
    }

    /**
     * @param customerKey the customer key
     * @return the customer's accounts
     */
    public List<JsonNode> accounts(long customerKey) {
        List<JsonNode> accounts = new ArrayList<JsonNode>();
        for (JsonNode account : root.get("accounts")) {
            if (account.get("customerKey").asLong() == customerKey) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /**
     * @param accountKey the account key
     * @return the account, or null when unknown
     */
    public JsonNode account(long accountKey) {
        for (JsonNode account : root.get("accounts")) {
            if (account.get("key").asLong() == accountKey) {
                return account;
            }
        }
        return null;
    }

    /**
     * @param customerKey the customer key
     * @return the customer's name, or null when unknown
     */
    public String customerName(long customerKey) {
        for (ObjectNode customer : customers) {
            if (customer.get("key").asLong() == customerKey) {
                return customer.get("name").asText();
            }
        }
        return null;
    }

    /**
     * @param accountKey the account key
     * @param from the first day
     * @param to the last day
     * @return the account's transactions booked from the first to the last day, both included
     */
    public List<Transaction> transactions(long accountKey, LocalDate from, LocalDate to) {
        List<Transaction> found = new ArrayList<Transaction>();
        for (Transaction transaction : transactions.get(accountKey)) {
            if (!transaction.day().isBefore(from) && !transaction.day().isAfter(to)) {
                found.add(transaction);
            }
        }
        return found;
    }

    /**
     * The balance at the end of a day: today's balance less everything booked after that day.
     *
     * @param account the account
     * @param day the day
     * @return the closing balance of the day
     */
    public BigDecimal closingBalance(JsonNode account, LocalDate day) {
        BigDecimal balance = account.get("balance").decimalValue();
        for (Transaction transaction : transactions.get(account.get("key").asLong())) {
            if (transaction.day().isAfter(day)) {
                balance = balance.subtract(transaction.amount());
            }
        }
        return balance;
    }

    /**
     * @param currency a currency code
     * @return the units of the base currency one unit of the currency buys
     */
    public BigDecimal rate(String currency) {
        return root.get("currencies").get(currency).decimalValue();
    }

    public LocalDate today() {
        return today;
    }

    /**
     * @param offset days from today
     * @return the day
     */
    public LocalDate day(int offset) {
        return today.plusDays(offset);
    }

    /**
     * @param day a day
     * @return the start of the day in the server's time zone
     */
    public static Date toDate(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * @param date a moment
     * @return its day in the server's time zone
     */
    public static LocalDate toDay(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private void generateCustomers(JsonNode rule) {
        JsonNode stems = rule.get("nameStems");
        JsonNode suffixes = rule.get("nameSuffixes");
        JsonNode places = rule.get("places");
        JsonNode statuses = rule.get("statuses");
        JsonNode departments = root.get("departments");
        JsonNode groups = root.get("customerGroups");
        JsonNode banks = root.get("banks");
        int parentEvery = rule.get("parentEvery").asInt();
        for (int i = 0; i < rule.get("count").asInt(); i++) {
            long key = rule.get("firstKey").asLong() + i;
            JsonNode place = places.get(i % places.size());
            JsonNode status = statuses.get(i % statuses.size());
            ObjectNode customer = new ObjectMapper().createObjectNode();
            customer.put("key", key);
            customer.put("displayId", "C" + key);
            customer.put("name", stems.get(i % stems.size()).asText() + " "
                    + suffixes.get(i / stems.size() % suffixes.size()).asText());
            customer.put("registrationNumber", String.format(rule.get("registrationFormat").asText(), key));
            customer.put("parent", i % parentEvery == 0 ? "" : customers.get(i - i % parentEvery).get("name").asText());
            customer.put("city", place.get(0).asText());
            customer.put("country", place.get(1).asText());
            customer.put("bank", banks.get(i % banks.size()).get("name").asText());
            customer.put("departmentKey", departments.get(i % departments.size()).get("key").asLong());
            customer.put("customerGroupKey", groups.get(i % groups.size()).get("key").asLong());
            customer.put("status", status.get("status").asText());
            customer.put("suspended", status.path("suspended").asBoolean(false));
            customer.put("authoriseStatus", status.path("authoriseStatus").asText(""));
            customers.add(customer);
        }
    }

    private List<Transaction> bookings(JsonNode account) {
        List<Transaction> booked = new ArrayList<Transaction>();
        for (JsonNode rule : account.get("recurring")) {
            JsonNode amounts = rule.get("amounts");
            int occurrence = 0;
            for (int offset = rule.get("from").asInt(); offset <= 0; offset += rule.get("every").asInt()) {
                booked.add(new Transaction(day(offset), amounts.get(occurrence % amounts.size()).decimalValue(),
                        rule.get("description").asText(), rule.get("reference").asText() + "-" + (occurrence + 1)));
                occurrence++;
            }
        }
        for (JsonNode transaction : account.get("transactions")) {
            booked.add(new Transaction(day(transaction.get("day").asInt()), transaction.get("amount").decimalValue(),
                    transaction.get("description").asText(), transaction.get("reference").asText()));
        }
        return booked;
    }
}
