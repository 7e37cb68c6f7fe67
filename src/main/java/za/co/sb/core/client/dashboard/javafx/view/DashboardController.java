/*
 * Controls the dashboard screen: it loads the user's tile profile, builds the tile views from
 * FXML, and keeps a slide-out quick-menu panel lined up with the scrolled viewport.
 * fetchInitializationData runs the profile query once, caches it and picks the MessageAlerts
 * provider. Its result is handed to setInitializationDataOnScreen, which on the FX thread loads
 * each tile, puts quick-menu tiles in the right panel and the others in contentPane, then marks
 * the screen initialized and refreshes the tiles. refresh clears messages, refreshes any tiles
 * already built and runs DashboardProviderWorker behind the glasspane to fetch message alerts.
 * initialize wires the panel animations and the listeners that follow layout and scrolling.
 */
package za.co.sb.core.client.dashboard.javafx.view;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javafx.animation.TranslateTransition;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.concurrent.WorkerStateEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.util.Duration;

import javax.swing.SwingWorker;

import za.co.sb.core.client.aws.measurement.AWSMeasurementRunner;
import za.co.sb.core.client.aws.measurement.ScreenConstants;
import za.co.sb.core.client.components.navigation.AbstractDashboardContainer;
import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.client.components.navigation.Refreshable;
import za.co.sb.core.client.components.navigation.SBMessage;
import za.co.sb.core.client.components.threadrunner.SwingWorkerExecutor;
import za.co.sb.core.client.dashboard.javafx.tiles.AbstractTileController;
import za.co.sb.core.client.dashboard.javafx.tiles.Tile;
import za.co.sb.framework.dashboard.DashboardChannel;
import za.co.sb.framework.dashboard.TileSize;
import za.co.sb.framework.dashboard.TileType;
import za.co.sb.platform.to.dashboard.DashboardProfileCRUDTO;
import za.co.sb.platform.to.dashboard.DashboardProfileQueryTO;
import za.co.sb.platform.to.dashboard.DashboardTileTO;

public class DashboardController extends AbstractDashboardContainer implements Initializable, Refreshable
{
    private static final long serialVersionUID = 2299589565521548234L;
    @FXML
    private GridPane contentPane;

    @FXML
    private BorderPane borderPane;

    @FXML
    private HBox rightPanelFX;

    @FXML
    private StackPane stackPane;

    @FXML
    private StackPane frontPane;

    @FXML
    private ScrollPane dashboardScrollableArea;

    /**
     * Profile fetched once and reused. While it is non-null, later calls to
     * fetchInitializationData skip the query.
     */
    private DashboardProfileCRUDTO crudTo;
    /**
     * Controllers of user-visible tiles only, in profile order, walked by refreshTiles.
     * setInitializationDataOnScreen appends to this list and nothing clears it.
     */
    private List<AbstractTileController> tiles = new ArrayList<>();
    /**
     * First provider whose item id is MessageAlerts. It stays null when there is none, and the
     * worker then fetches nothing.
     */
    private AbstractFxDashboardItemProvider messageAlertsProvider;
    /**
     * Buffer of alert messages, cleared by refresh and fetchInitializationData and filled by the
     * background worker.
     */
    private List<SBMessage> messages = new ArrayList<>();

    @FXML
    private HBox rightPanelp1;

    @FXML
    private HBox rightPanelp2;

    @FXML
    private Button rightPanelp1Image;

    @FXML
    private ScrollPane innerScroll;

    @FXML
    private VBox rightPanelContainer;

    /**
     * Restarted on every content height change. Its success handler nudges contentPane into a new
     * layout.
     */
    private Service<String> service;
    /**
     * Set only after the tiles are built, so refresh refreshes tile controllers only once
     * setInitializationDataOnScreen has run.
     */
    private boolean javaFxInitialized = false;

    public void initialize(URL url, ResourceBundle resourceBundle)
    {
        // Both transitions move rightPanelFX over 250 ms. Their target X is set in the hover
        // handlers because the panel width is known only after layout.
        final TranslateTransition openNav = new TranslateTransition(new Duration(250), rightPanelFX);
        final TranslateTransition closeNav = new TranslateTransition(new Duration(250), rightPanelFX);

        innerScroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        innerScroll.setVbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);

        frontPane.onMouseEnteredProperty().set(new EventHandler<MouseEvent>()
        {
        @Override
            public void handle(MouseEvent mouseEvent)
            {
                // Slides the panel left by its width less 20; for example, a width of 300 gives a
                // target X of -280.
                openNav.setToX(-(rightPanelp2.getWidth() - 20));
                openNav.play();
            }
        });

        frontPane.onMouseExitedProperty().set(new EventHandler<MouseEvent>()
        {
        @Override
            public void handle(MouseEvent mouseEvent)
            {
                // Parks frontPane 20 px short of the viewport's right edge before sliding the
                // panel back to 0.
                frontPane.translateXProperty().set(dashboardScrollableArea.getViewportBounds().getWidth() - 20);
                closeNav.setToX(0);
                closeNav.play();
            }
        });

        contentPane.heightProperty().addListener(new ChangeListener<Number>()
        {
        @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue)
            {
                // Keeps the border pane and the right panel as tall as the tile grid.
                borderPane.prefHeightProperty().set(newValue.doubleValue());
                rightPanelp2.prefHeightProperty().set(newValue.doubleValue());
            }
        });

        dashboardScrollableArea.heightProperty().addListener(new ChangeListener<Number>()
        {
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue)
            {
                // The inner scroll area fills the outer height minus rightPanelp2's top and bottom
                // padding; for example, 600 with 10 and 10 gives 580. Min, max and pref are all
                // pinned so layout cannot change it.
                innerScroll.setMaxHeight(newValue.doubleValue() - rightPanelp2.getPadding().getBottom() - rightPanelp2.getPadding().getTop());
                innerScroll.setMinHeight(newValue.doubleValue() - rightPanelp2.getPadding().getBottom() - rightPanelp2.getPadding().getTop());
                innerScroll.setPrefHeight(newValue.doubleValue() - rightPanelp2.getPadding().getBottom() - rightPanelp2.getPadding().getTop());
            }
        });

        ChangeListener<Object> changeListener = new ChangeListener<Object>()
        {
            @Override
            public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue)
            {
                double vmin = dashboardScrollableArea.getVmin();
                double vmax = dashboardScrollableArea.getVmax();
                double vvalue = dashboardScrollableArea.getVvalue();
                double contentH = borderPane.getLayoutBounds().getHeight();
                double viewportH = dashboardScrollableArea.getViewportBounds().getHeight();
                // Turns the scroll value into the pixel offset of the viewport's top. For example,
                // content of 1000, a viewport of 600 and vvalue 0.5 in the range 0..1 give 400 ×
                // 0.5 = 200. Content shorter than the viewport gives 0.
                double voffset = Math.max(0, contentH - viewportH) * (vvalue - vmin) / (vmax - vmin);
                rightPanelp1.translateYProperty().set(0);
                // Panel pieces are centred on the middle of the visible area, voffset +
                // viewportH/2, and each is raised by half its own height (innerScroll counts 40 px
                // extra).
                rightPanelp1.translateYProperty().set(voffset + ((viewportH / 2)));
                rightPanelp1Image.translateYProperty().set(0);
                rightPanelp1Image.translateYProperty().set(voffset + ((viewportH / 2)) - (rightPanelp1Image.getHeight() / 2));
                innerScroll.translateYProperty().set(0);
                innerScroll.translateYProperty().set(voffset + ((viewportH / 2)) - ((innerScroll.getHeight() + 40) / 2));
                frontPane.translateXProperty().set(dashboardScrollableArea.getViewportBounds().getWidth() - 20);
                // Keeps the handle button drawn above the other panel pieces.
                rightPanelp1Image.toFront();
            }
        };
        // The same repositioning runs on viewport resize, on scrolling and on resize of the inner
        // scroll area.
        dashboardScrollableArea.viewportBoundsProperty().addListener(changeListener);
        dashboardScrollableArea.vvalueProperty().addListener(changeListener);
        innerScroll.viewportBoundsProperty().addListener(changeListener);

        // Starts the dashboard scrolled to the top.
        dashboardScrollableArea.setVvalue(dashboardScrollableArea.getVmin());

        resizeDashboardBehaviour();
    }

    private void resizeDashboardBehaviour()
    {
        // The task does no work. Because Service events are delivered on the FX thread, each start
        // only serves to fire the success handler there after a height change.
        service = new Service<String>()
                {
            @Override
            protected Task<String> createTask()
            {
                return new Task<String>()
                { 
                    @Override
                    protected String call()
                    {
                        return "";
                    }
                };
            }
                };

                EventHandler<WorkerStateEvent> eventHandler = new EventHandler<WorkerStateEvent>()
                {
            @Override
            public void handle(WorkerStateEvent t)
            {
                // Adding and removing an empty VBox changes contentPane's children, which makes
                // the pane request a new layout pass.
                Node newNode = new VBox();
                contentPane.getChildren().add(newNode);
                contentPane.getChildren().remove(newNode);
            }
                };

                service.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED, eventHandler);      

                // Runs alongside the height listener from initialize on the same property and
                // resizes the panel containers to their preferred sizes.
                contentPane.heightProperty().addListener(new ChangeListener<Object>()
                {
            public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue)
            {
                borderPane.autosize();
                stackPane.autosize();
                frontPane.autosize();
                rightPanelFX.autosize();
                rightPanelp1.autosize();
                rightPanelp2.autosize();

                try
                {
                    // A Service has to be reset before it can start again. If it is still running,
                    // reset throws, and the catch does the same layout nudge directly.
                    service.reset();
                    service.start();                    
                }
                catch(Exception e)
                {
                    Node newNode = new VBox();
                    contentPane.getChildren().add(newNode);
                    contentPane.getChildren().remove(newNode);
                }
            }
                });
    }

    /**
     * Pins pref, min and max to one size so the grid can neither stretch nor shrink the tile:
     * SMALL is 225x150, MEDIUM 225x320 and LARGE 470x320. Any other size leaves the tile as it is.
     */
    private void setSize(Tile tile)
    {
        switch(tile.getPreferredSize())
        {
            case SMALL:
                tile.setPrefSize(225, 150);
                tile.setMinSize(225, 150);
                tile.setMaxSize(225, 150);
                break;
            case MEDIUM:
                tile.setPrefSize(225, 320);
                tile.setMinSize(225, 320);
                tile.setMaxSize(225, 320);
                break;
            case LARGE:
                tile.setPrefSize(470, 320);
                tile.setMinSize(470, 320);
                tile.setMaxSize(470, 320);
        }
    }

    /**
     * Accepts every action on this screen.
     */
    public boolean validateScreen(String action)
    {
        return true; 
    }

    public void refresh()
    {
        // Messages and the shown alert are cleared before the worker refills them, so stale alerts
        // never remain.
        messages.clear();
        resetMessage();
        if(javaFxInitialized)
        {
            refreshTiles();
        }
        // The glasspane is taken down in the worker's done(), which runs even if the fetch fails.
        FlowFactory.getInstance().getFlowController().activateGlasspane();
        SwingWorkerExecutor.execute(new DashboardProviderWorker());
    }

    public Object fetchInitializationData()
    {
        String screenId = ScreenConstants.DASHBOARD.toString();
        // A dashboard measurement is recorded on every fetch, even when the cached profile skips
        // the query.
        AWSMeasurementRunner.addMeasurementToAWS(screenId);
        
        messages.clear();
        // Stored in the inherited field so setInitializationDataOnScreen can hand the same
        // providers to each tile controller.
        abstractDashboardItemProviders = FlowFactory.getInstance().getFlowController().getDashboardItemProvidersForCurrentScreen();
        if(crudTo == null)
        {
            DashboardProfileQueryTO query = new DashboardProfileQueryTO();
            query.setChannel(DashboardChannel.Application.getChannel());
            crudTo = (DashboardProfileCRUDTO) FlowFactory.getInstance().getFlowController().getTO("DashboardProfileFetch", query);
        }
        for(DashboardItemProvider provider : abstractDashboardItemProviders)
        {
            // Only the first provider with this id is used; the break stops the search there.
            if((provider instanceof AbstractFxDashboardItemProvider) && "MessageAlerts".equals(((AbstractFxDashboardItemProvider) provider).getItemId()))
            {
                messageAlertsProvider = (AbstractFxDashboardItemProvider) provider;
                break;
            }
        }
        // This is the object setInitializationDataOnScreen later receives and casts back to
        // DashboardProfileCRUDTO.
        return crudTo;
    }

    public void setInitializationDataOnScreen(final Object dataFromFetch)
    {
        resetMessage();
        // Scene graph changes have to happen on the FX thread, so all tile building is queued
        // there.
        Platform.runLater(new Runnable()
        {
        @Override
            public void run()
            {
                // Column counter for grid tiles. Each goes to row 0 at the next column, so three
                // grid tiles land at columns 0, 1 and 2, and quick-menu tiles do not advance it.
                int index = 0;
                for(DashboardTileTO tileTo : ((DashboardProfileCRUDTO) dataFromFetch).getDashboardTiles())
                {
                    TileType tileType = TileType.getTileType(tileTo.getTileType());
                    Tile tile;
                    AbstractTileController controller;
                    try
                    {
                        FXMLLoader loader = new FXMLLoader();
                        loader.setLocation(getClass().getResource(tileType.getFxml()));
                        tile = loader.load();
                        controller = loader.getController();
                    }
                    catch(IOException e)
                    {
                        // A failed FXML load stops the whole loop, and tiles added before it stay
                        // on screen.
                        throw new RuntimeException(e);
                    }
                    tile.setPreferredSize(TileSize.getTileSize(tileTo.getPreferredSize()));
                    tile.setPosition(tileTo.getPreferredPosition());
                    tile.setTileType(tileType);
                    // Tiles that are not user-visible are loaded but are neither shown, tracked
                    // nor refreshed.
                    if(tile.isUserVisible())
                    {
                        tiles.add(controller);
                        controller.setDashboardItems(abstractDashboardItemProviders);
                        if(tileType.isQuickMenu())
                        {
                            rightPanelContainer.getChildren().add(tile);
                        }
                        else
                        {
                            contentPane.add(tile, index++, 0);
                            // The fixed size is applied only to grid tiles; quick-menu tiles keep
                            // their FXML sizing.
                            setSize(tile);
                        }
                    }
                }
                if(!rightPanelContainer.getChildren().isEmpty())
                {
                    // Only the last quick-menu tile loses its border.
                    Node tile = rightPanelContainer.getChildren().get(rightPanelContainer.getChildren().size() - 1);
                    tile.setStyle("-fx-border-width: 0;");
                }
                // The flag is set before the first refresh so that later refresh calls include
                // these tiles.
                javaFxInitialized = true;
                refreshTiles();
            }
        });
    }

    /**
     * Loads message alerts off the FX thread. done() always runs, so the work flag and glasspane
     * are cleared even if the fetch throws, and the failure is reported.
     */
    private class DashboardProviderWorker extends SwingWorker
    {
        @Override
        protected Object doInBackground() throws Exception
        {
            // Marked busy on the worker thread and cleared again in done().
            FlowFactory.getInstance().getFlowController().setWorkInProgress(true);
            if(messageAlertsProvider != null)
            {
                messageAlertsProvider.fetchData();
                // Appends to the shared list, which relies on refresh having cleared it just
                // before.
                messages.addAll(messageAlertsProvider.getMessages());
            }

            if (!messages.isEmpty())
            {
                // Messages are pushed only when there are some; otherwise the display reset by
                // refresh stays.
                setMessages(messages);
            }
            return null;
        }
        @Override
        protected void done()
        {
            // Calling get() re-raises any exception thrown by doInBackground, so failures are not
            // silently lost.
            super.done();
            try
            {
                get();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            catch (ExecutionException e)
            {
                // The wrapped cause is passed on so the original exception, not the
                // ExecutionException, is reported.
                FlowFactory.getInstance().getFlowController().handleError(e.getCause());
            }
            FlowFactory.getInstance().getFlowController().setWorkInProgress(false);
            FlowFactory.getInstance().getFlowController().deactivateGlasspane();
        }
    }

    private void refreshTiles()
    {
        // Each controller's refresh is queued as its own FX event, so one slow tile does not hold
        // up queuing the rest.
        for(final AbstractTileController controller : tiles)
        {
            Platform.runLater(new Runnable()
            {
            @Override
                public void run()
                {
                    controller.refresh();
                }
            });
        }
    }
}
