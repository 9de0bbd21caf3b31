package com.galvovex.elecroc.resource;

/**
 * 标记资源的特性,主要针对预检后的状态进行表征定义<p>
 * 	NOARMAL : 正常<p>
 * 	PREFLY_WARN : 预检警告<p>  
 * 	PREFLY_ERROR : 预检错误<p>
 */
public enum JobResourceCharactor {
	NOARMAL,
	PREFLY_WARN,
	PREFLY_ERROR;
	
	/**
	 *  解析从后台传过来的预检状态
	 * @param preflyStatus
	 * @return
	 * @throws Exception
	 */
	public static final JobResourceCharactor pase(int preflyStatus) throws Exception{
		// Maps codes 0, 1 and 2 to the three constants. Any other code throws instead of falling
		// back to a default.
		switch(preflyStatus){
		case 0:
			return NOARMAL;
		case 1:
			return PREFLY_WARN;
		case 2:
			return PREFLY_ERROR;
			default:
				throw new Exception("unkown preflyStatus");
		}
	}	
}
