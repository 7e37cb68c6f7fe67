/*
 * Supplies binary-to-canvas conversion results by asking a FlowController for the transfer object
 * registered under a model name. The constructors chain together: the no-argument one uses
 * FILEMAPPER_FLOW_MODEL_NAME, and the one-argument one takes its controller from the FlowFactory
 * singleton.
 */
package za.co.sb.core.client.converter;

import za.co.sb.core.client.components.navigation.FlowController;
import za.co.sb.core.client.components.navigation.FlowFactory;
import za.co.sb.core.converter.to.ConvertBinary2CanvasRequestTO;
import za.co.sb.core.converter.to.ConvertBinary2CanvasResultTO;
import za.co.sb.platform.common.utils.converter.ConverterProxy;

/**
 * Proxy class for retrieving conversion results from the flow controller.
 *
 */
public class ConverterNavigationFlowProxy extends ConverterProxy {
	private static final String FLOW_CONTROLLER_IS_NOT_SET_ERR = "Flow controller is not set.";
	
	public static final String FILEMAPPER_FLOW_MODEL_NAME = "ConvertBinary2Canvas";
	/**
	 * Both constants hold the same string, so either one selects the same flow model.
	 */
	public static final String PAYMENTS_FLOW_MODEL_NAME = "ConvertBinary2Canvas";
	
	private FlowController flowController;
	private String modelName;
	
	
	public ConverterNavigationFlowProxy(FlowController flowController, String modelName){
		setFlowController(flowController);
		setModelName(modelName);
	}
		
	public ConverterNavigationFlowProxy(String modelName){
		this(FlowFactory.getInstance().getFlowController(), modelName);
	}
	
	public ConverterNavigationFlowProxy(){
		this(FILEMAPPER_FLOW_MODEL_NAME);
	}

	@Override
	protected ConvertBinary2CanvasResultTO getFromDataSource(ConvertBinary2CanvasRequestTO request) {
		// The setter accepts null, so this check gives a clear IllegalStateException instead of a
		// NullPointerException.
		if (flowController == null){
			throw new IllegalStateException(FLOW_CONTROLLER_IS_NOT_SET_ERR);
		}
		// The cast expects the flow model to return ConvertBinary2CanvasResultTO. Any other type
		// fails here with a ClassCastException.
		return (ConvertBinary2CanvasResultTO) flowController.getTO(modelName, request);
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public FlowController getFlowController() {
		return flowController;
	}

	public void setFlowController(FlowController flowController) {
		this.flowController = flowController;
	}
	
}
