/*
 * Copies friend data between the PK member model and the car user model, field by field, in both
 * directions. The single-item converters map null to null and copy the same ten fields, including
 * selection state, rank and score. The list converters apply them to each element.
 */
package com.ym.ecpark.commons.utils;

import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友实体转换
 */
public abstract class PkDriveUtil {
    public static CarUserInfo convertToUserInfo(PkMemberInfo pkMemberInfo) {
        if (pkMemberInfo == null) {
            return null;
        }
        // Returns a new object on each call; any field not copied keeps its default.
        CarUserInfo item = new CarUserInfo();
        item.name = pkMemberInfo.getName();
        item.nickName = pkMemberInfo.getNickName();
        item.gender = pkMemberInfo.getGender();
        item.avatar = pkMemberInfo.getAvatar();
        item.initial = pkMemberInfo.getInitial();
        item.mSelected = pkMemberInfo.isSelected();
        item.mSelectEnable = pkMemberInfo.isSelectEnable();
        item.rank = pkMemberInfo.getRank();
        item.score = pkMemberInfo.getScore();
        item.userId = pkMemberInfo.getUserId();
        return item;
    }

    public static List<CarUserInfo> convertToUserInfoList(List<PkMemberInfo> list) {
        // A null list gives null, while an empty list gives a new empty list.
        if (list == null) {
            return null;
        }
        List<CarUserInfo> items = new ArrayList<>();
        if (!list.isEmpty()) {
            // The loop runs over a copy of the input, so it sees the elements that were present
            // when the copy was taken.
            List<PkMemberInfo> tempItems = new ArrayList<>();
            tempItems.addAll(list);
            for (PkMemberInfo item : tempItems) {
                CarUserInfo memberInfo = convertToUserInfo(item);
                // Null elements convert to null and are left out, so the result can be shorter
                // than the input: [a, null, b] gives two items.
                if (memberInfo != null) {
                    items.add(memberInfo);
                }
            }
        }
        return items;
    }

    public static PkMemberInfo convertToMemberInfo(CarUserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        // The reverse of convertToUserInfo, writing the same ten fields through setters.
        PkMemberInfo item = new PkMemberInfo();
        item.setName(userInfo.name);
        item.setNickName(userInfo.nickName);
        item.setGender(userInfo.gender);
        item.setAvatar(userInfo.avatar);
        item.setInitial(userInfo.initial);
        item.setSelected(userInfo.mSelected);
        item.setSelectEnable(userInfo.mSelectEnable);
        item.setRank(userInfo.rank);
        item.setScore(userInfo.score);
        item.setUserId(userInfo.userId);
        return item;
    }

    public static List<PkMemberInfo> convertToMemberInfoList(List<CarUserInfo> list) {
        if (list == null) {
            return null;
        }
        // Follows the same null, empty and null-element rules as convertToUserInfoList.
        List<PkMemberInfo> items = new ArrayList<>();
        if (!list.isEmpty()) {
            List<CarUserInfo> tempItems = new ArrayList<>();
            tempItems.addAll(list);
            for (CarUserInfo item : tempItems) {
                PkMemberInfo memberInfo = convertToMemberInfo(item);
                if (memberInfo != null) {
                    items.add(memberInfo);
                }
            }
        }
        return items;
    }
}
