package za.co.sb.core.client.dashboard.javafx.tiles;

import java.util.List;

import javafx.fxml.Initializable;

import za.co.sb.core.client.components.navigation.DashboardItemProvider;

public abstract class AbstractTileController implements Initializable {

	/**
	 * Does nothing by default; subclasses that can reload their data override this.
	 */
	public void refresh() {

	}

	/**
	 * Set the providers that the controller should use
	 * 
	 * @param providers
	 */
	abstract public void setDashboardItems(List<DashboardItemProvider> providers);
}
