/*
 * Holds one JSON parameter: a body type, a name, a value and an optional value name, with subBody
 * holding nested lists of further JsonData so entries can form a tree.
 */
package com.samsung.android.sdk.health.service;

import java.util.ArrayList;

class JsonData {

    public JsonData(int bodytype, String paramname, Object paramvalue, String valuename,
            ArrayList<ArrayList<JsonData>> subbody) {
        bodyType = bodytype;
        paramName = paramname;
        paramValue = paramvalue;
        valueName = valuename;
        subBody = subbody;
    }

    /**
     * Leaves valueName null.
     */
    public JsonData(int bodytype, String paramname, Object paramvalue,
                ArrayList<ArrayList<JsonData>> subbody) {
            bodyType = bodytype;
            paramName = paramname;
            paramValue = paramvalue;
            valueName = null;
            subBody = subbody;
    }

    /**
     * Both constructors assign every field, so these initial values are always replaced.
     */
    public int          bodyType = 0;
    public String       paramName = "";
    public Object       paramValue;
    public String       valueName;
    public ArrayList<ArrayList<JsonData>> subBody;
}
