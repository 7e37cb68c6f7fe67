/*
 * Starts the program as the banker user and checks that the dashboard grid shows only the
 * consolidated balances tile and the quick menu only the general info tile.
 */
package za.co.sb.core.client.dashboard.javafx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;

import za.co.sb.framework.dashboard.TileType;

/**
 * Tests the JavaFX dashboard of the stand-in's bank user, whose profile holds the to-do tile without
 * any to-do permission.
 */
class DashboardPermissionTest {

    @Test
    void showsNoTileTheUserMayNotSee() throws Exception {
        RunningProgram.start("banker", "Teller01");

        // tileTypes(false) reads the grid and tileTypes(true) the quick menu, each in the order
        // the tiles were added.
        assertEquals(Collections.singletonList(TileType.CONSOLIDATED_BALANCES), DashboardScreen.tileTypes(false));
        assertEquals(Arrays.asList(TileType.GENERAL_INFO), DashboardScreen.tileTypes(true));
    }
}
