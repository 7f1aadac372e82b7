package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/*
 * 功能:
 *   定义一计数LED控件.默认显示两位数字(0-99).<br>
 *   <br>
 *   注:提供红色数字的功能, 于自定义预警值后.<br>
 */
public class LEDCounter extends JPanel {

	/*
	 * 显示数字的背景图片宽度.
	 */
	protected static final int NUMBER_WIDTH = 16;

	/*
	 * 显示数字的背景图片高度.
	 */
	protected static final int NUMBER_HEIGHT= 20;
	
	/*
	 * 普通显示数字的背景图片.
	 * 格式为从0~9(左→右), 图片高度为 NUMBER_HEIGHT.
	 */
	protected static Image NUMBER_NORMAL = ClientUtilities.getImage("resource/image/number.gif");
	
	/*
	 * 红色显示数字的背景图片.
	 * 格式为从0~9(左→右), 图片高度为 NUMBER_HEIGHT.
	 */
	protected static Image NUMBER_WARN   = ClientUtilities.getImage("resource/image/number_red.gif");

	/*
	 * 要显示的位数
	 */
	protected int m_iDigit         = 1;

	/*
	 * 计数初始值
	 */
	protected int m_iNumber        = 60;

	/*
	 * 预警值. 默认为 99，当值大于或等于此值时数字显示为红色.
	 */
	protected int m_iWarnLevel     = 99;

	/*
	 * 该LED计数器能显示的最小值.
	 */
	protected int m_iMin           = 0;
	
	/*
	 * 该LED计数器能显示的最大值.
	 */
	protected int m_iMax           = 99;

	/*
	 * 数字背景图片
	 */
	protected Image m_Numbers      = null;

	/*
	 * 界面背景图片.
	 * 暂时没有使用.
	 */
	protected Image m_Background   = null;

	/*
	 * 双缓冲图像.
	 */
	protected Image m_OffScreenImage = null;

	/*
	 * 当改变值大于或等于预警值时, 文字变成红色. 默认不支持.
	 * true是支持.
	 */
	protected boolean m_bWarnAvaliable = false;

	/**
	 * 功能:
	 *   构造函数.
	 * 参数说明:
	 *   无
	 * 返回值:
	 *   无
	 */
	public LEDCounter() {
		// By default the counter shows two digits, 0 to 99; a warn value of -1 leaves the warning
		// colour off.
		init(2, 0, 99, -1);
	}

	/**
	 * 功能:
	 *   构造函数.
	 * 参数说明:
	 *   [digit]:int
	 *   能显示的位数.
	 * 返回值:
	 *   无
	 */
	public LEDCounter(int digit) {
		// For example, digit 3 gives a max of 999.
		int max = new Double(Math.pow(10, digit)).intValue() - 1;
		init(digit, 0, max, -1);
	}

	/**
	 * 功能:
	 *   构造函数.
	 * 参数说明:
	 *   [digit]:int
	 *   能显示的位数.
	 *   [min]:int
	 *   能显示的最小值.
	 *   [max]:int
	 *   能显示的最大值.
	 * 返回值:
	 *   无
	 */
	public LEDCounter(int digit, int min, int max) {
		init(digit, min, max, -1);
	}

	/**
	 * 功能:
	 *   构造函数.
	 * 参数说明:
	 *   [digit]:int
	 *   能显示的位数.
	 *   [min]:int
	 *   能显示的最小值.
	 *   [max]:int
	 *   能显示的最大值.
	 *   [warn]:int
	 *   预警值, -1表示不使用此功能.
	 * 返回值:
	 *   无
	 */
	public LEDCounter(int digit, int min, int max, int warn) {
		init(digit, min, max, warn);
	}
	
	/**
	 * 功能:
	 *   初始化
	 *   
	 * 参数说明:
	 *   [digit]:int
	 *   能显示的位数.
	 *   [min]:int
	 *   能显示的最小值.
	 *   [max]:int
	 *   能显示的最大值.
	 *   [warn]:int
	 *   预警值, -1表示不使用此功能.
	 * 返回值:
	 *   无
	 */
	protected void init(int digit, int min, int max, int warn) {
		// A digit of 0 or less keeps m_iDigit at 1, and a negative min keeps 0.
		if(digit > 0)     m_iDigit           = digit;
		if(min >= 0)      m_iMin             = min;
		// max is kept only if it is above min and fits in digit digits; otherwise all nines are
		// used, e.g. 99 for two digits.
		if(max >min && max < Math.pow(10, digit))    m_iMax       = max;
		else							              m_iMax       = (int)(Math.pow(10, digit) - 1);
		// The warning colour is enabled only when min < warn <= max, so -1 leaves it off.
		if(warn > min && warn <= max){
			m_bWarnAvaliable    = true;
			m_iWarnLevel        = warn;
		}
		m_Numbers      = NUMBER_NORMAL;
		if(m_iNumber < m_iMin || m_iNumber > m_iMax) m_iNumber = m_iMin;
		if(m_bWarnAvaliable && m_iNumber >= m_iWarnLevel) m_Numbers = NUMBER_WARN;
		// Each digit takes one 16x20 cell, so two digits give 32x20.
		setMinimumSize(new Dimension(NUMBER_WIDTH*digit, NUMBER_HEIGHT));
		setPreferredSize(new Dimension(NUMBER_WIDTH*digit, NUMBER_HEIGHT));
		setBackground(Color.black);
	}

	/**
	 * 功能:
	 *   设置数值.
	 * 参数说明:
	 *   [number]:int 在范围之内的数字.
	 * 返回值:
	 *   无
	 */
	public void setNumber(int number){
		// Out-of-range values are ignored, keeping the previous number and colour.
		if(number < m_iMin || number > m_iMax){
			return;
		}

		m_iNumber = number;

		// With warnings off, whatever image is already chosen stays.
		if(m_bWarnAvaliable){
			if(m_iNumber >= m_iWarnLevel)
				m_Numbers      = NUMBER_WARN;
			else
				m_Numbers      = NUMBER_NORMAL;
		}

		repaint();
	}
	
	/**
	 * 功能:
	 *   获取数值.
	 * 参数说明:
	 *   无
	 * 返回值:
	 *   返回当前计数值
	 */
	public int getNumber(){
		return m_iNumber;
	}

	/**
	 * 功能:
	 *   设置最小值.
	 * 参数说明:
	 *   [number]:int 必须大于0.
	 * 返回值:
	 *   无
	 */
	public void setMin(int number){
		if(number > 0){
			m_iMin = number;
		}
	}

	/**
	 * 功能:
	 *   设置最大值.
	 * 参数说明:
	 *   [number]:int
	 *   必须大于最小值.
	 * 返回值:
	 *   无
	 */
	public void setMax(int number){
		if(number > m_iMin){
			m_iMax = number;
		}
	}

	/**
	 * 功能:
	 *   设置预警值.
	 * 参数说明:
	 *   [number]:int
	 *   设置预警值. 
	 * 返回值:
	 *   无
	 */
	public void setWarnLevel(int number){
		if(number >= m_iMin && number <= m_iMax){
			m_iWarnLevel = number;

			//检测并自动改变预警字体显示
			setNumber(getNumber());
		}
	}

	/**
	 * 功能:
	 *   是否使用预警功能.
	 * 参数说明:
	 *   [flag]:boolean
	 *   true 为使用
	 * 返回值:
	 *   无
	 */
	public void setWarnAvaliable(boolean flag){
		m_bWarnAvaliable = flag;
	}

	/**
	 * 功能:
	 *   询问是否使用该功能.
	 * 参数说明:
	 *   无
	 * 返回值:
	 *   true为使用
	 */
	public boolean isWarnAvaliable(){
		return m_bWarnAvaliable;
	}
	
	/**
	 * 功能:
	 *   画图.
	 * 参数说明:
	 *   [g]Graphics 画布.
	 * 返回值:
	 *   无
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		int number = m_iNumber;
		int bit = 0;
		// Digits are drawn from right to left, units first, and leading zeros are shown: 7 on two
		// digits reads "07". The source x value bit*16 selects that digit's cell from the image
		// strip.
		for(int i=1; i<=m_iDigit;i++){
			bit    = number%10;          // 得到对应显示的数值
			number = number/10;          // 将数值降一个单位

			g.drawImage(m_Numbers, (m_iDigit-i)*NUMBER_WIDTH, 0, (m_iDigit-i+1)*NUMBER_WIDTH, NUMBER_HEIGHT,
					bit*NUMBER_WIDTH, 0, (bit+1)*NUMBER_WIDTH, NUMBER_HEIGHT, this);
		}
	}
}
