/*
 * Holds what the SDK keeps about one device: credentials, network address, stream capacity and
 * settings, binding, SIM and cloud state, and many status flags, mostly as public mutable fields.
 * Connectors are cached per connector type in connections. getConnection builds them lazily
 * against ipAddrStr and re-initialises the camera connector when that address has changed;
 * setParentDevice and setParentSsid blank the address and refresh that connector themselves.
 * Devices form a parent/child graph through parentDevice and childDevices: addChildDevice links
 * both sides, the two setters detach, and resolveActiveDevice, getTopOnlineDevice and
 * getRootOnlineDevice walk the graph to pick the connected device to use. While hasParentLink
 * holds, several name and capability queries answer from the parent instead.
 */
package com.bririrex.app.sdk.bz.device.param;

import android.util.SparseArray;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.device.bind.BindFeature;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.playback.file.PlaybackTimer;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.bz.update.model.UpdateInfo;
import com.bririrex.app.sdk.bz.update.UpdateManager;
import com.bririrex.app.sdk.bz.vod.model.SimCardParamInfo;
import com.bririrex.app.sdk.bz.vod.model.VodDevice;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.transport.AbstractConnector;
import com.bririrex.app.sdk.transport.Connector;
import com.bririrex.app.sdk.transport.ConnectorFactory;
import com.bririrex.app.sdk.transport.config.Constants;
import com.bririrex.app.sdk.transport.exception.TransportException;
import com.bririrex.app.sdk.model.Device;
import com.bririrex.app.sdk.model.HttpConnInfo;
import com.bririrex.app.sdk.message.MessageServiceFactory;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.function.FunctionUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息
 */
public class DeviceInfo extends Device {

    /**连接器类型*/
    public static int TYPE_CAMERA = 1;
    /**
     * Key for the recorder connector in connections; getConnection creates it through
     * ConnectorFactory but, unlike TYPE_CAMERA, never calls init on it with host details.
     */
    public static int TYPE_RECORDER = 3;

    public static int FLAG_OFF;
    public static int FLAG_ON = 1;

    /**工作状态:默认*/
    public static int STATE_DEFAULT = 1;

    /**连接方式*/
    public static int MODE_NONE;
    public static int MODE_LIVE = 1;
    /**链接方式:主子连接*/
    public static int MODE_CHILD = 2;

    public String groupName;

    public long groupId;

    public List<LogonInfo> logonList;

    public int groupIndex = -1;

    /**
     * 设备uuid
     */
    public String devUuid = "";

    public String remark = "";

    public String enterpriseCode = "";

    /**
     * 设备名称
     */
    public String deviceName = "";

    /**
     * 是否需要断后续传标志
     */
    public boolean needDown = false;

    public int connectCount = 0;

    public int needShareFlag;

    public String thirdPartyFlag;

    /**
     * ip地址
     */
    public String ipAddrStr = null;

    /**
     * 设备参数
     */
    public DeviceParamInfo params = new DeviceParamInfo();

    /**
     * 设备名称信息
     */
    public ModuleState cacheInfo = new ModuleState();

    public StorageStats deviceInfoCache = new StorageStats();

    /**
     * 页面信息
     */
    public LogonInfo pageInfo = new LogonInfo();

    /**
     * 连接方式
     */
    public int linkMode;

    public boolean isSelected = false;

    public int upgradeFlag = -1;

    /**
     * 是否支持分享
     */
    public boolean supportShare = false;

    public boolean isFavorite = false;

    public String description = "";

    /**
     * 设备用户名
     */
    public String userName = "admin";

    /**
     * 设备类型
     */
    public int devType = 1;

    /**
     * 设备密码
     */
    public String password = "admin";

    /**
     * 机器时间
     */
    public long equipTime = System.currentTimeMillis();

    /**
     * 设备型号
     */
    public String model2;

    /**
     * 设备版本
     */
    public String version = "";

    public String extraInfo;

    /**
     * 最新eDog版本
     */
    public String eDogVersion = "";

    public int modelId = 0;

    public String modelName = "";

    /**
     * Bit set read by isSupportFlag1, isSupportFlag2 and isSupportFlag3 through masks 1, 2 and 4;
     * the default 1 sets only the lowest bit.
     */
    public int capabilitySet = 1;

    /**
     * 设备的码流参数与能力
     */
    public StreamParams capacity = new StreamParams();

    public PlaybackTimer playbackTimer = new PlaybackTimer();

    /**
     * 状态[0,未绑定];[phonenumber,已绑定;该手机号码]
     */
    public String bindedPhoneFlag = " ";

    /**
     * The only field compared by equals, so it decides duplicate detection in addChildDevice and
     * removal from childDevices; checkCameraBssid also compares it with macAddr.
     */
    public String bssid;

    /**
     * Used by getName as a fallback label and by hasParentLink, which treats an ssid ending in
     * "_ddp_rear" as a relay link.
     */
    public String ssid;

    public String aliasName;

    /**
     * 第三方设备
     */
    public String thirdDeviceSsid;

    public String thirdDeviceName;

    /**
     * 第三方设备
     */
    public String thirdDeviceBssid;

    public String thirdDeviceModel;

    /**
     * 是否最后一次登陆设备
     */
    public boolean isLastLogin = false;

    public boolean isNewDevice = false;

    /**
     * 是否需要自动连接
     */
    public boolean isNeedAutoReConn = true;

    /**
     * 是否自动下载
     */
    public boolean autoDownEnabled = false;

    public int localFileNum;

    /**
     * 远程文件数量
     */
    public int remoteFileNum;

    public int currentRate;
    public long avgSpeed;
    public long totalTime;
    public long totalMileage;

    /**
     * SD卡状态
     */
    public int sdcardState = 0;

    /**
     * 用户登记等级
     */
    public int loginLevel = 0;

    /**
     * mac地址
     */
    public String macAddr = "";

    /**
     * 开机后持续时间
     */
    public int runTime = 0;

    /**
     * 是否连接成功
     */
    public boolean isConnected = false;

    /**
     * RTSP播放地址
     */
    public String rtspUrl;

    public int retryCount = 0;

    /**
     * 路由认证是否有效
     */
    public boolean isRouterAuthVaild = true;

    /**
     * 去除路由器后的ssid名称
     */
    public String filtedWifiHead = "";

    /**
     * 是否是合法设备
     */
    public boolean isLegal = true;

    public boolean isPlaying;

    public boolean isLocked;

    public long lastSyncTime;

    public String nickName = "";

    public boolean isSynced = false;
    public boolean isHidden = false;

    /**
     * 需要共享状态的父设备
     */
    private DeviceInfo parentDevice;

    /**
     * 子设备列表
     */
    public List<DeviceInfo> childDevices = new ArrayList<>();

    /**
     * 父设备的mac地址
     */
    private String parentSsid;

    /**
     * Cached answers of resolveActiveDevice/getTopOnlineDevice and of getRootOnlineDevice; both
     * stay null until first asked, and resetTopOnlineDevice clears topDevice so the next lookup
     * seeds it again.
     */
    private DeviceInfo topDevice, rootDevice;

    /**
     * 上次访问文件时间
     */
    public long lastAccessDate;

    /**
     * 上次访问文件时间,字符串
     */
    public String lastAccessTimeStr;

    /**
     * VOD车机
     */
    public VodDevice vodDevice = new VodDevice();

    /**
     * SIM卡信息
     */
    public SimCardParamInfo simCardInfo = new SimCardParamInfo();

    public int channelIndex = 0;
    public int protocolVersion = 1;
    public int apiVersion = 1;

    public String serialNo;

    public boolean ipAddrValid = false;

    /**
     * 工作状态
     */
    public int workingStatus = 0;

    public boolean isPaired = false;

    /**
     * One Connector per connector type, filled lazily by getConnection and re-initialised in place
     * by refreshConnection; stopAllConnections stops them but never removes entries.
     */
    public SparseArray<Connector> connections = new SparseArray<Connector>();

    /**
     * Routes the host through setIpAddress so ipAddrStr and the resolved address are set together;
     * for a host name InetAddress.getByName may block on a lookup.
     */
    public DeviceInfo(String host) {
        this.setIpAddress(host);
    }

    public DeviceInfo() {

    }

    /**
     * Only entries that are AbstractConnector instances are stopped. A TransportException from one
     * connector is printed and the loop goes on, so one failure does not leave the rest running.
     */
    public void stopAllConnections() {
        for (int i = 0; i < connections.size(); i++) {
            try {
                Connector connector = connections.valueAt(i);
                if (connector instanceof AbstractConnector) {
                    AbstractConnector connector2 = (AbstractConnector) connector;
                    connector2.stop();
                }
            } catch (TransportException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否存在父设备或子设备
     * 
     * @return
     */
    public boolean hasRelatedDevice() {
        // A parent equal to this device (same bssid, see equals) does not count, so a self-link
        // alone gives false; any child does.
        return (parentDevice != null && !parentDevice.equals(this)) || !childDevices.isEmpty();
    }

    /**
     * 关联的设备组中是否有已连接的设备
     */
    public boolean isGroupConnected() {
        // Order matters: a connected parent makes the group connected whatever this device's own
        // state; otherwise this device must be connected and at least one child must be connected
        // too.
        if (!hasRelatedDevice()) {
            return false;
        }
        if (parentDevice != null && parentDevice.isConnected) {
            return true;
        }
        if (!isConnected) {
            return false;
        }
        for (DeviceInfo child : childDevices) {
            if (child.isConnected) {
                return true;
            }
        }
        return false;
    }

    /**
     * 此设备是否有连接能力
     * 
     * @return
     */
    public boolean hasCapacity() {
        // Same test as isAssociateSupported: any positive wifiMode in capacity.
        return capacity.wifiMode > 0;
    }

    public boolean isSupport2k() {
        return DeviceFeatures.supports2k(model2);
    }

    public boolean isSupport2kPlus() {
        return DeviceFeatures.supports2kPlus(model2);
    }

    public boolean isSupport1296p() {
        return DeviceFeatures.supports1296p(model2);
    }

    public boolean isSmallStreamSupported() {
        return capacity.isLiveEnabled;
    }

    /**
     * 是否支持裁剪
     * @return
     */
    public boolean isCropSupported() {
        // A relay device with a parent is judged by the parent's model2; otherwise by its own.
        return DeviceFeatures.isAlwaysSupported(hasParentLink() && parentDevice != null ? parentDevice.model2 : model2);
    }

    public boolean hasParentLink() {
        // True in any of three cases: MODE_CHILD with a parent set, model2 equal to a fixed
        // literal, or an ssid ending in "_ddp_rear". The last two hold without a parent, so
        // callers that delegate also check parentDevice for null, and the SD card and work-mode
        // checks simply pass for such a device.
        return (linkMode == MODE_CHILD && parentDevice != null)
                || (model2 != null && model2.equals(""))
                || (ssid != null && ssid.endsWith("_ddp_rear"));
    }

    public boolean checkCameraBssid() {
        // Both bssid and macAddr must be non-empty and equal. On a match ipAddrStr is overwritten
        // with Constants.cameraHost() and SdkConfig.ipRefreshPending is cleared; unlike
        // setIpAddress this leaves address untouched. The result is logged either way.
        boolean result = !StringUtils.isEmpty(bssid) && !StringUtils.isEmpty(macAddr)
                && macAddr.equals(bssid);
        if (result) {
            this.ipAddrStr = Constants.cameraHost();
            SdkConfig.ipRefreshPending = false;
        }
        VLog.v("Device", "isCameraDeviceByBssid " + result + " ssid=" + ssid + " bssid=" + bssid
                + " macAddr=" + macAddr);

        return result;
    }

    /**
     * Returns the cached connector, creating it on first use. A new camera connector is
     * initialised with the message service's command prefix for this.type, the current ipAddrStr
     * and Constants.DEFAULT_PORT; a recorder connector gets no init; any other type yields null,
     * and that null is stored too.
     */
    public Connector getConnection(int type) throws TransportException {
        Connector target = connections.get(type);
        if (target == null) {
            if (type == TYPE_CAMERA) {
                target = ConnectorFactory.create(TYPE_CAMERA);
                HttpConnInfo obj = new HttpConnInfo();
                obj.basePath = MessageServiceFactory.getInstance().getCmdPrefix(this.type);
                obj.host = ipAddrStr;
                obj.port = Constants.DEFAULT_PORT;
                target.init(obj);
            } else if (type == TYPE_RECORDER) {
                target = ConnectorFactory.create(TYPE_RECORDER);
            }
            connections.put(type, target);
        } else if (!StringUtils.isEmpty(ipAddrStr) && null!=target.getConInfo() && !ipAddrStr.equals(target.getConInfo().host)) {
            refreshConnection(type);
        }
        return target;
    }

    public void setRootDevice(DeviceInfo rootDevice) {
        this.rootDevice = rootDevice;
    }

    public boolean isCameraByBssid() {
        // True only when cloud connection is supported (SIM support and plug status both 1) and
        // vodDevice carries a deviceCId that is not empty after StringUtils.replaceBlank; bssid is
        // not consulted.
        if (!isCloudConnectSupported()) {
            return false;
        }

        return vodDevice != null && vodDevice.deviceCId != null
                && !"".equals(StringUtils.replaceBlank(vodDevice.deviceCId));
    }

    /**
     * No-op unless a camera connector already exists; it is then initialised again with a fresh
     * HttpConnInfo built as in getConnection, picking up the current ipAddrStr.
     */
    public void refreshConnection(int type) throws TransportException {
        Connector target = connections.get(type);
        if (target != null && type == TYPE_CAMERA) {
            HttpConnInfo obj = new HttpConnInfo();
            obj.basePath = MessageServiceFactory.getInstance().getCmdPrefix(this.type);
            obj.host = ipAddrStr;
            obj.port = Constants.DEFAULT_PORT;
            target.init(obj);
        }
    }

    public void setTopDevice(DeviceInfo device) {
        topDevice = device;
    }

    public boolean isParentOnline() {
        // Needs MODE_CHILD link mode plus a parent or child, as judged by hasRelatedDevice.
        return (linkMode == MODE_CHILD) && hasRelatedDevice();
    }

    public void setParentSsid(String ssid) {
        // A non-empty value is only stored. Null or empty detaches this device: it leaves the
        // parent's childDevices, the parent is cleared, the address is blanked and the camera
        // connector re-initialised with that empty host; a TransportException there is logged, not
        // thrown.
        parentSsid = ssid;
        if (parentSsid == null || parentSsid.isEmpty()) {
            if (parentDevice != null) {
                parentDevice.childDevices.remove(this);
            }
            parentDevice = null;
            setIpAddress("");
            try {
                refreshConnection(TYPE_CAMERA);
            } catch (TransportException e) {
                VLog.e("Device", e.toString());
            }
        }
    }

    public boolean isOnlineAndActive() {
        // MODE_CHILD plus being the top of a tree, meaning no parent and at least one child.
        return isParentOnline() && isTopOfTree();
    }

    /**
     * ipAddrStr is always stored first. A non-blank value is resolved into address; if resolution
     * fails the error is logged and address keeps its previous value, so the two can disagree. A
     * null or blank value sets address to null.
     */
    public void setIpAddress(String ipAddr) {
        this.ipAddrStr = ipAddr;
        if (ipAddrStr != null && ipAddrStr.trim().length() > 0) {
            try {
                this.address = InetAddress.getByName(ipAddrStr);
            } catch (UnknownHostException e) {
                VLog.e("Device", e);
            }
        } else {
            this.address = null;
        }
    }

    /**
     * Only the child side is updated: the device leaves its previous parent's childDevices when
     * the parent changes, but is not added to the new parent's list; addChildDevice links both
     * sides. Passing null also clears parentSsid and the address and re-initialises the camera
     * connector, as setParentSsid does.
     */
    public void setParentDevice(DeviceInfo parent) {
        if (this.parentDevice != null && this.parentDevice != parent) {
            this.parentDevice.childDevices.remove(this);
        }
        parentDevice = parent;
        if (parent == null) {
            this.parentSsid = null;
            setIpAddress("");
            try {
                refreshConnection(TYPE_CAMERA);
            } catch (TransportException e) {
                VLog.e("Device", e.toString());
            }
        }
    }

    public boolean isOnlineAndChild() {
        return isParentOnline() && isChildOfParent();
    }

    public String buildPlayUrl(String fileName) {
        VLog.v("Device", "params.isSmallStreamPlaying：" + this.params.isSmallStreamPlaying
                + ",issuportSmallStream=" + isSmallStreamSupported());
        if (!this.params.isSmallStreamPlaying || !isSmallStreamSupported()) {
            return "http://" + this.ipAddrStr + "/" + fileName;
        }
        String[] filenames = fileName.split("\\.");
        if (filenames != null && filenames.length > 1) {
            return "http://" + this.ipAddrStr + "/" + filenames[0] + "" + filenames[1];
        } else {
            return "http://" + this.ipAddrStr + "/" + fileName;
        }
    }

    /**
     * Null and self are ignored. The child's parentSsid is always set to this device's macAddr,
     * but its parentDevice is set and it is appended only when no equal child (same bssid) is
     * already listed; it is not removed from any earlier parent.
     */
    public void addChildDevice(DeviceInfo child) {
        if (child == null || child == this) {
            return;
        }
        child.parentSsid = macAddr;
        boolean found = false;
        for (DeviceInfo childDevice : childDevices) {
            if (child.equals(childDevice)) {
                found = true;
                break;
            }
        }
        if (!found) {
            child.parentDevice = this;
            childDevices.add(child);
        }
    }

    public boolean isNetworkDevice() {
        return needShareFlag == 1;
    }

    /**
     * SD卡状态是否为0、4或5
     */
    public boolean isSdcardNormal() {
        // Relay devices always pass; otherwise only states 0, 4 and 5 count as normal, while
        // isSdcardUsable also accepts 1.
        if (hasParentLink()) {
            return true;
        }
        return sdcardState == 0 || sdcardState == 4 || sdcardState == 5;
    }

    public boolean isNormalWorkMode() {
        if (hasParentLink()) {
            return true;
        }
        // Relay devices always pass; otherwise any workMode except 2 is normal, and missing params
        // also count as normal.
        return params == null || params.workMode != 2;
    }

    public int getSdcardState() {
        return sdcardState;
    }

    /**
     * SD卡状态是否为0、1、4或5
     */
    public boolean isSdcardUsable() {
        // hasStorageError is the negation of this, so state 2, for example, is an error for a
        // direct device but never for a relay device.
        if (hasParentLink()) {
            return true;
        }
        return sdcardState == 0 || sdcardState == 1 || sdcardState == 4 || sdcardState == 5;
    }

    @Override
    public InetAddress getAddress() {
        return address;
    }

    public String getName() {
        // A relay device with a parent takes the parent's name, recursively. Otherwise the chain
        // is deviceName, then the ssid with its model prefix stripped by DeviceFeatures, then
        // ipAddrStr, each used only when the earlier ones are empty.
        if (this.hasParentLink() && parentDevice != null) {
            return parentDevice.getName();
        }
        return StringUtils.isEmpty(deviceName) ? (!StringUtils.isEmpty(ssid) ? DeviceFeatures.stripModelPrefix(ssid, this) : ipAddrStr) : deviceName;
    }

    /**
     * 是否已被当前手机号绑定
     */
    public boolean isBindedBySelf() {
        // Always false while binding is disabled; otherwise compares this phone's device id from
        // phoneAbilityManager with bindedPhoneFlag, whose default is a single space.
        if (!BindFeature.isEnabled()) {
            return false;
        }
        return SdkManager.getInstance().phoneAbilityManager.getDeviceId().equals(bindedPhoneFlag);
    }

    /**
     * 是否已被其他手机号绑定
     */
    public boolean isBindedByOthers() {
        // Bound by others when binding is enabled, the flag is non-empty and not the text "null",
        // and it does not match this phone's id.
        return BindFeature.isEnabled() && !StringUtils.isEmpty(bindedPhoneFlag)
                && !"null".equals(bindedPhoneFlag) && !isBindedBySelf();
    }

    /**
     * 以bssid判断是否为同一设备
     */
    @Override
    public boolean equals(Object obj) {
        // Only bssid decides identity, and two devices with null bssid are equal; getClass rules
        // out subclasses. List operations on childDevices such as remove rely on this.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) obj;
        if (bssid == null) {
            if (other.bssid != null) {
                return false;
            }
        } else if (!bssid.equals(other.bssid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bssid == null) ? 0 : bssid.hashCode());
        result = prime * result + ((devUuid == null) ? 0 : devUuid.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Device [devUuid=" + devUuid + ", deviceName=" + deviceName + ", cmdPort=" + defaultPort + ", isNeedDown=" + needDown
                + ", isSupportShare=" + supportShare + ", userName=" + userName + ", devType=" + devType + ", model=" + model2 + ", version=" + version + ", capacity="
                + capacity + ", bindedPhoneFlag=" + bindedPhoneFlag + ", bssid=" + bssid + ", ssid=" + ssid
                + ", isLastLogin=" + isLastLogin + ", isNeedAutoReConn=" + isNeedAutoReConn + ", isAutoDown=" + autoDownEnabled + ", remoteFileNum=" + remoteFileNum
                + ", currentRate=" + currentRate + ", avgSpeed=" + avgSpeed + ", totalTime=" + totalTime + ", totalMileage=" + totalMileage
                + ", sdcardState=" + sdcardState + ", loginLevel=" + loginLevel + ", macAddr=" + macAddr
                + ", runTime=" + runTime + ", isConnected=" + isConnected + ", isRouterAuthVaild=" + isRouterAuthVaild + ", filtedWifiHead=" + filtedWifiHead
                + ", isLegal=" + isLegal + "" + extraInfo + " ,eDogVersion=" + eDogVersion + " ,lastAccessDate=" + lastAccessDate
                + ", workingStatus=" + workingStatus + " ,thirdDeviceSsid=" + thirdDeviceSsid + ", thirdDeviceBssid= " + thirdDeviceBssid + " ,ipAddrStr=" + ipAddrStr
                + "" + ipAddrValid + "]";
    }

    public DeviceInfo getParentDevice() {
        return parentDevice;
    }

    public boolean isSimSupported() {
        // isSimSupported, isRemoteVideoSupported and isCloudConnectSupported apply the same test,
        // simSupport and plugstatus both 1; they differ only in what they log.
        VLog.v("Device", "device = " + this.ssid + ", isSupportSim " + "simCardParamInfo.simSupport = " + this.simCardInfo.simSupport
                + ", simCardParamInfo.plugstatus = " + this.simCardInfo.plugstatus);

        return this.simCardInfo.simSupport == 1
                && this.simCardInfo.plugstatus == 1;
    }

    public boolean isRemoteVideoSupported() {
        VLog.v("Device", "isSupportRemoteVedio " + "simCardParamInfo.simSupport = " + this.simCardInfo.simSupport
                + ", simCardParamInfo.plugstatus = " + this.simCardInfo.plugstatus);

        return this.simCardInfo.simSupport == 1
                && this.simCardInfo.plugstatus == 1;
    }

    public boolean isCloudConnectSupported() {
        VLog.v("Device", "isSupportCloudConnect simCardParamInfo.simSupport = " + this.ssid + " " + this.simCardInfo.simSupport + ", simCardParamInfo.plugstatus = "
                + this.simCardInfo.plugstatus);

        return this.simCardInfo.simSupport == 1
                && this.simCardInfo.plugstatus == 1;
    }

    public String getParentSsid() {
        return parentSsid;
    }

    /**
     * 在关联的设备中找出已连接的设备作为顶层设备，并通知刷新
     * @return
     */
    public DeviceInfo resolveActiveDevice() {
        // Picks the connected device of a group and records it as topDevice: a connected parent
        // first; otherwise, if this device is connected, its first connected child in list order;
        // otherwise this device. Choosing a parent or child also marks it as its own top and sends
        // message 265221 with it to deviceConnectManager. Example: this device connected with
        // children C (offline) and D (connected) gives D.
        if (!hasRelatedDevice()) {
            return this;
        }
        DeviceInfo parent = parentDevice;
        if (parent != null && parent.isConnected) {
            parent.setTopDevice(parent);
            setTopDevice(parentDevice);
            SdkManager.getInstance().deviceConnectManager.sendMessage(265221, topDevice);
            return topDevice;
        }

        if (isConnected) {
            if (!childDevices.isEmpty()) {
                for (DeviceInfo child : childDevices) {
                    if (child.isConnected) {
                        child.setTopDevice(child);
                        setTopDevice(child);
                        SdkManager.getInstance().deviceConnectManager.sendMessage(265221, topDevice);
                        return topDevice;
                    }
                }
            }
            // A connected device with no connected child becomes its own top, and no message is
            // sent in that case.
            topDevice = this;
            setTopDevice(this);
        } else {
            setTopDevice(this);
        }
        return topDevice;
    }

    public boolean isTopOfTree() {
        return parentDevice == null && childDevices.size() != 0;
    }

    public boolean isChildOfParent() {
        return parentDevice != null && childDevices.size() == 0;
    }

    /**
     * @return
     */
    public boolean isCapacityFull() {
        return capacity.networkType == 2;
    }

    public String getLoginUsername() {
        // Returns the localUrl of the first cached video mediaCacheManager finds for this device,
        // otherwise whatever path StoragePaths.saveDefaultShareIcon returns for it.
        VBaseFile cachedFile = SdkManager.getInstance().mediaCacheManager.findFirstVideo(this);
        if (cachedFile != null) {
            return cachedFile.localUrl;
        }
        return StoragePaths.saveDefaultShareIcon(this);
    }

    /**
     * 是否需要模拟
     * 
     * @return
     */
    public boolean isNeedInitialModel() {
        VLog.d("Device", "model:" + model2 + " version:" + version + " equipTime:" + equipTime);
        // True when model2 matches the fixed literals, version is lower than the fixed reference
        // and equipTime is below the fixed millisecond threshold, or when the update info found
        // for this device has suggest equal to 10.
        UpdateInfo ui = SdkManager.getInstance().updateManager.findUpdateInfoForDevice(this);
        boolean ret = (("".equalsIgnoreCase(model2) || "".equalsIgnoreCase(model2))
                && UpdateManager.isLowerVersion(version, "")
                && equipTime < 1459440000000L)
                || (ui != null && ui.suggest == 10);
        return ret;
    }

    public boolean isUnknownModel() {
        return (("".equalsIgnoreCase(model2) || "".equalsIgnoreCase(model2))
                && UpdateManager.isLowerVersion(version, ""));
    }

    public String getRtspUrl() {
        // Built only for type 0 and only while rtspUrl is empty, from ipAddrStr plus port 8554 and
        // path camera; the result is cached, so a later change of ipAddrStr is not reflected until
        // rtspUrl is cleared.
        if (StringUtils.isEmpty(rtspUrl) && type == 0) {
            rtspUrl = "" + ipAddrStr + ":8554/camera";
        }
        return rtspUrl;
    }

    public DeviceInfo getFirstChildDevice() {
        // Returns the first non-null child, and null when the device has no relations or no
        // children, for example when only a parent is set.
        if (hasRelatedDevice()) {
            if (childDevices != null && !childDevices.isEmpty()) {
                for (DeviceInfo child : childDevices) {
                    if (child != null) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return
     */
    public boolean isEncrypted() {
        // Relay devices with a parent defer to it; otherwise type 1 is never encrypted, type 0 is
        // encrypted when DeviceFeatures.isSerialEmpty returns false, and every other type is.
        if (this.hasParentLink() && parentDevice != null) {
            return parentDevice.isEncrypted();
        }
        return type == 1 ? false
                : (type == 0 ? !DeviceFeatures.isSerialEmpty(this) : true);
    }

    /**
     * @return
     */
    public boolean isOwnerBound() {
        if (this.hasParentLink() && parentDevice != null) {
            return DeviceFeatures.isMp4Supported(parentDevice);
        } else {
            return DeviceFeatures.isMp4Supported(this);
        }
    }

    public boolean isCropingSupported() {
        // Relay devices defer to the parent recursively; others look up the record_croping
        // function flag for the model name DeviceFeatures.matchModelName derives from model2.
        if (this.hasParentLink() && parentDevice != null) {
            return parentDevice.isCropingSupported();
        } else {
            return !FunctionUtils.isNotSupprotFunction(DeviceFeatures.matchModelName(model2), "function_support_record_croping");
        }
    }

    /**
     * 是否支持录像，按设备uuid的正则匹配判断
     */
    public boolean isSupportedByRecord() {
        // Always false in offline mode or when SdkConfig.isTestBuild() is false; only then is
        // devUuid checked with isTargetVersion.
        if (SdkConfig.offlineMode || !SdkConfig.isTestBuild()) {
            return false;
        }

        if (!isTargetVersion(devUuid)) {
            return false;
        }
        return true;
    }

    public static boolean isTargetVersion(String devUuid) {
        if (devUuid == null) {
            return false;
        }
        // The pattern is compiled on every call. On a full match capture group 6 is parsed as
        // hexadecimal and must equal 50, so text "32" passes; text that is not hexadecimal makes
        // parseInt throw NumberFormatException.
        Pattern p = Pattern.compile("");
        Matcher matcher = p.matcher(devUuid);
        if (matcher.matches()) {
            return Integer.parseInt(matcher.group(6), 16) == 50;
        }
        return false;
    }

    /**
     * A device without relations, or whose parent is not connected, falls back to itself: the
     * first case returns this even when a different topDevice is cached, the second returns the
     * cached topDevice; both seed it with this device when null. A connected parent is followed
     * recursively.
     */
    public DeviceInfo getTopOnlineDevice() {
        if (!this.hasRelatedDevice()) {
            if (topDevice == null) {
                setTopDevice(this);
            }
            return this;
        } else {
            DeviceInfo parentDev = this.parentDevice;
            if (parentDev != null && parentDev.isConnected) {
                return parentDev.getTopOnlineDevice();
            } else {
                if (topDevice == null) {
                    setTopDevice(this);
                }
                return topDevice;
            }
        }
    }

    /**
     * Follows the parent once. A parent that has a parent of its own is logged as a data error and
     * that upper link is cut, returning this device, so trees stay at most two levels deep. A
     * device with relations but no parent caches and returns rootDevice, seeding it with itself.
     */
    public DeviceInfo getRootOnlineDevice() {
        if (!this.hasRelatedDevice()) {
            return this;
        } else {
            DeviceInfo parentDev = this.parentDevice;
            if (parentDev != null) {
                if (parentDev.parentDevice != null) {
                    VLog.e("Device", "data error : parentDev.parentDev != null parent = " + this.parentDevice.deviceName
                            + ", parentDev.parentDev = " + parentDev.parentDevice.deviceName);
                    parentDev.parentDevice = null;
                    return this;
                }
                return parentDev.getRootOnlineDevice();
            } else {
                if (rootDevice == null) {
                    rootDevice = this;
                }
                return rootDevice;
            }
        }
    }

    public boolean isNeedModiRemoteFiles() {
        return params.lastModTime > 0;
    }


    /** 录像状态 */
    public static class RecordState {
        public boolean recordOn;

        public void onRecordStart() {
            recordOn = true;
        }

        public void onRecordStop() {
            recordOn = false;
        }
    }

    public RecordState recordState = new RecordState();

    /** 数据库记录id */
    public int id;
    /** 用于消息监听的设备编号 */
    public int deviceId;
    /** 连接失败的错误码 */
    public int connectError;
    /** 上次连接(connect)的结果值，交给回调 */
    public int resultValue;
    public String wifiPwd;
    public String coverPath;
    public String vendor;
    public String bindedPhoneImei;
    public String updateUrl;
    public String orderNum;
    public String p2pUuid;
    public String thirdLogonName;
    public String thirdLogonPwd;
    public String thirdDevicePassword;
    /** 云端设备编号 */
    public String cid;
    public String defaultUser;
    public String session;
    public String sdkKey;
    public String zipTag;
    public String mfr;
    public String modelPrefix;
    public String filePath;
    public String authUserName;
    public String authPassword;
    public String authBssid;
    public boolean isAuthValid;
    public boolean supportGps;
    public boolean upgradeSupported = true;
    public boolean connecting;
    /** 设备在手机的WiFi扫描范围内(不表示已连接) */
    public boolean online;
    public boolean needReconnect;
    public boolean firstAdded;
    public boolean isActive;
    public boolean selected;
    public boolean infoLoaded;
    public boolean slow;
    public boolean busy;
    public boolean isRemoteConnected;
    public boolean isBoundOwner;
    public boolean needRestart;
    public boolean supportParamQuery;
    public boolean skipDelete;
    public boolean skipScan;
    public boolean skipMailboxRecover;
    public boolean collectTipShown;
    /** 轨迹数据收集: SDK开启该项时每台设备都收集 */
    public boolean trackCollectEnabled = SdkConfig.isCollectDataSupported();
    public boolean gpsActive;
    public boolean featureSupport;
    public boolean downloadStopped;
    public long testDate;
    public long lastLoginTime;
    public long lastUseDate;
    public int status;
    public int updateState;
    public int associationType;
    public int gpsRefreshTime;
    public int gsensorRefreshTime;
    public int edogStatus;
    public int edogUpgradeFlag;
    public int needUpdate = -1;
    public int displayState;
    public int priority;
    public int loginStatus;
    public int apiType;
    public int connectState;
    public int remoteStatus;
    public int remoteCtrlType;
    public int mailboxType;
    public int btnVersion = 1;
    public int pairWaitTime;
    public int tickRateA;
    public int tickRateB;
    public int gpsDataRate;
    public int defaultFrameRate;
    public int maxFrameRate;
    public int ackFlag;
    public int bindUserId;
    public org.json.JSONArray privParams = new org.json.JSONArray();

    public boolean isConnecting() {
        return connecting;
    }

    /** 同时下载多个文件 */
    public boolean supportsConcurrentDownload() {
        return DeviceFeatures.supportsMultiDownload(this);
    }

    /** 允许升级固件: 支持升级且处于正常工作状态 */
    public boolean isUpgradeAllowed() {
        return upgradeSupported && status == 1;
    }

    /** 支持前后摄像头关联 */
    public boolean isAssociateSupported() {
        return capacity.wifiMode > 0;
    }

    /** 按当前流量使用情况更新共享状态 */
    public void updateFlowState() {
        // Only ever turns sharing off: when vodDevice has shareInfo, no traffic remains
        // (dataRemainTraffic zero or below) and the plan status is anything but
        // PLAN_STATUS_FLOW_NORMAL. Nothing here switches it back on.
        if (vodDevice != null && vodDevice.shareInfo != null && simCardInfo.dataRemainTraffic <= 0
                && simCardInfo.planStatus != SimCardParamInfo.PLAN_STATUS_FLOW_NORMAL) {
            vodDevice.shareInfo.setSharing(false);
        }
    }

    /** 能力集中的第1/2/3位 */
    public boolean isSupportFlag1() {
        // Masks 1, 2 and 4 test bits 0, 1 and 2; with capabilitySet 5 (binary 101) flags 1 and 3
        // are true and flag 2 false.
        return (capabilitySet & 1) != 0;
    }

    public boolean isSupportFlag2() {
        return (capabilitySet & 2) != 0;
    }

    public boolean isSupportFlag3() {
        return (capabilitySet & 4) != 0;
    }

    /**
     * Clears only the connection flags and error code; cached connectors, topDevice and the
     * parent/child links stay as they are.
     */
    public void resetConnectState() {
        isConnected = false;
        connecting = false;
        connectError = 0;
    }

    public void resetTopOnlineDevice() {
        topDevice = null;
    }

    /** 已与云端绑定 */
    public boolean isCloudBound() {
        return !StringUtils.isEmpty(cid);
    }

    /** 绑定了云端账号但还没有设置主人 */
    public boolean needBindOwner() {
        return !isBoundOwner && isCloudBound();
    }

    /** 当前登录用户是设备的主用户 */
    public boolean isMainUser() {
        // The logged-in userName, default "admin", must equal a non-empty defaultUser.
        return !StringUtils.isEmpty(defaultUser) && defaultUser.equals(userName);
    }

    /** 设备设置了主用户 */
    public boolean hasMainUser() {
        return !StringUtils.isEmpty(defaultUser);
    }

    /** 强制升级: 固件比服务器要求的旧 */
    public boolean isForceUpdateCandidate() {
        return needUpdate == 1;
    }

    /** 录像带声音 */
    public boolean hasAudio() {
        return params != null && params.micEnabled;
    }

    /** 前后摄像头一体的设备 */
    public boolean isIntegratedDevice() {
        return associationType == 1;
    }

    /** 支持传感器数据(运动视频) */
    public boolean isSrSupported() {
        // Unlike isCropingSupported this does not defer to the parent; it always uses this
        // device's own model2.
        return !FunctionUtils.isNotSupprotFunction(DeviceFeatures.matchModelName(model2), "function_support_sr");
    }

    /** 经由其他设备转发连接 */
    public boolean isRelayDevice() {
        return hasParentLink();
    }

    /** SD卡有错误 */
    public boolean hasStorageError() {
        return !isSdcardUsable();
    }

    /** 下载地址: 与播放地址相同, 但总是取原始文件 */
    public String buildDownloadUrl(String fileName) {
        // Always the plain URL of buildPlayUrl's first branch, whatever the small-stream settings.
        return "http://" + this.ipAddrStr + "/" + fileName;
    }

}
