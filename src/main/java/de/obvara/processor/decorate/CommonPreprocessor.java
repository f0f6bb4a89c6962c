/*
 * Base for preprocessors built on the common processor, holding one untyped base-processor
 * reference that callers set after construction and read back unchanged.
 */
package de.obvara.processor.decorate;

import de.obvara.processor.common.CommonProcessor;
import de.obvara.tools.factory.IFactory;

abstract public class CommonPreprocessor extends CommonProcessor implements
		IPreprocessor {

	private Object baseProcessor;

	protected CommonPreprocessor(IFactory factory) {
		super(factory);
	}

	public Object getBaseProcessor() {
		return baseProcessor;
	}

	public void setBaseProcessor(Object baseProcessor) {
		this.baseProcessor = baseProcessor;
	}

}
