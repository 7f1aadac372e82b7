/*
 * Runs startup checks for the current process: one license check and two version comparisons. The
 * version checks read component versions from a local upgrade-history XML file and wrap them in an
 * ObjService request. Each check hands its request to SelfmCommonFunction and decides by the
 * ERROR_CODE of the reply, returning false whenever the reply is null. The distributive check also
 * sorts the install by which launcher files exist relative to the working directory, then clears
 * auto-upgrade packages according to the result.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.selfm.util.GlobalConfigUtils;
import com.velsano.nms.selfm.util.SelfmCommonFunction;

import java.io.File;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class InitValidateBootTaskImpl implements InitValidateBootTask {

    /**
     * Every check logs to the "selfm" logger.
     */
    private Logger logger = LogFactory.getLogger("selfm");

    /**
     * Package-private, so code outside com.velsano.nms.boot gets instances only through
     * ValidateBootTaskFactory.
     */
    InitValidateBootTaskImpl() {
    }

    /**
     * True only when a reply arrives and its ERROR_CODE is 0; any other code, such as 1, gives
     * false.
     */
    public Boolean execCheckLicense() {
        logger.info("Begin check license to process. process run path " + System.getProperty("user.dir"));

        ObjService obj = new ObjService();
        String processName = SelfmCommonFunction.getCurrentProcessName();
        // The empty ObjService passed in is replaced by whatever comes back, and a null result is
        // handled just below.
        obj = SelfmCommonFunction.checkLicenseAndOEM(processName, "checkProcessValid", obj);
        if (obj == null) {
            logger.error("receive message is null,happen error!");
            return false;
        } else {
            logger.info("receive check license message,result:/n" + obj);
        }
        if (obj.getIntValue("ERROR_CODE") == 0) {
            logger.info("Process run path" + System.getProperty("user.dir") + ",License has right");
            return true;
        } else {
            logger.error("Process run path" + System.getProperty("user.dir") + ",License has no right");
            return false;
        }

    }

    /**
     * Sends the local component versions plus an install-type code, and returns true only for
     * ERROR_CODE 0.
     */
    public Boolean execCompareVerByDistributive() {
        logger.info("Begin compare version to Distributive. Distributive run path"
                + System.getProperty("user.dir"));

        ObjService obj = new ObjService();

        ObjService info = getUpgradeProperty();
        // Only a parse failure yields null here; a missing XML file yields an empty ObjService, so
        // the comparison still runs with no versions.
        if (info == null) {
            logger.error("read local upgradehistory.xml failure");
            return false;
        }
        obj.addContainedObject(info);
        obj = SelfmCommonFunction.compareVersion("DISTRIBUTIVE", getDistributviveStatus(), obj);
        if (obj == null) {
            logger.error("receive message is null,happen error!");
            return false;
        }
        // Resolved against the working directory, two levels up: with a working directory of
        // /a/b/c the first file is /a/upackage_autoupgrade.zip.
        String autoUpackage_path_for_all = "../../upackage_autoupgrade.zip";
        String autoUpackage_path_for_client = "../../upackage_autoupgrade_for_client.zip";
        String autoUpackage_path_for_pm = "../../upackage_autoupgrade_for_pm.zip";

        // On code 0 all three packages are removed whatever their size; otherwise only zero-length
        // ones go, so a non-empty package stays in place.
        if (obj.getIntValue("ERROR_CODE") == 0) {
            logger.info("Distributive service  doesn't need to upgrade!");
            deleteUpgradeFile(autoUpackage_path_for_all);
            deleteUpgradeFile(autoUpackage_path_for_client);
            deleteUpgradeFile(autoUpackage_path_for_pm);
            return true;
        } else {
            logger.info("Distributive service needs to upgrade!");
            deleteErrorUpgradeFile(autoUpackage_path_for_all);
            deleteErrorUpgradeFile(autoUpackage_path_for_client);
            deleteErrorUpgradeFile(autoUpackage_path_for_pm);
            return false;
        }
    }

    /**
     * Deletes the file if present; a failed delete is ignored without logging.
     */
    private void deleteUpgradeFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.delete()) {
                logger.info("The auto upgrade package(" + path + ")has been deleted!");
            }
        }
    }

    /**
     * Unlike deleteUpgradeFile, logs a failed delete, and leaves any non-empty file untouched.
     */
    private void deleteErrorUpgradeFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // only empty packages are treated as broken downloads
            if (file.length() == 0) {
                if (file.delete()) {
                    logger.info("The auto upgrade package(" + path + ")has been deleted!");
                } else {
                    logger.info("Delete auto upgrade package(" + path + ")failed!");
                }

            }


        }
    }

    /**
     * A null process name returns false before the XML file is read. The request carries
     * PROCESSNAME and the versions, with an empty string as the status argument, and ERROR_CODE 0
     * gives true.
     */
    public Boolean execCompareVerByProcess() {
        logger.info("Begin compare version to process. process run path " + System.getProperty("user.dir"));
        String processName = SelfmCommonFunction.getCurrentProcessName();
        if (processName == null) {
            return false;
        }

        ObjService obj = new ObjService();
        obj.setValue("PROCESSNAME", processName);
        ObjService info = getUpgradeProperty();
        if (info == null) {
            logger.error("read local upgradehistory.xml failure");
            return false;
        }
        obj.addContainedObject(info);
        obj = SelfmCommonFunction.compareVersion("PROCESS", "", obj);
        if (obj == null) {
            logger.error("receive message is null,happen error!");
            return false;
        } else if (obj.getIntValue("ERROR_CODE") == 0) {
            logger.info("PROCESS-processName needs to upgrade!");
            return true;
        } else {
            logger.info("PROCESS-processName doesn't needs to upgrade!");
            return false;
        }
    }

    /**
     * Three outcomes: an empty ObjService when the file is absent, one id-to-version entry per
     * component when parsing succeeds, and null on any exception.
     */
    private ObjService getUpgradeProperty() {
        ObjService data = new ObjService();
        SAXBuilder builder = new SAXBuilder();
        // External general and parameter entities are not resolved while this file is parsed.
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // One level above the working directory: from /a/b/c this is
        // /a/b/upackage/upgradehistory.xml.
        File upGradeFile = new File("../upackage/upgradehistory.xml");
        if (!upGradeFile.exists()) {
            logger.info("Upgrade file '" + upGradeFile.getAbsolutePath() + "' is not existed!");
            return new ObjService();
        }
        try {
            Document doc = builder.build(upGradeFile);
            // If the root has no "components" child, getChild returns null and the resulting
            // exception is caught below, giving null.
            List<?> componentList = doc.getRootElement().getChild("components").getChildren();
            int size = componentList.size();


            for (int i = 0; i < size; i++) {
                Element component = (Element) componentList.get(i);

                // Every child element counts, whatever its tag: <component id="X" version="2.1"/>
                // stores key X with value 2.1.
                data.setValue(component.getAttributeValue("id"), component.getAttributeValue("version"));

            }

            return data;
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    /**
     * True only when the client launcher exists and neither the pm1000 nor the server launcher
     * does.
     */
    private boolean isOnly_Client_install() {
        return getClient().exists() && !(getPM().exists()) && !(getServer().exists());

    }

    private boolean isOnly_pm1000_install() {
        return !(getClient().exists()) && (getPM().exists()) && !(getServer().exists());
    }

    // "1": client only, "2": pm1000 only, "3": anything else
    private String getDistributviveStatus() {
        // The two tests cannot both pass; client plus pm1000, or no launcher at all, falls through
        // to "3".
        if (isOnly_Client_install()) {
            return "1";
        }
        if (isOnly_pm1000_install()) {
            return "2";
        }
        return "3";

    }

    /**
     * The .exe name is used on Windows and the .sh name elsewhere; callers only test whether it
     * exists.
     */
    private File getClient() {
        return new File(GlobalConfigUtils.isWinOS() ? "../client/RunClient.exe"
                : "../client/RunClient.sh");
    }

    private File getPM() {
        return new File(GlobalConfigUtils.isWinOS() ? "../pm1000/PerfMonitor.exe"
                : "../pm1000/PerfMonitor.sh");
    }

    private File getServer() {
        File file = new File(GlobalConfigUtils.isWinOS() ? "../server/InstanceServer.exe"
                : "../server/InstanceServer.sh");
        // Falls back to RunServer.exe on every OS, and the returned file may still not exist.
        if (!file.exists()) {
            file = new File("../server/RunServer.exe");
        }

        return file;
    }
}
