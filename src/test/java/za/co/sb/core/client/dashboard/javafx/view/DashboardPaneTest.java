/*
 * Builds a DashboardPane with seven tiles of mixed sizes and lays it out exactly three tile widths
 * wide. It then checks the grid column, row and spans the pane gave each tile. The program is
 * started first. Building and layout run inside Platform.runLater, and the result reaches the test
 * thread through a CompletableFuture. Its timed get both waits for the layout and fails after 30
 * seconds if the future is never completed.
 */
package za.co.sb.core.client.dashboard.javafx.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.layout.GridPane;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.dashboard.javafx.tiles.Tile;
import za.co.sb.core.client.launcher.RunningProgram;
import za.co.sb.framework.dashboard.TileSize;

/**
 * Tests how {@link DashboardPane} places tiles of each size on a pane three columns wide.
 */
class DashboardPaneTest {

    @Test
    void placesTilesBySizeInPositionOrder() throws Exception {
        RunningProgram.start();
        CompletableFuture<List<String>> places = new CompletableFuture<List<String>>();
        Platform.runLater(() -> {
            DashboardPane pane = new DashboardPane();
            List<Tile> tiles = new ArrayList<Tile>();
            TileSize[] sizes = { TileSize.MEDIUM, TileSize.SMALL, TileSize.SMALL, TileSize.LARGE, TileSize.SMALL, TileSize.SMALL, TileSize.SMALL };
            // Added in reverse: the pane orders the tiles by position.
            for (int position = sizes.length; position >= 1; position--) {
                Tile tile = new Tile();
                // position runs from 7 down to 1, so sizes[position - 1] gives position 1 the
                // MEDIUM size and position 4 the LARGE one.
                tile.setPreferredSize(sizes[position - 1]);
                tile.setPosition(position);
                pane.getChildren().add(tile);
                // Inserting at index 0 while counting down leaves the list in position order, 1 to
                // 7, so it lines up with sizes and with the expected list.
                tiles.add(0, tile);
            }
            // The pane's width is the only thing setting the column count: three times TILE_WIDTH
            // gives three columns.
            pane.resize(3 * DashboardPane.TILE_WIDTH, 1000);
            pane.layout();
            List<String> result = new ArrayList<String>();
            for (Tile tile : tiles) {
                // Each entry reads "column,row columnsxrows". For example, the LARGE tile at
                // position 4 gives "0,2 2x2": columns 0 and 1, rows 2 and 3.
                result.add(GridPane.getColumnIndex(tile) + "," + GridPane.getRowIndex(tile) + " "
                        + GridPane.getColumnSpan(tile) + "x" + GridPane.getRowSpan(tile));
            }
            // If anything above throws, this line is never reached, and the test fails with a
            // timeout instead of the exception.
            places.complete(result);
        });
        // MEDIUM: one column, two rows. SMALL beside a two-row tile: stacked in pairs. LARGE: two
        // columns and rows, on the next band when the row has no two columns left. The last SMALL
        // tiles of a band without two-row tiles: side by side.
        assertEquals(Arrays.asList("0,0 1x2", "1,0 1x1", "1,1 1x1", "0,2 2x2", "2,2 1x1", "2,3 1x1", "0,4 1x1"),
                places.get(30, TimeUnit.SECONDS));
    }
}
