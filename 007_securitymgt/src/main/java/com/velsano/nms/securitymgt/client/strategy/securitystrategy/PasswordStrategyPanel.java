/*
 * Shows the password strategy record in an editable property sheet and checks it when the
 * enclosing dialog calls onOK. The checks run in order: cross-field length checks, then the
 * sheet's own verification, then a change check against a baseline. Each rejected check shows a
 * dialog and returns false without writing. Only when some value differs is the record written
 * through a ResOperator and the outcome logged. The baseline is the sheet's original values until
 * a write succeeds, after which it is a clone held in savedResObject.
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

public class PasswordStrategyPanel extends JPanel
{
	private static final long serialVersionUID = -3628196713432659251L;
	/**
	 * Created in init; onOK reads the length and minimum-count properties and the edited record
	 * from it.
	 */
	ResSheetPanel sheetPanel = null;

	public PasswordStrategyPanel()
	{
		init();
	}

	public void init()
	{
		this.setBorder(BorderFactory.createEtchedBorder());
		this.setLayout(new BorderLayout());
		ResObject resObject = SecurityToolUtil.getPasswordStrategyValue();
		sheetPanel = new ResSheetPanel(2, resObject);
		sheetPanel.setDescriptionPanelVisible(true);
		sheetPanel.setTableScrollBarSize(new Dimension(11, 11));
		this.add(sheetPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Clone of the last record written successfully. It is null until then, which makes the change
	 * check use the sheet's original values.
	 */
	ResObject savedResObject = null;
	/**
	 * 点击《确定》按钮，校验并保存口令策略。
	 */
	public boolean onOK()
	{
		NMSLogger logger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
		
	    String userPwdMinilength  = sheetPanel.getPropertyValue("USER_PWD_MINILENGTH");
	    String adminPwdMinilength  = sheetPanel.getPropertyValue("ADMIN_PWD_MINILENGTH");
	    String pwdMaxlength  = sheetPanel.getPropertyValue("PWD_MAXLENGTH");
		/**
		 * 存入数据库
		 */
		ResObject modifyResObject = sheetPanel.getResObject();
		String operateName = ResourceManager.getString("securitymgt", "msg.SEC_STRATEGY_FOR_LOG");
		String operateObject = ResourceManager.getString("securitymgt", "msg.SEC_STRATEGY_PASSWORD_FOR_LOG");

	    // An empty value skips this check; otherwise a user minimum length above the maximum
	    // length, for example 12 over 8, is refused.
	    if(!userPwdMinilength.equals("") && !pwdMaxlength.equals("") && Integer.parseInt(userPwdMinilength)>Integer.parseInt(pwdMaxlength ))
	    {
	    	String tip1 = ResourceManager.getString("securitymgt", "msg.PASSWORD_STRATEGY_ERROR_TIP1");
	    	// Asterisks are stripped from the resource text before it is shown.
	    	tip1 = tip1.replace("*", "");
		    SecurityToolUtil.showOptionDialog(this, tip1); 
		    return false;
	    }
	    else if(!adminPwdMinilength.equals("") && !pwdMaxlength.equals("") && Integer.parseInt(adminPwdMinilength)>Integer.parseInt(pwdMaxlength ))
	    {
	    	String tip2 = ResourceManager.getString("securitymgt", "msg.PASSWORD_STRATEGY_ERROR_TIP2");
	    	tip2 = tip2.replace("*", "");
		    SecurityToolUtil.showOptionDialog(this, tip2); 
		    return false;
	    }
	    //功能：最小数值的和大于最大数值，提示错误
	    int maxPasswordNum = pwdMaxlength.equals("") ? Integer.MAX_VALUE : Integer.valueOf(pwdMaxlength);
	    int mini_SpecialCharNum = Integer.valueOf(sheetPanel.getPropertyValue("PWD_SPECIAL_CHAR_MINIMUM_NUM"));
	    int mini_NUMNum = Integer.valueOf(sheetPanel.getPropertyValue("PWD_NUMBER_MINIMUM_NUM"));
	    int mini_L_Char_Num = Integer.valueOf(sheetPanel.getPropertyValue("PWD_LOWERCASE_MINIMUM_NUM"));
	    int mini_U_Char_Num = Integer.valueOf(sheetPanel.getPropertyValue("PWD_UPPERCASE_MINIMUM_NUM"));
	    // Worked example for the sum test: letters 2, lowercase 1 and uppercase 3 give letters 4.
	    // With 2 digits and 1 special character the sum is 7, which a maximum of 6 rejects and a
	    // maximum of 7 accepts.
	    int mini_Char_Num = Integer.valueOf(sheetPanel.getPropertyValue("PWD_LETTER_MINIMUM_NUM"));
        //字母最小个数取字母最小值与大小写最小值之和中的较大者
	    mini_Char_Num=mini_Char_Num>(mini_L_Char_Num+mini_U_Char_Num)?mini_Char_Num:(mini_L_Char_Num+mini_U_Char_Num);
	    //各种最小个数和
	    if(mini_Char_Num+mini_NUMNum+mini_SpecialCharNum>maxPasswordNum){
	    	SecurityToolUtil.showOptionDialog(this,ResourceManager.getString("securitymgt", "msg.MINI_SUM_BIG_THSN_MAX"));
	    	return false;
	    }
		
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		/**
		 * 判断值是否正确
		 */
		String verifyError = sheetPanel.getVerifyErrorInfor();
		if(verifyError != null && !verifyError.equals(""))
		{
			SecurityToolUtil.showOptionDialog(this, verifyError);
			return false;
		}
		
		boolean isChange = false;
		List<ResPropertyObject> proopertys = ResModelController.getAllResPropertyObject(modifyResObject.getResType());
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
			// Any single differing property marks the record as changed.
			if( !valueOld.equals(valueNew) )
			{
				isChange = true;
			}
		}
		// The snapshot is taken only after a successful write, so a failed write is retried on the
		// next call.
		// When nothing changed, this returns true without writing or logging.
		if(isChange)
		{

			ResOperationResult result = resOperator.modifyResObject(modifyResObject);
			if(result.getResult())
			{
				// The clone becomes the baseline for the next call, so pressing OK right after a
				// successful Apply finds no change and returns true.
				savedResObject = modifyResObject.clone();
				logger.logSecurityOperation(operateName, operateObject, ResourceManager.getString("securitymgt", "msg.SAVE_SUCCEED"), true);
			}
			else
			{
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
