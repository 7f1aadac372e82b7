/*
 * Shows the account strategy record in an editable property sheet and saves it when the enclosing
 * dialog calls onOK. onOK first gives a warning about a lock setting, which does not stop the
 * save. It then rejects the edit if the sheet reports a verification error. Otherwise it compares
 * every property of the record's resource type with a baseline, and writes through a ResOperator
 * and logs the result only when some value differs. The baseline is the sheet's original values
 * until onOK has run once, then the clone kept in savedResObject.
 */
package com.velsano.nms.securitymgt.client.strategy.securitystrategy;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.common.log.NMSLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AccountStrategyPanelPanel extends JPanel
{
	private static final long serialVersionUID = 753581991945469707L;
	/**
	 * Built once in init; onOK reads property values, verification errors and the edited record
	 * from it.
	 */
	ResSheetPanel sheetPanel = null;
	
	public AccountStrategyPanelPanel()
	{
		init();
	}
	
	public void init()
	{
		this.setBorder(BorderFactory.createEtchedBorder());
		this.setLayout(new BorderLayout());
		
		// The sheet is filled from the current account strategy record fetched through
		// SecurityToolUtil.
		ResObject resObject = SecurityToolUtil.getAccountStrategyValue();
		sheetPanel = new ResSheetPanel(2, resObject);
		sheetPanel.setDescriptionPanelVisible(true);
		sheetPanel.setTableScrollBarSize(new Dimension(11, 11)); 
		this.add(sheetPanel, BorderLayout.CENTER);
	}
	
	
	/**
	 * The last values this panel took as stored. It stays null until onOK gets past verification,
	 * and it is the baseline for the change check in later calls.
	 */
	ResObject savedResObject = null;
	/**
	 * 点击《确定》按钮，校验并保存账户策略。
	 */
	public boolean onOK()
	{
		NMSLogger logger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
	    /** 提示管理账户和口令 */
	    String foreverLock  = sheetPanel.getPropertyValue("FOREVER_LOCK");
	    String adminNoLock  = sheetPanel.getPropertyValue("ADMIN_NO_LOCK");
	    // Warning only: when FOREVER_LOCK is "1" but ADMIN_NO_LOCK is not, a tip is shown and the
	    // save still goes on, even if verification below then fails.
	    if(foreverLock.equals("1") && !adminNoLock.equals("1"))
	    {
		    SecurityToolUtil.showOptionDialog(this, ResourceManager.getString("securitymgt", "msg.ACCOUNT_STRATEGY_TIP"));  
	    }

		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		/**
		 * 判断值是否正确
		 */
		String verifyError = sheetPanel.getVerifyErrorInfor();
		// Any non-empty message from the sheet stops the save and returns false, leaving
		// savedResObject untouched.
		if(verifyError != null && !verifyError.equals(""))
		{
			SecurityToolUtil.showOptionDialog(this, verifyError);
			return false;
		}
		/**
		 * 存入数据库
		 */
		ResObject modifyResObject = sheetPanel.getResObject();
		String operateName = ResourceManager.getString("securitymgt", "msg.SEC_STRATEGY_FOR_LOG");
		String operateObject = ResourceManager.getString("securitymgt", "msg.SEC_STRATEGY_ACCOUNT_FOR_LOG");
		boolean isChange = false;
		List<ResPropertyObject> proopertys = ResModelController.getAllResPropertyObject(modifyResObject.getResType());
		// Every property is checked, and one difference is enough to set isChange; for example, a
		// baseline value "3" against a sheet value "5".
		for ( ResPropertyObject resProObject : proopertys )
		{
			String propertyName = resProObject.getResPropertyName();
			String valueOld = null;
			if(savedResObject == null)
			{
				valueOld = modifyResObject.getOriginalProperty(propertyName);
			}
			else
			{
				valueOld = savedResObject.getProperty(propertyName);
			}
			String valueNew = modifyResObject.getProperty(propertyName);
			if( !valueOld.equals(valueNew) )
			{
				isChange = true;
			}
		}
		// The snapshot is taken before the write, so the next call compares against these values;
		// it is put back to the previous one if the write fails.
		ResObject previousSavedResObject = savedResObject;
		// The clone is stored even when nothing changed, so a later call with no further edits
		// returns true without writing.
		savedResObject = modifyResObject.clone();

		if(isChange)
		{

			ResOperationResult result = resOperator.modifyResObject(modifyResObject);
			if(result.getResult())
			{
				logger.logSecurityOperation(operateName, operateObject, ResourceManager.getString("securitymgt", "msg.SAVE_SUCCEED"), true);
			}
			else
			{
				savedResObject = previousSavedResObject;
				logger.logSecurityOperation(operateName, operateObject, ResourceManager.getString("securitymgt", "msg.DATABASE_ERROR_ON_WRITER"), false);
			}
			return result.getResult();
		}
		else
		{
			return true;
		}
	}
}
