/*
 * Controls the quick-links tile, a column of hyperlinks that each open one screen: account
 * balances, consolidated balances, credit limits, customer limits and transaction search.
 * initialize first makes the tile visible only if checkFAPs finds at least one of the five view
 * permissions. It then sets the localized title and link texts, and finally applyFAPs removes from
 * the content pane each link whose permission the user lacks. Both checks test the same five
 * permissions, so a visible tile always keeps at least one link. Each click hands the work to the
 * Swing event dispatch thread, where the click is logged and the flow action is fired.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import javax.swing.SwingUtilities;

import za.co.sb.core.client.authentication.AccessPermissionsSingleton;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.internationalizer.Internationalizer;
import za.co.sb.core.client.utils.FXDashboardLogUtil;

public class QuickLinksTileController extends AbstractTileController {

    /**
     * Injected tile; its user visibility is set from the permission check in initialize.
     */
    @FXML
    Tile tile;
    @FXML
    Label tileTitle;

    /**
     * Parent of the link nodes; removing a link from its children takes it out of the layout.
     */
    @FXML
    private VBox tileContentPane;

    @FXML
    private Hyperlink accountBalancesLink;
    @FXML
    private Hyperlink consolidatedBalancesLink;
    @FXML
    private Hyperlink creditLimitsLink;
    @FXML
    private Hyperlink customerLimitsLink;
    @FXML
    private Hyperlink searchTransactionLink;

    /**
     * This tile has no service or model; apart from permission filtering, its content is fixed.
     */
    public void initialize(URL url, ResourceBundle resources) {
        // Example: for a user with only StatementsMovementView, checkFAPs returns true and the
        // tile is shown, then applyFAPs removes the other four links, leaving only search
        // transactions.
        tile.setUserVisible(checkFAPs());

        tileTitle.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.QuickLinks.Title"));
        accountBalancesLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.QuickLinks.AccountBalances"));
        consolidatedBalancesLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.QuickLinks.ConsolidatedBalances"));
        creditLimitsLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.QuickLinks.CreditLimits"));
        customerLimitsLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.QuickLinks.CustomerLimits"));
        searchTransactionLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.QuickLinks.SearchTransaction"));

        // Texts are set on every link before filtering, so the removed links are fully set up but
        // never shown.
        applyFAPs();
    }

    private void applyFAPs() {
        // A link that is not in the pane is left alone, since List.remove on an absent element
        // just returns false.
        if (!AccessPermissionsSingleton.getInstance().hasPermission("StatementsAccountBalanceView")) {
            tileContentPane.getChildren().remove(accountBalancesLink);
        }
        if (!AccessPermissionsSingleton.getInstance().hasPermission("StatementsConsolidatedBalanceView")) {
            tileContentPane.getChildren().remove(consolidatedBalancesLink);
        }
        if (!AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminCustomerCreditLimitView")) {
            tileContentPane.getChildren().remove(creditLimitsLink);
        }
        if (!AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminCustomerLimitView")) {
            tileContentPane.getChildren().remove(customerLimitsLink);
        }
        if (!AccessPermissionsSingleton.getInstance().hasPermission("StatementsMovementView")) {
            tileContentPane.getChildren().remove(searchTransactionLink);
        }
    }

    @FXML
    protected void accountBalancesAction(ActionEvent event) {
        // Unlike the to-do subtiles, both the log call and fireAction run inside the Runnable, on
        // the Swing event dispatch thread rather than the JavaFX thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // There is no further detail to log, so the last argument is null.
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Quick links tile", "Open account balances", null);
                FlowFactory.getInstance().getFlowController().fireAction("AccountBalances");
            }
        });
    }

    @FXML
    protected void consolidatedBalancesAction(ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Quick links tile", "Open consolidated balances", null);
                FlowFactory.getInstance().getFlowController().fireAction("ConsolidatedBalances");
            }
        });
    }

    @FXML
    protected void creditLimitsAction(ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Quick links tile", "Open credit limits", null);
                FlowFactory.getInstance().getFlowController().fireAction("CreditLimits");
            }
        });
    }

    @FXML
    protected void customerLimitsAction(ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Quick links tile", "Open customer limits", null);
                FlowFactory.getInstance().getFlowController().fireAction("CustomerLimits");
            }
        });
    }

    @FXML
    protected void searchTransactionAction(ActionEvent event) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                FXDashboardLogUtil.logUserMetadata("Click", "Dashboard - Thick client", "Quick links tile", "Open search transactions", null);
                FlowFactory.getInstance().getFlowController().fireAction("SearchTransaction");
            }
        });
    }

    private boolean checkFAPs() {
        // This is the OR of the same five permissions that applyFAPs checks one by one; if the two
        // lists drift apart, a visible tile could end up with no links.
        return AccessPermissionsSingleton.getInstance().hasPermission("StatementsAccountBalanceView") 
                || AccessPermissionsSingleton.getInstance().hasPermission("StatementsConsolidatedBalanceView")
                || AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminCustomerCreditLimitView")
                || AccessPermissionsSingleton.getInstance().hasPermission("SelfAdminCustomerLimitView")
                || AccessPermissionsSingleton.getInstance().hasPermission("StatementsMovementView");
    }

    /**
     * The quick links take no dashboard item providers, so the list is ignored.
     */
    @Override
    public void setDashboardItems(List<DashboardItemProvider> itemProviders) {

    }
}
