/*
 * Fills the to-do tooltip's labels with localized text when the FXML loader initializes this
 * controller: a description plus one label each for payments, transfers, collections, re-release,
 * my bills and cash deposit.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class ToDoTileTooltipController implements Initializable {

    @FXML
    private Label description;
    @FXML
    private Label payments;
    @FXML
    private Label transfers;
    @FXML
    private Label collections;
    @FXML
    private Label rerelease;
    @FXML
    private Label myBills;
    @FXML
    private Label cashDeposit;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Every label is set from its own Internationalizer key; the @FXML fields are injected
        // before initialize runs, so they can be used directly here.
        description.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Tooltip.Description"));
        payments.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Tooltip.Payments"));
        transfers.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Tooltip.Transfers"));
        collections.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Tooltip.Collections"));
        rerelease.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Tooltip.Rerelease"));
        myBills.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Tooltip.MyBills"));
        cashDeposit.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDo.Tooltip.CashDeposit"));

    }
}
