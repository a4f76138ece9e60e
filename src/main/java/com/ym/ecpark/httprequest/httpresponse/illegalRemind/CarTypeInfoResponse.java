/*
 * Lists the vehicle plate types a user can choose from, together with the code and name of the
 * type currently set. Each PlateType implements BaseListAdapter.ItemData, so a list adapter can
 * show it through getItemText. Its code is read and written through getCode and setCode, which
 * wrap the typeCode field.
 */
package com.ym.ecpark.httprequest.httpresponse.illegalRemind;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.adapter.BaseListAdapter;

import java.io.Serializable;
import java.util.List;

public class CarTypeInfoResponse extends BaseResponse {

    /**
     * A fixed serialVersionUID keeps serialized forms readable across builds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 5241796708648962778L;

    private List<PlateType> plateTypeList;//车辆类型集合

    private String curPlateType;//当前车辆类型code
    private String curPlateName;//当前车辆类型名称

    public List<PlateType> getPlateTypeList() {
        return plateTypeList;
    }

    public void setPlateTypeList(List<PlateType> plateTypeList) {
        this.plateTypeList = plateTypeList;
    }

    public String getCurPlateType() {
        return curPlateType;
    }

    public void setCurPlateType(String curPlateType) {
        this.curPlateType = curPlateType;
    }

    public String getCurPlateName() {
        return curPlateName;
    }

    public void setCurPlateName(String curPlateName) {
        this.curPlateName = curPlateName;
    }

    /**
     * 车辆类型
     */
    public class PlateType implements Serializable, BaseListAdapter.ItemData {

        private static final long serialVersionUID = -7789336874162119889L;
        private String typeName;//车辆类型名称
        private String typeCode;//编码

        /**
         * This is the text the list adapter displays, so the user sees the type name, not the
         * code.
         */
        @Override
        public String getItemText() {
            return typeName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * The accessor names getCode and setCode differ from the field typeCode, so
         * reflection-based code matching on property names sees "code" here.
         */
        public String getCode() {
            return typeCode;
        }

        public void setCode(String typeCode) {
            this.typeCode = typeCode;
        }
    }
}
