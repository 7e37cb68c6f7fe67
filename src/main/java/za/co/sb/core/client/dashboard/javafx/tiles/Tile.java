/*
 * A BorderPane that also carries dashboard layout metadata: a tile type, a preferred size, a
 * position and a visibility flag. Each has a plain getter and setter, and no logic uses them
 * inside this class.
 */
package za.co.sb.core.client.dashboard.javafx.tiles;

import javafx.scene.layout.BorderPane;

import za.co.sb.framework.dashboard.TileSize;
import za.co.sb.framework.dashboard.TileType;

public class Tile extends BorderPane {

    private TileType tileType;
    private TileSize preferredSize;
    private Integer position;
    private boolean userVisible = false;

    public TileType getTileType() {
        return tileType;
    }

    public void setTileType(TileType tileType) {
        this.tileType = tileType;
    }

    public TileSize getPreferredSize() {
        return preferredSize;
    }

    public void setPreferredSize(TileSize preferredSize) {
        this.preferredSize = preferredSize;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    public Integer getPosition(){
        return position;
    }

    public void setPosition(Integer position){
        this.position = position;
    }
}
