/*
 * Displays FundsEntry rows in a read-only four-column table with a title, subtitle and close link,
 * as a VBox that loads its own FXML layout. The constructor makes this object both root and
 * controller of topTransactionsPopup.fxml, so loading fills the @FXML fields and calls initialize,
 * which localizes the headers and configures the cells. Callers then supply rows through
 * itemsProperty, plus a close handler, the subtitle text and the amount column's currency.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import za.co.sb.core.client.dashboard.javafx.tiles.model.FundsEntry;
import za.co.sb.core.client.internationalizer.Internationalizer;

public class TopTransactions extends VBox implements Initializable {

    @FXML
    private Label title;
    @FXML
    private Label subTitle;
    @FXML
    private TableView<FundsEntry> table;
    @FXML
    private TableColumn<FundsEntry, String> valueDateColumn;
    @FXML
    private TableColumn<FundsEntry, String> descriptionColumn;
    @FXML
    private TableColumn<FundsEntry, String> amountColumn;
    @FXML
    private TableColumn<FundsEntry, String> referenceColumn;
    @FXML
    private Hyperlink closeLink;

    /**
     * Root and controller must be set before load(). load resolves the FXML next to this class and
     * calls initialize before returning, and a failed load is rethrown unchecked, so no half-built
     * instance is returned.
     */
    public TopTransactions() {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("topTransactionsPopup.fxml"));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);

        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        title.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Popup.AccountOverview"));

        valueDateColumn.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Popup.ValueDate"));
        descriptionColumn.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Popup.Description"));
        // The amount header starts from its own key and is replaced once updateTableHeader is
        // given a currency.
        amountColumn.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Popup.AmountNGN"));
        referenceColumn.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Popup.OriginRef"));

        closeLink.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Popup.Close"));

        // configure table
        table.setMouseTransparent(true);
        // Together with the mouse-transparent setting above, this means rows cannot be clicked or
        // focused. Clearing the selection means no row starts highlighted, and the empty Label
        // placeholder shows a blank area instead of the default empty-table text when there are no
        // rows.
        table.setFocusTraversable(false);
        table.getSelectionModel().clearSelection();
        table.setPlaceholder(new Label());

        // Value factories return the entry's own properties, so a cell updates when that property
        // changes.
        valueDateColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FundsEntry, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<FundsEntry, String> cellData) {
                return cellData.getValue().valueDateProperty();
            }
        });

        valueDateColumn.setCellFactory(new Callback<TableColumn<FundsEntry, String>, TableCell<FundsEntry, String>>() {
            @Override
            public TableCell<FundsEntry, String> call(TableColumn<FundsEntry, String> column) {
                TableCell<FundsEntry, String> cell = new TableCell<FundsEntry, String>() {
                    @Override
                    protected void updateItem(String item, boolean empty) {
                        // Cells are reused while scrolling, so the graphic is cleared when the
                        // item is null; otherwise a recycled cell would keep the previous row's
                        // label. Text is shown through a styled Label graphic rather than the
                        // cell's own text.
                        super.updateItem(item, empty);

                        if (item != null) {
                            Label label = new Label(item);
                            label.getStyleClass().add("first-column-label");
                            setGraphic(label);
                        } else {
                            setGraphic(null);
                        }
                    }
                };

                return cell;
            }
        });

        descriptionColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FundsEntry, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<FundsEntry, String> cellData) {
                return cellData.getValue().descriptionProperty();
            }
        });

        amountColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FundsEntry, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<FundsEntry, String> cellData) {
                return cellData.getValue().amountProperty();
            }
        });

        amountColumn.setCellFactory(new Callback<TableColumn<FundsEntry, String>, TableCell<FundsEntry, String>>() {
            @Override
            public TableCell<FundsEntry, String> call(TableColumn<FundsEntry, String> column) {
                TableCell<FundsEntry, String> cell = new TableCell<FundsEntry, String>() {
                    @Override
                    protected void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);

                        if (item != null) {
                            Label label = new Label(item);
                            label.getStyleClass().add("amount-column-label");
                            setGraphic(label);
                        } else {
                            setGraphic(null);
                        }
                    }
                };

                // Right alignment is set on each created cell, so the amount labels line up on
                // their right edge.
                cell.setStyle("-fx-alignment: CENTER-RIGHT;");

                return cell;
            }
        });

        referenceColumn.setCellValueFactory(new Callback<TableColumn.CellDataFeatures<FundsEntry, String>, ObservableValue<String>>() {
            @Override
            public ObservableValue<String> call(TableColumn.CellDataFeatures<FundsEntry, String> cellData) {
                return cellData.getValue().referenceProperty();
            }
        });
    }

    /**
     * Exposes the table's own items property, so callers can set or bind the rows directly.
     */
    public ObjectProperty<ObservableList<FundsEntry>> itemsProperty() {
        return table.itemsProperty();
    }

    /**
     * Uses addEventHandler, so each call adds a further handler to the close link instead of
     * replacing an earlier one.
     */
    public void setCloseActionHandler(EventHandler<MouseEvent> handler) {
        closeLink.addEventHandler(MouseEvent.MOUSE_CLICKED, handler);
    }

    public void setSubTitle(String subTitle) {
        this.subTitle.setText(subTitle);
    }

    /**
     * Builds the header as the Amount text followed by the currency in brackets: for "USD" it
     * becomes the localized Amount text plus " (USD)".
     */
    public void updateTableHeader(String currency) {
        amountColumn.setText(Internationalizer.getInstance().retrieveValue("INIdashboard.AccountOverview.Popup.Amount") + " (" + currency + ")");
    }
}
