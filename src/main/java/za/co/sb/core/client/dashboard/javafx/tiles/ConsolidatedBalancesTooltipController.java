/*
 * Fills the four labels of the consolidated balances tooltip with localized text when its FXML is
 * loaded.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class ConsolidatedBalancesTooltipController implements Initializable {

    @FXML
    private Label desc;
    @FXML
    private Label topBalances;
    @FXML
    private Label consolidatedAmount;
    @FXML
    private Label balanceTypes;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Each label's text is looked up by key once per load and set directly rather than bound,
        // so a tooltip that is already loaded keeps the text it got at that time.
        desc.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.ConsolidatedBalanceTile.Tooltip.Description"));

        topBalances.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.ConsolidatedBalanceTile.Tooltip.TopBalances"));

        consolidatedAmount.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.ConsolidatedBalanceTile.Tooltip.ConsolidatedAmount"));

        balanceTypes.setText(Internationalizer.getInstance().retrieveValue(
                "INIdashboard.ConsolidatedBalanceTile.Tooltip.BalanceTypes"));
    }
}
