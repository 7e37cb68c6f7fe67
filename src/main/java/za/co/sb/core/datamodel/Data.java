/*
 * Keeps values in an insertion-ordered map and children in a list, both final and created here, so
 * a record is built by repeated addValue and addChild calls and read back in the same order.
 */
package za.co.sb.core.datamodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A generic record sent between client and server: named string values plus a list of child
 * records. A table is a Data whose children are the rows.
 */
public class Data implements Serializable {

    private static final long serialVersionUID = 2967410785934260915L;

    /** The name of this record, e.g. the property a child record fills. */
    private String name;

    /** The values by key, in the order they were added. */
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    /** The child records, e.g. the rows of a table. */
    private final List<Data> children = new ArrayList<Data>();

    public Data() {
    }

    public Data(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Gets the value stored under the key.
     *
     * @param key the key
     * @return the value, or null when the key is not present
     */
    public String getValue(String key) {
        return values.get(key);
    }

    /**
     * Stores the value under the key, replacing any value already there.
     *
     * @param key the key
     * @param value the value
     */
    public void addValue(String key, String value) {
        // Replacing a value keeps the key's first position in the LinkedHashMap's order, e.g.
        // adding "A", then "B", then "A" again gives the keys A, B.
        values.put(key, value);
    }

    /**
     * @return the keys of the values, in the order they were added
     */
    public Set<String> getKeys() {
        // The set is a view of the map, so it reflects values added after the call.
        return values.keySet();
    }

    /**
     * @return the live list of child records, never null
     */
    public List<Data> getChildrenList() {
        return children;
    }

    public void addChild(Data child) {
        children.add(child);
    }
}
