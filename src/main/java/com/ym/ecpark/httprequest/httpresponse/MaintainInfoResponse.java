package com.ym.ecpark.httprequest.httpresponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约保养/维修信息：套餐与顾问
 */
public class MaintainInfoResponse extends BaseResponse {
    private ArrayList<Plan> planList;
    private ArrayList<Counselor> saList;
    private String nickName;
    private String serviceType;

    public ArrayList<Plan> getPlanList() {
        return planList;
    }

    public ArrayList<Counselor> getSaList() {
        return saList;
    }

    public String getNickName() {
        return nickName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public static class Plan implements Serializable {
        private String planId;
        private String name;
        private String desc;
        private String totalCost;
        private String applyMileage;
        private List<Items> items;
        private List<ExtraItems> extraItems;
        private boolean checked;

        public String getPlanId() {
            return planId;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public String getApplyMileage() {
            return applyMileage;
        }

        public List<Items> getItems() {
            return items;
        }

        public List<ExtraItems> getExtraItems() {
            return extraItems;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static class Items implements Serializable {
        private String itemName;
        private String price;

        public String getItemName() {
            return itemName;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class ExtraItems implements Serializable {
        private int itemId;
        private String itemName;
        private int price;
        private int reducedPrice;

        public int getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public int getPrice() {
            return price;
        }

        public int getReducedPrice() {
            return reducedPrice;
        }
    }

    public static class Counselor implements Serializable {
        private String saId;
        private String name;
        private String photo;
        private String desc;
        private String tagNames;
        private String workingLife;
        private String star;
        private boolean checked;

        public String getSaId() {
            return saId;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getDesc() {
            return desc;
        }

        public String getTagNames() {
            return tagNames;
        }

        public String getWorkingLife() {
            return workingLife;
        }

        public String getStar() {
            return star;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
