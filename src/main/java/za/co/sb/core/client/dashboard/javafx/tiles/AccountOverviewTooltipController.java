/*
 * Fills the five labels of an account overview tooltip with localized text, looking each one up by
 * a fixed key through the Internationalizer singleton.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class AccountOverviewTooltipController implements Initializable {

	@FXML
	private Label desc;

	@FXML
	private Label openingBalance;

	@FXML
	private Label totalInc;

	@FXML
	private Label totalOut;

	@FXML
	private Label interim;

	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// localized strings
		desc.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Tooltip.Description"));
		openingBalance.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Tooltip.OpeningBalance"));
		totalInc.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Tooltip.TotalInc"));
		totalOut.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Tooltip.TotalOut"));
		interim.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Tooltip.Interim"));

	}

}
