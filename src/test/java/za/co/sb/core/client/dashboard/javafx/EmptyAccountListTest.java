package za.co.sb.core.client.dashboard.javafx;

import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.tile;
import static za.co.sb.core.client.dashboard.javafx.DashboardScreen.waitFx;

import org.junit.jupiter.api.Test;

import za.co.sb.core.client.launcher.RunningProgram;

import za.co.sb.core.client.dashboard.javafx.tiles.Tile;
import za.co.sb.framework.dashboard.TileType;

/**
 * Tests the account tiles of a stand-in user whose customer holds no account.
 */
class EmptyAccountListTest {

    @Test
    void accountTilesStopLoadingWhenTheUserHasNoAccount() throws Exception {
        RunningProgram.start("clerk", "Clerk001");
        for (TileType type : new TileType[] { TileType.ACCOUNT_OVERVIEW, TileType.CASH_FLOW }) {
            Tile tile = tile(type);
            waitFx(() -> !tile.lookup("#refreshLink").isDisabled() && tile.lookup("#errorLoadingData") != null);
        }
    }
}
