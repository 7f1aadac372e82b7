/*
 * Resolves localized strings, icons and images for the client from Java resource bundles, using a
 * shared static locale, vendor and module table. reloadResources scans the XML files under
 * config/i18n. For each module name it records the bundle base name of the first Resource entry
 * matching the current vendor. The module-keyed lookups read that table, then load the bundle for
 * LOCALE on every call, so a setLocale change applies to the next lookup. A missing bundle or key
 * does not throw: string lookups return the key itself, and the icon and image lookups then use
 * that key as a classpath path.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.ResourceFinder;
import com.velsano.nms.util.decoder.XMLFileDecoder;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * 资源管理器。
 * 所有与本地化支持相关的静态方法都由该类管理。
 * <p>
 * Title: ResourceManager.java<br>
 * Description: 资源管理器。
 */
public class ResourceManager {

	protected static Locale LOCALE = Locale.getDefault();
	private static String I18N_DIR = "config/i18n";
	/**
	 * Compared case-sensitively with each Resource's vendor attribute; a Resource whose vendor is
	 * absent or empty counts as "default".
	 */
	private static String VENDOR = "default";
	/**
	 * Maps module name to bundle base name and is filled only by reloadResources; until that runs,
	 * every module lookup falls back to returning the key.
	 */
	private static Hashtable<String, String> RESOURCE_TABLE = new Hashtable<String, String>();

	private static Logger m_logger = LogFactory.getLogger("I18N");

	/**
	 * 设置当前本地化参数。
	 * 在切换本地化类型时，调用setLocale()和reloadResources()这两个方法。
	 * 
	 * @param locale 本地化类型。
	 */
	public static void setLocale( Locale locale ){
		LOCALE = locale;
		m_logger.info("Change the localized param to '" + LOCALE.getLanguage() + "_" + LOCALE.getCountry() + "'");
	}

	public static Locale getLocale(){
		return LOCALE;
	}

	/**
	 * 获取一组本地化信息。
	 * 
	 * @param resBasename 资源源文件的基本名。例如：MainFrameResource。
	 * 
	 * @return 资源源文件集合。
	 */
	public static ResourceBundle getResourceBundle( String resBasename ){
		ResourceBundle resbundle = null;

		// Resource
		m_logger.trace("***Resource: " + resBasename + "***");

		// Get the resources
		try{
			// A missing bundle, or a null base name from an unknown module, ends up in the catch
			// and yields null, which the getters below treat as "return the key".
			resbundle = ResourceBundle.getBundle(resBasename, LOCALE);
		}catch( Exception e ){
			m_logger.fatal(e);
		}

		return resbundle;
	}

	public static Object getObject( ResourceBundle rb, String key ){
		if( rb == null ){
			// With no bundle the key is its own value, so callers still get something displayable.
			return key;
		}
		try{
			Object object = rb.getObject(key);
			m_logger.trace("	" + key + " = " + object);
			return object;
		}catch( Exception e ){
			m_logger.info("Can't find the value for '" + key + "'.");
			return key;
		}
	}

	/**
	 * 根据指定名称，获取其对应的值。
	 * 
	 * @param rb 包含指定名称与其值的资源源文件集合。
	 * @param name 资源名称。
	 * 
	 * @return 名称所对应的值。
	 */
	public static String getString( ResourceBundle rb, String name ){
		if( rb == null ){
			return name;
		}
		try{
			String value = rb.getString(name);
			m_logger.trace("	" + name + " = " + value);
			return value;
		}catch( Exception e ){
			m_logger.info("Can't find the value for '" + name + "'.");
			return name;
		}
	}

	/**
	 * The module table is rebuilt at once, so later module lookups use the new vendor's bundles.
	 */
	public static void setVendor( String vendor ){
		VENDOR = vendor;
		m_logger.info("Change the vendor to '" + vendor + "'");
		reloadResources();
	}

	public static String getVendor(){
		return VENDOR;
	}

	/**
	 * Unlike getString(module, name), an unknown module returns null here without attempting any
	 * bundle load.
	 */
	public static ResourceBundle getModuleRB( String module ){
		ResourceBundle resbundle = null;

		// Module
		String bname = RESOURCE_TABLE.get(module);
		m_logger.trace("***Module: " + module + "***");

		if( bname != null ){
			resbundle = getResourceBundle(bname);
		}
		return resbundle;
	}

	/**
	 * 根据指定名称，获取其对应的值。
	 * 
	 * @param module 模块名称。
	 * @param name 资源名称。
	 * 
	 * @return 名称所对应的值。
	 */
	public static String getString( String module, String name ){
		// For an unknown module bname is null; getResourceBundle then returns null and the name
		// comes back unchanged.
		String bname = RESOURCE_TABLE.get(module);
		m_logger.trace("***Module: " + module + "***");
		return getString(getResourceBundle(bname), name);
	}

	/**
	 * 根据指定名称，获取其对应的值。
	 * 进行值替换操作，即根据args的内容和maskedstring的占位符对值进行处理。
	 * 
	 * @param rb 包含指定名称与其值的资源源文件集合。
	 * @param name 资源名称。
	 * @param args 取代值中占位符的字符串数组。
	 * 
	 * @return 处理后的名称值。
	 */
	public static String getString( ResourceBundle rb, String name, String[] args ){
		// Placeholders are "@0_", "@1_", and so on, matched in index order, and only the first
		// occurrence of each is replaced. Example: value "Link @0_ to @1_" with args {"A","B"}
		// becomes "Link A to B". The loop stops at the first index with no placeholder, so a value
		// lacking "@0_" keeps "@1_" as is. args must not be null.
		String value = getString(rb, name);

		int nArgsNum = args.length;
		String maskedstring = "@";

		for( int i = 0; i < nArgsNum; i++ ){
			StringBuffer strBuffer = new StringBuffer("");
			maskedstring = "@" + i + "_";
			int nIndex = value.indexOf(maskedstring);

			if( nIndex == -1 ){
				break;
			}
			strBuffer.append(value.substring(0, nIndex)).append(args[i]).append(value.substring(nIndex
					+ maskedstring.length()));
			value = strBuffer.toString();
		}

		return value;
	}

	/**
	 * 根据指定名称，获取其对应的值。
	 * 进行值替换操作，即根据args的内容和maskedstring的占位符对值进行处理。
	 * 
	 * @param module 模块名称。
	 * @param name 资源名称。
	 * @param args 取代值中占位符的字符串数组。
	 * 
	 * @return 处理后的名称值。
	 */
	public static String getString( String module, String name, String[] args ){
		// Same placeholder substitution as the ResourceBundle overload, applied to the module
		// lookup result.
		String value = getString(module, name);

		int nArgs = args.length;
		String maskedstring = "@";

		for( int i = 0; i < nArgs; i++ ){
			StringBuffer strBuffer = new StringBuffer("");
			maskedstring = "@" + i + "_";
			int nIndex = value.indexOf(maskedstring);

			if( nIndex == -1 ){
				break;
			}
			strBuffer.append(value.substring(0, nIndex)).append(args[i]).append(value.substring(nIndex
					+ maskedstring.length()));
			value = strBuffer.toString();
		}

		return value;
	}

	/**
	 * 获取指定名称的图标。
	 * 
	 * @param rb 资源集合。
	 * @param name 图标名。
	 * 
	 * @return 具体图标。
	 */
	public static ImageIcon getIcon( ResourceBundle rb, String name ){
		return getIcon(getString(rb, name));
	}

	/**
	 * 获取指定名称的图标。
	 * 
	 * @param module 模块名。
	 * @param name 图标名。
	 * 
	 * @return 具体图标。
	 */
	public static ImageIcon getIcon( String module, String name ){
		return getIcon(getString(module, name));
	}

	private static ImageIcon getIcon( String path ){
		// The anonymous subclass serves only to reach a class loader here and, in getImage, a
		// toolkit and a MediaTracker observer.
		Component root = new Component(){
		};

		// The path resolves from the class loader root, not relative to this package; an
		// unresolvable path yields null.
		java.net.URL url = root.getClass().getClassLoader().getResource(path);

		if( url != null ){
			return new ImageIcon(url);
		}
		return null;
	}

	/**
	 * 获取指定名称的图像。
	 * 
	 * @param rb 资源集合。
	 * @param name 图像名称。
	 * 
	 * @return 图像。
	 */
	public static Image getImage( ResourceBundle rb, String name ){
		return getImage(getString(rb, name));
	}

	/**
	 * 获取指定名称的图像。
	 * 
	 * @param module 模块名称。
	 * @param name 图像名称。
	 * 
	 * @return 图像。
	 */
	public static Image getImage( String module, String name ){
		return getImage(getString(module, name));
	}

	private static Image getImage( String path ){
		Component root = new Component(){
		};
		ClassLoader cl = root.getClass().getClassLoader();

		java.net.URL url = cl.getResource(path);

		// problem to load image, return null;
		if( url == null ){
			return null;
		}
		Image img = root.getToolkit().createImage(url);
		MediaTracker mt = new MediaTracker(root);
		mt.addImage(img, 0);

		try{
			// A timeout of 0 waits with no time limit until the image has loaded or failed; if
			// interrupted, the image is returned anyway, possibly incomplete.
			mt.waitForID(0, 0);
		}catch( InterruptedException ie ){
			m_logger.fatal(ie);
		}
		return img;
	}

	/**
	 * 重新装载资源。
	 * 该方法重新定位资源配置文件，并更新相关信息。
	 */
	public static void reloadResources(){
		// Cleared first so that a vendor change drops the mappings of modules that have no
		// Resource for the new vendor.
		if( !RESOURCE_TABLE.isEmpty() ){
			RESOURCE_TABLE.clear();
		}

		try{
			ResourceFinder resourceFinder = new ResourceFinder(I18N_DIR, ".xml");
			while( resourceFinder.hasMoreItem() ){
				DataObject module, resource;
				URL srcURL = resourceFinder.nextItem();
				m_logger.info("Load resource config file:" + srcURL.getFile());
				module = (DataObject) (new XMLFileDecoder()).decode(srcURL);

				// Files whose root element isn't Module are skipped; if two files name the same
				// module, the file read later wins.
				if( !module.getName().equalsIgnoreCase("Module") ){
					continue; // It isn't a module
				}

				String mname = (String) module.getProperty("name");

				int count = module.getContainedObjectCount();

				for( int i = 0; i < count; i++ ){
					resource = (DataObject) module.getContainedObjectAt(i);

					// It isn't a resource
					if( !resource.getName().equalsIgnoreCase("Resource") ){
						continue;
					}
					String cvendor = (String) resource.getProperty("vendor");

					if( cvendor == null || cvendor.equals("") ){
						cvendor = "default";
					}
					if( !cvendor.equals(VENDOR) ){
						continue; // It isn't suit for this vendor
					}
					String bname = (String) resource.getProperty("basename");
					RESOURCE_TABLE.put(mname, bname);
					// Only the first matching Resource of each module is kept.
					break; // just one resource for this module and the vendor
				}
			}
		}catch( Exception e ){
			// A failure in any file ends the whole scan, leaving only the modules read up to that
			// point.
			m_logger.fatal(e);
		}
	}

}
