/*
 * Controls the general information tile. It localizes the title and six hyperlinks, removes the
 * cut-off times link for users without the agreement view permission, and turns each link click
 * into an action. Most clicks queue a Runnable on the Swing event dispatch thread that logs the
 * click and fires a named flow. The operational regulations link is handled directly on the JavaFX
 * thread, and the training link opens the system browser at a signed address. The tile has no data
 * service, so setDashboardItems ignores its input.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.dashboard.javafx.tiles.util.OperationRegulationUtils;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;
import za.co.sb.core.reference.to.S3URLAndCookiesTO;

public class GeneralInfoTileController extends AbstractTileController {

    @FXML
    private Tile tile;
    @FXML
    private Label tileTitle;
    @FXML
    private VBox tileContentPane;
    @FXML
    private Hyperlink cutOffTimesLink;
    @FXML
    private Hyperlink myDetails;
    @FXML
    private Hyperlink changePassword;
    @FXML
    private Hyperlink operationalReg;
    @FXML
    private Hyperlink bankSupport;
    @FXML
    private Hyperlink businessOnlineTraining;

    /**
     * java.util.logging logger, used only for failures of the training link.
     */
    private Logger log = Logger.getLogger(GeneralInfoTileController.class.getName());

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Marked visible to the user at load time, whatever the user's permissions are.
        tile.setUserVisible(true);

        tileTitle.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.GeneralInfo.Title"));

        cutOffTimesLink.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.GeneralInfo.ViewCutOff"));

        myDetails.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.GeneralInfo.MyDetails"));

        changePassword.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.GeneralInfo.ChangePassword"));

        operationalReg.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.GeneralInfo.OperationalReg"));

        bankSupport.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.GeneralInfo.BankSupport"));

        businessOnlineTraining.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.GeneralInfo.BOTraining"));

        // Runs after all texts are set; it only removes nodes, so the texts set above are
        // unaffected.
        applyFAPs();
    }

    private void applyFAPs() {
        // The cut-off times link is only shown to users allowed to view agreements
        if (!AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminAgreementView")) {
            // Removing the node from the VBox children, rather than hiding it, means it takes no
            // space in the layout. The check runs once, at initialization, so a later change of
            // permission is not reflected.
            tileContentPane.getChildren().remove(cutOffTimesLink);
        }
    }

    @FXML
    protected void myDetailsAction(ActionEvent event) {
        // Both the log call and the flow action run on the Swing event dispatch thread; the JavaFX
        // handler returns right after queuing them.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client",
                        "General info tile", "Open My details flow", null);
                FlowFactory.getInstance().getFlowController()
                        .fireAction("MyDetails");
            }
        });
    }

    @FXML
    protected void changePasswordAction(ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client",
                        "General info tile", "Open change password", null);
                FlowFactory.getInstance().getFlowController()
                        .fireAction("ChangePassword");
            }
        });
    }

    @FXML
    protected void cutOffTimesAction(ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client",
                        "General info tile", "Open Cut off times", null);
                FlowFactory.getInstance().getFlowController().fireAction("CutOffTimes");
            }
        });
    }

    @FXML
    protected void operationalGuidlinesAction(ActionEvent event) {
        // Not deferred to Swing: this call runs on the JavaFX thread, and the click is logged only
        // after it returns.
        OperationRegulationUtils.openOperationRegulations();

        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client",
                "General info tile", "Open Operational regulations", null);
    }

    @FXML
    protected void contactSupportAction(ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client",
                        "General info tile", "Open Contact support", null);
                FlowFactory.getInstance().getFlowController().fireAction("ContactSupport");
            }
        });
    }

    @FXML
    protected void trainingGuideAction(ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The transfer object is looked up in the flow controller by key and cast; its
                // signed URL and user id together form the address.
                S3URLAndCookiesTO url = (S3URLAndCookiesTO) FlowFactory.getInstance().getFlowController().getTO("CloudFrontURL");

                Desktop desktop = null;

                // Without desktop support the click does nothing, and nothing is logged.
                if (Desktop.isDesktopSupported()) {
                    desktop = Desktop.getDesktop();
                    try {
                        // The user id is appended with an ampersand, so the signed URL is expected
                        // to carry a query string already; for example, a signed URL S?p=1 and
                        // user id u7 give S?p=1&userId=u7.
                        URI uri = new URI(url.getSignedURL() + "&userId=" + url.getUserId());
                        // The full address is logged before browsing, so the log entry is written
                        // even if browse then fails.
                        FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client",
                                "General info tile", "User is entering training materials", uri.toString());
                        desktop.browse(uri);
                    } catch (URISyntaxException use) {
                        log.warning("URISyntaxException occurred on TrainingMaterialsHyperlink click" + use.getMessage());
                    } catch (IOException ex) {
                        log.warning("IOException occurred on TrainingMaterialsHyperlink click" + ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * No service backs this tile, so the providers are ignored.
     */
    @Override
    public void setDashboardItems(List<DashboardItemProvider> dashboardItems) {
    }
}
