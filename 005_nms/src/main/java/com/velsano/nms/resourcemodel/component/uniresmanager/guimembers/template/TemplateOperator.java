package com.velsano.nms.resourcemodel.component.uniresmanager.guimembers.template;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Query and column templates of the resource tables (QUERY_TEMPLET rows).
 */
public class TemplateOperator {

	public static String getCurrentTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** Adds a template; the result carries the stored object with its generated ID. */
	public static ResOperationResult addTemplateResObject(ResObject templateResObject) {
		return ResOperatorFactoryFrontend.getInstance().createResOperator().addResObject(templateResObject);
	}
}
