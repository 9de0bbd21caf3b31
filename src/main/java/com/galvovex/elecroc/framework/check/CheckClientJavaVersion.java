/*
 * Reports the running JRE version from the java.version system property. The empty-string default
 * makes a missing property end as ERROR rather than a null message.
 */
package com.galvovex.elecroc.framework.check;

class CheckClientJavaVersion extends CheckItem {
	
	public CheckClientJavaVersion() {
		super(LocaleResource.CHECKITEM_CHECKCLIENTJAVAVERSION);
	}

	@Override
	public void check(CheckContext context) {
		String javaVersion = System.getProperty("java.version", "");
        if (!javaVersion.equals("")) {
            setMessage("Java Runtime Environment: " + javaVersion);
            setStatus(CheckStatus.FINISH);
        } else {
        	setStatus(CheckStatus.ERROR);
        }
	}

}
