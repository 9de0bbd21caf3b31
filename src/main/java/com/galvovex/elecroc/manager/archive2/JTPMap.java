/*
 * Translates a JTP type id recorded under an older version into the id the current version uses.
 * getInstace returns a mapper for the old version string and caches it, so each version builds its
 * mapper at most once. Versions before 5.0 get a mapper backed by a properties table, and later
 * versions get a mapper that returns its input unchanged.
 */
package com.galvovex.elecroc.manager.archive2;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 *<p>Description: 用以JTP类型的对应</p>
 * <p>文件名：JTPMap.java</p>
 *
 */
public abstract class JTPMap {
    /**
     * The private constructor means only the nested subclass and the anonymous class below can
     * extend this type.
     */
    private JTPMap() {
    }

    /**
     * <p>Description: 根据旧的JTP类别Id取得但前版本类别Id</p>
     *
     * @param oldJtpTypeId
     * @return int
     */
    public abstract int getJtpTypeId(int oldJtpTypeId);

    /**
     * Cache keyed by the old version string, read and written only inside the synchronized
     * getInstace.
     */
    private static Map<String, JTPMap> INSTACE = new HashMap<String, JTPMap>();

    /**
     * <p>Description: 根据版本取得不同的JTPMap映射</p>
     *
     * @param oldVersion
     * @param curruntVersion
     * @return JTPMap
     */
    public static synchronized JTPMap getInstace(String oldVersion, String curruntVersion) {
        if (INSTACE.get(oldVersion) == null) {
            if (!SystemParam.is5OrLaterVersion(oldVersion)) {
                JTPMap map=new JTPMap4_6To5_0();
                INSTACE.put(oldVersion,map );
            } else {
                // This is an identity mapping, so id 3 returns 3.
                JTPMap map = new JTPMap() {
                    public int getJtpTypeId(int oldJtpTypeId) {
                        return oldJtpTypeId;
                    }
                };
                INSTACE.put(oldVersion, map);
            }
        }
        return INSTACE.get(oldVersion);

    }

    /**
     * <p>Description: 用以记录4.6至5.0之间流程控制中JTP类别Id的改变</p>
     * <p>文件名：JTPMap.java</p>
     *
     */
    private static class JTPMap4_6To5_0 extends JTPMap {
        private Properties pro;

        private JTPMap4_6To5_0() {
            InputStream is = null;
            try {
                is = this.getClass().getResource(
                        "4_6To5_0JTPMap.properties").openStream();

                pro = new Properties();
                pro.load(is);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOStreamUtil.close(is);
            }
        }

        /*
        * (non-Javadoc)
        *
        * @see com.galvovex.elecroc.manager.archive2.JTPMap#getJtpTypeId(int)
        */
        public int getJtpTypeId(int oldJtpTypeId) {
            // The old id is looked up as a string key, so 3 becomes "3"; an id with no entry gives
            // null, and parseInt then throws NumberFormatException.
            return Integer.parseInt((String)pro.get(String.valueOf(oldJtpTypeId)));
        }
    }
}
