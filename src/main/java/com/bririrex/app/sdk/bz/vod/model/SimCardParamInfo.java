/*
 * Holds one SIM card's service state: lifecycle state, stop reason, card type and traffic amounts
 * in megabytes. Helpers classify that state for UI checks and format traffic amounts. The
 * constructor loads purchased rate plans from the SDK's vodDao by simCcid into two sorted lists,
 * current-month plans and the rest, which the plan queries then read. simCcid is still null during
 * construction, so those lists stay empty until queryRatePlanFromDatabase is called again after
 * simCcid is set. The state predicates combine lifeState with assistantflag, the flow alarms add
 * dataRemainTraffic, and the static getFlowShow* formatters depend only on their arguments.
 */
package com.bririrex.app.sdk.bz.vod.model;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.utils.VLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SimCardParamInfo {
    private static final String TAG = "SimCardParamInfo";
    public static final int SIM_STOP_REASON_NA = 0; // sim 卡生效状态指示值--> 默认值
    public static final int SIM_STOP_REASON_TRAFFIC_USEUP = 1; // sim 卡生效状态指示值--> 流量用尽
    public static final int SIM_STOP_REASON_AFTER_REPAIR = 2; // sim 卡生效状态指示值--> 售后
    public static final int SIM_STOP_REASON_USER = 3; // sim 卡生效状态指示值--> 用户
    public static final int SIM_NO_FLOW_STOP = 5;  //本月无可用服务套餐，本月流量重置为0，不提供免费流量
    public static final int SIM_TYPE_DDPAI_CUSTOM = 0;   // 定制卡
    public static final int SIM_TYPE_UCPAAS_CUSTOM = 1;   // UC的定制卡
    public static final int SIM_TYPE_COMMON = 2;         // 通用的sim卡
    public static final int SIM_TYPE_UCPAAS_CUSTOM_NEW = 3; // Tpaas&ucpaas新定制卡
    public static final int SIM_TEMP_STOP_STATE = 4;   // cloud深度休眠生命周期状态


    public static final int PLAN_STATUS_OVERDUE = 0;     //流量包过期
    public static final int PLAN_STATUS_FLOW_FINISH = 1; //流量包用完
    public static final int PLAN_STATUS_FLOW_NORMAL = 2; //流量包正常

    public static final String SIM_LIFE_STORAGE_STATE = "INVENTORY_NAME"; // sim卡生命周期库存状态
    public static final String SIM_LIFE_ENABLE_STATE = "ACTIVATED_NAME"; // sim卡生命周期激活状态
    public static final String SIM_LIFE_STOP_STATE = "DEACTIVATED_NAME"; // sim卡生命周期停用状态
    public static final String SIM_LIFE_TEST_STATE = "TEST_READY_NAME"; // sim卡生命周期测试状态
    public static final String SIM_LIFE_HALF_STOP_NAME = "HALF_DEACTIVATED_NAME";  // 半停机状态

    /** 支持PIN码SIM卡 */
    public static final int SUPPORT_SIMCARD = 1;
    /** 不支持PIN码SIM卡 */
    public static final int NOT_SUPPORT_SIMCARD = 0;

    /**
     * 是否有sim卡相关信息
     */
    public boolean hasSimMsg;
    public int plugstatus = 1; // 设备插入状态
    public int planStatus = PLAN_STATUS_FLOW_NORMAL; // 流量包状态：0过期；1用完；2正常
    public double dataUsedThisMonth; // 本月总共用的总流量,单位是M
    public int simSupport; // 支持pin码的sim卡 0-->不支持 1-->支持
    public int simNetworkState; // 用户的sim卡网络状态

    public String simCcid; // 用户的sim卡ccid
    /** 生命周期状态 */
    public String lifeState;
    /** 上次请求的更新时间 */
    public long lastModifyDate;
    /** 临时更新时间 */
    public long tempModifyDate;

    /** 用户是否已点击关闭sim卡激活tip */
    public boolean isUserClickSimEnableTip = false;

    /**  表明sim卡停用等状态的原因 */
    public int assistantflag;
    public double dataTotalTraffic; // 套餐+免费流量的总数
    public double dataUsedTraffic; // 套餐流量用的总流量
    public double dataRemainTraffic; // 剩余流量
    /**
     * Compared with dataRemainTraffic in isFlowAlarm; at the default -1, only a remaining traffic
     * of -1 or less trips this test, so the 50 M check decides.
     */
    public double dateAlarmThreashold = -1;//-1 < 0 天数不显示红色
    public double flowAlarmThreshold = 0.1; //流量提示的阈值
    /**
     * Filled by queryRatePlanFromDatabase with plans that are not current-month plans; both lists
     * are sorted by BoughtRatePlan's natural order.
     */
    public List<BoughtRatePlan> boughtRatePlans = new ArrayList<BoughtRatePlan>();
    public List<BoughtRatePlan> curMonthPlans = new ArrayList<BoughtRatePlan>();
    /**
     * isFlowAlarm triggers at or below this many megabytes remaining.
     */
    public static final double DATA_REMAIN_ALARM = 50; // 剩余50M流量提示

    /**
     * Megabytes per gigabyte; the formatters show amounts at or above it in G.
     */
    public static final double ONE_GB_FLOW = 1024d;
    public double LimitBuyMaxFlow;
    public double freeRatePlan = 300; // 本月流量包=本月免费+本月购买（M）
    public int freeMonths = 0; //自由流量的月数

    public  static int RATE_PLAN_TYPE_MONTHS = 9; // cloud返回套餐类型9为月包
    public static int RATE_PLAN_TYPE_DAYS = 4; // cloud返回套餐类型4为日包

    public int freeDays = 0; // 截止到今天的可用自由天数
    public long expiryDate; // 免费套餐到期 服务期
    public int ratePlanType; //表示sim套餐类型类型，天包，月包
    public static final int MOUDLE_4G_STATUS_IN = 1; // 4G模块插入
    public static final int MOUDLE_4G_STATUS_OUT = 0; // 4G模块拔出
    /**
     * 网络sim卡的类型
     */
    public int simCardType = SIM_TYPE_UCPAAS_CUSTOM;

    /**
     * simCcid is still null here, so this call only clears the two plan lists.
     */
    public SimCardParamInfo(){
        queryRatePlanFromDatabase();
    }

    /**
     * Text for logging; hasSimMsg, the plan lists, LimitBuyMaxFlow, freeDays, expiryDate and
     * ratePlanType are left out.
     */
    public String toString() {
        return "SimCardParamInfo{" + "plugstatus=" + plugstatus + ", planStatus=" + planStatus
                        + ", dataUsedThisMonth=" + dataUsedThisMonth + ", simSupport=" + simSupport
                        + ", simCcid='" + simCcid + '\'' + ", lifeState='" + lifeState + '\''
                        + ", lastModifyDate=" + lastModifyDate + ", tempModifyDate=" + tempModifyDate
                        + ", isUserClickSimEnableTip=" + isUserClickSimEnableTip
                        + ", assistantflag=" + assistantflag + ", simNetworkState="
                        + simNetworkState + ", dataTotalTraffic=" + dataTotalTraffic
                        + ", dataUsedTraffic=" + dataUsedTraffic + ", dataRemainTraffic="
                        + dataRemainTraffic + ", dateAlarmThreashold=" + dateAlarmThreashold
                        + ", flowAlarmThreshold=" + flowAlarmThreshold + ", freeRatePlan=" + freeRatePlan
                        + ", freeMonths=" + freeMonths
                        + ",simCardType=" + simCardType + '}';
    }

    /**
     * Gets flow show str.
     * 一直显示两位小数
     *
     * @param flow the flow
     * @return the flow show str
     */
    public static String getFlowShowStr(double flow) {
        // Zero and negative amounts share a fixed text and skip formatting.
        if(flow <=0){
            return "0.00M";
        }
        // 1024 M and above is divided by 1024, e.g. 1536 gives "1.50G".
        if (flow >= ONE_GB_FLOW) {
            DecimalFormat df = new DecimalFormat("#.00");
            return df.format(flow / 1024) + "G";
        } else if(flow < 1){
            DecimalFormat df = new DecimalFormat("#0.00");
            return df.format(flow) + "M";
        }
        else {
            // From 1 M up to 1024 M, e.g. 12.5 gives "12.50M".
            DecimalFormat df = new DecimalFormat("#.00");
            return df.format(flow) + "M";
        }
    }

    /**
     * @Title: getFlowShowStr
     * @Description: 用于主界面和详情界面显示
     * @param flow
     * @param showOneFlag 是否显示一位小数点，如果为false就显示2位小数点
     * @return 不小于1024M时以G为单位，否则以M为单位
     */
    public static String getFlowShowStr(double flow, boolean showOneFlag) {
        String flowstr ;
        if(flow <=0){
            if(showOneFlag){
                flowstr = "0.0M";
            }else {
                flowstr = "0.00M";
            }
        }else if(flow >= ONE_GB_FLOW) {
            String typeStr = "#.00";
            if(showOneFlag){
                typeStr = "#.0";
            }
            DecimalFormat df = new DecimalFormat(typeStr);
            flowstr = df.format(flow/1024) + "G";
        }else if(flow < 1){
            String typeStr = "#0.00";
            if(showOneFlag){
                typeStr = "#0.0";
            }
            DecimalFormat df = new DecimalFormat(typeStr);
            flowstr = df.format(flow) + "M";
        }else {
            String typeStr = "#.00";
            if(showOneFlag){
                typeStr = "#.0";
            }
            DecimalFormat df = new DecimalFormat(typeStr);
            flowstr = df.format(flow) + "M";
        }
        return flowstr;
    }

    /**
     * Two decimals by default.
     */
    public static String getFlowShowStrWithNoUnit(double flow) {
        return getFlowShowStrWithNoUnit(flow,false);
    }

    /**
     * Same ranges and patterns as getFlowShowStr but with no unit, so the caller has to choose G
     * or M itself using the same 1024 M split.
     */
    public static String getFlowShowStrWithNoUnit(double flow, boolean showOneFlag) {
        String flowNoUnit;
        if(flow <=0){
            if(showOneFlag){
                flowNoUnit = "0.0";
            }else {
                flowNoUnit = "0.00";
            }
        }else if(flow >= ONE_GB_FLOW) {
            String typeStr = "#.00";
            if(showOneFlag){
                typeStr = "#.0";
            }
            DecimalFormat df = new DecimalFormat(typeStr);
            flowNoUnit = df.format(flow / 1024);
        }
        else if(flow < 1){
            String typeStr = "#0.00";
            if(showOneFlag){
                typeStr = "#0.0";
            }
            DecimalFormat df = new DecimalFormat(typeStr);
            flowNoUnit = df.format(flow);
        }
        else {
            String typeStr = "#.00";
            if(showOneFlag){
                typeStr = "#.0";
            }
            DecimalFormat df = new DecimalFormat(typeStr);
            flowNoUnit = df.format(flow);
        }
        return flowNoUnit;
    }

    /**
     * @param
     * @Title: queryRatePlanFromDatabase
     * @Description:从数据库中查询该sim卡的购买套餐信息
     * @return void
     */
    public void queryRatePlanFromDatabase() {
        // Both lists are cleared first, so a null simCcid leaves them empty instead of holding
        // another card's plans.
        boughtRatePlans.clear();
        curMonthPlans.clear();
        if(simCcid == null) {
            return;
        }

        List<BoughtRatePlan> plans = SdkManager.getInstance().deviceConnectManager.vodDao
                        .queryByIccid(simCcid);
        List<BoughtRatePlan> plansClone = plans;
        // Each plan goes to exactly one list, chosen by isCurMonthPlan.
        for (BoughtRatePlan boughtRatePlan : plansClone) {
            if (boughtRatePlan.isCurMonthPlan()) {
                curMonthPlans.add(boughtRatePlan);
            } else {
                boughtRatePlans.add(boughtRatePlan);
            }
        }
        // Sorting uses BoughtRatePlan's compareTo.
        Collections.sort(boughtRatePlans);
        Collections.sort(curMonthPlans);
        VLog.d(TAG, "queryRatePlanFromDatabase():boughtRatePlans:" + boughtRatePlans.toString()
                        + " curMonthPlans:" + curMonthPlans.toString());
    }


    /**
     * @param
     * @Title: getLastBoughtRatePlanCal
     * @Description:返回套餐最大的过期时间
     * @return java.util.Calendar
     */
    public Calendar getLastBoughtRatePlanCal() {
        // Collects plans with rate plan type 1 from both lists and returns a Calendar at the
        // latest expiry among them, or null if there are none; e.g. expiries of 1000 and 5000 ms
        // give 5000.
        List<BoughtRatePlan> plans = new ArrayList<BoughtRatePlan>();
        for (BoughtRatePlan boughtRatePlan : curMonthPlans) {
            if (boughtRatePlan.getSimRatePlan().getRatePlanType() == 1) {
                plans.add(boughtRatePlan);
            }
        }
        for (BoughtRatePlan boughtRatePlan : boughtRatePlans) {
            if (boughtRatePlan.getSimRatePlan().getRatePlanType() == 1) {
                plans.add(boughtRatePlan);
            }
        }
        if (plans.size() == 0) {
            return null;
        }
        // Starts at the first plan's expiry, so the loop only moves it later.
        Calendar planCal = Calendar.getInstance();
        planCal.setTimeInMillis(plans.get(0).getExpiryDate());
        for (BoughtRatePlan boughtRatePlan : plans) {
            long tmp = boughtRatePlan.getExpiryDate();
            if (planCal.getTimeInMillis() < tmp) {
                planCal.setTimeInMillis(tmp);
            }
        }
        return planCal;
    }

    /**
     * Looks only at current-month plans and stops at the first one with rate plan type 1.
     */
    public boolean isMainPalnInCurMonth() {
        boolean ret = false;
        for (BoughtRatePlan boughtRatePlan : curMonthPlans) {
            if (boughtRatePlan.getSimRatePlan().getRatePlanType() == 1) {
                ret = true;
                break;
            }
        }
        return ret;
    }


    /*sim卡生命周期是否处于生效状态*/
    public boolean isSimFLowShowNormalState() {
        // Activated and half-deactivated states always qualify. Deactivated qualifies only for
        // stop reasons 3, 5 and 1 (user, no monthly plan, traffic used up), and not for
        // after-sales (2) or the default (0).
        boolean isSimNormalState = false;

        if(SIM_LIFE_ENABLE_STATE.equals(lifeState)) {
            isSimNormalState = true;
        } else if(SIM_LIFE_STOP_STATE.equals(lifeState) &&
                        (assistantflag == SimCardParamInfo.SIM_STOP_REASON_USER ||
                                        assistantflag == SimCardParamInfo.SIM_NO_FLOW_STOP ||
                                        assistantflag == SimCardParamInfo.SIM_STOP_REASON_TRAFFIC_USEUP)) {
            isSimNormalState = true;
        } else if(SIM_LIFE_HALF_STOP_NAME.equals(lifeState)) {
            isSimNormalState = true;
        }

        return isSimNormalState;
    }

    /*sim卡是否处于首次激活后停机状态 : 处于此状态需要显示特殊提示信息*/
    public boolean isSimFirstActStopState() {
        // A narrower case of the check above: deactivated with reason 5 or 1 only.
        boolean isSimFirstActStopState = false;

        if(SIM_LIFE_STOP_STATE.equals(lifeState) &&
                        (assistantflag == SimCardParamInfo.SIM_NO_FLOW_STOP ||
                                        assistantflag == SimCardParamInfo.SIM_STOP_REASON_TRAFFIC_USEUP)) {
            isSimFirstActStopState = true;
        }

        return isSimFirstActStopState;
    }

    /**
     * 是否显示流量提示的红色提示
     */
    public boolean isFlowAlarm(){
        // Inventory and test cards never alarm. Otherwise, while dateAlarmThreashold stays below
        // 50, 49.9 M remaining alarms and 50.1 M does not.
        if(isNotActivate()){
            return false;
        }
        return dataRemainTraffic <= dateAlarmThreashold ||
                        dataRemainTraffic <= DATA_REMAIN_ALARM;
    }

    public boolean isDayFlowAlarm(){
        // No day-based check is made; the result is always false.
        return false;
    }

    public boolean isFlowOverdue(){
        return planStatus == PLAN_STATUS_OVERDUE;
    }

    //sim未激活：备货、测试 --->不检测流量
    public boolean isNotActivate(){
        // Only inventory and test states count as not activated; a null lifeState counts as
        // activated.
        return
                        SIM_LIFE_STORAGE_STATE.equals(lifeState)||
                                        SIM_LIFE_TEST_STATE.equals(lifeState);
    }

    public boolean isNoFlowLeft() {
        // A card that is not activated reports false whatever its traffic; otherwise zero or
        // negative remaining traffic means none is left.
        if(isNotActivate()){
            return false;
        }
        return dataRemainTraffic <= 0;
    }

    /**
     * @Title: isDdpaiCustomSimCard
     * @Description:是否是定制的sim卡
     * @return boolean
     */
    public boolean isDdpaiCustomSimCard() {
        // True only for type value 0.
        return simCardType == SIM_TYPE_DDPAI_CUSTOM;
    }

    /**
     * @Title: isUcpaasCustomSimCard
     * @Description:是否uc定制sim卡
     * @return boolean
     */
    public boolean isUcpaasCustomSimCard() {
        // Type values 1 and 3 both count here.
        return (simCardType == SIM_TYPE_UCPAAS_CUSTOM || simCardType == SIM_TYPE_UCPAAS_CUSTOM_NEW);
    }

    /**
     * @param
     * @Title: isCustomSimCard
     * @Description: 是定制的sim卡= uc定制的+产品定制的
     * @return boolean
     */
    public boolean isCustomSimCard() {
        // Types 0, 1 and 3 count as custom; the common type 2 does not.
        return isDdpaiCustomSimCard() || isUcpaasCustomSimCard();
    }


    /**
     *
     * @Title: isNeedSimEnableTip
     * @Description: 此时UI需要显示SIM激活提示
     * @return
     */
    public boolean isNeedSimEnableTip() {
        boolean isNeedEnableTip = false;

        VLog.d(TAG, "lifeState:" + lifeState + ", simCardType = " + simCardType);

        // Only custom cards qualify, and only in the inventory or test state, or when deactivated
        // for after-sales (reason 2).
        if(isCustomSimCard() && (SIM_LIFE_STORAGE_STATE.equals(lifeState) || SIM_LIFE_TEST_STATE.equals(lifeState) ||
                        ((SIM_LIFE_STOP_STATE.equals(lifeState)) && assistantflag == SimCardParamInfo.SIM_STOP_REASON_AFTER_REPAIR))) {
            isNeedEnableTip = true;
        }

        return isNeedEnableTip;
    }

    /**
     *
     * @Title: isUserSelfStopSim
     * @Description: 用户手动停用SIM
     * @return
     */
    public boolean isUserSelfStopSim() {
        // Deactivated with the user stop reason (3) only.
        return SIM_LIFE_STOP_STATE.equals(lifeState) && assistantflag == SimCardParamInfo.SIM_STOP_REASON_USER;
    }


    /**
     *
     * @Title: isHalfDeactivatedState
     * @Description: 判断是否是半停机状态
     * @return
     */
    public boolean isHalfDeactivatedState() {
        boolean isHalfDeactivatedState = false;

        if(SIM_LIFE_HALF_STOP_NAME.equals(lifeState)) {
            isHalfDeactivatedState = true;
        }

        return isHalfDeactivatedState;
    }

}
