/*
 * Embeds a JavaFX browser that opens an external system's page, reached with a freshly issued
 * single sign-on token for the "SSA" system. Each step checks the flow controller's "SSA" browser
 * status and does nothing when it is false. When it is true, initializeScreen drops any earlier
 * browser, and fetchInitializationData asks the flow controller for a new token, handing back the
 * previous one. It then RSA-encrypts the token and person id through SSOCommonUtil and returns the
 * external URL with that value as a query parameter. setInitializationDataOnScreen builds a new
 * browser on that URL in the centre of the panel.
 */
package za.co.sb.admin.client.sso;

import java.awt.BorderLayout;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javafx.application.Platform;

import za.co.sb.core.authentication.to.SingleSignOnTO;
import za.co.sb.core.client.authentication.UserSingleton;
import za.co.sb.core.client.components.containers.SBJavaFXBrowser;
import za.co.sb.core.client.components.containers.SBPanel;
import za.co.sb.core.client.components.containers.SSOPanel;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.ScreenComponent;
import za.co.sb.core.client.logging.factory.LoggerFactory;

public class SSOFakeApplicationPanel extends SBPanel implements ScreenComponent, SSOPanel {

    /**
     * Logger handle for SSOFakeApplicationPanel
     */
    private static final Logger LOG = LoggerFactory.getLoggerComponent().getLogger(SSOFakeApplicationPanel.class.getName());

    private static final long serialVersionUID = 1L;

    /**
     * Latest token issued for this panel; null until the first fetch, then passed back as the old
     * token id on the next request.
     */
    private String ssotoken = null;
    
    /**
     * Null until setInitializationDataOnScreen creates it; a new instance replaces it on each
     * load.
     */
    private SBJavaFXBrowser jfxPanel;
    
    /*
     * (non-Javadoc)
     * 
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#initializeAndLayoutComponents()
     */
    public void initializeAndLayoutComponents() {
        /** browser panel is created in setInitializationDataOnScreen **/
    }

    /*
     * (non-Javadoc)
     * 
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#initializeScreen()
     */
    public void initializeScreen() {
    	// Stops the JavaFX runtime from shutting down when its last window closes, since a stopped
    	// runtime cannot be started again to host a later browser.
    	Platform.setImplicitExit(false);
        FlowFactory.getInstance().getFlowController().setListOfURLForReload("SSA", getListOfURLReloadRequired());//NO I18N
        if (FlowFactory.getInstance().getFlowController().getBrowserInitStatus("SSA"))//NO I18N
        {
            resetMessage();
            // No browser exists yet on the first visit, so there is nothing to remove.
            if (jfxPanel != null) {
                jfxPanel.removeAll();
                this.remove(jfxPanel);
            }
            setLayout(new BorderLayout());
        }
        setLayout(new BorderLayout());
    }

    /*
     * (non-Javadoc)
     * 
     * @see za.co.sb.core.client.components.containers.SSOPanel#isPanelInitialized()
     */
    public boolean isPanelInitialized() {
        /**
         * Always return false for fakeapplication
         */
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#fetchInitializationData()
     */
    public Object fetchInitializationData() {
        if (FlowFactory.getInstance().getFlowController().getBrowserInitStatus("SSA"))//NO I18N
        {
            SingleSignOnTO ssoTO = new SingleSignOnTO();
            ssoTO.setNewTokenRequired(true);
            ssoTO.setExternalSystemName("SSA"); //NO I18N
            ssoTO.setOldSSOTokenID(ssotoken);
            // The returned transfer object carries the new token id, the external URL and the
            // armored public key used below.
            ssoTO = (SingleSignOnTO) FlowFactory.getInstance().getFlowController().getTO("SSOTokeninfo", ssoTO);
            ssotoken = ssoTO.getNewSSOTokenID();
            
    		String ssoTokenID = ssotoken;
    		String userID = UserSingleton.getPersonId();
            String sdpURL = ssoTO.getExternalSystemURL();
            String publicKeyArmored = ssoTO.getPublicKeyArmored();
            
            String encryptedQueryParameters = null;
            try {
				PublicKey publicKey = SSOCommonUtil.extractPublicKey(publicKeyArmored);

				encryptedQueryParameters = SSOCommonUtil.encryptUsingPublicKey(publicKey, ssoTokenID, userID);
				// Base64 output can contain '+', '/' and '=', which must be escaped in a query
				// string; ISO-8859-1 is enough because Base64 output is plain ASCII.
				encryptedQueryParameters = URLEncoder.encode(encryptedQueryParameters, "ISO-8859-1");//NO I18N
			} catch (UnsupportedEncodingException e) {
	            LOG.warning("UnsupportedEncodingException occured in BVATradeApplicationPanel.fetchInitializationData()" + e.getMessage());//NO I18N
			} catch (NoSuchAlgorithmException e) {
	            LOG.warning("NoSuchAlgorithmException occured in BVATradeApplicationPanel.fetchInitializationData()" + e.getMessage());//NO I18N
			} catch (InvalidKeySpecException e) {
	            LOG.warning("InvalidKeySpecException occured in BVATradeApplicationPanel.fetchInitializationData()" + e.getMessage());//NO I18N
			}
                        
            // The parameter is named tokenId but holds the encrypted "tokenId=...&userId=..."
            // pair; if a checked exception was caught above, the null value is written into the
            // URL as the text null.
            return sdpURL + "?tokenId=" + encryptedQueryParameters;//NO I18N
            
        }
        // setInitializationDataOnScreen checks the same status before it casts this value.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see za.co.sb.core.client.components.navigation.ScreenComponent#setInitializationDataOnScreen(java. lang.Object)
     */
    public void setInitializationDataOnScreen(Object sdpURLAsString) {
        if (FlowFactory.getInstance().getFlowController().getBrowserInitStatus("SSA"))//NO I18N
        {
            FlowFactory.getInstance().getFlowController().reInitializeBrowserPanel("SSA", false);//NO I18N
            String url = (String) sdpURLAsString;
            // The cast expects the String URL returned by fetchInitializationData.
            jfxPanel = new SBJavaFXBrowser(url, "SSA");
            add(jfxPanel, BorderLayout.CENTER);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see za.co.sb.core.client.components.navigation.ScreenNotifier#notifyAction(java.lang.String)
     */
    public void notifyAction(String actionKey) {
        /*
         * empty implementation, no actions to handle.
         */
    }

    public List<String> getListOfURLReloadRequired() {
        // Arrays.asList gives a fixed-size list, so callers cannot add entries to it.
        return Arrays.asList(new String[] { "logout", "SYS_LogOff" });//NO I18N
    }
}
