/*
 * Searches a list of issues for the first one whose domain and message code both match, using
 * null-aware equality, so a null argument matches only a null field; hasIssue is a yes or no
 * wrapper over findIssue.
 */
package za.co.sb.core.common.to;

import java.util.List;
import java.util.Objects;

/**
 * Looks up issues by domain and message code.
 */
public final class IssueFinder {

    /**
     * Private constructor: the class has only static methods and is never instantiated.
     */
    private IssueFinder() {
    }

    /**
     * @param domain the domain to match; null matches issues without a domain
     * @param code the message code to match; null matches issues without a code
     * @param issues the issues to search, may be null
     * @return true when an issue has both the domain and the code
     */
    public static boolean hasIssue(String domain, String code, List<IssueTO> issues) {
        return findIssue(domain, code, issues) != null;
    }

    /**
     * @param domain the domain to match; null matches issues without a domain
     * @param code the message code to match; null matches issues without a code
     * @param issues the issues to search, may be null
     * @return the first issue in the list with both the domain and the code, or null
     */
    public static IssueTO findIssue(String domain, String code, List<IssueTO> issues) {
        if (issues != null) {
            for (IssueTO issue : issues) {
                // Null entries are skipped, and the loop stops at the first match, so with
                // duplicates the earliest issue in list order is returned.
                if (issue != null && Objects.equals(domain, issue.getDomain())
                        && Objects.equals(code, issue.getMessageCode())) {
                    return issue;
                }
            }
        }
        return null;
    }
}
