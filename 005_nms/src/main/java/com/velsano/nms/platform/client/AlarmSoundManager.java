/*
 * Plays a looping alarm sound for the most severe level that still has alarms, and keeps per-level
 * sound settings that are loaded from and saved to an XML file. A single manager holds a
 * SoundProperty for each configured level, listens to AlarmCenter events and a TimerTrigger, and
 * on each tick runs doStatistic to count alarms per level and pick the current level. Every setter
 * that changes playback fires a property change event, and the inner AlarmSoundPlayer, registered
 * in the constructor, turns each event into stop, load and play calls. For each load the player
 * builds an AlarmAudioClip that streams the file into a SourceDataLine and an AudioController that
 * loops the clip on its own thread for a set number of seconds or until stopped. initialize must
 * run before any level is known; until then, per-level getters return null or false and setters do
 * nothing.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.client.event.AlarmListener;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.util.TimerTrigger;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.util.DataObject;
import com.velsano.nms.util.decoder.XMLFileDecoder;
import com.velsano.nms.util.encoder.XMLFileEncoder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Extends PropertyManager, whose firePropertyChangeEvent delivers this class's events, and takes
 * three listener roles: alarm events from AlarmCenter, ticks from m_Trigger, and volume changes
 * from a JSlider.
 */
public class AlarmSoundManager extends PropertyManager implements AlarmListener,
																	ActionListener,
																	ChangeListener
{
	// the sound file of a level changed events.
	protected static final String	SOUND_CHANGED = "soundchanged";
	
	// the currentLevel changed events.
	protected static final String	LEVEL_CHANGED = "levelchanged";
	
	/**
	 * Fired by setPlayEnable when a level's enable flag flips; the old value is a clone and the
	 * new value is the live SoundProperty.
	 */
	protected static final String	LEVEL_STATUS_CHANGED = "statuschanged";
	
	/**
	 * Fired by setSoundEnable with Boolean old and new values; the player starts or stops the
	 * current level's sound on it.
	 */
	protected static final String	ALERT_ENABLE_STATUS_CHANGED = "onoff";
	
	/**
	 * Appended directly to the dir.user or dir.config path with no separator inserted between
	 * them.
	 */
	protected static final String	CONFIG_FILE = "AlarmSound.xml";
	
	/**
	 * Singleton instance, created on the first getInstance call.
	 */
	protected static AlarmSoundManager	m_oThis = null;
	
	/**
	 * Keyed by level; initialize only stores levels 1 to 5, and a level missing from the table
	 * makes getters return null or false and setters do nothing.
	 */
	protected Hashtable<Integer, SoundProperty>		m_AlarmSoundList = new Hashtable<Integer, SoundProperty> (10);
	// Alarm response status.
	protected boolean					m_SoundEnable = false;
	
	/**
	 * Zero means no level is selected; doStatistic sets it to 1..5 and reset returns it to 0.
	 */
	protected int						m_CurrentLevel = 0;
	
	/**
	 * Built at field initialization so it already exists when the constructor registers it as a
	 * listener, before any event can fire.
	 */
	protected AlarmSoundPlayer			m_Player = new AlarmSoundPlayer ();
	
	/**
	 * Its ticks reach actionPerformed and drive doStatistic; alarm events and enable changes call
	 * countEvent or resetCounter on it.
	 */
	protected TimerTrigger				m_Trigger = new TimerTrigger ();
	
	/**
	 * Registers the player before anything else so that it sees every later event, then subscribes
	 * to AlarmCenter and starts the trigger. The trigger starts even when the interval setting is
	 * empty or invalid, in which case it keeps its own default interval.
	 */
	protected AlarmSoundManager ()
	{
		addPropertyChangeListener (m_Player);
		// hook to the AlarmCenter, listening the alarm events.
		AlarmCenter center = AlarmCenter.getInstance ();
		center.addAlarmListener (this);
		// start to lookup bulk alarm events statistic.
		String	interval = SystemRuntime.getInstance ().getProperty ("alarm_sound.statistic_interval");
		// An empty setting skips configuration; a value such as "abc" reaches parseInt, which
		// throws, and only the log line records it.
		if (!interval.equals (""))
		{
			try
			{
				m_Trigger.setInterval (Integer.parseInt (interval));
				m_Trigger.setThreadName ("faultm_alarmSoundmanager_alarmlevelcountquerytimertrigger");
			}
			catch (Exception ex)
			{
				LogFactory.getLogger ("client").error ("Invalide 'alarm_sound.statistic_interval' value format:" + interval);
			}
		}
		m_Trigger.addActionListener (this);
		m_Trigger.startTrigger ();
	}

	/**
	 * The first call also subscribes to AlarmCenter and starts the timer, as side effects of the
	 * constructor.
	 */
	public static AlarmSoundManager getInstance ()
	{
		if (m_oThis == null)
		{
			m_oThis = new AlarmSoundManager ();
		}
		return m_oThis;
	}
	
	/**
	 * Stops any playing sound and empties the level table without firing events, so initialize
	 * must run again before levels can play.
	 */
	public void reset ()
	{
		m_Player.reset ();
		m_CurrentLevel = 0;
		m_SoundEnable = false;
		m_AlarmSoundList.clear ();
	}
	
	public boolean isSoundEnable ()
	{
		return m_SoundEnable;
	}

	/**
	 * Acts only on a real change. Enabling also calls countEvent and disabling calls resetCounter,
	 * and the event lets the player start or stop the current level's sound.
	 */
	public void setSoundEnable (boolean enable)
    {
		if( m_SoundEnable != enable )
		{
			Boolean		oldValue = new Boolean (m_SoundEnable);
			Boolean		newValue = new Boolean (enable);
			// set properties.
			m_SoundEnable = enable;
			
			if (m_SoundEnable)
			{
				m_Trigger.countEvent ();
			}
			else
			{
				m_Trigger.resetCounter ();
			}
        	
	        PropertyChangeEvent	e = new PropertyChangeEvent (this,
	        											ALERT_ENABLE_STATUS_CHANGED,
	        											oldValue,
	        											newValue);
	        super.firePropertyChangeEvent (e);
		}
    }
	
	/**
	 * 
	 * @param level The alarm level id.
	 * @return boolean Return ture if the sound enable on the seleccted level.
	 */
	public boolean isPlayEnable (int level)
	{
		boolean		result = false;
		// A level with no entry reports false, which also keeps the player from loading a sound
		// for it.
		SoundProperty	property = m_AlarmSoundList.get (new Integer (level));
		if (property != null)
		{
			result = property.isEnable ();
		}
		return result;
	}
	
	/**
	 * Set enable or disable on the selected level. when this method be called, if 
	 * there is any changes, a property change event will be fire with the parameter 
	 * changed id LEVEL_STATUS_CHANGED. The new value is the changed sound property.
	 * 
	 * @param level The level id to be set.
	 * @param enable Whether the alert be enable or not.
	 */
	public void setPlayEnable (int level, boolean enable)
	{
		// Unknown levels are ignored and fire no event.
		SoundProperty	property = m_AlarmSoundList.get (new Integer (level));
		if (property != null)
		{
			boolean		isEnabled = property.isEnable ();
			if (isEnabled != enable)
			{
				// The clone is taken before the change, so the event's old value keeps the
				// previous flag while the new value is the same object that was just changed.
				SoundProperty	oldValue = property.clone ();
				// set new enable status.
				property.setEnable (enable);
		        PropertyChangeEvent	e = new PropertyChangeEvent (this,
			        		LEVEL_STATUS_CHANGED,
			        		oldValue,
			        		property);
		        super.firePropertyChangeEvent (e);
			}
		}
	}

	public String getSoundFileName (int level)
	{
		// Returns null for a level with no configuration.
		SoundProperty	property = m_AlarmSoundList.get (new Integer (level));
		if (property != null)
		{
			return property.getFileName();
		}
		return null;
	}

	public String getContinuousTime (int level)
	{
		SoundProperty	property = m_AlarmSoundList.get (new Integer (level));
		if (property != null)
		{
			return property.getContinuous();
		}
		return null;
	}

	public String getVolume (int level)
	{
		// The int volume is returned in string form, so 50 becomes "50".
		SoundProperty	property = m_AlarmSoundList.get (new Integer (level));
		if (property != null)
		{
			return String.valueOf(property.getVolume());
		}
		return null;
	}
	
	/**
	 * Fires no event, so a sound that is already playing keeps its old duration until loadSound
	 * runs again; the string is parsed as seconds only in loadSound.
	 */
	public void setContinousTime (int level, String conti)
	{
		SoundProperty	property = m_AlarmSoundList.get (new Integer (level));
		if (property != null)
		{
			String		oldfile = property.getContinuous ();
			if (!oldfile.equals(conti))
			{
				// set new continuous time.
				property.setContinuous (conti);
			}
		}		
	}
	
	/**
	 * The comparison is done on strings, so "050" differs from "50" and is stored as 50 after
	 * parsing; a non-numeric value makes parseInt throw NumberFormatException to the caller. No
	 * event is fired.
	 */
	public void setVolume (int level, String vol)
	{
		SoundProperty	property = m_AlarmSoundList.get (new Integer (level));
		if (property != null)
		{
			String		oldVolume = String.valueOf(property.getVolume ());
			if (!oldVolume.equals(vol))
			{
				// set new volume.
				property.setVolume (Integer.parseInt(vol));
			}
		}		
	}

	/**
	 * The names are compared without regard to case, so a change that only affects case fires
	 * nothing. SOUND_CHANGED restarts playback only when this level is the current one.
	 */
	public void setSoundFileName (int level, String file)
	{
		SoundProperty	property = m_AlarmSoundList.get (new Integer (level));
		if (property != null)
		{
			String		oldfile = property.getFileName ();
			if (!oldfile.equalsIgnoreCase (file))
			{
				SoundProperty	oldValue = property.clone ();
				// set new alarm file name.
				property.setFileName (file);
				
		        PropertyChangeEvent	e = new PropertyChangeEvent (this,
			        		SOUND_CHANGED,
			        		oldValue,
			        		property);
		        super.firePropertyChangeEvent (e);
			}
		}
	}
	
	/**
	 * Set new level in the AlarmSoundManager, fire a level changed event
	 * to listener who attached to this manager.
	 * 
	 * @param level The new level been set.
	 */
	public void setCurrentLevel (int level)
	{
		// There is no equality check, so an event is built and fired even when the level is
		// unchanged, and each tick that finds alarms calls this method again.
		Integer	oldValue = new Integer (m_CurrentLevel);
		Integer	newValue = new Integer (level);
		m_CurrentLevel = level;
		PropertyChangeEvent	e = new PropertyChangeEvent (this,
				LEVEL_CHANGED,
				oldValue,
				newValue);
		super.firePropertyChangeEvent (e);
	}
	
	public int getCurrentLevel()
	{
		return m_CurrentLevel;
	}
	
	public SoundProperty getSoundProperty (int level)
	{
		// Returns the live object, so changes made through it bypass the setters and fire no
		// events.
		return m_AlarmSoundList.get (new Integer (level));
	}
	
	/**
	 * Load the alarm sound configurations.
	 * 
	 * @return boolean True if the configuration was loaded.
	 */
	public boolean initialize ()
	{
		// The file in the user directory takes precedence; if it exists but fails to decode, the
		// method returns false without falling back to the default file.
		XMLFileDecoder		decoder = new XMLFileDecoder ();
		DataObject			content = null;
		
		// try to load the user's sound lists.
		String	userFile = SystemRuntime.getPath("dir.user") + CONFIG_FILE;
		if (new File(userFile).exists())
		{
			decoder.setTarget (userFile);
			try
			{
				content = (DataObject)decoder.decode();
			}
			catch (Exception e)
			{
				LogFactory.getLogger ("Platform").error ("\r\n");
				LogFactory.getLogger ("Platform").error (e);
				return false;
			}
		}
		// the default alarm sound mapping.
		else
		{
			// The default file is resolved as a resource URL under the config directory.
			String	defautlFile = SystemRuntime.getPath("dir.config") + CONFIG_FILE;
			URL		url = ClientUtilities.getResourceURL (defautlFile);
			try
			{
				content = (DataObject)decoder.decode(url);
			}
			catch (Exception e)
			{
				LogFactory.getLogger ("Platform").error ("\r\n");
				LogFactory.getLogger ("Platform").error (e);
				return false;
			}
		}
		
		if (content != null)
		{
			// The global flag is assigned directly rather than through setSoundEnable, so no event
			// is fired and the trigger counter is not touched.
			String		enableAll = (String)content.getProperty("Enable");
			// get the alarm status.
			m_SoundEnable = enableAll.equalsIgnoreCase ("true");
			
			// load the alarm sound file mapping.
			int		recordsCount = content.getContainedObjectCount ();
			// Entries already in the table are not cleared first, and a later record for the same
			// level replaces an earlier one.
			for (int i = 0; i < recordsCount; i++)
			{
				DataObject	record = (DataObject)content.getContainedObjectAt (i);
				
				String		level = ((String)record.getProperty ("Level")).trim ();
				String		enable = ((String)record.getProperty ("Enable")).trim ();
				String		file = ((String)record.getProperty ("File")).trim ();
				String		continuous = ((String)record.getProperty ("Continuous")).trim ();
				String		volume = ((String)record.getProperty ("Volume")).trim ();
				
				try
				{
					// A record whose level or volume is not numeric, or is null, throws inside
					// this try and is skipped without any log; a level such as " 3 " becomes 3
					// after trimming.
					int		ilevel = Integer.parseInt (level);
					// do a temporally check, only 1-5 levels allowed.
					if (ilevel >= 1 && ilevel <= 5)
					{
						SoundProperty	property = new SoundProperty (ilevel,
																enable.equalsIgnoreCase("true"),
																file,
																continuous,
																Integer.parseInt (volume));
						// Add sound property to the list.
						m_AlarmSoundList.put (new Integer (level), property);
					}
				}
				catch (Exception e)
				{
				}
			}
			// Returns true even when no record turned out to be valid.
			return true;
		}
		
		return false;
	}
	
	/**
	 * Writes one Sound record per table entry, in Hashtable enumeration order, into the user
	 * directory, which initialize reads before the default file.
	 */
	public boolean saveAlarmSoundList ()
	{
		DataObject		soundList = new DataObject ("AlarmSound");
		soundList.setProperty("Enable", "false");
		Enumeration<Integer>	keys = m_AlarmSoundList.keys ();
		while (keys.hasMoreElements () == true)
		{
			Integer		key = keys.nextElement ();
			SoundProperty	property = m_AlarmSoundList.get (key);
			
			String			level = key.toString ();
			String			enable = "" + property.isEnable ();
			String			file = property.getFileName ();
			String			continuous = property.getContinuous ();
			String			volume = String.valueOf (property.getVolume ());
			
			DataObject		sound = new DataObject ("Sound");
			sound.setProperty ("File", file);
			sound.setProperty("Level", level);
			sound.setProperty("Enable", enable);
			sound.setProperty("Continuous", continuous);
			sound.setProperty("Volume", volume);
			
			soundList.addObject (sound);
		}
		
		// The file is written to the user directory, which initialize reads first.
		String currentPath = SystemRuntime.getPath("dir.user");
		// Without a user directory nothing is written and false is returned.
		if (currentPath == null)
		{		
			LogFactory.getLogger ("Platform").error ("Fail to local the current user dir! Failed to save AlarmSound.");
			return false;
		}
		String fileName = currentPath + CONFIG_FILE;
		XMLFileEncoder		encoder = new XMLFileEncoder (fileName);
		try
		{
			LogFactory.getLogger ("Platform").error ("Save AlarmSound as " + fileName);
			// Returns the encoder's own result; an exception is logged and also posted through
			// Poster before false is returned.
			return encoder.encode (soundList);
		}
		catch (Exception e)
		{
			LogFactory.getLogger ("Platform").error ("\r\n");
			LogFactory.getLogger ("Platform").error (e);
			Poster.exception (e);
		}
		return false;
	}
	
	protected void doStatistic ()
	{
		// do nothing if alert system is not enabled!
		if (!isSoundEnable ())
		{
			// While sound is off, no counting is done and the current level stays as it is.
			return;
		}
		
		// Index i holds the count for level i + 1.
		int 	count2Level[] = { 0, 0, 0, 0, 0 };
		if (UserManagerCenter.getInstance ().isCurrentAdministratorGroup ())
		{
			// Administrators count rows with admin_status 0 grouped by iLevel directly from the
			// database; other users get their counts from SecurityManagerCenter.
			String 	sql = "SELECT iLevel,count(*) FROM rcalarmlog WHERE admin_status=0 GROUP BY iLevel";
			ObjService	result = SilentDBOperator.query (sql);
			if (result != null)
			{
				// Narrows to the result set, whose ResultSize field gives the number of grouped
				// rows to read.
				result = result.objectAt(0, 0);
				int		count = result.getIntValue("ResultSize");
				for (int i = 0; i < count; i++)
				{
					try
					{
						ObjService	record = result.objectAt(0, i);
						// Converts the 1-based level to an index; a level outside 1..5 throws
						// ArrayIndexOutOfBoundsException, which the catch turns into a skipped
						// row.
						int			level = record.getIntValue("iLevel") - 1;
						int			value = record.getIntValue("count(*)");
						count2Level[level] = value;
					}
					catch (Exception ex)
					{
						
					}
				}
			}
		}
		else
		{
			// The map must hold keys "1" to "5"; a missing key passes null to parseInt, and the
			// resulting NumberFormatException leaves doStatistic.
			HashMap<String, String>	map = SecurityManagerCenter.getInstance ().getAllLevelAlarmCount ("");
			count2Level[0] = Integer.parseInt (map.get("1"));
			count2Level[1] = Integer.parseInt (map.get("2"));
			count2Level[2] = Integer.parseInt (map.get("3"));
			count2Level[3] = Integer.parseInt (map.get("4"));
			count2Level[4] = Integer.parseInt (map.get("5"));
		}
		
		//		get the top alarm level in status.
		int		toplevel = 0;
		// The first non-zero index wins, so level 1 ranks highest. For counts {0, 0, 4, 1, 0} the
		// loop stops at i = 2 and toplevel is 3.
		for (int i = 0; i < 5; i++)
		{
			if (count2Level[i] > 0)
			{
				toplevel = i + 1; // levels in AlarmCenter, from 1-5
				break;
			}
		}
		// there are new effective alarms, to change the alarm level.
		if (toplevel != 0)
		{
			setCurrentLevel (toplevel);
		}
		else
		{
			// turn off alarm sound.
			if (m_Player != null)
			{
				// With no alarms at all the sound stops, but m_CurrentLevel keeps its last value.
				m_Player.stop ();				
			}
		}
	}
	
	public void actionPerformed (ActionEvent e)
	{
		// do a global alarm levels counter.
		if (e.getSource () == m_Trigger)
		{
			doStatistic ();
		}
	}

	public void onCacheDumped (AlarmEvent e)
	{
	}
	
	/**
	 * Alarm arrivals only touch the trigger counter while sound is enabled.
	 */
	public void onReceived (AlarmEvent e)
	{
		if (isSoundEnable ())
		{
			m_Trigger.countEvent ();
		}
	}
	
	public void onNotified (AlarmEvent e)
	{
		if (isSoundEnable ())
		{
			m_Trigger.countEvent ();
		}
	}
	
	/**
	 * Mutable settings for one level: the sound file, the play duration in seconds kept as a
	 * string, and a volume on the 0..100 scale used by setVolume.
	 */
	public class SoundProperty
	{
		protected int			m_Level = 0;
		
		protected boolean		m_Enable = true;
		
		protected String		m_File = null;
		protected String		continuous = "60";
		protected int			volume = 50;
		
		public SoundProperty (int level, boolean enable, String fileName, String continuous, int volume)
		{
			m_Level = level;
			m_Enable = enable;
			m_File = fileName;
			this.continuous = continuous;
			this.volume = volume;
		}
		
		public int getLevel ()
		{
			return m_Level;
		}
		
		public boolean isEnable ()
		{
			return m_Enable;
		}
		
		public String getFileName ()
		{
			return m_File;
		}
		
		public String getContinuous ()
		{
			return continuous;
		}		
		
		public int getVolume ()
		{
			return volume;
		}
		
		public void setEnable (boolean flag)
		{
			m_Enable = flag;
		}
		
		public void setFileName (String name)
		{
			m_File = name;
		}
		
		public void setContinuous (String continuous)
		{
			this.continuous = continuous;
		}
		
		public void setVolume (int value)
		{
			volume = value;
		}
		
		/**
		 * Builds a new object from the getters instead of calling Object.clone; used for the old
		 * value in change events.
		 */
		@Override
		public SoundProperty clone ()
		{
			return new SoundProperty (getLevel (), isEnable (), getFileName(), getContinuous (), getVolume ());
		}
	}
	
	/**
	 * Holds at most one clip and one controller; each successful loadSound replaces both.
	 */
	protected class AlarmSoundPlayer implements PropertyChangeListener
    {
		protected AlarmAudioClip	m_CurrentSound = null;

		protected AudioController controller = null;
		
		public AlarmSoundPlayer ()
		{
		}
		
		/**
		 * Stops the controller but keeps the reference to it.
		 */
		public synchronized void stop ()
		{
			if (controller != null)
			{
				controller.stop ();
			}
		}
		
	    /* (non-Javadoc)
	     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	     */
	    public synchronized void propertyChange (PropertyChangeEvent e)
	    {
	    	// The source is cast to this manager, so the player only works with events fired by
	    	// AlarmSoundManager.
	    	AlarmSoundManager	manager = (AlarmSoundManager)e.getSource ();
	    	String			type = e.getPropertyName ();

	    	// if the current level has been changed, start the new song.
	    	if (type.equals (LEVEL_CHANGED))
	    	{
	    		// Level changes are ignored while sound is globally disabled.
	    		if (!manager.isSoundEnable ())
	    		{
	    			return;
	    		}
	    		// stop the former bgm.
				if (controller != null)
				{
					controller.stop ();
				}
				// start the new sound bgm.
	    		int 	level = ((Integer)e.getNewValue ()).intValue ();
	    		// Level 0 means no alarms and is skipped; a true result from loadSound guarantees
	    		// that controller is not null.
	    		if (level > 0 && manager.isPlayEnable (level))
	    		{
					if (loadSound (level))
					{
						controller.play ();
					}
	    		}
	    	}
	    	else if (type.equals (SOUND_CHANGED))
	    	{
	    		if (!manager.isSoundEnable ())
	    		{
	    			return;
	    		}
	    		
	    		SoundProperty	property = (SoundProperty)e.getNewValue ();
	    		int				level = property.getLevel ();
	    		int				current = manager.getCurrentLevel ();
	    		// A new file restarts playback only when the changed level is the one being
	    		// played.
	    		if (current == level && manager.isPlayEnable(level))
	    		{
					if (controller != null)
					{
						controller.stop ();
					}
					if (loadSound (level))
					{
						controller.play ();
					}
	    		}
	    	}
	    	else if (type.equals (LEVEL_STATUS_CHANGED))
	    	{
	    		if (!manager.isSoundEnable ())
	    		{
	    			return;
	    		}
	    		SoundProperty	property = (SoundProperty)e.getNewValue ();
	    		int				level = property.getLevel ();
	    		int				current = manager.getCurrentLevel ();
	    		// Enabling the current level reloads and plays its sound, and disabling it stops
	    		// playback; changes to other levels have no effect.
	    		if (current == level)
	    		{
	    			if (property.isEnable())
	    			{
	    				if (loadSound(current))
	    				{
	    					controller.play ();
	    				}
	    			}
	    			else
	    			{
	    				if (controller != null)
	    				{
	    					controller.stop ();
	    				}
	    			}
	    		}
	    	}
	    	else if (type.equals (ALERT_ENABLE_STATUS_CHANGED))
	    	{
	    		// When the current level is 0 or is disabled, isPlayEnable is false and nothing
	    		// happens.
	    		boolean		enable = (Boolean)e.getNewValue ();
	    		int		currentLevel = manager.getCurrentLevel ();
	    		
	    		if (!manager.isPlayEnable (currentLevel))
	    		{
	    			return;
	    		}
	    		
	    		if (enable)
	    		{
					if (loadSound (currentLevel))
					{
						controller.play ();
					}
	    		}
	    		else
	    		{
					if (controller != null)
					{
						controller.stop ();
					}
	    		}
	    	}
	    }

	    /**
	     * Opens an output line with one fixed format: 11025 Hz, 8-bit, mono, unsigned. File bytes
	     * are written to the line exactly as they are read.
	     */
	    class AlarmAudioClip
		{
			private float sampleRate = 11025;        //8000,11025,22050,44100
		    private int sampleSizeInBits = 8;        //8,16
		    private int channels = 1;                //1,2
		    private boolean signed = false;          //true,false
		    private boolean bigEndian = true;        //true,false	    
			
			
			private String soundFile = "";
			
			private AudioFormat audioFormat  = null;
			private DataLine.Info dataLineInfo =null;
			private SourceDataLine sourceDataLine = null;
			
			/**
			 * Cleared by stop; loop checks it only between passes, so it ends after the current
			 * pass finishes.
			 */
			private boolean isRunning = true;
			
			private int volume = 50;
			
			/**
			 * Only acquires the line, which throws LineUnavailableException if no line matches the
			 * format; the line is opened later by play or loop.
			 */
			public AlarmAudioClip(String soundFile, int voluem) throws UnsupportedAudioFileException,IOException,LineUnavailableException 
			{  
				this.soundFile = soundFile;
				
				volume = voluem;
				
		        audioFormat = new AudioFormat(sampleRate, sampleSizeInBits, channels, signed, bigEndian);
		        dataLineInfo = new DataLine.Info (SourceDataLine.class,audioFormat);
		        sourceDataLine = (SourceDataLine) AudioSystem.getLine(dataLineInfo);
			}
			
			/**
			 * Plays the file once on a new thread, then drains the line and closes it.
			 */
			public void play()
			{
				try
		        {
		            new Thread(new Runnable() 
		            {
		                public void run() 
		                {
		                    try
		                    {
		                        //发出一声即停止播放.
		                    	sourceDataLine.open(audioFormat);
		    		    		sourceDataLine.start();
		    		    		setVolume(volume);
		    		    		
		                        // The audio is copied to the line in chunks of at most 320 bytes.
		                        byte tempBuffer[] = new byte[320];

		                        if (soundFile != null && !soundFile.equals("")) {
		                            AudioInputStream audioInputStream =AudioSystem.getAudioInputStream(new URL(soundFile));
		                            try
		                            {
		                            int cnt;                             
		                            // Keep looping until the input read method      
		                            // return -1 for empty stream. 
		                            while ((cnt = audioInputStream.read(tempBuffer, 0, tempBuffer.length)) != -1) 
		                            {              
		                                if (cnt > 0) 
		                                {
		                                	sourceDataLine.write(tempBuffer, 0, cnt);
		                                }                    
		                            }                                 		              		              
		                            // Block and wait for internal buffer of the       
		                            // data line to empty.
		                            sourceDataLine.drain();
		                            sourceDataLine.close();
		                            }
		                            finally
		                            {
		                            	audioInputStream.close();
		                            }
		                        }
		                    }
		                    catch (Exception e)
		                    {
		                    	LogFactory.getLogger("Platform").info("Failed to play audio");
		        	    		LogFactory.getLogger ("Platform").error (e);
		                    }
		                }
		            }).start();
		        }
		        catch (Exception e)
		        {
		        }			
			}

			/**
			 * 循环播放.
			 */
			public void loop()
			{
	            // Repeats the file until isRunning is cleared, reopening the stream from the URL
	            // on each pass, and closes the line only after the last pass.
	            new Thread(new Runnable() 
	            {
	                public void run() 
	                {
	                    try
	                    {
	                    	sourceDataLine.open(audioFormat);
	    		    		sourceDataLine.start();
	    		    		setVolume(volume);
	    		    		
	                        byte tempBuffer[] = new byte[320];

	                        if (soundFile != null && !soundFile.equals("")) 
	                        {
		                    	// The flag is read at the start of each pass, so a stop call that
		                    	// arrives mid-pass still lets that pass be written out.
		                    	while (isRunning)
								{
		                            AudioInputStream audioInputStream =AudioSystem.getAudioInputStream(new URL(soundFile));
		                            try
		                            {
		                            int cnt;                             
		                            // Keep looping until the input read method      
		                            // return -1 for empty stream. 
		                            while ((cnt = audioInputStream.read(tempBuffer, 0, tempBuffer.length)) != -1) 
		                            {              
		                                if (cnt > 0) 
		                                {
		                                	sourceDataLine.write(tempBuffer, 0, cnt);
		                                }                    
		                            }                                 		              		              
		                            // Block and wait for internal buffer of the       
		                            // data line to empty.
		                            sourceDataLine.drain();
		                            }
		                            finally
		                            {
		                            	audioInputStream.close();
		                            }
			                    }       
	                            sourceDataLine.close();
	                        }
	                    }	                    
	                    catch (Exception e)
	                    {
	                    	LogFactory.getLogger("Platform").info("Failed to play audio");
	        	    		LogFactory.getLogger ("Platform").error (e);
	                    }                    
	                }
	            }).start();			
			}
			
			/**
			 * Clears the loop flag and closes the line at once, from the calling thread.
			 */
			public void stop()
			{
				isRunning = false;
				sourceDataLine.close();
			}
			
			/**
			 * Maps 0..100 linearly onto the range of the line's master gain control. For example,
			 * with min -80 and max 6, value 50 gives -80 + 86 * 50 / 100
			 * = -37. Values outside 0..100 fall outside the control's range, and
			 * FloatControl.setValue rejects them with an IllegalArgumentException.
			 */
			public void setVolume(int value)
			{
				//if could set volume
				if(sourceDataLine.isControlSupported(FloatControl.Type.MASTER_GAIN))
				{
					//get volume control info
					Control[] controls = sourceDataLine.getControls();
					if(controls != null)
					{
						// Only MASTER_GAIN float controls are adjusted; other controls on the line
						// are left alone.
						for(Control c: controls)
						{
							if(c instanceof FloatControl && FloatControl.Type.MASTER_GAIN.equals(c.getType()))
							{
								float min = ((FloatControl)c).getMinimum();
								float max = ((FloatControl)c).getMaximum();
								float current = min + (max - min) * value / 100;
								((FloatControl)c).setValue(current);
							}
						}
					}
				}
			}
		}
	    
		/**
		 * Limits a looping clip to a number of seconds, or until stop is called, whichever comes
		 * first.
		 */
		class AudioController
		{
			private Object m_lock = new Object();
			private int m_continuousTime = 60;
			/**
			 * Once stop sets this to false it is never set back, so a play thread that takes the
			 * lock afterwards does nothing; loadSound builds a new controller for each new sound.
			 */
			private boolean semaphore = true;//The semaphore work for synchronization.
			private AlarmAudioClip m_AudioClip = null;
			
			public AudioController(AlarmAudioClip audioClip, int continuousTime)
			{
				m_continuousTime = continuousTime;
				m_AudioClip = audioClip;
			}

			/**
			 * The thread starts the loop and then waits on m_lock, which releases the lock so stop
			 * can notify and wake it early. Continuous "60" gives wait(60000), while 0 gives
			 * wait(0), which waits until notify; a negative value throws inside the try and is
			 * ignored.
			 */
			public void play()
			{
				new Thread(new Runnable() 
	            {
	                public void run() 
	                {
	                    try
	                    {
	                    	synchronized(m_lock)
							{
	                    		if(semaphore)
	                    		{
		    	                    m_AudioClip.loop();
		    	                    m_lock.wait(m_continuousTime * 1000);
		    	                    m_AudioClip.stop();
	                    		}
							}
	                    }
	                    catch (Exception e)
	                    {
	                    }                    
	                }
	            }).start();
			}
			
			/**
			 * If stop runs before the play thread takes the lock, the notify wakes no one, and the
			 * cleared flag keeps play from starting the clip.
			 */
			public void stop()
			{
				synchronized(m_lock)
				{
					semaphore = false;//The semaphore work for synchronization.
					m_lock.notify();
				}
			}
			
			public void setVolume(int value)
			{
				// Passes the new volume straight to the clip.
				m_AudioClip.setVolume(value);
			}
		}

	    /**
	     * Load the sound file for the sound player to play.
	     */
	    protected synchronized boolean loadSound (int level)
	    {
	    	// Callers reach this only for levels where isPlayEnable is true, or where
	    	// setPlayEnable found an entry, so the property looked up below exists.
	    	boolean		result = false;
	    	// do a sane check, at present we only support from level
	    	// one(1) to level five(5).
	    	if (level > 0 && level < 6)
	    	{
	    		// The singleton is used here instead of the event source, so both must be the same
	    		// manager.
	    		AlarmSoundManager	manager = AlarmSoundManager.getInstance ();
	    		SoundProperty	property = manager.getSoundProperty (level);
	    		
	    		String		fileName = property.getFileName ();
	    		String		continuous = property.getContinuous();
	    		int			volume = property.getVolume();
	    		
	    		URL			url = null;
	    		// if a absolute path, set to a absolute path URL.
	    		if (fileName.indexOf (":") != -1 || new File (fileName).isAbsolute ())
	    		{
	    			try
					{
						url = new File (fileName).toURI ().toURL ();
					}
					catch (MalformedURLException e1)
					{
						LogFactory.getLogger ("Platform").error ("\r\n");
						LogFactory.getLogger ("Platform").error (e1);
						// Both references are cleared so that later stop and reset calls find no
						// controller.
						m_CurrentSound = null;
						controller = null;
						return false;
					}
	    		}
	    		// get the sound from the sound directory.
	    		else
	    		{
	    			String		soundDir = SystemRuntime.getPath ("dir.sound");
	    			url = ClientUtilities.getResourceURL (soundDir + fileName);
	    			if (url == null)
	    			{
	    				LogFactory.getLogger ("Platform").error ("Failed to load sound file, no path specified!");
	    				m_CurrentSound = null;
	    				controller = null;
	    				return false;
	    			}
	    		}
				LogFactory.getLogger ("Platform").info ("Load sound file " + url);
				try
				{
					// Failures here, such as an unavailable line or a non-numeric duration, are
					// logged and give false; if only the parse fails, m_CurrentSound has already
					// been replaced while controller keeps its old value.
					m_CurrentSound = new AlarmAudioClip (url.toString(), volume);

					controller = new AudioController (m_CurrentSound, Integer.parseInt(continuous));
					result = true;
				}
				catch (Exception e)
				{
					// failed to initialize the sound server.
					LogFactory.getLogger ("Platform").info ("Failed to initialize the loudspeaker");
					LogFactory.getLogger ("Platform").error (e);
				}
	    	}
	    	return result;
	    }
	    
	    /**
	     * Stops the controller and drops it, but keeps the clip reference, so setVolume can still
	     * reach the old line.
	     */
	    public synchronized void reset ()
	    {
			if (controller != null)
			{
				controller.stop ();
				controller = null;
			}
	    }
	    
	    /**
	     * Changes only the current clip's line; the SoundProperty volume is not updated, so the
	     * next loadSound goes back to the configured volume.
	     */
	    public void setVolume(int value)
	    {
	    	if(m_CurrentSound != null)
	    	{
	    		m_CurrentSound.setVolume(value);
	    	}
	    }
    }

	/**
	 * Takes the slider value as the 0..100 volume and applies it to whatever clip is loaded.
	 */
	public void stateChanged(ChangeEvent e) 
	{
		JSlider slider = (JSlider)e.getSource();
		int value = slider.getValue();
		m_Player.setVolume(value);
	}
}
