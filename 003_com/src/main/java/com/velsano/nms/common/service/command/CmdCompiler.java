/*
 * Builds, compiles and loads a client-side class for a command interface at run time. The
 * constructor fixes the output directory and the remote package and class names.
 * generateCmdRemoteClass first tries to load an existing class. Only if that fails does it fill
 * the source templates with the interface's method names, write the .java file, run an external
 * javac on it and load the result. Generated classes extend RemoteRCCmdObject, and each generated
 * method forwards its own name and argument to invoke. One static URLClassLoader over the output
 * directory is shared by all instances and serves every load.
 */
package com.velsano.nms.common.service.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * <p>
 * Description:动态编译客户端命令
 * </p>
 * 
 */

public class CmdCompiler
{
    /**
     * <p>
     * Description:日志文件指向{@link Logger}日志类
     * </p>
     */
    Logger                      logger                     = LogFactory.getDefaultLogger();
    
    /**
     * 客户端命令实现类的源码头部模板
     */
    private final static String header            = "package <package>;\r\n"
                                                          + "import com.velsano.nms.platform.cnet.*;\r\n"
                                                          + "import com.velsano.nms.common.service.command.*;\r\n"
                                                          + "import com.velsano.nms.util.ErrorObjService;\r\n"
                                                          + "import <FullInterfaceName>;\r\n\r\n"
                                                          + "public class <IName>Remote extends RemoteRCCmdObject \r\n"
                                                          + "       implements <IName> \r\n" + "{\r\n";
    
    /**
     * 客户端命令的实现方法
     */
    private final static String method                     = "    public ErrorObjService <Method>(ObjService para)\r\n"
                                                                   + "    {\r\n"
                                                                   + "         ErrorObjService result = invoke(\"<Method>\",para);\r\n"
                                                                   + "         return result;\r\n"
                                                                   + "    }\r\n\r\n";
    
    /**
     * Closes the class body opened by header; generateJava prints it after the last method.
     */
    private final static String tail                       = "}";
    
    /**
     * 客户端命令的接口类
     */
    private Class<?>  cmdClass;
    
    /**
     * 客户端命令的接口名
     */
    private String              simpleIName;
    
    /**
     * 客户端命令的包名
     */
    private String              strCmdPackage;
    
    /**
     * 客户端命令生成的Java源文件名
     */
    private String              simpleRemoteCmdName;
    
    /**
     * RCServer的缺省临时目录，用来存放动态生成的命令Java文件和Class文件
     */
    private String              cmdClassDirectory;
    
    /**
     * 生成的Java源文件内容
     */
    private String              sourceRemoteCmdClassCode;
    
    /**
     * java的类加载器
     */
    private static URLClassLoader     cmdclassLoader             = null;
    

     /**
     * 构造方法：初始化命令Class、接口名、包名
     */
    public CmdCompiler(Class<?> cmdClass)
    {
        // Must run before the loader is built, because it sets cmdClassDirectory, the loader's
        // only URL.
        makeCmdClassDirectory();
        // The loader is static and created once, so every later CmdCompiler reuses the one built
        // from the first instance's directory; if building it fails the field stays null,
        // loadCmdClass returns null, and the next instance tries again.
        if (cmdclassLoader == null)
        {
            try
            {
                ClassLoader loader = ClassLoader.getSystemClassLoader();
                URL [] urls = new URL [1];
                urls[0] = new File(cmdClassDirectory).toURI().toURL();
                // The system class loader is the parent, so the generated class can resolve
                // RemoteRCCmdObject and the command interface when they are on the class path.
                cmdclassLoader = new URLClassLoader(urls,loader);
            } catch (Exception ex)
            {
            }
        }

        this.cmdClass = cmdClass;
        simpleIName = cmdClass.getSimpleName();
        // Example: interface a.b.Foo gives simpleIName Foo, simpleRemoteCmdName FooRemote and
        // strCmdPackage a.b.remote, the same names RCCmdFactory tries with Class.forName before
        // compiling.
        this.simpleRemoteCmdName = simpleIName + "Remote";

        String fullCmdIName = cmdClass.getName();
        int pos = fullCmdIName.lastIndexOf('.');

        // With no package, pos is -1 and substring throws StringIndexOutOfBoundsException;
        // RCCmdFactory.generateRemoteCmdClass catches it and returns null.
        this.strCmdPackage = fullCmdIName.substring(0,pos) + ".remote";
    }

    

     /**
     * 生成客户端命令的Java代码、编译代码和代码加载
     * 
     * @return 客户端命令的Class实例
     */
    public Class<?> generateCmdRemoteClass()
    {
        //load cmd class
        Class<?> cmdclass= loadCmdClass();
        // A class compiled earlier into the same directory is reused without regenerating the
        // source.
        if(cmdclass != null)
            return cmdclass;
        
        logger.debug("****** Auto produce remote command java code and compile it : " + simpleIName);
        // The order matters: generateJava fills sourceRemoteCmdClassCode, outSourceFile writes it,
        // and compile reads the written file.
        generateJava();
        //write source code to file
        outSourceFile(cmdClassDirectory);
        
        //compile
        if(compile())
            return loadCmdClass();
        // Null when javac cannot start or exits nonzero; compile has already logged the errors.
        return null;
    }
    
    

    /**
     * 生成客户端命令的Java代码
     */
    public void generateJava()
    {
        // The source is built in memory and stored in sourceRemoteCmdClassCode only after the
        // writer is closed.
        CharArrayWriter cw = new CharArrayWriter();

        try
        {
            PrintWriter writer = new PrintWriter(cw,true);
            String myheader = header;

            // Example for a.b.Foo: the header becomes package a.b.remote, imports a.b.Foo and
            // declares FooRemote extends RemoteRCCmdObject implements Foo.
            myheader = myheader.replaceAll("<package>",strCmdPackage);
            myheader = myheader.replaceAll("<IName>",simpleIName);
            myheader = myheader.replaceAll("<FullInterfaceName>",cmdClass.getName());

            writer.println(myheader);

            // Each name becomes a method taking ObjService and returning ErrorObjService that
            // calls invoke with that name, so query yields query(ObjService para) returning
            // invoke("query",para); the interface must declare only such methods with distinct
            // names, or the generated class fails to implement it or repeats a method and javac
            // rejects it.
            String [] ms = getMethods();
            for(int i = 0; i < ms.length; i++)
            {
                String myMethod = method;
                String cmdMethod = ms[i];

                myMethod = myMethod.replaceAll("<Method>",cmdMethod);
                writer.println(myMethod);
            }//end for each method

            writer.println(tail);
            writer.close();
        }//end try
        catch(Exception e)
        {
            // After a failure the exception is logged, and whatever was written so far still
            // becomes the source.
            logger.error(e);
        }

        sourceRemoteCmdClassCode = cw.toString();
    }//end generateJava

    /**
     * 将客户端命令的Java源码输出到文件中
     * 
     * @param dstDir
     *            目标文件目录
     */
    public void outSourceFile(String dstDir)
    {
        // The file is named after the public class, FooRemote.java, because javac requires a
        // public class to sit in a file of its own name.
        String outFileName = dstDir + File.separator + simpleRemoteCmdName + ".java";
        try
        {
            FileOutputStream fo = new FileOutputStream(outFileName);
            PrintWriter writer = new PrintWriter(fo);
            // println appends a line separator after the source; this PrintWriter encodes with the
            // platform default charset.
            writer.println(this.sourceRemoteCmdClassCode);
            writer.flush();
            writer.close();
            fo.close();
        }//end try
        catch(Exception e)
        {
            // A write failure is only logged; compile then runs on whatever file exists, and its
            // exit status decides the outcome.
            logger.error(e);
        }//end catch
    }//end outSourceFile


    
    /**
     * 将客户端命令的Java源码输出到缺省的文件中
     * 
     * 缺省目录由系统属性temp.cmdclasses.dir指定，未指定时为user.dir下的tempclasses目录
     */
    public void outSourceFile()
    {
        // Writes to the directory chosen by makeCmdClassDirectory.
        outSourceFile(cmdClassDirectory);
    }


    /**
     * 编译客户端命令类
     */
    public boolean compile()
    {
        // The running JVM's class path is handed to javac so the source can resolve
        // RemoteRCCmdObject, ObjService and the command interface.
        String class_path = System.getProperty("java.class.path");

        // The trailing space only separates arguments in the logged command string; it is trimmed
        // before exec.
        String fullSrcName = cmdClassDirectory + File.separator + simpleRemoteCmdName +  ".java ";
        String fullCmd  =  findJavac() + "  -cp \"" + class_path + "\" " +
                fullSrcName + " -d " + cmdClassDirectory + File.separator;

        logger.trace("Compile Command : " + fullCmd);
        boolean ok = false;
        Process process = null;
        try
        {
            Runtime runtime = Runtime.getRuntime();
            // one argument each, so a class path or directory holding spaces or quotes stays whole
            process = runtime.exec(new String[] {findJavac(), "-cp", class_path, fullSrcName.trim(), "-d", cmdClassDirectory + File.separator});
            // The error stream is read to its end before waitFor so javac cannot stall on a full
            // pipe; each line is logged as an error.
            InputStream in = process.getErrorStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String s = reader.readLine();
            while(s != null)
            {
                logger.error(s);
                s = reader.readLine();
            }
            // Waits for javac to finish; success means exit status 0.
            ok = process.waitFor() == 0;
        } //end try
        catch(Exception e)
        {
            logger.error(e);

            // A failure to start javac or to read its output returns false, after the finally
            // block has run.
            return false;
        }
        finally
        {
            // Closing all three streams releases the pipes held for the child process.
            if(process != null)
            {
                closeQuietly(process.getInputStream());
                closeQuietly(process.getOutputStream());
                closeQuietly(process.getErrorStream());
            }
        }

        return ok;
    }

    /**
     * Closes c when it is not null and ignores any exception, so one failing stream never stops
     * the others from closing.
     */
    private void closeQuietly(Closeable c)
    {
        try
        {
            if(c != null)
                c.close();
        }
        catch(Exception e)
        {
        }
    }



    /**
     * 加载客户端命令的远端接口类
     */
    private Class<?> loadCmdClass()
    {
        try
        {
            // Resolves through the shared loader, which asks the system class loader first and
            // then looks under cmdClassDirectory; any failure, a null loader included, gives null.
            String class_name = strCmdPackage + '.' + simpleRemoteCmdName;
            return cmdclassLoader.loadClass(class_name);
        } //end try
        catch(Exception ex)
        {
        }

        return null;
    }

    /**
     * 获得命令类方法列表
     * 
     * @return 类方法数组
     */
    private String [] getMethods()
    {
        // getDeclaredMethods returns only the methods the interface itself declares, not inherited
        // ones, in no guaranteed order; that order only sets the order of the methods in the
        // source.
        Method [] ms = this.cmdClass.getDeclaredMethods();
        String [] list = new String[ms.length];

        int len = ms.length;

        for(int i = 0; i < len; i++)
        {
            list[i] = ms[i].getName();
        }//end for

        return list;
    }//end getMethods


    private String findJavac()
    {
        // Windows uses the backslash separator, so there the executable is javac.exe.
        String defaultCmd = File.separatorChar == '\\' ? "javac.exe" : "javac";
        // Looked up first under java.home/bin, then under user.dir/bin; if neither exists the bare
        // name is returned and exec resolves it through the process search path.
        String jre_home = System.getProperty("java.home");
        String javac_cmd_name = jre_home + File.separator + "bin" + File.separator + defaultCmd;
        File f = new File(javac_cmd_name);
        if(f.exists())
            return javac_cmd_name;

        String user_dir = System.getProperty("user.dir");
        javac_cmd_name = user_dir + File.separator + "bin" + File.separator + defaultCmd;

        f = new File(javac_cmd_name);
        if(f.exists())
            return javac_cmd_name;

        return defaultCmd;
    }//end findJavac()

    private void makeCmdClassDirectory()
    {
        // The directory can be set from outside through this property; when it is unset it becomes
        // user.dir/tempclasses and is stored back, so later instances in this JVM use the same
        // directory.
        String tmpDir = System.getProperty("temp.cmdclasses.dir");

        if(tmpDir == null)
        {
            String user_dir = System.getProperty("user.dir");
            tmpDir = user_dir + File.separator + "tempclasses";
            System.setProperty("temp.cmdclasses.dir",tmpDir);
        }

        File f = new File(tmpDir);

        // mkdir creates only the last level, so the parent directory must already exist.
        if(!f.exists())
            f.mkdir();

        cmdClassDirectory = tmpDir;
    }//end makeCmdClassDirectory
}
