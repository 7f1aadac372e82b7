package com.velsano.nms.resourcemodel.core.data.operator;

/**
 * Gives the operators of one side (the client through the server, or the server on the database).
 */
public interface IResOperatorFactory {

	ResOperator createResOperator();

	BatchResOperator createBatchResOperator();
}
