/*
 * Opens up the JavaFX dashboard embedded in the Swing main window: root finds the JFXPanel under
 * the DashboardController and waits until tiles appear, and the other lookups then read tiles,
 * labels and popup nodes from its scene. Every scene read goes through fx, which hands the work to
 * the JavaFX thread and blocks the caller for up to 30 seconds, and waitFx polls a condition
 * through fx every 100 ms. Swing lookups go through RunningProgram.onEdt instead, so each toolkit
 * is touched only on its own thread.
 */
package za.co.sb.core.client.dashboard.javafx;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.PopupWindow;
import javafx.stage.Window;

import za.co.sb.core.client.components.navigation.AbstractFxDashboardItemProvider;
import za.co.sb.core.client.components.navigation.DashboardItemProvider;
import za.co.sb.core.client.dashboard.javafx.tiles.Tile;
import za.co.sb.core.client.dashboard.javafx.view.DashboardController;
import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.framework.dashboard.TileType;

/**
 * Test helper: the JavaFX dashboard as the start opens it, seen through its scene. Node methods run
 * on the JavaFX thread through {@link #fx(Callable)}.
 */
final class DashboardScreen {

    private DashboardScreen() {
    }

    /** Runs the code on the JavaFX thread and returns its result. */
    static <T> T fx(Callable<T> code) throws Exception {
        // The future carries either the value or the error across threads; get rethrows an error
        // wrapped in ExecutionException and raises TimeoutException after 30 seconds.
        CompletableFuture<T> result = new CompletableFuture<T>();
        Platform.runLater(() -> {
            try {
                result.complete(code.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }

    /** Waits, up to 30 seconds, until the condition (checked on the JavaFX thread) holds. */
    static void waitFx(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        // Each check is its own fx round trip, and an exception in the condition ends the wait
        // through fx rather than counting as false. The deadline is tested only after a false
        // result, so one slow check can run past 30 seconds.
        while (!fx(() -> condition.getAsBoolean())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not met in time");
            }
            Thread.sleep(100);
        }
    }

    /** @return the root of the dashboard scene, once the tiles are built */
    static Parent root() throws Exception {
        JFXPanel panel = RunningProgram.onEdt(() -> RunningProgram.find(
                RunningProgram.find(RunningProgram.flow().getMainWindow().getContentPane(), DashboardController.class), JFXPanel.class));
        // The tiles count as ready once either the grid (#contentPane) or the quick menu
        // (#rightPanelContainer) has a child, and a null scene means the panel is not set up yet.
        waitFx(() -> panel.getScene() != null && (!((Pane) panel.getScene().getRoot().lookup("#contentPane")).getChildren().isEmpty()
                || !((Pane) panel.getScene().getRoot().lookup("#rightPanelContainer")).getChildren().isEmpty()));
        return fx(() -> panel.getScene().getRoot());
    }

    /** @return the tiles of the grid (or, with quickMenu, of the quick menu) in the order they were added */
    static List<TileType> tileTypes(boolean quickMenu) throws Exception {
        Parent root = root();
        return fx(() -> {
            List<TileType> types = new ArrayList<TileType>();
            // Every child is cast to Tile, so a child that is not a tile fails with
            // ClassCastException.
            for (Node node : ((Pane) root.lookup(quickMenu ? "#rightPanelContainer" : "#contentPane")).getChildren()) {
                types.add(((Tile) node).getTileType());
            }
            return types;
        });
    }

    /** @return the tile of the type, after its data has loaded */
    static Tile loadedTile(TileType type) throws Exception {
        Tile tile = tile(type);
        waitLoaded(tile);
        return tile;
    }

    /** @return the tile of the type */
    static Tile tile(TileType type) throws Exception {
        Parent root = root();
        return fx(() -> {
            // Tiles are found across the whole scene by the shared id #tile, and the first with a
            // matching type is returned.
            for (Node node : root.lookupAll("#tile")) {
                if (((Tile) node).getTileType() == type) {
                    return (Tile) node;
                }
            }
            throw new AssertionError("No tile " + type);
        });
    }

    /** Waits until the tile has finished loading: its refresh link is enabled again after a load. */
    static void waitLoaded(Tile tile) throws Exception {
        waitFx(() -> !tile.lookup("#refreshLink").isDisabled() && !((Labeled) tile.lookup("#lastUpdated")).getText().endsWith("-"));
    }

    /** @return the dashboard item provider of the current screen with the item id */
    static AbstractFxDashboardItemProvider provider(String itemId) {
        // Searches only the providers of the current screen, so an unknown id, or one that belongs
        // to another screen, fails the test.
        for (DashboardItemProvider provider : RunningProgram.flow().getDashboardItemProvidersForCurrentScreen()) {
            if (itemId.equals(provider.getItemId())) {
                return (AbstractFxDashboardItemProvider) provider;
            }
        }
        throw new AssertionError("No provider " + itemId);
    }

    /** @return the text of the labeled node with the id under the parent */
    static String text(Node parent, String id) throws Exception {
        return fx(() -> ((Labeled) parent.lookup("#" + id)).getText());
    }

    /** Fires a primary-button mouse event of the type at the node, as a click on it would. */
    static void mouse(Node node, javafx.event.EventType<MouseEvent> type) {
        // All coordinates are zero and the click count is 1; the flags set no modifier keys, the
        // primary button down, and the event marked as synthesized, not a popup trigger, with no
        // pick result. The event is dispatched straight to the node, and callers run this inside
        // fx.
        Event.fireEvent(node, new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, false, null));
    }

    /** Presses and clicks the link, as the user does on the OK of the calendar. */
    static void pressAndClick(Hyperlink link) {
        // The press comes before the click, in the same order a real click produces them.
        mouse(link, MouseEvent.MOUSE_PRESSED);
        mouse(link, MouseEvent.MOUSE_CLICKED);
    }

    /** @return the first node matching the selector in a showing popup, or null */
    static Node inPopup(String selector) {
        // Scans every open window and keeps only showing popups, returning the first match in
        // window order; it reads the scene graph, so it must run inside fx.
        for (Window window : Window.getWindows()) {
            if (window instanceof PopupWindow && window.isShowing()) {
                Node found = window.getScene().getRoot().lookup(selector);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
