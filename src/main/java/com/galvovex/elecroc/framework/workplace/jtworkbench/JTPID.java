package com.galvovex.elecroc.framework.workplace.jtworkbench;

/**
 * 方便JTPNode编号实用类.</br>
 */
public class JTPID
{

	private static JTPID jid = null;

	private static int id;

	/**
	 * 私有构造函数.
	 */
	private JTPID()
	{
		id = 0;
	}

	/**
	 * 返回一个JTPID值.
	 * 
	 * @return id id = id + 1
	 */
	public static int getJTPID()
	{
		if (jid == null)
		{
			jid = new JTPID();
		}
		id++;
		return id;
	}

	/**
	 * 重置编号为0.
	 */
	public static void reset()
	{
		if (jid == null)
		{
			jid = new JTPID();
		}
		id = 0;
	}

	/**
	 * 设置JTPID值，如果参数id 大于以前值.
	 * 
	 * @param aid JTPID
	 */
	public static void setJTPID(int aid)
	{
		if (jid == null)
		{
			jid = new JTPID();
		}
		// Only raises the counter: with id 5, setJTPID(3) keeps 5, while setJTPID(9) makes the
		// next getJTPID return 10.
		if (aid > id)
		{
			id = aid;
		}
	}
}
