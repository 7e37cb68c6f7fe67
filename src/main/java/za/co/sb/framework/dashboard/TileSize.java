/*
 * Names the three tile sizes and parses a stored size name back into a constant; parsing ignores
 * case, so "medium" and "Medium" both give MEDIUM.
 */
package za.co.sb.framework.dashboard;

/**
 * The sizes of a dashboard tile: SMALL takes one grid cell, MEDIUM one column of two rows and
 * LARGE two columns of two rows.
 */
public enum TileSize {

    SMALL,
    MEDIUM,
    LARGE;

    /**
     * @param size the name of a size, in any case
     * @return the size with that name
     * @throws IllegalArgumentException when no size has that name
     */
    public static TileSize getTileSize(String size) {
        for (TileSize tileSize : values()) {
            // Null matches no constant, since equalsIgnoreCase returns false for it, so a null
            // size ends in the exception.
            if (tileSize.name().equalsIgnoreCase(size)) {
                return tileSize;
            }
        }
        throw new IllegalArgumentException("Unknown tile size: " + size);
    }
}
