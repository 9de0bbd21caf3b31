/*
 * Holds one replacement pair of pages and formats it for display. The pair is shown with
 * simplified names or full names depending on the display setting. Chinese wording puts page B
 * before page A, and other locales say that page A was replaced by page B.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.resource.DefaultJobResource;

/**
 * 页面对比时，替换的记录，主要是后台数据资源；
 *
 */
public class ReplacedMapObject {
		// 比对后替换的左侧资源
		private DefaultJobResource pageA;
		// 比对后替换的右侧资源
		private DefaultJobResource pageB;
		
		private SystemParam param = SystemParam.getInstance();
		
	
		
		public ReplacedMapObject(DefaultJobResource pageA,DefaultJobResource pageB) {
			this.pageA =pageA;
			this.pageB =pageB;
		}
		
		public DefaultJobResource getPageA(){
			return pageA;
		}
		
		public DefaultJobResource getPageB(){
			return pageB;
		}
		
		@Override
		public String toString() {
			// For the pair (X, Y), this gives "Y 替换 X" or "X was replaced by Y".
			if (SystemParam.getInstance().isSimplifyDisplay()) {
				if (param.isChineseLocale()) {
					return pageB.getSimplifiedName() + "  替换  " + pageA.getSimplifiedName();
				} else {
					return pageA.getSimplifiedName() + "  was replaced by  " + pageB.getSimplifiedName();
				}
			} else {
				if (param.isChineseLocale()) {
					return pageB.toString() + "  替换  " + pageA.toString();
				} else {
					return pageA.toString() + "  was replaced by  " + pageB.toString();
				}
			}
		}
		

	    
}
