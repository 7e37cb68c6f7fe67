/*
 * Ties each tile kind to the FXML resource that builds it and to a flag that places it in the
 * quick menu or the grid. getTileType turns a stored tile type name, such as the one a
 * DashboardTileTO holds, back into the constant, so renaming a constant changes which stored names
 * parse.
 */
package za.co.sb.framework.dashboard;

/**
 * The kinds of dashboard tile, each with the FXML that builds it. Quick-menu tiles go into the
 * side panel; the others go into the grid.
 */
public enum TileType {

    /**
     * The leading slash makes each path absolute on the class path instead of relative to a
     * package.
     */
    TODO("/za/co/sb/core/client/dashboard/javafx/tiles/toDoTile.fxml", false),
    TODO_MANAGEMENT("/za/co/sb/core/client/dashboard/javafx/tiles/toDoManagementTile.fxml", false),
    ACCOUNT_OVERVIEW("/za/co/sb/core/client/dashboard/javafx/tiles/accountOverviewTile.fxml", false),
    CASH_FLOW("/za/co/sb/core/client/dashboard/javafx/tiles/cashFlowTile.fxml", false),
    CONSOLIDATED_BALANCES("/za/co/sb/core/client/dashboard/javafx/tiles/consolidatedBalancesTile.fxml", false),
    QUICK_LINKS("/za/co/sb/core/client/dashboard/javafx/tiles/quickLinksTile.fxml", true),
    GENERAL_INFO("/za/co/sb/core/client/dashboard/javafx/tiles/generalInfoTile.fxml", true);

    private final String fxml;

    private final boolean quickMenu;

    TileType(String fxml, boolean quickMenu) {
        this.fxml = fxml;
        this.quickMenu = quickMenu;
    }

    /**
     * @return the absolute class-path name of the tile's FXML
     */
    public String getFxml() {
        return fxml;
    }

    /**
     * @return true when the tile belongs in the quick menu rather than the grid
     */
    public boolean isQuickMenu() {
        return quickMenu;
    }

    /**
     * @param type the name of a tile type
     * @return the tile type with that name
     * @throws IllegalArgumentException when no tile type has that name
     */
    public static TileType getTileType(String type) {
        for (TileType tileType : values()) {
            if (tileType.name().equals(type)) {
                return tileType;
            }
        }
        throw new IllegalArgumentException("Unknown tile type: " + type);
    }
}
