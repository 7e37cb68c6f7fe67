/*
 * Fills the four labels of the To-do management tooltip (description, admin, notice actions, stop
 * payments) with localized text. initialize is the only behavior.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

import za.co.sb.core.client.internationalizer.Internationalizer;

public class ToDoManagementTileTooltipController implements Initializable {

    @FXML
    private Label description;

    @FXML
    private Label admin;

    @FXML
    private Label noticeActions;

    @FXML
    private Label stopPayments;

    /**
     * Initializable runs this after FXML injection, so the four labels are already set when their
     * text is assigned.
     */
    @Override
    public void initialize(URL url, ResourceBundle resourceBundle) {
        description.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.Tooltip.Description"));
        admin.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.Tooltip.Admin"));
        noticeActions.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.Tooltip.NoticeActions"));
        stopPayments.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.ToDoManagement.Tooltip.StopPayments"));
    }
}
