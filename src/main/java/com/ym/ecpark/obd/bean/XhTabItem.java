/*
 * Models a tab entry with an id, a view flag, a drawable resource, a name and an untyped child
 * list. TabChildItem describes one child row, and TabId pairs an adapter id with a child id. The
 * static getTypeId turns a child index into a string type id.
 */
package com.ym.ecpark.obd.bean;

import java.util.List;

public class XhTabItem {

    public int itemId;
    // 标识不同itemView
    public int itemFlag;
    // item 图片id
    public int resDrawable;
    // item名称
    public String itemName;
    // item child
    public List childList;

    /**
     * Sets only id, resource and name; itemFlag stays 0 and childList stays null.
     */
    public XhTabItem(int id, int resId, String name) {
        this.itemId = id;
        this.itemName = name;
        this.resDrawable = resId;
    }

    public static class TabChildItem {
        /**
         * Arguments go title, description, status, type, which is not the order the fields are
         * declared in. For example, new TabChildItem("a", "b", 0, 3) gives status 0 and childType
         * 3.
         */
        public TabChildItem(String t, String d, int s, int i) {
            this.childTitle = t;
            this.childDesc = d;
            this.status = s;
            this.childType = i;
        }

        public int childType;       // 类型 1 体检 2 构件 3 发动机 4 底盘 5 网络 6 电器 7 故障 8 仪表 9 轮胎
        public String childTitle;   // 标题
        public String childDesc;    // 描述
        public int status;          // 状态 0 正常 1 轻微异常 2 严重异常 4 异常 5 未检测

        /**
         * 获取点亮RCA体检服务的项目类型ID
         * @return 项目类型ID
         */
        public static String getTypeId(int childType) {
            // The mapping is not the identity: 1 gives "10", 6 gives "7" and 7 gives "6". Any
            // value outside 0 to 10 returns the initial empty string.
            String dataType = "";
            switch (childType) {
                case 0:
                    dataType = "1";     // 发动机数据流
                    break;
                case 1:
                    dataType = "10";    // 轮胎
                    break;
                case 2:
                    dataType = "2";     // 底盘数据流
                    break;
                case 3:
                    dataType = "3";     // 网络系统
                    break;
                case 4:
                    dataType = "4";     // 电器系统
                    break;
                case 5:
                    dataType = "5";
                    break;
                case 6:
                    dataType = "7";     // 仪表
                    break;
                case 7:
                    dataType = "6";     // 构件
                    break;
                case 8:
                    dataType = "8";     // 故障码
                    break;
                case 9:
                    dataType = "9";     // 轮胎压力
                    break;
                case 10:
                    dataType = "11";    // 舒适性
                    break;
            }
            return dataType;
        }
    }

    public static class TabId {

        /**
         * Stores pid as adapterId and id as childId.
         */
        public TabId(int pid, int id) {
            this.adapterId = pid;
            this.childId = id;
        }

        public int adapterId;
        public int childId;
    }
}
