/*
 * Carries one message as a type constant, a translation key and optional parameters; it is
 * Serializable, so lists of it can arrive inside server results.
 */
package za.co.sb.core.client.components.navigation;

import java.io.Serializable;

/**
 * A message for the message area. The type is -1 for success, 0 for an error, 1 for information and
 * 2 for a warning. The key is translated when the message is shown, with the parameters filled in.
 */
public class SBMessage implements Serializable {

    private static final long serialVersionUID = -3905284521640716234L;

    public static final int SUCCESS = -1;
    public static final int ERROR = 0;
    public static final int INFO = 1;
    public static final int WARNING = 2;

    private final int type;
    private final String key;
    private final String[] params;

    public SBMessage(int type, String key) {
        // Without parameters, params stays null rather than becoming an empty array.
        this(type, key, null);
    }

    public SBMessage(int type, String key, String[] params) {
        this.type = type;
        this.key = key;
        // The array is kept as given, so getParams returns that same array.
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String[] getParams() {
        return params;
    }
}
