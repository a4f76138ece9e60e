package com.bririrex.app.sdk.config2;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.update.UpdateManager;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.function.FunctionUtils;

/**
 * 设备功能映射和特性检测
 * 管理设备型号的功能支持和特性规则
 *
 */
public class DeviceFeatures {

    // ==================== 设备订阅/VyApi相关 ====================

    /** VyApi 设备型号列表 */
    private static String[] vyApiModels = {"", "", "", ""};

    // ==================== 设备型号映射 ====================

    /** 设备型号别名映射表 */
    private static String[] modelAliases = {
        "", "", "", "", "", "",
        "", "", "", "", "", "", "", ""
    };

    /** 设备型号别名精确匹配列表 */
    private static String[] modelAliasesExact = {
        "", "", "", "", "", "", "", ""
    };

    // ==================== 特殊设备型号列表 ====================

    /** 不支持缩略图的设备型号列表 */
    public static String[] noThumbModels = {"", "", "", ""};

    /** 不支持快速传输的设备型号列表 */
    public static String[] noQuickTransportModels = {"", "", "", "", "", ""};

    /** 支持 H.265 编码的设备型号列表 */
    public static String[] h265Models = {""};

    /** 支持 Plus 版本的设备型号列表 */
    public static String[] plusModels = {""};

    /** 不支持切换的设备型号列表 */
    public static String[] noSwitchModels = {"", "", ""};

    // ==================== 时间戳相关 ====================

    /** 上次切换画质的时间戳 */
    private static long lastImageQualitySwitchTime = 0;

    /** 上次切换 H265 的时间戳 */
    private static long lastH265SwitchTime = 0;

    // ==================== 设备功能检测方法 ====================

    /**
     * 检查应用是否为 VyApi 开发版应用
     *
     * @return true 是，false 不是
     */
    public static boolean isVyApiDevApp() {
        switch (SdkConfig.appType) {
        case Custom_DOD:
            return !FunctionUtils.isNotSupprotFunction("app", "function_isVyApiDevApp");
        default:
            return true;
        }
    }

    /**
     * 检查 VyApi 是否支持指定设备型号
     *
     * @param model 设备型号
     * @return true 支持，false 不支持
     */
    public static boolean isVyApiModel(String model) {
        if (StringUtils.isEmpty(model)) {
            return false;
        }
        for (String sup : vyApiModels) {
            if (sup.equals(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查匹配后的设备型号是否为指定型号
     *
     * @param device 设备信息
     * @return true 是指定型号，false 不是
     */
    public static boolean isModelUnknown(DeviceInfo device) {
        return matchModelName(device.model2).equalsIgnoreCase("");
    }

    /**
     * 检查设备型号是否为指定型号之一
     *
     * @param device 设備信息
     * @return true 是，false 不是
     */
    public static boolean isBlankDevice(DeviceInfo device) {
        return "".equals(getModelName(device)) || "".equals(getModelName(device));
    }

    /**
     * 检查设备型号是否为指定型号之一
     *
     * @param device 设備信息
     * @return true 是，false 不是
     */
    public static boolean isUnnamedDevice(DeviceInfo device) {
        return "".equals(getModelName(device)) || "".equals(getModelName(device));
    }

    /**
     * 检查设备型号是否为需要限制画质切换频率的型号
     *
     * @param device 設備信息
     * @return true 是，false 不是
     */
    public static boolean isUnknownModelOrEmpty(DeviceInfo device) {
        return "".equals(getModelName(device)) || "".equals(getModelName(device));
    }

    /**
     * 检查设备型号是否为需要限制 H265 切换频率的型号
     *
     * @param device 設備信息
     * @return true 是，false 不是
     */
    public static boolean isUnknownDevice(DeviceInfo device) {
        return "".equals(getModelName(device)) || "".equals(getModelName(device));
    }

    /**
     * 检查设备是否支持 SIM 卡
     *
     * @param model 设备型号
     * @return true 支持 SIM 卡，false 不支持
     */
    public static boolean supportsSimCard(String model) {
        if (StringUtils.isEmpty(model)) {
            return false;
        }
        return !FunctionUtils.isNotSupprotFunction(matchModelName(model), "function_support_sim_card");
    }

    /**
     * 设置上次切换画质的时间戳
     *
     * @param time 时间戳（毫秒）
     */
    public static void setLastImageQualitySwitchTime(long time) {
        lastImageQualitySwitchTime = time;
    }

    /**
     * 获取上次切换画质的时间戳
     *
     * @return 时间戳（毫秒）
     */
    public static long getLastImageQualitySwitchTime() {
        return lastImageQualitySwitchTime;
    }

    /**
     * 设置上次切换 H265 的时间戳
     *
     * @param time 时间戳（毫秒）
     */
    public static void setLastH265SwitchTime(long time) {
        lastH265SwitchTime = time;
    }

    /**
     * 获取上次切换 H265 的时间戳
     *
     * @return 时间戳（毫秒）
     */
    public static long getLastH265SwitchTime() {
        return lastH265SwitchTime;
    }

    // ==================== 设备能力检测方法 ====================

    /**
     * 检查当前应用类型是否不是 DDPai_Car
     *
     * @return true 不是 DDPai_Car，false 是 DDPai_Car
     */
    public static boolean isNotDDPaiCar() {
        switch (SdkConfig.appType) {
        case DDPai_Car: return false;
        default: return true;
        }
    }

    /**
     * 为设备型号添加前缀
     *
     * @param model 设备型号
     * @param info 设备信息
     * @return 前缀 + 设备型号
     */
    public static String prependPrefix(String model, DeviceInfo info) {
        return info.modelPrefix + model;
    }

    /**
     * 检查设备是否支持 MP4 格式
     *
     * @param device 设备信息
     * @return true 支持，false 不支持
     */
    public static boolean isMp4Supported(DeviceInfo device) {
        return device.type == 0
            && !"Skyworth Coopai".equalsIgnoreCase(device.model2)
            && !"".equalsIgnoreCase(device.model2)
            && !"".equalsIgnoreCase(device.model2)
            && !"Eroad M5".equalsIgnoreCase(device.model2)
            && FunctionUtils.isSupprotFunction(matchModelName(device.model2), "function_support_mp4")
            && !UpdateManager.isLowerVersion(device.version, "");
    }

    /**
     * 获取设备的 H265 支持类型
     *
     * @param model 设备型号
     * @return -1 未知，0 无 H265 支持，1 有 H265 支持
     */
    public static int getModelType(String model) {
        for (String m : noSwitchModels) {
            if (m.equals(matchModelName(model))) {
                return 0;
            }
        }
        for (String m : h265Models) {
            if (m.equals(matchModelName(model))) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * 检查是否有 H265 设备
     *
     * @param device 设备信息（传入时检查指定设备，传入 null 时检查所有已知设备）
     * @return true 有 H265 设备，false 无 H265 设备
     */
    public static boolean hasH265Device(DeviceInfo device) {
        if (device != null) {
            return getModelType(device.model2) == 1;
        }
        for (DeviceInfo d : SdkManager.getInstance().deviceConnectManager.getDeviceList()) {
            if (getModelType(d.model2) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查设备是否支持快速传输功能
     *
     * @param model 设备型号
     * @return true 支持快速传输，false 不支持
     */
    public static boolean supportsQuickTransport(String model) {
        if (model == null) {
            return false;
        }

        if (FunctionUtils.isSupprotFunction(matchModelName(model), "function_support_quicktransport")) {
            return true;
        }
        for (String m : noQuickTransportModels) {
            if (m.equals(model)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查名称（去除双引号后）是否以已配置的前缀开头，"*" 项跳过
     *
     * @param model 名称
     * @return true 以某个前缀开头，false 不是
     */
    public static boolean isInExcludedPrefixes(String model) {
        String modelName = StringUtils.removeDoubleQue(model);
        for (String with : SdkConfig.devicePrefixes) {
            if (with.equals("*")) {
                continue;
            }
            if (modelName.toLowerCase().startsWith(with)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查设备是否支持 4G 唤醒
     *
     * @param device 设备信息
     * @return true 支持，false 不支持
     */
    public static boolean supports4gAwaken(DeviceInfo device) {
        return device != null && !StringUtils.isEmpty(device.model2)
                && !FunctionUtils.isNotSupprotFunction(matchModelName(device.model2), "function_support_4g_awaken");
    }

    /**
     * 检查设备是否支持 2K 分辨率
     *
     * @param model 设备型号
     * @return true 支持 2K，false 不支持
     */
    public static boolean supports2k(String model) {
        return !FunctionUtils.isNotSupprotFunction(matchModelName(model), "function_support_2k");
    }

    /**
     * 检查是否允许立即切换画质（防止频繁切换）
     *
     * @param device 设备信息
     * @return true 允许切换，false 需要等待冷却时间（5秒）
     */
    public static boolean isAllowSwitchImageQualityNow(DeviceInfo device) {
        if (isUnknownModelOrEmpty(device)
                && (System.currentTimeMillis() - getLastImageQualitySwitchTime()) < 5 * 1000) {
            VLog.v("VerConstant", "isAllowSwitchImageQualityNow System.currentTimeMillis() - getLastSwitchImageQuality() = "
                    + (System.currentTimeMillis() - getLastImageQualitySwitchTime()));
            return false;
        }
        return true;
    }

    /**
     * 检查设备是否支持 2K Plus 分辨率
     *
     * @param model 设备型号
     * @return true 支持 2K Plus，false 不支持
     */
    public static boolean supports2kPlus(String model) {
        return !FunctionUtils.isNotSupprotFunction(matchModelName(model), "function_support_2kplus");
    }

    /**
     * 检查是否允许立即切换 H265 编码
     *
     * @param device 设备信息
     * @return true 允许切换，false 需要等待冷却时间（5秒）
     */
    public static boolean isAllowSwitchH265Now(DeviceInfo device) {
        if (isUnknownDevice(device)
                && (System.currentTimeMillis() - getLastH265SwitchTime()) < 5 * 1000) {
            VLog.v("VerConstant", "isAllowSwitchH265Now System.currentTimeMillis() - getLastSwitchH265() = "
                    + (System.currentTimeMillis() - getLastH265SwitchTime()));
            return false;
        }
        return true;
    }

    /**
     * 检查设备是否支持 1296P 分辨率
     *
     * @param model 设备型号
     * @return true 支持 1296P，false 不支持
     */
    public static boolean supports1296p(String model) {
        if(!FunctionUtils.isNotSupprotFunction(matchModelName(model), "function_support_1296p")){
            VLog.i("VerConstant","isSuport1296P devModle = "+model+", modeMatchMethod(devModle) = "+matchModelName(model+", true"));
            return true;
        }else{
            VLog.i("VerConstant","isSuport1296P devModle = "+model+", modeMatchMethod(devModle) = "+matchModelName(model+", false"));
            return false;
        }
    }

    /**
     * 检查设备是否支持缩略图功能
     *
     * @param model 设备型号
     * @return true 支持缩略图，false 不支持
     */
    public static boolean supportsThumb(String model) {
        if (model == null) {
            return false;
        }
        if (FunctionUtils.isSupprotFunction(matchModelName(model), "function_thumb")) {
            return true;
        }
        for (String m : noThumbModels) {
            if (m.equals(model)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查设备是否支持多文件下载功能
     *
     * @param device 设备信息
     * @return true 支持多文件下载，false 不支持
     */
    public static boolean supportsMultiDownload(DeviceInfo device) {
        if (device.type != 0) {
            return false;
        } else if (UpdateManager.isLowerVersion(device.version, "")) {
            return false;
        }

        if (FunctionUtils.isNotSupprotFunction(matchModelName(device.model2), "function_support_multidownload")) {
            if (device.model2.equalsIgnoreCase("Skyworth Coopai")
                    || device.model2.equalsIgnoreCase("")
                    || device.model2.equalsIgnoreCase("")
                    || device.model2.equalsIgnoreCase("Eroad M5")
                    || device.model2.equalsIgnoreCase("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 对任意设备型号均返回 true
     *
     * @return 始终为 true
     */
    public static boolean isAlwaysSupported(String model) {
        return true;
    }

    // ==================== 设备型号映射方法 ====================

    /**
     * 获取设备型号名称
     *
     * @param device 设备信息
     * @return 设备型号名称
     */
    public static String getModelName(DeviceInfo device) {
        if (device == null) {
            return "";
        }
        return matchModelName(device.model2);
    }

    /**
     * 匹配设备型号名称
     *
     * @param model 设备型号（可能包含 _Overseas 后缀或前缀）
     * @return 匹配的设备型号名称
     */
    public static String matchModelName(String model) {
        if (model == null) {
            return "";
        }
        if (model.contains("_Overseas")) {
            model = model.replace("_Overseas", "");
        }
        for (int i = 0; i < modelAliasesExact.length; i++) {
            if (model.equals(modelAliasesExact[i])) {
                return model;
            }
        }
        String matchedModel = model;
        int matchedModelLen = 0;
        for (int i = 0; i < modelAliases.length; i++) {
            if (model.equals(modelAliases[i])) {
                return modelAliases[i];
            }
            if (model.startsWith(modelAliases[i])) {
                if (modelAliases[i].length() > matchedModelLen) {
                    matchedModel = modelAliases[i];
                    matchedModelLen = matchedModel.length();
                }
            }
        }
        return matchedModel;
    }

    /**
     * 去除设备型号前缀
     *
     * @param model 设备型号（可能包含前缀）
     * @param device 设备信息（用于存储去除的前缀）
     * @return 去除前缀后的设备型号
     */
    public static String stripModelPrefix(String model, DeviceInfo device) {
        if (StringUtils.isEmpty(model)) {
            return "";
        }
        switch (SdkConfig.appType) {
            case Custom_DOD:
                break;
            default:
                for (String with : SdkConfig.appType.prefixes) {
                    if (with.equals("*")) {
                        break;
                    }
                    if (model.toLowerCase().startsWith(with)) {
                        if (device != null) {
                            device.modelPrefix = model.substring(0, with.length());
                        }
                        if (SdkConfig.appType!=SdkConfig.AppType.Custom_ami_app) {
                            model = model.substring(with.length());
                        }
                        break;
                    }
                }
                break;
        }
        return model;
    }

    /**
     * 去除设备型号前缀（严格模式）
     *
     * @param model 设备型号（可能包含前缀）
     * @param device 设备信息（用于存储去除的前缀）
     * @return 去除前缀后的设备型号，若未找到匹配前缀且未遇到 "*" 则返回 null
     */
    public static String stripModelPrefixStrict(String model, DeviceInfo device) {
        boolean matchedPrefix = false;
        switch (SdkConfig.appType) {
        case Custom_DOD:
            break;
        default:
            for (String with : SdkConfig.appType.prefixes) {
                if (with.equals("*")) {
                    // "*" 视为匹配任意型号，保持原值
                    matchedPrefix = true;
                    break;
                }
                if (model.toLowerCase().startsWith(with)) {
                    if (device != null) {
                        device.modelPrefix = model.substring(0, with.length());
                    }
                    if (SdkConfig.appType!=SdkConfig.AppType.Custom_ami_app) {
                        model = model.substring(with.length());
                    }
                    matchedPrefix = true;
                    break;
                }
            }
            if (!matchedPrefix) {
                model = null;
            }
            break;
        }
        return model;
    }

    /**
     * 匹配包含指定字符串的设备名
     *
     * @param model 设备型号
     * @return true 包含指定字符串，false 不包含
     */
    public static boolean containsUppercaseMarker(String model) {
        return !StringUtils.isEmpty(model) && model.toUpperCase().contains("");
    }

    /**
     * 检查设备版本是否小于指定版本
     *
     * @param device 设备信息
     * @return true 版本小于指定版本，false 版本大于或等于指定版本
     */
    public static boolean isSerialEmpty(DeviceInfo device) {
        return UpdateManager.isLowerVersion(device.version, "");
    }

    /**
     * 检查设备是否在特殊列表中（Plus 型号列表或包含指定字符串的型号）
     *
     * @param model 设备型号
     * @return true 在特殊列表中，false 不在特殊列表中
     */
    public static boolean isInSpecialList(String model) {
        for (String item : plusModels) {
            if (item.equals(matchModelName(model))) {
                return true;
            }
        }
        if (containsUppercaseMarker(model)) {
            return true;
        }
        return false;
    }
}
