/*
 * Collects URLs of classpath resources under a base path whose names end with a suffix, scanning
 * directories and jar files at construction. parse asks the class loader for every root matching
 * basePath, then walks directories recursively or lists jar entries, adding matches to items.
 * Callers iterate with hasMoreItem then nextItem, and pos is a shared one-based cursor, so each
 * nextItem must follow exactly one hasMoreItem.
 */
package com.velsano.nms.util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ResourceFinder {
    protected ArrayList<URL> items = new ArrayList<URL>();
    String basePath;
    String suffix;
    int pos = 0;

    public ResourceFinder(String basePath,String suffix){
        this.basePath = basePath;
        this.suffix =suffix;
        parse();
    }

    /**
     * Advances the cursor on every call, so calling it twice without nextItem skips an item; past
     * the end it keeps returning false.
     */
    public boolean hasMoreItem(){
        pos++;
        if(pos > items.size()){
            return false; }
        else{
            return true;}
    }

    /**
     * Returns the item the last hasMoreItem moved to; before any hasMoreItem it reads index -1 and
     * throws.
     */
    public URL nextItem(){
        return items.get(pos-1);
    }
    private void parse(){
        try{
            // Any exception while scanning is caught below and logged, which ends the scan; URLs
            // found before it stay in items.
            Enumeration resources =getClass().getClassLoader().getResources(basePath);
            while(resources.hasMoreElements()) {
                URL url = (URL) resources.nextElement();
                String protocol = url.getProtocol();
                // Decoding turns escapes such as %20 back into characters so the path can be
                // opened as a file.
                String file = URLDecoder.decode(url.getFile(),"UTF-8");
                if(protocol.equalsIgnoreCase("file")){
                    // Drops the '/' before a Windows drive letter ("/D:/..."); other paths stay absolute.
                    loadFromDirectory(file.matches("/[A-Za-z]:.*") ? file.substring(1) : file);
                }else if(protocol.equalsIgnoreCase("jar")){
                    // Strips "file:" plus "!/" and basePath from a jar URL's file part. For
                    // example, "file:/a/b.jar!/config/menu" (26 chars) with basePath "config/menu"
                    // (11) gives substring(5, 13) = "/a/b.jar"; only a Windows drive ("/D:/...") loses its '/'.
                    String path =file.substring(5, file.length()-basePath.length()-2);
                    if(path.matches("/[A-Za-z]:.*")){
                        path = path.substring(1);
                    }
                    loadFromJarFile(path);
                }else{
                    System.out.println("******************&&&  Unknown protocol type &&&*******************");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            System.out.println("Failed to find resource in path : "+basePath+" ,exception info:"+e);
        }
    }

    private void loadFromDirectory(String directory) throws Exception{
        if(!directory.endsWith("/"))
            directory+="/";
        // list returns null for a path that is not a readable directory, and the resulting
        // exception ends the whole scan in parse.
        String [] names = new File(directory).list();
        for(int i = 0 ; i< names.length ; i++){
            String path =directory+"/"+names[i];
            if(new File(path).isDirectory()){
                loadFromDirectory(path);
            }
            else {
                if(names[i].endsWith(suffix)){
                    URL url = new File(directory+names[i]).toURI().toURL();
                    items.add(url);
                }
            }
        }
    }


    private  void  loadFromJarFile(String jarFile) throws Exception{
        JarFile jar = new JarFile(new File(jarFile));
        try{
        Enumeration entries =jar.entries();
        while(entries.hasMoreElements()){
            JarEntry entry = (JarEntry)entries.nextElement();
            String name =entry.getName().trim();
            // Names are matched by prefix, so entries in subfolders of basePath count too; each
            // becomes a URL like jar:file:/a/b.jar!/config/menu/x.xml.
            if(name.startsWith(basePath) && name.endsWith(suffix)){
                // The added '/' restores an absolute form for a Windows path whose slash was
                // stripped, so D:/b.jar becomes file:/D:/b.jar.
                String uri ="file:"+(jarFile.startsWith("/") ? "" : "/")+jarFile+"!/"+name;
                URL url = new URL("jar","",uri);
                items.add(url);
            }
        }
        }finally{
            jar.close();
        }
    }

    /**
     * Demo that prints the first .xml resource under config/menu, byte by byte as characters.
     */
    public static void main(String[] args) {
        ResourceFinder rs = new ResourceFinder("config/menu", ".xml");
        try{
            if(rs.hasMoreItem()){
                URL url = rs.nextItem();
                InputStream input = url.openStream();
                int i = input.read();
                while(i!=-1){
                    System.out.print((char)i);
                    i=input.read();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
