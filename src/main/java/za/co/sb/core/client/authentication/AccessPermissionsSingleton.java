/*
 * Holds one process-wide set of permission names. Login code replaces it through setPermissions,
 * and any screen tests it with hasPermission. The copy-on-write set lets readers test and iterate
 * without locks while a writer changes its content.
 */
package za.co.sb.core.client.authentication;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The permissions granted to the logged-in user, filled by the start after login. Safe to read
 * from any thread.
 */
public class AccessPermissionsSingleton {

    private static final AccessPermissionsSingleton INSTANCE = new AccessPermissionsSingleton();

    private final Set<String> permissions = new CopyOnWriteArraySet<String>();

    private AccessPermissionsSingleton() {
    }

    public static AccessPermissionsSingleton getInstance() {
        return INSTANCE;
    }

    /**
     * @param permissionName the permission, e.g. "StatementsAccountBalanceView"
     * @return true when the user has the permission
     */
    public boolean hasPermission(String permissionName) {
        // The match is exact and case-sensitive; a name never granted, or null, gives false.
        return permissions.contains(permissionName);
    }

    /**
     * Replaces the user's permissions.
     *
     * @param permissionNames the granted permission names
     */
    public void setPermissions(Collection<String> permissionNames) {
        // Duplicates in the argument collapse to one entry; a null collection throws in addAll
        // after the old permissions are already cleared.
        permissions.clear();
        permissions.addAll(permissionNames);
    }
}
