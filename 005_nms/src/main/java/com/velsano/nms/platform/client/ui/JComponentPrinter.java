/*
 * Prints a Swing component as one page, scaled to fit the printable area. print() names the job,
 * lets the user pick a page format, wraps this Printable in a Book with that format and prints
 * only if the print dialog is confirmed. The print callback then paints the component into an
 * offscreen image cached in m_Canvas and draws it scaled at the imageable origin.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;

public class JComponentPrinter implements Printable {
	protected int m_iMaxNumPage = 0;
	protected String m_Title = "";
	protected JComponent m_Target = null;
	protected Image m_Canvas = null;

	public JComponentPrinter(String strTitle,JComponent oTarget){
		this.m_Title = strTitle;
		this.m_Target = oTarget;
		
		this.m_iMaxNumPage = 1;
		
		Dimension oDim = this.m_Target.getSize();
		// createImage yields null when the component is not displayable; the print callback
		// recreates the canvas in that case.
		this.m_Canvas = this.m_Target.createImage(oDim.width,oDim.height);
	}
	
	public JComponentPrinter(JComponent oTarget){
		this.m_Target = oTarget;
		
		this.m_iMaxNumPage = 1;
		
		Dimension oDim = this.m_Target.getSize();
		this.m_Canvas = this.m_Target.createImage(oDim.width,oDim.height);
	}
	
	/**
	 * @return	The title used as the name of the print job.
	 */
	public String getTitle(){
		return this.m_Title;
	}
	
	/**
	 * Set the title used as the name of the print job.
	 * @param	strTitle
	 * 	The title of the print job.
	 */
	public void setTitle(String strTitle){
		this.m_Title = strTitle;
	}
	
	public void print(String strTitle) throws PrinterException{
		this.setTitle(strTitle);
		this.print();
	}
	
	public void print() throws PrinterException{
		PrinterJob oPrintJob = PrinterJob.getPrinterJob();

		// m_Title starts as an empty string, so the fallback name applies only after
		// setTitle(null).
		oPrintJob.setJobName((this.m_Title == null) ? "Table Contents" : this.m_Title);

		PageFormat oPageFormat = oPrintJob.pageDialog(oPrintJob.defaultPage());

		Book oDoc = new Book();
		oDoc.append(this, oPageFormat);

		oPrintJob.setPageable(oDoc);

		if(oPrintJob.printDialog()){
			oPrintJob.print();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics oGraphics,PageFormat oPageFormat,int iPage) throws PrinterException{
		// Only page index 0 exists; any later index reports NO_SUCH_PAGE.
		if(iPage == 0){
			this.m_iMaxNumPage = 1;
		}
		
		if(iPage >= this.m_iMaxNumPage){
			return Printable.NO_SUCH_PAGE;
		}
		
		int iWidth = 0;
		int iHeight = 0;

		// Both orientations take the same imageable size; landscape also clips drawing to the
		// imageable rectangle.
		if(oPageFormat.getOrientation() == PageFormat.PORTRAIT){
			iWidth = (int) oPageFormat.getImageableWidth();
			iHeight = (int) oPageFormat.getImageableHeight();
		}
		else{
			iWidth = (int) oPageFormat.getImageableWidth();
			iHeight = (int) oPageFormat.getImageableHeight();
			oGraphics.setClip((int) oPageFormat.getImageableX(), (int) oPageFormat.getImageableY(), iWidth, iHeight);
		}

		// 准备将指定的组件绘制到页面上,首先获取组件的宽度和高度
		Dimension oDim = this.m_Target.getSize();
		int iSrcWidth = oDim.width;
		int iSrcHeight = oDim.height;
		
		// The canvas is rebuilt when missing or when the component has been resized since it was
		// created, falling back to an RGB BufferedImage if createImage gives null.
		if(this.m_Canvas == null || this.m_Canvas.getWidth(null) != iSrcWidth || this.m_Canvas.getHeight(null) != iSrcHeight){
			this.m_Canvas   = this.m_Target.createImage(iSrcWidth,iSrcHeight);
			if(this.m_Canvas == null){
				this.m_Canvas = new BufferedImage(iSrcWidth,iSrcHeight,BufferedImage.TYPE_INT_RGB);
			}
		}
		
		Graphics oTargetGraphics = this.m_Canvas.getGraphics();
		
		this.m_Target.paintAll(oTargetGraphics);
		oTargetGraphics.dispose();
		
		// 按页面大小等比缩放组件的宽度和高度
		double iPreferWidth  = new Double(iWidth).doubleValue();
		double iSourceWidth  = new Double(iSrcWidth).doubleValue();
		double iPreferHeight = new Double(iHeight).doubleValue();
		double iSouceHeight  = new Double(iSrcHeight).doubleValue();

		double iRatioH = iPreferWidth / iSourceWidth;
		double iRatioV = iPreferHeight / iSouceHeight;

		double iRatio = 0;
		// Taking the smaller ratio keeps both sides on the page and preserves the aspect ratio: a
		// 936x400 component on a 468x648 area gives 0.5 versus 1.62, so it prints at 468x200.
		if(iRatioH > iRatioV){
			iRatio = iRatioV;
		}
		else{
			iRatio = iRatioH;
		}

		iSrcWidth = new Double(iSrcWidth * iRatio).intValue();
		iSrcHeight =  new Double (iSrcHeight * iRatio).intValue();

		oGraphics.drawImage(this.m_Canvas,(int) oPageFormat.getImageableX(),(int) oPageFormat.getImageableY(),iSrcWidth,iSrcHeight,this.m_Target);
	
		return Printable.PAGE_EXISTS;
	}	
}
