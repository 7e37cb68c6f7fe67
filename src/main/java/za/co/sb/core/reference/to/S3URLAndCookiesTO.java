/*
 * Holds the access details as four plain fields, with nothing here checking them or how they
 * relate to each other; the cookie list is null until set and is stored as the caller's list, not
 * a copy.
 */
package za.co.sb.core.reference.to;

import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * Where the training materials are: the page URL with the cookies that grant access to it, and a
 * signed URL that already carries a query string, for the user with the given id.
 */
public class S3URLAndCookiesTO extends TransferObject {

    private static final long serialVersionUID = 7326750729881194953L;

    private String url;

    private List<String> cookies;

    /**
     * Because it already has a query string, any further parameter has to be joined with an
     * ampersand rather than a question mark.
     */
    private String signedURL;

    private String userId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getCookies() {
        return cookies;
    }

    public void setCookies(List<String> cookies) {
        this.cookies = cookies;
    }

    public String getSignedURL() {
        return signedURL;
    }

    public void setSignedURL(String signedURL) {
        this.signedURL = signedURL;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
