/*
 * Abstract navigation over wizard pages: the first and last pages, and the pages after or before a
 * given page.
 */
package com.velsano.nms.platform.client.ui;

public abstract class WizardSequence
{
    public abstract JWizardPage getFirstPage();
    
    public abstract JWizardPage getNextPage(JWizardPage page);
    
    public abstract JWizardPage getLastPage();
    
    public abstract JWizardPage getPreviousPage(JWizardPage page);
}
