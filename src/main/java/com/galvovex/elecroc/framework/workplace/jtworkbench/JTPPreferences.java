/*
 * Stores a job's lock flag and node size scale in the user preference tree, under the MainFrame
 * package node at Job/<MD5 of "id_name">. The constructor resolves that node and loads both
 * values. Each setter writes both values back at once.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.util.MD5;
import com.galvovex.elecroc.framework.MainFrame;
import com.galvovex.elecroc.framework.workplace.JobDesktop;

import java.util.prefs.Preferences;

public class JTPPreferences
{
	/**
	 * Builds a new instance on every call and reloads the stored values.
	 */
	public static JTPPreferences loadJtpNodePref(int jid,String jName)
	{
		return new JTPPreferences(jid,jName);
	}
	private int jobID;
	private String jobName;
	private Preferences pref = null;
	private float nodeSizeScale = 1.0f;
	private boolean locked = false;
	public JTPPreferences(int jID,String jname)
	{
		this.jobID = jID;
		this.jobName = jname;
		// The node must be resolved before loadPref, which reads from it.
		this.pref = getJobPrefNode();
		loadPref();
	}
	
	public float getNodeSizeScale() {
		return nodeSizeScale;
	}
	public void setNodeSizeScale(float nodeSizeScale) {
		this.nodeSizeScale = nodeSizeScale;
		savePref();
	}
	public void setLocked(boolean locked)
	{
		this.locked = locked;
		savePref();
	}
	public boolean isLocked()
	{
		return this.locked;
	}
	private void loadPref()
	{
		// A job with nothing stored yet gets unlocked and a scale of 1.0.
		this.locked = pref.getBoolean("Locked", false);
		this.nodeSizeScale = pref.getFloat("NodeSizeScale", 1.0f);
	}
	private void savePref()
	{
		pref.putBoolean("Locked", this.locked);
		pref.putFloat("NodeSizeScale", this.nodeSizeScale);

	}
	/**
	 * Because the name is part of the key, renaming a job points to a different node, so earlier
	 * settings are no longer found.
	 */
	private Preferences getJobPrefNode()
	{
		int jobID =  this.jobID;
		String jobName = this.jobName;
		// The node name is the MD5 of "<id>_<name>" of the job these settings were created for.
		// Any job name therefore becomes a fixed-length name that is valid as a preference node
		// name.
		String nodeName = encodeMD5( jobID + "_" + jobName );
		Preferences pref = Preferences.userNodeForPackage( MainFrame.class ).node( "Job" ).node( nodeName );
		return pref;
	}
	
	private static final String encodeMD5( String text )
	{
		return new MD5().getMD5ofStr( text );
	}
}
