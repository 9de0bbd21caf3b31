/*
 * Picks and caches a screen-parameter group strategy by the number in an id, and supplies each
 * strategy's supporting value lists and default values for a screen data type under a map of
 * constraints. DefaultStrategy reads the DataList elements of its stored strategy element lazily.
 * It parses only as far as the first entry whose conditions match and keeps parsed entries in
 * per-type caches, so later calls resume where parsing stopped. FMStrategy, EagleFAMStrategy and
 * LuckcloudStrategy call the base lookups, then replace or rescale results for dot size or density
 * types using the RESOLUTION constraint. Strategy instances are shared through a static map, so
 * their caches persist across callers.
 */
package com.galvovex.elecroc.jtp.screen.param.rip2;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.Condition;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.ScreenParamConfig;
import com.galvovex.elecroc.jtp.screen.param.rip2.ParseConfig.XMLConditonFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Has no instance members; all access goes through the static getInstance.
 */
public abstract class ScreenShapeStrategyFactory {
    /**
     * One strategy per parsed number, shared by every caller of getInstance; because instances are
     * reused, their parse caches live as long as the class.
     */
    private static Map<Integer, ScreenParamConfig.GroupStrategy> STRATEGY_MAP = new HashMap<>();

    /**
     * Synchronized so two first-time calls for the same number cannot both build and store an
     * instance; only the map access is guarded, not later use of the returned strategy.
     */
    public synchronized static ScreenParamConfig.GroupStrategy getInstance(String id) {
        // the strategy number is the digit part of the id
        int order = Integer.parseInt(id.replaceAll("\\D*(\\d+)", "$1"));
        ScreenParamConfig.GroupStrategy strategy = STRATEGY_MAP.get(order);
        if (strategy != null) {
            return strategy;
        }
        // A number with no case, such as 1 or 5, gets a DefaultStrategy, which is still cached
        // under that number, so each such number has its own instance.
        switch (order) {
            case 2:
                strategy = new FMStrategy();
                break;
            case 3:
                strategy = new LuckcloudStrategy();
                break;
            case 4:
                strategy = new EagleFAMStrategy();
                break;

            default:
                strategy = new DefaultStrategy();
                break;
        }
        STRATEGY_MAP.put(order, strategy);
        return strategy;
    }

    static private class DefaultStrategy extends ScreenParamConfig.GroupStrategy {
        /**
         * Per data type, the SupportingData parsed so far, in the order of that type's DataList
         * elements; the list size is the index of the next DataList to parse.
         */
        private Map<ScreenDataType, List<SupportingData<?>>> supportingDataCoach = new HashMap<ScreenDataType, List<SupportingData<?>>>();
        private XMLConditonFactory xmlConditonFactory = XMLConditonFactory.getInstance();
        /**
         * Per data type, the DefaultData parsed so far across all DefaultData elements of that
         * type's DataLists, flattened in document order; the list size is the flattened index to
         * resume from.
         */
        private Map<ScreenDataType, List<DefaultData>> defaultValueCoach = new HashMap<ScreenDataType, List<DefaultData>>();
        /**
         * Set only by paseElement; both lookups query it, so paseElement must run before them.
         */
        protected Element strategyEle;
    
        /**
         * Checks the cached entries first, then parses further DataLists one by one, caching each,
         * and returns the first whose condition is absent or matches.
         */
        @Override
        public SupportingData<?> getSupportingData(ScreenDataType supportingType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            List<SupportingData<?>>  supportingDataList = supportingDataCoach.get(supportingType);
            // The labeled block lets a call that found a cached list but no match skip creating a
            // new list, while the first call for a type creates and registers an empty one.
            search:
            {
                if(supportingDataList != null) {
                    for (SupportingData<?> supportingData : supportingDataList) {
                        if (supportingData.Match(constrainst)) {
                            return supportingData;
                        }
                    }
                    break search;
                }
                supportingDataList = new ArrayList<>();
                supportingDataCoach.put(supportingType, supportingDataList);
            }

            // Resuming at the cache size means each DataList is parsed at most once: with three
            // DataLists and a first call that matched the second, two are cached and the next miss
            // parses only the third.
            int startIndex = supportingDataList.size();
            
            Element[] dataLists = XMLUtil.selectElementList(strategyEle, String.format("DataList[@type='%s']", supportingType.getXMLAttName()));
            for (int i = startIndex; i < dataLists.length; i++) {
                Element dl = dataLists[i];
                Element contrainstEle = XMLUtil.selectSingleElement(dl, "Contrainst");
                Condition condition = xmlConditonFactory.paser(contrainstEle);

                boolean customable = Boolean.parseBoolean(dl.getAttribute("customable"));
                List<ScreenCellData<?>> collection = new ArrayList<ScreenCellData<?>>();
                Element[] dataElments = XMLUtil.selectElementList(dl, "Data");
                String dataType = dl.getAttribute("dataType");
                for (Element dataElment : dataElments) {
                    collection.add(ScreenParamConfig.paseCellData(dataType, dataElment));
                }
                SupportingData<?> supportingData = null;
                // The numeric type of max and min follows the runtime type of the first Data
                // value; Integer, Float and Double are parsed from the DataLimit attributes, and
                // any other type leaves both null.
                if (customable) {
                    Element dataLimitEle = XMLUtil.selectSingleElement(dl, "DataLimit");
                    if(dataLimitEle != null) {
                        if(collection.size()>0) {
                            Object value = collection.get(0).getValue();
                            String maxStr = dataLimitEle.getAttribute("max");
                            String minStr = dataLimitEle.getAttribute("min");
                            Number max = null, min = null;
                            if(value instanceof Integer) {
                                max = Integer.parseInt(maxStr);
                                min = Integer.parseInt(minStr);
                            }else if(value instanceof Float) {
                                max = Float.parseFloat(maxStr);
                                min = Float.parseFloat(minStr);
                            }else if(value instanceof Double) {
                                max = Double.parseDouble(maxStr);
                                min = Double.parseDouble(minStr);
                            }
                            supportingData = new SupportingData(customable, collection, max, min, 1, condition);
                        }
                    }
                }
                // Non-customable lists, customable lists without DataLimit, and customable lists
                // with no Data all use the constructor without limits.
                if(supportingData == null) {
                    supportingData = new SupportingData(customable, collection, condition);
                }
                // Added before the match test so a non-matching entry is cached and checked from
                // the cache on later calls instead of being parsed again.
                supportingDataList.add(supportingData);
                if (condition == null || condition.Match(constrainst)) {
                    return supportingData;
                }
            }

            // Reached when no unparsed DataList of this type remains or none of them matched;
            // every parsed entry stays cached.
            return null;
        }
    
        /**
         * Same lazy scheme as getSupportingData, but the resume index counts DefaultData elements
         * across all DataLists of the type, not DataLists.
         */
        @Override
        public ScreenCellData<?> getDefaultData(ScreenDataType dataType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            List<DefaultData>  defaultValueList = defaultValueCoach.get(dataType);
            search:
            {
                if(defaultValueList != null) {
                    for (DefaultData defaultData : defaultValueList) {
                        if(defaultData.Match(constrainst)) {
                            return defaultData.getCellData();
                        }
                    }
                    break search;
                }
                defaultValueList = new ArrayList<>();
                defaultValueCoach.put(dataType, defaultValueList);
            }
            
            int targetIndex = defaultValueList.size();
            Element[] dataLists = XMLUtil.selectElementList(strategyEle, String.format("DataList[@type='%s']", dataType.getXMLAttName()));
            // Number of DefaultData elements before the current position; compared with
            // targetIndex to find where parsing resumes.
            int skippedNum = 0;
            for (Element dl : dataLists) {
                Element[] dataElments = XMLUtil.selectElementList(dl, "DefaultData");
                int len = dataElments.length;
                // This DataList holds the resume point only if the elements counted so far plus
                // its own count exceed targetIndex.
                if(skippedNum + len > targetIndex) {
                    String dt = dl.getAttribute("dataType");
                    // With DataLists of 2 and 3 defaults and 3 cached, the first is skipped
                    // (skippedNum becomes 2), and the second starts at index 1 with skippedNum set
                    // to 3.
                    int beginIndex = Math.max(0, targetIndex-skippedNum);
                    skippedNum += beginIndex;
                    Element dataListContrainstEle = XMLUtil.selectSingleElement(dl, "Contrainst");
                    Condition dataListCondition = xmlConditonFactory.paser(dataListContrainstEle);
                    for (int i = beginIndex; i < dataElments.length; i++) {
                        // Each default carries its list's condition and its own; either may be
                        // null, and DefaultData.Match ignores null entries.
                        List<Condition> conditionList = new ArrayList<>();
                        conditionList.add(dataListCondition);
                        Element dataEle = dataElments[i];
                        Element dataContrainstEle = XMLUtil.selectSingleElement(dataEle, "Contrainst");
                        Condition datalistCondition = xmlConditonFactory.paser(dataContrainstEle);
                        conditionList.add(datalistCondition);
                        ScreenCellData<?> defaultValue = ScreenParamConfig.paseCellData(dt, dataEle);
                        defaultValueList.add(new DefaultData(defaultValue, conditionList));
                        // Both the list-level and the element-level condition must pass for this
                        // default to be returned.
                        boolean match = ((dataListCondition == null || dataListCondition.Match(constrainst))
                                && (datalistCondition == null || datalistCondition.Match(constrainst)));
                        if (match) {
                            return defaultValue;
                        }else {
                            skippedNum++;
                        }
                    }
                }else {
                    // The whole DataList is already cached, so only its count is added.
                    skippedNum += len;
                }
            }
            return null;
        }
    
        /**
         * Only stores the element; all parsing is deferred to the lookups.
         */
        @Override
        protected void paseElement(Element strategyEle) {
        this.strategyEle = strategyEle;    
        }

    }
    
    static private class FMStrategy extends DefaultStrategy{

        /**
         * Dot-size ranges keyed by resolution value.
         */
        Map<Float, SupportingData<?>> screenDotSupportDataCoach = new HashMap<>();
        /**
         * Dot-size defaults keyed by resolution value.
         */
        Map<Float, ScreenCellData<?>> defaultScreenDotCoach = new HashMap<>();
        @Override
        public SupportingData<?> getSupportingData(ScreenDataType supportingType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            if(supportingType == ScreenDataType.SCREEN_DOT_SIZE) {
                // The base lookup runs even when the per-resolution cache hits; its result only
                // supplies the customable flag of a newly built entry, and its items are replaced.
                SupportingData<Float> supportingData = (SupportingData<Float>) super.getSupportingData(supportingType, constrainst);
                //根据分辨率自己生成细线范围
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                SupportingData<?> coachData = screenDotSupportDataCoach.get(resolution);
                if(coachData != null) {
                    return coachData;
                }
                Float min = getScreenDotScope(true, resolution);
                Float max = getScreenDotScope(false, resolution);
                List<ScreenCellData<Float>> itemList = new ArrayList<ScreenCellData<Float>>();
                itemList.add(new ScreenCellData<Float>(min.toString(), min, true, true, ScreenDataType.SCREEN_DOT_SIZE));
                itemList.add(new ScreenCellData<Float>(max.toString(), max, true, true, ScreenDataType.SCREEN_DOT_SIZE));
                // The customable flag is fixed when a resolution is first seen and reused from the
                // cache afterwards.
                supportingData = new SupportingData<Float>(supportingData != null && supportingData.isCustomable(), itemList, max, min, 1, null);
                screenDotSupportDataCoach.put(resolution, supportingData);
                return supportingData;
                
            }
            
            return super.getSupportingData(supportingType, constrainst);
        }

        @Override
        public ScreenCellData<?> getDefaultData(ScreenDataType dataType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            // Runs for every type, so configured dot-size defaults are still parsed and cached in
            // the base class.
            ScreenCellData<?> superDefault = super.getDefaultData(dataType, constrainst);
            switch (dataType) {
            case SCREEN_DOT_SIZE:
                
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                ScreenCellData<?> coachData = defaultScreenDotCoach.get(resolution);
                if(coachData != null) {
                    return coachData;
                }
                // With resolution 2540 the range is 10.0 to 80.0, so a configured 90 becomes 10.0
                // while a configured 50 is kept.
                Float min = getScreenDotScope(true, resolution);
                Float max = getScreenDotScope(false, resolution);
                
                Float superValue = superDefault == null ? null : (Float)superDefault.getValue();
                Float value;
                // A missing configured default, or one outside the range for this resolution,
                // falls back to the lower bound.
                if(superValue == null || superValue < min || superValue > max) {
                    value = min;
                }else {
                    value =  superValue;
                }
                coachData = new ScreenCellData<Float>(value.toString(), value, true, true, dataType);
                defaultScreenDotCoach.put(resolution, coachData);
                return coachData;
            default:
                return superDefault;
            }
        }
        
        // lower (min) or upper bound of the dot size for the given resolution, rounded to one decimal
        private Float getScreenDotScope(boolean min, Float resolution) {
            // With resolution 2540, minV is 100, giving 10.0 and, multiplied by eight before
            // rounding, 80.0; with 1200, minV is about 211.67, giving 21.2 and 169.3.
            double minV = 1.0/resolution*254000;
            if(min) {
                return Math.round(minV)/10f;
            }else {
                return Math.round(minV*8)/10f;
            }
        }
    }
    
    /**
     * Replaces density supporting lists and defaults with a range computed from the resolution,
     * without caching.
     */
    static private class EagleFAMStrategy extends DefaultStrategy{

        @Override
        public SupportingData<?> getSupportingData(ScreenDataType supportingType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            // Kept unchanged for types other than density; for density types it only supplies the
            // customable flag.
            SupportingData<Float> supportingData = (SupportingData<Float>) super.getSupportingData(supportingType, constrainst);
            
            if(supportingType == ScreenDataType.HIGH_DENSITY || supportingType == ScreenDataType.LOW_DENSITY) {
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                // With resolution 2540 the range is 20.0 to 30.0; the entry is rebuilt on every
                // call.
                Float min = Math.round(2.0/resolution*25400*10)/10f;
                Float max = Math.round(3.0/resolution*25400*10)/10f;
                List<ScreenCellData<Float>> itemList = new ArrayList<ScreenCellData<Float>>();
                itemList.add(new ScreenCellData<Float>(min.toString(), min, true, true, supportingType));
                itemList.add(new ScreenCellData<Float>(max.toString(), max, true, true, supportingType));
                supportingData = new SupportingData<Float>(supportingData != null && supportingData.isCustomable(), itemList, max, min, 1, null);
            }
            
            return supportingData;
        }

        @Override
        public ScreenCellData<?> getDefaultData(ScreenDataType dataType,
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            // HIGH_DENSITY defaults to the lower bound and LOW_DENSITY to the upper bound;
            // configured defaults are not consulted for these types.
            if(dataType == ScreenDataType.HIGH_DENSITY) {
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                Float min = Math.round(2.0/resolution*25400*10)/10f;
                return new ScreenCellData<Float>(min.toString(), min, true, true, dataType);
            }else if(dataType == ScreenDataType.LOW_DENSITY) {
                Float resolution = (Float) constrainst.get(ScreenDataType.RESOLUTION).getValue();
                Float max = Math.round(3.0/resolution*25400*10)/10f;
                return new ScreenCellData<Float>(max.toString(), max, true, true, dataType);
            }
            return super.getDefaultData(dataType, constrainst);
        }

    }
    
    /**
     * Rescales configured density values for the RESOLUTION constraint in both supporting lists
     * and defaults.
     */
    static private class LuckcloudStrategy extends DefaultStrategy{


      @Override
      public SupportingData<?> getSupportingData(ScreenDataType supportingType,
              Map<ScreenDataType, ScreenCellData<?>> constrainst) {
          SupportingData<?> superData = super.getSupportingData(supportingType, constrainst);
          
          switch (supportingType) {
          case HIGH_DENSITY:
          case LOW_DENSITY:
              // With no configured list there is nothing to rescale, so null passes through.
              if (superData == null) {
                  return null;
              }
              ScreenCellData<?> resolution = constrainst.get(ScreenDataType.RESOLUTION);
              List<?> itemList = superData.getItemList();
              List<ScreenCellData<?>> collection = new ArrayList<ScreenCellData<?>>(itemList.size());
              for (int i = 0; i < itemList.size(); i++) {
                  ScreenCellData<?> defaultData = (ScreenCellData<?>) itemList.get(i);
                  collection.add(getFixDensity(defaultData, resolution));
              }
              // The rebuilt entry keeps only the customable flag and the rescaled items; limits
              // and condition are not copied.
              SupportingData<?> fixData = new SupportingData(superData.isCustomable(), collection);
              return fixData;
          default:
              return superData;
          }
      }
      
      // scales a density given for 2540 dpi to the given resolution
      private ScreenCellData<?> getFixDensity( ScreenCellData<?> densityOn2540, ScreenCellData<?> resoution){
          // Both values must be Floats; a density of 150 at resolution 1270 becomes round(2540 *
          // 150 / 1270) = 300.
          Float resValue = (Float) resoution.getValue();
          Float value = (Float)densityOn2540.getValue();
          Float newValue = new Float(Math.round(2540f*value/resValue));
          return new ScreenCellData<Float>(newValue.toString(), newValue, true, false, densityOn2540.getScreenDataType());
      }

      @Override
      public ScreenCellData<?> getDefaultData(ScreenDataType dataType,
              Map<ScreenDataType, ScreenCellData<?>> constrainst) {
          // Types other than the two densities return the configured default unchanged.
          ScreenCellData<?> defaultCellData = super.getDefaultData(dataType, constrainst);
          switch (dataType) {
          case HIGH_DENSITY:
          case LOW_DENSITY:
              ScreenCellData<?> resoution = constrainst.get(ScreenDataType.RESOLUTION);
              return getFixDensity(defaultCellData, resoution);
          }
          return defaultCellData;
      }
  }
    
    /**
     * A parsed default value with the conditions it must satisfy, stored in defaultValueCoach.
     */
    static private class DefaultData{
        ScreenCellData<?> cellData;
        List<Condition> conditonList;
        private DefaultData(ScreenCellData<?> cellData, List<Condition> conditonList) {
            super();
            this.cellData = cellData;
            this.conditonList = conditonList;
        }
        /**
         * True only if every non-null condition matches, so a list that is empty or holds only
         * nulls matches any constraints.
         */
        public boolean Match(
                Map<ScreenDataType, ScreenCellData<?>> constrainst) {
            boolean match = true;
            for (Condition condition : conditonList) {
                if(condition != null && !condition.Match(constrainst)) {
                    match = false;
                    break;
                }
            }
            return match;
        }
        public ScreenCellData<?> getCellData() {
            return cellData;
        }
        @Override
        public String toString() {
            return cellData.toString() + conditonList.toString();
        }
        
    }

}
