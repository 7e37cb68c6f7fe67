/*
 * Describes one tile with plain strings and a number rather than enum values; the type and size
 * names can be turned into constants with TileType.getTileType and TileSize.getTileSize, which
 * throw on unknown names.
 */
package za.co.sb.platform.to.dashboard;

import java.io.Serializable;

/**
 * One tile of a dashboard profile.
 */
public class DashboardTileTO implements Serializable {

    private static final long serialVersionUID = -4904455172031637979L;

    /** The name of a TileType. */
    private String tileType;

    /** The name of a TileSize. */
    private String preferredSize;

    /**
     * Boxed, so a tile without a position holds null rather than zero.
     */
    private Integer preferredPosition;

    public String getTileType() {
        return tileType;
    }

    public void setTileType(String tileType) {
        this.tileType = tileType;
    }

    public String getPreferredSize() {
        return preferredSize;
    }

    public void setPreferredSize(String preferredSize) {
        this.preferredSize = preferredSize;
    }

    public Integer getPreferredPosition() {
        return preferredPosition;
    }

    public void setPreferredPosition(Integer preferredPosition) {
        this.preferredPosition = preferredPosition;
    }
}
