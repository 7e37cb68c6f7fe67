/*
 * Fills the six labels of a cash flow tooltip with localized text when FXMLLoader initializes this
 * controller, looking each one up by a fixed key through the Internationalizer singleton; the
 * class holds no other state or behaviour.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class CashFlowTooltipController implements Initializable {

	@FXML
	private Label desc;

	@FXML
	private Label prevYear;

	@FXML
	private Label closingBalance;

	@FXML
	private Label inFlows;

	@FXML
	private Label outFlows;

	@FXML
	private Label netFlows;

	@Override
	public void initialize(URL location, ResourceBundle resources) {

		// localized strings
		desc.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.CashFlowTile.Tooltip.Desc"));
		prevYear.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.CashFlowTile.Tooltip.PrevYear"));
		closingBalance.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.CashFlowTile.Tooltip.ClosingBalance"));
		inFlows.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.CashFlowTile.Tooltip.InFlows"));
		outFlows.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.CashFlowTile.Tooltip.OutFlows"));
		netFlows.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.CashFlowTile.Tooltip.NetFlows"));

	}

}
