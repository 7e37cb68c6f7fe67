package za.co.sb.core.client.picklist.view;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import za.co.sb.core.client.components.label.SBI18NEditableColumnNoteLabel;
import za.co.sb.core.client.components.label.SBI18NLabel;

/**
 * Enumeration of types of labels that a picklist can have on the 
 * right hand side
 * 
 *
 */
public enum RightHandLabelTypeWithPagination {
	
	/**
	 * Built without using the controller.
	 */
	EDITABLE_COLUMN_LABEL{
		public JComponent getComponentForLabelType(PickListWithPaginationController pickListWithPaginationController){
			return new SBI18NEditableColumnNoteLabel();			
		}		
	},
	MULTI_SELECT_COLUMN{
		public JComponent getComponentForLabelType(PickListWithPaginationController pickListWithPaginationController){
			// Fixed key, right aligned, regardless of the controller.
			SBI18NLabel lbl = new SBI18NLabel("gINInoteToSelectMultiple");
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			return lbl;
		}
	},
	USER_DEFINED{
		public JComponent getComponentForLabelType(PickListWithPaginationController pickListWithPaginationController){
			// The controller's default getRightHandLabelKey returns null, so this needs a subclass
			// override to show any text.
			SBI18NLabel lbl = new SBI18NLabel(pickListWithPaginationController.getRightHandLabelKey());
			lbl.setHorizontalAlignment(SwingConstants.RIGHT);
			return lbl;
		}
	};	
	
	/**
	 * Gets the component associated with the label type
	 * @return JComponent The component associated with the label
	 */
	public abstract JComponent getComponentForLabelType(PickListWithPaginationController pickListWithPaginationController);
	
}
