/*
 * Hands out the server's operators on the database: one shared factory instance, and each create
 * call returns a new CommonResOperator, which serves as both the single and the batch operator.
 */
package com.velsano.nms.resourcemodel.core.data.operator.backend;

import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.IResOperatorFactory;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;

/**
 * The server's operators, working on the database.
 */
public class ResOperatorFactoryBackend implements IResOperatorFactory {

	private static final ResOperatorFactoryBackend instance = new ResOperatorFactoryBackend();

	public static ResOperatorFactoryBackend getInstance() {
		return instance;
	}

	public ResOperator createResOperator() {
		return new CommonResOperator();
	}

	public BatchResOperator createBatchResOperator() {
		return new CommonResOperator();
	}
}
