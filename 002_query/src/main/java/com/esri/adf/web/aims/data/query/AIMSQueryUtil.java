package com.esri.adf.web.aims.data.query;

import com.esri.adf.web.aims.util.AIMSUtil;
import com.esri.adf.web.data.WebLayerInfo;
import com.esri.adf.web.data.geometry.WebExtent;
import com.esri.adf.web.data.geometry.WebSpatialReference;
import com.esri.adf.web.data.query.LayerDefinition;
import com.esri.adf.web.data.query.QueryCriteria;
import com.esri.adf.web.data.query.QueryResult;
import com.esri.adf.web.data.query.WebQuery;
import com.esri.adf.web.util.QueryUtil;
import com.esri.aims.mtier.model.acetate.Shape;
import com.esri.aims.mtier.model.envelope.Envelope;
import com.esri.aims.mtier.model.map.layer.query.Records;
import com.esri.aims.mtier.model.map.layer.query.Recordset;
import com.esri.aims.mtier.model.map.layer.query.TableDesc;
import com.esri.aims.mtier.model.map.projection.CoordSys;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Utility class to provide some query functionalities
 */
class AIMSQueryUtil { 

    /**
     * Constructor
     */
    private AIMSQueryUtil() {
    }

    /**
     * Get the string list of valid sub set of the fields of the given desc. 
     * #SHAPE# is added to the given list if it is not already there.
     * If desc or subFields is null or empty, or if desc does not contain any of the given subFields, null is returned.
     * 
     * @param desc table description
     * @param subFields string list of sub set of the desc's fields that needs to be validated.
     * @return string list of valid sub set of the fields of the given desc.
     */
    public static List<String> getValidSubFields(TableDesc desc, List<String> subFields)
    {
        if (desc == null || subFields == null || desc.getCount() <= 0 || subFields.size() <= 0)
            return null;

        if (!subFields.contains("#SHAPE#")) {
           subFields.add("#SHAPE#");
        }

        List<String> rtnSubFields = new ArrayList<String>();
        String fieldName = null;
        for (int i=0; i<desc.getCount(); i++)
        {
            fieldName = desc.getFieldName(i);
            if(subFields.contains(fieldName)){
                rtnSubFields.add(fieldName);
            }
        }
        return rtnSubFields.size() > 0 ? rtnSubFields : null;
    }

    /**
     * Get the AIMS table desc field type of the given field.
     *
     * @param desc table description
     * @param fieldName field name
     * @return AIMS table desc field type or -1 if not found or error
     */
    public static long getFieldType(TableDesc desc, String fieldName) {
      long rtnType = -1L;
      if (desc != null && desc.getCount() > 0 && fieldName != null) {
         for (int i=0; i<desc.getCount(); i++) {
            if (desc.getFieldName(i).equalsIgnoreCase(fieldName)) {
               rtnType = desc.getFieldType(i);
               break;
            }
         }
      }
      return rtnType;
    }

    /**
     * Checks if the display field name is valid.
     * 
     * @param fieldName field name
     * @return <code>true</code> if valid field name. <code>false</code> otherwise.
     */
    public static boolean isValidDisplayFieldName(TableDesc desc, String fieldName) {
       boolean rtnValue;
       if (desc != null && desc.getCount() > 0 && fieldName != null && fieldName.trim().length() > 0) {
          rtnValue = false;
          for (int i=0; i<desc.getCount(); i++) {
              if (desc.getFieldName(i).equalsIgnoreCase(fieldName)) {
                  rtnValue = true;
                  break;
              }
          }
       }
       else {
          rtnValue = false;
       }
       return rtnValue;
    }

    /* returns the first string-typed field of fieldNames (or of desc if fieldNames is empty); otherwise the first field as default */
    public static String getFirstStringField(List<String> fieldNames, TableDesc desc) {

        String firstField = null;
        String firstStringField = null;

        if (fieldNames == null || fieldNames.isEmpty()) {
            if (desc != null && desc.getCount() > 0) {
                for (int i=0; i<desc.getCount(); i++) {
                        if (firstField == null)
                            firstField = desc.getFieldName(i);
                        if (desc.getFieldType(i) == Types.VARCHAR) {
                            firstStringField = desc.getFieldName(i);
                            break;
                        }
                    }
            }
        } else {
            for (String field : fieldNames) {
                if (field != null) {
                    if (firstField == null)
                        firstField = field;
                    if (getFieldType(desc, field) == Types.VARCHAR) {
                        firstStringField = field;
                        break;
                    }
                }
            }
        }
        return firstStringField != null ? firstStringField : firstField;
    }

    /**
     * Checks if the field name is valid.
     * 
     * @param fieldNames list of field names
     * @param fieldName field name
     * @return <code>true</code> if valid field name. <code>false</code> otherwise.
     */
    public static boolean isValidDisplayFieldName(List<String> fieldNames, String fieldName) {
       boolean rtnValue;
       if (fieldNames != null && !fieldNames.isEmpty() && fieldName != null && fieldName.trim().length() > 0) {
          rtnValue = false;
          for (String name : fieldNames) {
             if (name != null && name.equalsIgnoreCase(fieldName)) {
                rtnValue = true;
                break;
             }
          }
       }
       else {
          rtnValue = false;
       }
       return rtnValue;
    }

    /**
     * Get the record field value (matching the given field name).
     * 
     * @param desc query table description
     * @param records records
     * @param fieldName names of the field value that needs to return
     * @return record field value (matching the given field name).
     */
    public static String getValue(TableDesc desc, Records records, String fieldName) {
       String rtnValue = null;
       int fieldCount = -1;
       int recordCount = -1;
       if (desc != null && (fieldCount = desc.getCount()) > 0 && records != null && (recordCount = records.getCount()) > 0 && fieldName != null && fieldName.trim().length() > 0 &&
           fieldCount == recordCount) {
          for (int i=0; i<desc.getCount(); i++) {
             if (desc.getFieldName(i).equalsIgnoreCase(fieldName)) {
                rtnValue = records.getFieldValue(i);
                break;
             }
          }
       }

       return rtnValue;
    }

    /**
     * Generate <code>com.esri.adf.web.data.query.QueryResult</code> objects given the <code>com.esri.aims.mtier.model.map.layer.query.Recordset</code> object and the <code>com.esri.adf.web.data.query.WebQuery</code> object parameters.
     * 
     * @param criteria query criteria
     * @param layer web layer info
     * @param webQuery web query
     * @param queryFunctionality query functionality
     * @param recordset AIMS query recordset
     * @param layerDef layer definition
     * @param displayField display field name
     * 
     * @return list of QueryResult objects that are generated based on the query, layerDef and recordset parameters. The method will return null if the recordset 
     * is empty or its records do not match the table description.
     */
    public static List<QueryResult> generateQueryResults(QueryCriteria criteria, WebLayerInfo layer, WebQuery webQuery, AIMSQueryFunctionality queryFunctionality, Recordset recordset, LayerDefinition layerDef, String displayField) {
        List<QueryResult> rtnList = null;

        int recordsetCnt = recordset.getCount();
        if (recordsetCnt < 1)
            return rtnList;
        int recordsCnt = recordset.getRecords(0).getCount();
        if (recordsCnt < 1)
            return rtnList;

        TableDesc tableDesc = recordset.getTableDesc();
        if (recordsCnt != tableDesc.getCount())
            return rtnList;

        Iterator<Shape> itrShapes = null; 
        Collection<Shape> shapes = recordset.getGeometry();
        if (shapes != null && !shapes.isEmpty()) {
            itrShapes = shapes.iterator();
        }

        WebSpatialReference webSR = queryFunctionality.getResource().getDefaultSpatialReference();
        CoordSys outSR = null;
        if (webSR != null) {
            outSR = new CoordSys();
            outSR.setID(webSR.getId());
            outSR.setString(webSR.getDefinitionString());
        }
        Envelope aimsEnv = null;
        QueryResult qr = null;
        WebExtent webEnv = null;
        Records records = null;
        LinkedHashMap<String,Object> details = null;
        
        for (int i=0; i < recordsetCnt; i++) {
            qr = new QueryResult();
            qr.setWebQuery(webQuery);
            qr.setLayer(layer);
            qr.setLayerDefinition(layerDef);

            records = recordset.getRecords(i);             
            if (displayField != null) {
               qr.setName(AIMSQueryUtil.getValue(recordset.getTableDesc(), records, displayField));
            } else {
               qr.setName("");
            }

            if (criteria.isFetchResultDetails() && (layerDef == null || layerDef.isFetchResultDetails())) {
                details = new LinkedHashMap<String, Object>(recordsCnt);
                String fieldName = null;
                for (int r=0; r < tableDesc.getCount(); r++) {
                    fieldName =  tableDesc.getFieldName(r);
                    //the #SHAPE# field is left out of the query result details
                    if (!fieldName.equalsIgnoreCase("#SHAPE#"))
                        details.put(fieldName, records.getFieldValue(r));                        
                }
                if (!details.isEmpty()) {
                    if (displayField != null) {
                        String name = (String) details.remove(displayField);
                        LinkedHashMap<String, Object> tmpDetails = new LinkedHashMap<String, Object>(details.size());
                        tmpDetails.put(displayField, name);
                        tmpDetails.putAll(details);
                        details = tmpDetails;
                    }
                    //Replace the original db field name with the alias value if any
                    if (layerDef != null && layerDef.getFieldAliases() != null && layerDef.getFieldAliases().size() > 0) {
                        qr.setDetails(QueryUtil.replaceAliasName(details, layerDef.getFieldAliases()));
                    } else { //no field aliases
                        qr.setDetails(details);
                    }
                }
            }
            aimsEnv = recordset.getEnvelope(i);
            webEnv = new WebExtent(aimsEnv.getMinX(), aimsEnv.getMinY(), aimsEnv.getMaxX(), aimsEnv.getMaxY(), webSR);
            if (webEnv.getWidth()!=0.0 && webEnv.getHeight()!=0.0) {
                qr.setExtent(webEnv);
            }
            if (itrShapes != null) {
                qr.setHighlightGeometry(AIMSUtil.fromAIMSShape(itrShapes.next(), outSR));
            }
            if (rtnList == null)
                rtnList = new ArrayList<QueryResult>();
            rtnList.add(qr);
        }
        return rtnList;
    }
}
