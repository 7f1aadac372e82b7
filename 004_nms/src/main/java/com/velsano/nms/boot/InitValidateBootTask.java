/*
 * Declares the three startup checks a process runs, each answering true or false.
 */
package com.velsano.nms.boot;

public interface InitValidateBootTask {
    public Boolean execCompareVerByProcess();

    public Boolean execCompareVerByDistributive();

    public Boolean execCheckLicense();
}
