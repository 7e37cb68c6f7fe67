/*
 * Holds a dashboard profile as a list of tiles; the list is final and created empty, so callers
 * add tiles through the getter and never see null.
 */
package za.co.sb.platform.to.dashboard;

import java.util.ArrayList;
import java.util.List;

import za.co.sb.core.to.AbstractCRUDTO;

/**
 * The user's dashboard profile: the tiles the dashboard shows.
 */
public class DashboardProfileCRUDTO extends AbstractCRUDTO {

    private static final long serialVersionUID = 3706499073726469695L;

    private final List<DashboardTileTO> dashboardTiles = new ArrayList<DashboardTileTO>();

    /**
     * @return the live list, never null
     */
    public List<DashboardTileTO> getDashboardTiles() {
        return dashboardTiles;
    }
}
